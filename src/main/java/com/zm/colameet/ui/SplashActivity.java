/*
 * Startup screen that decides where the user goes. initViews first closes a duplicate launcher
 * instance, then shows a one-time notice dialog, remembered in Hawk, before asking for storage,
 * location and camera permissions. Once all are granted, a 1.5 s delayed task checks the stored
 * user id. Without one it opens StartActivity; with one it fetches user info and routes to
 * PerfectInfoActivity, ColaQuestionActivity or MainActivity. Denied permissions show a toast and
 * close the screen, and onDestroy cancels the pending task.
 */
package com.zm.colameet.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.PerfectInfoActivity;
import com.zm.colameet.ui.login.StartActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.WarmDialog;

import io.reactivex.functions.Consumer;

public class SplashActivity extends BaseActivity {
    private CommonApiUtils commonApiUtils;
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // When the launcher starts this activity again on top of an existing task, it closes at
        // once, so the running task is shown instead of the startup flow starting again.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setTranslucentImage();

        // Defaults to true, so the dialog appears until the user accepts it once; accepting stores
        // false.
        boolean firstWarmDialog = Hawk.get("FIRST_WARM_DIALOG", true);
        if (firstWarmDialog) {
            WarmDialog.Builder builder = new WarmDialog.Builder(this);
            WarmDialog dialog = builder.setPositiveButton(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            Hawk.put("FIRST_WARM_DIALOG", false);
                            requestPermission();


                        }
                    }).setNegativePositiveButton(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            // Declining closes the splash without storing the flag, so the dialog
                            // appears again on the next launch.
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
            dialog.show();
        } else {

            requestPermission();
        }
        Log.i("data8888", "1111");

    }


    @Override
    protected void updateViews() {

    }

    private void getUserInfo() {
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                // Checked in order: an incomplete profile wins over unanswered questions, and
                // MainActivity opens only when neither flag is "1". Each flag must be non-null,
                // because equals is called on it.
                if (userInfoEntity.getIsNeedCompleteInfo().equals("1")) {
                    Intent intent = new Intent(SplashActivity.this, PerfectInfoActivity.class);
                    startActivity(intent);
                    // Every branch finishes the splash, so Back does not return to it.
                    overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                    finish();
                } else {
                    if (userInfoEntity.getIsNeedCompleteQuestion().equals("1")) {
                        Intent intent = new Intent(SplashActivity.this, ColaQuestionActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // Forwards the push bundle set by MipushActivity, so MainActivity can act
                        // on the notification type.
                        if (getIntent().getBundleExtra("mipush_extra") != null) {
                            intent.putExtra("mipush_extra", getIntent().getBundleExtra("mipush_extra"));

                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                        finish();

                    }
                }

            }
        });
        commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
    }

    private void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(SplashActivity.this);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // RxPermissions' request emits true only when all four permissions are granted.
                if (aBoolean) {
                    mHandler = new Handler();
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A user id that passes checkIsNotNull counts as logged in; a stored
                            // "null" string counts as logged out.
                            Boolean isLogin = checkIsNotNull(UserHelper.getInstance().getUserId(SplashActivity.this));
                            if (isLogin) {//已经登录账号
                                getUserInfo();
                            } else {
                                Intent intent = new Intent(SplashActivity.this, StartActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                                finish();
                            }
                        }
                    };
                    // The handler and runnable are kept in fields so onDestroy can cancel the 1500
                    // ms delay if the screen closes first.
                    mHandler.postDelayed(mRunnable, 1500);
                } else {
                    showCustomToast("权限拒绝");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Stops the delayed routing from starting activities after this one is destroyed.
            mHandler.removeCallbacks(mRunnable);
        }
    }
}
