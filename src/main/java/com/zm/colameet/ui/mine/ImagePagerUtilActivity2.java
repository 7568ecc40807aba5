/*
 * Shows a user's photos in a full-screen swipeable pager with a row of page dots, and for the
 * owner's own album lets each photo's lock be toggled through a server call.
 * startImagePagerActivity2 packs the photo list, start index, image size and a type flag into the
 * intent. initViews reads them back through getIntentData, builds ImageAdapter over that same
 * list, then adds one dot per photo. Type "2" shows a lock checkbox on each page; any other type
 * shows lock icons or blurred images based on each photo's status. Closing the screen posts a
 * RefreshUserInfoEvent.
 */
package com.zm.colameet.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImagePagerUtilActivity2 extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.guideGroup)
    LinearLayout guideGroup;

    /**
     * Intent extra keys shared by startImagePagerActivity2 and getIntentData; both sides must use
     * these same constants.
     */
    public static final String INTENT_IMGURLS_List = "imgurlsList";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";
    public static final String TYPE = "type";

    /**
     * Also handed to the adapter as its data list, so status changes written here after a lock
     * request are seen by the adapter.
     */
    private List<UserInfoEntity.ImgsArrBean> imgUrlsList;
    private int startPos;
    public ImageSize imageSize;
    /**
     * One dot per photo in page order; onPageSelected relies on dot j matching page j.
     */
    private List<View> guideViewList = new ArrayList<View>();
    private String type;

    ImageAdapter mAdapter = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_imagepager;
    }

    @Override
    protected void updateViews() {

    }

    // type  1:别人的大图  2：自己的大图
    public static void startImagePagerActivity2(Context context, List<UserInfoEntity.ImgsArrBean> imgUrlsList, int position, ImageSize imageSize, String type) {
        Intent intent = new Intent(context, ImagePagerUtilActivity2.class);
        // The list is cast to Serializable, so it must be a serializable List such as ArrayList or
        // the cast fails before the activity starts.
        intent.putExtra(INTENT_IMGURLS_List, (Serializable) imgUrlsList);
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        // Must run before the adapter and dots are built, since it may trim the list they both
        // use.
        getIntentData();
        mAdapter = new ImageAdapter(this);

        // With exactly one photo the dots are hidden; with two or more they are shown.
        if (imgUrlsList == null || imgUrlsList.size() > 1) {
            guideGroup.setVisibility(View.VISIBLE);
        } else {
            guideGroup.setVisibility(View.GONE);
        }

        mAdapter.setDatas(imgUrlsList);
        mAdapter.setImageSize(imageSize);
        viewPager.setAdapter(mAdapter);

        // Attached before the start page is set, but guideViewList is still empty until
        // addGuideView runs, so the initial dot selection comes from addGuideView's initPos
        // instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selects only the dot whose index equals the new page, e.g. swiping to page 2 of
                // 4 selects dot 2 and clears dots 0, 1 and 3.
                for (int j = 0; j < guideViewList.size(); j++) {
                    guideViewList.get(j).setSelected(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //设置当前位置
        viewPager.setCurrentItem(startPos);

        //添加导航栏
        addGuideView(guideGroup, startPos, imgUrlsList);
    }

    private void getIntentData() {
        // Defaults to page 0 when the extra is absent.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        imgUrlsList = (List<UserInfoEntity.ImgsArrBean>) getIntent().getSerializableExtra(INTENT_IMGURLS_List);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        type = getIntent().getStringExtra(TYPE);
        // 自己查看自己的大图。把最后一个p删除
        if (type.equals("2") && imgUrlsList.get(imgUrlsList.size() - 1).getImg().equals("-1")) {
            // Only the "+" tile (img "-1") is dropped. This runs before the adapter and the dots
            // are built, so the page count and the dot count stay equal.
            imgUrlsList.remove(imgUrlsList.size() - 1);
        }

    }


    /**
     * ViewPager asks for pages on demand; each page's inflated layout is itself the key object
     * returned from instantiateItem.
     */
    private class ImageAdapter extends PagerAdapter {

        private List<UserInfoEntity.ImgsArrBean> datas = new ArrayList<>();
        private LayoutInflater inflater;
        private ImageSize imageSize;
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored and the previous list kept; a non-null list is stored by
         * reference, not copied.
         */
        public void setDatas(List<UserInfoEntity.ImgsArrBean> list) {
            if (list != null)
                datas = list;
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            // datas starts as an empty list, so the count stays 0 until setDatas receives a
            // non-null list.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            final View imageLayout = inflater.inflate(R.layout.item_pager_image2, view, false);
            if (imageLayout != null) {
                PhotoView imageView = (PhotoView) imageLayout
                        .findViewById(R.id.member_image);
                LinearLayout ll_bottom = (LinearLayout) imageLayout
                        .findViewById(R.id.ll_bottom);

                ImageView lock = (ImageView) imageLayout.findViewById(R.id.lock);
                CheckBox cb = (CheckBox) imageLayout.findViewById(R.id.cb);
                String url = datas.get(position).getImgPath();
                // This status decides the checkbox state for the owner and, for other viewers,
                // whether the image is plain, behind a lock icon or blurred.
                String lock_status = datas.get(position).getImgResStatus();
                //判断 type是否是相片管理
                if (type.equals("2")) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    //判断当前的状态 是否锁住
                    if (lock_status.equals("1")) {
                        // 1是解锁，不选中
                        cb.setChecked(false);
                    } else {
                        // 锁住选中
                        cb.setChecked(true);
                    }
                    // The box has already toggled when this runs, so a box just checked sends "0"
                    // and one just unchecked sends "1"; after success the stored status becomes
                    // that value, and a rebuilt page shows "1" unchecked and "0" checked.
                    cb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.d("yang","cb==="+cb.isChecked());
                            //发请求。改变状态
                            lockStatusAPi(position, datas.get(position).getImg(), cb.isChecked()?"0":"1");

                        }
                    });
                    //相册管理 都是一样的
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.app_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(ImagePagerUtilActivity2.this)
                            .load(url)
                            .apply(options)
                            .into(imageView);
                } else {
                    // For other viewers, status "1" shows the image with no lock, "2" shows it
                    // with the lock icon, "3" shows the lock icon over a blurred copy, and any
                    // other value shows it plainly.
                    ll_bottom.setVisibility(View.GONE);
                    //判断是否加锁  1解锁显示 2加锁  3模糊图
                    if (lock_status.equals("1")) {
                        lock.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.app_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(ImagePagerUtilActivity2.this)
                                .load(url)
                                .apply(options)
                                .into(imageView);
                    } else if (lock_status.equals("2")) {
                        lock.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.app_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(ImagePagerUtilActivity2.this)
                                .load(url)
                                .apply(options)
                                .into(imageView);

                    } else if (lock_status.equals("3")) {
                        lock.setVisibility(View.VISIBLE);
                        // Loads through ImageLoaderV4's blur path instead of Glide, with a
                        // different placeholder from the other branches.
                        ImageLoaderV4.getInstance().displayBlurImage(ImagePagerUtilActivity2.this, url, imageView, R.mipmap.ic_launcher, 50);
                    } else {
                        //显示高清
                        lock.setVisibility(View.GONE);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.app_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        Glide.with(ImagePagerUtilActivity2.this)
                                .load(url)
                                .apply(options)
                                .into(imageView);
                    }
                }


                // Tapping the photo itself closes the viewer, just like the back button.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // ViewPager only shows views the adapter has attached to the container, so this
                // add is required.
                view.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated layout itself as the key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state; pages are rebuilt from the
            // list after recreation.
            return null;
        }
    }

    /**
     * 添加导航栏
     */
    private void addGuideView(LinearLayout guideGroup, int initPos, List<UserInfoEntity.ImgsArrBean> list) {
        // A null or empty list adds no dots.
        if (list == null || list.size() <= 0)
            return;

        // Cleared before refilling so list indexes start at 0 and line up with page positions.
        guideViewList.clear();
        for (int i = 0; i < list.size(); i++) {
            View guideView = new View(this);
            guideView.setBackgroundResource(R.drawable.selector_guide_bg);
            guideView.setSelected(i == initPos);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.margin_6),
                    getResources().getDimensionPixelSize(R.dimen.margin_6));
            // Each dot is a square margin_6 wide and high, spaced by a 10-pixel left margin.
            params.setMargins(10, 0, 0, 0);
            guideGroup.addView(guideView, params);
            guideViewList.add(guideView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching a touch is printed and the event reported as not
        // handled, instead of propagating.
        try {

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Travels through the intent as a Serializable extra, so it and its fields must stay
     * serializable.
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
        guideViewList.clear();
        // Posted on every close, whether or not any lock status changed.
        EventBus.getDefault().post(new RefreshUserInfoEvent("相册加锁解锁"));
        super.onDestroy();
    }


    // 修改照片的加锁状态，成功后更新本地数据
    private void lockStatusAPi(int position, String img, String lock_status) {
        // Sends the photo's img value and the new status to photo/setlockstatus; the local list
        // changes only if the request succeeds.
        HttpParams params = new HttpParams();
        params.put("img", img);
        params.put("lock_status", lock_status);
        EasyHttp.post("photo/setlockstatus")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Updates the shared list in place; passing it to setDatas again stores
                        // the same reference.
                        imgUrlsList.get(position).setImgResStatus(lock_status);
                        mAdapter.setDatas(imgUrlsList);
                    }
                });
    }
}
