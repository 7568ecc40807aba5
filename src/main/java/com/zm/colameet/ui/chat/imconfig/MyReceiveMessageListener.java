package com.zm.colameet.ui.chat.imconfig;

import com.zm.colameet.eventbus.MessageInfoEven;
import com.zm.colameet.utils.MyLog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered in IMManager.init. Every message, offline or not, is posted on the default EventBus
 * wrapped in a MessageInfoEven, and left and hasPackage are not used.
 */
public class MyReceiveMessageListener extends RongIMClient.OnReceiveMessageWrapperListener {

    /**
     * 接收消息的监听器，将消息通过 EventBus 发出
     *
     * @param message 接收到的消息实体。
     * @param left        剩余未拉取消息数目。
     * @param offline     是否是离线消息。
     * @param hasPackage  是否是包含多条消息。
     * @return 总是返回 false
     */
    @Override
    public boolean onReceived(final Message message, int left,boolean offline, boolean hasPackage) {

        MyLog.d("yang","消息来了=="+message.toString());
        EventBus.getDefault().post(new MessageInfoEven(message));
        return false;
    }
}
