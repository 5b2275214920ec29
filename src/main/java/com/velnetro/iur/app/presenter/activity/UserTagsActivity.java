/*
 * Screen listing the user's own tags, with a right-side drawer that holds a grid of all available
 * tags grouped under headers. loadData asks the executor for both lists, and the results arrive in
 * userTagsResult and tagsResult. Swiping a row shows a delete menu that calls loadDeleteTag, and
 * the matching deleteTagResult removes that row. Tapping a grid tag calls loadAddTag behind a
 * loading indicator, and addTagsResult appends the new row and closes the drawer. The drawer is
 * locked against gestures, so it opens only from the list's footer view.
 */
package com.velnetro.iur.app.presenter.activity;

import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.view.RecycleViewDivider;
import com.velnetro.iur.app.common.view.stickyGridHeaders.StickyGridHeadersGridView;
import com.velnetro.iur.app.contract.UserTagsContract;
import com.velnetro.iur.app.executer.UserTagsWorker;
import com.velnetro.iur.app.presenter.adapter.TagGridAdapter;
import com.velnetro.iur.app.presenter.adapter.UserTagsAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UserTagsActivity extends BaseActivity<UserTagsContract.UserTagsExecute> implements UserTagsContract.UserTagsPresenter {
    private SwipeMenuRecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private StickyGridHeadersGridView tagGridView;
    private TagGridAdapter tagGridadapter;
    private UserTagsAdapter adapter;
    /**
     * Every row gets one right-side menu item, "删除", that is 210 pixels wide and as tall as the
     * row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.background)
                    .setImage(R.mipmap.close)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(210)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * The adapter position does two jobs: it looks up the tag name sent to the server, and it is
     * later passed back to deleteTagResult to remove the same row.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int position = menuBridge.getAdapterPosition();
            /**
             * 删除
             */
            executor.loadDeleteTag(position,adapter.getItems().get(position).getName());
        }
    };

    @Override
    public UserTagsContract.UserTagsExecute initExecutor() {
        return new UserTagsWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_tags);
    }

    @Override
    protected void initView() {
        setTitle("我的标签");
        recyclerView = findViewById(R.id.tag_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 40, getResources().getColor(R.color.background)));
        // A header view is added above the rows, and a footer view that opens the drawer is added
        // below them.
        recyclerView.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.head_user_tag, null, false));

        View footView = LayoutInflater.from(mContext).inflate(R.layout.foot_user_tag, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(lp);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        recyclerView.addFooterView(footView);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // Turns off swipe-to-dismiss for whole rows; the swipe menu still opens.
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        adapter = new UserTagsAdapter(mContext);
        recyclerView.setAdapter(adapter);

        drawerLayout = findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer from the
        // footer click still works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tagGridView = findViewById(R.id.gv_tags);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the item from the adapter the grid was built with, through
                // getOriginalAdapter, using the clicked position.
                TagGridAdapter tagGridAdapter = (TagGridAdapter) tagGridView.getOriginalAdapter();
                TagGridAdapter.ViewModel model = tagGridAdapter.getItem(position);
                // This loading indicator is hidden in addTagsResult, on both success and failure.
                showLoading("正在添加",null);
                executor.loadAddTag(model.getTag().getTagName());
            }
        });
    }

    @Override
    public void userTagsResult(boolean isok, String msg, TagLikeResponse res) {
        if (!isok) {
            showTip(msg);
            return;
        }
        // The user's tags arrive as one comma-separated string. For example, "art,music" adds two
        // rows and "art" adds one. A null or empty string adds none, but the list is still
        // refreshed.
        String tags = res.getTags();
        if (!TextUtils.isEmpty(tags)) {
            if (tags.contains(",")) {
                String[] split = tags.split(",");
                for (int i = 0; i < split.length; i++) {
                    // Rows are appended to whatever the adapter already holds; nothing is cleared
                    // first.
                    adapter.addItem(new UserTagsAdapter.UserTagsBean(split[i]));
                }
            } else {
                adapter.addItem(new UserTagsAdapter.UserTagsBean(tags));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 接收删除标签信息
     *
     * @param isok
     * @param msg
     * @param position
     */
    @Override
    public void deleteTagResult(boolean isok, String msg,int position) {
        // On success the row at the position captured in the swipe click is removed. On failure
        // the list is left as it is.
        if (isok){
            adapter.remove(position);
        }else {
            showTip(msg);
        }
    }

    /**
     * 接收标签列表
     *
     * @param isok
     * @param msg
     * @param res
     */
    @Override
    public void tagsResult(boolean isok, String msg, TagListResponse res) {
        if (!isok) {
            showTip(msg);
            return;
        }
        // Tags with parentId 0 become section headers, and every other tag becomes a grid cell
        // that starts unselected (false). A null response or list leaves the grid without an
        // adapter.
        final List<Tag> heads = new ArrayList<>();
        final List<TagGridAdapter.ViewModel> tags = new ArrayList<>();
        if (res != null && res.getList() != null) {
            for (Tag tag : res.getList()){
                if (tag.getParentId()==0){
                    heads.add(tag);
                }else{
                    tags.add(new TagGridAdapter.ViewModel(tag,false));
                }
            }
            // The adapter is created and attached inside autoPost, which runs it on the UI thread
            // even if this result arrives on a background thread.
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    tagGridadapter = new TagGridAdapter(mContext,heads,tags);
                    tagGridView.setAdapter(tagGridadapter);
                }
            });
        }
    }

    /**
     * 接收新增标签信息
     *
     * @param isok
     * @param msg
     * @param tagName
     */
    @Override
    public void addTagsResult(boolean isok, String msg,String tagName) {
          if (isok){
              drawerLayout.closeDrawers();
              // The new tag is inserted at getItemCount(), which places it after the existing
              // rows.
              adapter.insert(adapter.getItemCount(),new UserTagsAdapter.UserTagsBean(tagName));
          }else {
              showTip(msg);
          }
        hideLoading();
    }

    @Override
    protected void loadData() {
        // The two requests are independent, and each fills its own view when its result comes
        // back.
        executor.loadUserTags();
        executor.loadTags();
    }

}
