/*
 * Shows a tip popup with one actionable text and a cancel button. Cancel dismisses the popup on
 * its own, while the actionable text is exposed through its getter so the caller decides what
 * tapping it does.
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

public class PopHomeDetailTipUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{
    private TextView tvUpload;
    private SuperTextView tvCancel;
    public PopHomeDetailTipUtils(Context context) {
        super(context);
    }

    @Override
    protected View generateCustomView(Context context) {
        // Uses the tip layout, but it must still contain views with ids tv_upload and tv_cancel,
        // or the cast and listener setup fail.
        View view=LayoutInflater.from(context).inflate(R.layout.view_home_detail_tip_pop,null,false);
        tvUpload = (TextView)view.findViewById(R.id.tv_upload);
        tvCancel = (SuperTextView)view.findViewById(R.id.tv_cancel);
        // Cancel closes the popup without involving the caller.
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

    public TextView getTvUpload() {
        return tvUpload;
    }

    /**
     * Replaces only the field and leaves the shown view untouched.
     */
    public void setTvUpload(TextView tvUpload) {
        this.tvUpload = tvUpload;
    }
}
