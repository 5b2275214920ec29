/*
 * Hosts login and register as two swipeable tabs with no executor of its own. The pager adapter
 * asks getFragment for each page, and getFragment creates each fragment once and keeps it in
 * mFragmentMap under its position. The same instance is returned on every later request. The page
 * count and tab titles come from mTitle.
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
import com.velnetro.iur.app.presenter.fragment.LoginFragment;
import com.velnetro.iur.app.presenter.fragment.RegisterFragment;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity2 extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String[] mTitle = {"登陆", "注册"};

    /**
     * Position to fragment cache, filled lazily by getFragment.
     */
    private Map<Integer, BaseFragment> mFragmentMap;

    @Override
    public BaseExecuter initExecutor() {
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_login2);
        mFragmentMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        hideTitle();
        viewPager = findViewById(R.id.user_viewPager);
        tabLayout = findViewById(R.id.user_tabLayout);
        // With only two pages, a limit of 6 keeps both fragments alive while swiping.
        viewPager.setOffscreenPageLimit(6);//缓存ViewPager页数
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mTitle));
        // Tab labels come from getPageTitle, that is, from mTitle.
        tabLayout.setupWithViewPager(viewPager); //将TabLayout和ViewPager进行关联，让两者联动起来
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
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Counts the outer mTitle rather than the titles field. Both are the same array here,
            // since initView passes mTitle in.
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private Fragment getFragment(int position) {
        BaseFragment fragment = mFragmentMap.get(position);
        // Only positions 0 and 1 create a fragment.
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new LoginFragment();
                    break;
                case 1:
                    fragment = new RegisterFragment();
                    break;
            }
            mFragmentMap.put(position, fragment);
        }
        return fragment;
    }
}
