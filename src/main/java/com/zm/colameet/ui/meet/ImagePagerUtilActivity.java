/*
 * Shows a list of image URLs as a swipeable full-screen pager that opens at a chosen page.
 * startImagePagerActivity packs the list, the start position and the thumbnail size into the
 * intent. initViews reads them back through getIntentData, which replaces a missing list and
 * clamps the position, then sets up the adapter, the dot row and a page listener. The page
 * listener and addGuideView share guideViewList: addGuideView builds one dot per URL, and the
 * listener marks only the dot at the selected index. The viewer closes through the back view or a
 * tap on any image.
 */
package com.zm.colameet.ui.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.zm.colameet.R;
import com.zm.colameet.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over image URLs (meeting images, avatars), with one indicator dot per page.
 * The plain-URL twin of ImagePagerUtilActivity2: no lock states, tapping an image closes it.
 */
public class ImagePagerUtilActivity extends BaseActivity {

    public static final String INTENT_IMGURLS_List = "imgurlsList";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    ViewPager viewPager;
    LinearLayout guideGroup;

    private List<String> imgUrlsList;
    private int startPos;
    /**
     * Null when the caller passed no size.
     */
    public ImagePagerUtilActivity.ImageSize imageSize;
    /**
     * Index j holds the dot for page j, and onPageSelected relies on that order.
     */
    private List<View> guideViewList = new ArrayList<View>();

    ImagePagerUtilActivity.ImageAdapter mAdapter = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_image_pager_util;
    }

    @Override
    protected void updateViews() {

    }

    public static void startImagePagerActivity(Context context, List<String> imgUrlsList, int position, ImageSize imageSize) {
        // The list travels as a Serializable extra, so the viewer works on a copy of it.
        Intent intent = new Intent(context, ImagePagerUtilActivity.class);
        // Wrapping the list in an ArrayList gives putExtra a Serializable type whatever List the
        // caller passed. A null list throws NullPointerException here.
        intent.putExtra(INTENT_IMGURLS_List, new ArrayList<String>(imgUrlsList));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        // Adapters pass their own context, which need not be an Activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        viewPager = findViewById(R.id.pager);
        guideGroup = findViewById(R.id.guideGroup);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getIntentData();
        mAdapter = new ImagePagerUtilActivity.ImageAdapter(this);

        // One image needs no dots.
        if (imgUrlsList.size() > 1) {
            guideGroup.setVisibility(View.VISIBLE);
        } else {
            guideGroup.setVisibility(View.GONE);
        }

        mAdapter.setDatas(imgUrlsList);
        viewPager.setAdapter(mAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < guideViewList.size(); j++) {
                    guideViewList.get(j).setSelected(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // guideViewList is still empty at this point, so any page-selected callback finds no dots.
        // addGuideView marks the start dot itself through initPos.
        viewPager.setCurrentItem(startPos);

        //添加导航栏
        addGuideView(guideGroup, startPos, imgUrlsList);
    }

    private void getIntentData() {
        imgUrlsList = (List<String>) getIntent().getSerializableExtra(INTENT_IMGURLS_List);
        if (imgUrlsList == null) {
            imgUrlsList = new ArrayList<>();
        }
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        // A position outside the list opens the first page.
        if (startPos < 0 || startPos >= imgUrlsList.size()) {
            // With three URLs, a position of 3 or -1 both become 0.
            startPos = 0;
        }
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
    }

    /**
     * One PhotoView per page, built on demand and removed again in destroyItem.
     */
    private class ImageAdapter extends PagerAdapter {

        private List<String> datas = new ArrayList<>();
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public void setDatas(List<String> list) {
            // A null list keeps the previous data, which starts out empty.
            if (list != null)
                datas = list;
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each call builds a new view. ViewPager removes pages far from the current one
            // through destroyItem, so returning to a page reloads its image through Glide.
            PhotoView imageView = new PhotoView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setContentDescription("照片");
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.app_logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(ImagePagerUtilActivity.this)
                    .load(datas.get(position))
                    .apply(options)
                    .into(imageView);
            // Tapping the image closes the viewer.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The page view itself is returned as the key object, which is what lets
            // isViewFromObject compare by equality.
            view.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * Returns null because there is no state to save: the pages are rebuilt from datas after
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * 添加导航栏
     */
    private void addGuideView(LinearLayout guideGroup, int initPos, List<String> list) {
        // An empty list leaves the row empty. The row is hidden anyway for fewer than two images.
        if (list == null || list.size() <= 0)
            return;

        guideViewList.clear();
        for (int i = 0; i < list.size(); i++) {
            View guideView = new View(this);
            guideView.setBackgroundResource(R.drawable.selector_guide_bg);
            guideView.setSelected(i == initPos);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.margin_6),
                    getResources().getDimensionPixelSize(R.dimen.margin_6));
            // The 10 is in raw pixels, while the dot size comes from a dimen resource.
            params.setMargins(10, 0, 0, 0);
            guideGroup.addView(guideView, params);
            guideViewList.add(guideView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // As in ImagePagerUtilActivity2: a touch that throws is reported as not handled instead of
        // ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Size of the tapped thumbnail. Serializable so it can be passed as an intent extra.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the dot views when the activity ends.
        guideViewList.clear();
        super.onDestroy();
    }
}
