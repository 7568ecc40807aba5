/*
 * Shows a picture-source popup offering a camera option and an image option, plus cancel. Cancel
 * dismisses itself, while the camera and image buttons are exposed through getters so the caller
 * can bind the capture and picking actions once the layout exists.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.poputils.ZPopupWindow;

public class PopMineSelectPicUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{
    private SuperTextView tvTakeCamera,tvOpenImg;

    public PopMineSelectPicUtils(Context context) {
        super(context);
    }

    @Override
    protected View generateCustomView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.view_mine_select_pic_pop,null,false);
        // Both option buttons are only stored here, and the caller's listeners give them their
        // behavior.
        tvTakeCamera = (SuperTextView)view.findViewById(R.id.tv_take_camera);
        tvOpenImg = (SuperTextView)view.findViewById(R.id.tv_open_img);
        // Cancel is kept in a local variable because nothing outside needs it; its only job is
        // dismissing the popup.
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

    /**
     * Returns null until the custom view has been generated.
     */
    public SuperTextView getTvTakeCamera() {
        return tvTakeCamera;
    }

    public void setTvTakeCamera(SuperTextView tvTakeCamera) {
        this.tvTakeCamera = tvTakeCamera;
    }

    public SuperTextView getTvOpenImg() {
        return tvOpenImg;
    }

    /**
     * Only the field changes; the inflated layout still shows the original view.
     */
    public void setTvOpenImg(SuperTextView tvOpenImg) {
        this.tvOpenImg = tvOpenImg;
    }
}
