/*
 * Sets up and connects the RongCloud IM client through a lazily created singleton. init keeps the
 * application context and initialises RongIM. It then registers the custom gift, photo-request and
 * card message types with their providers and replaces the input-bar extension modules. It turns
 * on read receipts and unread icons, and connects with the logged-in user's token when PhoneUtils
 * accepts the stored user id. Last, it installs the receive, connection, list and click listeners.
 * After a successful connect, a user-info provider loads profiles through CommonApiUtils and
 * pushes them into RongIM's cache; updateUserInfoCache lets other code push one directly.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.chat.customermessage.CustomPrivateConversationProvider;
import com.zm.colameet.ui.chat.customermessage.MeetApplyPhotoMessage;
import com.zm.colameet.ui.chat.customermessage.MeetApplyPhotoProvider;
import com.zm.colameet.ui.chat.customermessage.MeetReceiverGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetReceiverGiftProvider;
import com.zm.colameet.ui.chat.customermessage.MeetSendGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetSendGiftProvider;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetTipGiftProvider;
import com.zm.colameet.ui.chat.customermessage.MeetWomanAskGiftMessage;
import com.zm.colameet.ui.chat.customermessage.MeetWomanAskGiftProvider;
import com.zm.colameet.ui.chat.customermessage.PersonCardMessage;
import com.zm.colameet.ui.chat.customermessage.PersonCardProvider;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * description: 聊天工具类
 */

/*

 * 双重校验单例模式

 */

public class IMManager {
   /**
    * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance,
    * not one whose constructor writes are still unpublished.
    */
   private static volatile IMManager instance;

    /**
     * Shared by every lookup: holds the UserInfo most recently built by the findUserInfoById
     * listener, and is null until the first one arrives.
     */
    private UserInfo userInfo;
    /**
     * Application context set in init; findUserInfoById hands it to CommonApiUtils, so init must
     * run before the provider is queried.
     */
    private Context context;

    private IMManager() {
    }

    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: RongIM.init runs before anything that calls RongIM.getInstance() or registers
     * types, and the custom message types are registered before the connect is attempted.
     */
    public void init(Context context) {
        // Keeps the application context rather than the passed one, so the long-lived singleton
        // holds no reference to an Activity.
        this.context = context.getApplicationContext();
        initPush();
        initRongIM(context);
        initMessageAndTemplate();
        initExtensionModules(context);
        initReadReceiptConversation();
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目

        // The token comes from UserHelper's login entity, and the false flag is passed unchanged
        // into any redirect retry inside connectIM.
        if (PhoneUtils.checkIsNotNull(UserHelper.getInstance().getUserId(context))) {
            connectIM(UserHelper.getInstance().getLoginEntity().getRonyun_token(), false, new ResultCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    MyLog.d("yang","onSuccess=="+result);
                    MyLog.d("token","onSuccess");
                    // The user-info provider is installed only after a successful connect; a
                    // failed connect, including -4 for a bad token, leaves it unset.
                    IMManager.this.initInfoProvider();
                }

                @Override
                public void onFail(int errorCode) {
                    MyLog.d("yang","onFail=="+errorCode);
                }
            });
        }

        // The four listeners are set after the connect call is issued, on every run of init.
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setConnectionStatusListener(new MyConnectionStatusListener());
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());
        RongIM.getInstance().setConversationClickListener(new MyConversationClickListener());


    }

    private void initRongIM(Context context) {
        RongIM.init(context, "YOUR_RONGCLOUD_APP_KEY", true);
    }

    /**
     * Registers findUserInfoById as RongIM's user-info provider; the true flag asks RongIM to
     * cache what the provider returns.
     */
    public void initInfoProvider() {

        Log.i("head", "11111");
        if (RongIM.getInstance() != null) {
            Log.i("head", "444444");
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(final String id) {
                    //以下代码用于得到用户的信息
                    Log.i("head", "333333");
                    return findUserInfoById(id);
                }
            }, true);

        }
    }

    /**
     * Starts a CommonApiUtils.getUserInfo request and returns the userInfo field as it stands when
     * that call returns. The listener builds a fresh UserInfo and pushes it with
     * refreshUserInfoCache. For example, nickname "nick", age 25 and city "Oslo" give the name
     * "nick 25 | Oslo" and the extra "25 | Oslo", with the cover path parsed as the portrait Uri.
     */
    private UserInfo findUserInfoById(final String id) {
        new CommonApiUtils(context, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                Log.i("head", userInfoEntity.getCoverPath() + "222");
                userInfo = new UserInfo(id, userInfoEntity.getNickname() + " " + userInfoEntity.getAge() + " | " + userInfoEntity.getLocation_city(), Uri.parse(userInfoEntity.getCoverPath()));
                userInfo.setExtra(userInfoEntity.getAge()+ " | "+userInfoEntity.getLocation_city());
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
        }).getUserInfo(id);
        return userInfo;
    }

    /**
     * Pushes a caller-built profile straight into RongIM's cache; senders_age_lives becomes the
     * extra string, which findUserInfoById fills in the same "age | city" format.
     */
    public void updateUserInfoCache(String id, String name, String uri,String senders_age_lives) {

        UserInfo UpDataUserInfo = new UserInfo(id, name, Uri.parse(uri));
        UpDataUserInfo.setExtra(senders_age_lives);
        RongIM.getInstance().refreshUserInfoCache(UpDataUserInfo);
    }

    /**
     * The stock DefaultExtensionModule is removed first, so only the custom emotion, image and
     * video modules (and the gift module ConversationActivity adds) supply the input bar.
     */
    private void initExtensionModules(Context context) {
        // The list may be null, and only the first DefaultExtensionModule found is unregistered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
        }

        // 注册自定义的扩展模块
        RongExtensionManager.getInstance().registerExtensionModule(new IMEmotionExtensionModule());
        // The image and video modules each contribute one plugin, built fresh by their
        // getPluginModules.
        RongExtensionManager.getInstance().registerExtensionModule(new ImageExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new VideoExtensionModule());
    }

    /**
     * Each custom message class is registered together with the provider that renders it, on top
     * of a custom private-conversation template; there are six pairs in all.
     */
    private void initMessageAndTemplate() {
        // 注册自定义会话界面模板
       RongIM.getInstance().registerConversationTemplate(new CustomPrivateConversationProvider());
         RongIM.registerMessageType(MeetSendGiftMessage.class);//在显示列表飞一个赠送礼物的消息
         RongIM.registerMessageTemplate(new MeetSendGiftProvider());
        RongIM.registerMessageType(MeetReceiverGiftMessage.class);//用户接收到礼物的消息
        RongIM.registerMessageTemplate(new MeetReceiverGiftProvider());
        RongIM.registerMessageType(MeetWomanAskGiftMessage.class);//女用户想要礼物的消息
        RongIM.registerMessageTemplate(new MeetWomanAskGiftProvider());
        RongIM.registerMessageType(MeetTipGiftMessage.class);//打赏礼物的消息
        RongIM.registerMessageTemplate(new MeetTipGiftProvider());
        RongIM.registerMessageType(MeetApplyPhotoMessage.class);//女用户请求私聊的消息
        RongIM.registerMessageTemplate(new MeetApplyPhotoProvider());
        RongIM.registerMessageType(PersonCardMessage.class);//发送用户名片的消息
        RongIM.registerMessageTemplate(new PersonCardProvider());
    }

    private void initPush() {
    }

    /**
     * Read receipts are turned on only for private, group and encrypted conversations.
     */
    private void initReadReceiptConversation() {
        Conversation.ConversationType[] types = {
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.ENCRYPTED
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }

    /**
     * 连接融云服务器，连接被重定向时使用同一 token 重新连接
     *
     * @param getTokenOnIncorrect 重新连接时原样传递
     * @param callback            连接结果回调
     */
    public void connectIM(final String token, boolean getTokenOnIncorrect, final ResultCallback<String> callback) {
        // Each ConnectCallback outcome maps onto the ResultCallback: success forwards the user id,
        // a bad token becomes onFail(-4), and other errors pass their numeric code. The callback
        // may be null, in which case the outcome goes unreported.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                //token 错误时返回 -4
                if (callback != null) callback.onFail(-4);
            }

            @Override
            public void onSuccess(String userId) {
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                MyLog.d("yang","connect error - code:" + e.getValue() + ", msg:" + e.getMessage());
                // A redirect reconnects recursively with the same token, flag and callback, so the
                // caller hears only the final outcome of the chain.
                if (e == RongIMClient.ErrorCode.RC_CONN_REDIRECTED) {
                    IMManager.this.connectIM(token, getTokenOnIncorrect, callback);
                } else {
                    if (callback != null) callback.onFail(e.getValue());
                }
            }
        });
    }

}
