/*
 * Shows one organisation's profile header above a paged list of either its demands or its
 * harvests, and lets the user follow the organisation, collect items and report items or the
 * organisation. init reads the organisation id from the intent and calls executor.tongJi with it.
 * initView wires the header, the tabs, pull-to-refresh and load-more. loadData then requests the
 * profile and the first page. The worker's answers come back through the result methods, which
 * fill the header or an adapter. The fields page, currentType and isFollow are shared by requests
 * and callbacks: a result is interpreted against their values at the moment it arrives.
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
import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSimpleResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.common.view.CircleImageView;
import com.velnetro.iur.app.common.view.RecycleViewDivider;
import com.velnetro.iur.app.contract.OrgDetailsContract;
import com.velnetro.iur.app.executer.OrgDetailsWorker;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The worker is built with this activity, and the overridden result methods below handle what its
 * requests return.
 */
public class OrgDetailsActivity extends BaseActivity<OrgDetailsWorker> implements OrgDetailsContract.OrgDetailsPresenter {

    private static final String TAG = "OrgDetailsActivity";

    @Override
    public OrgDetailsWorker initExecutor() {
        return new OrgDetailsWorker(this);
    }

    /**
     * Organisation id read from the "MARK_USER_ID" extra, and sent with the tongJi, profile,
     * follow and search requests.
     */
    private long tid = -1;


    private SwipeMenuRecyclerView recycleView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 1-based page of the visible list. Refresh and tab switches reset it to 1, load-more raises
     * it, and a failed later page lowers it again. The result handlers clear the adapter only when
     * it is 1.
     */
    private int page = 1;
    /**
     * Items requested per page. Each search sends it with the page number.
     */
    private int PAGE_SIZE = 5;

    private CircleImageView head_iv;
    private ImageView auth_iv;
    private TextView name_tv;
    private TextView about_tv;
    private TextView follow_tv;

    private RelativeLayout his_demand;
    private RelativeLayout his_harvest;
    private View demand_line;
    private View harvest_line;

    private IurDemandAdapter iurDemandAdapter;
    private IurHarvestAdapter iurHarvestAdapter;
    /**
     * Chooses which search toLoadDate sends and which adapter an item click reads. It starts as
     * DEMAND, matching the adapter attached at the end of initView.
     */
    private int currentType = ContentType.DEMAND;

    /**
     * Follow state shown on the button. The profile sets it, and each successful follow request
     * flips it without fetching the profile again.
     */
    private boolean isFollow = false;

    @Override
    protected void init() {
        setContent(R.layout.activity_user_details);
        tid = getIntent().getLongExtra("MARK_USER_ID", -1);
        // -1 is both the field's initial value and the default when the "MARK_USER_ID" extra is
        // absent, so it marks a launch without an id. The screen then closes and sends no request.
        if (tid == -1) {
            showTip("出现错误");
            finish();
        }

        // The more listeners are field initializers, so they already exist here when the adapters
        // receive them.
        iurDemandAdapter = new IurDemandAdapter(mContext, onDemandMoreListener);
        iurHarvestAdapter = new IurHarvestAdapter(mContext, onHarvestMoreListener);

        // finish() does not end this method, so without this return a launch with no id would
        // still call tongJi with -1.
        if (isFinishing()) {
            return;
        }
        executor.tongJi(tid);
    }

    @Override
    protected void initView() {
        setTitle("机构信息");
        swipeRefreshLayout = findViewById(R.id.refresh_swip);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_line)));
        // The header is inflated with no parent, so it gets no layout params from one; the params
        // set on the next line make it fill the list width.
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


        // The follow button is hidden when tid equals the logged-in user's organisation id and
        // that organisation's state is AUTH_OK or AUTH_ING. Long.valueOf(tid).equals gives false
        // if getOrgId() yields null.
        if ((AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_OK
                || AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_ING)
                && Long.valueOf(tid).equals(AppContext.self().CURRENT_LOGIN_USER.getOrgId())) {
            follow_tv.setVisibility(View.GONE);
        }


        follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request is sent whether or not the organisation is followed;
                // followResult decides the new label from isFollow.
                executor.loadFollow(tid, ContentType.ORG);
            }
        });

        his_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tab switch swaps the adapter and restarts at page 1. loadMoreFinish(false,
                // true) re-enables load-more even if the other tab had reached its end. Old items
                // stay until the page-1 result clears them.
                demand_line.setVisibility(View.VISIBLE);
                harvest_line.setVisibility(View.GONE);
                recycleView.setAdapter(iurDemandAdapter);
                page = 1;
                recycleView.loadMoreFinish(false, true);
                recycleView.smoothScrollToPosition(0);

                showLoading("正在刷新数据...", null);
                currentType = ContentType.DEMAND;

                executor.loadSearchDemand(tid, page, PAGE_SIZE);

            }
        });
        his_harvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demand_line.setVisibility(View.GONE);
                harvest_line.setVisibility(View.VISIBLE);
                recycleView.setAdapter(iurHarvestAdapter);
                page = 1;
                recycleView.loadMoreFinish(false, true);
                recycleView.smoothScrollToPosition(0);

                showLoading("正在刷新数据...", null);
                currentType = ContentType.HARVEST;
                executor.loadSearchHarvest(tid, page, PAGE_SIZE);

            }
        });


        recycleView.addHeaderView(headView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the result handler clear the list before adding, so a
                // refresh replaces it rather than appending.
                page = 1;
                toLoadDate();
            }
        });

        recycleView.useDefaultLoadMore();
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed request steps it back.
                page++;
                toLoadDate();
            }
        });
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The clicked bean comes from the adapter matching currentType, and its tid is
                // passed as "ID" to the matching details screen. The default branch runs only if
                // currentType holds a value other than DEMAND or HARVEST.
                IurDemandAdapter.IurNeedBean iurNeedBean = null;
                IurHarvestAdapter.IurResultBean iurResultBean = null;
                Intent intent;
                switch (currentType) {
                    case ContentType.DEMAND:
                        iurNeedBean = iurDemandAdapter.getItems().get(position);
                        intent = new Intent(mContext, DemandDetailsActivity.class);
                        intent.putExtra("ID", iurNeedBean.getTid());
                        mContext.transitionTo(intent);
                        break;
                    case ContentType.HARVEST:
                        iurResultBean = iurHarvestAdapter.getItems().get(position);
                        intent = new Intent(mContext, HarvestDetailsActivity.class);
                        intent.putExtra("ID", iurResultBean.getTid());
                        mContext.transitionTo(intent);
                        break;
                    default:
                        showTip("暂时无法查看");
                        break;
                }
            }
        });
        // Demand is the starting tab, in line with the initial currentType.
        recycleView.setAdapter(iurDemandAdapter);
    }

    @Override
    protected void loadData() {
        // The profile and the first page are requested together. Each has its own callback, so
        // they may complete in either order.
        executor.loadOrgInfo(tid);
        toLoadDate();
    }

    /**
     * Sends the search for the current tab at the current page. Any other type sends nothing.
     */
    private void toLoadDate() {
        if (currentType == ContentType.DEMAND) {
            executor.loadSearchDemand(tid, page, PAGE_SIZE);
        } else if (currentType == ContentType.HARVEST) {
            executor.loadSearchHarvest(tid, page, PAGE_SIZE);
        }
    }

    @Override
    public void orgInfoResult(boolean isok, String msg, OrgSimpleResponse res) {
        // On success the header is filled from res. An auth value of 1 picks the jgrz badge, and
        // any other value picks jgrz1.
        if (isok) {
            ImageLoaderUtil.loadImageSU(res.getAvatar(), head_iv, R.mipmap.head1);
            if (res.getAuth() == 1) {
                auth_iv.setImageResource(R.mipmap.jgrz);
            } else {
                auth_iv.setImageResource(R.mipmap.jgrz1);
            }

            // A null name shows as empty text, and a null or empty about shows a placeholder.
            name_tv.setText(res.getName() == null ? "" : res.getName());

            about_tv.setText(TextUtils.isEmpty(res.getAbout()) ? "未设置信息" : res.getAbout());

            // Only a follow value of 1 counts as followed, and isFollow is set from it so that
            // followResult can toggle later.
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
        } else {
            showTip(msg);
        }
    }

    @Override
    public void searchDemandResult(boolean success, String msg, DemandSearchResponse res) {
        if (success) {
            // Page 1 replaces the list and later pages append to it.
            if (page == 1) {
                iurDemandAdapter.clear();
            }
            // A null or empty list ends load-more; any non-empty page keeps it on. With PAGE_SIZE
            // 5, a page of 3 items still leaves load-more enabled, and only the next request
            // returning 0 items stops it.
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<HomeContent> list = res.getList();
            HomeContent content;
            IurDemandAdapter.IurNeedBean bean;
            // The null check in the loop condition means a null list adds nothing.
            for (int i = 0; list != null && i < list.size(); i++) {
                content = list.get(i);
                bean = new IurDemandAdapter.IurNeedBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                bean.setType(ContentType.DEMAND);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setTags(content.getTags());
                // A null follow becomes 0. The popup treats only 1 as collected.
                bean.setFollow(content.getFollow() == null ? 0 : content.getFollow());

                bean.setListPic(content.getListPic());

                iurDemandAdapter.addItem(bean);
            }

            // The adapter is notified once after all items are added, not once per item.
            iurDemandAdapter.notifyDataSetChanged();


        } else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page > 1) {
                page--;
                // Load-more is re-enabled after the page is stepped back. A failed page 1 leaves
                // the current items and the load-more state as they were.
                recycleView.loadMoreFinish(false, true);
            }
            mContext.showTip(msg);
        }
        // The loading dialog and the refresh spinner are both cleared on either outcome, since a
        // tab click, a refresh or a load-more can start this request.
        hideLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void searchHarvestResult(boolean success, String msg, HarvestSearchResponse res) {
        if (success) {
            // Same flow as the demand results: page 1 clears, a null or empty list ends load-more,
            // and a failed later page steps page back.
            if (page == 1) {
                iurHarvestAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<HomeContent> list = res.getList();
            HomeContent content;
            IurHarvestAdapter.IurResultBean bean;
            for (int i = 0; list != null && i < list.size(); i++) {
                content = list.get(i);
                bean = new IurHarvestAdapter.IurResultBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                bean.setType(ContentType.HARVEST);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setFollow(content.getFollow() == null ? 0 : content.getFollow());
                bean.setTags(content.getTags());

                bean.setListPic(content.getListPic());

                iurHarvestAdapter.addItem(bean);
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


    /**
     * The bean's follow flag is flipped according to its value before the request: 1 becomes 0
     * (cancelled), anything else becomes 1 (collected). A ReloadDemandEvent is then posted on the
     * default EventBus for its subscribers.
     */
    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {
        if (isok) {
            // No adapter notification follows. When this bean is the adapter's own item, the next
            // popup reads the flipped value and shows the matching label.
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
     * Harvest counterpart of collectDemandResult; it flips the bean's follow flag the same way and
     * posts ReloadHarvestEvent instead.
     */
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
            EventBus.getDefault().post(new ReloadHarvestEvent());
        } else {
            mContext.showTip(msg);
        }
    }

    /**
     * The button toggles from the local isFollow rather than from the server's answer. A follow
     * call made before the profile arrives therefore starts from false.
     */
    @Override
    public void followResult(boolean isok, String msg) {
        if (isok) {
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
        } else {
            showTip(msg);
        }
    }


    /**
     * Opens the collect/report popup for a demand row's more button.
     */
    private IurDemandAdapter.OnDemandMoreListener onDemandMoreListener = new IurDemandAdapter.OnDemandMoreListener() {
        @Override
        public void moreClick(View view, IurDemandAdapter.IurNeedBean bean) {
            showWindow(view, bean);
        }
    };

    /**
     * Builds a popup anchored near the tapped view. Its collect label reflects the bean's current
     * follow flag. Each action sends its request or opens the report screen, then dismisses the
     * popup.
     */
    private void showWindow(View view, IurDemandAdapter.IurNeedBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tv = windowView.findViewById(R.id.collect);
        if (bean.getFollow() == 1) {
            tv.setText("取消收藏");
        } else {
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executor.loadDemandCollect(bean);
                popupWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报需求：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });

        // Focusable plus a non-null background lets a tap outside the popup, or the back key,
        // dismiss it.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationOnScreen(location);


        // Every dismissal, from an action or from a tap outside, goes through this listener. It
        // undoes the 0.7 dimming applied just before showing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);

            }
        });
        backgroundAlpha(mContext, 0.7f);
        // WindowUtils supplies the position, which is then moved 50 px left and 70 px up. With
        // NO_GRAVITY, showAtLocation treats these as coordinates in the window.
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);

    }

    /**
     * Opens the collect/report popup for a harvest row's more button.
     */
    private IurHarvestAdapter.OnHarvestMoreListener onHarvestMoreListener = new IurHarvestAdapter.OnHarvestMoreListener() {
        @Override
        public void moreClick(View view, IurHarvestAdapter.IurResultBean bean) {
            showWindow(view, bean);
        }
    };

    /**
     * Harvest version of the popup. It sends loadHarvestCollect, and the report message names a
     * harvest.
     */
    private void showWindow(View view, IurHarvestAdapter.IurResultBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView tv = windowView.findViewById(R.id.collect);
        if (bean.getFollow() == 1) {
            tv.setText("取消收藏");
        } else {
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executor.loadHarvestCollect(bean);
                popupWindow.dismiss();
            }
        });

        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jubaoUser(bean.getTid(), bean.getType(), "您正要举报成果：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        view.getLocationOnScreen(location);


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
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);

    }

    /**
     * Sets alpha on the whole activity window's attributes, which dims everything behind the
     * popup. It is static, so the activity is passed in.
     */
    private static void backgroundAlpha(BaseActivity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * id is whatever is being reported: a demand or harvest tid, or this organisation's tid.
     */
    public void jubaoUser(long id, int type, String msg) {
        // JubaoActivity receives the reported id, the message to show and the content type as
        // extras.
        Intent intent = new Intent(mContext, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", id);
        intent.putExtra("JUBAO_MSG", msg);
        intent.putExtra("JUBAO_TYPE", type);
        mContext.transitionTo(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same condition that hides the follow button. The user's own organisation gets
        // only the base menu, and every other organisation gets the "more" item used for
        // reporting.
        if ((AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_OK
                || AppContext.self().CURRENT_LOGIN_USER.getOrgState() == OrgState.AUTH_ING)
                && Long.valueOf(tid).equals(AppContext.self().CURRENT_LOGIN_USER.getOrgId())) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.more) {
            // The message uses whatever name_tv shows. Before the profile arrives, that is the
            // layout's initial text.
            jubaoUser(tid, ContentType.ORG, "您正要举报机构：" + name_tv.getText().toString());
        }
        // Every item, including "more", is also passed on to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
