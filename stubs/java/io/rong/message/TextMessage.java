// Stand-in for RongCloud IMLib's TextMessage (SDK not served): plain text, object name "RC:TxtMsg", body
// {"content": text, "extra": ...} in UTF-8 JSON.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content = json.optString("content", "");
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (JSONException e) {
            content = "";
        }
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    @Override
    public byte[] encode() {
        // Writes only content and extra. The SDK's TextMessage also writes the sender's user info
        // and the mention info when they are set.
        JSONObject json = new JSONObject();
        try {
            json.put("content", content == null ? "" : content);
            if (extra != null) {
                json.put("extra", extra);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public String toString() {
        return "TextMessage{content='" + content + "'}";
    }
}
