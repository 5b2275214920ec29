/*
 * Home screen fragment that shows a banner carousel above a paged list of demand, result or
 * article items, switched by three tabs in the list header. Requests go out through executor, and
 * the replies come back asynchronously to bannerResult, contentResult and collectResult. The
 * fields page and currentTab are shared by pull-to-refresh, load-more, tab clicks and EventBus
 * reload events. Each of these resets or advances page and reads currentTab before asking for the
 * next slice of PAGE_NUM items. Taps on a banner or on a list item open the matching detail
 * screen.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.HomeType;
import com.velnetro.chxy.packet.dto.Banner;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.home.HomeBannerResponse;
import com.velnetro.chxy.packet.response.home.HomeContentResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.view.AutoScrollViewPager;
import com.velnetro.iur.app.contract.HomeFrameContract;
import com.velnetro.iur.app.executer.HomeFrameWorker;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.NoticeActivity;
import com.velnetro.iur.app.presenter.activity.OrgDetailsActivity;
import com.velnetro.iur.app.presenter.activity.SearchCommonActivity;
import com.velnetro.iur.app.presenter.activity.UserDetailsActivity;
import com.velnetro.iur.app.presenter.adapter.HomeFrameAdapter;
import com.velnetro.iur.app.presenter.adapter.HomePagerAdapter;
import com.velnetro.iur.app.presenter.event.ReloadArticleEvent;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Class com.velnetro.iur.app.presenter.fragment.HomeFragment
 * @Descrip 首页
 **/

public class HomeFragment extends BaseFragment<HomeFrameContract.HomeFrameExecuter> implements ViewPager.OnPageChangeListener, HomeFrameContract.HomeFramePresenter, View.OnClickListener {

    /**
     * Stays hidden until bannerResult receives at least one banner.
     */
    private RelativeLayout top_container;
    private AutoScrollViewPager viewPager;
    private LinearLayout layout_point_container;
    private HomePagerAdapter pageAdapter;
    private SwipeRefreshLayout home_refresh_swip;//刷新
    private SwipeMenuRecyclerView recycleView;
    private HomeFrameAdapter homeAdapter;
    private ImageView search;
    private LinearLayout home_navigation;
    //列表
    private List<HomeContent> list_content;
    /**
     * Both lists are replaced by each successful non-empty content response, so they hold only the
     * latest page, not everything shown in the list.
     */
    private List<UserBase> list_userInfo;
    /**
     * 1-based page of the current tab. Refresh, tab switches and reload events reset it to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Sent as the page size with every loadContent call.
     */
    private final int PAGE_NUM = 5;//加载的条数
    private LinearLayout home_need;
    private LinearLayout home_result;
    private LinearLayout home_foreword;
    private ImageView home_need_iv;
    private ImageView home_result_iv;
    private ImageView home_foreword_iv;
    private TextView home_need_tv;
    private TextView home_result_tv;
    private TextView home_foreword_tv;
    /**
     * Load-more and pull-to-refresh read this, and the reload events check it, so a tab switch
     * sets it before its first request.
     */
    private int currentTab = HomeType.DEMAND;//当前tabhost1需求2成果3文章


    public HomeFragment() {
    }

    @Override
    public HomeFrameContract.HomeFrameExecuter initExecutor() {
        // The worker receives this fragment so it can report back through the presenter callbacks
        // this class implements.
        return new HomeFrameWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {
        list_content = new ArrayList<>();
        list_userInfo = new ArrayList<>();
        // Both lists start empty, so they are non-null before any response. Registering here pairs
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        search = mContext.findViewById(R.id.search);
        recycleView = findView(R.id.home_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));//设置布局管理器
        home_refresh_swip = findView(R.id.home_refresh_swip);

        // The banner, its dots and the tab bar live in a separate header view added to the list,
        // so they scroll away together with the content.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_home_rv, null, false);

        viewPager = headView.findViewById(R.id.home_auto_vp);

        //设置在屏幕占比
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // Banner height is a quarter of the screen height: for example, 1920 px gives 480 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels / 4);
        viewPager.setLayoutParams(lp);

        layout_point_container = headView.findViewById(R.id.layout_point_container);
        top_container = headView.findViewById(R.id.top_container);
        // Hidden until banners arrive. bannerResult makes it visible.
        top_container.setVisibility(View.GONE);

        home_need = headView.findViewById(R.id.home_need);
        home_result = headView.findViewById(R.id.home_result);
        home_foreword = headView.findViewById(R.id.home_foreword);
        home_need_iv = headView.findViewById(R.id.home_need_iv);
        home_result_iv = headView.findViewById(R.id.home_result_iv);
        home_foreword_iv = headView.findViewById(R.id.home_foreword_iv);
        home_need_tv = headView.findViewById(R.id.home_need_tv);
        home_result_tv = headView.findViewById(R.id.home_result_tv);
        home_foreword_tv = headView.findViewById(R.id.home_foreword_tv);
        home_navigation = headView.findViewById(R.id.home_navigation);

        mContext.findViewById(R.id.message1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.transitionTo(new Intent(mContext, NoticeActivity.class));
            }
        });

        viewPager.addOnPageChangeListener(this);
        // Turns a short tap into navigation while still letting the pager handle swipes.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            int flag = 0;//按下时置为0，滑动时置为1
            //手指按下时的坐标
            int x1;
            int y1;
            //手指抬起时的坐标
            int x2;
            int y2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下
                    case MotionEvent.ACTION_DOWN:
                        flag = 0;
                        x1 = (int) event.getX();//按下时的X
                        y1 = (int) event.getY();//按下时的Y
                        break;
                    //抬起
                    case MotionEvent.ACTION_UP:
                        // Tap threshold example: down at (100, 50) and up at (105, 58) moves 5 and
                        // 8 px, both under 10, so it counts as a tap. A 12 px drag in either
                        // direction does not.
                        x2 = (int) event.getX();//抬起时的X
                        y2 = (int) event.getY();//抬起时的Y
                        //位移很小时视为点击，跳转到当前banner对应的详情
                        if (Math.abs(x2 - x1) < 10 && Math.abs(y2 - y1) < 10) {
                            Intent intent = new Intent();
                            // The current page index is also the banner's index in the adapter, so
                            // the third page maps to getItems().get(2).
                            int item = viewPager.getCurrentItem();
                            Banner banner = pageAdapter.getItems().get(item);
                            Integer type = banner.getType();
                            // Only these five types navigate, and any other type does nothing.
                            // Demand and result screens take the id under ID, while user and
                            // organization screens both take it under MARK_USER_ID.
                            switch (type) {
                                case ContentType.DEMAND://需求详情
                                    intent.setClass(mContext, DemandDetailsActivity.class);
                                    intent.putExtra("ID", banner.getTid());
                                    mContext.transitionTo(intent);
                                    break;
                                case ContentType.HARVEST://成果详情
                                    intent.setClass(mContext, HarvestDetailsActivity.class);
                                    intent.putExtra("ID", banner.getTid());
                                    mContext.transitionTo(intent);
                                    break;
                                case ContentType.ARTICLE://文章详情
                                    intent.setClass(mContext, ArticleHtmlActivity.class);//跳转到Html5文章详情
                                    intent.putExtra("MARK_ARTICLE_ID", banner.getTid());
                                    mContext.transitionTo(intent);
                                    break;
                                case ContentType.USER://个人用户
                                    intent.setClass(mContext, UserDetailsActivity.class);
                                    intent.putExtra("MARK_USER_ID", banner.getTid());
                                    mContext.transitionTo(intent);
                                    break;
                                case ContentType.ORG://组织详情
                                    intent.setClass(mContext, OrgDetailsActivity.class);
                                    intent.putExtra("MARK_USER_ID", banner.getTid());
                                    mContext.transitionTo(intent);
                                    break;
                            }
                        }
                        break;
                    //滑动
                    case MotionEvent.ACTION_MOVE:
                        flag = 1;
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still swipes and
                // auto-scrolls normally.
                return false;
            }
        });
        home_need.setOnClickListener(this);
        home_result.setOnClickListener(this);
        home_foreword.setOnClickListener(this);
        search.setOnClickListener(this);
        //添加header
        recycleView.addHeaderView(headView);
        //设置适配器
        homeAdapter = new HomeFrameAdapter(mContext, homeListener);
        // Load-more fires as the list reaches its end. It advances page and fetches the next slice
        // of the current tab.
        recycleView.useDefaultLoadMore();//自动加载更多。
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {//加载更多的监听
            @Override
            public void onLoadMore() {
                page++;
                executor.loadContent(page, PAGE_NUM, currentTab);
            }
        });

        home_refresh_swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging for the current tab, and contentResult clears
                // the list when page 1 comes back.
                page = 1;
                executor.loadContent(page, PAGE_NUM, currentTab);
            }
        });
        recycleView.setAdapter(homeAdapter);
    }

    @Override
    protected void loadData() {
        // Resets the refresh spinner and the load-more footer before the first requests. The first
        // content load always uses the demand tab, which matches the initial currentTab and page.
        home_refresh_swip.setRefreshing(false);
        recycleView.loadMoreFinish(false, true);
        executor.loadBanner();
        executor.loadContent(page, PAGE_NUM, HomeType.DEMAND);
        // The dialog is closed by hideLoading at the end of contentResult. bannerResult does not
        // close it.
        showLoading("正在刷新数据...",null);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dot i matches page i: with three banners, selecting position 2 highlights the third dot
        // and dims the other two.
        int count = layout_point_container.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) layout_point_container.getChildAt(i);
            if (i == position) img.setImageResource(R.drawable.shape_point_select);
            else img.setImageResource(R.drawable.shape_point_unselect);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void bannerResult(boolean success, String msg, HomeBannerResponse res) {
        // A missing or empty banner list leaves the carousel as it was, hidden on first load.
        // success and msg are not read here.
        if (res != null && res.getList() != null && res.getList().size() > 0) {
            // A fresh adapter for each response replaces earlier banners instead of appending to
            // them.
            pageAdapter = new HomePagerAdapter(mContext);
            viewPager.setAdapter(pageAdapter);
            pageAdapter.addItems(res.getList());
            viewPager.setCurrentItem(0);
            viewPager.startAutoScroll();
            // Rebuilds the dots to match the new count, with dot 0 selected to agree with
            // setCurrentItem(0).
            addCircle(res.getList().size());
            top_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void contentResult(boolean success, String msg, HomeContentResponse res, Integer type) {
        // A failed request keeps the list and shows why; a failed load-more steps back to the page
        // it asked for and ends its footer. An empty result on page 1 clears the list. On any page
        // it tells the list there is no more data to load.
        if (!success) {
            // Only a failed load-more moves page back, so the next load-more asks for the same
            // page again. A failed page 1 keeps page at 1.
            if (page > 1) {
                page--;
                recycleView.loadMoreFinish(false, true);
            }
            home_refresh_swip.setRefreshing(false);
            mContext.showTip(msg);
        } else if (res == null || res.getList().size() == 0) {//null
            if (page == 1) {
                homeAdapter.clear();
                homeAdapter.notifyDataSetChanged();
                home_refresh_swip.setRefreshing(false);//结束下拉刷新
            }
            // dataEmpty true and hasMore false mark the end of the list, so load-more stops until
            // a later call passes hasMore true again. Tab switches, reload events and a non-empty
            // result all make that call.
            recycleView.loadMoreFinish(true, false);
            //加载所有数据完成
        } else {//not null
            if (page == 1) {
                // Page 1 replaces whatever the adapter held, while later pages append below it.
                homeAdapter.clear();
                home_refresh_swip.setRefreshing(false);//结束下拉刷新
                recycleView.loadMoreFinish(false, true);
            } else {
                recycleView.loadMoreFinish(false,true);
            }
            list_content = res.getList();
            list_userInfo = res.getUserInfo();
            // Each item becomes a HomeContentBen tagged with the requested type. itemClick and
            // collectResult later read that type to choose the detail screen and the reload event.
            for (int i = 0; i < list_content.size(); i++) {
                HomeContent content = list_content.get(i);
                HomeFrameAdapter.HomeContentBen bean = new HomeFrameAdapter.HomeContentBen();
                // Avatar and auth are copied only when a publisher name is present. Otherwise all
                // three keep the bean's defaults.
                if (content.getPublisherName() != null) {
                    bean.setPublisherName(content.getPublisherName());
                    if (content.getPublisherAvatar() != null) {
                        bean.setPublisherAvatar(content.getPublisherAvatar());
                    }
                    if (content.getPublisherAuth() != null) {
                        bean.setPublisherAuth(content.getPublisherAuth());
                    }
                }
                bean.setType(type);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setTags(content.getTags());
                bean.setListPic(content.getListPic());//一个用来存放图片地址等的集合
                bean.setFollow(content.getFollow());
                homeAdapter.addItem(bean);
            }
            // One full refresh after all items are added, for first and later pages alike.
            homeAdapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    @Override
    public void collectResult(boolean isok, String msg, HomeFrameAdapter.HomeContentBen contentBen) {
        if (isok) {
            // On success the follow flag flips locally without a reload: 1 becomes 0, and 0 or any
            // other value becomes 1.
            contentBen.setFollow(contentBen.getFollow() == 1 ? 0 : 1);
            homeAdapter.notifyDataSetChanged();
            // Demand and result changes post a reload event, and this fragment receives it too.
            // Its handlers reload only when getUserVisibleHint is false. Articles post nothing
            // here.
            if (contentBen.getType() == HomeType.DEMAND) {
                EventBus.getDefault().post(new ReloadDemandEvent());
            } else if (contentBen.getType() == HomeType.HARVEST) {
                EventBus.getDefault().post(new ReloadHarvestEvent());
            }
        } else {
            mContext.showTip(msg);
        }
    }

    private void addCircle(int size) {
        // Old dots are removed first, so a second banner response does not stack extra dots.
        layout_point_container.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView im_circle = new ImageView(mContext);
            if (i == 0) im_circle.setImageResource(R.drawable.shape_point_select);
            else im_circle.setImageResource(R.drawable.shape_point_unselect);
            // 10 px of horizontal padding on each side spaces the dots apart.
            im_circle.setPadding(10, 0, 10, 0);
            layout_point_container.addView(im_circle);
        }
    }

    @Override
    public void onClick(View v) {
        // search is looked up in the host activity but sends its clicks here, so its id is handled
        // alongside the header tabs.
        switch (v.getId()) {
            case R.id.search:
                mContext.transitionTo(new Intent(mContext, SearchCommonActivity.class));//设置跳转
                break;
            case R.id.home_need:
                // Each tab case resets paging and the load-more footer, and records currentTab
                // before requesting so later load-more and refresh use it. It then restyles the
                // bar: the selected tab gets the text3 color and the icon variant ending in a, and
                // the others get white text and plain icons.
                page = 1;
                recycleView.loadMoreFinish(false,true);
                currentTab = HomeType.DEMAND;
                recycleView.smoothScrollToPosition(0);
                showLoading("正在刷新数据...", null);
                executor.loadContent(page,PAGE_NUM,HomeType.DEMAND);
                home_navigation.setBackgroundResource(R.mipmap.tab1);
                home_need_tv.setTextColor(getResources().getColor(R.color.text3));
                home_result_tv.setTextColor(Color.WHITE);
                home_foreword_tv.setTextColor(Color.WHITE);
                home_need_iv.setImageResource(R.mipmap.tabicon1a);
                home_result_iv.setImageResource(R.mipmap.tabicon2);
                home_foreword_iv.setImageResource(R.mipmap.tabicon3);
                break;
            case R.id.home_result:
                // Same steps as the demand tab, using HARVEST and the second background and icon.
                page = 1;
                recycleView.loadMoreFinish(false,true);
                currentTab = HomeType.HARVEST;
                recycleView.smoothScrollToPosition(0);
                showLoading("正在刷新数据...", null);
                executor.loadContent(page,PAGE_NUM,HomeType.HARVEST);
                home_navigation.setBackgroundResource(R.mipmap.tab2);
                home_need_tv.setTextColor(Color.WHITE);
                home_result_tv.setTextColor(getResources().getColor(R.color.text3));
                home_foreword_tv.setTextColor(Color.WHITE);
                home_need_iv.setImageResource(R.mipmap.tabicon1);
                home_result_iv.setImageResource(R.mipmap.tabicon2a);
                home_foreword_iv.setImageResource(R.mipmap.tabicon3);
                break;
            case R.id.home_foreword:
                // Same steps, for the article tab.
                page = 1;
                recycleView.loadMoreFinish(false,true);
                currentTab = HomeType.ARTICLE;
                recycleView.smoothScrollToPosition(0);
                showLoading("正在刷新数据...", null);
                executor.loadContent(page,PAGE_NUM,HomeType.ARTICLE);
                home_navigation.setBackgroundResource(R.mipmap.tab3);
                home_need_tv.setTextColor(Color.WHITE);
                home_result_tv.setTextColor(Color.WHITE);
                home_foreword_tv.setTextColor(getResources().getColor(R.color.text3));
                home_need_iv.setImageResource(R.mipmap.tabicon1);
                home_result_iv.setImageResource(R.mipmap.tabicon2);
                home_foreword_iv.setImageResource(R.mipmap.tabicon3a);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init. Without it the bus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadDemandEvent messageEvent) {
        // Reloads demand page 1 only while this tab is current and getUserVisibleHint is false. A
        // follow change made on this screen therefore does not reload the list it just updated.
        if (currentTab == HomeType.DEMAND && !getUserVisibleHint()) {
            page = 1;
            recycleView.loadMoreFinish(false,true);
            recycleView.smoothScrollToPosition(0);
            showLoading("正在刷新数据...", null);
            executor.loadContent(page, PAGE_NUM, HomeType.DEMAND);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadHarvestEvent messageEvent) {
        // Same rule as the demand handler, for the result tab.
        if (currentTab == HomeType.HARVEST && !getUserVisibleHint()) {
            page = 1;
            recycleView.loadMoreFinish(false,true);
            recycleView.smoothScrollToPosition(0);
            showLoading("正在刷新数据...", null);
            executor.loadContent(page, PAGE_NUM, HomeType.HARVEST);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadArticleEvent messageEvent) {
        // Unlike the other two handlers, this one ignores visibility and reloads whenever the
        // article tab is current.
        if (currentTab == HomeType.ARTICLE) {
            page = 1;
            recycleView.loadMoreFinish(false,true);
            recycleView.smoothScrollToPosition(0);
            showLoading("正在刷新数据...", null);
            executor.loadContent(page, PAGE_NUM, HomeType.ARTICLE);
        }

    }

    /**
     * Passed to HomeFrameAdapter in initView. As a field initializer it is already set when
     * initView runs.
     */
    private HomeFrameAdapter.HomeListener homeListener = new HomeFrameAdapter.HomeListener() {
        @Override
        public void collectClick(Long tid, int type, HomeFrameAdapter.HomeContentBen bean) {
            // The bean travels with the request, so collectResult can flip its follow flag when
            // the call returns.
            executor.loadCollect(tid, type, bean);//收藏
        }

        @Override
        public void itemClick(HomeFrameAdapter.HomeContentBen bean) {//item点击跳转详情
            // Only demand, result and article items navigate, and other types are ignored.
            // Articles also pass the title as MARK_ARTICLE_NAME, which the banner path does not.
            if (bean.getType() == HomeType.DEMAND) {//需求
                Intent intent = new Intent(mContext, DemandDetailsActivity.class);
                intent.putExtra("ID", bean.getTid());//需求ID
                mContext.transitionTo(intent);
            }
            if (bean.getType() == HomeType.HARVEST) {//成果
                Intent intent = new Intent(mContext, HarvestDetailsActivity.class);//跳转
                intent.putExtra("ID", bean.getTid());//成果ID
                mContext.transitionTo(intent);
            }
            if (bean.getType() == HomeType.ARTICLE) {//文章
                Intent intent = new Intent(mContext, ArticleHtmlActivity.class);//跳转到Html5文章详情
                intent.putExtra("MARK_ARTICLE_ID", bean.getTid());
                intent.putExtra("MARK_ARTICLE_NAME", bean.getTitle());
                mContext.transitionTo(intent);
            }
        }
    };
}
