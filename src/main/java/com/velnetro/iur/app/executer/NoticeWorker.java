/*
 * Reads and deletes notices kept in the local database for the current login user, reporting to
 * the presenter synchronously rather than through a network callback.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.NoticeContract;
import com.velnetro.iur.app.presenter.adapter.NoticeAdapter;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;

import java.util.List;

public class NoticeWorker implements NoticeContract.NoticeExecute {

    private NoticeContract.NoticePresenter presenter;

    public NoticeWorker(NoticeContract.NoticePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadNotice() {
        // Rows are filtered by the current user's id as owner and sorted newest first by creation
        // date; a null list means the presenter is not called.
        List<NoticeInfo> list = DatabaseManage.getList(NoticeInfo.class,"ownerId=" + AppContext.self().CURRENT_LOGIN_USER.getUserId()+" order by createDate desc");
        if(list != null){
            presenter.noticeResult(list);
        }
    }

    @Override
    public void loadDeleteNotice(List<NoticeAdapter.NoticeBean> noticeBeans) {
        // Each bean is deleted by its own owner-scoped query, then the same list goes back to the
        // presenter.
        for(int i = 0;i<noticeBeans.size();i++){
            DatabaseManage.delete(NoticeInfo.class,"ownerId="+AppContext.self().CURRENT_LOGIN_USER.getUserId()+" and noticeId=" + noticeBeans.get(i).getNoticeId());
        }
        presenter.deleteNoticeResult(noticeBeans);
    }
}
