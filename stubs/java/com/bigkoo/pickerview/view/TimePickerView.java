// Stand-in for Android-PickerView's TimePickerView (library not served): a date/time picker made of six
// android.widget.NumberPicker wheels (year, month 1-12, day, hour, min, second) placed in the layout's
// "timepicker" container; setType(boolean[6]) says which are shown (the others keep the start date's value
// and are GONE). The wheels stay within setRangDate (month/day/... ranges follow the wheels above them) and
// start at setDate. returnData() fires the select listener synchronously with the date on the wheels.
// A test drives it as a user: after show(), find the wheels in the activity by id (R.id.year, R.id.month,
// R.id.day, R.id.hour, R.id.min, R.id.second) or by tag ("year", ... "second"), call NumberPicker.setValue
// top-down (year, then month as 1-12, then day), then click the app's confirm button (R.id.tv_finish).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Unlike the library's TimePickerView, this stub has no lunar-calendar mode.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] WHEEL_NAMES = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] BASE_LO = {0, 1, 1, 0, 0, 0};
    private static final int[] BASE_HI = {0, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener selectListener;
    private final Wheel[] wheels = new Wheel[6];
    /** The unit shown after each wheel's number (setLabel), "" for none. */
    private final String[] labels = new String[6];
    private final int[] start;
    private final int[] end;
    private boolean updating;

    /** Used by TimePickerBuilder.build(). Calendars may be null (now / 1900-01-01 .. 2100-12-31). */
    public TimePickerView(Context context, OnTimeSelectListener selectListener, int layoutRes,
                          CustomListener customListener, ViewGroup decorView, boolean[] type, String[] labels,
                          Calendar date, Calendar startDate, Calendar endDate, int contentTextSizeSp) {
        super(context);
        this.selectListener = selectListener;
        this.contentTextSizeSp = contentTextSizeSp;
        initViews(layoutRes, customListener, decorView, "timepicker");

        int[] s = startDate != null ? fields(startDate) : new int[]{1900, 1, 1, 0, 0, 0};
        int[] e = endDate != null ? fields(endDate) : new int[]{2100, 12, 31, 23, 59, 59};
        if (compare(s, e) > 0) {
            int[] t = s;
            s = e;
            e = t;
        }
        start = s;
        end = e;

        for (int i = 0; i < 6; i++) {
            final Wheel wheel = addWheel(WHEEL_NAMES[i]);
            // A missing or null label gives no unit here, while the library falls back to its own
            // default unit strings.
            this.labels[i] = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            // A null type shows all six wheels here, while the library's builder defaults to year,
            // month and day only.
            boolean shown = type == null || (i < type.length && type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheel.onChanged = new Runnable() {
                @Override
                public void run() {
                    if (!updating) {
                        update(null);
                    }
                }
            };
            wheels[i] = wheel;
        }
        int[] want = fields(date != null ? date : Calendar.getInstance());
        if (compare(want, start) < 0) {
            want = start.clone();
        } else if (compare(want, end) > 0) {
            want = end.clone();
        }
        update(want);
    }

    /** Sets each wheel's range from the wheels above it and moves it to want[i] (or keeps it), clamped. */
    private void update(int[] want) {
        updating = true;
        try {
            boolean atStart = true;
            boolean atEnd = true;
            int year = 0;
            int month = 1;
            for (int i = 0; i < 6; i++) {
                int lo = i == 0 ? start[0] : BASE_LO[i];
                int hi = i == 0 ? end[0] : BASE_HI[i];
                if (i == 2) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year, month - 1, 1);
                    hi = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                if (atStart) {
                    lo = Math.max(lo, start[i]);
                }
                if (atEnd) {
                    hi = Math.min(hi, end[i]);
                }
                if (hi < lo) {
                    hi = lo;
                }
                Wheel wheel = wheels[i];
                int value = want != null ? want[i] : wheel.getValue();
                String[] texts = new String[hi - lo + 1];
                for (int v = lo; v <= hi; v++) {
                    texts[v - lo] = v + labels[i];
                }
                wheel.setRange(lo, hi, texts);
                value = Math.max(lo, Math.min(hi, value));
                wheel.setValue(value);
                atStart = atStart && value == start[i];
                atEnd = atEnd && value == end[i];
                if (i == 0) {
                    year = value;
                } else if (i == 1) {
                    month = value;
                }
            }
        } finally {
            updating = false;
        }
    }

    /** Fires the select listener with the date on the wheels. */
    public void returnData() {
        if (selectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                    wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
            selectListener.onTimeSelect(c.getTime(), contentView);
        }
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 6; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
