/*
 * convert paints each row from the shared map. When tapping is on, it also wires a click to
 * toggle, which changes the map, redraws every row and then tells the listener. Because the map
 * alone holds the selected state, recycled rows are always repainted correctly. convert reads
 * click at bind time, so a later setClick only reaches rows after notifyDataSetChanged.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.CommonLabelEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Label grid with selection. The chosen labels live in a LinkedHashMap keyed by id (in the order
 * they were chosen), which callers may fill directly to preselect and then notifyDataSetChanged.
 * A row is drawn selected (tv_item's selected state) when its id is in the map. With a limit of 1
 * (the default) a tap replaces the choice; with a larger limit taps add or remove labels until the
 * limit is reached. setClick(false) makes the grid display-only.
 */
public class CommonLabelAdapter extends BaseQuickAdapter<CommonLabelEntity, BaseViewHolder> {
    /**
     * Keyed by label id, so two entities with the same id count as one choice. Insertion order
     * gives getSelectedList its order.
     */
    private final LinkedHashMap<String, CommonLabelEntity> map = new LinkedHashMap<>();
    /**
     * Read only in toggle; any value of 1 or less means a single choice.
     */
    private int selectNum = 1;
    private boolean click = true;
    private SelectListener selectListener;

    public interface SelectListener {
        /**
         * Called after each tap that changed the selection.
         */
        void onSelectChange();
    }

    public CommonLabelAdapter(List<CommonLabelEntity> data) {
        super(R.layout.item_common_label, data);
    }

    /**
     * @param layoutResId item layout; it must hold a TextView tv_item
     */
    public CommonLabelAdapter(int layoutResId, List<CommonLabelEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommonLabelEntity item) {
        TextView textView = helper.getView(R.id.tv_item);
        textView.setText(item.getTitle());
        // A label without an id can never be drawn as selected.
        textView.setSelected(item.getId() != null && map.containsKey(item.getId()));
        if (click) {
            // item is captured at each bind, and recycled rows get a new listener every time they
            // are bound.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                }
            });
        } else {
            // A recycled row may still hold a listener from when clicks were on.
            // setClickable(false) follows because setting a listener, even null, leaves the view
            // clickable.
            helper.itemView.setOnClickListener(null);
            helper.itemView.setClickable(false);
        }
    }

    private void toggle(CommonLabelEntity item) {
        String id = item.getId();
        // A tap on a label without an id changes nothing and does not call the listener.
        if (id == null) {
            return;
        }
        // The order of checks means a tap on a chosen label always deselects it. This holds in
        // single-choice mode, which can leave nothing chosen, and when the limit is full.
        if (map.containsKey(id)) {
            map.remove(id);
        } else if (selectNum <= 1) {
            map.clear();
            map.put(id, item);
        } else if (map.size() >= selectNum) {
            Toast.makeText(getContext(), "最多只能选择" + selectNum + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            map.put(id, item);
        }
        // The full redraw is needed because in single-choice mode the row chosen before, anywhere
        // in the grid, must also lose its highlight.
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onSelectChange();
        }
    }

    /**
     * The live selection map (id to label); changes show after notifyDataSetChanged.
     */
    public Map<String, CommonLabelEntity> getMap() {
        return map;
    }

    /**
     * A new list of the chosen labels, in the order they were chosen.
     */
    public List<CommonLabelEntity> getSelectedList() {
        return new ArrayList<>(map.values());
    }

    /**
     * Most labels that can be chosen; 1 (the default) means a single choice.
     */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * false ignores taps (display only); the default is true.
     */
    public void setClick(boolean click) {
        this.click = click;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
