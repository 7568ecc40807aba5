/*
 * Stateless static helpers. checkIsNotNull is the shared test for absent text, used by
 * showCustomToast and by the JSON and screen code. showCustomToast moves to the main looper when
 * needed and builds the toast on the application context, so background callbacks can call it.
 * addLayoutListener installs a global-layout listener that scrolls a container above the keyboard,
 * and setTabLayoutIndicator reshapes existing tab views in place. The remaining helpers read
 * screen and process information from the system.
 */
package com.zm.colameet.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.zm.colameet.R;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers shared by screens, adapters and callbacks: text checks, the app's centred toast,
 * screen metrics and a few view tweaks.
 */
public final class PhoneUtils {

    // Mainland mobile numbers: 11 digits, starting with 13x-19x.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    /**
     * Treats null, empty, whitespace-only and the literal strings "null", "(null)" and "<null>" as
     * absent.
     */
    public static boolean checkIsNotNull(String s) {
        // equals compares the untrimmed text, so "null" counts as absent while " null " counts as
        // present: it trims to length 4 and matches none of the literals.
        return !(s == null || s.trim().length() == 0 || s.equals("null") || s.equals("(null)") || s.equals("<null>"));
    }

    /**
     * Shows msg in the app's toast layout, centred on screen. Works from any thread and with an
     * application context; null, blank or "null"-like messages show nothing.
     */
    public static void showCustomToast(final Context context, final String msg) {
        if (context == null || !checkIsNotNull(msg)) {
            return;
        }
        // The application context outlives the caller, so a toast posted after an activity has
        // closed still has a valid context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                View toastRoot = LayoutInflater.from(appContext).inflate(R.layout.toast_view, null);
                TextView tv = (TextView) toastRoot.findViewById(R.id.content);
                tv.setText(msg);
                Toast toast = new Toast(appContext);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastRoot);
                toast.show();
            }
        };
        // Toasts must be created on a thread with a Looper, so calls from any other thread are
        // posted to the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /** True for an 11-digit mainland mobile number (surrounding spaces are ignored). */
    public static boolean isMobileNO(String mobile) {
        // trim lets a number with surrounding spaces pass. A second digit of 0 to 2, a non-digit,
        // or any length other than 11 fails.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * Keeps scrollTo visible above the soft keyboard: whenever the visible part of the window
     * ends above the bottom of scrollTo, main is scrolled up by the difference; once the keyboard
     * is gone main scrolls back.
     */
    public static void addLayoutListener(final View main, final View scrollTo) {
        // Each call adds another listener, which runs on every layout pass of main's view tree
        // while it stays attached.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                main.getWindowVisibleDisplayFrame(visible);
                // Height of the window lying below the visible frame; this is mostly the soft
                // keyboard when it is open.
                int hiddenHeight = main.getRootView().getHeight() - visible.bottom;
                // More than a quarter of the screen hidden means the keyboard is up (a navigation
                // bar alone hides much less).
                if (hiddenHeight > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scrollTo.getLocationInWindow(location);
                    // Adding main's current scroll gives scrollTo's position as if main were
                    // unscrolled, so repeated passes settle rather than add up. Example:
                    // scrollTo's bottom at 1500 with scrollY 100 and visible.bottom 1200 gives
                    // 1500 + 100 - 1200 = 400.
                    int overlap = location[1] + scrollTo.getHeight() + main.getScrollY() - visible.bottom;
                    // Math.max stops the scroll from going negative when scrollTo already sits
                    // above the keyboard.
                    main.scrollTo(0, Math.max(overlap, 0));
                } else if (main.getScrollY() != 0) {
                    main.scrollTo(0, 0);
                }
            }
        });
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Narrows the tabs (and so their indicator) by giving every tab view leftDip/rightDip
     * margins. Call after the tabs exist (e.g. posted to the TabLayout).
     */
    public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout == null || tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        // applyDimension converts dp to pixels and the cast truncates. Example: 10 dp at density
        // 2.75 is 27.5 px and becomes 27.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabLayout.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabLayout.getResources().getDisplayMetrics());
        // The first child of a TabLayout is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            // Padding is zeroed so the margins alone set the gap between tabs.
            tabView.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally among the tabs before the margins
            // narrow each one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    /** True when a process of this name is running on the device. */
    public static boolean isProessRunning(Context context, String processName) {
        // getSystemService may return null, which is checked below together with a null name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || processName == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // equals is called on the argument, so an entry whose processName is null simply does
            // not match.
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
