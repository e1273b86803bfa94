/*
 * Shows a centered dialog that lists phone-number strings in a vertical list and passes the tapped
 * string to a caller-supplied listener. The width is 81% of the screen and the height wraps the
 * list. The adapter starts empty and is filled later through setData. A tap notifies the listener
 * and then closes the dialog, as does the cancel view registered in the constructor.
 */
package com.alvobex.passport.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.presentation.view.adapter.CallPhoneAdapter;

import component.toolkit.utils.ScreenUtils;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.dialog.BaseDialog;

public class CallPhoneDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private CallPhoneAdapter adapter;
    private OnItemClickListener listener;

    public CallPhoneDialog(Context context) {
        super(context);

        Window window = dialog.getWindow();
        // The width is truncated to an int, so a 1080 px wide screen gives 1080 × 0.81 = 874.8,
        // which becomes 874 px.
        window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.81),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // The cancel view is handed to the base class as a click view; this class does not handle
        // its clicks itself.
        setClickViews(new View[]{view.findViewById(R.id.tv_cancel)});
    }

    @Override
    protected void initListener() {
        // Depends on initView having already run, because the adapter it uses is created there.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The inner adapter parameter shadows the field, so the item is read through
                    // CallPhoneDialog.this. The cast assumes every item is a String, which
                    // setData's List<String> type guarantees.
                    listener.onItemClick((String) CallPhoneDialog.this.adapter.getItem(position));
                }
                // Dismisses whether or not a listener is set, so a tap always closes the dialog.
                dismiss();
            }
        });
    }


    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.rl_view);
        // Created with null data, so the list is empty until setData is called.
        adapter = new CallPhoneAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passing null turns off notification; taps still close the dialog.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_call_phone, null);
    }

    public void setData(List<String> list) {
        adapter.setData(list);
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
