/*
 * Lists the current user's harvests in the saved state, five per page, and lets each row be
 * opened, edited, published or deleted. Requests go through the executor built in initExecutor,
 * and answers come back through userHarvestResult, deleteResult and publishResult, which update
 * the adapter. The page field is shared by the pull-to-refresh listener, the load-more listener,
 * loadData and the result handler, so each listener sets it before calling loadData. The fragment
 * is on the EventBus from init until onDestroy, and onListUpdate reloads from page 1 when another
 * list posts a matching reload event.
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

import com.velnetro.chxy.packet.constant.HarvestState;
import com.velnetro.chxy.packet.dto.HarvestBase;
import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.contract.UserHarvestContract;
import com.velnetro.iur.app.executer.UserHarvestWorker;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestToAddActivity;
import com.velnetro.iur.app.presenter.adapter.UserHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReLoadMyHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布管理-保存
 */

public class UserHarvestSaveFragment extends BaseFragment<UserHarvestContract.UserHarvestExecuter> implements UserHarvestContract.UserHarvestPresenter {

    /**
     * Holds the rows; its item list is used both to look up the clicked row by position and to
     * find a row to remove by indexOf of its bean.
     */
    private UserHarvestAdapter adapter;
    /**
     * One-based page number sent with each request; a failed load undoes the increment made by
     * load-more.
     */
    private int page = 1;
    private final int PAGE_SIZE = 5;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;


    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_harvest;
    }

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; between the two calls, onListUpdate receives
        // reload events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        // onUserMoreListener is a field initializer, so it is already set when the adapter is
        // built here.
        adapter = new UserHarvestAdapter(mContext, onUserMoreListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes userHarvestResult clear the old rows before adding
                // the new ones, so a refresh replaces the list rather than appending to it.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent. If the request fails,
                // userHarvestResult steps it back so that a retry asks for the same page.
                page++;
                loadData();
            }
        });
        // Starts the footer as "not empty, more to load", so scrolling to the end can fire the
        // first load-more.
        recycleView.loadMoreFinish(false, true);
        adapter.setOnPublishListener(new UserHarvestAdapter.OnPublishListener() {
            @Override
            public void publishClick(UserHarvestAdapter.UserHarvestBean bean) {
                // Publishing goes to the executor, and the outcome arrives in publishResult with
                // the same bean.
                executor.loadPublish(bean);
            }
        });
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, HarvestDetailsActivity.class);
                // The harvest id is passed under the "ID" extra.
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The state filter is fixed to SAVE, and the page number is whatever the refresh or
        // load-more listener last set.
        executor.loadUserHarvest(page, PAGE_SIZE, HarvestState.SAVE);
    }

    @Override
    public UserHarvestContract.UserHarvestExecuter initExecutor() {
        // The worker is given this fragment, which implements the presenter callbacks below.
        return new UserHarvestWorker(this);
    }

    /**
     * Each row's "more" button opens the popup menu, anchored at that button, for that row's bean.
     */
    private UserHarvestAdapter.OnUserMoreListener onUserMoreListener = new UserHarvestAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v, UserHarvestAdapter.UserHarvestBean bean) {
            showWindow(v, bean);
        }
    };

    @Override
    public void userHarvestResult(boolean success, HarvestListResponse res) {
        if (!success) {
            // A failed load keeps the rows and stops both spinners; the load-more footer shows
            // the error and, tapped, asks for the same page again.
            page--;
            recycleView.loadMoreError(0, null);
            refreshLayout.setRefreshing(false);
            return;
        }
        if (page == 1) {
            adapter.clear();
        }
        // Only an empty or null page ends load-more. A full page of 5 items, or a shorter one,
        // leaves it enabled, and the next empty page then closes it.
        if (res.getList() == null || res.getList().size() == 0) {
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }
        List<HarvestBase> list = res.getList();
        // The null check in the loop condition means a null list adds no rows.
        for (int i = 0; list != null && i < list.size(); i++){
            HarvestBase content = list.get(i);
            UserHarvestAdapter.UserHarvestBean bean = new UserHarvestAdapter.UserHarvestBean();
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
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteResult(boolean success, String msg, UserHarvestAdapter.UserHarvestBean bean) {
        if (success) {
            // The row is found by indexOf on the same bean the popup was opened for. The reload
            // event carries the deleted item's state.
            adapter.remove(adapter.getItems().indexOf(bean));
            mContext.showTip("删除成功!");
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(bean.getState()));
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void publishResult(boolean isok, String msg, UserHarvestAdapter.UserHarvestBean bean) {
        if (isok) {
            mContext.showTip("发布成功");
            // A published item leaves this saved list. The NO_CHECK event is ignored by this
            // fragment's onListUpdate, which reacts only to SAVE and ALL.
            adapter.remove(adapter.getItems().indexOf(bean));
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(HarvestState.NO_CHECK));
        }else {
            mContext.showTip(msg);
        }
    }

    private void showWindow(View view, final UserHarvestAdapter.UserHarvestBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = windowView.findViewById(R.id.p_delete);
        // Only the label changes for OK items. The click still leads to the same confirmation
        // dialog and delete call.
        if (bean.getState() == HarvestState.OK) {
            textView.setText("关闭");
        }
        windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HarvestToAddActivity.class);
                // Edit opens the add screen with the bean's id under "MARK_DEMAND_ID".
                intent.putExtra("MARK_DEMAND_ID", bean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores full window alpha
                // before the dialog appears.
                popupWindow.dismiss();
                showDialog(bean);
            }
        });
        // Focusable lets the popup take the back key and, together with the background set below,
        // outside touches that close it.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Dims the host window to 70% while the popup is open. The dismiss listener above sets it
        // back to 1.
        backgroundAlpha(0.7f);

        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // The position computed by WindowUtils is shifted 50 px left and 70 px up before the popup
        // is shown.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }
    private void showDialog(final UserHarvestAdapter.UserHarvestBean bean) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.hideTitle();
        dialog.setMessage("确定删除成果?");
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // The delete is sent only after the user confirms; its result is handled in
                // deleteResult.
                executor.loadDelete(bean);
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Changes the alpha of the whole activity window, not just this fragment. Here it is called
     * with 0.7f to dim and 1f to restore.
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
    public void onListUpdate(ReLoadMyHarvestEvent event) {
        // A SAVE event reloads only while this fragment is not the visible page, and an ALL event
        // always reloads. Because the two states are distinct, one event triggers at most one
        // load.
        if(event.getHarvestState() == HarvestState.SAVE && !getUserVisibleHint()) {
            page = 1;
            loadData();
        }
        if(event.getHarvestState() == HarvestState.ALL){
            page = 1;
            loadData();
        }
    }
}
