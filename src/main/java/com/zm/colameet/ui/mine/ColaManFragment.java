/*
 * Recharge screen for the "coke_fruit" scene. It shows a banner of three bundled images, loads the
 * recharge options from recharge/getoption into a list, and records the tapped option in both
 * optionId and the adapter. The pay button requires a selected option, then opens a dialog where
 * the user picks WeChat or Alipay into payType. Confirming posts recharge/addorder and passes the
 * returned payParam to the matching RxPayUtils2 call.
 */
package com.zm.colameet.ui.mine;

import android.content.DialogInterface;
import android.view.View;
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
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zm.colameet.R;
import com.zm.colameet.adapter.VipColaAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CustomBannerViewsEntity;
import com.zm.colameet.entity.VipColaEntity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.pay.RxPayUtils2;
import com.zm.colameet.views.PaidDialog;
import com.zm.colameet.views.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

public class ColaManFragment extends BaseFragment {

    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.rv_vip)
    RecyclerView rvVip;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    private VipColaAdapter vipColaAdapter;
    private String optionId;
    /**
     * Defaults to WeChat, so confirming without tapping a method pays by WeChat; the value is not
     * reset between dialogs, so the last choice carries over.
     */
    private String payType = "appWxPay";

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_cola_man;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.app1Color), 0);
        StatusBarUtil.setDarkMode(getActivity());


        //设置高度为屏幕宽度的1/2
        LinearLayout.LayoutParams parames =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        PhoneUtils.getScreenWidth(getActivity()) / 2);
        // The banner height is half the screen width; for example, a 1080 px wide screen gives a
        // 540 px tall banner.
        banner.setLayoutParams(parames);

        List<CustomBannerViewsEntity> list = new ArrayList<>();
        list.add(new CustomBannerViewsEntity(R.mipmap.banner_5));
        list.add(new CustomBannerViewsEntity(R.mipmap.banner_6));
        list.add(new CustomBannerViewsEntity(R.mipmap.banner_7));
        banner.setIsClipChildrenMode(true);
        banner.setBannerData(R.layout.layout_custom_view2, list);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ShapeImageView imgBanner = view.findViewById(R.id.img_banner);
                CustomBannerViewsEntity item = (CustomBannerViewsEntity) model;
                // Each model carries a drawable resource id, which is cast back to Integer to set
                // the image.
                imgBanner.setImageResource((Integer) item.getXBannerUrl());
            }
        });


        vipColaAdapter = new VipColaAdapter(new ArrayList<VipColaEntity>());
        vipColaAdapter.setMyType("2");
        rvVip.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvVip.setAdapter(vipColaAdapter);

        vipColaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is stored twice: optionId feeds the order request and the adapter
                // copy feeds the price check. A full redraw re-renders every row against the new
                // selection.
                VipColaEntity item = vipColaAdapter.getItem(position);
                optionId = item.getId();
                vipColaAdapter.setVipColaEntity(item);
                vipColaAdapter.notifyDataSetChanged();
            }
        });

        rechargeOptionApi();
    }

    @Override
    protected void updateViews() {

    }


    @OnClick(R.id.ll_paid)
    public void onViewClicked() {
        // Paying is blocked until an option has been tapped.
        if (vipColaAdapter.getVipColaEntity() == null) {
            showCustomToast("请先选择充值类型");
            return;
        }
        PaidDialog.Builder builder = new PaidDialog.Builder(getActivity());
        // The dialog shows the selected option's price with a "￥" prefix.
        builder.setMoney("￥" + vipColaAdapter.getVipColaEntity().getPrice())
                .setLlWxClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Method taps only record payType; nothing is sent until the sure button
                        // is pressed.
                        payType = "appWxPay";
                    }
                })
                .setLlZfbClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payType = "appAliPay";
                    }
                })
                .setTvSureClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog closes first, then the order is created with the current
                        // optionId and payType.
                        recharge();
                    }
                });
        builder.create().show();
    }

    private void rechargeOptionApi() {
        HttpParams params = new HttpParams();
        // Uses the same scene value as recharge, so the options and the order belong to the same
        // recharge scene.
        params.put("scene", "coke_fruit");
        ((GetRequest) EasyHttp.get("recharge/getoption")
                .params(params))
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        ArrayList<VipColaEntity> arrayList = GsonUtils.fromJsonList(response, VipColaEntity.class);
                        vipColaAdapter.setNewData(arrayList);
                    }
                });
    }


    private void recharge() {
        HttpParams params = new HttpParams();
        params.put("scene", "coke_fruit");
        params.put("optionId", optionId);
        params.put("payType", payType);
        ((PostRequest) EasyHttp.post("recharge/addorder")
                .params(params))
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Both branches read "payParam" from the response and hand it to the
                        // matching payment helper; any other payType makes no payment call.
                        switch (payType) {
                            case "appWxPay":
                                String wxPayParam = JsonUtil.getJsonValuesString(response, "payParam");
                                RxPayUtils2.wechatPay(getActivity(), wxPayParam, "");
                                break;
                            case "appAliPay":
                                String aliPayParam = JsonUtil.getJsonValuesString(response, "payParam");
                                RxPayUtils2.aLiPay(getActivity(), aliPayParam, "");
                                break;
                        }
                    }
                });
    }
}
