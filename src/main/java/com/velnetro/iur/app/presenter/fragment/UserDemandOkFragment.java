/*
 * Shows a paged list of demands in state DemandState.OK, five per request, through a
 * UserDemandWorker executor that answers through userDemandResult and deleteResult.
 * Pull-to-refresh resets the shared page field to 1, load-more advances it, and a matching
 * ReLoadMyDemandEvent resets it before reloading. A row tap opens the demand's details. The row's
 * more button shows a popup whose second action is always labelled 关闭 and, once confirmed, calls
 * loadDelete. A successful close drops the row and posts three events, so views for the bean's
 * state, for DemandState.CLOSED and for ReloadDemandEvent can refresh.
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
import android.widget.LinearLayout;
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

/**
 * 描述: 用户审核通过的需求
 */
public class UserDemandOkFragment extends BaseFragment<UserDemandContract.UserDemandExecuter> implements UserDemandContract.UserDemandPresenter {
    /**
     * Item list backing the rows; click and delete handling index into getItems().
     */
    private UserDemandAdapter adapter;
    private SwipeMenuRecyclerView recycleView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Current 1-based page: load-more raises it before requesting, refresh and events set it to 1,
     * and a failed reply lowers it again.
     */
    private int page = 1;
    /**
     * Demands requested per call, passed with every loadData.
     */
    private final int PAGE_SIZE = 5;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_demand;
    }

    @Override
    protected void init() {
        // Registered for the fragment's lifetime and unregistered in onDestroy, so the bus stops
        // delivering to it and drops its reference.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);

        recycleView = findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);

        // The more-button listener field is initialised at construction, before initView, so a
        // non-null listener reaches the adapter.
        adapter = new UserDemandAdapter(mContext, onUserMoreListener);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1, which makes userDemandResult replace the rows.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented first so the request and the reply refer to the new page.
                page++;
                loadData();
            }
        });

        // Starts load-more in the "not empty, more to come" state, so scrolling to the end can
        // trigger the first extra page.
        recycleView.loadMoreFinish(false, true);
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, DemandDetailsActivity.class);
                // The adapter list position gives the demand id, sent to the detail screen as
                // "ID".
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        // Fetches the current page of OK demands; results come back through userDemandResult.
        executor.loadUserDemand(page, PAGE_SIZE, DemandState.OK);
    }

    @Override
    public UserDemandContract.UserDemandExecuter initExecutor() {
        return new UserDemandWorker(this);
    }

    @Override
    public void userDemandResult(boolean isSuccess, DemandListResponse listResponse) {
        if (!isSuccess) {
            // A failed load keeps the rows and stops both spinners; the load-more footer shows
            // the error and, tapped, asks for the same page again.
            page--;
            recycleView.loadMoreError(0, null);
            refreshLayout.setRefreshing(false);
            return;
        }

        // On page 1 the list is cleared, so a refresh or event reload replaces the rows instead of
        // duplicating them.
        if (page == 1) {
            adapter.clear();
        }

        // Load-more ends only when a page comes back null or empty. For example, 7 OK demands
        // arrive as 5, then 2 (more still allowed), then 0, which turns it off.
        if (listResponse.getList() == null || listResponse.getList().size() == 0) {
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }

        // Converts each DemandBase into a UserNeedBean with the same id, title, about, time,
        // price, tags, picture and state.
        List<DemandBase> list = listResponse.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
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
        }

        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteResult(boolean isSuccess, String message, UserDemandAdapter.UserNeedBean bean) {
        if (isSuccess) {
            // indexOf locates the bean in the item list, and that row is removed.
            adapter.remove(adapter.getItems().indexOf(bean));
            mContext.showTip("操作成功!");
            // Three posts follow: one for the bean's state, which reaches this fragment only if
            // its visibility hint is false, one for CLOSED, and a ReloadDemandEvent for its own
            // subscribers.
            EventBus.getDefault().post(new ReLoadMyDemandEvent(bean.getState()));
            EventBus.getDefault().post(new ReLoadMyDemandEvent(DemandState.CLOSED));
            EventBus.getDefault().post(new ReloadDemandEvent());
        } else {
            mContext.showTip(message);
        }


    }

    @Override
    public void publishResult(boolean isSuccess, String message, UserDemandAdapter.UserNeedBean bean) {

    }

    /**
     * --------------------------------------------------------------------------------
     * 删除需求
     * --------------------------------------------------------------------------------
     */
    private UserDemandAdapter.OnUserMoreListener onUserMoreListener = new UserDemandAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v, UserDemandAdapter.UserNeedBean bean) {
            showWindow(v, bean);
        }
    };


    /**
     * The popup's first action edits the demand and its second asks to close it; the window behind
     * stays dimmed until the popup is dismissed.
     */
    private void showWindow(View parent, UserDemandAdapter.UserNeedBean bean) {
        Log.e("ContentValues", "showWindow: ");
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置按钮的点击事件
        view.findViewById(R.id.p_edit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the edit screen with the demand id as "MARK_DEMAND_ID", then
                        // dismisses the popup, which restores the alpha.
                        Intent intent = new Intent(mContext, DemandToAddActivity.class);
                        intent.putExtra("MARK_DEMAND_ID", bean.getId());
                        mContext.transitionTo(intent);
                        popupWindow.dismiss();
                    }
                });

        TextView deleteText = view.findViewById(R.id.p_delete);
        // In this list every item's second action reads 关闭; the dialog it opens asks to close
        // rather than delete.
        deleteText.setText("关闭");
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before showing the dialog runs the alpha reset, so the dialog does
                // not open over a dimmed window.
                popupWindow.dismiss();
                showDialog(bean);
            }
        });


        // 设置好参数之后再show
        popupWindow.setFocusable(true);
        // The background drawable, together with focusable, allows an outside touch or back press
        // to dismiss the popup and reach the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        // Every dismissal restores opacity; the listener is in place before backgroundAlpha dims
        // the window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        backgroundAlpha(0.7f);

        int[] ints = WindowUtils.calculatePopWindowPos(mContext, parent, view);

        int xoff = ints[0];
        int yoff = ints[1];

        // Shows the popup at the WindowUtils position minus 50 px horizontally and 70 px
        // vertically, e.g. (400, 1000) becomes (350, 930).
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }

    /**
     * 删除的提示对话框
     */
    private void showDialog(UserDemandAdapter.UserNeedBean bean) {
        // A confirmation step: OK passes the bean to executor.loadDelete, whose result lands in
        // deleteResult, and Cancel just closes the dialog.
        BaseDialog mBaseDialog = new BaseDialog(mContext);
        mBaseDialog.hideTitle();
        mBaseDialog.setMessage("确定关闭需求?");
        mBaseDialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                executor.loadDelete(bean);
                dialog.dismiss();
                return false;
            }
        });
        mBaseDialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        mBaseDialog.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes the alpha into the activity window's attributes: 0.7f dims it behind the popup
        // and 1f restores it.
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
     * Received on the main thread. An OK-state event reloads from page 1 only while the
     * user-visible hint is false, and an ALL event reloads regardless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyDemandEvent event) {
        if (event.getDemandState() == DemandState.OK && !getUserVisibleHint()) {
            this.page = 1;
            this.loadData();
        }
        if (event.getDemandState()==DemandState.ALL){
            this.page=1;
            this.loadData();
        }
    }
}
