/*
 * Caps an input field at mMax characters, counting the text that remains after the edit. It shows
 * a toast only when no room is left at all.
 */
package com.zm.colameet.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class MyLengthFilter implements InputFilter {
  
    private final int mMax;
  
    private Context context;
    public MyLengthFilter(int max,Context context) {
        mMax = max;
        this.context=context;
    }
  
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            PhoneUtils.showCustomToast(context,"字数限制在"+mMax+"个字以内");
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // Turns the remaining room into an end index: with max 10, 8 characters kept and 5
            // typed, keep is 2, so the first 2 come back. A cut that would split a surrogate pair
            // drops the high half.
            keep += start;
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
  
    public int getMax() {
        return mMax;
    }
}
