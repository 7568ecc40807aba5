/*
 * Shows a column of provinces: the row whose id equals the chosen province's id gets a white
 * background and enabled text, and every other row gets an appFAFAFA background and disabled text,
 * which the layout can style differently.
 */
package com.zm.colameet.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.CityArrEntity;

import java.util.List;

public class ProAdapter extends BaseQuickAdapter<CityArrEntity, BaseViewHolder> {
    public ProAdapter(List<CityArrEntity> list) {
        super(R.layout.item_pro, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityArrEntity item) {
        TextView tvPro = helper.getView(R.id.tv_pro);
        LinearLayout ll_bg = helper.getView(R.id.ll_bg);
        tvPro.setText(item.getTitle());
        //判断是哪个省份
        if (getProEntity() != null && proEntity.getId().equals(item.getId())) {
            ll_bg.setBackgroundResource(R.color.white);
            tvPro.setEnabled(true);
        } else {
            ll_bg.setBackgroundResource(R.color.appFAFAFA);
            tvPro.setEnabled(false);
        }
    }

    private CityArrEntity proEntity = null;

    public CityArrEntity getProEntity() {
        return proEntity;
    }

    /**
     * This only stores the choice; the caller must notify the adapter so the rows redraw.
     */
    public void setProEntity(CityArrEntity proEntity) {
        this.proEntity = proEntity;
    }
}
