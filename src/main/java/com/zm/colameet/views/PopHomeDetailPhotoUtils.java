/*
 * Shows a popup with an upload entry and a cancel button. The cancel button closes the popup by
 * itself, while the upload text is handed out through its getter so the caller can attach the
 * actual upload action.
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

public class PopHomeDetailPhotoUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{
    private TextView tvUpload;
    private SuperTextView tvCancel;
    public PopHomeDetailPhotoUtils(Context context) {
        super(context);
    }

    @Override
    protected View generateCustomView(Context context) {
        // Inflated with a null parent because the view becomes the popup's content rather than a
        // child of an existing layout.
        View view=LayoutInflater.from(context).inflate(R.layout.view_home_detail_photo_pop,null,false);
        tvUpload = (TextView)view.findViewById(R.id.tv_upload);
        tvCancel = (SuperTextView)view.findViewById(R.id.tv_cancel);
        // Cancel needs no caller code; it only calls the inherited dismiss.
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
     * Returns null until generateCustomView has inflated the layout.
     */
    public TextView getTvUpload() {
        return tvUpload;
    }

    /**
     * Only swaps the stored reference; the inflated layout and its click wiring stay unchanged.
     */
    public void setTvUpload(TextView tvUpload) {
        this.tvUpload = tvUpload;
    }
}
