/*
 * Lists harvests of every state as a paged list with pull-to-refresh and load-more, five rows per
 * page. loadData sends each request to UserHarvestWorker, which answers through userHarvestResult,
 * deleteResult or publishResult. The page counter is the state these share: refresh and events set
 * it to 1, and load-more raises it. A per-row popup offers edit, which opens HarvestToAddActivity,
 * and delete or close, which goes through a confirm dialog to the worker. Because this list holds
 * every state, a publish updates its row in place, and the fragment posts and receives
 * ReLoadMyHarvestEvent to keep per-state lists current.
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
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHarvestAllFragment extends BaseFragment<UserHarvestContract.UserHarvestExecuter> implements UserHarvestContract.UserHarvestPresenter {
    private SwipeMenuRecyclerView recycleView;
    private UserHarvestAdapter adapter;
    /**
     * One-based page sent with each request; refresh and reload events reset it to 1, load-more
     * raises it before the call, and a failed response lowers it again.
     */
    private int page = 1;
    /**
     * Rows asked for per request; only an empty or null page ends load-more, so a short page still
     * leaves it open.
     */
    private final int PAGE_SIZE = 5;
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_harvest;
    }

    @Override
    protected void init() {
        // Pairs with the unregister in onDestroy, so onListUpdate receives events only while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = this.findView(R.id.user_refresh);
        recycleView = this.findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        //显示默认加载更多
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        adapter = new UserHarvestAdapter(mContext, onUserMoreListener);

        //设置适配器

        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes userHarvestResult clear the adapter before adding the fresh
                // first page.
                page = 1;
                loadData();
            }
        });
        //设置上拉加载更多
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; on failure userHarvestResult lowers it so a retry
                // asks for the same page.
                page++;
                loadData();
            }
        });
        // Marks the footer non-empty with more to come before any data, so the first scroll to the
        // end can fire onLoadMore.
        recycleView.loadMoreFinish(false, true);
        adapter.setOnPublishListener(new UserHarvestAdapter.OnPublishListener() {
            @Override
            public void publishClick(UserHarvestAdapter.UserHarvestBean userHarvestBean) {
                // The worker answers in publishResult with this same bean, which that method
                // updates in place.
                executor.loadPublish(userHarvestBean);
            }
        });
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, HarvestDetailsActivity.class);
                // The position indexes the adapter's current list; the detail screen receives the
                // harvest id under "ID".
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);


    }


    @Override
    protected void loadData() {
        // Always requests the ALL state, so this list mixes rows of every state.
        executor.loadUserHarvest(page, PAGE_SIZE, HarvestState.ALL);
    }

    @Override
    public UserHarvestContract.UserHarvestExecuter initExecutor() {
        return new UserHarvestWorker(this);
    }

    /**
     * Turns one page of HarvestBase records into adapter rows and clears first when page is 1.
     * Example: a refresh returns 5 rows and the list holds those 5. A scroll sets page 2, 2 rows
     * arrive, and they are appended to make 7, with the footer still open. Page 3 returns empty
     * and the footer finishes.
     */
    @Override
    public void userHarvestResult(boolean isOk, HarvestListResponse harvestListResponse) {
        if (!isOk) {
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
        if (harvestListResponse.getList() == null || harvestListResponse.getList().size() == 0) {
            //没有数据时显示为加载完
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }
        List<HarvestBase> content = harvestListResponse.getList();
        // The null check in the loop condition lets a null list skip the copy and still reach
        // notifyDataSetChanged.
        for (int i = 0; content != null && i < content.size(); i++) {
            HarvestBase item = content.get(i);

            UserHarvestAdapter.UserHarvestBean userHarvestBean = new UserHarvestAdapter.UserHarvestBean();
            userHarvestBean.setId(item.getId());
            userHarvestBean.setTitle(item.getTitle());
            userHarvestBean.setAbout(item.getAbout());
            userHarvestBean.setTime(item.getTime());
            userHarvestBean.setPrice(item.getPrice());
            userHarvestBean.setTags(item.getTags());
            userHarvestBean.setListPic(item.getListPic());
            userHarvestBean.setState(item.getState());
            adapter.addItem(userHarvestBean);
        }
        adapter.notifyDataSetChanged();

        // Both refresh and load-more end here, so the pull spinner is stopped for either path.
        refreshLayout.setRefreshing(false);

    }

    /**
     * On success, the row is removed by indexOf on the bean given to loadDelete, and an event with
     * its state is posted. If the row was OK, a ReloadHarvestEvent and a CLOSED-state event are
     * also posted so those lists refetch. On failure, the worker's message is shown.
     */
    @Override
    public void deleteResult(boolean isOk, String errorMessage, UserHarvestAdapter.UserHarvestBean userHarvestBean) {
        if (isOk){
            adapter.remove(adapter.getItems().indexOf(userHarvestBean));
            mContext.showTip("操作成功!");
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(userHarvestBean.getState()));
            if (userHarvestBean.getState()==HarvestState.OK){
                EventBus.getDefault().post(new ReloadHarvestEvent());
                EventBus.getDefault().post(new ReLoadMyHarvestEvent(HarvestState.CLOSED));
            }
        }else {
            mContext.showTip(errorMessage);
        }
    }

    @Override
    public void publishResult(boolean isOk, String errorMessage, UserHarvestAdapter.UserHarvestBean userHarvestBean) {
        if (isOk){
            mContext.showTip("操作成功,请等待审核");
            // Order matters: the first event carries the row's old state, the state is then set to
            // NO_CHECK and the row redrawn, and the second event carries NO_CHECK, so lists for
            // both states reload.
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(userHarvestBean.getState()));
            userHarvestBean.setState(HarvestState.NO_CHECK);
            adapter.notifyItemChanged(adapter.getItems().indexOf(userHarvestBean));
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(userHarvestBean.getState()));
        }else {
            mContext.showTip(errorMessage);
        }
    }

    /**
     * Rows call this when their more button is tapped, passing the tapped view as the popup's
     * anchor.
     */
    private UserHarvestAdapter.OnUserMoreListener onUserMoreListener = new UserHarvestAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v,UserHarvestAdapter.UserHarvestBean harvestBean) {
            showWindow(v,harvestBean);
        }



    };
    private void showWindow(View view, UserHarvestAdapter.UserHarvestBean harvestBean) {
        Log.e("ContentValues", "showWindow: " );
        final View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textView = windowView.findViewById(R.id.p_delete);
        // For an OK-state harvest the delete entry is relabelled to close; showDialog picks a
        // matching message, and both call loadDelete.
        if (harvestBean.getState()==HarvestState.OK){
            textView.setText("关闭");
        }
        windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,HarvestToAddActivity.class);
                // The harvest id goes under the "MARK_DEMAND_ID" key so HarvestToAddActivity opens
                // on this harvest.
                intent.putExtra("MARK_DEMAND_ID",harvestBean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha through the dismiss listener before
                // the dialog appears.
                popupWindow.dismiss();
                showDialog(harvestBean);
            }
        });
        // Focusable plus a background drawable lets a tap outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The dim is applied just before showing, and the dismiss listener above is what undoes
        // it.
        backgroundAlpha(0.7f);
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];

        // The position from WindowUtils is shifted 50 pixels left and 70 up before showing.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,xoff-50,yoff-70);
    }

    /**
     * The message depends on the row's state, close for OK and delete otherwise, but the OK button
     * calls loadDelete either way, and its result arrives in deleteResult.
     */
    private void showDialog(UserHarvestAdapter.UserHarvestBean harvestBean) {
        BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.hideTitle();
        if (harvestBean.getState()==HarvestState.OK){
            baseDialog.setMessage("确定关闭成果?");
        }else {
            baseDialog.setMessage("确定删除成果?");
        }
        baseDialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog) {
                executor.loadDelete(harvestBean);
                baseDialog.dismiss();
                return false;
            }
        });
        baseDialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog) {
                baseDialog.dismiss();
                return false;
            }
        });
        baseDialog.show();
    }
    /**
     * Changes the alpha of the hosting activity's whole window; showWindow passes 0.7 to dim and 1
     * to restore.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads from page 1 whenever this fragment is not visible, or for an OK or ALL event even
     * while visible. Example: while visible, deleting a NO_CHECK row posts NO_CHECK and triggers
     * no refetch, since the row was already removed. Deleting an OK row posts OK and reloads the
     * list; the CLOSED event that follows is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyHarvestEvent reLoadAllHarvestEvent) {
        if (!getUserVisibleHint()||reLoadAllHarvestEvent.getHarvestState()==HarvestState.OK||reLoadAllHarvestEvent.getHarvestState()==HarvestState.ALL){
            page = 1;
            loadData();
        }
    }
}
