/*
 * Shows meet-up themes as text items and marks as selected the one whose id equals the id of the
 * entity held in commonLabelEntity, or none while that field is null. The selection is set from
 * outside, and the setter does not refresh the list, so the caller has to notify a data change
 * before rows already drawn show the new state.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.utils.MyLog;

import java.util.List;

public class MeetThemeAdapter extends BaseQuickAdapter<CommonLabelEntity, BaseViewHolder> {

    private CommonLabelEntity commonLabelEntity;

    public MeetThemeAdapter(List<CommonLabelEntity> data) {
        super(R.layout.item_common_meet_theme, data);
    }

    /**
     * Lets a caller supply a different layout, which must still contain a TextView with id tv_item
     * because convert looks it up.
     */
    public MeetThemeAdapter(int layoutResId, List<CommonLabelEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonLabelEntity item) {
        try {
            TextView textView = helper.getView(R.id.tv_item);
            textView.setText(item.getTitle());
            if (commonLabelEntity != null) {
                if (commonLabelEntity.getId().equals(item.getId())) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            } else {
                textView.setSelected(false);
            }
        } catch (Exception e) {
            MyLog.e("dev", "约会主题列表出错==" + e.toString());
        }
    }

    public CommonLabelEntity getCommonLabelEntity() {
        return commonLabelEntity;
    }

    public void setCommonLabelEntity(CommonLabelEntity commonLabelEntity) {
        this.commonLabelEntity = commonLabelEntity;
    }
}
