// Stand-in for RongCloud IMLib's ImageMessage (SDK not served): object name "RC:ImgMsg". RongIMClient uploads
// the local image before sending; the body carries the remote address ({"imageUri"}).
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
    private Uri remoteUri;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String image = json.optString("imageUri", null);
            remoteUri = image == null ? null : Uri.parse(image);
            thumUri = remoteUri;
        } catch (JSONException ignored) {
        }
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    /**
     * Only "imageUri" is written. The SDK's ImageMessage also sends a base64 thumbnail in
     * "content", and the stub's decoding constructor likewise takes the thumbnail from the remote
     * address.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            Uri image = remoteUri != null ? remoteUri : localUri;
            if (image != null) {
                json.put("imageUri", image.toString());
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

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
