/*
 * Settings screen with four actions, all handled by onViewClicked. Two open WebViewActivity with a
 * title, a "type" of "-1" and a page URL from Url. One opens the password screen, and the last
 * asks for confirmation before logging out. On confirmation, the logout does the following in
 * order: it finishes all tracked activities, removes the user's push alias, deletes the stored
 * login entity, logs out of RongIM, drops one gift extension module, closes the dialog and opens
 * LoginActivity.
 */
package com.zm.colameet.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.chat.imconfig.GiftExtensionModule;
import com.zm.colameet.ui.chat.imconfig.WomanWantGiftExtensionModule;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.dialogview.CommonSelectDialog;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import java.util.List;

public class SettingActivity extends BaseActivity {
    /**
     * Shared intent holder, overwritten by each click before it is started.
     */
    private Intent ti;
    /**
     * Holds the most recently shown dialog. Both button listeners read this field to dismiss it,
     * and it is assigned before any button can be tapped.
     */
    CommonSelectDialog mCommonSelectDialog = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_setting;
    }


    @Override
    protected void initViews() {
        getToolbarTitle().setText("系统设置");

    }

    @Override
    protected void updateViews() {

    }


    @OnClick({R.id.ll_xy, R.id.ll_update_password, R.id.ll_yszc, R.id.tv_exit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_xy:
                ti = new Intent(this, WebViewActivity.class);
                ti.putExtra("title", "用户协议");
                ti.putExtra("type", "-1");
                ti.putExtra("htmlUrl", Url.USER_XIEYI);
                startActivity(ti);
                break;
            case R.id.ll_update_password:
                ti = new Intent(this, UpdatePassWordActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_yszc:
                ti = new Intent(this, WebViewActivity.class);
                ti.putExtra("title", "隐私政策");
                ti.putExtra("htmlUrl", Url.USER_PRIVATE);
                ti.putExtra("type", "-1");
                startActivity(ti);
                break;
            case R.id.tv_exit_login:
                // The confirmation uses "cancel" as the left button and "confirm" as the right
                // button. The content text size is 14.
                showSelectDialog(this, "提示", "你确定要退出登录吗？", "取消", "确认", 14);
                break;
        }
    }

    /**
     * Builds and shows a centred, touch-enabled dialog. The left button only closes it, while the
     * right button runs the full logout sequence before moving to the login screen.
     */
    public void showSelectDialog(Context context, String title, String content, String leftText, String rightText, int contentSize) {
        mCommonSelectDialog = new CommonSelectDialog.Builder(context)
                .setContentGravity(Gravity.CENTER)
                .setTouchAble(true)
                .setTitle(title)
                .setContent(content)
                .setContentSize(contentSize)
                .setLeftButtonInterface(leftText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonSelectDialog.dismiss();
                    }
                })
                .setRightButtonInterface(rightText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ActivityHelper.getInstance().finishAllActivity();
                        final PushAgent mPushAgent = PushAgent.getInstance(SettingActivity.this);
                        // The alias is removed under the current user id with the alias type
                        // "UMENGCOLA". The callback only logs the result, and logout continues
                        // without waiting for it.
                        mPushAgent.deleteAlias(UserHelper.getInstance().getUserId(SettingActivity.this), "UMENGCOLA", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                Log.i("umeng", isSuccess + "=====" + message);
                            }
                        });
                        // Deletes the saved login entity from Hawk storage under this key.
                        Hawk.delete("SERVICE_LOGIN_ENTITY");
                        RongIM.getInstance().logout();
                        // Unregister only the first gift module found
                        List<IExtensionModule> extensionModules = RongExtensionManager.getInstance().getExtensionModules();
                        // Each loop checks for one of two module types. The break ends the loop
                        // after the first match, whichever type it is.
                        if (extensionModules != null) {
                            for (IExtensionModule iExtensionModule : extensionModules) {
                                if (iExtensionModule instanceof GiftExtensionModule) {
                                    RongExtensionManager.getInstance().unregisterExtensionModule(iExtensionModule);
                                    break;
                                } else if (iExtensionModule instanceof WomanWantGiftExtensionModule) {
                                    RongExtensionManager.getInstance().unregisterExtensionModule(iExtensionModule);
                                    break;
                                }
                            }
                        }

                        // The dialog is dismissed only after the cleanup above, and the login
                        // screen is started last.
                        mCommonSelectDialog.dismiss();
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                }).show();
    }

}
