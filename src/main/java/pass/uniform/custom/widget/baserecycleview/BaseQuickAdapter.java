/*
 * Adapts a list of rows to a RecyclerView. Subclasses fill each holder in convert, and one
 * optional listener gets the adapter, the tapped view and the position. A null list is replaced by
 * an empty one, so data is never null and the count is 0 for it.
 */
package pass.uniform.custom.widget.baserecycleview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows: a tap on a row reports the row's position.
 */
public abstract class BaseQuickAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions outside the list give null instead of throwing, so convert must accept a null
        // item.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // The position is read from the holder at tap time, not the bound position, so it stays
        // right after rows move. It can be RecyclerView.NO_POSITION (-1) once the holder has left
        // the adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        convert(holder, getItem(position));
    }

    protected abstract void convert(VH holder, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
