/*
 * Lists the user's harvests in the NO_CHECK state, five per page, in a swipe-to-refresh recycler
 * view whose rows can be opened, edited or deleted. Pull-to-refresh and the load-more footer set
 * the shared page counter and call loadData. loadData hands the page, size and state to the
 * UserHarvestWorker executor, which answers through userHarvestResult. A row's more button opens a
 * popup, and its delete entry goes through a confirmation dialog to executor.loadDelete.
 * deleteResult removes the row and posts a ReLoadMyHarvestEvent, which this fragment also receives
 * on the main thread between init and onDestroy, so lists filtered by other states can reload.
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
import com.velnetro.iur.app.presenter.adapter.UserHarvestAdapter.UserHarvestBean;
import com.velnetro.iur.app.presenter.event.ReLoadMyHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.ContentValues.TAG;

public class UserHarvestNoCheckFragment extends BaseFragment<UserHarvestContract.UserHarvestExecuter> implements UserHarvestContract.UserHarvestPresenter {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    /**
     * 1-based page number sent with every request; it is changed before loadData runs, so
     * userHarvestResult reads it to decide whether the reply replaces or extends the list.
     */
    private int page = 1;
    /**
     * Passed as the page size to every loadUserHarvest call.
     */
    private final int PAGE_SIZE = 5;
    private UserHarvestAdapter adapter;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_harvest;
    }

    @Override
    protected void init() {
        // Registered here and unregistered in onDestroy, so onListUpdate receives
        // ReLoadMyHarvestEvent posts for the fragment's whole life, including the one deleteResult
        // posts itself.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置底部
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
         // onUserMoreListener is a field initialized at declaration, so it is already set when
         // initView runs; each row's more button reaches showWindow with that row's bean.
         adapter = new UserHarvestAdapter(mContext, onUserMoreListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes userHarvestResult clear the adapter before adding
                // rows.
                page = 1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed reply steps it back so the next attempt
                // asks for the same page.
                page++;
                loadData();
            }
        });
        // loadMoreFinish(dataEmpty, hasMore) starts as not empty with more available, so scrolling
        // to the end triggers onLoadMore.
        recycleView.loadMoreFinish(false, true);
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, HarvestDetailsActivity.class);
                // The position indexes the adapter's item list directly, and the clicked row's id
                // travels to the details screen as the ID extra.
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);


    }

    @Override
    protected void loadData() {
        // Every reload path sets page first, then this asks for that page of NO_CHECK harvests.
        executor.loadUserHarvest(page, PAGE_SIZE, HarvestState.NO_CHECK);

    }

    @Override
    public UserHarvestContract.UserHarvestExecuter initExecutor() {
        // The worker gets this presenter so it can report results back through the callback
        // methods below.
        return new UserHarvestWorker(this);
    }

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
        // Page 1 means a refresh or an event-driven reload, so the old rows are dropped; later
        // pages append.
        if (page == 1) {
            adapter.clear();
        }
        // A null or empty list marks the footer as having no more data; any non-empty page, even
        // one shorter than PAGE_SIZE, keeps load-more enabled.
        if (res.getList() == null || res.getList().size() == 0) {
            recycleView.loadMoreFinish(true, false);
        } else {
            recycleView.loadMoreFinish(false, true);
        }
        List<HarvestBase> list = res.getList();
        HarvestBase content;
        UserHarvestBean bean;
        // The null check in the loop condition lets a null list add no rows; each HarvestBase is
        // copied field by field into a UserHarvestBean.
        for (int i = 0; list != null && i < list.size(); i++) {
            content = list.get(i);
            bean = new UserHarvestBean();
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
        // One full notify after the loop, then the refresh spinner is stopped for both refresh and
        // load-more replies.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }
    @Override
    public void deleteResult(boolean success, String msg, UserHarvestBean bean) {
        if (success) {
            // The bean handed to loadDelete comes back here, and indexOf locates its row by
            // equals.
            adapter.remove(adapter.getItems().indexOf(bean));
            mContext.showTip("操作成功!");
            // Posting the bean's own state asks the list for that state to reload; onListUpdate in
            // this fragment skips that reload while it is visible, since the row is already gone.
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(bean.getState()));
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void publishResult(boolean isok, String msg, UserHarvestBean bean) {

    }

    private void showWindow(View view, final UserHarvestBean bean) {
        Log.e(TAG, "showWindow: ");
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = windowView.findViewById(R.id.p_delete);
        // Only a row in OK state gets the delete entry relabelled; either label still leads to
        // showDialog and loadDelete.
        if (bean.getState() == HarvestState.OK) {
            textView.setText("关闭");
        }
        windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HarvestToAddActivity.class);
                // Edit opens the add screen with the harvest id under MARK_DEMAND_ID.
                intent.putExtra("MARK_DEMAND_ID", bean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, restoring full brightness before
                // the dialog appears.
                popupWindow.dismiss();
                showDialog(bean);

            }
        });
        // A focusable popup with a non-null background is dismissed by an outside touch or the
        // back key, which also triggers the undimming listener.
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
        // Dimming happens just before showing; only the dismiss listener above brings the alpha
        // back to 1.
        backgroundAlpha(0.7f);
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // The position from WindowUtils is shifted 50 px left and 70 px up before showing.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }

    private void showDialog(final UserHarvestBean bean) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.hideTitle();
        dialog.setMessage("确定删除成果?");
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // Confirming only starts the request; the row disappears later in deleteResult,
                // and only on success.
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

    private UserHarvestAdapter.OnUserMoreListener onUserMoreListener = new UserHarvestAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v, final UserHarvestBean bean) {
            showWindow(v, bean);
        }
    };

    /**
     * 弹窗背景改变
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole host activity window: 0.7 while a popup is open, 1
        // otherwise.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyHarvestEvent event) {
        // A NO_CHECK event reloads from page 1 only when getUserVisibleHint is false, because the
        // visible instance already updated itself in deleteResult; an ALL event always reloads.
        if (event.getHarvestState() == HarvestState.NO_CHECK) {
            if (!this.getUserVisibleHint()) {
                page = 1;
                loadData();
            }
        }
        if (event.getHarvestState() == HarvestState.ALL){
            page=1;
            loadData();
        }
    }
}
