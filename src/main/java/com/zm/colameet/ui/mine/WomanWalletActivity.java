/*
 * Shows the wallet screen: the coin balance, a short list of recent records and a tip giving the
 * minimum withdrawal, each filled by its own request started from initViews. walletApi writes the
 * balance and stores walletEntity, recordListApi fills the adapter, and CommonApiUtils loads
 * config and writes the tip. The requests are independent, so their callbacks may arrive in any
 * order. Only the withdraw click needs walletEntity. Coming back from the withdrawal screen with
 * RESULT_OK runs walletApi again, so the balance is reloaded while the record list keeps its
 * earlier data.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.WomanColaRecordAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.ColaRecordEntity;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.entity.WalletEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神端钱包
 */
public class WomanWalletActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * Starts empty and is replaced only when recordListApi gets a non-empty list.
     */
    private WomanColaRecordAdapter womanColaRecordAdapter;
    private View errorView;
    private Intent ti = null;
    /**
     * Request code for the withdrawal screen; onActivityResult checks it so that only that
     * screen's result reloads the balance.
     */
    private static final int FINISH_PAGE = 258;
    private CommonApiUtils commonApiUtils;
    /**
     * Set by walletApi's success callback. The tv_sure click passes its coin count on to the
     * withdrawal screen, and does nothing while it is null.
     */
    private WalletEntity walletEntity;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_woman_wallet;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("可乐币");

        // Created empty, so the list shows no rows until the first successful record response.
        womanColaRecordAdapter = new WomanColaRecordAdapter(new ArrayList());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(womanColaRecordAdapter);
        // Inflated against rv's parent so its layout params fit that container; passing false
        // leaves it unattached.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rv.getParent(), false);

        //钱包接口
        walletApi();
        recordListApi();
        // The listener is given in the constructor, before configApi is called, so it is already
        // in place when the config result comes back.
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.ConfigListener() {
            @Override
            public void onConfigListener(OtherConfigEntity otherConfigEntity) {
                // Builds the tip from the configured minimum; a minimum value of 50, for example,
                // gives text ending in 最低提取额度为50个可乐币.
                tvTip.setText("注意:100个可乐币=100元，最低提取额度为"+otherConfigEntity.getWITHDRAWAL_MIN_MONEY().getValue()+"个可乐币");
            }
        });
        commonApiUtils.configApi();
    }

    /**
     * 我的钱包接口
     */
    private void walletApi() {
        EasyHttp.get("finance/myMoneyBag").execute(new CustomCallBack<String>(this) {

            @Override
            public void onPostSuccess(String s) {
                // Replaces any earlier entity, so after a reload the withdraw click passes on the
                // new coin count.
                walletEntity = GsonUtils.fromJson(s,WalletEntity.class);
                // Appending "" turns the coin value into a String, so setText receives text rather
                // than a number.
                tvBalance.setText(walletEntity.getCoke_coin()+"");
            }
        });
    }


    /**
     * 记录
     */
    private void recordListApi() {
        // Asks for page 1 with at most 5 entries of type "1", so only the newest few records
        // appear here.
        HttpParams params = new HttpParams();
        params.put("p", "1");
        params.put("num", "5");
        params.put("type", "1");
        EasyHttp.get("finance/getlists").params(params).execute(
                new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String s) {
                        List<ColaRecordEntity> list = null;
                        list = GsonUtils.fromJsonList(s, ColaRecordEntity.class);
                        // A null or empty result leaves the adapter's current rows in place rather
                        // than clearing them.
                        if (list != null && list.size() > 0) {
                            womanColaRecordAdapter.setNewData(list);
                        }
                    }
                });
    }



    @Override
    protected void updateViews() {

    }

    /**
     * Both views share this handler, and it branches on the id of the clicked view.
     */
    @OnClick({R.id.tv_record, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                ti = new Intent(this,ColaRecordActivity.class);
                ti.putExtra("type","3");
                startActivity(ti);
                break;
            case R.id.tv_sure:
                if (walletEntity == null) break;
                ti = new Intent(this,GetCashActivity.class);
                ti.putExtra("coin",walletEntity.getCoke_coin());
                // Started for a result so that onActivityResult can reload the balance after a
                // withdrawal.
                startActivityForResult(ti,FINISH_PAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a cancelled withdrawal or a result for another request
        // code does not trigger a reload.
        if(resultCode == RESULT_OK&&requestCode==FINISH_PAGE){
            walletApi();
        }
    }
}
