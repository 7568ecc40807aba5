/*
 * Binds system notice entries to rows that show a fixed icon, the notice's display time and its
 * content text. Implementing LoadMoreModule lets the list page in further entries from the bottom
 * through the adapter library's load-more support.
 */
package com.zm.colameet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.entity.SysNoticeEntity;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

/**
 * 消息
 */
public class SysNoticeAdapter extends BaseQuickAdapter<SysNoticeEntity, BaseViewHolder> implements LoadMoreModule {

    public SysNoticeAdapter(List<SysNoticeEntity> data) {
        super(R.layout.item_mee_tip, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SysNoticeEntity mDataBean) {
        LinearLayout mLl_content = holder.getView(R.id.ll_content);
        TextView mTv_time = holder.getView(R.id.tv_time);
        ShapeImageView mImg = holder.getView(R.id.img);
        SuperTextView mTv_content = holder.getView(R.id.tv_content);

        // Every row gets the same icon resource; no per-notice image is read from the entity.
        mImg.setImageResource(R.mipmap.chat_05);
        mTv_time.setText(mDataBean.getShowtime());
        mTv_content.setText(mDataBean.getContent());
    }
}
