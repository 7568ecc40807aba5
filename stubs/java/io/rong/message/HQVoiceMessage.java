// Stand-in for RongCloud IMLib's HQVoiceMessage (SDK not served): high-quality voice, object name
// "RC:HQVCMsg", body {"fileUrl", "duration" (seconds)}.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's HQVoiceMessage extends MediaMessageContent and keeps local and remote URIs apart. This
 * stub extends MessageContent and holds a single fileUrl for both.
 */
@MessageTag(value = "RC:HQVCMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HQVoiceMessage extends MessageContent {
    private Uri fileUrl;
    private int duration;

    public HQVoiceMessage() {
    }

    public HQVoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("fileUrl", null);
            fileUrl = u == null ? null : Uri.parse(u);
            duration = json.optInt("duration");
        } catch (JSONException ignored) {
        }
    }

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage message = new HQVoiceMessage();
        message.fileUrl = localUri;
        message.duration = duration;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (fileUrl != null) {
                json.put("fileUrl", fileUrl.toString());
            }
            json.put("duration", duration);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
