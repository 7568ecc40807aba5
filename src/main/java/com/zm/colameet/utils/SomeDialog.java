/*
 * Bottom-anchored dialog that shows either a delete-group prompt or a share sheet, chosen by the
 * id passed to its constructor. Each constructor stores one listener, and onCreate builds the view
 * from mId, so the id must match the listener given: R.id.dialog_delet with OnDeletGroupLisenter,
 * and R.id.dialog_share with OnShareLisenter. Cancel buttons dismiss the dialog. The action
 * buttons only call the listener, which decides whether to close it.
 */
package com.zm.colameet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.colameet.R;

public class SomeDialog extends Dialog {
    /**
     * Selects the layout in getdialog. Any id other than the two handled cases leaves the dialog
     * without content.
     */
    private int mId;
    private Activity mContext;
    View layout;
    /**
     * Only one of these two listeners is set, by whichever constructor was used, and the other
     * stays null.
     */
    private OnDeletGroupLisenter onDeletGroupLisenter;
    private OnShareLisenter onShareLisenter;

    public SomeDialog(Activity mContext, int mId,OnShareLisenter onShareLisenter) {
        super(mContext, R.style.Dialog_FS);
        this.mContext = mContext;
        this.mId = mId;
        this.onShareLisenter = onShareLisenter;
    }
    public SomeDialog(Activity mContext, int mId,OnDeletGroupLisenter onDeletGroupLisenter) {
        super(mContext, R.style.Dialog_FS);
        this.mContext = mContext;
        this.mId = mId;
        this.onDeletGroupLisenter = onDeletGroupLisenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built here rather than in the constructor, so the layout is inflated when
        // the dialog is first created for showing.
        getdialog();

    }

    public void getdialog() {
        // Inflates with a null parent because setContentView attaches the view to the dialog
        // window afterwards.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (mId) {

            case R.id.dialog_delet:
                layout = inflater.inflate(R.layout.dialog_delet_group, null);
                TextView tv_delet_group = (TextView)layout.findViewById( R.id.tv_delete);
                TextView tv_cancle = (TextView)layout.findViewById( R.id.tv_cancle);
                tv_delet_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does not dismiss the dialog, so the delet_group implementation must
                        // close it if needed.
                        onDeletGroupLisenter.delet_group();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                //添加布局到dialog
                getWindow().setGravity(Gravity.BOTTOM);
                setContentView(layout);
                break;
            case R.id.dialog_share:


                // The share layout's cancel button also uses the tv_cancle id, looked up in this
                // layout.
                layout = inflater.inflate(R.layout.dialog_share, null);
                LinearLayout ll_share_wechat = (LinearLayout)layout.findViewById( R.id.ll_share_wechat);
                LinearLayout ll_share_circle = (LinearLayout)layout.findViewById( R.id.ll_share_circle);
                TextView tv_cancel_share = (TextView)layout.findViewById( R.id.tv_cancle);

                ll_share_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the circle option, this calls the listener and leaves the dialog
                        // open.
                        onShareLisenter.friend();

                    }
                });
                ll_share_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShareLisenter.ciecle();
                    }
                });
                tv_cancel_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                //添加布局到dialog
                getWindow().setGravity(Gravity.BOTTOM);
                setContentView(layout);

                break;

        }


    }
    public interface OnShareLisenter{
        public void friend();
        public void ciecle();
    }
    public interface OnDeletGroupLisenter{
        public void delet_group();
    }

}
