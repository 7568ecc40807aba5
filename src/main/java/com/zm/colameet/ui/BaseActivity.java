/*
 * Shared base for the app's activities. onCreate inflates the subclass layout, binds views, styles
 * the status bar, wires an optional toolbar and a loading dialog, and registers the activity with
 * ActivityHelper. Only after that does it call initViews and then updateViews, and onDestroy
 * removes the activity from ActivityHelper again. Subclasses supply the layout id and the two
 * hooks, and may override isShowBacking or setStatusBar. It also hides the soft keyboard on
 * touch-down and offers toast and null-string helpers.
 */
package com.zm.colameet.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.zm.colameet.R;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.EditTextUtil;
import com.zm.colameet.utils.LoadingDialog;
import com.zm.colameet.utils.PhoneUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Resolves to the concrete subclass's simple name, so each activity gets its own log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    public Toolbar mToolbar;
    public TextView mToolbarTitle;
    public TextView mToolbarSubTitle;


    public LoadingDialog dialog;
    public LoadingDialog.Builder builder;


    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void updateViews();

    /**
     * Subclasses return false to keep the toolbar but leave out the back arrow.
     */
    protected boolean isShowBacking() {
        return true;
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getSubTitle() {
        return mToolbarSubTitle;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds and before the findViewById calls below,
        // otherwise those lookups find nothing.
        setContentView(attachLayoutRes());
        ButterKnife.bind(this);
        setStatusBar();
        // All three toolbar views are optional: layouts without these ids leave the fields null,
        // and the null checks below skip them.
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarSubTitle = findViewById(R.id.toolbar_subtitle);
        ActivityHelper.getInstance().pushOneActivity(this);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());
            // Hides the action bar's own title so only the custom title view shows the activity
            // title; this line is reached only when that title view exists.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (mToolbar != null && isShowBacking()) {
            showBack();
        }
        // The dialog is built before the hooks run, so showDialog and hideDialog already work
        // inside initViews.
        builder = new LoadingDialog.Builder(this);
        builder.setMessage("加载中...");
        dialog = builder.create();


        // The hooks run last, after views, toolbar and dialog are ready.
        initViews();
        updateViews();
    }

    public void showBack() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.mipmap.tab_back_black);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate pushed, keeping ActivityHelper's list in step with the
        // activities that are still alive.
        ActivityHelper.getInstance().popOneActivity(this);
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    protected void setTranslucentImage() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    protected void showDialog() {
        dialog.show();
    }

    protected void hideDialog() {
        // Does nothing when the dialog is null or not showing, so it can be called repeatedly.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    protected void showCustomToast(final String msg) {
        // Blank or null-like messages are dropped; otherwise the toast is built on the UI thread,
        // so callers may call this from any thread.
        if (PhoneUtils.checkIsNotNull(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    View toastRoot = LayoutInflater.from(BaseActivity.this).inflate(R.layout.toast_view, null);
                    TextView tv = (TextView) toastRoot.findViewById(R.id.content);

                    tv.setText(msg);
                    // Built with the application context, a custom layout and a centred position.
                    Toast toast = new Toast(BaseActivity.this.getApplication());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(toastRoot);
                    toast.show();
                }
            });

        }

    }


    protected static boolean checkIsNotNull(String s) {
        // Treats null, empty and whitespace-only strings, and the literal strings "null", "(null)"
        // and "<null>", as absent; for example "  " gives false and "abc" gives true.
        if (s == null || s.isEmpty() || s.trim().length() == 0 || s.equals("null") || s.equals("(null)") || s.equals("<null>")) {
            return (false);
        } else {
            return (true);
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch-down, hides the keyboard when EditTextUtil judges the touch to be outside the
        // focused input, then dispatches normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextUtil.isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go straight to the window, and onTouchEvent is called only when no view
        // consumed them.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);

    }
}
