/*
 * Lists SAVE-state demands as a paged list with pull-to-refresh and load-more, five rows per page.
 * loadData sends each request to UserDemandWorker, which answers through userDemandResult,
 * deleteResult or publishResult. The page counter is the state these share: refresh and events set
 * it to 1, and load-more raises it. A per-row popup offers edit, which opens DemandToAddActivity,
 * and delete or close, which goes through a confirm dialog to the worker. The fragment registers
 * on EventBus in init and unregisters in onDestroy, and it both posts and receives
 * ReLoadMyDemandEvent.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDemandSaveFragment extends BaseFragment<UserDemandContract.UserDemandExecuter> implements UserDemandContract.UserDemandPresenter {
    private SwipeMenuRecyclerView recycleView;
    private UserDemandAdapter adapter;
    /**
     * One-based page sent with each request; refresh and reload events reset it to 1, load-more
     * raises it before the call, and a failed response lowers it again.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a page shorter than this does not end the list, only an empty or
     * null page does.
     */
    private final int PAGE_SIZE = 5;
    private SwipeRefreshLayout refreshLayout;
    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_demand;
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
        adapter = new UserDemandAdapter(mContext, onUserMoreListener);
        //设置适配器

        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes userDemandResult clear the adapter before adding the fresh
                // first page, so a refresh replaces rather than appends.
                page = 1;
                loadData();
            }
        });
        //设置上拉加载更多
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; if the request fails, userDemandResult lowers it so a
                // retry asks for the same page.
                page++;
                loadData();
            }
        });
        // Before any data arrives the footer is marked non-empty with more to come, so the first
        // scroll to the end can fire onLoadMore.
        recycleView.loadMoreFinish(false, true);
        adapter.setOnPublishListener(new UserDemandAdapter.OnPublishListener() {
            @Override
            public void publishClick(UserDemandAdapter.UserNeedBean userNeedBean) {
                // The answer comes back through publishResult with this same bean, which is how
                // that method finds the row to remove.
                executor.loadPublish(userNeedBean);
            }
        });
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, DemandDetailsActivity.class);
                // The position indexes the adapter's current list, and the detail screen receives
                // the demand id under the "ID" key.
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        // The adapter is attached only after every listener above is set.
        recycleView.setAdapter(adapter);
    }


    @Override
    protected void loadData() {
        executor.loadUserDemand(page, PAGE_SIZE, DemandState.SAVE);
    }

    @Override
    public UserDemandContract.UserDemandExecuter initExecutor() {
        return new UserDemandWorker(this);
    }

    /**
     * Turns one page of DemandBase records into adapter rows and clears first when page is 1.
     * Example: a refresh returns 5 rows and the list holds those 5. A scroll sets page 2, 3 rows
     * arrive, and they are appended to make 8, with the footer still open. Page 3 comes back empty
     * and the footer finishes.
     */
    @Override
    public void userDemandResult(boolean isOk, DemandListResponse demandListResponse) {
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
        if (demandListResponse.getList() == null || demandListResponse.getList().size() == 0) {
            //没有数据时显示为加载完
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }
        List<DemandBase> content = demandListResponse.getList();
        // The null check in the loop condition lets a null list skip the copy and still reach
        // notifyDataSetChanged.
        for (int i = 0; content != null && i < content.size(); i++) {
            DemandBase item = content.get(i);

            UserDemandAdapter.UserNeedBean userNeedBean = new UserDemandAdapter.UserNeedBean();
            userNeedBean.setId(item.getId());
            userNeedBean.setTitle(item.getTitle());
            userNeedBean.setAbout(item.getAbout());
            userNeedBean.setTime(item.getTime());
            userNeedBean.setPrice(item.getPrice());
            userNeedBean.setTags(item.getTags());
            userNeedBean.setListPic(item.getListPic());
            userNeedBean.setState(item.getState());
            adapter.addItem(userNeedBean);
        }
        adapter.notifyDataSetChanged();

        // Both the pull-to-refresh and load-more paths end here, so the pull spinner is stopped
        // for either.
        refreshLayout.setRefreshing(false);
    }

    /**
     * On success, the row is found by indexOf on the bean handed to loadDelete and then removed.
     * An event carrying that row's state is then posted so the list for that state reloads. On
     * failure, the worker's message is shown.
     */
    @Override
    public void deleteResult(boolean isOk, String errorMessage, UserDemandAdapter.UserNeedBean userNeedBean) {
        if (isOk){
            adapter.remove(adapter.getItems().indexOf(userNeedBean));
            mContext.showTip("操作成功!");
            EventBus.getDefault().post(new ReLoadMyDemandEvent(userNeedBean.getState()));
        }else {
            mContext.showTip(errorMessage);
        }
    }

    @Override
    public void publishResult(boolean isOk, String errorMessage, UserDemandAdapter.UserNeedBean userNeedBean) {
        // After a publish, the row leaves this list, and a NO_CHECK event is posted so the list of
        // demands awaiting check reloads.
        if (isOk){
            mContext.showTip("发布成功");
            adapter.remove(adapter.getItems().indexOf(userNeedBean));
            EventBus.getDefault().post(new ReLoadMyDemandEvent(DemandState.NO_CHECK));
        }else {
            mContext.showTip(errorMessage);
        }
    }
    /**
     * Rows call this when their more button is tapped, passing the tapped view as the popup's
     * anchor.
     */
    private UserDemandAdapter.OnUserMoreListener onUserMoreListener = new UserDemandAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v,UserDemandAdapter.UserNeedBean needBean) {
            showWindow(v,needBean);
        }



    };
    private void showWindow(View view, UserDemandAdapter.UserNeedBean needBean) {
        final View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textView = windowView.findViewById(R.id.p_delete);
        // For an OK-state demand the delete entry is relabelled to close; both labels open the
        // same confirm dialog.
        if (needBean.getState()==DemandState.OK){
            textView.setText("关闭");
        }
        windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,DemandToAddActivity.class);
                intent.putExtra("MARK_DEMAND_ID",needBean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also restores the window alpha through the dismiss listener
                // before the dialog appears.
                popupWindow.dismiss();
                showDialog(needBean);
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
     * Only the OK button calls loadDelete, whose result arrives in deleteResult; cancel just
     * closes the dialog.
     */
    private void showDialog(UserDemandAdapter.UserNeedBean needBean) {
        BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.hideTitle();
        baseDialog.setMessage("确定删除需求?");
        baseDialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog) {
                executor.loadDelete(needBean);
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
     * An ALL event always reloads from page 1. A SAVE event reloads only while this fragment is
     * not visible: a visible instance has already removed the row in deleteResult, so the SAVE
     * event it posts itself does not refetch its own list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyDemandEvent reLoadAllDemandEvent) {
        if (reLoadAllDemandEvent.getDemandState()==DemandState.SAVE&&!getUserVisibleHint()){
            page = 1;
            loadData();
        }
        if (reLoadAllDemandEvent.getDemandState()==DemandState.ALL){
            page = 1;
            loadData();
        }
    }
}
