// Stand-in for RongCloud IMKit's AndroidEmoji (SDK not served): the kit's emoji are plain Unicode
// characters, which TextViews draw themselves, so there is nothing to replace in the text.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {
    public static Spannable ensure(Spannable spannable) {
        // Returns the text unchanged in this stub, unlike IMKit, whose version turns emoji
        // characters into image spans.
        return spannable;
    }
}
