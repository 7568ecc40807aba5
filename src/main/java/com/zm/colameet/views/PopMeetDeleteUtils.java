/*
 * Shows an action popup with a top action, a delete action and a cancel button. Only cancel is
 * wired here, and it dismisses the popup. The other two texts are exposed through getters so the
 * caller can attach their click handlers after the layout has been inflated.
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

public class PopMeetDeleteUtils extends ZPopupWindow implements PopupWindow.OnDismissListener{

    private TextView tvTop,tvDelete;
    private SuperTextView tvCancel;

    public PopMeetDeleteUtils(Context context) {
        super(context);
    }

    @Override
    protected View generateCustomView(Context context) {
        View view= LayoutInflater.from(context).inflate(R.layout.view_meet_delete_pop,null,false);
        // Both action texts are only looked up and stored, so until a caller sets listeners on
        // them, tapping them does nothing.
        tvTop = (TextView)view.findViewById(R.id.tv_top);
        tvDelete = (TextView)view.findViewById(R.id.tv_delete);
        tvCancel = (SuperTextView)view.findViewById(R.id.tv_cancel);
        // Cancel's dismiss behavior is bound to the inflated button itself, not to the field.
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
     * Each getter returns null before generateCustomView has run.
     */
    public TextView getTvDelete() {
        return tvDelete;
    }

    public void setTvDelete(TextView tvDelete) {
        this.tvDelete = tvDelete;
    }

    public TextView getTvTop() {
        return tvTop;
    }

    public void setTvTop(TextView tvTop) {
        this.tvTop = tvTop;
    }

    public SuperTextView getTvCancel() {
        return tvCancel;
    }

    /**
     * Swapping the field does not move the dismiss listener, which stays on the originally
     * inflated cancel button.
     */
    public void setTvCancel(SuperTextView tvCancel) {
        this.tvCancel = tvCancel;
    }
}
