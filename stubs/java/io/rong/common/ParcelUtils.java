// Stand-in for RongCloud IMLib's io.rong.common.ParcelUtils (SDK not served): null-safe String read/write
// on a Parcel, as the app's MessageContent classes use it in writeToParcel and their (Parcel) constructors.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    /** Writes a presence flag, then the string, so null survives the round trip. */
    public static void writeToParcel(Parcel out, String value) {
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }
}
