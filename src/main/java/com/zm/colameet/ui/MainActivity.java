/*
 * Hosts the four bottom-tab fragments in one container: all are added once and hidden, then
 * showTab hides the shown one and shows the chosen one. The fragments and tabs arrays share an
 * index, and current records which one is visible. A single AMap fix is written to Hawk, and a
 * backend call then stores the province and city codes before HomeEvent and the "meetReslsh"
 * string are posted on EventBus. The activity is an EventBus subscriber from initViews until
 * onDestroy. It refreshes the chat badge on each message event and on resume, and switches to the
 * mine tab when an upload is requested.
 */
package com.zm.colameet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.entity.LocationEntity;
import com.zm.colameet.eventbus.HomeEvent;
import com.zm.colameet.eventbus.MainGuideEvent;
import com.zm.colameet.eventbus.MessageInfoEven;
import com.zm.colameet.eventbus.MineEventUploadImgEvent;
import com.zm.colameet.ui.bottom.HomeFragment;
import com.zm.colameet.ui.bottom.MeetFragment;
import com.zm.colameet.ui.bottom.MineFragment;
import com.zm.colameet.ui.chat.MeetTipActivity;
import com.zm.colameet.ui.chat.imconfig.CustomConversationListFragment;
import com.zm.colameet.ui.home.MainGuideComponent;
import com.zm.colameet.ui.releasemeet.ReleaseMeetActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.views.guideview.GuideBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 主页: the bottom bar switches the four tabs (首页, 约, 消息, 我的) shown and hidden in `content`; img_release opens
 * ReleaseMeetActivity. Locates the device once and tells the tabs; shows the main guide once.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_meet)
    TextView tvMeet;
    @BindView(R.id.img_release)
    ImageView imgRelease;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;

    /**
     * Index 0 is home, 1 is meet, 2 is the conversation list and 3 is mine, and tabs uses the same
     * order; showTab indexes both arrays with the same number.
     */
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * -1 means no tab has been shown yet, so the first showTab call has nothing to hide or
     * deselect.
     */
    private int current = -1;
    /**
     * Kept so onDestroy can release it; startLocation always sets it during initViews.
     */
    private AMapLocationClient locationClient;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // HomeFragment reads both arguments; ColaQuestionActivity passes them as Strings after registration.
        Bundle bundle = new Bundle();
        bundle.putString("isShowHomeDialog", getIntent().getStringExtra("isShowHomeDialog"));
        bundle.putString("send_coin_fruit", getIntent().getStringExtra("send_coin_fruit"));
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        // This order fixes the tab indices used by onViewClicked and onUploadImg, and the casts
        // below rely on HomeFragment being at 0 and MeetFragment at 1.
        fragments = new Fragment[]{homeFragment, new MeetFragment(), new CustomConversationListFragment(), new MineFragment()};
        tabs = new TextView[]{tvHome, tvMeet, tvChat, tvMine};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // Each fragment is added and hidden in the same transaction, so none is visible until
            // showTab runs. Switching tabs later only changes visibility and never re-adds a
            // fragment.
            transaction.add(R.id.content, fragment).hide(fragment);
        }
        // commitNow attaches the fragments synchronously, so the transaction in showTab(0) finds
        // them already added.
        transaction.commitNow();
        showTab(0);
        // The lists start from the region codes stored at the last fix, once the tabs' views exist.
        tvHome.post(new Runnable() {
            @Override
            public void run() {
                ((HomeFragment) fragments[0]).initList();
                ((MeetFragment) fragments[1]).initList();
            }
        });
        // Paired with unregister in onDestroy; this registration is what delivers onMessageInfo
        // and onUploadImg.
        EventBus.getDefault().register(this);

        // A push about a meet-up reminder opens the reminders.
        Bundle push = getIntent().getBundleExtra("mipush_extra");
        // Calling "1".equals(...) keeps a push without a "type" value from throwing.
        if (push != null && "1".equals(push.getString("type"))) {
            startActivity(new Intent(this, MeetTipActivity.class));
        }
        // Defaults to false when the key is absent, so the guide appears only after the flag has
        // been set to true; onDismiss sets it back to false.
        if (Hawk.get(Url.IS_SHOW_MAIN_GUIDE, false)) {
            // Posting defers the guide until after initViews returns, so it targets tvChat once
            // the view is in place.
            tvChat.post(new Runnable() {
                @Override
                public void run() {
                    showMainGuide();
                }
            });
        }
        startLocation();
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @OnClick({R.id.tv_home, R.id.tv_meet, R.id.img_release, R.id.tv_chat, R.id.tv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_home:
                showTab(0);
                break;
            case R.id.tv_meet:
                showTab(1);
                break;
            case R.id.img_release:
                startActivity(new Intent(this, ReleaseMeetActivity.class));
                break;
            case R.id.tv_chat:
                showTab(2);
                break;
            case R.id.tv_mine:
                showTab(3);
                break;
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing, so no transaction is committed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when current is still -1.
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        // The hide from above and this show are committed together in one synchronous transaction,
        // so two fragments are never visible at once.
        transaction.show(fragments[index]).commitNow();
        tabs[index].setSelected(true);
        current = index;
    }

    /**
     * The envelope guide over the chat tab, once: its dismissal tells HomeFragment to show the welcome coins.
     */
    private void showMainGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tvChat)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // The flag is cleared before MainGuideEvent is posted, so a recreated MainActivity
                // does not show the guide again.
                Hawk.put(Url.IS_SHOW_MAIN_GUIDE, false);
                EventBus.getDefault().post(new MainGuideEvent());
            }
        });
        builder.addComponent(new MainGuideComponent());
        builder.createGuide().show(this);
    }

    /**
     * Every message received updates the unread badge of the chat tab.
     */
    @Subscribe
    public void onMessageInfo(MessageInfoEven even) {
        // The count arrives asynchronously; errors are ignored and the badge keeps its last value.
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // For example, 0 hides the badge, 7 shows "7" and 150 shows "99+".
                tvMessageNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                tvMessageNum.setText(count > 99 ? "99+" : String.valueOf(count));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Back from a conversation read meanwhile, the badge follows the unread count too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onMessageInfo never reads its argument, so null is accepted.
        onMessageInfo(null);
    }

    /**
     * HomeDetailActivity asks to upload photos to the own album: the mine tab has the upload.
     */
    @Subscribe
    public void onUploadImg(MineEventUploadImgEvent event) {
        // Has no effect if the mine tab is already shown.
        showTab(3);
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Requests a single fix, so the listener handles one result. setNeedAddress is what
        // supplies the province, city and address stored below.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A missing fix or a nonzero error code stores nothing and posts no events, so the
                // lists keep the codes stored at an earlier fix.
                if (amapLocation == null || amapLocation.getErrorCode() != 0) {
                    return;
                }
                Hawk.put("LOCATION_PRO", amapLocation.getProvince());
                Hawk.put("LOCATION_CITY", amapLocation.getCity());
                // Longitude and latitude are stored as strings, concatenated with "".
                Hawk.put("LOCATION_LON", amapLocation.getLongitude() + "");
                Hawk.put("LOCATION_LAT", amapLocation.getLatitude() + "");
                Hawk.put("LOCATION_ADDRESS", amapLocation.getAddress());
                // The codes arrive in this callback; the events are posted only from here, after
                // the location values above are already in Hawk.
                new CommonApiUtils(MainActivity.this, new CommonApiUtils.LocationListener() {
                    @Override
                    public void onLocationListener(LocationEntity locationEntity) {
                        Hawk.put("PRO_CODE", locationEntity.getProvCode());
                        Hawk.put("CITY_CODE", locationEntity.getCityCode());
                        // A fix without a city takes the name the backend gives for its coordinates.
                        if (TextUtils.isEmpty(amapLocation.getCity())) {
                            Hawk.put("LOCATION_CITY", locationEntity.getCityName());
                        }
                        // Posted after PRO_CODE and CITY_CODE are written, so any subscriber that
                        // reads them from Hawk sees the new codes.
                        EventBus.getDefault().post(new HomeEvent());
                        EventBus.getDefault().post("meetReslsh");
                    }
                }).getLocation();
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Never null here, because initViews always calls startLocation.
        locationClient.onDestroy();
    }
}
