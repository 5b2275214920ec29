package com.velnetro.iur.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.animation.animationvp.ZoomOutPageTransformer;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.view.stickyGridHeaders.StickyGridHeadersGridView;
import com.velnetro.iur.app.contract.MainContract;
import com.velnetro.iur.app.executer.MainWorker;
import com.velnetro.iur.app.presenter.adapter.TagGridAdapter;
import com.velnetro.iur.app.presenter.event.NoticeEvent;
import com.velnetro.iur.app.presenter.fragment.DemandFragment;
import com.velnetro.iur.app.presenter.fragment.HarvestFragment;
import com.velnetro.iur.app.presenter.fragment.HomeFragment;
import com.velnetro.iur.app.presenter.fragment.PersonageFragment;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;
import com.velnetro.iur.app.repertory.webservice.service.UserService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.wakehao.bar.BottomNavigationBar;
import com.wakehao.bar.BottomNavigationItemWithDot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class MainActivity extends BaseActivity<MainWorker> implements MainContract.MainPresenter, View.OnClickListener {

    private LinearLayout home_bar;
    private LinearLayout need_bar;
    private LinearLayout result_bar;
    private LinearLayout person_bar;

    private Map<Integer, BaseFragment> mFragmentMap;

    private View toolbarLine;
    private ViewPager viewPager;
    private BottomNavigationBar main_navigation;

    private DrawerLayout drawerLayout;

    private StickyGridHeadersGridView tagGridView;
    private TagGridAdapter tagGridadapter;

    private Button search_reset;
    private Button search_ensure;

    /**
     * 当前Fragment页面类型
     */
    private int CURRENT_FRAME_TYPE;

    //已选中需求标签
    public static List<Tag> search_tags_demand;
    //已选中收获标签
    public static List<Tag> search_tags_harvest;

    @Override
    public MainWorker initExecutor() {
        return new MainWorker(this);
    }

    @Override
    protected void init() {
        search_tags_demand = new ArrayList<>();
        search_tags_harvest = new ArrayList<>();
        //通知页面已经加载
        AppContext.self().setLoadedMark(true);
        this.mFragmentMap = new HashMap<>();
        setContent(R.layout.activity_main);
        EventBus.getDefault().register(this);

        //检查权限
        if (Build.VERSION.SDK_INT >= 23) {
            int readExternalPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int readWRITE_EXTERNALPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPhoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if ((readExternalPermission == PackageManager.PERMISSION_DENIED) || (hasCameraPermission == PackageManager.PERMISSION_DENIED) || (readWRITE_EXTERNALPermission == PackageManager.PERMISSION_DENIED)|| (readPhoneStatePermission == PackageManager.PERMISSION_DENIED)) {
                //请求授权
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}, 803);
            }

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        hideTitle();
        this.home_bar = findViewById(R.id.home_bar);
        this.need_bar = findViewById(R.id.need_bar);
        this.result_bar = findViewById(R.id.result_bar);
        this.person_bar = findViewById(R.id.person_bar);
        this.main_navigation = findViewById(R.id.main_navigation);
        this.toolbarLine = findViewById(R.id.temp_view);
        this.viewPager = findViewById(R.id.main_viewPager);
        this.viewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager()));
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        this.main_navigation.setOnNavigationItemSelectedListener(new BottomNavigationBar.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull BottomNavigationItemWithDot item, int selectedPosition) {
                MainActivity.this.viewPager.setCurrentItem(selectedPosition, true);
                return true;
            }

            @Override
            public void onNavigationItemSelectedAgain(@NonNull BottomNavigationItemWithDot item, int reSelectedPosition) {

            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MainActivity.this.loadToolbar(position);
                MainActivity.this.main_navigation.setItemSelected(position,true);
                MainActivity.this.CURRENT_FRAME_TYPE = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //侧滑搜索
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        this.search_reset = mContext.findViewById(R.id.search_reset);
        this.search_ensure = mContext.findViewById(R.id.search_ensure);
        this.search_reset.setOnClickListener(this);
        this.search_ensure.setOnClickListener(this);

        this.tagGridView = findViewById(R.id.gv_tags);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TagGridAdapter tagGridAdapter = (TagGridAdapter) tagGridView.getOriginalAdapter();
                TagGridAdapter.ViewModel t = tagGridAdapter.getItem(i);
                t.setSelected(!t.isSelected());
                tagGridAdapter.notifyDataSetInvalidated();
            }
        });

        //注册信鸽
        /**** 设置是否开启debug模式，开启debug模式后，logcat中会输出详细日志 *****/
        XGPushConfig.enableDebug(this, true);
        XGPushManager.registerPush(mContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("MainActivity", "信鸽连接成功");
                WebServiceManage.getService(UserService.class).setXinGeToken(data.toString());

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("MainActivity", "信鸽连接失败----错误信息:" + msg + "  错误码" + errCode);
            }
        });

        onMessageEvent(new NoticeEvent());

    }


    @Override
    protected void loadData() {
        //获取Tag列表
        this.executor.loadTags();
    }


    class MainFragmentAdapter extends FragmentPagerAdapter {

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        /** A page that the fragment manager restored (after a recreation) is kept as getItem's would be. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            mFragmentMap.put(position, fragment);
            return fragment;
        }
    }

    /**
     * 刷新toolbar
     * @param position
     */
    private void loadToolbar(int position){
        this.toolbarLine.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                this.home_bar.setVisibility(View.VISIBLE);
                this.need_bar.setVisibility(View.GONE);
                this.result_bar.setVisibility(View.GONE);
                this.person_bar.setVisibility(View.GONE);
                break;
            case 1:
                this.home_bar.setVisibility(View.GONE);
                this.need_bar.setVisibility(View.VISIBLE);
                this.result_bar.setVisibility(View.GONE);
                this.person_bar.setVisibility(View.GONE);
                break;
            case 2:
                this.home_bar.setVisibility(View.GONE);
                this.need_bar.setVisibility(View.GONE);
                this.result_bar.setVisibility(View.VISIBLE);
                this.person_bar.setVisibility(View.GONE);
                break;
            case 3:
                this.home_bar.setVisibility(View.GONE);
                this.need_bar.setVisibility(View.GONE);
                this.result_bar.setVisibility(View.GONE);
                this.person_bar.setVisibility(View.VISIBLE);
                this.toolbarLine.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据position加载父几个fragment
     * @param position
     * @return
     */
    private Fragment getFragment(int position) {

        BaseFragment fragment = this.mFragmentMap.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new DemandFragment();
                    break;
                case 2:
                    fragment = new HarvestFragment();

                    break;
                case 3:
                    fragment = new PersonageFragment();
                    break;
            }
            this.mFragmentMap.put(position, fragment);
        }

        return fragment;
    }

    /**
     * 打开侧滑栏
     */
    public void openDrawerMenu(){
        //加载标签状态
        this.refreshTagsView();
        this.drawerLayout.openDrawer(Gravity.END);
    }


    @Override
    public void tagsResult(boolean isok, String msg, TagListResponse res){
        if (!isok) {
            showTip(msg);
            return;
        }

        final List<Tag> heads = new ArrayList<Tag>();
        final List<TagGridAdapter.ViewModel> tags = new ArrayList<TagGridAdapter.ViewModel>();

        if (res != null && res.getList()!=null){

            for (Tag item:res.getList()){

                if (item.getParentId()== 0){
                    heads.add(item);
                }else {
                    tags.add(new TagGridAdapter.ViewModel(item,false));
                }
            }

            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.tagGridadapter = new TagGridAdapter(MainActivity.this.mContext, heads, tags);
                    tagGridView.setAdapter(tagGridadapter);
                }
            });
        }
    }

    /**
     * 统一控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_reset:
                resetDrawerData();
                break;
            case R.id.search_ensure:
                saveTagsMap();
                break;
        }
    }

    /** 保存已选Tag
     *
     */
    private void saveTagsMap() {
        TagGridAdapter tagGridAdapter = (TagGridAdapter) tagGridView.getOriginalAdapter();
        switch (this.CURRENT_FRAME_TYPE){
            case 1:
                search_tags_demand.clear();
                //保存已选标签
                for (int i=0;tagGridAdapter!=null&&i<tagGridAdapter.getCount();i++){
                    TagGridAdapter.ViewModel t = tagGridAdapter.getItem(i);
                    if (t.isSelected()){
                        search_tags_demand.add(t.getTag());
                    }
                }
                DemandFragment demandFragment = (DemandFragment) this.mFragmentMap.get(1);
                demandFragment.refreshDate();
                break;
            case 2:
                search_tags_harvest.clear();
                for (int i=0;tagGridAdapter!=null&&i<tagGridAdapter.getCount();i++){
                    TagGridAdapter.ViewModel t = tagGridAdapter.getItem(i);
                    if (t.isSelected()){
                        search_tags_harvest.add(t.getTag());
                    }
                }
                HarvestFragment harvestFragment = (HarvestFragment) this.mFragmentMap.get(2);
                harvestFragment.refreshDate();
                break;
            default:
                return;
        }
        //关闭 drawleyout
        this.drawerLayout.closeDrawers();
        this.showLoading("正在刷新...", null);
    }

    /**
     * 清除Drawer数据(tags状态)
     */
    private void resetDrawerData(){
        switch (this.CURRENT_FRAME_TYPE){
            case 1:
                search_tags_demand.clear();
                toLoadTagsView(search_tags_demand);
                break;
            case 2:
                search_tags_harvest.clear();
                toLoadTagsView(search_tags_harvest);
                break;
        }
    }

    /**
     * 根据类型加载已有的标签
     */
    private void refreshTagsView(){
        switch (this.CURRENT_FRAME_TYPE){
            case 1:
                toLoadTagsView(search_tags_demand);
                break;
            case 2:
                toLoadTagsView(search_tags_harvest);
                break;
        }
    }

    /**
     * 加载tag视图选中状态
     * @param search_tags 需要加载的选中tag列表
     */
    private void toLoadTagsView(List<Tag> search_tags) {
        //标签未加载时无状态可加载
        if (this.tagGridadapter == null) {
            return;
        }
        //加载之前选中的状态
        List<TagGridAdapter.ViewModel> items = this.tagGridadapter.getItems();
        for (int i=0;i<items.size();i++){
            TagGridAdapter.ViewModel t = items.get(i);
            t.setSelected(false);
            for (int j=0;j<search_tags.size();j++){
                Long tag_id = search_tags.get(j).getId();
                if (t.getTag().getId().equals(tag_id)){
                    t.setSelected(true);
                }
            }
        }
        this.tagGridadapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeEvent event) {
        if(AppContext.self().CURRENT_LOGIN_USER!=null){
            NoticeInfo bean = DatabaseManage.getBean(NoticeInfo.class, "ownerId=" + AppContext.self().CURRENT_LOGIN_USER.getUserId() + " and haveRead = 0");
            if(bean==null){
                ((ImageView)findViewById(R.id.message1)).setImageResource(R.mipmap.message);
                ((ImageView)findViewById(R.id.message2)).setImageResource(R.mipmap.message);
            }else{
                ((ImageView)findViewById(R.id.message1)).setImageResource(R.mipmap.message2);
                ((ImageView)findViewById(R.id.message2)).setImageResource(R.mipmap.message2);
            }
        }

    }

}
