/*
 * Lists report reasons by title and shows a check mark only on the row whose id equals the stored
 * id.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.ReportInfoEntity;
import com.zm.colameet.utils.PhoneUtils;

import java.util.List;

//举报信息
public class ReportAdapter extends BaseQuickAdapter<ReportInfoEntity, BaseViewHolder> {
    public ReportAdapter(List<ReportInfoEntity> list) {
        super(R.layout.item_report_info, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportInfoEntity item) {
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView imgSelect = helper.getView(R.id.img_select);
        tvName.setText(item.getTitle());
        // A stored id that fails PhoneUtils.checkIsNotNull hides every check mark.
        if (PhoneUtils.checkIsNotNull(getId()) && getId().equals(item.getId())) {
            imgSelect.setVisibility(View.VISIBLE);
        } else {
            imgSelect.setVisibility(View.GONE);
        }
    }

    private String id;

    public String getId() {
        return id;
    }

    /**
     * Setting the id does not redraw the rows; notify the adapter after changing it.
     */
    public void setId(String id) {
        this.id = id;
    }
}
