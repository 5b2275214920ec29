/*
 * Handles callbacks from the Tencent XG push receiver; only the notification-clicked and
 * notification-shown callbacks do any work. A click opens NoticeActivity. When a notification is
 * shown, its custom content is parsed as a string map, and the TYPE and DATA entries decide what
 * happens: DISABLE_PUSH logs the user out, and any other type is stored as an unread notice and
 * announced with NoticeEvent. A CHECK_ORG notice also updates the logged-in user's organisation
 * state and posts OrgAuthNoticeEvent.
 */
package com.velnetro.iur.app.presenter.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.notice.notice.CheckOrgNotice;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.NoticeActivity;
import com.velnetro.iur.app.presenter.event.NoticeEvent;
import com.velnetro.iur.app.presenter.event.OrgAuthNoticeEvent;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import static android.content.ContentValues.TAG;

public class IurNotificationReceiver extends XGPushBaseReceiver {


    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        Intent intent = new Intent(context, NoticeActivity.class);
        // A receiver context is not an activity, so the activity must be started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Log.e(TAG, "onNotifactionShowedResult: " + xgPushShowedResult.toString());
        String content = xgPushShowedResult.getContent();   //通知内容
        String title = xgPushShowedResult.getTitle();       //通知的标题
        // The TypeToken gives Gson the generic type Map<String, String>, so the custom content is
        // read as a flat map of string keys to string values.
        Map<String, String> cus_map = SFrame.getGson().fromJson(xgPushShowedResult.getCustomContent(), new TypeToken<Map<String, String>>() {
        }.getType());
        // With no custom content, or no TYPE in it, the notice is stored with no type.
        String type = cus_map == null ? null : cus_map.get("TYPE");                  //消息类型,用来区分不同的业务数据的用户数据解析
        String data = cus_map == null ? null : cus_map.get("DATA");                  //业务数据,根据type的不同而不同
        // Calling equals on the literal handles a null type without a null check.
        if("DISABLE_PUSH".equals(type)){
            //如果是账户被封禁了
            AppContext.self().logout("用户被禁用");
        }
        else {
            //插入数据库
            NoticeInfo beanInfo = new NoticeInfo();
            // Each stored notice belongs to the user who is logged in when it arrives.
            beanInfo.setOwnerId(AppContext.self().CURRENT_LOGIN_USER.getUserId());
            beanInfo.setTitle(title);
            beanInfo.setContent(content);
            beanInfo.setNoticeType(type);
            beanInfo.setExtraData(data);
            beanInfo.setHaveRead(false);
            // The push message id becomes the notice id, and the notice is stored as unread.
            beanInfo.setNoticeId(xgPushShowedResult.getMsgId());
            DatabaseManage.insert(beanInfo);
            // The event is posted after the insert, so listeners that reload notices see the new
            // row.
            EventBus.getDefault().post(new NoticeEvent());
            if ("CHECK_ORG".equals(type)) {
                //有一条通知是用来判定是否是社区认证的
                CheckOrgNotice notice = SFrame.getGson().fromJson(data, CheckOrgNotice.class);
                // Only an ok value of 1 counts as approved; any other value sets AUTH_FAIL.
                if (notice.getOk() == 1) {
                    //如果社区认证通过,把用户的state设置为3
                    AppContext.self().CURRENT_LOGIN_USER.setOrgState(OrgState.AUTH_OK);
                }
                else{
                    AppContext.self().CURRENT_LOGIN_USER.setOrgState(OrgState.AUTH_FAIL);
                }
                // Posted after the state change, so listeners read the updated organisation state.
                EventBus.getDefault().post(new OrgAuthNoticeEvent());
            }


        }
    }

    /**
     * The unregister, tag and register callbacks are left empty.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }


    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {

    }
}
