/*
 * Lists the user's demands in the FAIL state as pages of five rows, using pull-to-refresh,
 * load-more and a per-row popup for edit and delete. Both gestures set the page field and call
 * loadData; the worker's reply in userDemandResult either rebuilds the adapter or appends to it. A
 * confirmed delete goes through executor.loadDelete to deleteResult, which removes the row and
 * posts a ReLoadMyDemandEvent. The EventBus registration made in init and dropped in onDestroy
 * lets onListUpdate reload the list on such events.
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

public class UserDemandFailFragment extends BaseFragment<UserDemandContract.UserDemandExecuter> implements
		UserDemandContract.UserDemandPresenter {

	private SwipeRefreshLayout refreshLayout;
	private SwipeMenuRecyclerView recycleView;
	/**
	 * Current 1-based page: set to 1 by refresh, incremented by load-more, decremented when a
	 * reply fails.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 5;
	private UserDemandAdapter adapter;

	@Override
	protected void init() {
		// Subscribes this fragment so onListUpdate receives ReLoadMyDemandEvent posts until
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		refreshLayout = findView(R.id.user_refresh);
		recycleView = findView(R.id.user_recycleView);
		recycleView.setLayoutManager(new LinearLayoutManager(mContext));// 布局管理器。
		recycleView.useDefaultLoadMore(); // 使用默认的加载更多的View。
		recycleView.setItemViewSwipeEnabled(false);
		// The popup listener passed in comes from a field initializer, so it exists before
		// initView runs.
		adapter = new UserDemandAdapter(mContext, onUserMoreListener);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Back to page 1, so the next successful reply replaces the rows instead of
				// appending.
				page = 1;
				loadData();
			}
		});

		recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request; userDemandResult undoes it on failure so the
				// same page is asked for again.
				page++;
				loadData();
			}
		});
		// The footer starts as "not empty, has more", so scrolling to the end triggers the first
		// onLoadMore.
		recycleView.loadMoreFinish(false, true);

		recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				//跳转详情页面
				Intent intent = new Intent();
				intent.setClass(mContext, DemandDetailsActivity.class);
				// The tapped position looks up the adapter item whose id is sent to the details
				// screen.
				intent.putExtra("ID", adapter.getItems().get(position).getId());
				mContext.transitionTo(intent);

			}
		});
		recycleView.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		// Fetches the current page of FAIL demands; the answer comes back through
		// userDemandResult.
		executor.loadUserDemand(page, PAGE_SIZE, DemandState.FAIL);
	}

	@Override
	protected int getContentRes() {
		return R.layout.fragment_user_demand;
	}

	@Override
	public UserDemandContract.UserDemandExecuter initExecutor() {
		// The worker is given this fragment so it can call back userDemandResult and deleteResult.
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

		// A reply for page 1 replaces the list, so the adapter is emptied before the rows are
		// added.
		if (page == 1)
			adapter.clear();

		// A non-empty reply keeps load-more active; null or empty ends it. For example, after two
		// full pages, a third page with no rows stops further requests.
		if (res.getList() != null && res.getList().size() != 0) {
			recycleView.loadMoreFinish(false, true);
		} else {
			recycleView.loadMoreFinish(true, false);
		}

		List<DemandBase> list = res.getList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				DemandBase content = list.get(i);
				// The loop converts each DemandBase into a UserNeedBean and keeps the server's
				// order.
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
		// Covers both the cleared-and-refilled case and the appended case.
		adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(false);

	}

	@Override
	public void deleteResult(boolean success, String msg, UserDemandAdapter.UserNeedBean bean) {
		if (success) {
			// Removes the exact bean object that the row's popup was opened for.
			adapter.remove(adapter.getItems().indexOf(bean));
			mContext.showTip("操作成功!");
			// Tabs listening for the bean's state reload. This one skips it when it is visible,
			// since the row is already gone.
			EventBus.getDefault().post(new ReLoadMyDemandEvent(bean.getState()));
		} else {
			mContext.showTip(msg);
		}
	}

	@Override
	public void publishResult(boolean isok, String msg, UserDemandAdapter.UserNeedBean bean) {

	}

	/**
	 * Each row's "more" button calls here with its view and bean.
	 */
	private UserDemandAdapter.OnUserMoreListener onUserMoreListener = new UserDemandAdapter.OnUserMoreListener() {
		@Override
		public void moreClick(View v, final UserDemandAdapter.UserNeedBean bean) {
			showWindow(v, bean);
		}
	};

	/**
	 * Shows the edit/delete popup next to the tapped view and dims the activity until the popup is
	 * dismissed.
	 */
	private void showWindow(View view, final UserDemandAdapter.UserNeedBean bean) {
		Log.e("ContentValues", "showWindow: ");
		// 利用layoutInflater获得View
		View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_user_more, null);
		final PopupWindow popupWindow = new PopupWindow(windowView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textView = windowView.findViewById(R.id.p_delete);

		// Demands in the OK state show the delete action as close.
		if (bean.getState() == DemandState.OK)
			textView.setText("关闭");

		//编辑
		windowView.findViewById(R.id.p_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DemandToAddActivity.class);
				intent.putExtra("MARK_DEMAND_ID", bean.getId());
				mContext.transitionTo(intent);
				// This dismissal triggers the listener that returns the window alpha to 1.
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
		// Focus together with a background drawable lets outside touches and the back key close
		// the popup.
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
		// Dims the activity window to 0.7 while the popup is shown; the dismiss listener undoes
		// it.
		backgroundAlpha(0.7f);
		int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
		int xoff = ints[0];
		int yoff = ints[1];
		// Places the popup 50 px left of and 70 px above the position WindowUtils computed.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70);
	}

	/**
	 * Confirmation dialog: OK starts the delete, and cancel only closes the dialog.
	 */
	private void showDialog(final UserDemandAdapter.UserNeedBean bean) {
		BaseDialog dialog = new BaseDialog(mContext);
		dialog.hideTitle();
		dialog.setMessage("确定删除需求?");
		dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
			@Override
			public boolean onClick(BaseDialog dialog) {
				// The request runs asynchronously; the row is removed only when deleteResult
				// reports success.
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
	 * Sets the alpha of the whole activity window, where 0.7 dims it and 1 makes it fully opaque
	 * again.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mContext.getWindow().setAttributes(lp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends event delivery so a destroyed fragment is not called.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onListUpdate(ReLoadMyDemandEvent event) {
		// A FAIL-state event reloads from page 1 only while this tab is not visible to the user.
		if (event.getDemandState() == DemandState.FAIL && !getUserVisibleHint()) {
			page = 1;
			loadData();
		}
		// An ALL event always reloads from the first page.
		if (event.getDemandState() == DemandState.ALL) {
			page = 1;
			loadData();
		}
	}
}
