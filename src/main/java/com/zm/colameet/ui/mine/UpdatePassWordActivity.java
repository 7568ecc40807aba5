/*
 * Lets a user change their password. onViewClicked reads the four inputs and checks them in a
 * fixed order. At the first failure it focuses that field, shows a toast and stops. Only when
 * every check passes does updatePasswordApi post the old and new password. On success the app
 * closes its open screens and returns to login.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.views.MyEditText;

public class UpdatePassWordActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    MyEditText etPhone;
    @BindView(R.id.et_old_password)
    MyEditText etOldPassword;
    @BindView(R.id.et_password)
    MyEditText etPassword;
    @BindView(R.id.et_password_sure)
    MyEditText etPasswordSure;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        // Sets the toolbar title text; the toolbar itself comes from BaseActivity.
        getToolbarTitle().setText("修改密码");
    }

    /**
     * The checks run in this order: phone present, phone format via PhoneUtils, old password
     * present and long enough, new password present and long enough, confirmation present and
     * equal to the new password.
     */
    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        String phone = etPhone.getText().toString();
        String oldPassWord = etOldPassword.getText().toString();
        String passWord = etPassword.getText().toString();
        String passWordSure = etPasswordSure.getText().toString();

        if (!checkIsNotNull(phone)) {
            etPhone.requestFocus();
            showCustomToast("请输入手机号");
            return;
        }
        if (!PhoneUtils.isMobileNO(phone)) {
            etPhone.requestFocus();
            showCustomToast("请输入正确的手机号");
            return;
        }
        if (!checkIsNotNull(oldPassWord)) {
            etOldPassword.requestFocus();
            showCustomToast("请输入旧密码");
            return;
        }
        // Counts characters: "abc" has length 3 and is rejected, while "abcd" has length 4 and
        // passes. The same limit applies to the new password.
        if (oldPassWord.length() < 4) {
            etOldPassword.requestFocus();
            showCustomToast("请输入四位数以上的旧密码");
            return;
        }
        if (!checkIsNotNull(passWord)) {
            etPassword.requestFocus();
            showCustomToast("请输入新密码");
            return;
        }
        if (passWord.length() < 4) {
            etPassword.requestFocus();
            showCustomToast("请输入四位数以上的新密码");
            return;
        }
        if (!checkIsNotNull(passWordSure)) {
            etPasswordSure.requestFocus();
            showCustomToast("请再次输入新密码");
            return;
        }
        // String.equals compares exactly, so a change of letter case or a trailing space counts as
        // a mismatch.
        if (!passWordSure.equals(passWord)) {
            etPasswordSure.requestFocus();
            showCustomToast("两次新密码输入的不一致");
            return;
        }
        updatePasswordApi(oldPassWord, passWord);
    }

    /**
     * Sends only the two passwords as form params; CustomCallBack receives the response and calls
     * onPostSuccess only when the request succeeds.
     */
    private void updatePasswordApi(String oldPassWord, String passWord) {
        HttpParams params = new HttpParams();
        params.put("oldpassword", oldPassWord);
        params.put("password", passWord);

        EasyHttp.post("user/updatePassword")
                .params(params)
                .execute(new CustomCallBack<String>(this) {

                    @Override
                    public void onPostSuccess(String data) {
                        showCustomToast("修改成功,请重新登录");
                        // Asks ActivityHelper to finish all activities, then starts LoginActivity
                        // from this instance, which can still serve as a context while it is
                        // finishing.
                        ActivityHelper.getInstance().finishAllActivity();
                        startActivity(new Intent(UpdatePassWordActivity.this, LoginActivity.class));
                    }
                });
    }
}
