/*
 * Butter Knife binding that finds the tab layout and pager in the activity's view tree and stores
 * them in its fields, failing at once if either id is absent. unbind clears both fields and throws
 * if it is called a second time.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zm.colameet.R;

public class MyMeetActivity_ViewBinding implements Unbinder {
  private MyMeetActivity target;

  @UiThread
  public MyMeetActivity_ViewBinding(MyMeetActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // content the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMeetActivity_ViewBinding(MyMeetActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMeetActivity target = this.target;
    // Clearing target before the fields makes a repeat unbind fail here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
