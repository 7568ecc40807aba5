/*
 * City picker built on ZPopupWindow with two RecyclerViews: provinces through ProAdapter and
 * cities through the inner CityAdapter. The two columns share state through ProAdapter's marked
 * province (getProEntity / setProEntity) and the two selected ids. When new province data arrives,
 * an observer on proAdapter re-marks a province and refills the city column. A province tap either
 * lists that province's cities or chooses the province directly, and a city tap chooses the city.
 * choose() stores the ids, closes the popup and calls the listener, and onDismiss restores the
 * chosen province. The ids are read from Hawk under Url.PRO_CODE and Url.CITY_CODE, and this class
 * never writes them back.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.adapter.ProAdapter;
import com.zm.colameet.api.Url;
import com.zm.colameet.entity.CityArrEntity;
import com.zm.colameet.views.poputils.ZPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: provinces on the left, the chosen province's cities on the right. Callers fill the
 * provinces through getProAdapter().setNewData (the other/getcityarr tree). Tapping a city, or a
 * province that has no cities, reports the pair to SelectCityListener and closes the popup.
 * The last choice (at first the stored PRO_CODE / CITY_CODE) is marked when the list is shown
 * again.
 */
public class PopCityUtils extends ZPopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Assigned only in generateCustomView, so getProAdapter returns null until that has run.
     */
    private ProAdapter proAdapter;
    private CityAdapter cityAdapter;
    /**
     * May be null; choose() then only stores the ids and closes the popup.
     */
    private SelectCityListener selectCityListener;
    /** Ids of the last chosen province and city; set in generateCustomView, so no initializers. */
    private String selectedProId;
    private String selectedCityId;

    public interface SelectCityListener {
        /**
         * city has an empty id when the province has no cities.
         */
        void selectCityData(CityArrEntity province, CityArrEntity.ChildBeanX city);
    }

    public PopCityUtils(Context context, SelectCityListener selectCityListener) {
        super(context);
        this.selectCityListener = selectCityListener;
    }

    @Override
    protected View generateCustomView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_city, null, false);
        RecyclerView rvPro = view.findViewById(R.id.rv_pro);
        RecyclerView rvCity = view.findViewById(R.id.rv_city);

        // Read before the adapters exist so the first observer callback can mark the stored
        // province. A null result makes findProvince fall back to the first province.
        selectedProId = readStored(Url.PRO_CODE);
        selectedCityId = readStored(Url.CITY_CODE);

        proAdapter = new ProAdapter(new ArrayList<CityArrEntity>());
        rvPro.setLayoutManager(new LinearLayoutManager(context));
        rvPro.setAdapter(proAdapter);
        cityAdapter = new CityAdapter();
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        rvCity.setAdapter(cityAdapter);

        // New province data: keep the marked province if it is still there, else mark the last
        // chosen one (or the first), and list its cities.
        proAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                CityArrEntity current = proAdapter.getProEntity();
                // The province is matched by id rather than by reference, so the mark survives new
                // objects carrying the same ids. Example: if province "5" is marked and the new
                // list has a fresh "5", that new object is marked. Without one, the last chosen id
                // is used, and failing that the first province.
                CityArrEntity province = current != null ? findById(current.getId()) : null;
                showProvince(province != null ? province : findProvince(selectedProId));
            }
        });

        proAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                CityArrEntity province = proAdapter.getData().get(position);
                List<CityArrEntity.ChildBeanX> cities = province.get_child();
                if (cities == null || cities.isEmpty()) {
                    // A province without cities is reported at once with a ChildBeanX made from an
                    // empty id and the province's title and id. selectedCityId therefore becomes
                    // empty, and no city row is drawn as chosen later.
                    choose(province, new CityArrEntity.ChildBeanX("", province.getTitle(), province.getId()));
                    return;
                }
                // A province with cities only changes the columns: nothing is chosen or stored
                // until a city is tapped.
                showProvince(province);
                // Redraws the province rows so the new mark shows; showProvince itself does not
                // refresh them.
                proAdapter.notifyDataSetChanged();
            }
        });
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // The listed cities always belong to the marked province, because showProvince is
                // the only place that fills cityAdapter.
                CityArrEntity province = proAdapter.getProEntity();
                if (province != null) {
                    choose(province, cityAdapter.getData().get(position));
                }
            }
        });
        return view;
    }

    public ProAdapter getProAdapter() {
        return proAdapter;
    }

    /**
     * A province browsed but left without choosing a city is forgotten: the next opening shows
     * the chosen one again.
     */
    @Override
    public void onDismiss() {
        // With no province data there is nothing to restore, and findProvince would return null.
        if (!proAdapter.getData().isEmpty()) {
            showProvince(findProvince(selectedProId));
            proAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The ids are stored before dismiss(), so an onDismiss restore run by that dismiss marks the
     * province just chosen rather than an older one.
     */
    private void choose(CityArrEntity province, CityArrEntity.ChildBeanX city) {
        selectedProId = province.getId();
        selectedCityId = city.getId();
        // Rebinds the city rows so the colour follows the new selectedCityId.
        cityAdapter.notifyDataSetChanged();
        dismiss();
        if (selectCityListener != null) {
            // The listener runs after dismissal; the choice lives only in the fields here and is
            // not written to Hawk.
            selectCityListener.selectCityData(province, city);
        }
    }

    /**
     * Marks province in the left column (rows redraw on the next bind) and lists its cities.
     */
    private void showProvince(CityArrEntity province) {
        proAdapter.setProEntity(province);
        List<CityArrEntity.ChildBeanX> cities = province != null ? province.get_child() : null;
        // The city adapter gets its own copy, so changes to its data never touch the province's
        // _child list. A null list becomes an empty column.
        cityAdapter.setNewData(cities != null ? new ArrayList<>(cities) : new ArrayList<CityArrEntity.ChildBeanX>());
    }

    /**
     * The province with id, or the first one when there is none; null for an empty list.
     */
    private CityArrEntity findProvince(String id) {
        CityArrEntity province = findById(id);
        if (province == null && !proAdapter.getData().isEmpty()) {
            province = proAdapter.getData().get(0);
        }
        return province;
    }

    private CityArrEntity findById(String id) {
        if (id != null) {
            for (CityArrEntity province : proAdapter.getData()) {
                if (id.equals(province.getId())) {
                    return province;
                }
            }
        }
        return null;
    }

    private static String readStored(String key) {
        try {
            // Any stored value is turned into a String with toString so it can be compared with
            // the String ids from getId().
            Object value = Hawk.get(key);
            return value != null ? value.toString() : null;
        } catch (RuntimeException e) {
            // Hawk not initialised yet: nothing stored to preselect.
            return null;
        }
    }

    /**
     * City column; the last chosen city is drawn in the theme colour.
     */
    private class CityAdapter extends BaseQuickAdapter<CityArrEntity.ChildBeanX, BaseViewHolder> {
        CityAdapter() {
            super(R.layout.item_pop_city, new ArrayList<CityArrEntity.ChildBeanX>());
        }

        @Override
        protected void convert(BaseViewHolder helper, CityArrEntity.ChildBeanX item) {
            TextView tvCity = helper.getView(R.id.tv_city);
            tvCity.setText(item.getTitle());
            // Cities with a null id are never marked, and an empty selectedCityId only matches a
            // city whose id is also empty.
            boolean chosen = item.getId() != null && item.getId().equals(selectedCityId);
            tvCity.setTextColor(chosen ? 0xFF8254F7 : 0xFF333333);
        }
    }
}
