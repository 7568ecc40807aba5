/*
 * Custom RongIM message content for a profile card: two user ids plus name, age, address, job and
 * head strings. The JSON form (encode and the byte[] constructor) and the Parcel form
 * (writeToParcel, the Parcel constructor and CREATOR) must carry the same seven fields in step.
 * Its tag is persisted only, so unlike the other custom messages it does not raise the unread
 * count. All values are kept as strings, including age.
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
 * 功能描述: 个人名片消息
 */
@MessageTag(value = "KLY:personCard", flag = MessageTag.ISPERSISTED)
public class PersonCardMessage extends MessageContent {

    /**
     * Only persisted, not counted: the card is inserted locally into an open conversation (as an
     * incoming message from the user it describes) and deleted again when that screen closes.
     * fromUserId is the user on the card, toUserId the one who sees it.
     */
    private String fromUserId;
    private String toUserId;
    private String name;
    private String age;
    /**
     * The JSON key is spelled the same way ("adress") in encode and in the byte[] constructor, so
     * the field and both keys have to change together.
     */
    private String adress;
    private String job;
    private String head;

    /**
     * Leaves every field null; obtain or the decoding constructors fill them in.
     */
    public PersonCardMessage() {
    }

    /**
     * Takes seven strings in the same order as the fields are declared; swapping two arguments
     * silently swaps the card's values.
     */
    public static PersonCardMessage obtain(String fromUserId, String toUserId, String name, String age, String adress, String job, String head) {
        PersonCardMessage model = new PersonCardMessage();
        model.fromUserId = fromUserId;
        model.toUserId = toUserId;
        model.name = name;
        model.age = age;
        model.adress = adress;
        model.job = job;
        model.head = head;
        return model;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public PersonCardMessage(Parcel in) {
        // Read order must match writeToParcel.
        setFromUserId(ParcelUtils.readFromParcel(in));
        setToUserId(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setAge(ParcelUtils.readFromParcel(in));
        setAdress(ParcelUtils.readFromParcel(in));
        setJob(ParcelUtils.readFromParcel(in));
        setHead(ParcelUtils.readFromParcel(in));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Decodes the JSON from encode(). The two ids are required; the profile fields may be missing
     * (a null field is dropped by encode) and then stay null.
     */
    public PersonCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            // Uses the same charset as encode. A body that is not JSON is only logged, and every
            // field stays null.
            jsonStr = new String(data, "UTF-8");
            MyLog.d("yang", "jsonStr==" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // getString throws if either id is missing. That jumps to the catch, so the profile
            // fields after it stay null even if they are present.
            setFromUserId(jsonObj.getString("fromUserId"));
            setToUserId(jsonObj.getString("toUserId"));
            // With null as the fallback, a missing key gives null rather than an empty string.
            // This matches encode, which leaves null fields out.
            setName(jsonObj.optString("name", null));
            setAge(jsonObj.optString("age", null));
            setAdress(jsonObj.optString("adress", null));
            setJob(jsonObj.optString("job", null));
            setHead(jsonObj.optString("head", null));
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
            jsonObj.put("name", this.name);
            jsonObj.put("age", this.age);
            jsonObj.put("adress", this.adress);
            jsonObj.put("job", this.job);
            jsonObj.put("head", this.head);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * 写入接口，函数的作用就是把类中的成员变量按照一定的规则写入到Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this in the same order as the Parcel constructor reads.
        ParcelUtils.writeToParcel(dest, this.fromUserId);
        ParcelUtils.writeToParcel(dest, this.toUserId);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.age);
        ParcelUtils.writeToParcel(dest, this.adress);
        ParcelUtils.writeToParcel(dest, this.job);
        ParcelUtils.writeToParcel(dest, this.head);
    }

    /**
     * Rebuilds the card through the Parcel constructor, which reads seven values in
     * writeToParcel's order.
     */
    public static final Creator<PersonCardMessage> CREATOR = new Creator<PersonCardMessage>() {
        @Override
        public PersonCardMessage createFromParcel(Parcel source) {
            return new PersonCardMessage(source);
        }

        @Override
        public PersonCardMessage[] newArray(int size) {
            return new PersonCardMessage[size];
        }
    };
}
