// Stand-in for RongCloud IMLib's ImageMessage (SDK not served): object name "RC:ImgMsg". There is no upload
// service behind the stand-in, so the body carries the image's URI as the sender saw it
// ({"imageUri", "thumbUri"}).
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String image = json.optString("imageUri", null);
            String thumb = json.optString("thumbUri", null);
            localUri = image == null ? null : Uri.parse(image);
            thumUri = thumb == null ? localUri : Uri.parse(thumb);
        } catch (JSONException ignored) {
        }
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (localUri != null) {
                json.put("imageUri", localUri.toString());
            }
            if (thumUri != null) {
                json.put("thumbUri", thumUri.toString());
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
