/*
 * Lets the user pick one tag from their own custom tags or the system tags, add or delete custom
 * tags, and send the chosen name back to the caller. Loading is chained. loadData asks for the
 * user's tags. myTagResult rebuilds the shared heads and tags lists, with the custom tags under a
 * synthetic header, and then requests the system tags. sysTagResult appends those and installs a
 * new grid adapter. Adding or deleting a custom tag reloads the whole chain.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.view.stickyGridHeaders.StickyGridHeadersGridView;
import com.velnetro.iur.app.contract.CusAndSelectContract;
import com.velnetro.iur.app.executer.CusAndSelectWorker;
import com.velnetro.iur.app.presenter.adapter.TagHeadGridCustomAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class CusAndSelectTagActivity extends BaseActivity<CusAndSelectContract.CusAndSelectExecute>
        implements CusAndSelectContract.CusAndSelectPresenter {

    private static final String TAG = "CusAndSelectTagActivity";

    /**
     * Marks custom tags. myTagResult gives each custom tag this parentId, and the grid handlers
     * use it to tell custom tags from system tags.
     */
    private static final long PARENT_ID = -999;

    private StickyGridHeadersGridView tagGridView;

    private TagHeadGridCustomAdapter tagGridadapter;

    private List<TagHeadGridCustomAdapter.ViewModel> tags = new ArrayList<>();
    private List<Tag> heads = new ArrayList<>();


    @Override
    public CusAndSelectContract.CusAndSelectExecute initExecutor() {
        return new CusAndSelectWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_cus_and_select_tag);
    }

    @Override
    protected void initView() {
        setTitle("选择标签");

        tagGridView = findViewById(R.id.gv_tags);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TagHeadGridCustomAdapter adapter = (TagHeadGridCustomAdapter) tagGridView.getOriginalAdapter();
                TagHeadGridCustomAdapter.ViewModel viewModel = adapter.getItem(position);
                // A tap deletes only when delete icons are showing and the tag is a custom one.
                // Any other tap, including one on a system tag while icons show, opens the
                // selection dialog.
                if (viewModel.isShowDel() && viewModel.getTag().getParentId()==PARENT_ID) {
                    executor.loadDelTag(viewModel.getTag().getId(), position);
                } else {
                    // 选择该标签
                    showDialog(viewModel);
                }
            }
        });
        // 长按事件
        tagGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TagHeadGridCustomAdapter adapter = (TagHeadGridCustomAdapter) tagGridView.getOriginalAdapter();
                TagHeadGridCustomAdapter.ViewModel viewModel = adapter.getItem(position);
                // Only a long press on a custom tag turns on the adapter's delete icons. Returning
                // true consumes the event, so no normal click follows.
                if (viewModel.getTag().getParentId()==PARENT_ID){
                    adapter.showDelImg();
                }
                return true;
            }
        });

    }


    private void showDialog(final TagHeadGridCustomAdapter.ViewModel viewModel){
        BaseDialog dialog = new BaseDialog(mContext);
        final String tagName = viewModel.getTag().getTagName();
        dialog.setMessage("把 '" + tagName + "' 作为标签");

        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // The chosen name goes back to the caller under MARK_TAGS_NAME with RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("MARK_TAGS_NAME", tagName));
                finish();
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

    @Override
    protected void loadData() {
        executor.loadMyTag();
    }

    @Override
    public void sysTagResult(boolean success, String errMsg, TagListResponse res) {
        if (!success) {
            showTip(errMsg);
            return;
        }
        // System tags with parentId 0 become section headers and all others become unselected
        // items. Both are appended after the custom entries that myTagResult left in the lists.
        if (res != null && res.getList() != null) {
            for (Tag dis : res.getList()) {
                if (dis.getParentId() == 0) {
                    heads.add(dis);
                } else {
                    tags.add(new TagHeadGridCustomAdapter.ViewModel(dis, false));
                }
            }
            // A new adapter over the shared heads and tags lists is built and set through xUtils'
            // autoPost, which runs it on the UI thread. Header stickiness is set on the grid
            // directly.
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    tagGridadapter = new TagHeadGridCustomAdapter(mContext, heads, tags);
                    tagGridView.setAdapter(tagGridadapter);
                }
            });
            tagGridView.setAreHeadersSticky(true);
        }
    }

    @Override
    public void myTagResult(boolean success, String errMsg, TagListResponse res) {
        if (!success) {
            showTip(errMsg);
            return;
        }
        // Both lists are emptied before reuse, so a reload after an add or delete does not
        // duplicate entries. If the request fails, the return above leaves the lists unchanged and
        // no system tags are requested.
        heads.clear();
        tags.clear();
        if (res != null && res.getList() != null) {
            // The synthetic header is added only when the user has at least one custom tag. Its id
            // -999 equals PARENT_ID, the parentId given to each custom tag below, and its parentId
            // 0 matches how system headers are marked.
            if(res.getList().size() != 0){
                Tag e_tag = new Tag();
                e_tag.setId(-999L);
                e_tag.setParentId(0L);
                e_tag.setTagName("自定义");
                heads.add(e_tag);

                for (Tag mydis : res.getList()) {
                    mydis.setParentId(PARENT_ID);
                    TagHeadGridCustomAdapter.ViewModel viewModel = new TagHeadGridCustomAdapter.ViewModel(mydis, false);
                    tags.add(viewModel);
                }
            }

        }

        // System tags are requested only after the custom ones are in the lists, so sysTagResult
        // appends to lists that already hold them.
        executor.loadSysTag();
    }

    @Override
    public void addTagResult(boolean isok, String msg, Response res) {
        // Success reloads everything through loadData rather than inserting locally.
        if (isok) {
            loadData();
        } else {
            showTip(msg);
        }
    }

    @Override
    public void delTagResult(boolean isok, String msg, Response res, int position) {
        if (isok) {
            loadData();
        } else {
            showTip(msg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.m_image:
                final BaseDialog dialog = new BaseDialog(mContext);
                dialog.setMessage("添加一个标签");
                dialog.setContent(R.layout.dialog_edit_con);
                final EditText et = (EditText) dialog.getContent().findViewById(R.id.add_edit_tv);
                dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog) {
                        String str = et.getText().toString();
                        // An empty entry shows a tip and leaves the dialog open. A non-empty one
                        // goes to the worker, and the dialog closes without waiting for the
                        // result.
                        if (TextUtils.isEmpty(str)) {
                            mContext.showTip("请输入标签");
                        } else {
                            //添加自定义标签
                            executor.loadAddTag(str);
                            dialog.dismiss();
                        }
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
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
