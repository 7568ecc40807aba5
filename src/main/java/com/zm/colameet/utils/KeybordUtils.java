/*
 * Opens and closes the soft keyboard for an EditText through InputMethodManager. It also offers
 * two ways to judge whether the keyboard is showing: one from focus state, one from the window's
 * visible height.
 */
package com.zm.colameet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//用来控制键盘的工具类
public class KeybordUtils {

	/**
	 * 打开键盘
	 *
	 * @param mEditText
	 *            输入框
	 * @param mContext
	 *            上下文
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

	}
	/**
	 * 关闭键盘
	 *
	 * @param mEditText
	 *            输入框
	 * @param mContext
	 *            上下文
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

	}
	/**
	 * Returns true only when the decor view exists, the input manager is active and the window has
	 * a focused view. It checks focus, not how much screen the keyboard takes.
	 */
	public static boolean isSoftInputShow(Activity activity) {
		// 判断view是否为空
		View view = activity.getWindow().peekDecorView();
		if (view == null) {
			return false;
		}
		InputMethodManager inputmanger = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(!inputmanger.isActive()){
			return false;
		}
		return activity.getWindow().getCurrentFocus() != null;
	}

	public static boolean isSoftShowing(Activity activity) {
		//获取当前屏幕的尺寸
		int screenHeight = activity.getWindow().getDecorView().getHeight();

		//获取当前屏幕的可视区域的尺寸
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int visibleHeight=rect.bottom;

		// The threshold is two thirds of the decor height: with an 1800-pixel decor, a visible
		// bottom of 1000 gives true and 1700 gives false.
		if (screenHeight*2/3 > visibleHeight){
			return true;
		}else {
			return false;
		}
	}
}
