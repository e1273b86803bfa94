/*
 * Lists CountryBean.ListBean entries, one row each. onCreateViewHolder inflates item_country into
 * a CountryHolder that finds its tv_country view once. convert writes the entry's label into that
 * view when BaseQuickAdapter binds the row.
 */
package com.alvobex.passport.presentation.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;
import com.alvobex.passport.data.model.CountryBean;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;

/**
 * The country dial codes, one row each: the code and the country's name.
 */
public class CountryAdapter extends BaseQuickAdapter<CountryBean.ListBean, CountryAdapter.CountryHolder> {

    public CountryAdapter(List<CountryBean.ListBean> data) {
        super(data);
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @Override
    protected void convert(CountryHolder holder, CountryBean.ListBean item) {
        // The label is a plus sign, the phone code, a space and getName_zh; for example, phone
        // code 44 with name N gives "+44 N".
        holder.countryText.setText("+" + item.getPhone_code() + " " + item.getName_zh());
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        final TextView countryText;

        CountryHolder(View itemView) {
            super(itemView);
            countryText = itemView.findViewById(R.id.tv_country);
        }
    }
}
