/*
 * Shows a fixed-size drop-down, 88 by 132 dp, anchored directly below a given view. It lists
 * country entries and passes the tapped entry to a caller-supplied listener. The adapter is
 * created empty in initView and filled through setData. Each tap closes the popup first and then
 * notifies the listener.
 */
package com.alvobex.passport.widget.popwindow;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.presentation.view.adapter.CountryAdapter;

import component.toolkit.utils.DensityUtils;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;
import pass.uniform.custom.widget.popwindow.BasePopWindow;

public class CountryPopWindow extends BasePopWindow {

    private RecyclerView recyclerView;
    private CountryAdapter adapter;
    private OnItemClickListener listener;

    public CountryPopWindow(Context context) {
        super(context);
        // The dp sizes are converted to pixels, so the popup keeps the same physical size across
        // screen densities; with no scrolling set up here, longer lists must fit in 132 dp.
        popupWindow.setWidth(DensityUtils.dip2px(88));
        popupWindow.setHeight(DensityUtils.dip2px(132));
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes before the listener runs, and it closes even when no listener
                // is set.
                dismiss();
                if (listener != null) {
                    CountryBean.ListBean item = CountryPopWindow.this.adapter.getItem(position);
                    // A null item is skipped silently, so the listener only ever receives non-null
                    // entries.
                    if (item != null){
                        listener.onItemClick(item);
                    }
                }
            }
        });
    }


    @Override
    protected void initView() {
        recyclerView = contentView.findViewById(R.id.rl_view);
        adapter = new CountryAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(View view) {
        // Zero offsets place the popup's top-left corner directly under the anchor's bottom-left
        // corner.
        popupWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    protected View getContentView(Context context) {
        return View.inflate(context, R.layout.pop_country, null);
    }

    public void setData(List<CountryBean.ListBean> list) {
        adapter.setData(list);
    }

    public interface OnItemClickListener {

        void onItemClick(CountryBean.ListBean bean);
    }
}
