/*
 * Withdrawal form: the user enters a coin amount, picks WeChat or Alipay, and confirms. initViews
 * reads the available coin count, requests the config that supplies the minimum withdrawal and the
 * fee rate, and attaches a watcher that recomputes the fee and the net amount on each edit.
 * Confirming checks the amount against the balance and the minimum, then opens CashAccountActivity
 * for a result. An OK result from it is passed back to this screen's caller and this screen
 * closes.
 */
package com.zm.colameet.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zm.colameet.R;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.CommonApiUtils;

public class GetCashActivity extends BaseActivity {
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_actually_money)
    TextView tvActuallyMoney;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_wx_title)
    TextView tvWxTitle;
    @BindView(R.id.img_wx)
    ImageView imgWx;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.tv_zfb_title)
    TextView tvZfbTitle;
    @BindView(R.id.img_zfb)
    ImageView imgZfb;
    @BindView(R.id.ll_zfb)
    LinearLayout llZfb;
    @BindView(R.id.tv_cash_tip)
    TextView tvCashTip;
    private CommonApiUtils commonApiUtils;
    private OtherConfigEntity mOtherConfigEntity;
    /**
     * Both config values are kept as strings and parsed at each use: minMoneyValue as an int and
     * serviceMoney as a fractional rate.
     */
    private String minMoneyValue;
    private String serviceMoney;
    /**
     * Coins available to withdraw, taken from the "coin" extra, or 0 if it is absent.
     */
    private int coin;
    /**
     * The payment channel passed on to CashAccountActivity. It stays "weChat" until a channel row
     * is tapped.
     */
    private String type = "weChat";
    /**
     * Request code for CashAccountActivity. onActivityResult acts only on this code.
     */
    private final static int FINISH_PAGE = 0x100;

    private Double serviceMoney2;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_get_cash;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("提现");

        coin = getIntent().getIntExtra("coin", 0);


        // minMoneyValue and serviceMoney stay null until this callback runs (or for good if the
        // request fails). The text watcher and the minimum check then skip them.
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.ConfigListener() {
            @Override
            public void onConfigListener(OtherConfigEntity entity) {
                mOtherConfigEntity = entity;

                minMoneyValue = mOtherConfigEntity.getWITHDRAWAL_MIN_MONEY().getValue();
                serviceMoney = mOtherConfigEntity.getWITHDRAWAL_SERVER_MONEY_RATE().getValue();
                etMoney.setHint(minMoneyValue + "个币起提");
                // The rate is shown multiplied by 100 as a percent, so a rate of 0.1 shows as 10%.
                tvRate.setText("目前可提现" + coin + "个可乐币（扣除\u00a5**手续费,费率" + Double.parseDouble(serviceMoney)*100 + "%)");
                tvWxTitle.setText("微信 (添加客服微信:" + mOtherConfigEntity.getSERVICE_WXCHAT_ACCOUNT().getValue() + ")");
            }
        });
        commonApiUtils.configApi();


        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the config arrives, edits leave both labels unchanged.
                if (serviceMoney == null) return;
                if (checkIsNotNull(s.toString())) {
                    // The input is parsed as a whole number of coins. For example, 100 coins at a
                    // rate of 0.1 gives a fee of 10 and shows 90 as the net amount.
                    double money = Integer.parseInt(s.toString());
                    double serviceMoneyValue = money * Double.parseDouble(serviceMoney);
                    tvActuallyMoney.setText("实际到账：\uffe5" + (money - serviceMoneyValue));
                    tvRate.setText("目前可提现" + coin + "个可乐币（扣除\u00a5" + serviceMoneyValue + "手续费,费率" + Double.parseDouble(serviceMoney)*100 + "%)");
                } else {
                    // Empty input resets the net amount to zero and hides the fee value.
                    tvActuallyMoney.setText("实际到账：\uffe50");
                    tvRate.setText("目前可提现" + coin + "个可乐币（扣除\u00a5**手续费,费率" + Double.parseDouble(serviceMoney)*100 + "%)");
                }

            }
        });
    }

    @Override
    protected void updateViews() {

    }


    @OnClick({R.id.ll_wx, R.id.ll_zfb, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                // Choosing a channel shows only that row's selection image.
                type = "weChat";
                imgWx.setVisibility(View.VISIBLE);
                imgZfb.setVisibility(View.GONE);

                break;
            case R.id.ll_zfb:
                type = "alipay";
                imgWx.setVisibility(View.GONE);
                imgZfb.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_sure:
                String getCoinValue = etMoney.getText().toString();

                // The checks run in order: empty input, then more than the balance, then below the
                // minimum. The minimum check is skipped while the config has not loaded.
                if (!checkIsNotNull(getCoinValue)) {
                    showCustomToast("请输入可提现的可乐币");
                    return;
                }
                if (coin < Integer.parseInt(getCoinValue)) {
                    showCustomToast("您输入的提现可乐币不能大于可提现的可乐币");
                    return;
                }

                if (minMoneyValue != null && Integer.parseInt(getCoinValue) < Integer.parseInt(minMoneyValue)) {
                    showCustomToast("最少" + minMoneyValue + "个起提");
                    return;
                }

                Intent intent = new Intent(GetCashActivity.this, CashAccountActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("coin", getCoinValue);
                // The coin amount is passed on as the raw input string, not as a number.
                startActivityForResult(intent, FINISH_PAGE);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for FINISH_PAGE closes this screen and reports OK to its own caller.
        // Any other result leaves the form open.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case FINISH_PAGE:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
