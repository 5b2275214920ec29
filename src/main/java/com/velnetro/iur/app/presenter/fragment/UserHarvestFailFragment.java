/*
 * Shows harvest items in the FAIL state as a pull-to-refresh, load-more list of five per page.
 * Refresh and load-more set page and call loadData, which asks the executor; UserHarvestWorker
 * reports back through userHarvestResult, which either rebuilds or extends the adapter. Each row's
 * more button opens a popup with edit and delete, and delete goes through a confirmation dialog to
 * executor.loadDelete, with the outcome in deleteResult. The fragment stays registered on EventBus
 * from init until onDestroy, so onListUpdate can reload page 1 when ReLoadMyHarvestEvent names
 * FAIL while the fragment is hidden, or names ALL.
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
import com.velnetro.iur.app.presenter.event.ReLoadMyHarvestEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.content.ContentValues.TAG;

public class UserHarvestFailFragment extends BaseFragment<UserHarvestContract.UserHarvestExecuter> implements UserHarvestContract.UserHarvestPresenter {
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recycleView;
    private UserHarvestAdapter adapter;
    /**
     * One-based page for the next request: refresh resets it to 1, load-more adds one, and a
     * failed load takes one back, so after two load-mores a failure on page 3 leaves it at 2 and
     * the next load-more asks for 3 again.
     */
    private int page = 1;
    private final int PAGE_SIZE = 5;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_harvest;
    }

    @Override
    protected void init() {
        // Must be paired with the unregister in onDestroy; onListUpdate only receives events while
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.user_refresh);
        recycleView = findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        // The adapter reports a row's more-button tap through onUserMoreListener, which is already
        // set because field initializers run before initView.
        adapter = new UserHarvestAdapter(mContext, onUserMoreListener);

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
                page++;
                loadData();
            }
        });
        // Arms load-more before any data arrives, marking the list as not empty with more pages to
        // fetch.
        recycleView.loadMoreFinish(false, true);

        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, HarvestDetailsActivity.class);
                // The position indexes the adapter's own item list, so rows and items must stay in
                // the same order for the right id to reach the details screen.
                intent.putExtra("ID", adapter.getItems().get(position).getId());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Every request, whether from refresh, load-more or an event, asks for the FAIL state with
        // the current page and PAGE_SIZE.
        executor.loadUserHarvest(page, PAGE_SIZE, HarvestState.FAIL);
    }

    @Override
    public UserHarvestContract.UserHarvestExecuter initExecutor() {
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
        // Page 1 replaces the list, so a refresh drops old rows before the new ones are added;
        // later pages append.
        if (page == 1) adapter.clear();
        // Any non-empty page keeps load-more armed, even one shorter than PAGE_SIZE, so 3 items
        // still allow another request; a null or empty list marks the data as empty with no more
        // pages, which stops further load-more calls.
        if (res.getList() != null && res.getList().size() != 0) {
            recycleView.loadMoreFinish(false, true);
        } else {
            recycleView.loadMoreFinish(true, false);
        }
        List<HarvestBase> list = res.getList();
        // The null check in the loop condition lets a null list add nothing instead of throwing.
        for (int i = 0; list != null && i < list.size(); i++) {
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
        // One full notify after all rows are added, then the refresh spinner is stopped, whether
        // the page was first or later.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteResult(boolean success, String msg, UserHarvestAdapter.UserHarvestBean bean) {
        if (success) {
            // The row is found by the bean the popup was opened with, so it is removed locally
            // without reloading this list.
            adapter.remove(adapter.getItems().indexOf(bean));
            mContext.showTip("操作成功!");
            // Tells the other harvest lists that an item with this state changed; this fragment
            // skips its own reload in onListUpdate while it is visible.
            EventBus.getDefault().post(new ReLoadMyHarvestEvent(bean.getState()));
        } else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void publishResult(boolean isok, String msg, UserHarvestAdapter.UserHarvestBean bean) {

    }

    private UserHarvestAdapter.OnUserMoreListener onUserMoreListener = new UserHarvestAdapter.OnUserMoreListener() {
        @Override
        public void moreClick(View v, UserHarvestAdapter.UserHarvestBean bean) {
            showWindow(v, bean);
        }
    };

    //显示popupwindows
    private void showWindow(View view, UserHarvestAdapter.UserHarvestBean bean) {
        Log.e(TAG, "showWindow: ");
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
        //创建弹窗并设置大小
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = windowView.findViewById(R.id.p_delete);
        // Only an item in the OK state gets its delete entry relabelled; the same click handler
        // and confirmation dialog run either way.
        if (bean.getState()==HarvestState.OK) textView.setText("关闭");
        windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HarvestToAddActivity.class);
                intent.putExtra("MARK_DEMAND_ID", bean.getId());
                mContext.transitionTo(intent);
                popupWindow.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the dialog opens, which also triggers the dismiss
                // listener that restores the window alpha.
                popupWindow.dismiss();
                showDialog(bean);
            }
        });
        // A focusable popup with a background drawable closes on a tap outside it or on the back
        // key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Every way the popup closes, from a menu choice or an outside tap, goes through this
        // listener, so the 0.7 dimming set below is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.7f);

        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        // WindowUtils picks the screen position from the anchor row and the popup view, and the
        // result is shifted 50 pixels left and 70 up.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
    }

    private void showDialog(UserHarvestAdapter.UserHarvestBean bean) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.hideTitle();
        dialog.setMessage("确定删除成果?");
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // The delete result comes back asynchronously through deleteResult with this same
                // bean.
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

    //设置屏幕背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's whole window, not just this fragment's views.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListUpdate(ReLoadMyHarvestEvent event) {
        // A FAIL event reloads only while the fragment is not user-visible, since a visible list
        // has already updated itself in deleteResult.
        if (event.getHarvestState() == HarvestState.FAIL &&!getUserVisibleHint() ) {
            page = 1;
            loadData();
        }
        // An ALL event reloads from page 1 whether visible or not.
        if (event.getHarvestState() == HarvestState.ALL){
            page = 1;
            loadData();
        }
    }
}
