/*
 * Keeps the library image plugin's behavior and only replaces its icon with a local selector
 * drawable and its title with a fixed label.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zm.colameet.R;

import io.rong.imkit.plugin.ImagePlugin;

public class IMImagePlugin extends ImagePlugin{
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.selector_img_bg);
    }

    @Override
    public String obtainTitle(Context context) {
        return "发送图片";
    }
}
