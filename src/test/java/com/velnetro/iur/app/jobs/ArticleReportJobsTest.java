/*
 * Covers the article page and the report screen it leads to. The web view must load the server's
 * article HTML with the login token as a header and record one view. The report screen must send
 * either a picked reason or a typed one, and must refuse to close while it has no reason.
 * Activities are opened with intent extras through open, and results are checked against the
 * server's view counter and its recorded feedback lines.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ArticleReportJobsTest extends JobTestBase {

    private static Activity open(Class<? extends Activity> cls, Intent extras) {
        // setClass makes the extras intent explicit for cls before Robolectric builds the activity
        // with it.
        return Robolectric.buildActivity(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @Test
    public void theArticlePageLoadsTheServersHtmlWithTheTokenCountsTheViewAndOpensAReportFromItsMenu() throws Exception {
        login();
        Activity a = open(ArticleHtmlActivity.class, new Intent().putExtra("MARK_ARTICLE_ID", 2L).putExtra("MARK_ARTICLE_NAME", "企业如何发布技术需求"));
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().startsWith(a.getString(R.string.server_url)));
        // The URL is the server base from resources followed by the article path, ending in the id
        // 2 passed as an extra.
        assertTrue(web.getLastLoadedUrl().endsWith("/api/app/article/html/2"));
        assertEquals(AppContext.self().CURRENT_LOGIN_USER.getToken(), web.getLastAdditionalHttpHeaders().get("token"));
        // The server's view counter for the pair (3, 2), where 2 is the article id, must reach
        // exactly one.
        pump(() -> server.views(3, 2) == 1);

        shadowOf(a).clickMenuItem(R.id.more);
        JubaoActivity report = next(a);
        assertFalse(report.isFinishing());
        // The report screen's message is built from the article title the page was opened with.
        assertEquals("您正要举报文章：企业如何发布技术需求", ((TextView) report.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void theReportScreenSendsAPickedReasonOrAWrittenOneAndStaysOpenWhenTheServerRefuses() {
        login();
        long me = AppContext.self().CURRENT_LOGIN_USER.getUserId();
        // Both rounds use this target; the server records each complaint as "complaint type:object
        // by user: reason".
        Intent target = new Intent().putExtra("JUBAO_OBJ", 2L).putExtra("JUBAO_TYPE", 3).putExtra("JUBAO_MSG", "m");
        Activity picked = open(JubaoActivity.class, target);
        RecyclerView rows = picked.findViewById(R.id.rview);
        // Six rows must exist both in the adapter and on screen, because rows are then clicked by
        // child index.
        pump(() -> rows.getAdapter().getItemCount() == 6 && rows.getChildCount() == 6);
        assertEquals("侵犯知识产权", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_msg)).getText().toString());
        // Clicking row 2's item selects its reason, and the send button lives in row 5, the last
        // row.
        rows.getChildAt(2).findViewById(R.id.ll_item).performClick();
        pumpFor(20);
        rows.getChildAt(5).findViewById(R.id.btn_send).performClick();
        pump(picked::isFinishing);
        assertTrue(server.feedback().contains("complaint 3:2 by " + me + ": 侵犯知识产权"));

        Activity written = open(JubaoActivity.class, target);
        RecyclerView rows2 = written.findViewById(R.id.rview);
        pump(() -> rows2.getChildCount() == 6);
        // Clicking the last row's item chooses a written reason, but with its text still empty,
        // send is refused with a toast and the screen stays open.
        rows2.getChildAt(5).findViewById(R.id.ll_item).performClick();
        pumpFor(20);
        rows2.getChildAt(5).findViewById(R.id.btn_send).performClick();
        pump(() -> "请选择举报原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(written.isFinishing());
        ((TextView) rows2.getChildAt(5).findViewById(R.id.et_msg)).setText("标题与内容不符");
        rows2.getChildAt(5).findViewById(R.id.btn_send).performClick();
        pump(written::isFinishing);
        // This complaint follows the first round's, so it sits at index 1 of the feedback list.
        assertEquals("complaint 3:2 by " + me + ": 标题与内容不符", server.feedback().get(1));
    }
}
