/*
 * Renders purchase options in one of two modes chosen by myType: with "1" each row is a plan
 * measured in days (天), and with any other value it is a count labelled 颗. The caller marks one
 * option as selected through setVipColaEntity and switches the mode through setMyType. Both values
 * are read each time a row binds, so a change shows only after the list is redrawn, for example
 * through notifyDataSetChanged.
 */
package com.zm.colameet.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.entity.VipColaEntity;
import com.zm.colameet.utils.PhoneUtils;

import java.util.List;

public class VipColaAdapter extends BaseQuickAdapter<VipColaEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * This is the option drawn with the highlighted background; null means no row is highlighted.
     */
    private VipColaEntity vipColaEntity;
    /**
     * The default "1" selects the day-based mode, and any other string selects the count-based
     * mode.
     */
    private String myType = "1";

    public VipColaAdapter(List<VipColaEntity> data) {
        super(R.layout.item_vip_cola, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VipColaEntity mDataBean) {
        TextView mTv_des = holder.getView(R.id.tv_des);
        LinearLayout mLl_bg = holder.getView(R.id.ll_bg);
        TextView mTv_value = holder.getView(R.id.tv_value);
        TextView mTv_dw = holder.getView(R.id.tv_dw);
        TextView mTv_money_souh = holder.getView(R.id.tv_money);
        SuperTextView mTv_song = holder.getView(R.id.tv_song);
        TextView mTv_money = holder.getView(R.id.tv_des2);

        mTv_des.setText(mDataBean.getTitle());
        mTv_money_souh.setText(mDataBean.getPrice());

        if (getMyType().equals("1")) {
            mTv_value.setText(mDataBean.getDay());
            mTv_dw.setText("天");
            // In day mode desc is shown as a ¥ amount, so "30" becomes "¥30"; when desc is empty
            // the line is hidden.
            if (PhoneUtils.checkIsNotNull(mDataBean.getDesc())) {
                mTv_money.setText("¥" + mDataBean.getDesc());
                // Any type other than "0" draws that amount struck through; the flags set here
                // replace the view's existing paint flags.
                if (!mDataBean.getType().equals("0")) {
                    mTv_money.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
                mTv_money.setVisibility(View.VISIBLE);
            } else {
                mTv_money.setVisibility(View.GONE);
            }
            // A value of "0" counts as no bonus, so only a nonzero value such as "5" is shown, as
            // "送可乐果5颗".
            if (PhoneUtils.checkIsNotNull(mDataBean.getSend_coke_fruit()) && !mDataBean.getSend_coke_fruit().equals("0")) {
                mTv_song.setText("送可乐果" + mDataBean.getSend_coke_fruit() + "颗");
                mTv_song.setVisibility(View.VISIBLE);
            } else {
                mTv_song.setVisibility(View.GONE);
            }
        } else {
            // In count mode the amount line is always hidden, and desc goes into the bonus label
            // instead.
            mTv_value.setText(mDataBean.getNum());
            mTv_dw.setText("颗");
            mTv_money.setVisibility(View.GONE);
            if (PhoneUtils.checkIsNotNull(mDataBean.getDesc())) {
                mTv_song.setText(mDataBean.getDesc());
                mTv_song.setVisibility(View.VISIBLE);
            } else {
                mTv_song.setVisibility(View.GONE);
            }
        }


        // Rows are matched to the selected option by comparing ids.
        if (vipColaEntity != null && vipColaEntity.getId() == mDataBean.getId()) {
            mLl_bg.setBackgroundResource(R.mipmap.release_12);
        } else {
            mLl_bg.setBackgroundResource(R.mipmap.release_16);
        }

    }

    public VipColaEntity getVipColaEntity() {
        return vipColaEntity;
    }

    public void setVipColaEntity(VipColaEntity vipColaEntity) {
        this.vipColaEntity = vipColaEntity;
    }

    public String getMyType() {
        return myType;
    }

    public void setMyType(String myType) {
        this.myType = myType;
    }
}
