// Stand-in for RongCloud IMLib's MessageContent (SDK not served): base of every message body. A subclass
// carries @MessageTag, encodes itself to bytes (JSON in UTF-8 by convention) with encode(), and declares a
// public (byte[]) constructor that the client uses to decode bodies received from the server.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * The stub holds only the destruct time. The SDK's MessageContent also carries the sender's
 * UserInfo and mention data.
 */
public abstract class MessageContent implements Parcelable {
    private long destructTime;

    public MessageContent() {
    }

    public abstract byte[] encode();

    /** Burn-after-reading time in seconds; 0 for none. */
    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
