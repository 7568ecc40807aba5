/*
 * Lets a user reset a password by phone. Clicking the area code opens a one-column picker. The
 * code button checks the phone number and asks the server for an SMS code. The confirm button
 * checks phone, code and password, then posts them with the area prefix to auth/forgetPassword. A
 * 60-second timer starts only after the code request succeeds; it keeps the code button
 * unclickable and shows the seconds left. A successful reset shows a toast and closes the screen,
 * and onDestroy stops the timer and unregisters the activity from EventBus.
 */
package com.zm.colameet.ui.login;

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
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.views.MyEditText;
import com.zm.colameet.views.SomeMonitorEditText;

import org.greenrobot.eventbus.EventBus;

public class ForgetPasswordActivity extends BaseActivity {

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
    @BindView(R.id.tv_sure)
    SuperTextView tvSure;
    /**
     * 区号提交
     */
    private String mobile_prefix;
    /**
     * Built anew on each showAreaCode call; the picker's own finish and cancel handlers reach it
     * through this field.
     */
    private OptionsPickerView pvCustomOptions;
    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        new SomeMonitorEditText().SetMonitorEditText(tvSure, etPhone, etPassword);
        PhoneUtils.addLayoutListener(llMain, tvSure);
    }

    /**
     * 验证码时间监控
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        // Runs once a second for 60 seconds, and the integer division floors the time left, so
        // 59,999 ms shows as 59. Clickability is reset on every tick so the button stays disabled
        // for the whole count.
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetSmsCode.setClickable(false);
            tvGetSmsCode.setText("剩余" + (millisUntilFinished / 1000) + "秒");
        }

        // Re-enables the button so a new code can be requested once the minute has passed.
        @Override
        public void onFinish() {
            tvGetSmsCode.setText("重新获取");
            tvGetSmsCode.setClickable(true);
        }
    };


    /**
     * Shared handler for the three clickable views. It closes the soft keyboard first and reads
     * all three fields on every click, even where only the phone is used.
     */
    @OnClick({R.id.tv_area_code, R.id.tv_get_sms_code, R.id.tv_sure})
    public void onViewClicked(View view) {
        // 隐藏键盘
        if (KeybordUtils.isSoftShowing(this)) {
            KeybordUtils.closeKeybord(etPhone, this);
        }
        String phone = etPhone.getText().toString();
        String code = etSmsCode.getText().toString();
        String password = etPassword.getText().toString();
        switch (view.getId()) {
            case R.id.tv_area_code:
                showAreaCode();
                break;
            case R.id.tv_get_sms_code:
                // A bad number stops here with a toast and focus on the phone field, so no code is
                // requested and the timer does not start.
                if (!PhoneUtils.isMobileNO(phone)) {
                    showCustomToast("请输入正确的手机号码");
                    etPhone.requestFocus();
                    return;
                }
                sendCodeApi(phone);
                break;

            case R.id.tv_sure:
                // Checks run in the order phone, code, password and stop at the first failure,
                // focusing that field. The length check rejects fewer than 4 characters, so
                // exactly 4 passes.
                if (!PhoneUtils.isMobileNO(phone)) {
                    showCustomToast("请输入正确的手机号码");
                    etPhone.requestFocus();
                    return;
                } else if (!checkIsNotNull(code)) {
                    showCustomToast("请输入验证码");
                    etSmsCode.requestFocus();
                    return;
                } else if (password.length() < 4) {
                    showCustomToast("请输入四位数以上密码");
                    etPassword.requestFocus();
                    return;
                }
                forgetPasswordApi(phone,password , code);
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPasswordApi(String mobile, String password, String code) {
        // The prefix is read from the area code text at submit time. "+86" is sent as "186", and
        // any other code just loses its plus, e.g. "+852" becomes "852".
        mobile_prefix = tvAreaCode.getText().toString().trim();
        if(mobile_prefix.equals("+86")){
            mobile_prefix ="186";
        }else{
            mobile_prefix = mobile_prefix.replace("+","");
        }
        HttpParams params = new HttpParams();
        params.put("mobile_prefix", mobile_prefix);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        // Only the success path is handled here: it shows a toast and finishes the activity,
        // leaving the user to log in again.
        EasyHttp.post("auth/forgetPassword")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        showCustomToast("找回密码成功,请重新登录");
                        ForgetPasswordActivity.this.finish();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendCodeApi(String mobile) {
        // Sends just the phone number, without the area prefix. The countdown starts only once the
        // server reports success, so a failed request leaves the button clickable.
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        EasyHttp.post("sendcode/mobile")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        timer.start();
                    }
                });
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps its callbacks from touching the code button after the
        // activity is gone.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    public void showAreaCode() {
        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvAreaCode.setText(ProvideDataUtils.areaCodeList().get(options1));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_sort_single, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish and cancel buttons. Finish
                        // pushes the current choice through returnData before dismissing; cancel
                        // dismisses without changing the area code.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //所有选项选择完成后返回数据
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2).build();


        pvCustomOptions.setPicker(ProvideDataUtils.areaCodeList());
        // Pre-selects the list entry equal to the current area code text so the picker opens on
        // it. With empty text or no match it opens on its default position.
        if (!TextUtils.isEmpty(tvAreaCode.getText().toString()) && ProvideDataUtils.areaCodeList() != null && ProvideDataUtils.areaCodeList().size() > 0) {
            for (int i = 0; i < ProvideDataUtils.areaCodeList().size(); i++) {
                if (ProvideDataUtils.areaCodeList().get(i).equals(tvAreaCode.getText().toString())) {
                    pvCustomOptions.setSelectOptions(i);
                    break;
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
