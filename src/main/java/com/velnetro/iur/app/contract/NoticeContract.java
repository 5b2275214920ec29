/*
 * Executer loads notices and deletes a list of NoticeBean items; the presenter receives NoticeInfo
 * records from the db bean package and the beans that were deleted.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.iur.app.presenter.adapter.NoticeAdapter;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;

import java.util.List;

public class NoticeContract {
    public interface NoticeExecute extends BaseExecuter{
        void loadNotice();
        void loadDeleteNotice(List<NoticeAdapter.NoticeBean> noticeBeans);
    }

    public interface NoticePresenter extends BasePresenter<NoticeExecute>{
        void noticeResult(List<NoticeInfo> noticeInfos);
        /**
         * Carries no success flag or message, only the bean list.
         */
        void deleteNoticeResult(List<NoticeAdapter.NoticeBean> noticeBeans);
    }
}
