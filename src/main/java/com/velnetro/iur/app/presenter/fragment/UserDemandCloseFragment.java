/*
 * Lists the user's demands in the CLOSED state, five per request, with pull-to-refresh, load-more
 * and a per-row popup to edit or delete. Refresh and load-more adjust the shared page counter and
 * call loadData; the worker replies through userDemandResult, which replaces or extends the
 * adapter rows. Deleting goes popup, confirmation dialog, executor.loadDelete, then deleteResult,
 * which drops the row and posts a ReLoadMyDemandEvent. The fragment stays registered on EventBus
 * from init to onDestroy so onListUpdate can reload the list when such an event arrives.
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

public class UserDemandCloseFragment extends BaseFragment<UserDemandContract.UserDemandExecuter> implements
		UserDemandContract.UserDemandPresenter {

	private SwipeRefreshLayout refreshLayout;
	private SwipeMenuRecyclerView recycleView;
	/**
	 * 1-based page of the latest request: refresh sets it to 1, load-more adds one, and a failed
	 * reply takes one back.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 5;
	private UserDemandAdapter adapter;

	/**
	 * Registration lets onListUpdate receive ReLoadMyDemandEvent posts; onDestroy removes it.
	 */
	@Override
	protected void init() {
		//接收事件，更新列表界面
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		refreshLayout = findView(R.id.user_refresh);
		recycleView = findView(R.id.user_recycleView);
		recycleView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
		recycleView.useDefaultLoadMore(); // 使用默认的加载更多的View。
		recycleView.setItemViewSwipeEnabled(false);
		// onUserMoreListener is set by a field initializer, so it is already non-null when the
		// adapter is built here.
		adapter = new UserDemandAdapter(mContext, onUserMoreListener);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 makes userDemandResult clear the old rows before adding the
				// new ones.
				page = 1;
				loadData();
			}
		});

		recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is bumped before the request; a failed reply steps it back so the retry
				// asks for the same page.
				page++;
				loadData();
			}
		});
		// The arguments are (dataEmpty, hasMore): the footer starts as having more, so reaching
		// the list end can fire onLoadMore.
		recycleView.loadMoreFinish(false, true);

		recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				//跳转详情页面
				Intent intent = new Intent();
				intent.setClass(mContext, DemandDetailsActivity.class);
				// The clicked position indexes the adapter's item list; that demand's id goes to
				// the details screen as the "ID" extra.
				intent.putExtra("ID", adapter.getItems().get(position).getId());
				mContext.transitionTo(intent);
			}
		});
		recycleView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// The reply arrives later in userDemandResult, which reads page again to decide whether to
		// clear the list.
		executor.loadUserDemand(page, PAGE_SIZE, DemandState.CLOSED);
	}

	@Override
	protected int getContentRes() {
		return R.layout.fragment_user_demand;
	}

	@Override
	public UserDemandContract.UserDemandExecuter initExecutor() {
		// The worker keeps this fragment as its presenter and calls its result methods.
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

		// Page 1 means a fresh load (first show, pull-to-refresh or an event), so existing rows
		// are dropped first.
		if (page == 1)
			adapter.clear();

		// Any rows leave load-more on; a null or empty list marks the data as finished. For
		// example, if page 4 comes back empty, load-more stops at 3 pages.
		if (res.getList() != null && res.getList().size() != 0) {
			recycleView.loadMoreFinish(false, true);
		} else {
			recycleView.loadMoreFinish(true, false);
		}

		List<DemandBase> list = res.getList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DemandBase content = list.get(i);
				// Each server record is copied field by field into the adapter's row bean and
				// appended in the order received.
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
		// A full notify is used because the list may have been cleared as well as extended.
		adapter.notifyDataSetChanged();
		// Stops the pull-to-refresh spinner, even when the reply came from load-more.
		refreshLayout.setRefreshing(false);

	}

	@Override
	public void deleteResult(boolean success, String msg, UserDemandAdapter.UserNeedBean bean) {
		if (success) {
			// The bean is the same object the row was built from, so indexOf finds its current
			// position.
			adapter.remove(adapter.getItems().indexOf(bean));
			mContext.showTip("操作成功!");
			// Other tabs whose state matches the bean reload. This tab, if it is on screen and the
			// bean is CLOSED, skips the reload in onListUpdate because the row was already removed
			// here.
			EventBus.getDefault().post(new ReLoadMyDemandEvent(bean.getState()));
		} else {
			mContext.showTip(msg);
		}
	}

	@Override
	public void publishResult(boolean isok, String msg, UserDemandAdapter.UserNeedBean bean) {

	}

	/**
	 * Row "more" buttons pass their view and bean here to open the action popup.
	 */
	private UserDemandAdapter.OnUserMoreListener onUserMoreListener = new UserDemandAdapter.OnUserMoreListener() {
		@Override
		public void moreClick(View v, final UserDemandAdapter.UserNeedBean bean) {
			showWindow(v, bean);
		}
	};

	/**
	 * Builds a wrap-content popup with edit and delete actions for one demand. It dims the
	 * activity while the popup is open and places it beside the tapped view.
	 */
	private void showWindow(View view, final UserDemandAdapter.UserNeedBean bean) {
		Log.e("ContentValues", "showWindow: ");
		// 利用layoutInflater获得View
		View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
		final PopupWindow popupWindow = new PopupWindow(windowView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textView = windowView.findViewById(R.id.p_delete);

		// For a demand in the OK state, the delete action is labelled as close instead.
		if (bean.getState() == DemandState.OK)
			textView.setText("关闭");

		//编辑
		windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DemandToAddActivity.class);
				intent.putExtra("MARK_DEMAND_ID", bean.getId());
				mContext.transitionTo(intent);
				// Dismissing also runs the dismiss listener, which restores the window's full
				// opacity.
				popupWindow.dismiss();
			}
		});

		//删除
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除点击事件
				popupWindow.dismiss();
				showDialog(bean);
			}
		});
		// With focus and a background drawable set, a touch outside the popup or the back key
		// dismisses it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  //设置消失
		int[] location = new int[2];
		view.getLocationOnScreen(location); // 获取控件在坐标系的位置
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// Dims the activity to 70% opacity; the dismiss listener above sets it back to 1.
		backgroundAlpha(0.7f);
		int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
		int xoff = ints[0];
		int yoff = ints[1];
		// Shifts the computed position 50 px left and 70 px up from WindowUtils' result.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
	}

	/**
	 * Asks the user to confirm before deleting; cancel only closes the dialog.
	 */
	private void showDialog(final UserDemandAdapter.UserNeedBean bean) {
		BaseDialog dialog = new BaseDialog(mContext);
		dialog.hideTitle();
		dialog.setMessage("确定删除需求?");
		dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
			@Override
			public boolean onClick(BaseDialog dialog) {
				// The delete outcome arrives later in deleteResult.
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

	//设置添加屏幕的背景透明度
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque).
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without unregistering, EventBus would keep delivering events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onListUpdate(ReLoadMyDemandEvent event) {
		//通知刷新列表
		if (event.getDemandState() == DemandState.CLOSED && !getUserVisibleHint()) {
			page = 1;
			loadData();
		}
		//通知刷新列表
		if (event.getDemandState() == DemandState.ALL) {
			page = 1;
			loadData();
		}
	}
}
