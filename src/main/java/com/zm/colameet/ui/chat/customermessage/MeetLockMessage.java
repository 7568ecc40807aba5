/*
 * Custom RongIM message content holding a single text. It travels as JSON with a "content" key,
 * written by encode and read by the byte[] constructor. Within the process it is parcelled through
 * writeToParcel and CREATOR. Its tag flags make it persisted and counted toward unread messages.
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
 * 加锁消息: the sender sees the text, a non-VIP receiver sees a lock tip (MeetLockProvider).
 */
@MessageTag(value = "KLY:lock", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MeetLockMessage extends MessageContent {

    private String content;

    public MeetLockMessage() {
    }

    /**
     * No check is made on content; a null value produces an empty JSON object from encode.
     */
    public static MeetLockMessage obtain(String content) {
        MeetLockMessage model = new MeetLockMessage();
        model.content = content;
        return model;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public MeetLockMessage(Parcel in) {
        // Reads the one value that writeToParcel writes.
        setContent(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Decodes the JSON from encode(). A missing "content" key leaves the field null.
     */
    public MeetLockMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Must use the same charset as encode. A malformed body is only logged and leaves
            // content null.
            jsonStr = new String(data, "UTF-8");
            MyLog.d("yang", "jsonStr==" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            setContent(jsonObj.getString("content"));
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());

        } catch (UnsupportedEncodingException e1) {

        }

    }

    @Override
    public byte[] encode() {
        // The key must match the one the byte[] constructor reads. A null content is omitted.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", this.content);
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 写入接口，函数的作用就是把类中的成员变量按照一定的规则写入到Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
    }

    /**
     * Rebuilds the message through the Parcel constructor.
     */
    public static final Creator<MeetLockMessage> CREATOR = new Creator<MeetLockMessage>() {
        @Override
        public MeetLockMessage createFromParcel(Parcel source) {
            return new MeetLockMessage(source);
        }

        @Override
        public MeetLockMessage[] newArray(int size) {
            return new MeetLockMessage[size];
        }
    };
}
