/*
 * Shows a sex-filter popup as a vertical list driven by PopSexAdapter over a string list. The
 * chosen value is held separately in sex, which starts as the unrestricted option and changes only
 * through setSex. Nothing in this class links a tap in the list to that value, so the caller has
 * to read the adapter's selection and call setSex itself.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zm.colameet.R;
import com.zm.colameet.adapter.PopSexAdapter;
import com.zm.colameet.views.poputils.ZPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopSexUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{
    private PopSexAdapter popSexAdapter;
    private List<String>sexList;
    private String sex;

    public PopSexUtils(Context context) {
        super(context);
        // The list starts empty and this class never fills it, so the options have to come through
        // the adapter.
        sexList=new ArrayList<>();
        // The default returned by getSex until setSex is called.
        sex="不限性别";
    }

    @Override
    protected View generateCustomView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.view_select_sex_pop,null,false);
        RecyclerView rv= (RecyclerView) view.findViewById(R.id.rv_pop1);
        // The adapter is built on the same list instance held in sexList.
        popSexAdapter=new PopSexAdapter(sexList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(popSexAdapter);
        return view;
    }
    @Override
    public void onDismiss() {

    }

    public PopSexAdapter getPopSexAdapter() {
        return popSexAdapter;
    }

    public void setPopSexAdapter(PopSexAdapter popSexAdapter) {
        this.popSexAdapter = popSexAdapter;
    }

    /**
     * Returns the default value until a caller stores a selection with setSex.
     */
    public String getSex() {
        return sex;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }
}
