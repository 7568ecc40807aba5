/*
 * Recharge screen with two tabs, VIP recharge and cola recharge, each backed by its own fragment.
 * initViews reads the starting page from the "currentPage" extra, recolours the toolbar, and then
 * calls init. init builds the adapter, links the TabLayout to the pager, replaces each generated
 * tab with an icon-and-text view from getTabView, and finally selects the starting page. The
 * indicator width is adjusted in a posted task once the tabs exist.
 */
package com.zm.colameet.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zm.colameet.R;
import com.zm.colameet.adapter.TabLayoutFragmentAdapter;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private String[] mTabsTitle = new String[]{"VIP充值", "可乐果充值"};
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Drawables matched to mTabsTitle by index. getTabView reads both arrays at the same position,
     * so they must keep the same length and order.
     */
    private int[] tabIcons = {
            R.drawable.selector_recharge_vip_bg,
            R.drawable.selector_recharge_cola_bg,
    };

    /**
     * Starting page index from the intent. It is 0 (VIP) when the extra is missing.
     */
    private int currentPage = 0;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        currentPage = getIntent().getIntExtra("currentPage", 0);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.app1Color));
        mToolbar.setNavigationIcon(R.mipmap.tab_back_white);
        getToolbarTitle().setText("充值");
        getToolbarTitle().setTextColor(ContextCompat.getColor(this, R.color.white));

        init();

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                PhoneUtils.setTabLayoutIndicator(tabLayout, 40, 40);
            }
        });
    }

    @Override
    protected void updateViews() {

    }

    private void init() {

        fragments.add(new VipFragment());
        fragments.add(new ColaManFragment());

        TabLayoutFragmentAdapter mFragmentAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragments, mTabsTitle);

        viewPager.setAdapter(mFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views must be set after setupWithViewPager, which creates one tab per adapter
        // page. Before that call, getTabAt would find no tab.
        tabLayout.getTabAt(0).setCustomView(getTabView(0));
        tabLayout.getTabAt(1).setCustomView(getTabView(1));

        // Runs last, so the pager opens on the requested page with the custom tabs already in
        // place.
        viewPager.setCurrentItem(currentPage);
    }


    /**
     * Builds the view for one tab: a title and a selector icon taken from index position. For
     * example, position 1 gives the cola title and R.drawable.selector_recharge_cola_bg.
     */
    public View getTabView(int position) {
        // It is inflated without a parent because the tab it is given to becomes its container.
        View v = LayoutInflater.from(this).inflate(R.layout.item_recharge_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(mTabsTitle[position]);

        ImageView img = (ImageView) v.findViewById(R.id.img);
        img.setImageResource(tabIcons[position]);
        return v;
    }

}
