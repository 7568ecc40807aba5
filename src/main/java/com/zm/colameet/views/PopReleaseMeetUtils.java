/*
 * Shows the release popup with three choices, camera, open image and select image, plus cancel.
 * Cancel is handled locally by dismissing. The three choice views are exposed through getters so
 * the caller can attach their handlers, and each getter returns null before the layout has been
 * inflated.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.poputils.ZPopupWindow;

public class PopReleaseMeetUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{
    private SuperTextView tvTakeCamera,tvSelectImg;
    private TextView tvOpenImg;

    public PopReleaseMeetUtils(Context context) {
        super(context);
    }

    @Override
    protected View generateCustomView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.view_release_meet_pop,null,false);
        tvTakeCamera = (SuperTextView)view.findViewById(R.id.tv_take_camera);
        // Unlike its siblings, this view is cast to a plain TextView, so the layout may hold any
        // TextView here, and its getter and setter use that type.
        tvOpenImg = (TextView)view.findViewById(R.id.tv_open_img);
        tvSelectImg = (SuperTextView)view.findViewById(R.id.tv_select_img);
        // The cancel button is not kept as a field because dismissing is its only behavior.
        SuperTextView tvCancel = (SuperTextView)view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }
    @Override
    public void onDismiss() {

    }

    public SuperTextView getTvTakeCamera() {
        return tvTakeCamera;
    }

    /**
     * The three setters only replace stored references and do not alter the inflated layout or any
     * listeners already set on it.
     */
    public void setTvTakeCamera(SuperTextView tvTakeCamera) {
        this.tvTakeCamera = tvTakeCamera;
    }

    public TextView getTvOpenImg() {
        return tvOpenImg;
    }

    public void setTvOpenImg(TextView tvOpenImg) {
        this.tvOpenImg = tvOpenImg;
    }

    public SuperTextView getTvSelectImg() {
        return tvSelectImg;
    }

    public void setTvSelectImg(SuperTextView tvSelectImg) {
        this.tvSelectImg = tvSelectImg;
    }
}
