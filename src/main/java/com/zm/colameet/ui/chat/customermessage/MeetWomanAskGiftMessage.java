/*
 * Custom RongIM message content for a gift request that waits for the other side's answer. It
 * carries the two user ids and the id of the request record. The JSON form (encode and the byte[]
 * constructor) and the Parcel form (writeToParcel, the Parcel constructor and CREATOR) must list
 * the same three fields. Its tag flags make it persisted and counted, so it stays in history and
 * raises the unread count.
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
 * 女用户索要礼物，待对方同意
 */
@MessageTag(value = "KLY:giftAskToWaitAudit", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MeetWomanAskGiftMessage extends MessageContent {

    /**
     * fromUserId and toUserId are the from_uid and to_uid of the gift/womanask record; recordId is
     * that record's id (the giftAskId the provider sends back to the server).
     */
    private String fromUserId;
    private String toUserId;
    private String recordId;

    /**
     * Leaves all ids null; the other constructors fill them in.
     */
    public MeetWomanAskGiftMessage() {
    }

    /**
     * Assigns the ids without checks; any that are null are left out of the encoded JSON.
     */
    public static MeetWomanAskGiftMessage obtain(String fromUserId, String toUserId, String recordId) {
        MeetWomanAskGiftMessage model = new MeetWomanAskGiftMessage();
        model.fromUserId = fromUserId;
        model.toUserId = toUserId;
        model.recordId = recordId;
        return model;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public MeetWomanAskGiftMessage(Parcel in) {
        // Read order must match writeToParcel: fromUserId, toUserId, recordId.
        setFromUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setRecordId(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Decodes the JSON from encode(). All three keys are required, and a missing key leaves it and
     * all later fields null.
     */
    public MeetWomanAskGiftMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Uses the same charset as encode. A body that is not JSON is only logged, and all
            // three ids stay null.
            jsonStr = new String(data, "UTF-8");
            // Logs the whole decoded body under the tag "yang".
            MyLog.d("yang", "jsonStr==" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            setFromUserId(jsonObj.getString("fromUserId"));
            setToUserId(jsonObj.getString("toUserId"));
            setRecordId(jsonObj.getString("recordId"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

        } catch (UnsupportedEncodingException e1) {

        }

    }

    @Override
    public byte[] encode() {
        // Keys must stay in step with the byte[] constructor. A null field is omitted by put.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fromUserId", this.fromUserId);
            jsonObj.put("toUserId", this.toUserId);
            jsonObj.put("recordId", this.recordId);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // The bytes are UTF-8 to match the decoding in the byte[] constructor.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported.
        return null;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * 写入接口，函数的作用就是把类中的成员变量按照一定的规则写入到Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this in the same order as the Parcel constructor reads.
        ParcelUtils.writeToParcel(dest, this.fromUserId);
        ParcelUtils.writeToParcel(dest, this.toUserId);
        ParcelUtils.writeToParcel(dest, this.recordId);
    }

    /**
     * Rebuilds the message through the Parcel constructor, which reads fields in writeToParcel's
     * order.
     */
    public static final Creator<MeetWomanAskGiftMessage> CREATOR = new Creator<MeetWomanAskGiftMessage>() {
        @Override
        public MeetWomanAskGiftMessage createFromParcel(Parcel source) {
            return new MeetWomanAskGiftMessage(source);
        }

        @Override
        public MeetWomanAskGiftMessage[] newArray(int size) {
            return new MeetWomanAskGiftMessage[size];
        }
    };
}
