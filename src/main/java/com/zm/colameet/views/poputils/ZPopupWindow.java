/*
 * A full-window PopupWindow whose content, built by the subclass, sits in a FrameLayout mask that
 * dims the rest of the window and closes the popup on a tap. showBottom covers the owning
 * activity's whole window with the content at the bottom. showViewBottom drops the popup below an
 * anchor, sizing it to the space left beneath and moving the content to the top. Both change only
 * the gravity on the content's FrameLayout params. A subclass that implements OnDismissListener is
 * registered as its own dismiss listener.
 */
package com.zm.colameet.views.poputils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The subclass builds its content in generateCustomView, which runs
 * inside this constructor, so subclass fields assigned after super(context) are still unset
 * there. The content sits on a full-size mask: a tap on the mask (outside the content) closes
 * the popup.
 */
public abstract class ZPopupWindow extends PopupWindow {
    /**
     * Mask colour used until setMaskViewBackColor is called: black at 40%.
     */
    private static final int DEFAULT_MASK_COLOR = 0x66000000;

    /**
     * Kept for showBottom, which walks it to the owning activity.
     */
    private Context mContext;
    private FrameLayout mMaskView;
    /**
     * Must be non-null and have no parent, since the constructor adds it to the mask.
     */
    private View mCustomView;

    public ZPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Runs before the mask exists, so generateCustomView must not call setMaskViewBackColor or
        // the show methods.
        mCustomView = generateCustomView(context);

        mMaskView = new FrameLayout(context);
        mMaskView.setBackgroundColor(DEFAULT_MASK_COLOR);
        // Full width and its own height, at the bottom by default; the show methods later change
        // only the gravity.
        mMaskView.addView(mCustomView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the content that no child handles must not fall through to the mask.
        mCustomView.setClickable(true);

        setContentView(mMaskView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events, the back key among them.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets a subclass receive onDismiss just by implementing the interface.
        if (this instanceof OnDismissListener) {
            setOnDismissListener((OnDismissListener) this);
        }
    }

    /**
     * Builds the popup's content; called once, from the constructor.
     */
    protected abstract View generateCustomView(Context context);

    /**
     * Colour of the mask around the content, e.g. a transparent colour for no dimming.
     */
    public void setMaskViewBackColor(int color) {
        // Works any time after construction, shown or not.
        mMaskView.setBackgroundColor(color);
    }

    /**
     * Shows the content at the bottom of the owning activity's window, over a mask that covers
     * the whole window.
     */
    public void showBottom() {
        Activity activity = findActivity(mContext);
        // A context that neither is nor wraps an Activity, such as the application, shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setContentGravity(Gravity.BOTTOM);
        // Restores the full height that showViewBottom may have replaced.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the content right below anchor (moved down by offset px); the mask fills the rest of
     * the window under it, so the views above the anchor stay uncovered.
     */
    public void showViewBottom(View anchor, int offset) {
        setContentGravity(Gravity.TOP);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Room from the anchor's bottom edge plus offset down to the bottom of the visible frame,
        // in screen pixels. Example: frame bottom 1920, anchor top 400, height 100 and offset 0
        // give 1420.
        int height = frame.bottom - (location[1] + anchor.getHeight() + offset);
        // With no room left below, the popup wraps its content instead.
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor, 0, offset);
    }

    private void setContentGravity(int gravity) {
        // Always FrameLayout params, set when the constructor added the view to the mask.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomView.getLayoutParams();
        // Sets the params only on a change, which avoids a needless layout request.
        if (params.gravity != gravity) {
            params.gravity = gravity;
            mCustomView.setLayoutParams(params);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrappers such as ContextThemeWrapper until an Activity appears; returns null
        // when the chain ends first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
