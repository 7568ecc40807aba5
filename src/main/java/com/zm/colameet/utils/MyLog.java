/*
 * Wraps android.util.Log at five levels, each with a default "LogUtil" tag, and writes long
 * messages in pieces of at most 2000 characters. Output depends on isPrintLog, which starts false
 * and is never changed in this class, so as shown every call returns without writing.
 */
package com.zm.colameet.utils;

import android.util.Log;

public final class MyLog {
    private static final int LOG_MAXLENGTH = 2000;
    /**
     * Checked first in each tagged method; while it is false the content is never read, so null
     * content causes no error.
     */
    private static boolean isPrintLog=false;

    public static void v(String content) {
        v("LogUtil", content);
    }

    /**
     * With isPrintLog true, null content throws a NullPointerException at content.length().
     */
    public static void v(String tag, String content) {
        if(isPrintLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // The piece index is appended to the tag, so 4500 characters log as tag0 (0–2000),
            // tag1 (2000–4000) and tag2 (4000–4500). At most 100 pieces are written, so text
            // beyond 200,000 characters is dropped, and empty content still logs one empty piece.
            for (int i = 0; i < 100; i++) {
                // 剩余的字符串如果小于最大长度，则直接打印  
                if (strLength <= end) {
                    Log.v(tag + i, content.substring(start, strLength));
                    break;
                }
                // 剩余字符串大于最大长度，截取最大长度打印  
                Log.v(tag + i, content.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }
    }

    public static void d(String content) {
        d("LogUtil", content);
    }

    /**
     * Splits the same way as v(tag, content), written through Log.d. Each level repeats this loop,
     * so a change to the piece size or the 100-piece limit must be made in all five.
     */
    public static void d(String tag, String content) {
        if(isPrintLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                // 剩余的字符串如果小于最大长度，则直接打印  
                if (strLength <= end) {
                    Log.d(tag + i, content.substring(start, strLength));
                    break;
                }
                // 剩余字符串大于最大长度，截取最大长度打印  
                Log.d(tag + i, content.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }
    }

    public static void i(String content) {
        i("LogUtil", content);
    }

    public static void i(String tag, String content) {
        if(isPrintLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100 ; i++) {
                // 剩余的字符串如果小于最大长度，则直接打印  
                if (strLength <= end) {
                    Log.i(tag + i, content.substring(start, strLength));
                    break;
                }
                // 剩余字符串大于最大长度，截取最大长度打印  
                Log.i(tag + i, content.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }
    }

    public static void w(String content) {
        w("LogUtil", content);
    }

    public static void w(String tag, String content) {
        if(isPrintLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                // 剩余的字符串如果小于最大长度，则直接打印  
                if (strLength <= end) {
                    Log.w(tag + i, content.substring(start, strLength));
                    break;
                }
                // 剩余字符串大于最大长度，截取最大长度打印  
                Log.w(tag + i, content.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }
    }

    public static void e(String content) {
        e("LogUtil", content);
    }

    /**
     * Error level, with the same splitting, the same 100-piece limit and the same numbered tags.
     */
    public static void e(String tag, String content) {
        if(isPrintLog) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                // 剩余的字符串如果小于最大长度，则直接打印  
                if (strLength <= end) {
                    Log.e(tag + i, content.substring(start, strLength));
                    break;
                }
                // 剩余字符串大于最大长度，截取最大长度打印  
                Log.e(tag + i, content.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }
    }

}
