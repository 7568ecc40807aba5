// Stand-in for RongCloud IMLib's RecallNotificationMessage (SDK not served): the notice left in place of a
// recalled message, object name "RC:RcNtf", body {"operatorId"}.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    /**
     * Only the operator id is kept. The SDK's RecallNotificationMessage also records things such
     * as the recall time and the recalled message's object name.
     */
    private String operatorId;

    public RecallNotificationMessage() {
    }

    public RecallNotificationMessage(byte[] data) {
        try {
            operatorId = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("operatorId", null);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (operatorId != null) {
                json.put("operatorId", operatorId);
            }
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
