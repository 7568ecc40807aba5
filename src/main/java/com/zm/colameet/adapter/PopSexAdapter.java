/*
 * Lists sex options as text rows, coloring the one equal to the stored sex in appThemeColor and
 * every other row in app6Color.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.utils.PhoneUtils;

import java.util.List;

public class PopSexAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PopSexAdapter(List<String> list) {
        super(R.layout.item_selext_sex_pop, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvSex = helper.getView(R.id.tv_sex);
        tvSex.setText(item);
        // When sex fails this check, no color is set and the row keeps its current text color.
        if (PhoneUtils.checkIsNotNull(sex)) {
            if (sex.equals(item)) {
                tvSex.setTextColor(ContextCompat.getColor(getContext(), R.color.appThemeColor));
            } else {
                tvSex.setTextColor(ContextCompat.getColor(getContext(), R.color.app6Color));
            }
        }

    }

    private String sex;

    public String getSex() {
        return sex;
    }

    /**
     * This only stores the value; call notifyDataSetChanged afterwards so the highlight moves.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }
}
