/*
 * Custom IM message content registered under the tag "KLY:giftReceived", stored and counted as
 * unread, that carries a claimed gift record as five strings. It has two encodings that must stay
 * in step with each other. encode and the byte[] constructor use a UTF-8 JSON object with the keys
 * fromUserId, toUserId, recordId, audit and number. writeToParcel and the Parcel constructor,
 * reached through CREATOR, move the same fields in one fixed order. MeetSendGiftProvider builds
 * instances with obtain after an accept.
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
 * 收到礼物已领取消息
 */
@MessageTag(value = "KLY:giftReceived", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MeetReceiverGiftMessage extends MessageContent {

    /**
     * All five values are kept as strings exactly as received, number included, so no numeric
     * parsing happens here.
     */
    private String fromUserId;
    private String toUserId;
    private String audit;
    private String number;
    private String recordId;

    /**
     * The no-argument constructor leaves every field null; obtain and the two decoding
     * constructors fill them.
     */
    public MeetReceiverGiftMessage() {
    }

    /**
     * The arguments come in the order from, to, recordId, audit, number, with recordId before
     * audit. MeetSendGiftProvider passes them in that order, with the accepting user as
     * fromUserId.
     */
    public static MeetReceiverGiftMessage obtain(String fromUserId, String toUserId, String recordId, String audit, String number) {
        MeetReceiverGiftMessage model = new MeetReceiverGiftMessage();
        model.fromUserId = fromUserId;
        model.toUserId = toUserId;
        model.recordId = recordId;
        model.audit = audit;
        model.number = number;
        return model;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public MeetReceiverGiftMessage(Parcel in) {
        // The reads must run in the same order as the writes in writeToParcel (from, to, record,
        // audit, number); a change on one side only would put values into the wrong fields.
        setFromUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setRecordId(ParcelUtils.readFromParcel(in));
        setAudit(ParcelUtils.readFromParcel(in));
        setNumber(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the message from the wire bytes. getString throws on a missing key, so the fields set
     * before that key keep their values and the later ones stay null. For example, a payload
     * without "audit" yields fromUserId, toUserId and recordId, with audit and number null.
     */
    public MeetReceiverGiftMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            MyLog.d("yang", "jsonStr==" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            setFromUserId(jsonObj.getString("fromUserId"));
            setToUserId(jsonObj.getString("toUserId"));
            setRecordId(jsonObj.getString("recordId"));
            setAudit(jsonObj.getString("audit"));
            setNumber(jsonObj.getString("number"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

        } catch (UnsupportedEncodingException e1) {

        }

    }

    @Override
    public byte[] encode() {
        // Field order in the JSON does not matter to the decoder, which looks up each value by its
        // key.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fromUserId", this.fromUserId);
            jsonObj.put("toUserId", this.toUserId);
            jsonObj.put("recordId", this.recordId);
            jsonObj.put("audit", this.audit);
            jsonObj.put("number", this.number);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // Encodes as UTF-8 to match the charset the byte[] constructor decodes with.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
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

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 写入接口，函数的作用就是把类中的成员变量按照一定的规则写入到Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order the Parcel constructor depends on.
        ParcelUtils.writeToParcel(dest, this.fromUserId);
        ParcelUtils.writeToParcel(dest, this.toUserId);
        ParcelUtils.writeToParcel(dest, this.recordId);
        ParcelUtils.writeToParcel(dest, this.audit);
        ParcelUtils.writeToParcel(dest, this.number);
    }

    /**
     * Android calls this to rebuild the message when it crosses a Parcel boundary, delegating to
     * the Parcel constructor.
     */
    public static final Creator<MeetReceiverGiftMessage> CREATOR = new Creator<MeetReceiverGiftMessage>() {
        @Override
        public MeetReceiverGiftMessage createFromParcel(Parcel source) {
            return new MeetReceiverGiftMessage(source);
        }

        @Override
        public MeetReceiverGiftMessage[] newArray(int size) {
            return new MeetReceiverGiftMessage[size];
        }
    };
}
