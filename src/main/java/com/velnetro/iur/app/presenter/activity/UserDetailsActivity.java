/*
 * Shows one user's profile: a header with avatar, verification badge, name, about text and a
 * follow button, above a paged list of that user's demands or harvests. init reads the user id
 * from the intent, initView wires the header, the two tabs, pull-to-refresh and load-more, and
 * loadData asks the worker for the profile and the first list page. The worker is built with this
 * activity, and the result methods here implement the presenter contract it reports to: they fill
 * the header, replace or append list rows, and flip the follow and collect flags. The fields page,
 * currentType and isFollow are state shared between the requests and these callbacks.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.common.view.CircleImageView;
import com.velnetro.iur.app.common.view.RecycleViewDivider;
import com.velnetro.iur.app.contract.UserDetailsContract;
import com.velnetro.iur.app.executer.UserDetailsWorker;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户主页
 */
public class UserDetailsActivity extends BaseActivity<UserDetailsWorker> implements UserDetailsContract.UserDetailsPresenter {
    private CircleImageView head_iv;
    private ImageView auth_iv;
    private TextView follow_tv;
    private TextView name_tv;
    private TextView about_tv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private RelativeLayout his_demand, his_harvest;
    private View demand_line, harvest_line;
    private IurDemandAdapter iurDemandAdapter;
    private IurHarvestAdapter iurHarvestAdapter;
    /**
     * Id of the profile being shown, read from the MARK_USER_ID extra and sent with every request
     * of this screen.
     */
    private long tid = -1;
    /**
     * 1-based page of the list on screen, shared by both tabs: every tab switch and
     * pull-to-refresh resets it to 1, and load-more raises it before its request.
     */
    private int page = 1;
    /**
     * Rows asked for per list request.
     */
    private int PAGE_SIZE = 5;
    /**
     * Decides which request toLoadDate sends and which adapter an item click reads its row from.
     */
    private int currentType = ContentType.DEMAND;//当前显示类型：1需求、2成果
    /**
     * Mirrors the follow state shown on follow_tv; userInfoResult sets it from the profile
     * response and followResult flips it.
     */
    private boolean isFollow = false;

    @Override
    public UserDetailsWorker initExecutor() {
        return new UserDetailsWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_details);
        // -1 means the extra is missing, and that is treated as an error: the screen closes and
        // sends no request.
        tid = getIntent().getLongExtra("MARK_USER_ID", -1);
        if (tid == -1) {
            showTip("出现错误");
            finish();
        }

        // Each adapter gets the listener that opens the collect/report popup for a row.
        iurDemandAdapter = new IurDemandAdapter(mContext, onDemandMoreListener);
        iurHarvestAdapter = new IurHarvestAdapter(mContext, onHarvestMoreListener);

        // finish() above does not end this method, so this check is what keeps executor.tongJi
        // from being called with tid -1.
        if (isFinishing()) {
            return;
        }
        executor.tongJi(tid);
    }

    @Override
    protected void initView() {
        setTitle("用户信息");
        swipeRefreshLayout = findViewById(R.id.refresh_swip);

        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_line)));

        // The header is inflated without a parent, so its layout params are set by hand; it
        // scrolls with the rows because it is added to recycleView as a header view further down.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.head_user_details, null, false);
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        head_iv = headView.findViewById(R.id.iv_head);
        auth_iv = headView.findViewById(R.id.iv_persion_auth);
        name_tv = headView.findViewById(R.id.tv_nick);
        about_tv = headView.findViewById(R.id.tv_about);
        follow_tv = headView.findViewById(R.id.btn_follow);
        his_demand = headView.findViewById(R.id.his_demand);
        his_harvest = headView.findViewById(R.id.his_harvest);
        demand_line = headView.findViewById(R.id.demand_line);
        harvest_line = headView.findViewById(R.id.harvest_line);

        // On the user's own profile the follow button is hidden, so the user cannot follow
        // themself.
        if (AppContext.self().CURRENT_LOGIN_USER.getUserId() == tid) {
            follow_tv.setVisibility(View.GONE);
        }
        // The same request is sent whether or not the user is already followed; once it succeeds,
        // followResult flips the button based on the local isFollow flag.
        follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.loadFollow(tid, ContentType.USER);
            }
        });
        // Switching to the demand tab swaps the adapter and resets page to 1, so that
        // searchDemandResult clears the old rows. It also turns load-more back on and sets
        // currentType before the request, so later refreshes and item clicks use the demand list.
        his_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demand_line.setVisibility(View.VISIBLE);
                harvest_line.setVisibility(View.GONE);
                recycleView.setAdapter(iurDemandAdapter);
                page = 1;
                recycleView.loadMoreFinish(false, true);//关闭加载更多动画
                recycleView.smoothScrollToPosition(0);
                showLoading("正在刷新数据...", null);
                currentType = ContentType.DEMAND;
                executor.loadSearchDemand(tid, page, PAGE_SIZE);
            }
        });
        // Mirror of the demand tab for harvests, ending in searchHarvestResult.
        his_harvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demand_line.setVisibility(View.GONE);
                harvest_line.setVisibility(View.VISIBLE);
                recycleView.setAdapter(iurHarvestAdapter);
                page = 1;
                recycleView.loadMoreFinish(false, true);//关闭加载更多动画
                recycleView.smoothScrollToPosition(0);
                showLoading("正在刷新数据...", null);
                currentType = ContentType.HARVEST;
                executor.loadSearchHarvest(tid, page, PAGE_SIZE);
            }
        });
        recycleView.addHeaderView(headView);
        // Pull-to-refresh reloads only the first page of the current tab; the profile header is
        // not requested again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                toLoadDate();
            }
        });
        recycleView.useDefaultLoadMore();
        // Load-more raises page first; if that request fails, the result callback steps it back.
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                toLoadDate();
            }
        });
        // currentType picks the adapter that the clicked position is read from, and that row's tid
        // goes to the matching details screen as the ID extra.
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                switch (currentType) {
                    case ContentType.DEMAND://需求
                        IurDemandAdapter.IurNeedBean iurNeedBean = iurDemandAdapter.getItems().get(position);
                        Intent intent_req = new Intent(mContext, DemandDetailsActivity.class);
                        intent_req.putExtra("ID", iurNeedBean.getTid());
                        mContext.transitionTo(intent_req);
                        break;
                    case ContentType.HARVEST://成果
                        IurHarvestAdapter.IurResultBean iurResultBean = iurHarvestAdapter.getItems().get(position);
                        Intent intent_res = new Intent(mContext, HarvestDetailsActivity.class);
                        intent_res.putExtra("ID", iurResultBean.getTid());
                        mContext.transitionTo(intent_res);
                        break;
                }
            }
        });
        // The demand list is shown first, matching the initial value of currentType.
        recycleView.setAdapter(iurDemandAdapter);
    }

    @Override
    protected void loadData() {
        // The profile and the first page of the list are requested together; their results arrive
        // in separate callbacks.
        executor.loadUserInfo(tid);
        toLoadDate();
    }

    /**
     * Sends the list request for the current tab at the current page; if currentType is neither
     * DEMAND nor HARVEST, nothing is sent.
     */
    private void toLoadDate() {
        if (currentType == ContentType.DEMAND) {
            executor.loadSearchDemand(tid, page, PAGE_SIZE);
        } else if (currentType == ContentType.HARVEST) {
            executor.loadSearchHarvest(tid, page, PAGE_SIZE);
        }
    }

    @Override
    public void userInfoResult(boolean isok, String msg, UserSimpleResponse res) {
        // On failure only the message is shown, and the header keeps what it showed before.
        if (isok) {
            ImageLoaderUtil.loadImageSU(res.getAvatar(), head_iv, R.mipmap.head1);
            // An auth value of 1 picks the verified badge; any other value picks the other icon.
            if (res.getAuth() == 1)
                auth_iv.setImageResource(R.mipmap.renzheng);
            else
                auth_iv.setImageResource(R.mipmap.renzheng1);
            name_tv.setText(res.getName() == null ? "" : res.getName());
            about_tv.setText(TextUtils.isEmpty(res.getAbout()) ? "未设置信息" : res.getAbout());
            // A follow value of 1 means the user is already followed; the isFollow set here is
            // what followResult later inverts.
            if (res.getFollow() == 1) {
                isFollow = true;
                follow_tv.setText("已关注");
                follow_tv.setTextColor(getResources().getColor(R.color.text3));
                follow_tv.setBackgroundResource(R.drawable.shape_care);
            } else {
                isFollow = false;
                follow_tv.setText("+关注");
                follow_tv.setTextColor(Color.WHITE);
                follow_tv.setBackgroundResource(R.drawable.shape_care1);
            }
        } else showTip(msg);
    }

    @Override
    public void searchDemandResult(boolean success, String msg, DemandSearchResponse res) {
        if (success) {
            // Page 1 means a fresh load (first open, tab switch or refresh), so the existing rows
            // are dropped before the new ones are added.
            if (page == 1) {
                iurDemandAdapter.clear();
            }
            // A null or empty page tells the list that there is no more data, even on page 1. A
            // non-empty page leaves load-more on even when it holds fewer than 5 rows, so a final
            // short page is followed by one more request that comes back empty.
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<HomeContent> list = res.getList();
            // The null check in the loop condition makes a null list add nothing instead of
            // throwing.
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent homeContent = list.get(i);
                IurDemandAdapter.IurNeedBean needBean = new IurDemandAdapter.IurNeedBean();
                needBean.setPublisherName(homeContent.getPublisherName());
                needBean.setPublisherAvatar(homeContent.getPublisherAvatar());
                needBean.setPublisherAuth(homeContent.getPublisherAuth());
                needBean.setType(ContentType.DEMAND);
                needBean.setTid(homeContent.getTid());
                needBean.setTitle(homeContent.getTitle());
                needBean.setAbout(homeContent.getAbout());
                needBean.setPublisherId(homeContent.getPublisherId());
                needBean.setPublisherType(homeContent.getPublisherType());
                needBean.setTime(homeContent.getTime());
                needBean.setPrice(homeContent.getPrice());
                needBean.setTags(homeContent.getTags());
                // A null follow flag is stored as 0, meaning not collected.
                needBean.setFollow(homeContent.getFollow() == null ? 0 : homeContent.getFollow());
                needBean.setListPic(homeContent.getListPic());
                iurDemandAdapter.addItem(needBean);
            }
            iurDemandAdapter.notifyDataSetChanged();
        } else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page > 1) {
                page--;
                recycleView.loadMoreFinish(false, true);
            }
            // On a failed page-1 load, clearing has not happened yet, so the rows already shown
            // stay in place under the message.
            mContext.showTip(msg);
        }
        // The loading dialog from a tab switch and the pull-to-refresh spinner are both cleared,
        // whatever the outcome.
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Same flow as searchDemandResult, building harvest rows for iurHarvestAdapter.
     */
    @Override
    public void searchHarvestResult(boolean success, String msg, HarvestSearchResponse res) {
        if (success) {
            if (page == 1) {
                iurHarvestAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<HomeContent> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent homeContent = list.get(i);
                IurHarvestAdapter.IurResultBean resultBean = new IurHarvestAdapter.IurResultBean();
                resultBean.setPublisherName(homeContent.getPublisherName());
                resultBean.setPublisherAvatar(homeContent.getPublisherAvatar());
                resultBean.setPublisherAuth(homeContent.getPublisherAuth());
                resultBean.setType(ContentType.HARVEST);
                resultBean.setTid(homeContent.getTid());
                resultBean.setTitle(homeContent.getTitle());
                resultBean.setAbout(homeContent.getAbout());
                resultBean.setPublisherId(homeContent.getPublisherId());
                resultBean.setPublisherType(homeContent.getPublisherType());
                resultBean.setTime(homeContent.getTime());
                resultBean.setPrice(homeContent.getPrice());
                resultBean.setFollow(homeContent.getFollow() == null ? 0 : homeContent.getFollow());
                resultBean.setTags(homeContent.getTags());
                resultBean.setListPic(homeContent.getListPic());
                iurHarvestAdapter.addItem(resultBean);
            }
            iurHarvestAdapter.notifyDataSetChanged();
        } else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page > 1) {
                page--;
                recycleView.loadMoreFinish(false, true);
            }
            showTip(msg);
        }
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {
        if (isok) {
            // The flag is toggled locally after success; the popup reads it when it next opens, so
            // its label switches between the collect and uncollect texts.
            if (bean.getFollow() == 1) {
                mContext.showTip("取消成功");
                bean.setFollow(0);
            } else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            // Subscribers on the default EventBus are told to reload their demand lists; this
            // screen's list is not redrawn here.
            EventBus.getDefault().post(new ReloadDemandEvent());
        } else mContext.showTip(msg);
    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {
        if (isok) {
            if (bean.getFollow() == 1) {
                mContext.showTip("取消成功");
                bean.setFollow(0);
            } else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            // Same notification for harvest lists.
            EventBus.getDefault().post(new ReloadHarvestEvent());
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void followResult(boolean isok, String msg) {
        if (isok) {
            // The new state is the inverse of isFollow and is not read back from the server.
            if (isFollow) {
                isFollow = false;
                follow_tv.setText("+关注");
                follow_tv.setTextColor(Color.WHITE);
                follow_tv.setBackgroundResource(R.drawable.shape_care1);
            } else {
                isFollow = true;
                follow_tv.setText("已关注");
                follow_tv.setTextColor(getResources().getColor(R.color.text3));
                follow_tv.setBackgroundResource(R.drawable.shape_care);
            }
        } else showTip(msg);
    }

    /**
     * Handed to the demand adapter; a row's more action opens the popup for that row's bean.
     */
    private IurDemandAdapter.OnDemandMoreListener onDemandMoreListener =
            new IurDemandAdapter.OnDemandMoreListener() {
                @Override
                public void moreClick(View v, IurDemandAdapter.IurNeedBean bean) {
                    showWindow(v, bean);
                }
            };

    /**
     * Builds a popup next to the pressed view with collect and report actions for one demand row;
     * the collect label follows the bean's current follow flag.
     */
    private void showWindow(View view, final IurDemandAdapter.IurNeedBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        if (bean.getFollow() == 1) tv.setText("取消收藏");
        else tv.setText("收藏");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the request goes out; collectDemandResult handles
                // the outcome.
                executor.loadDemandCollect(bean);
                popupWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the demand itself, using its tid and type, not the profile user.
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报需求：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        // Setting focusable together with a background drawable lets a tap outside the popup or
        // the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //添加PopupWindow窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
            }
        });
        // The window is dimmed to 0.7 alpha before showing; the dismiss listener above restores 1
        // however the popup closes.
        backgroundAlpha(mContext, 0.7f);
        // WindowUtils computes the popup position for the anchor view, and the show call then
        // shifts it 50 px left and 70 px up.
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }

    /**
     * Handed to the harvest adapter; it opens the harvest version of the popup.
     */
    private IurHarvestAdapter.OnHarvestMoreListener onHarvestMoreListener =
            new IurHarvestAdapter.OnHarvestMoreListener() {
                @Override
                public void moreClick(View v, IurHarvestAdapter.IurResultBean bean) {
                    showWindow(v, bean);
                }
            };

    /**
     * Same popup as the demand version, wired to the harvest collect request and a harvest report
     * prompt.
     */
    private void showWindow(View view, final IurHarvestAdapter.IurResultBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        if (bean.getFollow() == 1) tv.setText("取消收藏");
        else tv.setText("收藏");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.loadHarvestCollect(bean);
                popupWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报成果：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //添加PopupWindow窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
            }
        });
        backgroundAlpha(mContext, 0.7f);
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private static void backgroundAlpha(BaseActivity mContext, float bgAlpha) {
        // The alpha applies to the whole activity window: 0.7f dims it behind the popup and 1f
        // restores it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * id carries whatever is being reported: a user, a demand or a harvest. type tells them
     * apart.
     */
    public void jubaoUser(long id, int type, String msg) {
        // JubaoActivity gets the object id, the prompt text and the type as extras.
        Intent intent = new Intent(mContext, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", id);
        intent.putExtra("JUBAO_MSG", msg);
        intent.putExtra("JUBAO_TYPE", type);
        mContext.transitionTo(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On the user's own profile the report menu is not added, so the user cannot report
        // themself.
        if (AppContext.self().CURRENT_LOGIN_USER.getUserId() == tid) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_more, menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.more) {
            // Reports this profile's user; the prompt uses whatever the name view shows at that
            // moment, which holds the loaded name only after userInfoResult has succeeded.
            jubaoUser(tid, ContentType.USER, "您正要举报个人：" + name_tv.getText().toString());
        }
        // super still runs for every item, so items other than more keep their base handling.
        return super.onOptionsItemSelected(item);
    }
}
