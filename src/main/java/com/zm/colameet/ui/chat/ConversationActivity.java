/*
 * Runs one RongIM private chat screen whose behaviour is chosen by the intent's "type" extra. With
 * "2" it becomes a group-send composer: the global RongIM send listener catches each outgoing text
 * or voice message and uploads it through pishSend to "Mass/send". Women in this mode also get a
 * panel of saved phrases loaded by indexApi. With "1" a person card is inserted locally and
 * deleted again in onDestroy, using message_id. Otherwise the current user's profile decides
 * whether the input bar or a VIP prompt is shown, and whether the target is shown as banned.
 * EventBus is registered in onCreate and unregistered in onDestroy; RefreshUserInfoEvent re-runs
 * the profile check.
 */
package com.zm.colameet.ui.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jaeger.library.StatusBarUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.ChangAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.ChangBean;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.GroupSendEvens;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.chat.customermessage.PersonCardMessage;
import com.zm.colameet.ui.chat.imconfig.GiftExtensionModule;
import com.zm.colameet.ui.chat.imconfig.WomanWantGiftExtensionModule;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.CommonCommitDialog;
import com.zm.colameet.views.MyListView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationActivity extends AppCompatActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_recharge_vip)
    LinearLayout llRechargeVip;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.ll_chang)
    RelativeLayout ll_chang;
    @BindView(R.id.ll_change_chang)
    LinearLayout ll_change_chang;
    @BindView(R.id.ll_close)
    LinearLayout ll_close;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.lv_chang)
    MyListView lv_chang;
    /**
     * Created only in group-send mode for women (sex "2"); indexApi's callback relies on it
     * existing, and indexApi is only called from that branch.
     */
    private ChangAdapter changAdapter;
    @BindView(R.id.tv_group)
    TextView tv_group;
    private String mTargetId;
    /**
     * Mode flag: "1" shows a person card, "2" turns on group sending, and any other value,
     * including the default "0", gives the normal VIP-gated chat.
     */
    private String type = "0";
    private CommonApiUtils commonApiUtils;
    private RongExtension rongExtension;
    private String head;
    private String age;
    private String adress;
    private String job;
    private String nickName;
    /**
     * Id of the locally inserted person card, set by the insert callback and deleted in onDestroy;
     * it stays 0 if the insert never succeeds.
     */
    private int message_id;
    /**
     * The same instance is handed to ChangAdapter, so indexApi refills it in place rather than
     * replacing it.
     */
    private ArrayList<ChangBean.DataBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input bar's gift button goes by the signed-in user's sex: men give, women ask.
        // SettingActivity removes it at logout.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            // Both gift module kinds are removed first, so after the register call below exactly
            // one of them is installed, even when this screen opens again.
            if (module instanceof GiftExtensionModule || module instanceof WomanWantGiftExtensionModule) RongExtensionManager.getInstance().unregisterExtensionModule(module);
        }
        RongExtensionManager.getInstance().registerExtensionModule(UserHelper.getInstance().getUserInfos().getSex().equals("1") ? new GiftExtensionModule() : new WomanWantGiftExtensionModule());
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        ActivityHelper.getInstance().pushOneActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);
        // targetId and title come from the query of the intent's data URI, so this activity needs
        // an intent that carries a URI.
        mTargetId = getIntent().getData().getQueryParameter("targetId");
        nickName = getIntent().getData().getQueryParameter("title");
        // When extras exist, their "type" replaces the default "0"; without the key it stays "0".
        if (getIntent().getExtras() != null) {
            Log.i("type", getIntent().getExtras().getString("type", type));
            type = getIntent().getExtras().getString("type", type);
            head = getIntent().getExtras().getString("head");
            age = getIntent().getExtras().getString("age");
            adress = getIntent().getExtras().getString("adress");
            job = getIntent().getExtras().getString("job");
        }
        // A nickname with spaces that splits into 2 to 4 pieces shows only its first piece. For
        // example, "Anna 25 Paris" shows "Anna". The first two pieces must both pass
        // checkIsNotNull, or the title is left as it was. A name with 5 or more pieces is shown
        // whole.
        if (PhoneUtils.checkIsNotNull(nickName)) {
            if (nickName.contains(" ")) {
                String[] nameStr = nickName.split(" ");
                if (nameStr.length == 4 || nameStr.length == 3 || nameStr.length == 2) {
                    if (PhoneUtils.checkIsNotNull(nameStr[0]) && PhoneUtils.checkIsNotNull(nameStr[1])) {
                        toolbarTitle.setText(nameStr[0]);
                    }
                } else {
                    toolbarTitle.setText(nickName);
                }

            } else {
                toolbarTitle.setText(nickName);
            }

        } else {
            toolbarTitle.setText(nickName);
        }

        toolbar.setNavigationIcon(R.mipmap.tab_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In group-send mode, leaving by the back arrow first clears the saved text draft
                // of this private conversation.
                if (type.equals("2")) {
                    //清除群发草稿
                    RongIMClient.getInstance().clearTextMessageDraft(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            Log.i("ssss", "草稿成功");
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }

                finish();
            }
        });

        // The profile check is skipped in group-send mode, so commonApiUtils stays null there, and
        // refreshUserInfo then does nothing.
        if (!type.equals("2")) {
            commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
                @Override
                public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                    // Sex "1" counts as VIP when vip_end_time passes checkIsNotNull and is not
                    // "0". A VIP gets the real input extension; anyone else gets the recharge bar
                    // and the placeholder input. Sex "2" hides both bars, and any other value
                    // leaves the views unchanged.
                    switch (userInfoEntity.getSex()) {
                        case "1":
                            String vipEndTime = userInfoEntity.getVip_end_time();
                            if (PhoneUtils.checkIsNotNull(vipEndTime) && !vipEndTime.equals("0")) {
                                llRechargeVip.setVisibility(View.GONE);
                                rongExtension.setVisibility(View.VISIBLE);
                                llInput.setVisibility(View.GONE);
                            } else {
                                llRechargeVip.setVisibility(View.VISIBLE);
                                rongExtension.setVisibility(View.GONE);
                                llInput.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "2":
                            llRechargeVip.setVisibility(View.GONE);
                            llInput.setVisibility(View.GONE);
                            break;
                    }
                    // Status "0" means the current user is disabled: input is hidden and the
                    // target is never looked up. Any other status goes on to check the target.
                    if (userInfoEntity.getStatus().equals("0")) {
                        Toast.makeText(ConversationActivity.this, "您已被禁用", Toast.LENGTH_LONG).show();
                        rongExtension.setVisibility(View.GONE);
                    } else {
                        findUserInfoById(mTargetId);
                    }

                }
            });
            commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
        }


        // The extension view is taken from the conversation fragment, so that fragment must be in
        // activity_conversation and have its view created by this point.
        rongExtension = (RongExtension) getSupportFragmentManager().findFragmentById(R.id.conversation).getView().findViewById(R.id.rc_extension);

        if (type.equals("2")) {
            Log.i("liaotian", "32132131");
            rongExtension.findViewById(R.id.rc_container_layout).findViewById(R.id.rc_emoticon_toggle).setVisibility(View.GONE);
            tv_group.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) rongExtension.findViewById(R.id.rc_plugin_toggle);

            // Replaces the plugin toggle's own click handling. For women it shows or hides the
            // phrase panel; for anyone else a tap does nothing.
            rongExtension.findViewById(R.id.rc_plugin_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("changyong", "32132131");

                    if (UserHelper.getInstance().getUserInfos().getSex().equals("2")) {
                        if (ll_chang.getVisibility() == View.VISIBLE) {
                            ll_chang.setVisibility(View.GONE);
                        } else {
                            ll_chang.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            if (UserHelper.getInstance().getUserInfos().getSex().equals("2")) {
                ImageLoaderV4.getInstance().displayImageByNet(ConversationActivity.this, "", imageView, R.mipmap.changyongyu, new CenterCrop());
                ll_chang.setVisibility(View.VISIBLE);
                ll_change_chang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("changyong", "更换常用语");
                        indexApi();
                    }
                });
                ll_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_chang.setVisibility(View.GONE);
                    }
                });

                changAdapter = new ChangAdapter(this, list);
                lv_chang.setAdapter(changAdapter);
                lv_chang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a phrase sends it straight away as group text, through the same
                        // path as typed text.
                        pishSend(0, "", "", list.get(position).getContent());
                    }
                });
                indexApi();
            }

            // This listener is global to RongIM, so onDestroy installs a pass-through listener to
            // undo it. Returning null from onSend keeps the message out of the chat itself; the
            // content goes to the mass-send API instead.
            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {
                    Log.i("type", type + "===456");
                    if (message.getContent() instanceof TextMessage) {
                        Log.i("type", ((TextMessage) message.getContent()).getContent() + "456");
                        pishSend(0, "", "", ((TextMessage) message.getContent()).getContent());

                    } else if (message.getContent() instanceof HQVoiceMessage) {
                        Log.i("type", ((HQVoiceMessage) message.getContent()).getFileUrl().toString() + "456");
                        Log.i("type", ((HQVoiceMessage) message.getContent()).getDuration() + "456");
                        pishSend(1, ((HQVoiceMessage) message.getContent()).getFileUrl().toString(), ((HQVoiceMessage) message.getContent()).getDuration() + "", "");
                    } else if (message.getContent() instanceof VoiceMessage) {
                        Log.i("type", ((VoiceMessage) message.getContent()).getUri().toString() + "456");
                        Log.i("type", ((VoiceMessage) message.getContent()).getDuration() + "456");
                        // Plain voice messages longer than 30 seconds are refused with a toast,
                        // while HQ voice messages are forwarded with no length check.
                        if (((VoiceMessage) message.getContent()).getDuration() > 30) {
                            PhoneUtils.showCustomToast(ConversationActivity.this, "请发送30秒内的语音");
                        } else {
                            pishSend(1, ((VoiceMessage) message.getContent()).getUri().toString(), ((VoiceMessage) message.getContent()).getDuration() + "", "");
                        }

                    }
                    return null;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });
        } else if (type.equals("1")) {
            Log.i("changyong", "789789789");

            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            String userId = UserHelper.getInstance().getUserId(ConversationActivity.this);
            String targetId = mTargetId;
            Log.i("targetId", userId + "===" + targetId);
            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(1);//消息接收状态
            long sendTime = System.currentTimeMillis();//发送消息的时间戳
            // The card carries the target's id and display fields plus the current user's id. It
            // is inserted as incoming from the target, so it shows on the other side of the chat.
            PersonCardMessage mContent = PersonCardMessage.obtain(targetId, userId, nickName, age, adress, job, head);
            RongIM.getInstance().insertIncomingMessage(conversationType, targetId, targetId, receivedStatus, mContent, sendTime, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    Log.i("changyong", "插入的消息");
                    // Saved so that onDestroy can delete this locally inserted card.
                    message_id = message.getMessageId();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });

        }
    }


    /**
     * ll_recharge_vip opens RechargeActivity straight away. et_send, the placeholder input shown
     * to non-VIPs, first shows a prompt dialog whose button opens the same page. Both open page 0.
     */
    @OnClick({R.id.ll_recharge_vip, R.id.et_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge_vip:
                Intent intent = new Intent(ConversationActivity.this, RechargeActivity.class);
                intent.putExtra("currentPage", 0);
                startActivity(intent);
                break;
            case R.id.et_send:
                new CommonCommitDialog.Builder(this)
                        .isShowClose(true)
                        .setImg(R.mipmap.chat_09)
                        .setTitle("对她心动?")
                        .setDes("加入VIP,抢先私信开撩")
                        .setButton("确定")
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(ConversationActivity.this, RechargeActivity.class);
                                intent.putExtra("currentPage", 0);
                                startActivity(intent);
                            }
                        })
                        .create().show();
                break;
        }
    }


    @Subscribe
    public void refreshUserInfo(RefreshUserInfoEvent refreshUserInfoEvent) {
        // commonApiUtils is null in group-send mode, so refresh events are ignored there.
        if (commonApiUtils != null) {
            commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // In person-card mode the inserted card is deleted, so it does not stay in the stored
        // history.
        if (this.type.equals("1")) {
            int[] messageIds = {message_id};
            RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    Log.i("changyong", "删除成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } else if (type.equals("2")) {
            // In group-send mode a ConversationRemoveEvent for a fixed target id is posted on
            // Rong's internal event bus. The send listener is then reset to one that returns each
            // message unchanged, so normal sending works again.
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            String targetId = "789987978";
            RongContext.getInstance().getEventBus().post(new Event.ConversationRemoveEvent(conversationType, targetId));
            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {
                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });
        }

    }


    /**
     * Looks up the target's profile with its own CommonApiUtils instance; the parameter and the
     * local variable hide the fields of the same names. It reacts only when the target's status is
     * "0". Then input is hidden, and RongIM's user cache is refreshed with a ban label added to
     * the nickname and the extra text "age | city".
     */
    private void findUserInfoById(String mTargetId) {
        CommonApiUtils commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                Log.i("head", userInfoEntity.getCoverPath() + "222");
                if (userInfoEntity.getStatus().equals("0")) {
                    rongExtension.setVisibility(View.GONE);
                    io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(mTargetId, userInfoEntity.getNickname() + "（已违规被禁）", Uri.parse(userInfoEntity.getCoverPath()));
                    userInfo.setExtra(userInfoEntity.getAge() + " | " + userInfoEntity.getLocation_city());
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }
        });
        commonApiUtils.getUserInfo(mTargetId);
    }

    /**
     * 群发信息：status 为 0 时发送文字，否则发送语音
     */
    public void pishSend(int status, String path, String voice_time, String Content) {
        HttpParams updateParams = new HttpParams();
        UIProgressResponseCallBack responseProgressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
                if (done) {
                    Log.i("ssss", "4564654");
                }
            }
        };
        updateParams.put("type", status + "");
        updateParams.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
        if (status == 0) {
            updateParams.put("content", Content);

        } else {
            String path2 = path.substring(7, path.length());
            Log.i("ssss", path2);
            updateParams.put("voice_time", voice_time);
            updateParams.put("voice", new File(path2), responseProgressCallBack);
        }


        EasyHttp.post("Mass/send").params(updateParams).execute(new CustomCallBack<String>(ConversationActivity.this, false) {
            @Override
            public void onPostSuccess(String data) {
                EventBus.getDefault().post(new GroupSendEvens(true));
                finish();


            }

        });
    }

    /**
     * 常用语
     */
    private void indexApi() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());

        EasyHttp.get("Mass/getTemplateList")
                .params(httpParams)
                .execute(new CustomCallBack<String>(ConversationActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // The response data is parsed as a JSON array of phrase entries.
                        List<ChangBean.DataBean> dataBeans = GsonUtils.fromJsonList(data, ChangBean.DataBean.class);
                        if (list.size() > 0) {
                            list.clear();
                        }
                        if (dataBeans != null && dataBeans.size() > 0) {
                            list.addAll(dataBeans);
                        }
                        changAdapter.notifyDataSetChanged();
                    }
                });
    }

}
