/*
 * Checks each edit of the field by building the text the edit would leave and testing it against
 * the digit, length, leading-zero and maximum rules. Returning null accepts the edit unchanged;
 * returning "" or the deleted text undoes it.
 */
package com.zm.colameet.views;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the height field (cm): digits only, no leading zero, at most 3 digits and a
 * value of at most 250. An edit that breaks a rule is refused as a whole.
 */
public class EditInputFilter implements InputFilter {
    /** Largest height that can be typed, in cm. */
    private static final int MAX_VALUE = 250;

    public EditInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String inserted = source.subSequence(start, end).toString();
        for (int i = 0; i < inserted.length(); i++) {
            char c = inserted.charAt(i);
            if (c < '0' || c > '9') {
                return "";
            }
        }
        // Worked example: with "25" in the field, typing "1" at the end gives "251", which exceeds
        // 250 and is refused with "". Deleting the "1" of "105" gives "05", which has a leading
        // zero, so "1" is returned and the text stays "105".
        String result = dest.subSequence(0, dstart) + inserted + dest.subSequence(dend, dest.length());
        // Clearing the field completely is always allowed.
        if (result.isEmpty()) {
            return null;
        }
        if (result.length() > 3 || result.charAt(0) == '0') {
            // Refuse the insertion; a deletion (empty insert) that would leave a leading zero is
            // refused by keeping the deleted text.
            return inserted.isEmpty() ? dest.subSequence(dstart, dend) : "";
        }
        // At most 3 digits reach this point, so parseInt cannot overflow or meet a sign.
        if (Integer.parseInt(result) > MAX_VALUE) {
            return inserted.isEmpty() ? dest.subSequence(dstart, dend) : "";
        }
        return null;
    }
}
