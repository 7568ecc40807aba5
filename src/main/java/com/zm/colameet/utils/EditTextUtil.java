/*
 * Static helpers for input fields: toggling password visibility, swapping a label for an editor,
 * reading trimmed or filtered text, and deciding from a touch position whether to hide the
 * keyboard. isNull and toRegularExpression rely on replace(String), which turns empty text into
 * "". One static flag holds the password state for every field the toggle is used on.
 */
package com.zm.colameet.utils;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class EditTextUtil {

    /**
     * Shared by all callers, so toggling one password field flips the state the next field will
     * see; the first call anywhere shows plain text.
     */
    private static boolean isHidden = true;// 是否隐藏密码

    /**
     * 显示隐藏密码事件
     */
    public static void showPassword(EditText etPsw, ImageButton mShowPwd, Context context, String text) {

        // The toggle runs only when the field holds non-whitespace text; an empty or blank field
        // just shows the given message as a toast.
        if (!isNull(etPsw)) {
            if (isHidden) {// 显示状态
                etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mShowPwd.setSelected(true);
            } else {// 隐藏状态
                etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mShowPwd.setSelected(false);
            }
            isHidden = !isHidden;// 取反
            etPsw.postInvalidate();
            // 切换后光标置后
            CharSequence text2 = etPsw.getText();
            if (text2 instanceof Spannable) {
                Spannable spanText = (Spannable) text2;
                Selection.setSelection(spanText, text2.length());
            }
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * With edit true, the label hides, the editor shows and takes focus, and toggleSoftInput flips
     * the keyboard, so an already open keyboard can close. With false, only the visibility swaps
     * back.
     */
    public static void editTvNEt(boolean edit, TextView textView, EditText editText) {
        if (edit){
            textView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService( android.content.Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            textView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否为空
     * @return true 为空<br/>false 不为空
     */
    public static boolean isNull(EditText et) {
        // Trims first, so text made only of spaces counts as empty; a null EditText throws.
        return TextUtils.isEmpty(replace(et.getText().toString().trim()));
    }

    /**
     * 过滤字符串
     *
     * @return
     */
    public static String toRegularExpression(EditText et, String regEx) {

        if (et == null || TextUtils.isEmpty(regEx)) {
            return "";
        } else {
            String text = replace(et.getText().toString());
            // Every match of regEx is removed from the untrimmed text; for example, regEx "[^0-9]"
            // turns "a1b2" into "12".
            text = text.replaceAll(regEx, "");
            return text;
        }

    }

    public static String replace(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return "";
        }
    }

    public static String replace(EditText et) {
        String text = et.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            return text;
        } else {
            return "";
        }
    }


    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            Log.e("status1ID", "我操i");
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);//获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // returns true; a null or non-EditText view gives false.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    public static boolean isShouldHideInput2(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            Log.e("status1ID", "我操i");
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);//获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.e("status1ID", event.getY()+"我操i"+top+"======"+bottom);
            // Only the vertical position counts: the result is true when the touch Y is at or
            // above the view's top edge, whatever X is.
            return !(event.getY() > top );
        }
        return false;
    }

}
