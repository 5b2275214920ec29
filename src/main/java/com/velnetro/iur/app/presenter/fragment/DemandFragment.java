/*
 * Shows a paged, pull-to-refresh list of demand items in a swipe-menu RecyclerView, requesting
 * pages through the executor from initExecutor and taking results in searchDemandResult. The
 * shared fields page and searchOrder drive every request: refresh, tab changes, refreshDate and
 * the reload event reset page to 1, load-more increments it, and a failed later page steps it
 * back. toLoadData sends page, PAGE_SIZE, the order and the host MainActivity's demand tag names.
 * A per-item popup toggles collection or opens a report screen, and adding a demand first passes
 * an optional authentication prompt. init registers with EventBus and onDestroy unregisters, so
 * ReloadDemandEvent, including the one posted here after a collect, reloads the list.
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
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.contract.DemandFragmentContract;
import com.velnetro.iur.app.executer.DemandFragmentWorker;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;
import com.velnetro.iur.app.presenter.activity.OrgAuthActivity;
import com.velnetro.iur.app.presenter.activity.SearchCommonActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthActivity;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandFragment extends BaseFragment<DemandFragmentContract.NeedFragmentExecute> implements DemandFragmentContract.NeedFragmentPresenter, View.OnClickListener {

    /**
     * Host activity cast in init; initView, toLoadData and every dialog use it, and the cast
     * throws ClassCastException if the host is not a MainActivity.
     */
    private MainActivity mContext;

    private SwipeMenuRecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Created in init; items pile up across pages and are cleared only when a page 1 result
     * succeeds.
     */
    private IurDemandAdapter iurDemandAdapter;

    private TabLayout tabLayout;

    private ImageView add_demand;

    /**
     * Sort order sent with every request; starts at NEW and changes only on tab selection or
     * reselecting the price tab.
     */
    private int searchOrder = OrderTypes.NEW;

    /**
     * One-based number of the most recently requested page; searchDemandResult reads it to decide
     * whether to clear the list or append.
     */
    private int page = 1;

    private final int PAGE_SIZE = 5;

    /**
     * Forwards the tapped more button as the popup anchor together with its item to showWindow.
     */
    private IurDemandAdapter.OnDemandMoreListener onDemandMoreListener = new IurDemandAdapter.OnDemandMoreListener() {
        @Override
        public void moreClick(View v, IurDemandAdapter.IurNeedBean bean) {
            //点击了更多按钮
            showWindow(v, bean);
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.fragment_need;
    }

    @Override
    protected void init() {
        // Narrows the base class context once so the rest of the fragment can call MainActivity
        // members such as search_tags_demand and openDrawerMenu.
        mContext = (MainActivity) super.mContext;
        iurDemandAdapter = new IurDemandAdapter(mContext, onDemandMoreListener);
        // Paired with the unregister in onDestroy; without it onMessageEvent would never receive
        // ReloadDemandEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.search_result_refresh);
        recyclerView = findView(R.id.search_result_recycleView);

        // Found in the activity's view tree rather than the fragment's, so the host layout must
        // contain add_demand (iv_need_search below likewise).
        add_demand = mContext.findViewById(R.id.add_demand);
        add_demand.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置下拉刷新监听器。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes searchDemandResult clear the adapter, so the refresh
                // replaces the list instead of appending to it.
                page = 1;
                toLoadData();
            }
        });
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the details screen for the tapped item, passing its tid under the ID
                // extra.
                IurDemandAdapter.IurNeedBean item = iurDemandAdapter.getItems().get(position);
                Intent intent = new Intent(mContext, DemandDetailsActivity.class);

                intent.putExtra("ID", item.getTid());

                mContext.transitionTo(intent);
            }
        });

        //设置默认在底部的加载更多视图。
        recyclerView.useDefaultLoadMore();
        //加载更多监听器。
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; searchDemandResult rolls it back if
                // that request fails.
                page++;
                toLoadData();
            }
        });

        initTab();

        recyclerView.setAdapter(iurDemandAdapter);

        View imageView = mContext.findViewById(R.id.iv_need_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.transitionTo(new Intent(mContext, SearchCommonActivity.class));
            }
        });

    }

    @Override
    protected void loadData() {
        // Resets the footer to not-empty with more available before the first request, so
        // load-more works again after an earlier end-of-list.
        recyclerView.loadMoreFinish(false, true);
        toLoadData();
    }

    private void toLoadData() {

        List<String> tagNames = new ArrayList<>();

        // Copies only the tag names; an empty tag list sends an empty list rather than null.
        for (int i = 0; i < mContext.search_tags_demand.size(); i++) {
            String tagName = mContext.search_tags_demand.get(i).getTagName();
            tagNames.add(tagName);
        }

        // searchDemandResult reads the same page field, so page must not change between this
        // request and its result or the clear and rollback logic act on the wrong page.
        executor.loadSearchDemand(page, PAGE_SIZE, searchOrder, tagNames);
    }

    private void initTab() {
        tabLayout = findView(R.id.search_tab);

        //动态修改线性布局样式改变divider对齐样式
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.need_list_head_divider));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // For the fourth tab with a custom view, the tab's own container is made non-clickable
            // and the custom view opens the drawer menu instead, so touching it does not select
            // that tab.
            if (i == 3) {
                if (tab.getCustomView() != null) {
                    ((View) tab.getCustomView().getParent()).setClickable(false);
                    tabLayout.getTabAt(i).getCustomView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.openDrawerMenu();
                        }
                    });
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab positions 0 to 3 onto the four order types; any other position keeps
                // the current order but still reloads.
                switch (tab.getPosition()) {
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
                    default:
                        break;
                }
                // The loading indicator shown here is hidden in searchDemandResult on both success
                // and failure.
                showLoading("正在刷新...", null);
                page = 1;
                toLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次点击第三个标签时在排序 3 和 4 之间切换
                if (tab.getPosition() == 2) {
                    // Example: first selecting the price tab sets PRICE_LOW_TO_HIGH; tapping it
                    // again gives PRICE_HIGH_TO_LOW with icon filter2, and another tap returns to
                    // PRICE_LOW_TO_HIGH with filter1.
                    if (searchOrder == OrderTypes.PRICE_LOW_TO_HIGH) {
                        tab.setIcon(R.mipmap.filter2);
                        searchOrder = OrderTypes.PRICE_HIGH_TO_LOW;
                    } else {
                        tab.setIcon(R.mipmap.filter1);
                        searchOrder = OrderTypes.PRICE_LOW_TO_HIGH;
                    }
                    page = 1;
                    toLoadData();
                }
            }
        });
    }

    @Override
    public DemandFragmentContract.NeedFragmentExecute initExecutor() {
        // The worker is handed this fragment as its presenter, which is how search and collect
        // results come back here.
        return new DemandFragmentWorker(this);
    }

    @Override
    public void searchDemandResult(boolean success, String msg, DemandSearchResponse res) {
        if (success) {
            // Only a first page clears, so refresh, tab change and reload replace the list while
            // later pages append.
            if (page == 1) {
                iurDemandAdapter.clear();
            }
            if (res.getList() != null && (res.getList().size() != 0)) {
                //设置数据加载完成 第一个参数代表数据是否为空，第二个参数代表是否还有更多
                recyclerView.loadMoreFinish(false, true);
            } else {
                // A null or empty page ends load-more; only an empty first page shows as no data.
                recyclerView.loadMoreFinish(page == 1, false);
            }
            List<HomeContent> list = res.getList();
            // The null check in the condition skips the loop for a null list, which the footer
            // logic above has already treated as the end.
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent content = list.get(i);
                IurDemandAdapter.IurNeedBean bean = new IurDemandAdapter.IurNeedBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                // The type is always set to DEMAND here; the report screen later receives it
                // through jubaoUser.
                bean.setType(ContentType.DEMAND);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setTags(content.getTags());
                // A null follow value counts as not collected and avoids a NullPointerException
                // when unboxing.
                bean.setFollow(content.getFollow() == null ? 0 : content.getFollow());
                bean.setListPic(content.getListPic());
                iurDemandAdapter.addItem(bean);
            }
            // One full refresh after the whole batch instead of a notify per added item.
            iurDemandAdapter.notifyDataSetChanged();
        } else {
            // A failed load-more steps back to the page it asked for and ends its footer, so the
            // next scroll asks for that page again.
            if (page > 1) {
                page--;
                recyclerView.loadMoreFinish(false, true);
            }
            mContext.showTip(msg);
        }
        // Runs in both branches, so the loading dialog and the refresh spinner always end whatever
        // the outcome.
        hideLoading();
        //结束下拉刷新
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void collectResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {
        if (isok) {
            if (bean.getFollow() == 1) {
                mContext.showTip("取消成功");
                bean.setFollow(0);
            } else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            EventBus.getDefault().post(new ReloadDemandEvent());
        } else {
            mContext.showTip(msg);
        }
    }

    /**
     * Same reset as pull-to-refresh but without showing the loading indicator.
     */
    public void refreshDate() {
        page = 1;
        toLoadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_demand:
                // Unauthenticated users get the prompt; others go straight to the add-demand
                // screen.
                if (AppContext.self().isNotAuth()) {
                    showAuthDialog(mContext);
                } else {
                    mContext.transitionTo(new Intent(mContext, DemandToAddActivity.class));
                }
                break;
        }

    }

    /**
     * The confirm button chains to showOrgDialog to pick an authentication type, while skip still
     * opens the add-demand screen, so authentication does not block adding a demand.
     */
    private void showAuthDialog(final BaseActivity mContext) {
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
        dialog.setBtnCancel("跳过", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                mContext.transitionTo(new Intent(mContext, DemandToAddActivity.class));
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Offers organisation or personal authentication, each opening its own activity and closing
     * the dialog.
     */
    private void showOrgDialog(final BaseActivity mContext) {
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
     * Builds the per-item popup; its collect label reflects the bean's current follow flag, and
     * the bean handed to loadCollect is the one collectResult flips.
     */
    private void showWindow(View view, final IurDemandAdapter.IurNeedBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);

        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        if (bean.getFollow() == 1) {
            tv.setText("取消收藏");
        } else {
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.loadCollect(bean);
                popupWindow.dismiss();
            }
        });

        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报需求：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener restores full opacity on every dismissal, whether from an option
                // click or an outside touch.
                backgroundAlpha(mContext, 1f);
            }
        });
        // Dims the whole activity window to 70% while the popup is open.
        backgroundAlpha(mContext, 0.7f);

        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];

        // Shows at the computed position shifted 50 px left and 70 px up, both in screen pixels.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);

    }

    /**
     * Changes the alpha of the activity's entire window, not just the fragment's views.
     */
    private static void backgroundAlpha(BaseActivity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Opens the report screen with the id, message and type as extras; showWindow passes the
     * demand's tid and type.
     */
    public void jubaoUser(long userId, int type, String msg) {
        Log.e("ContentValues", "jubaoUser: " + type);
        Intent intent = new Intent(mContext, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", userId);
        intent.putExtra("JUBAO_MSG", msg);
        intent.putExtra("JUBAO_TYPE", type);
        mContext.transitionTo(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ReloadDemandEvent delivery so a destroyed fragment no longer reloads.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadDemandEvent event) {
        // loadData also resets the load-more footer before requesting page 1.
        page = 1;
        loadData();
    }
}
