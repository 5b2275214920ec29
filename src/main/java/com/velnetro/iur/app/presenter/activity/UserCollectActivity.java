/*
 * Shows the user's collected items as five swipeable pages under a tab strip. init makes the
 * layout and the empty fragment cache. initView then attaches an inner FragmentPagerAdapter to the
 * ViewPager and binds the TabLayout to it, so init must run first. The adapter asks getFragment
 * for each page, which builds that page once and reuses it; mTitle supplies both the tab labels
 * and the page count.
 */
package com.velnetro.iur.app.presenter.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectArticleFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectDemandFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectHarvestFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectOrgFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectPensonFragment;

import java.util.HashMap;
import java.util.Map;

public class UserCollectActivity extends BaseActivity {

    /**
     * Tab labels in page order; index i labels the fragment that getFragment creates for position
     * i, so reordering one means reordering the other.
     */
    private String[] mTitle = new String[]{"需求", "成果", "讯息", "机构", "个人"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Map<Integer, BaseFragment> mFragmentMap;

    @Override
    public BaseExecuter initExecutor() {
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_collect);
        mFragmentMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        setTitle("收藏");
        viewPager = findViewById(R.id.user_viewPager);
        tabLayout = findViewById(R.id.user_tabLayout);

        // Five pages against a limit of 6 per side means every page is created as soon as the
        // adapter is attached, and none is torn down while swiping.
        viewPager.setOffscreenPageLimit(6);//调用预加载
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mTitle));
        tabLayout.setupWithViewPager(viewPager);

        // Fixed mode divides the bar's width among all five tabs instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return UserCollectActivity.this.getFragment(position);
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    /**
     * Returns the cached fragment for a position or creates it. Only positions 0 to 4 map to a
     * class, and getCount keeps the pager in that range; any other index would store and return
     * null. FragmentPagerAdapter also calls getItem only when its FragmentManager holds no
     * fragment for that position.
     */
    private Fragment getFragment(int position) {
        BaseFragment mFragment = mFragmentMap.get(position);
        if (mFragment == null) {
            switch (position) {
                case 0:
                    mFragment = new UserCollectDemandFragment();
                    break;
                case 1:
                    mFragment = new UserCollectHarvestFragment();
                    break;
                case 2:
                    mFragment = new UserCollectArticleFragment();
                    break;
                case 3:
                    mFragment = new UserCollectOrgFragment();
                    break;
                case 4:
                    mFragment = new UserCollectPensonFragment();
                    break;
            }
            mFragmentMap.put(position, mFragment);
        }
        return mFragment;
    }

}
