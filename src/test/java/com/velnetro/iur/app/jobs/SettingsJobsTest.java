/*
 * Robolectric job tests of the user's settings screens. Each test logs in first and drives the
 * real activities against the test server. Interest tags are listed, added from the drawer and
 * deleted from a swipe menu. The settings page shows the push state, runs the version check and
 * download, and opens its sub-screens. Feedback is checked for empty text and then sent, and the
 * about page is loaded. Server state is read back through the app's own service calls with call,
 * and waits poll with await while the main looper's clock runs.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.view.FlikerProgressBar;
import com.velnetro.iur.app.presenter.activity.ChangePasswordActivity;
import com.velnetro.iur.app.presenter.activity.IurAboutActivity;
import com.velnetro.iur.app.presenter.activity.UserFeedbackActivity;
import com.velnetro.iur.app.presenter.activity.UserSettingActivity;
import com.velnetro.iur.app.presenter.activity.UserTagsActivity;
import com.velnetro.iur.app.repertory.webservice.service.TagService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class SettingsJobsTest extends TallListJobBase {

    /**
     * Each use fetches the tag service from WebServiceManage. Its tasks are handed to call, which
     * sets the callback and pumps until the callback fires and the reply succeeds.
     */
    private static TagService tags() {
        return WebServiceManage.getService(TagService.class);
    }

    @Test
    public void interestTagsListTheLikedOnesAddFromTheDrawerAndDeleteBySwipeMenu() throws Exception {
        login();
        // The likes are set on the server before the screen is built, so the first load already
        // shows both tags in this order.
        call(tags().setLikeTags(Arrays.asList("人工智能", "机器人")));
        UserTagsActivity a = Robolectric.buildActivity(UserTagsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.tag_recycleView);
        await(() -> texts(rv, R.id.tag_name).equals(Arrays.asList("人工智能", "机器人")));

        // The footer opens the drawer (its slide is not drawn here, so only the tap is checked).
        assertTrue(rv.getChildAt(rv.getChildCount() - 1).performClick());
        // The drawer's grid fills asynchronously, so the test waits until it has cells before
        // searching them.
        GridView grid = a.findViewById(R.id.gv_tags);
        await(() -> grid.getChildCount() > 0);
        View cell = null;
        // Walks the drawer's cells for the one whose name view shows the tag. Cells without a name
        // view are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().equals("物联网")) cell = grid.getChildAt(i);
        }
        // Tapping the cell adds the tag as a like. The list grows at its end, and the server's
        // like text, comma-joined, follows the same order.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        await(() -> texts(rv, R.id.tag_name).equals(Arrays.asList("人工智能", "机器人", "物联网")));
        assertEquals("人工智能,机器人,物联网", call(tags().getLike()).getTags());

        View swiped = row(rv, R.id.tag_name, "人工智能");
        // swipe_right is the swipe library's id for the right-hand menu of a row.
        ViewGroup menu = swiped.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        swiped.scrollTo(menu.getWidth(), 0); // where a swipe to the left leaves the row
        // Clicking the first item of the revealed menu removes the row both on screen and on the
        // server, as the next two checks assert.
        menu.getChildAt(0).performClick();
        await(() -> texts(rv, R.id.tag_name).equals(Arrays.asList("机器人", "物联网")));
        assertEquals("机器人,物联网", call(tags().getLike()).getTags());
    }

    @Test
    public void settingsShowThePushStateCheckTheVersionDownloadTheUpdateAndOpenTheirScreens() throws Exception {
        login();
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are switched off at the system level before the activity starts, so the
        // push label reads the closed text.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertEquals("已关闭", ((TextView) a.findViewById(R.id.app_tuisong_tv)).getText().toString());

        tap(a, R.id.app_version);
        // The version check replies asynchronously and then shows an offer dialog that carries the
        // server's latest version.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本为1.1.0,是否更新?", ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
        // Confirming starts the download, and the progress bar shows at once.
        offer.findViewById(R.id.tv_certain).performClick();
        FlikerProgressBar bar = a.findViewById(R.id.flikerbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // isFinish turns true when the download ends. The file, named from the version, lands in
        // external storage and the bar hides.
        await(() -> bar.isFinish());
        File apk = new File(Environment.getExternalStorageDirectory(), "八仙过海1.1.0.apk");
        assertTrue(apk.length() > 0);
        assertEquals(View.GONE, bar.getVisibility());
        // The stand-in's package is no APK signed with this app's key: the first commit's check refuses it.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Raising the installed version code means the next check finds nothing newer, so it only
        // shows a toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        tap(a, R.id.app_version);
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        tap(a, R.id.app_password);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each assertion sees
        // only the activity its own tap started.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.app_feedback);
        assertEquals(UserFeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.app_about);
        assertEquals(IurAboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackCountsTheTextRefusesAnEmptyOneAndSendsTheSuggestion() throws Exception {
        login();
        UserFeedbackActivity a = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // With the box empty, the send is refused with a toast.
        tap(a, R.id.commit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(a, R.id.feedback_et, "希望增加夜间模式");
        // The counter shows the eight typed characters out of the 500 allowed.
        assertEquals("8/500", ((TextView) a.findViewById(R.id.text_size)).getText().toString());
        tap(a, R.id.commit);
        // The screen finishes itself once the server has accepted the suggestion.
        await(a::isFinishing);
        // The server logs each suggestion as "suggest by <user id>: <text>", and the newest entry
        // is the last one.
        assertEquals("suggest by " + AppContext.self().CURRENT_LOGIN_USER.getUserId() + ": 希望增加夜间模式",
                server.feedback().get(server.feedback().size() - 1));
    }

    @Test
    public void aboutShowsTheServersAboutPage() throws Exception {
        login();
        IurAboutActivity a = Robolectric.buildActivity(IurAboutActivity.class).setup().get();
        // The WebView's last loaded URL is fetched over HTTP to check that the server answers with
        // status 200 and a page holding this heading.
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("<h2>关于我们</h2>"));
    }
}
