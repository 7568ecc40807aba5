/*
 * convert binds each ColaRecordEntity to a row. Only the leading character of the change string
 * decides the colour and whether a plus is added. LoadMoreModule lets the owning screen attach
 * BaseQuickAdapter's load-more footer to fetch further pages.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.ColaRecordEntity;

import java.util.List;

/**
 * Paged finance records (cola fruit, cola coin, withdrawals): kind, time and the signed change,
 * gains in the theme colour and spending in red.
 */
public class ColaRecordAdapter extends BaseQuickAdapter<ColaRecordEntity, BaseViewHolder> implements LoadMoreModule {

    public ColaRecordAdapter(List<ColaRecordEntity> data) {
        super(R.layout.item_cola_record_row, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ColaRecordEntity item) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvMoney = holder.getView(R.id.tv_money);
        TextView tvTime = holder.getView(R.id.tv_time);

        tvTitle.setText(item.getType());
        tvTime.setText(item.getTime());
        // A null change is treated as empty text. Blanks are trimmed so that a leading minus is
        // found, e.g. " -20" becomes "-20".
        String change = item.getChange() != null ? item.getChange().trim() : "";
        if (change.startsWith("-")) {
            tvMoney.setText(change);
            // Spending keeps its own minus sign, e.g. "-5" is shown as "-5".
            tvMoney.setTextColor(0xFFF0325A);
        } else {
            // Gains come without a sign; one is added so both kinds read alike.
            tvMoney.setText(change.isEmpty() || change.startsWith("+") ? change : "+" + change);
            // Examples: "10" shows "+10", "+10" stays "+10", and an empty change stays empty with
            // no lone plus. All of these use the theme colour.
            tvMoney.setTextColor(0xFF8254F7);
        }
    }
}
