// Stand-in for RongCloud's SightMessage (SDK not served): short video, object name "RC:SightMsg", body
// {"sightUrl", "duration" (seconds), "destructTime"}. RongIMClient uploads the sender's file before sending;
// sightUrl is its remote address.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private int duration;

    public SightMessage() {
    }

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("sightUrl", null);
            mediaUrl = u == null ? null : Uri.parse(u);
            duration = json.optInt("duration");
            setDestructTime(json.optLong("destructTime"));
        } catch (JSONException ignored) {
        }
    }

    public static SightMessage obtain(Uri localUri, int duration) {
        SightMessage message = new SightMessage();
        message.localPath = localUri;
        message.duration = duration;
        return message;
    }

    /**
     * No thumbnail or file size is written. The SDK's SightMessage also sends a base64 thumbnail
     * in "content" and the file's size.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            Uri sight = mediaUrl != null ? mediaUrl : localPath;
            if (sight != null) {
                json.put("sightUrl", sight.toString());
            }
            json.put("duration", duration);
            if (getDestructTime() > 0) {
                json.put("destructTime", getDestructTime());
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
