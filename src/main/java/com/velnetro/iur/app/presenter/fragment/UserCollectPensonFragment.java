/*
 * Lists the users the worker returns from loadPeople, five per request, in a pull-to-refresh list
 * whose load-more footer fetches the next page. It also lets the user follow or unfollow each of
 * them. UserCollectWorker is created with this fragment and reports back through loadRes and
 * followRes. page is set by the refresh and load-more listeners before loadData sends it.
 * followUser ties a care click to the result the worker returns for it. Tapping a row opens
 * UserDetailsActivity for that user's id, and a successful toggle posts ReloadPeopleEvent on the
 * default EventBus.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.UserSearch;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.contract.UserCollectContract;
import com.velnetro.iur.app.executer.UserCollectWorker;
import com.velnetro.iur.app.presenter.activity.UserDetailsActivity;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.adapter.IurPersonAdapter;
import com.velnetro.iur.app.presenter.event.ReloadPeopleEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCollectPensonFragment extends BaseFragment<UserCollectContract.UserCollectExecuter>
        implements UserCollectContract.UserCollectPresenter<UserSearchResponse>, IurPersonAdapter.OnAddCareListener {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private IurPersonAdapter adapter;

    private int page = 1;
    /**
     * Passed with every loadPeople call; the footer closes only on an empty page, not on one with
     * fewer than five users.
     */
    private final int PAGE_SIZE = 5;

    @Override
    public UserCollectContract.UserCollectExecuter initExecutor() {
        // Built with this fragment, so the worker's answers return through this class's presenter
        // callbacks.
        return new UserCollectWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_collect;
    }

    @Override
    protected void init() {
        // This fragment is the adapter's care listener, so taps on a row's follow control call
        // onCareClick.
        adapter = new IurPersonAdapter(mContext, this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                // The row at position in adapter.getItems() supplies the id sent under
                // "MARK_USER_ID".
                intent.putExtra("MARK_USER_ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });

        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 tells loadRes to replace the list rather than append to it.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request; loadRes lowers it again if that page fails,
                // and it stays raised if the page is empty.
                page++;
                loadData();
            }
        });
        // Puts the footer into its ready state before any data has arrived.
        recycleView.loadMoreFinish(false, true);
    }

    @Override
    protected void loadData() {
        // Every request first resets the footer, so an earlier empty page does not keep load-more
        // switched off after a refresh.
        recycleView.loadMoreFinish(false, true);
        executor.loadPeople(page, PAGE_SIZE);
    }

    @Override
    public void loadRes(boolean success, String msg, UserSearchResponse res) {
        if (success) {
            // The first page replaces the rows and stops the pull-to-refresh spinner; any later
            // page is added below the existing rows.
            if (page == 1) {
                adapter.clear();
                refreshLayout.setRefreshing(false);
            }
            // Example: an empty or null page calls loadMoreFinish(true, false); a page with 4
            // users calls (false, true).
            if (res.getList() == null || res.getList().size() == 0) {
                recycleView.loadMoreFinish(true, false);
            } else {
                recycleView.loadMoreFinish(false, true);
            }
            List<UserSearch> list = res.getList();
            // A null list fails the loop condition at once, so no rows are added.
            for (int i = 0; list != null && i < list.size(); i++) {
                UserSearch user = list.get(i);
                IurPersonAdapter.IurPersonBean bean = new IurPersonAdapter.IurPersonBean();
                // A null auth is stored as 0.
                bean.setAuth(user.getAuth() == null ? 0 : user.getAuth());
                bean.setAvatar(user.getAvatar());
                bean.setBio(user.getBio());
                bean.setId(user.getId());
                bean.setNickname(user.getNickname());
                // Each user from this list starts with follow set to 1; followRes toggles it.
                bean.setFollow(1);
                adapter.addItem(bean);
            }
            // A single full redraw follows the loop rather than one per added row.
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
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {

    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {

    }

    @Override
    public void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean bean) {

    }

    /**
     * Holds the one user whose follow request is pending; a click before followRes arrives is
     * ignored, so each result updates the user it was sent for.
     */
    IurPersonAdapter.IurPersonBean followUser = null;

    //关注的点击
    @Override
    public void onCareClick(IurPersonAdapter.IurPersonBean user) {
        if (followUser != null) {
            return;
        }
        followUser = user;
        // ContentType.USER tells the worker that the id belongs to a person.
        executor.follow(user.getId(), ContentType.USER);
    }

    @Override
    public void followRes(boolean success, String msg) {
        if (followUser == null) {
            // Reached only if no click is pending; the tip is shown and no row changes.
            mContext.showTip("信息错误");
            return;
        }
        if (success) {
            // Example: a user at 1 goes to 0 after a successful request, and a user at 0 goes back
            // to 1.
            if (followUser.getFollow() == 1) {
                followUser.setFollow(0);
            } else {
                followUser.setFollow(1);
            }
            adapter.notifyDataSetChanged();
            // Posted only when the server accepted the change; a failure shows msg instead.
            EventBus.getDefault().post(new ReloadPeopleEvent());
        } else {
            mContext.showTip(msg);
        }
        // Reset whatever the outcome, so the next care click can send a request.
        followUser = null;
    }
}
