/*
 * Shows the VIP purchase screen and handles buying a plan. initViews styles the status bar, fills
 * a banner with four local images, sets up the option list and requests the options from the
 * server. Tapping a row saves the chosen option in two places: optionId and the adapter's selected
 * entity. The pay button opens PaidDialog. The dialog sets payType and, on confirm, calls
 * recharge, which creates an order and passes the returned payParam to the matching payment
 * method.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jaeger.library.StatusBarUtil;
import com.stx.xhb.xbanner.XBanner;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.VipColaAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CustomBannerViewsEntity;
import com.zm.colameet.entity.VipColaEntity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.pay.RxPayUtils2;
import com.zm.colameet.views.PaidDialog;
import com.zm.colameet.views.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class VipFragment extends BaseFragment {

    private VipColaAdapter vipColaAdapter;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.rv_vip)
    RecyclerView rvVip;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    /**
     * Stays at this default when the user confirms without choosing a method in the dialog; the
     * last choice persists across later dialogs.
     */
    private String payType = "appWxPay";
    /**
     * Stays null until a row is tapped; it is read by recharge, while the pay-button guard checks
     * the adapter's selected entity instead.
     */
    private String optionId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        //设置状态栏的颜色
        StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.app1Color), 0);
        StatusBarUtil.setDarkMode(getActivity());

        // Gives the banner half the screen width as its height, using integer division: 1080 px
        // wide gives 540 px, and 1081 px also gives 540 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtils.getScreenWidth(getActivity()) / 2);
        banner.setLayoutParams(layoutParams);
        List<CustomBannerViewsEntity> customBannerViewsEntities = new ArrayList<>();
        customBannerViewsEntities.add(new CustomBannerViewsEntity(R.mipmap.banner_1));
        customBannerViewsEntities.add(new CustomBannerViewsEntity(R.mipmap.banner_2));
        customBannerViewsEntities.add(new CustomBannerViewsEntity(R.mipmap.banner_3));
        customBannerViewsEntities.add(new CustomBannerViewsEntity(R.mipmap.banner_4));
        banner.setIsClipChildrenMode(true);
        banner.setBannerData(R.layout.layout_custom_view2, customBannerViewsEntities);
        // Each model is a CustomBannerViewsEntity whose URL holds a drawable resource id, so it is
        // cast back to Integer and set directly.
        banner.loadImage((banner1, model, view, position) -> {
            ShapeImageView shapeImageView = view.findViewById(R.id.img_banner);
            shapeImageView.setImageResource((Integer) ((CustomBannerViewsEntity) model).getXBannerUrl());
        });

        vipColaAdapter = new VipColaAdapter(new ArrayList<>());
        vipColaAdapter.setMyType("1");
        rvVip.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVip.setAdapter(vipColaAdapter);

        // Sets optionId and the adapter's selection together, so the dialog's price and the
        // ordered option refer to the same row.
        vipColaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VipColaEntity item = vipColaAdapter.getItem(position);
                optionId = item.getId();
                vipColaAdapter.setVipColaEntity(item);
                // Refreshes every row, so the previously selected row also redraws against the new
                // selection.
                vipColaAdapter.notifyDataSetChanged();
            }
        });

        rechargeOptionApi();
    }

    @OnClick(R.id.ll_paid)
    public void onViewClicked() {
        // A selection is required before the dialog opens, because the dialog needs the selected
        // option's price.
        if (vipColaAdapter.getVipColaEntity() == null) {
            showCustomToast("请先选择充值类型");
            return;
        }
        new PaidDialog.Builder(getActivity())
                .setMoney("￥" + vipColaAdapter.getVipColaEntity().getPrice())
                .setLlWxClickListener((dialog, which) -> payType = "appWxPay")
                .setLlZfbClickListener((dialog, which) -> payType = "appAliPay")
                .setTvSureClickListener((dialog, which) -> {
                    // Closes the dialog before the order request starts, so it cannot be confirmed
                    // a second time during the request.
                    dialog.dismiss();
                    recharge();
                })
                .create().show();
    }

    /**
     * 充值选项
     */
    private void rechargeOptionApi() {
        HttpParams params = new HttpParams();
        params.put("scene", "vip");
        EasyHttp.get("recharge/getoption")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Parses the response as a JSON array of VipColaEntity; setNewData
                        // replaces whatever list the adapter held before.
                        List<VipColaEntity> vipColaEntities = GsonUtils.fromJsonList(data, VipColaEntity.class);
                        vipColaAdapter.setNewData(vipColaEntities);
                    }
                });

    }

    /**
     * 充值
     */
    private void recharge() {
        HttpParams params = new HttpParams();
        params.put("scene", "vip");
        params.put("optionId", optionId);
        // Sends whichever method the dialog last set, and the success branch below reads the same
        // field to pick the payment method.
        params.put("payType", payType);
        EasyHttp.post("recharge/addorder")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Both branches read the same payParam key and differ only in which
                        // payment method gets it; any other payType value does nothing.
                        switch (payType) {
                            case "appAliPay":
                                String ailPay = JsonUtil.getJsonValuesString(data, "payParam");
                                MyLog.d("devlog", "sign==" + ailPay);
                                RxPayUtils2.aLiPay(getActivity(), ailPay, "");
                                break;
                            case "appWxPay":
                                String weiChat = JsonUtil.getJsonValuesString(data, "payParam");
                                RxPayUtils2.wechatPay(getActivity(), weiChat, "");
                                break;
                        }
                    }
                });
    }
}
