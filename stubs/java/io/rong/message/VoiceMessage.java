// Stand-in for RongCloud IMLib's VoiceMessage (SDK not served): object name "RC:VcMsg", body
// {"uri", "duration" (seconds)}. RongIMClient uploads the sender's file before sending; uri then is its
// remote address.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("uri", null);
            uri = u == null ? null : Uri.parse(u);
            duration = json.optInt("duration");
        } catch (JSONException ignored) {
        }
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    /**
     * This writes the voice file's address under "uri". The SDK's VoiceMessage instead carries the
     * audio itself, base64-encoded in "content", and uploads no file.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (uri != null) {
                json.put("uri", uri.toString());
            }
            json.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
