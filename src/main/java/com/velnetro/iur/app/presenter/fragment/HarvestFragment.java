/*
 * Shows a paged list of harvest items and the actions a user can take on each one. Each fetch goes
 * out through the executor with the current page, sort order and the host activity's harvest
 * search tags. Results come back in searchHarvestResult, which either replaces the list or appends
 * to it. The fields page and searchOrder are shared by several triggers: pull-to-refresh,
 * load-more, tab selection, the reload event and refreshDate. Each trigger sets these fields
 * before calling toLoadData, so each response has to be read against the page value that was
 * current when it was asked for. Favouriting an item posts a ReloadHarvestEvent, and this fragment
 * handles that event itself, so the list is fetched again from page one.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.OrderTypes;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.contract.HarvestFragmentContract;
import com.velnetro.iur.app.executer.HarvestFragmentWorker;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestToAddActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;
import com.velnetro.iur.app.presenter.activity.OrgAuthActivity;
import com.velnetro.iur.app.presenter.activity.SearchCommonActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthActivity;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HarvestFragment extends BaseFragment<HarvestFragmentContract.HarvestFragmentExecute> implements HarvestFragmentContract.HarvestFragmentPresenter,View.OnClickListener{

    /**
     * Hides the base class field with a MainActivity-typed copy. This lets the fragment reach
     * activity-only members such as search_tags_harvest, transitionTo and openDrawerMenu.
     */
    private MainActivity mContext;

    private static final String TAG = "ResultFragment";
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private IurHarvestAdapter iurHarvestAdapter;
    private TabLayout tabLayout;
    /**
     * Sort order sent with every request. The tab listeners change it, and it stays in force
     * across refreshes and load-more.
     */
    private int searchOrder = OrderTypes.NEW;
    /**
     * One-based page number of the next or current request. Refreshes reset it to 1. Load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Number of items requested per page. With 5, page 3 asks for items 11 to 15 of the sorted
     * result.
     */
    private final int PAGE_SIZE = 5;
    private ImageView add_harvest;


    @Override
    protected int getContentRes() {
        return R.layout.fragment_need;
    }

    @Override
    protected void init() {
        // The cast throws ClassCastException unless the host activity is a MainActivity.
        mContext = (MainActivity) super.mContext;
        // The adapter is created here, before initView, because swipe() attaches it to the
        // RecyclerView.
        iurHarvestAdapter = new IurHarvestAdapter(mContext,onHarvestMoreListener);
        // Registration is undone in onDestroy. Without that, the bus would keep a reference to a
        // destroyed fragment and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.search_result_refresh);
        recyclerView = findView(R.id.search_result_recycleView);
        // The add button and the search icon below are looked up in the activity's layout, not in
        // this fragment's view.
        add_harvest = mContext.findViewById(R.id.add_harvest);
        add_harvest.setOnClickListener(this);

        swipe();
        initTab();
        mContext.findViewById(R.id.iv_havest_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.transitionTo(new Intent(mContext, SearchCommonActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
        // Resets the load-more footer to "data present, more to load" so that scrolling can
        // trigger onLoadMore again. An earlier empty page may have switched it off.
        recyclerView.loadMoreFinish(false,true);
        toLoadData();
    }

    /**
     * Copies only the tag names out of the activity's current harvest tag list. An empty tag list
     * sends an empty name list.
     */
    private void toLoadData(){
        List<String> tagNames = new ArrayList<>();
        for (int i = 0; i < mContext.search_tags_harvest.size(); i++) {
            tagNames.add(mContext.search_tags_harvest.get(i).getTagName());
        }
        executor.loadSearchHarvest(page,PAGE_SIZE,searchOrder,tagNames);
    }

    private void swipe() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, so the response will clear the list
                // before adding items.
                page = 1;
                toLoadData();
            }
        });
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes straight into the adapter's item list. The item's tid
                // becomes the "ID" extra for the details screen.
                IurHarvestAdapter.IurResultBean bean = iurHarvestAdapter.getItems().get(position);
                Intent intent = new Intent(mContext, HarvestDetailsActivity.class);
                intent.putExtra("ID",bean.getTid());
                mContext.transitionTo(intent);
            }
        });
        recyclerView.setAdapter(iurHarvestAdapter);
        // 底部加载更多。
        recyclerView.useDefaultLoadMore(); // 使用默认的底部加载更多。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before the request. If the request fails, searchHarvestResult
                // steps it back.
                page++;
                toLoadData();
            }
        });
    }

    private void initTab() {
        tabLayout = findView(R.id.search_tab);

        // The tab strip is the TabLayout's first child. Turning on its middle dividers draws a
        // separator between adjacent tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.need_list_head_divider));

        for(int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A custom view on the fourth tab takes over its clicks. The tab's own container stops
            // responding, and a tap opens the activity's drawer menu instead of selecting the tab.
            if(i==3 && tab.getCustomView() !=null){
                ((View)tab.getCustomView().getParent()).setClickable(false);
                tabLayout.getTabAt(i).getCustomView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.openDrawerMenu();
                    }
                });
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabSelected:"+tab.getText() );
                // Maps tab position to sort order: 0 newest, 1 hot, 2 price ascending, 3 price
                // descending. Any other position keeps the previous order.
                switch (tab.getPosition()){
                    case 0:
                        searchOrder = OrderTypes.NEW;
                        break;
                    case 1:
                        searchOrder = OrderTypes.HOT;
                        break;
                    case 2:
                        searchOrder = OrderTypes.PRICE_LOW_TO_HIGH;
                        break;
                    case 3:
                        searchOrder = OrderTypes.PRICE_HIGH_TO_LOW;
                        break;
                }
                // Changing the order invalidates the loaded pages, so fetching restarts at page 1
                // behind a loading indicator.
                page = 1;
                showLoading("正在刷新数据...",null);
                toLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabReselected:"+tab.getText() );
                // Only the price tab (position 2) reacts to a second tap. Each tap flips between
                // the two price orders and swaps the icon. Starting at LOW_TO_HIGH, one tap gives
                // HIGH_TO_LOW with filter2, and the next gives LOW_TO_HIGH with filter1.
                if(tab.getPosition() == 2){
                    if(searchOrder == OrderTypes.PRICE_LOW_TO_HIGH){
                        tab.setIcon(R.mipmap.filter2);
                        searchOrder = OrderTypes.PRICE_HIGH_TO_LOW;
                    }else {
                        tab.setIcon(R.mipmap.filter1);
                        searchOrder = OrderTypes.PRICE_LOW_TO_HIGH;
                    }
                    page = 1;
                    showLoading("正在刷新数据...",null);
                    toLoadData();
                }
            }
        });
    }

    @Override
    public HarvestFragmentContract.HarvestFragmentExecute initExecutor() {
        return new HarvestFragmentWorker(this);
    }

    @Override
    public void searchHarvestResult(boolean success, String msg, HarvestSearchResponse res) {
        if(success){
            // A page-1 response replaces the list. Any later page is appended.
            if(page == 1){
                iurHarvestAdapter.clear();
            }
            // An empty or missing list marks the footer as "no data, nothing more". Otherwise the
            // footer stays ready for the next page.
            if(res.getList() == null || res.getList().size() ==0){
                recyclerView.loadMoreFinish(true,false);
            }else{
                recyclerView.loadMoreFinish(false,true);
            }
            List<HomeContent> list = res.getList();
            // The null check in the loop condition means a missing list adds no rows instead of
            // throwing.
            for(int i=0;list != null && i<list.size();i++){
                HomeContent content = list.get(i);
                IurHarvestAdapter.IurResultBean bean = new IurHarvestAdapter.IurResultBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                // Every row built here is tagged as a harvest, whatever the server sent.
                bean.setType(ContentType.HARVEST);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setTags(content.getTags());
                // A missing follow flag counts as not favourited (0). Later checks compare it to
                // 1.
                bean.setFollow(content.getFollow() == null ? 0 : content.getFollow());
                bean.setListPic(content.getListPic());
                iurHarvestAdapter.addItem(bean);
            }
            iurHarvestAdapter.notifyDataSetChanged();
        }else{
            // On failure the existing list is kept as it is. A failed load-more steps back to the
            // page it asked for and ends its footer, so the next scroll asks for that page again.
            // Loading and the refresh spinner are still cleared below.
            if(page > 1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            mContext.showTip(msg);
        }
        // Runs on both outcomes, so the loading dialog from a tab change and the pull-to-refresh
        // spinner are always cleared.
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void collectResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {
        if(isok){
            // The bean's flag still holds the state from before the request. A value of 1 means
            // this call removed the favourite, so the flag is set to 0. Any other value means it
            // was added, so the flag becomes 1.
            if(bean.getFollow() == 1){
                mContext.showTip("取消成功");
                bean.setFollow(0);
            }else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            // This fragment also subscribes to the event. Posting it reloads the list from page 1,
            // replacing the locally toggled bean with fresh server data.
            EventBus.getDefault().post(new ReloadHarvestEvent());
        }else {
            mContext.showTip(msg);
        }
    }

    /**
     * Unlike loadData, this does not reset the load-more footer. It only restarts paging with the
     * current order and tags.
     */
    public void refreshDate(){
        page = 1;
        toLoadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_harvest:
                // Authenticated users go straight to the add screen. Users with no authentication
                // are offered the verification dialogs.
                if(AppContext.self().isAuth()){
                    mContext.transitionTo(new Intent(mContext, HarvestToAddActivity.class));
                }else if(AppContext.self().isNotAuth()){
                    showAuthDialog();
                }else{
                    // In any other auth state, the organisation state decides: 1 shows a "under
                    // review" tip, 2 opens organisation verification, and any other value does
                    // nothing.
                    if(AppContext.self().CURRENT_LOGIN_USER.getOrgState() == 1){
                        mContext.showTip("机构正在审核中");
                    }else if(AppContext.self().CURRENT_LOGIN_USER.getOrgState() == 2){
                        mContext.transitionTo(new Intent(mContext, OrgAuthActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Second step of the verification flow: the OK button picks organisation verification and the
     * cancel button picks personal verification.
     */
    private void showOrgDialog(){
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

    /**
     * First step: OK closes this dialog and opens the choice of verification type. Cancel only
     * closes it.
     */
    private void showAuthDialog(){
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("请先进行认证");
        dialog.setBtnOk("前往", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                showOrgDialog();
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

    /**
     * The adapter calls this when a row's "more" control is tapped. It passes the anchor view and
     * that row's bean.
     */
    private IurHarvestAdapter.OnHarvestMoreListener onHarvestMoreListener=new IurHarvestAdapter.OnHarvestMoreListener() {
        @Override
        public void moreClick(View v, IurHarvestAdapter.IurResultBean bean) {
            showWindow(v,bean);
        }
    };

    private void showWindow(View view,IurHarvestAdapter.IurResultBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more,null);
        PopupWindow  popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tv=windowView.findViewById(R.id.collect);
        // The popup's first entry reads as remove-from-favourites or add-to-favourites, depending
        // on whether the bean's follow flag is 1.
        if (bean.getFollow()==1){
            tv.setText("取消收藏");
        }else{
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The executor reports back through collectResult, which toggles this same bean's
                // flag.
                executor.loadCollect(bean);

                popupWindow.dismiss();

            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the item by its tid and type. The message shown on the report screen
                // includes the item's title.
                jubaoUser(bean.getTid(),bean.getType(),"您正要举报成果："+bean.getTitle());
                popupWindow.dismiss();
            }
        });

        // A focusable popup with a background drawable is dismissed by an outside touch or the
        // back key. That dismissal runs the listener that restores the dim.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //1.获取控件在屏幕上的位置
        int[] location=new int[2];
        view.getLocationOnScreen(location);
        //设置PopupWindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1.0f);
            }
        });
        //设置背景颜色变暗
        backgroundAlpha(mContext, 0.7f);

        // The helper returns a two-element array with the x and y screen position for the popup
        // relative to the anchor view.
        int[] ints = WindowUtils.calculatePopWindowPos(mContext,view,windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // NO_GRAVITY makes the offsets absolute screen coordinates. The position is shifted 50
        // pixels left and 70 up from the computed point.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff-50, yoff-70);
    }

    /**
     * Changes the alpha of the whole activity window, not just one view. 0.7 dims it behind the
     * popup, and 1.0 returns it to fully opaque.
     */
    private static void backgroundAlpha(BaseActivity mContext,float bgAlpha)
    {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }
    //弹出举报页面
    public void jubaoUser(long userId,int type,String msg) {
        // Passes the reported object's id, its type and the prompt text as extras under the JUBAO_
        // keys, then opens the report screen.
        Log.e(TAG, "jubaoUser: "+type );
        Intent intent = new Intent(mContext,JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ",userId);
        intent.putExtra("JUBAO_MSG",msg);
        intent.putExtra("JUBAO_TYPE",type);
        mContext.transitionTo(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the view and adapter can be touched safely from this
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadHarvestEvent event){
        page = 1;
        // Goes through loadData rather than toLoadData, so the load-more footer is reset as well
        // as the page.
        loadData();
    }
}
