/*
 * Blocks emoji input in an AppCompatEditText by adding one InputFilter after whatever filters the
 * view already has. Every constructor calls addEmojiFilter after super, so filters already applied
 * from XML during super construction are kept. On each edit the filter walks the inserted text one
 * code point at a time and asks isEmoji about each one. It returns null to accept the text as
 * typed, or a copy with the emoji removed.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText for account, password and amount fields: emoji cannot be typed or pasted into it.
 * The emoji filter is added next to any filters from XML (e.g. android:maxLength).
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        // Copying the current array and appending to it keeps earlier filters, such as a length
        // limit, in force; passing only the new filter to setFilters would drop them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    /**
     * Supplementary code points (above 0xFFFF) count as emoji when their general category is other
     * symbol, modifier symbol or unassigned. BMP code points only match the fixed values below, so
     * for example 0x2605 is dropped while 0x41 ('A') is kept.
     */
    static boolean isEmoji(int codePoint) {
        if (codePoint > 0xFFFF) {
            int type = Character.getType(codePoint);
            return type == Character.OTHER_SYMBOL || type == Character.MODIFIER_SYMBOL
                    || type == Character.UNASSIGNED;
        }
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) // misc symbols, dingbats
                || codePoint == 0x200D                          // zero-width joiner
                || codePoint == 0xFE0F                          // emoji presentation selector
                || codePoint == 0x20E3;                         // keycap
    }

    /**
     * Drops emoji from the inserted text and keeps everything else.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept stays null until the first emoji is seen, so text without emoji allocates
            // nothing and the method returns null.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // codePointAt joins a surrogate pair into one code point and charCount gives 1 or
                // 2, so i always lands on a code point boundary. Example: 'a', a two-char emoji,
                // 'b' with start 0 and end 4: i=0 passes 'a', i=1 reads the pair and creates
                // kept="a", i=3 appends 'b', and the result is "ab".
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        // On the first emoji, all text before it is copied at once; after that,
                        // non-emoji code points are appended one at a time.
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + len);
                }
                i += len;
            }
            // null keeps the source unchanged.
            return kept;
        }
    }
}
