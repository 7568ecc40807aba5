/*
 * Connects ImagePagerUtilActivity2's view fields and back-button handler to the inflated layout,
 * and undoes both in unbind. The one-argument constructor searches the window's decor view.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class ImagePagerUtilActivity2_ViewBinding implements Unbinder {
	private ImagePagerUtilActivity2 target;
	private View view7f09015a;

	public ImagePagerUtilActivity2_ViewBinding(ImagePagerUtilActivity2 target) {
		this(target, target.getWindow().getDecorView());
	}

	public ImagePagerUtilActivity2_ViewBinding(final ImagePagerUtilActivity2 target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing or the view has another type, so the layout must
		// contain pager, guideGroup and left_back.
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
		target.guideGroup = Utils.findRequiredViewAsType(source, R.id.guideGroup, "field 'guideGroup'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
		view7f09015a = view;
		// DebouncingOnClickListener drops clicks that follow too quickly, so a double tap finishes
		// the activity only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		ImagePagerUtilActivity2 target = this.target;
		// A second unbind call throws because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewPager = null;
		target.guideGroup = null;

		view7f09015a.setOnClickListener(null);
		view7f09015a = null;

	}
}
