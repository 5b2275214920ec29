/*
 * Tests how the app handles push notices. deliver broadcasts intents shaped like push deliveries
 * to the app's own package, then idles the main looper so the receivers have finished before
 * anything is asserted. The first test sends three notices of different types and checks that the
 * main screen's message icon changes. It then follows a notification click into the notice list,
 * opens two notices by type, and deletes the third in edit mode, checking the local NoticeInfo
 * table along the way. The second test checks that a disable notice clears the logged-in user and
 * starts the login screen.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.activity.LoginActivity2;
import com.velnetro.iur.app.presenter.activity.NoticeActivity;
import com.velnetro.iur.app.presenter.activity.OrgDetailsActivity;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class NoticeJobsTest extends TallListJobBase {

    /** Sends a notice to the app's receiver the way the XG stand-in delivers it. */
    private static void deliver(String action, long msgId, String title, String type, String data) {
        Context app = RuntimeEnvironment.getApplication();
        // DATA is JSON carried as a string inside the custom JSON, so quotes in data are escaped
        // once: data {"id":7} becomes "DATA":"{\"id\":7}".
        String custom = "{\"TYPE\":\"" + type + "\",\"DATA\":\"" + data.replace("\"", "\\\"") + "\"}";
        // setPackage keeps the broadcast to this app's receivers; the content extra is the title
        // with a fixed suffix appended.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("msgId", msgId)
                .putExtra("title", title).putExtra("content", title + "的内容").putExtra("custom_content", custom));
        // Running the queued main-thread work means the receiver has handled the notice by the
        // time deliver returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(long msgId, String title, String type, String data) {
        // show uses the message action; the feedback action, used later, is sent for a click on a
        // notice that was already shown.
        deliver("com.tencent.android.tpush.action.PUSH_MESSAGE", msgId, title, type, data);
    }

    private static int unreadIcon(MainActivity main) {
        // The icon's read or unread look is told apart by the resource id its drawable was created
        // from.
        return shadowOf(((ImageView) main.findViewById(R.id.message1)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void noticesAreStoredShownOpenedByTypeAndDeletedAndAClickOpensTheMessageCenter() throws Exception {
        login();
        // The user id is needed because stored notices are looked up by owner and notice id.
        long me = AppContext.self().CURRENT_LOGIN_USER.getUserId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.mipmap.message, unreadIcon(main));
        // Every notice is dated three hours and one minute back; the extra minute keeps the
        // elapsed time past three whole hours while the test runs, so all three rows show the same
        // label checked below.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 3600_000L - 60_000L));
        show(101, "需求未通过审核", "CHECK_DEMAND", "{\"id\":7,\"ok\":0,\"time\":\"" + time + "\"}");
        show(102, "推荐机构", "SYS_PUSH", "{\"id\":3,\"type\":5,\"time\":\"" + time + "\"}");
        show(103, "系统消息", "BASE", "{\"time\":\"" + time + "\"}");
        // Once the notices have arrived, the icon switches from message to message2.
        assertEquals(R.mipmap.message2, unreadIcon(main));

        // The click on notice 101 starts NoticeActivity, and the test builds the list screen from
        // that same intent.
        deliver("com.tencent.android.tpush.action.FEEDBACK", 101, "需求未通过审核", "CHECK_DEMAND", "{}");
        Intent click = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), click.getComponent().getClassName());
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, click).setup().get();
        RecyclerView rv = notices.findViewById(R.id.recycleView);
        // Rows load asynchronously, so the list is polled until all three notices are present.
        await(() -> texts(rv, R.id.notice_title).size() == 3);
        assertEquals(Arrays.asList("3小时前", "3小时前", "3小时前"), texts(rv, R.id.notice_time));

        // The demand notice opens the demand add screen for id 7 taken from its DATA, and marks
        // notice 101 as read in the local database.
        row(rv, R.id.notice_title, "需求未通过审核").performClick();
        Intent edit = shadowOf(notices).getNextStartedActivity();
        assertEquals(DemandToAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(7L, edit.getLongExtra("MARK_DEMAND_ID", 0));
        assertTrue(DatabaseManage.getBean(NoticeInfo.class, "ownerId=" + me + " and noticeId=101").isHaveRead());
        // The recommendation notice's id 3 becomes the MARK_USER_ID extra of the org details
        // screen.
        row(rv, R.id.notice_title, "推荐机构").performClick();
        Intent org = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrgDetailsActivity.class.getName(), org.getComponent().getClassName());
        assertEquals(3L, org.getLongExtra("MARK_USER_ID", 0));

        // The menu item switches the list to edit mode: the delete button and each row's checkbox
        // become visible, and a row click now selects the row instead of opening it.
        shadowOf(notices).clickMenuItem(R.id.m_image);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.notice_delete).getVisibility());
        await(() -> rv.getChildAt(0).findViewById(R.id.notice_cb).getVisibility() == View.VISIBLE);
        row(rv, R.id.notice_title, "系统消息").performClick();
        // Deleting the selected notice removes it from the list, leaving 2 rows, and removes its
        // stored row for notice 103.
        tap(notices, R.id.notice_delete);
        await(() -> texts(rv, R.id.notice_title).size() == 2);
        assertNull(DatabaseManage.getBean(NoticeInfo.class, "ownerId=" + me + " and noticeId=103"));
    }

    @Test
    public void aDisablePushNoticeLogsTheUserOut() throws Exception {
        login();
        // Delivering the DISABLE_PUSH notice alone, without any click, logs the user out and
        // starts the login screen.
        show(201, "账号已被禁用", "DISABLE_PUSH", "{}");
        assertNull(AppContext.self().CURRENT_LOGIN_USER);
        assertEquals(LoginActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
