/*
 * Lists ColaRecordEntity items as rows of three text fields: the record's type string as the
 * title, its change amount and its time. Values are shown exactly as the entity holds them, with
 * no formatting, and LoadMoreModule lets the list load further pages at the bottom.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.ColaRecordEntity;

import java.util.List;

public class WomanColaRecordAdapter extends BaseQuickAdapter<ColaRecordEntity, BaseViewHolder> implements LoadMoreModule {

    public WomanColaRecordAdapter(List<ColaRecordEntity> data) {
        super(R.layout.item_cola_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ColaRecordEntity mDataBean) {
        TextView mTv_title = holder.getView(R.id.tv_title);
        TextView mTv_money = holder.getView(R.id.tv_money);
        TextView mTv_time = holder.getView(R.id.tv_time);

        mTv_title.setText(mDataBean.getType());
        mTv_money.setText(mDataBean.getChange());
        mTv_time.setText(mDataBean.getTime());
    }
}
