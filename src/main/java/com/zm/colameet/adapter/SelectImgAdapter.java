/*
 * Shows a grid of user images where tapping either the image or its checkbox toggles that image's
 * is_check flag, capped at size checked images counted across selectedList. Each toggle calls
 * notifyDataSetChanged, and the rebind sets the checkbox's selected state from is_check. A
 * separate LinkedHashMap, exposed through getMap and setMap, backs getSelectedList and is cleared
 * by delMap together with every flag.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectImgAdapter extends BaseQuickAdapter<UserInfoEntity.ImgsArrBean, BaseViewHolder> {
    //    选中的Map
    private LinkedHashMap<String, UserInfoEntity.ImgsArrBean> map = new LinkedHashMap<>();
    /**
     * With the two-argument constructor this is the same list object as the adapter's data, so the
     * count sees every row; the one-argument constructor leaves it empty.
     */
    private List<UserInfoEntity.ImgsArrBean> selectedList = new ArrayList<>();
    //    个数
    private int size;

    public SelectImgAdapter(List<UserInfoEntity.ImgsArrBean> list) {
        super(R.layout.item_select_img, list);
    }

    /**
     * size is the largest number of checked images; the one-argument constructor leaves it at 0,
     * so there no image can become checked and every attempt shows the toast.
     */
    public SelectImgAdapter(List<UserInfoEntity.ImgsArrBean> list, int size) {
        super(R.layout.item_select_img, list);
        this.selectedList = list;
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfoEntity.ImgsArrBean item) {
        ImageView img = helper.getView(R.id.img);
        final ImageView cb = helper.getView(R.id.cb);
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), img, R.mipmap.ic_launcher, new CenterCrop());
        try {
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking is always allowed, while checking first counts the flagged items:
                    // with size 3 and two checked, the third is accepted; with three checked, the
                    // toast is shown and nothing changes.
                    if (!item.isIs_check()) {
                        List<UserInfoEntity.ImgsArrBean> checkedList = new ArrayList<>();
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (selectedList.get(i).isIs_check()) {
                                checkedList.add(selectedList.get(i));
                            }
                        }
                        if (checkedList.size() < size) {
                            item.setIs_check(true);
                            // Only the flag changes here, so a full refresh is what redraws every
                            // checkbox from the flags.
                            notifyDataSetChanged();
                        } else {
                            PhoneUtils.showCustomToast(getContext(), "最多选择3个");
                        }
                    } else {
                        item.setIs_check(false);
                        notifyDataSetChanged();
                    }
                }
            });
            // Set on every bind so that a recycled view does not keep another image's checked
            // state.
            cb.setSelected(item.isIs_check());
            //     判断是否选中
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle and limit as the image tap, so both targets behave alike.
                    if (!item.isIs_check()) {
                        List<UserInfoEntity.ImgsArrBean> checkedList = new ArrayList<>();
                        for (int i = 0; i < selectedList.size(); i++) {
                            if (selectedList.get(i).isIs_check()) {
                                checkedList.add(selectedList.get(i));
                            }
                        }
                        if (checkedList.size() < size) {
                            item.setIs_check(true);
                            notifyDataSetChanged();
                        } else {
                            PhoneUtils.showCustomToast(getContext(), "最多选择3个");
                        }
                    } else {
                        item.setIs_check(false);
                        notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelectChange();
    }

    /**
     * Built from the map in insertion order into a new list; the field selectedList (the adapter's
     * own data with the two-argument constructor) is left as it is. The is_check flags are not
     * consulted here.
     */
    public List<UserInfoEntity.ImgsArrBean> getSelectedList() {
        List<UserInfoEntity.ImgsArrBean> selectedList = new ArrayList<>();
        Iterator entries = map.entrySet().iterator();

        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Object val = entry.getValue();
            selectedList.add((UserInfoEntity.ImgsArrBean) val);
        }
        return selectedList;
    }

    /**
     * Returns the live map, so changes made through it are exactly what getSelectedList and delMap
     * see.
     */
    public LinkedHashMap<String, UserInfoEntity.ImgsArrBean> getMap() {
        return map;
    }

    /**
     * Replaces the map reference, so later getSelectedList and delMap calls use the new map.
     */
    public void setMap(LinkedHashMap<String, UserInfoEntity.ImgsArrBean> map) {
        this.map = map;
    }

    /**
     * Clears the selection: the map and each image's is_check flag. The images themselves stay.
     */
    public void delMap() {
        for (UserInfoEntity.ImgsArrBean bean : getData()) {
            bean.setIs_check(false);
        }
        map.clear();
        notifyDataSetChanged();
    }
}
