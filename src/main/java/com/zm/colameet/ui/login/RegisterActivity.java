/*
 * Drives sign-up by phone number. The user picks a dialing code from a picker, asks for an SMS
 * code, then submits phone, code and a repeated password; onViewClicked checks the inputs and
 * makes the matching EasyHttp request. A successful code request starts a 60-second countdown that
 * keeps the request button unclickable. A successful registration broadcasts RegisterSuccessEvent,
 * stores the session and credentials, connects IM when a user id exists, then replaces this screen
 * with PerfectInfoActivity.
 */
package com.zm.colameet.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.coorchice.library.SuperTextView;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.api.Url;
import com.zm.colameet.eventbus.RegisterSuccessEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.chat.imconfig.IMManager;
import com.zm.colameet.ui.chat.imconfig.ResultCallback;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.MyEditText;
import com.zm.colameet.views.SomeMonitorEditText;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.tv_area_code)
    TextView tvAreaCode;
    @BindView(R.id.et_phone)
    MyEditText etPhone;
    @BindView(R.id.et_sms_code)
    MyEditText etSmsCode;
    @BindView(R.id.tv_get_sms_code)
    TextView tvGetSmsCode;
    @BindView(R.id.et_password)
    MyEditText etPassword;
    @BindView(R.id.et_password_again)
    MyEditText etPasswordAgain;
    @BindView(R.id.tv_register)
    SuperTextView tvRegister;
    @BindView(R.id.tv_xy)
    TextView tvXy;
    @BindView(R.id.tv_zc)
    TextView tvZc;
    /**
     * Held as a field because the finish and cancel buttons, set up inside the builder's layout
     * callback, need the built picker to confirm or dismiss it.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Reused by both document links; each click replaces it with a new intent.
     */
    private Intent webIntent = null;
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        SomeMonitorEditText someText = new SomeMonitorEditText();
        someText.SetMonitorEditText(tvRegister, etPhone,etPassword, etPasswordAgain);
        PhoneUtils.addLayoutListener(llMain, tvRegister);

    }

    @Override
    protected void updateViews() {

    }

    @OnClick({ R.id.ll_area_code, R.id.tv_get_sms_code, R.id.tv_register, R.id.tv_xy, R.id.tv_zc})
    public void onViewClicked(View view) {
        if (KeybordUtils.isSoftShowing(this)) {
            KeybordUtils.closeKeybord(etPhone, this);
        }
        switch (view.getId()) {
            case R.id.ll_area_code:
                showAreaCode();
                break;
            case R.id.tv_get_sms_code:
                // The code request checks only the phone; the selected area code is not sent with
                // it.
                String phone_get = etPhone.getText().toString();
                // 校验手机号码是否正确
                if (!PhoneUtils.isMobileNO(phone_get)) {
                    showCustomToast("请输入正确的手机号码");
                    etPhone.requestFocus();
                    return;
                }
                sendCodeApi(phone_get);
                break;
            case R.id.tv_register:
                String phone = etPhone.getText().toString();
                String sms_code = etSmsCode.getText().toString();
                String password = etPassword.getText().toString();
                String password_agin = etPasswordAgain.getText().toString();
                // 校验手机号码是否正确
                if (!PhoneUtils.isMobileNO(phone)) {
                    showCustomToast("请输入正确的手机号码");
                    etPhone.requestFocus();
                    return;
                }
                // Length counts characters: "abc" (3) is rejected, while "abcd" (4) and longer
                // pass.
                if (password.length() < 4) {
                    showCustomToast("请输入四位数以上密码");
                    etPassword.requestFocus();
                    return;
                }
                if (!password.equals(password_agin)) {
                    showCustomToast("两次密码输入的不一致");
                    etPasswordAgain.requestFocus();
                    return;
                }
                registerApi(phone, password);

                break;
            case R.id.tv_xy://注册协议
                webIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
                webIntent.putExtra("title", "用户协议");
                webIntent.putExtra("type", "-1");
                webIntent.putExtra("htmlUrl", Url.USER_XIEYI);
                startActivity(webIntent);
                break;
            case R.id.tv_zc://隐私政策
                webIntent = new Intent(RegisterActivity.this, WebViewActivity.class);
                webIntent.putExtra("title", "隐私政策");
                webIntent.putExtra("type", "-1");
                webIntent.putExtra("htmlUrl", Url.USER_PRIVATE);
                startActivity(webIntent);
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void sendCodeApi(String phone_get) {
        // Only onPostSuccess is overridden, so the countdown starts just when the request
        // succeeds; any other outcome is left to CustomCallBack.
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone_get);
        EasyHttp.post("sendcode/mobile")
                .params(httpParams)
                .execute(new CustomCallBack<String>(RegisterActivity.this) {
                    @Override
                    public void onPostSuccess(String o) {
                        timer.start();
                    }
                });
    }

    /**
     * 注册
     */
    private String mobile_prefix;
    private void registerApi(String mobile, String password) {
        // Taken from the visible area-code label; codes other than +86 lose the plus sign, e.g.
        // "+852" is sent as "852".
        mobile_prefix = tvAreaCode.getText().toString().trim();
        if (mobile_prefix.equals("+86")) {
            mobile_prefix = "186";
        } else {
            mobile_prefix = mobile_prefix.replace("+", "");
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("password", password);
        httpParams.put("mobile_prefix", mobile_prefix);
        httpParams.put("code", etSmsCode.getText().toString().trim());
        EasyHttp.post("auth/reg")
                .params(httpParams)
                .execute(new CustomCallBack<String>(RegisterActivity.this) {
                    @Override
                    public void onPostSuccess(String loginEntity) {
                        // Posted first in the callback, so subscribers hear of success before the
                        // session is saved or this screen closes.
                        EventBus.getDefault().post(new RegisterSuccessEvent("注册成功"));

                        // Must run before the getUserId and getLoginEntity calls below, which read
                        // the session saved here.
                        UserHelper.getInstance().saveLoginEntity(loginEntity);

                        Hawk.put("USER_MOBILE", mobile);
                        Hawk.put("USER_PASSWORD", password);
                        Hawk.put("MOBILE_PREFIX", mobile_prefix);
                        // The shared login_token and IM connection are set up only when a user id
                        // is found in the saved session; otherwise the flow goes straight to the
                        // profile screen.
                        if (PhoneUtils.checkIsNotNull(UserHelper.getInstance().getUserId(RegisterActivity.this)))
                        {
                            HttpParams params = new HttpParams();
                            params.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
                            // addCommonParams attaches login_token to every later request made
                            // through this EasyHttp instance.
                            EasyHttp.getInstance().addCommonParams(params);
                            IMManager.getInstance().connectIM(UserHelper.getInstance().getLoginEntity().getRonyun_token(), false, new ResultCallback<String>() {
                                @Override
                                public void onSuccess(String userId) {
                                    IMManager.getInstance().initInfoProvider();
                                }

                                @Override
                                public void onFail(int errorCode) {
                                }
                            });
                        }
                        // finish after starting PerfectInfoActivity takes this form off the back
                        // stack, so Back does not return to it.
                        Intent perfectIntent = new Intent(RegisterActivity.this, PerfectInfoActivity.class);
                        startActivity(perfectIntent);
                        finish();

                    }
                });
    }

    /**
     * 60 000 ms in total with 1 000 ms ticks; the label shows whole seconds by integer division,
     * e.g. 59 400 ms left reads 剩余59秒.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick, which keeps the button from sending another code request
            // during the count.
            tvGetSmsCode.setClickable(false);
            tvGetSmsCode.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            tvGetSmsCode.setText("重新获取");
            tvGetSmsCode.setClickable(true);
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        timer.cancel();
    }
    public void showAreaCode() {
        // The select callback runs when returnData is called from the custom finish button;
        // options1 indexes a new areaCodeList, which matches the shown options because the order
        // is fixed.
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvAreaCode.setText(ProvideDataUtils.areaCodeList().get(options1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_sort_single, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout has its own buttons: finish returns the current choice then
                // dismisses, cancel only dismisses and leaves tvAreaCode unchanged.
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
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
        pvCustomOptions.setPicker(ProvideDataUtils.areaCodeList());//添加数据

        // Preselects the current label: with "+853" showing, the loop stops at index 2. A label
        // not in the list leaves the picker's default selection.
        if (!TextUtils.isEmpty(tvAreaCode.getText().toString())) {
            if (ProvideDataUtils.areaCodeList() != null && ProvideDataUtils.areaCodeList().size() > 0) {
                for (int i = 0; i < ProvideDataUtils.areaCodeList().size(); i++) {
                    if (ProvideDataUtils.areaCodeList().get(i).equals(tvAreaCode.getText().toString())) {
                        pvCustomOptions.setSelectOptions(i);
                        break;
                    }
                }
            }
        }


        pvCustomOptions.show();
        pvCustomOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }
}
