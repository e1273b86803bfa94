/*
 * Shows a full-screen list of episodes, anchored top-right, from which the user picks another
 * episode. The constructor copies the episodes into the dialog's own list and stores the index to
 * highlight. onCreate sizes the window and connects a RecyclerView to the inner adapter. Each row
 * shows a cover, a title and a state label, and the label is visible only on the current index.
 * Tapping a row reports its position to the listener and then closes the dialog, and
 * updateSelection moves the highlight and shows the dialog again.
 */
package service.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import service.video.R;
import service.video.factory.Episode;

public class ReplayListDialog extends Dialog {

    private RecyclerView recyclerView;
    private ReplayAdapter adapter;
    /**
     * The dialog's own list, filled once by the constructor, so later adds or removes on the
     * caller's list do not change the rows.
     */
    private List<Episode> items = new ArrayList<>();
    /**
     * Row whose state label is made visible; bind compares it with each adapter position.
     */
    private int currentIndex;
    /**
     * Optional; if it is null, a tap only dismisses the dialog.
     */
    private OnItemClickListener itemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ReplayListDialog(Context context, List<Episode> items, int currentIndex) {
        // The window look comes from the video_dialog style.
        super(context, R.style.video_dialog);
        this.context = context;
        this.items.addAll(items);
        this.currentIndex = currentIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The window is given the full display width and height in pixels, so the list covers the
        // screen.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        dialogWindow.setAttributes(layoutParams);

        this.setContentView(R.layout.dialog_replay_list);

        recyclerView = (RecyclerView) findViewById(R.id.rv_replay_container);
        adapter = new ReplayAdapter();
        // Uses the Context passed to the constructor, which is also used for inflating rows and
        // for Glide.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Back presses and touches outside the content both dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The adapter exists only after onCreate, which runs on the first show. Before that, the index
     * is only stored and is picked up when the rows first bind.
     */
    public void updateSelection(int index) {
        currentIndex = index;
        if (adapter != null) {
            // Rebinds every row so the old highlighted row hides its label and the new one shows
            // it.
            adapter.notifyDataSetChanged();
        }
        this.show();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class ReplayAdapter extends RecyclerView.Adapter<ReplayAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout is inflated against the parent for its layout params but not
            // attached, because RecyclerView attaches rows itself.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_replay_item, parent, false);
            return new ViewHolder(view);
        }


        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView coverView;
            TextView titleView;
            TextView stateView;

            public ViewHolder(View itemView) {
                super(itemView);
                coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                stateView = (TextView) itemView.findViewById(R.id.tv_state);
            }

            public void bind(Episode item, final int position) {
                // Reset on every bind because holders are recycled; without it, a label from an
                // earlier current row would stay visible.
                stateView.setVisibility(View.GONE);
                if (position == currentIndex) {
                    stateView.setVisibility(View.VISIBLE);
                }
                // A cover is requested only when the URL is non-empty.
                if (!TextUtils.isEmpty(item.getCoverUrl())) {
                    Glide.with(context).load(item.getCoverUrl()).into(coverView);
                }

                titleView.setText(item.getTitle());

                // the holder's item view
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The position was captured when the row was bound. The listener is
                            // called before dismiss, so it runs while the dialog is still showing.
                            itemClickListener.onItemClick(position);
                        }
                        dismiss();
                    }
                });
            }
        }

    }
}
