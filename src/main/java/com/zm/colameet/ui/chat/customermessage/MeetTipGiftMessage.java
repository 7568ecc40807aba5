/*
 * Carries a chat tip with two texts, one for the sending side and one for the receiving side, plus
 * the sending user's id, and converts it to and from the two forms the messaging SDK uses. encode
 * writes a JSON object with the keys sendTip, receiverTip and fromUserId as UTF-8 bytes, and the
 * byte[] constructor reads the same keys back, so the key names in both places must stay in step.
 * Note that the sendId field travels under the key fromUserId. The Parcel constructor reads the
 * three strings in the order writeToParcel writes them, and CREATOR sends parcel rebuilding to
 * that constructor.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.os.Parcel;
import android.util.Log;

import com.zm.colameet.utils.MyLog;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 自定义tip
 */
@MessageTag(value = "KLY:Tip", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MeetTipGiftMessage extends MessageContent {
    private String sendTip;
    private String receiverTip;
    private String sendId;

    public MeetTipGiftMessage() {
    }

    /**
     * Factory used by senders; it sets the fields directly, bypassing the setters.
     */
    public static MeetTipGiftMessage obtain(String sendTip, String receiverTip, String sendId) {
        MeetTipGiftMessage model = new MeetTipGiftMessage();
        model.sendTip = sendTip;
        model.receiverTip = receiverTip;
        model.sendId = sendId;
        Log.i("ss", "aaa");
        return model;

    }

    /**
     * getString throws when a key is absent, so every field read after a missing key stays null;
     * the exception is only logged and the object is still built. For example, JSON with sendTip
     * and receiverTip but no fromUserId leaves sendId null, which MeetTipGiftProvider's summary
     * then answers with its generic text.
     */
    public MeetTipGiftMessage(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            MyLog.d("yang", "jsonStr==" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setSendTip(jsonObj.getString("sendTip"));
            this.setReceiverTip(jsonObj.getString("receiverTip"));
            this.setSendId(jsonObj.getString("fromUserId"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        } catch (UnsupportedEncodingException e1) {

        }
    }

    /**
     * The read order must match writeToParcel exactly (sendTip, receiverTip, sendId), since a
     * parcel holds no field names.
     */
    public MeetTipGiftMessage(Parcel in) {
        this.setSendTip(ParcelUtils.readFromParcel(in));
        this.setReceiverTip(ParcelUtils.readFromParcel(in));
        this.setSendId(ParcelUtils.readFromParcel(in));
    }

    public static final Creator<MeetTipGiftMessage> CREATOR = new Creator<MeetTipGiftMessage>() {

        @Override
        public MeetTipGiftMessage createFromParcel(Parcel source) {
            return new MeetTipGiftMessage(source);
        }

        @Override
        public MeetTipGiftMessage[] newArray(int size) {
            return new MeetTipGiftMessage[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sendTip);
        ParcelUtils.writeToParcel(dest, receiverTip);
        ParcelUtils.writeToParcel(dest, sendId);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 将消息属性封装成json数据，并转化成byte数组返回。
     *
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field is not written as a key here, because JSONObject.put with a null value
            // removes the mapping; decoding then stops at that key.
            jsonObj.put("sendTip", sendTip);
            jsonObj.put("receiverTip", receiverTip);
            jsonObj.put("fromUserId", sendId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the UTF-8 charset lookup fails.
        return null;
    }

    public String getSendTip() {
        return sendTip;
    }

    public void setSendTip(String sendTip) {
        this.sendTip = sendTip;
    }

    public String getReceiverTip() {
        return receiverTip;
    }

    public void setReceiverTip(String receiverTip) {
        this.receiverTip = receiverTip;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }
}
