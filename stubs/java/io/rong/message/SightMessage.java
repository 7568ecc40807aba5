// Stand-in for RongCloud's SightMessage (SDK not served): short video, object name "RC:SightMsg", body
// {"sightUrl", "duration" (seconds), "destructTime"}. No upload service: the URI is the sender's file.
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
    private int duration;

    public SightMessage() {
    }

    public SightMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String u = json.optString("sightUrl", null);
            localPath = u == null ? null : Uri.parse(u);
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

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (localPath != null) {
                json.put("sightUrl", localPath.toString());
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

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
