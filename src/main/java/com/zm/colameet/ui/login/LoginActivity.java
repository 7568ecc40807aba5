/*
 * Logs in with a mobile number, a password and an area code. initViews refills the fields from the
 * last successful login kept in Hawk. The login button validates the input and loginApi posts it.
 * On success the response is stored and the credentials and prefix are saved for next time.
 * login_token is added to later EasyHttp requests, the IM connection is started, and route()
 * fetches the user info to pick the next screen. The area-code picker only changes the text of
 * tvAreaCode, which loginApi reads back and converts to the stored prefix form.
 */
package com.zm.colameet.ui.login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.api.Url;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.ui.chat.imconfig.IMManager;
import com.zm.colameet.ui.chat.imconfig.ResultCallback;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

/**
 * 登录: mobile with area code and password; the login entity is stored as RegisterActivity stores it,
 * then the user is routed as SplashActivity routes a stored user.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvAreaCode;
    private EditText etPhone;
    private EditText etPassword;
    /**
     * Kept in a field because the custom layout's buttons, wired before build() returns, refer to
     * it when they are clicked.
     */
    private OptionsPickerView pvCustomOptions;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        tvAreaCode = findViewById(R.id.tv_area_code);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.ll_area_code).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        // RegisterActivity stores "+86" as "186" and other codes without "+".
        String prefix = Hawk.get(Url.MOBILE_PREFIX, "186");
        // A stored prefix of 852 shows as +852. With nothing stored, the default shows +86.
        tvAreaCode.setText(prefix.equals("186") ? "+86" : "+" + prefix);
        etPhone.setText(Hawk.get(Url.USER_MOBILE, ""));
        // Both fields refill from the last successful login, so a returning user can tap login
        // straight away.
        etPassword.setText(Hawk.get(Url.USER_PASSWORD, ""));
    }

    @Override
    protected void updateViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_area_code:
                showAreaCode();
                break;
            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // Validation stops at the first failing field and focuses it. Nothing is sent
                // until both checks pass.
                if (!PhoneUtils.isMobileNO(phone)) {
                    showCustomToast("请输入正确的手机号码");
                    etPhone.requestFocus();
                    return;
                }
                // Any password of four or more characters passes: "1234" is accepted and "123" is
                // not.
                if (password.length() < 4) {
                    showCustomToast("请输入四位数以上密码");
                    etPassword.requestFocus();
                    return;
                }
                loginApi(phone, password);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void loginApi(final String mobile, final String password) {
        String areaCode = tvAreaCode.getText().toString().trim();
        // Reverses the mapping in initViews: +86 becomes 186 and +852 becomes 852. A label without
        // '+' passes through unchanged.
        final String mobilePrefix = areaCode.equals("+86") ? "186" : areaCode.replace("+", "");
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        httpParams.put("mobile_prefix", mobilePrefix);
        EasyHttp.post(Url.LOGIN)
                .params(httpParams)
                .execute(new CustomCallBack<String>(LoginActivity.this) {
                    @Override
                    public void onPostSuccess(String loginEntity) {
                        // saveLoginEntity must run before the getLoginEntity calls below, which
                        // read the login token and the IM token from what was just stored.
                        UserHelper.getInstance().saveLoginEntity(loginEntity);
                        Hawk.put(Url.USER_MOBILE, mobile);
                        Hawk.put(Url.USER_PASSWORD, password);
                        Hawk.put(Url.MOBILE_PREFIX, mobilePrefix);
                        HttpParams params = new HttpParams();
                        params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
                        // As a common param, login_token is sent with every later EasyHttp request
                        // in the app.
                        EasyHttp.getInstance().addCommonParams(params);
                        // The IM connection is not awaited. route() runs at once, and a failed
                        // connection does nothing here.
                        IMManager.getInstance().connectIM(UserHelper.getInstance().getLoginEntity().getRonyun_token(), false, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String userId) {
                                IMManager.getInstance().initInfoProvider();
                            }

                            @Override
                            public void onFail(int errorCode) {
                            }
                        });
                        route();
                    }
                });
    }

    /**
     * Routes as SplashActivity does: profile first, then the questions, then MainActivity.
     */
    private void route() {
        new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                Class<?> next = MainActivity.class;
                // Profile completion is checked before the questions, so a user missing both goes
                // to PerfectInfoActivity first. Any value other than "1" counts as done.
                if (userInfoEntity.getIsNeedCompleteInfo().equals("1")) {
                    next = PerfectInfoActivity.class;
                } else if (userInfoEntity.getIsNeedCompleteQuestion().equals("1")) {
                    next = ColaQuestionActivity.class;
                }
                startActivity(new Intent(LoginActivity.this, next));
                // Finishing removes the login screen, so pressing back on the next screen does not
                // return here.
                finish();
            }
        }).getUserInfo(UserHelper.getInstance().getUserId(this));
    }

    private void showAreaCode() {
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the label is stored here. loginApi derives the prefix from it when sending.
                tvAreaCode.setText(ProvideDataUtils.areaCodeList().get(options1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_sort_single, new CustomListener() {
            @Override
            public void customLayout(View v) {
                v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel's current choice to the select listener
                        // above before the picker closes.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2.0f)
                .build();
        pvCustomOptions.setPicker(ProvideDataUtils.areaCodeList());
        // indexOf gives -1 when the shown code is not in the list, and Math.max turns that into
        // the first entry.
        pvCustomOptions.setSelectOptions(Math.max(0, ProvideDataUtils.areaCodeList().indexOf(tvAreaCode.getText().toString())));
        pvCustomOptions.show();
    }
}
