/*
 * Lists harvest items page by page, five at a time, with pull-to-refresh and load-more on scroll,
 * and every row is treated as collected. loadData asks the executor for the current page. loadRes
 * maps each HomeContent to an IurResultBean, replacing the list on page 1 and appending on later
 * pages, and sets the load-more footer from whether the page held items. A row's more button opens
 * a popup that calls loadHarvestCollect or jubaoUser. A successful result drops the row and posts
 * ReloadHarvestEvent, which this fragment itself handles. EventBus registration runs from init to
 * onDestroy.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.contract.UserCollectContract;
import com.velnetro.iur.app.executer.UserCollectWorker;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCollectHarvestFragment extends BaseFragment<UserCollectContract.UserCollectExecuter> implements UserCollectContract.UserCollectPresenter<HarvestSearchResponse> {

    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private IurHarvestAdapter adapter;
    /**
     * One-based page of the latest request; it returns to 1 on refresh or ReloadHarvestEvent, goes
     * up on load-more and steps back after a failed load-more.
     */
    private int page = 1;
    /**
     * Fixed page size sent with every request, for example page 2 asks for (2, 5).
     */
    private final int PAGE_SIZE = 5;

    @Override
    public UserCollectContract.UserCollectExecuter initExecutor() {
        // The worker is given this fragment as its presenter, which implements loadRes and
        // collectHarvestResult.
        return new UserCollectWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_collect;
    }

    @Override
    protected void init() {
        // onHarvestMoreListener is set by its field initializer before this runs, so the adapter
        // gets a live listener. The EventBus registration is undone in onDestroy.
        adapter = new IurHarvestAdapter(mContext, onHarvestMoreListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Installs the default load-more footer that the loadMoreFinish calls control.
        recycleView.useDefaultLoadMore();
        // Swipe gestures on rows are disabled; taps still open details.
        recycleView.setItemViewSwipeEnabled(false);
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, HarvestDetailsActivity.class);
                // The tapped position must line up with the adapter's item list; the details
                // screen receives that item's tid as ID.
                intent.putExtra("ID", adapter.getItems().get(position).getTid());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1, so loadRes replaces all rows.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested; on failure loadRes undoes this increment so the same
                // page is asked for again.
                page++;
                loadData();
            }
        });
        // The initial footer state says there is more to load, which lets the first scroll to the
        // bottom fire onLoadMore.
        recycleView.loadMoreFinish(false, true);
    }

    @Override
    protected void loadData() {
        // Puts the footer back to loading-possible before each request, until loadRes reports the
        // outcome.
        recycleView.loadMoreFinish(false, true);
        executor.loadHarvest(page, PAGE_SIZE);
    }

    @Override
    public void loadRes(boolean success, String msg, HarvestSearchResponse res) {
        if (success) {
            // On page 1 the old rows are cleared and the spinner stopped; pages after 1 keep
            // existing rows.
            if (page == 1) {
                adapter.clear();
                refreshLayout.setRefreshing(false);
            }
            // A null or empty page ends paging. For example, with 12 items in total, page 3 holds
            // 2 and keeps paging on, then page 4 is empty and stops it.
            if (res.getList()==null || res.getList().size() == 0 ){
                recycleView.loadMoreFinish(true,false);
            } else {
                recycleView.loadMoreFinish(false,true);
            }
            List<HomeContent> list = res.getList();
            // With a null list no rows are added, though notifyDataSetChanged still runs.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    HomeContent content = list.get(i);
                    IurHarvestAdapter.IurResultBean bean = new IurHarvestAdapter.IurResultBean();
                    bean.setPublisherName(content.getPublisherName());
                    bean.setPublisherAvatar(content.getPublisherAvatar());
                    // The type is always HARVEST here; it later reaches jubaoUser through the
                    // popup.
                    bean.setType(ContentType.HARVEST);
                    bean.setPublisherAuth(content.getPublisherAuth());
                    bean.setTid(content.getTid());
                    bean.setTitle(content.getTitle());
                    bean.setAbout(content.getAbout());
                    bean.setPublisherId(content.getPublisherId());
                    bean.setPublisherType(content.getPublisherType());
                    bean.setTime(content.getTime());
                    bean.setPrice(content.getPrice());
                    bean.setTags(content.getTags());
                    bean.setListPic(content.getListPic());
                    // All rows are flagged as followed (1), which decides the popup's label.
                    bean.setFollow(1);
                    adapter.addItem(bean);
                }
            }
            // A single notify after the loop covers both replacing and appending.
            adapter.notifyDataSetChanged();
        } else {
            // A failed load-more steps back to the page it asked for, so the next scroll asks for
            // it again; the footer and the refresh spinner stop either way.
            if (page > 1) {
                page--;
            }
            recycleView.loadMoreFinish(false, true);
            refreshLayout.setRefreshing(false);
            mContext.showTip(msg);
        }
    }

    @Override
    public void followRes(boolean success, String msg) {

    }


    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {

    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {
        if (isok) {
            mContext.showTip("取消成功");
            // The row is found with indexOf, which uses equals, so it is removed only if the
            // returned bean is in the adapter's list.
            adapter.remove(adapter.getItems().indexOf(bean));
            EventBus.getDefault().post(new ReloadHarvestEvent());
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean bean) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //点击更多时弹出操作窗口
    private IurHarvestAdapter.OnHarvestMoreListener onHarvestMoreListener = new IurHarvestAdapter.OnHarvestMoreListener() {
        @Override
        public void moreClick(View v, IurHarvestAdapter.IurResultBean bean) {
            // The tapped view becomes the popup's anchor for its position.
            showWindow(v, bean);
        }
    };

    /**
     * Reloads from page 1 whenever a ReloadHarvestEvent is posted, including after a harvest is
     * uncollected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadHarvestEvent event) {
        page = 1;
        loadData();
    }

    /*
        弹出窗口
         */
    private void showWindow(View view, final IurHarvestAdapter.IurResultBean bean) {
        // Each tap inflates a fresh popup layout and window.
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        // A follow of 1 shows the uncollect label; any other value shows the collect label.
        if (bean.getFollow() == 1) {
            tv.setText("取消收藏");
        } else {
            tv.setText("收藏");
        }
        //收藏
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bean to the executor; collectHarvestResult handles what comes back.
                executor.loadHarvestCollect(bean);
                popupWindow.dismiss();
            }
        });
        //举报
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends tid as the object id, the bean's type and a fixed prefix joined to the
                // title.
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报成果：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        // Focus and a background let an outside tap or Back close the popup and trigger its
        // dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window back to full opacity on every dismissal.
                backgroundAlpha(mContext, 1f);
            }
        });
        // Fades the activity window to 0.7 while the popup is up.
        backgroundAlpha(mContext, 0.7f);
        //计算弹窗弹出时的位置
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // NO_GRAVITY treats the offsets as screen coordinates from the top-left, and the popup is
        // shifted 50 left and 70 up from the computed point, so (300, 600) becomes (250, 530).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);

    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    private static void backgroundAlpha(BaseActivity mContext, float bgAlpha) {
        // The change applies to the activity's whole window, not only this fragment, and takes
        // effect through setAttributes.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 举报
     * @param userId 举报对象id
     * @param type  举报对象类型
     * @param msg 举报描述
     */
    public void jubaoUser(long userId, int type, String msg) {
        // Packs the target id as a long, the message and the int type under the JUBAO_OBJ,
        // JUBAO_MSG and JUBAO_TYPE keys.
        Intent intent = new Intent(mContext, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", userId);
        intent.putExtra("JUBAO_MSG", msg);
        intent.putExtra("JUBAO_TYPE", type);
        mContext.transitionTo(intent);
    }

}
