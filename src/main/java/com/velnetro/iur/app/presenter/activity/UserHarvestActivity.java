package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestAllFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestCloseFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestFailFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestNoCheckFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestOkFragment;
import com.velnetro.iur.app.presenter.fragment.UserHarvestSaveFragment;

import java.util.HashMap;
import java.util.Map;

public class UserHarvestActivity extends BaseActivity {
    
    /**
     * Six tabs: all, drafts, pending review, published, rejected, closed. The order must match the
     * cases in getFragment.
     */
    private String[] mTitle = new String[]{"全部","草稿箱","待审核","已发布","已驳回","已关闭"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Map<Integer, BaseFragment> mFragmentMap;


    @Override
    public BaseExecuter initExecutor() {
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_demand);
        mFragmentMap = new HashMap<>();
    }

    @Override
    protected void initView() {
        setTitle("我的成果");
        viewPager = findViewById(R.id.user_viewPager);
        tabLayout = findViewById(R.id.user_tabLayout);

        // A limit of 6 covers all six pages, so every fragment is created when the pager attaches
        // and none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(6);//调用预加载
        viewPager.setCurrentItem(0, false);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mTitle));
        tabLayout.setupWithViewPager(viewPager);

        // Scrollable mode because six titles may not fit the bar width at once.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void loadData() {

    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return UserHarvestActivity.this.getFragment(position);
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
     * One cached fragment per position; the adapter's count keeps position within 0..5.
     */
    private Fragment getFragment(int position) {
        BaseFragment mFragment = mFragmentMap.get(position);
        if (mFragment == null) {
            switch (position) {
                case 0:
                    mFragment = new UserHarvestAllFragment();
                    break;
                case 1:
                    mFragment = new UserHarvestSaveFragment();
                    break;
                case 2:
                    mFragment = new UserHarvestNoCheckFragment();
                    break;
                case 3:
                    mFragment = new UserHarvestOkFragment();
                    break;
                case 4:
                    mFragment = new UserHarvestFailFragment();
                    break;
                case 5:
                    mFragment = new UserHarvestCloseFragment();
                    break;
            }
            mFragmentMap.put(position, mFragment);
        }
        return mFragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes menu_image defines at least one item; the first item gets the add icon each time
        // the menu is prepared.
        menu.getItem(0).setIcon(R.mipmap.add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same gate as the harvest tab's add button: authenticated users add a harvest, users who
        // are not authenticated are offered authentication, an org under review is told so and a
        // rejected org goes back to the org form.
        if (item.getItemId() == R.id.m_image) {
            if (AppContext.self().isAuth()) {
                mContext.transitionTo(new Intent(mContext, HarvestToAddActivity.class));
            } else if (AppContext.self().isNotAuth()) {
                showAuthDialog(mContext);
            } else if (AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_ING) {
                showTip("机构正在审核中");
            } else if (AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_FAIL) {
                mContext.transitionTo(new Intent(mContext, OrgAuthActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAuthDialog(BaseActivity mContext) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("请先进行认证");
        dialog.setBtnOk("前往", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                showOrgDialog(mContext);
                return false;
            }
        });
        dialog.setBtnCancel("取消", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    private void showOrgDialog(BaseActivity mContext) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("选择认证方式");
        dialog.setBtnOk("机构", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                mContext.transitionTo(new Intent(mContext, OrgAuthActivity.class));
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel("个人", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                mContext.transitionTo(new Intent(mContext, UserAuthActivity.class));
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

}
