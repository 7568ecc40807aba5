/*
 * Text helpers. One joins two strings into a SpannableString with a separate color and dp size for
 * each part. The other treats null, blank and common null-literal strings as absent.
 */
package com.zm.colameet.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
    /**
     * Example: text1 "12" and text2 "km" give "12km", with size1 and color1 on range [0,2) and
     * size2 and color2 on range [2,4).
     */
    public static SpannableString getString(String text1,String text2,int size1,int color1,int size2,int color2){

        String color_str = text1+text2;
        SpannableString spannableString = new SpannableString(color_str);
        try {
            // A color1 of 0 leaves the first part in the view's own text color. color2 has no such
            // check and is always applied.
            if (color1!=0)
                spannableString.setSpan(new ForegroundColorSpan(color1), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes size1 and size2 density-independent pixels rather than raw
            // pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(size1, true), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color2), text1.length(), color_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(size2, true), text1.length(), color_str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        }catch (Exception e){

        }

        // Any exception while setting spans is swallowed, so the string comes back with only the
        // spans applied before the failure.
        return spannableString;

    }
    public static boolean checkIsNotNull(String str){
        if (str == null) {
            return false;
        } else {
            // The null-literal checks compare the untrimmed text exactly, so " null " returns true
            // while "   " returns false through the trim check.
            if (str.isEmpty() || str.trim().length() == 0 || str.equals("null")
                    || str.equals("(null)") || str.equals("<null>")) {
                return false;
            }
        }
        return true;
    }
}
