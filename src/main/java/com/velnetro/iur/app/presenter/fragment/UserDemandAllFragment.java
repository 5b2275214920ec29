/*
 * Lists the current user's demands of every state (DemandState.ALL) five per page, with
 * pull-to-refresh, a load-more footer and a per-row menu. The menu edits a demand, or deletes it,
 * or closes it when it is in state OK. UserDemandWorker is built with this fragment and answers
 * through userDemandResult, deleteResult and publishResult. Deleting, closing or publishing posts
 * ReLoadMyDemandEvent for each demand state it changes. The fragment also subscribes to that
 * event, from init to onDestroy, and reloads from page 1 when one arrives. page, the adapter's
 * rows and the EventBus registration are the state shared across these callbacks.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.chxy.packet.dto.DemandBase;
import com.velnetro.chxy.packet.response.demand.DemandListResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.contract.UserDemandContract;
import com.velnetro.iur.app.executer.UserDemandWorker;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.adapter.UserDemandAdapter;
import com.velnetro.iur.app.presenter.event.ReLoadMyDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDemandAllFragment extends BaseFragment<UserDemandContract.UserDemandExecuter>
        implements UserDemandContract.UserDemandPresenter {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private UserDemandAdapter adapter;

    private int page = 1;
    /**
     * Every loadUserDemand call asks for this many; paging stops only when a page comes back
     * empty.
     */
    private final int PAGE_SIZE = 5;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_demand;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy, so onListUpdate receives events for the life of
        // the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        // onUserMoreListener is a field initialiser, so it already exists when the adapter is
        // built here.
        adapter = new UserDemandAdapter(mContext, onUserMoreListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; a failed result lowers it again in userDemandResult.
                page++;
                loadData();
            }
        });
        // The footer is put into its ready state before the first page is loaded.
        recycleView.loadMoreFinish(false, true);

        adapter.setOnPublishListener(new UserDemandAdapter.OnPublishListener() {
            @Override
            public void publishClick(UserDemandAdapter.UserNeedBean bean) {
                // Only demands still in the SAVE state can be sent to publish; taps on rows in
                // other states do nothing.
                if (bean.getState() == DemandState.SAVE)
                    executor.loadPublish(bean);
            }
        });
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, DemandDetailsActivity.class);
                // The row at position in adapter.getItems() supplies the id passed under the "ID"
                // extra.
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The state filter is always ALL, so this list mixes demands in every state.
        executor.loadUserDemand(page, PAGE_SIZE, DemandState.ALL);
    }

    @Override
    public UserDemandContract.UserDemandExecuter initExecutor() {
        return new UserDemandWorker(this);
    }

    @Override
    public void userDemandResult(boolean success, DemandListResponse res) {
        if (!success) {
            // A failed load keeps the rows and stops both spinners; the load-more footer shows
            // the error and, tapped, asks for the same page again.
            page--;
            recycleView.loadMoreError(0, null);
            refreshLayout.setRefreshing(false);
            return;
        }
        // Page 1 replaces the rows; any later page is appended below them.
        if (page == 1) {
            adapter.clear();
        }
        // Example: page 2 with 0 items calls loadMoreFinish(true, false) and ends paging; 5 items
        // calls (false, true).
        if (res.getList() == null || res.getList().size() == 0) {
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }
        List<DemandBase> list = res.getList();
        // A null list fails the loop condition, so nothing is added and the footer has already
        // been closed.
        for (int i = 0; list != null && i < list.size(); i++) {
            DemandBase content = list.get(i);
            UserDemandAdapter.UserNeedBean bean = new UserDemandAdapter.UserNeedBean();
            bean.setId(content.getId());
            bean.setTitle(content.getTitle());
            bean.setAbout(content.getAbout());
            bean.setTime(content.getTime());
            bean.setPrice(content.getPrice());
            bean.setTags(content.getTags());
            bean.setListPic(content.getListPic());
            bean.setState(content.getState());
            adapter.addItem(bean);
        }
        adapter.notifyDataSetChanged();
        // On success the spinner stops after the rows are in, whichever page was loaded.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteResult(boolean success, String msg, UserDemandAdapter.UserNeedBean obj) {
        if (success) {
            // The row is found with indexOf on the adapter's items, so obj should be the bean the
            // menu was opened for.
            adapter.remove(adapter.getItems().indexOf(obj));
            mContext.showTip("操作成功!");
            // The reload event carries the removed demand's state. For an OK demand, which the
            // menu offers to close, CLOSED and ReloadDemandEvent are posted as well. Example:
            // closing an OK demand posts for OK, then for CLOSED, then ReloadDemandEvent.
            EventBus.getDefault().post(new ReLoadMyDemandEvent(obj.getState()));
            if (obj.getState() == DemandState.OK) EventBus.getDefault().post(new ReLoadMyDemandEvent(DemandState.CLOSED));
            if (obj.getState() == DemandState.OK)
                EventBus.getDefault().post(new ReloadDemandEvent());
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void publishResult(boolean isok, String msg, UserDemandAdapter.UserNeedBean bean) {
        if (isok) {
            mContext.showTip("操作成功,请等待审核");
            // Posted once with the old state before the change and once with NO_CHECK after it, so
            // the lists for both states reload.
            EventBus.getDefault().post(new ReLoadMyDemandEvent(bean.getState()));
            bean.setState(DemandState.NO_CHECK);
            // Only the changed row is redrawn, found by its position in the adapter's items.
            adapter.notifyItemChanged(adapter.getItems().indexOf(bean));
            EventBus.getDefault().post(new ReLoadMyDemandEvent(bean.getState()));
        } else {
            mContext.showTip(msg);
        }
    }

    private UserDemandAdapter.OnUserMoreListener onUserMoreListener = new UserDemandAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v, UserDemandAdapter.UserNeedBean bean) {
            showWindow(v, bean);
        }
    };

    /**
     * Builds a new popup on each call, anchored near the row's more button, with edit and delete
     * actions for that bean.
     */
    private void showWindow(View v, final UserDemandAdapter.UserNeedBean bean) {
        Log.e("ContentValues", "showWindow: " );
        View layout = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_delete = layout.findViewById(R.id.p_delete);
        // For a demand in state OK the delete action is relabelled as close; showDialog makes the
        // same check so its message matches.
        if (bean.getState() == DemandState.OK) {
            tv_delete.setText("关闭");
        }
        layout.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DemandToAddActivity.class);
                intent.putExtra("MARK_DEMAND_ID", bean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });
        // The popup is dismissed before the confirm dialog opens, so the dim is lifted first.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showDialog(bean);
            }
        });
        // Being focusable and having a background drawable lets a tap outside the popup dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Restoring alpha 1 here undoes the dim however the popup closes: by edit, by delete or by
        // a tap outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The activity window is dimmed to 0.7 while the popup is showing.
        backgroundAlpha(0.7f);
        // The utility's x and y are used, then shifted 50 pixels left and 70 up before showing.
        int[] pos = WindowUtils.calculatePopWindowPos(mContext, v, layout);
        int xoff = pos[0];
        int yoff = pos[1];
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, xoff-50, yoff-70);
    }

    private void showDialog(final UserDemandAdapter.UserNeedBean bean) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.hideTitle();
        if (bean.getState() == DemandState.OK) {
            dialog.setMessage("确定关闭需求?");
        } else {
            dialog.setMessage("确定删除需求?");
        }
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(final BaseDialog dialog) {
                // Closing and deleting both go through loadDelete, and the outcome arrives in
                // deleteResult.
                executor.loadDelete(bean);
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(final BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Sets the alpha of the host activity's window: 1 is fully opaque and lower values dim it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyDemandEvent event) {
        // While the fragment is visible it reloads only for OK or ALL events; while hidden it
        // reloads for any state. Example: a CLOSED event is ignored when visible but reloads page
        // 1 when hidden.
        if (getUserVisibleHint() && event.getDemandState() != DemandState.OK && event.getDemandState() != DemandState.ALL)
            return;
        // Each reload starts again from page 1, so userDemandResult replaces the rows.
        page = 1;
        loadData();
    }
}
