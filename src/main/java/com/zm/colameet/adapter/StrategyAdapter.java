/*
 * Renders a list of StrategyEntity items as rows of plain text in the item_strategy layout, each
 * row showing only the entry's title while the entity's other fields stay undisplayed.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.StrategyEntity;

import java.util.List;

public class StrategyAdapter extends BaseQuickAdapter<StrategyEntity, BaseViewHolder> {

    public StrategyAdapter(List<StrategyEntity> data) {
        super(R.layout.item_strategy, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StrategyEntity mDataBean) {
        TextView mTextView = holder.getView(R.id.tv_content);
        mTextView.setText(mDataBean.getTitle());
    }

}
