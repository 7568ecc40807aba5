/*
 * Collects the payee's real name and account for withdrawing the amount passed as "coin" through
 * the channel passed as "type" ("weChat" or "alipay"). initViews picks the account hint for the
 * channel and prefills both fields from values kept in Hawk. The submit click validates the
 * fields, saves them back to Hawk and posts withdrawal/apply. On success a confirmation dialog is
 * shown, and its button posts a RefreshUserInfoEvent, sets RESULT_OK and finishes.
 */
package com.zm.colameet.ui.mine;

import android.content.DialogInterface;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.views.CommonCommitDialog;
import com.zm.colameet.views.MyEditText;

import org.greenrobot.eventbus.EventBus;

public class CashAccountActivity extends BaseActivity {


    @BindView(R.id.et_name)
    MyEditText etName;
    @BindView(R.id.et_account)
    MyEditText etAccount;

    private String type;
    private String coin;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_cash_account;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("收款账户");
        type = getIntent().getStringExtra("type");
        coin = getIntent().getStringExtra("coin");

        // The hint depends on the channel; any other type keeps the layout's own hint.
        switch (type) {
            case "weChat":
                etAccount.setHint("请输入收款人的微信号");
                break;
            case "alipay":
                etAccount.setHint("请输入支付宝账号(邮箱、手机号)");
                break;
        }

        // These are the name and account saved by the last submit, reused so the user need not
        // retype them.
        String userRealName = Hawk.get("USER_REAL_NAME");
        String userRealAccount = Hawk.get("USER_REAL_ACCOUNT");
        if (checkIsNotNull(userRealName)) {
            etName.setText(userRealName);
        }
        if (checkIsNotNull(userRealAccount)) {
            etAccount.setText(userRealAccount);
        }
    }

    @Override
    protected void updateViews() {

    }


    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        String name = etName.getText().toString();
        String account = etAccount.getText().toString();
        // Checks the name first, then the account; the first empty field gets focus and a toast,
        // and the submit stops there.
        if (!checkIsNotNull(name)) {
            etName.requestFocus();
            showCustomToast("请输入收款人的真实姓名");
            return;
        }

        if (!checkIsNotNull(account)) {
            etAccount.requestFocus();
            // The account prompt matches the channel; an unknown type shows no toast but still
            // blocks the submit.
            switch (type) {
                case "weChat":
                    showCustomToast("请输入收款人的微信号");
                    break;
                case "alipay":
                    showCustomToast("请输入支付宝账号(邮箱、手机号)");
                    break;
                default:
            }
            etAccount.requestFocus();
            return;
        }

        //赋值
        Hawk.put("USER_REAL_NAME", name);
        Hawk.put("USER_REAL_ACCOUNT", account);

        // Both values are already stored in Hawk before the request, so they prefill the form next
        // time whether or not the withdrawal succeeds.
        withdrawalApi(account, name);
    }

    /**
     * 申请提现
     *
     * @param account
     * @param realName
     */
    private void withdrawalApi(String account, String realName) {
        HttpParams params = new HttpParams();
        params.put("account", account);
        params.put("real_name", realName);
        // The amount is sent exactly as the "coin" string passed in the intent.
        params.put("money", coin);
        // Channel code for the server: "weChat" sends "1" and every other type sends "2".
        params.put("type", type.equals("weChat") ? "1" : "2");
        EasyHttp.post("withdrawal/apply")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        CommonCommitDialog dialog = new CommonCommitDialog
                                .Builder(CashAccountActivity.this)
                                .setImg(R.mipmap.home_02)
                                .setTitle("提交完成")
                                .setDes("已提交申请，请耐心等待")
                                .setButton("确定")
                                .setPositiveButton(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Posting the event before finishing lets listeners reload
                                        // user info; RESULT_OK tells the caller that the request
                                        // was submitted.
                                        EventBus.getDefault().post(new RefreshUserInfoEvent("提现成功"));
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .create();
                        dialog.show();
                    }
                });

    }

}
