/*
 * Shows a list of phone-number strings, one row each. onCreateViewHolder inflates item_call_phone
 * into a PhoneHolder, which looks up its tv_phone view once. convert, which BaseQuickAdapter calls
 * for each bound row, writes the string into that view unchanged.
 */
package com.alvobex.passport.presentation.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.passport.R;

import java.util.List;

import pass.uniform.custom.widget.baserecycleview.BaseQuickAdapter;

/**
 * The customer service numbers, one row each.
 */
public class CallPhoneAdapter extends BaseQuickAdapter<String, CallPhoneAdapter.PhoneHolder> {

    public CallPhoneAdapter(List<String> data) {
        super(data);
    }

    @Override
    public PhoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_phone, parent, false));
    }

    @Override
    protected void convert(PhoneHolder holder, String item) {
        holder.phoneText.setText(item);
    }

    /**
     * Keeps the row's text view, so binding a recycled row needs no new lookup.
     */
    static class PhoneHolder extends RecyclerView.ViewHolder {
        final TextView phoneText;

        PhoneHolder(android.view.View itemView) {
            super(itemView);
            phoneText = itemView.findViewById(R.id.tv_phone);
        }
    }
}
