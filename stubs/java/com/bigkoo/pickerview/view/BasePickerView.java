// Stand-in for Android-PickerView's BasePickerView (library not served): the part both pickers share.
// build() inflates the app's custom layout (setLayoutRes) into an overlay that show() adds to the decor view
// (setDecorView, else the activity's android.R.id.content) and dismiss() removes again. The wheels are
// android.widget.NumberPicker views added into the layout's container view (id "optionspicker" or "timepicker",
// found by name through getIdentifier; without it they go at the end of the layout).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {
    protected final Context context;
    /** The overlay added to the decor view: a dim full-size frame holding the layout at the bottom. */
    protected FrameLayout rootView;
    /** The app's inflated custom layout. */
    protected View contentView;
    /** The horizontal row holding the wheels, inside the layout's container. */
    protected LinearLayout wheelRow;
    private ViewGroup decorView;
    private boolean showing;
    private OnDismissListener onDismissListener;
    protected int contentTextSizeSp;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Inflates the custom layout, lets the app wire it, and places the wheel row into the container. */
    protected void initViews(int layoutRes, CustomListener customListener, ViewGroup decor, String containerName) {
        decorView = decor;
        if (decorView == null && context instanceof Activity) {
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        // A tap on the dim area outside the picker closes it.
        rootView.setClickable(true);
        // Here any tap on the dim area closes the picker. The library does so only while
        // outside-cancel is on (its default), which it lets the app switch off; this stub has no
        // such setting.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LayoutInflater inflater = LayoutInflater.from(context);
        if (layoutRes != 0) {
            contentView = inflater.inflate(layoutRes, rootView, false);
        } else {
            LinearLayout plain = new LinearLayout(context);
            plain.setOrientation(LinearLayout.VERTICAL);
            plain.setBackgroundColor(Color.WHITE);
            plain.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView = plain;
        }
        // Taps inside the picker must not reach the dim area.
        contentView.setClickable(true);
        FrameLayout.LayoutParams lp = contentView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) contentView.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        rootView.addView(contentView, lp);

        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        ViewGroup container = null;
        int containerId = idOf(containerName);
        if (containerId != 0) {
            View found = contentView.findViewById(containerId);
            if (found instanceof ViewGroup) {
                container = (ViewGroup) found;
            }
        }
        if (container == null && contentView instanceof ViewGroup) {
            container = (ViewGroup) contentView;
        }
        if (container != null) {
            container.addView(wheelRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    /** A new wheel in the row, with the id named by idName (declared in the app's R) and that name as tag. */
    protected Wheel addWheel(String idName) {
        Wheel wheel = new Wheel(context);
        int id = idOf(idName);
        wheel.setId(id != 0 ? id : View.generateViewId());
        wheel.setTag(idName);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (contentTextSizeSp > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSizeSp,
                    context.getResources().getDisplayMetrics()));
        }
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected int idOf(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public void show() {
        if (showing || decorView == null) {
            return;
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The overlay appears at once here. The library slides the picker in from the bottom with
        // an animation.
        decorView.addView(rootView);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // Removal and onDismiss happen at once here. The library first plays its slide-out
        // animation, then removes the view and calls onDismiss when that animation ends.
        showing = false;
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** A NumberPicker that also reports programmatic setValue calls, so dependent wheels follow. */
    protected static class Wheel extends NumberPicker {
        Runnable onChanged;

        public Wheel(Context context) {
            super(context);
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    notifyChanged();
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            notifyChanged();
        }

        /** Sets the value range and the text shown for each value (texts[value - min]; null shows the numbers). */
        void setRange(int min, int max, String[] texts) {
            // Displayed values must be cleared before the range can grow past their length.
            setDisplayedValues(null);
            setMinValue(min);
            setMaxValue(max);
            if (texts != null) {
                setDisplayedValues(texts);
            }
            setWrapSelectorWheel(false);
        }

        private void notifyChanged() {
            if (onChanged != null) {
                onChanged.run();
            }
        }
    }
}
