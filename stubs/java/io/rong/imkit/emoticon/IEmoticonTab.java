// Stand-in for RongCloud IMKit's IEmoticonTab (SDK not served): one tab of the input bar's emoticon panel.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {
    /** Icon of the tab; may be null. */
    Drawable obtainTabDrawable(Context context);

    /** The tab's content view. */
    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
