/*
 * Shows the organisations the worker returns from loadOrg in a pull-to-refresh list with a
 * load-more footer, five per request, and lets the user toggle following each one.
 * UserCollectWorker is built with this fragment and answers through loadRes and followRes.
 * loadData sends the current page, which the refresh and load-more listeners set just before
 * calling it. page, the adapter's rows and followOrg are the state those callbacks share. Tapping
 * a row opens OrgDetailsActivity for that row's id, and a successful toggle posts ReloadOrgEvent.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.OrgSearch;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.contract.UserCollectContract;
import com.velnetro.iur.app.executer.UserCollectWorker;
import com.velnetro.iur.app.presenter.activity.OrgDetailsActivity;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.adapter.IurOrgAdapter;
import com.velnetro.iur.app.presenter.event.ReloadOrgEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCollectOrgFragment extends BaseFragment<UserCollectContract.UserCollectExecuter> implements UserCollectContract.UserCollectPresenter<OrgSearchResponse>, IurOrgAdapter.OnAddCareListener {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private IurOrgAdapter adapter;

    private int page = 1;
    /**
     * Sent with every request; paging stops only when a page comes back empty, so a short page
     * such as 3 of 5 still leaves load-more on.
     */
    private final int PAGE_SIZE = 5;

    @Override
    public UserCollectContract.UserCollectExecuter initExecutor() {
        // The worker holds this fragment as its presenter, which is how loadRes and followRes get
        // called.
        return new UserCollectWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_collect;
    }

    @Override
    protected void init() {
        // The adapter gets this fragment as its OnAddCareListener, so the care button on each row
        // lands in onCareClick.
        adapter = new IurOrgAdapter(mContext, this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        // position indexes adapter.getItems() directly, and the row's id goes under the
        // "MARK_USER_ID" extra.
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(mContext, OrgDetailsActivity.class);
                intent.putExtra("MARK_USER_ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });

        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes loadRes clear the old rows before adding the new
                // ones.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request; loadRes rolls it back if that page fails, not
                // if it comes back empty.
                page++;
                loadData();
            }
        });
        recycleView.loadMoreFinish(false, true);
    }

    @Override
    protected void loadData() {
        // The footer is reset before every request, whether it comes from a first load, a refresh
        // or load-more.
        recycleView.loadMoreFinish(false, true);
        executor.loadOrg(page, PAGE_SIZE);
    }

    @Override
    public void loadRes(boolean success, String msg, OrgSearchResponse res) {
        if (success) {
            // Page 1 means a fresh list, so the rows are dropped and the refresh spinner stops;
            // later pages are appended and leave the spinner alone.
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                adapter.clear();
            }
            // Example: page 3 with 0 items gives loadMoreFinish(true, false) and ends paging; page
            // 2 with 5 items gives (false, true).
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<OrgSearch> list = res.getList();
            // The null check in the condition lets a null list add no rows instead of throwing.
            for (int i = 0; list != null && i < list.size(); i++) {
                OrgSearch org = list.get(i);
                IurOrgAdapter.IurAuthBean bean = new IurOrgAdapter.IurAuthBean();
                bean.setId(org.getId());
                bean.setOrgName(org.getOrgName());
                bean.setAbout(org.getAbout());
                bean.setLogo(org.getLogo());
                // Each org in this list starts as followed (1); followRes flips the value.
                bean.setFollow(1);
                adapter.addItem(bean);
            }
            // The whole list is redrawn once, after all the rows have been added.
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

    /**
     * Holds the one entry whose follow request is pending. A click before followRes arrives is
     * ignored, so each result updates the entry it was sent for.
     */
    IurOrgAdapter.IurAuthBean followOrg = null;


    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {

    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {

    }

    @Override
    public void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean bean) {

    }

    @Override
    public void onCareClick(IurOrgAdapter.IurAuthBean org) {
        if (followOrg != null) {
            return;
        }
        followOrg = org;
        // ContentType.ORG marks the id as an organisation's for the worker.
        executor.follow(org.getId(), ContentType.ORG);
    }

    @Override
    public void followRes(boolean success, String msg) {
        // A result that arrives with nothing pending only shows a tip and changes no row.
        if (followOrg == null) {
            mContext.showTip("信息错误");
            return;
        }
        if (success) {
            // Example: 1 becomes 0 after an unfollow, and 0 becomes 1 after a follow again.
            if (followOrg.getFollow() == 1) {
                followOrg.setFollow(0);
            } else {
                followOrg.setFollow(1);
            }
            adapter.notifyDataSetChanged();
            // The event is posted on the default EventBus only after a toggle that succeeded.
            EventBus.getDefault().post(new ReloadOrgEvent());
        } else {
            mContext.showTip(msg);
        }
        // Cleared after success and after failure, so the next care click is accepted.
        followOrg = null;
    }
}
