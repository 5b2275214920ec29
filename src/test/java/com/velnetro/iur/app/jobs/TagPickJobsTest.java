/*
 * Robolectric job tests of the tag picker opened from the publish screen. Own tags are added
 * through a menu dialog and deleted in a long-press delete mode, and each change is checked
 * against the server's records. A picked system tag is returned to the publish screen as an
 * activity result. A unit check covers the adapter's delete mark on a recycled cell. Grid lookups
 * go through cell, and the polls chain later so that the main looper's clock advances between
 * checks.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.presenter.activity.CusAndSelectTagActivity;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.adapter.TagHeadGridCustomAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class TagPickJobsTest extends JobTestBase {

    /** The grid cell that shows the name, or null. */
    static View cell(GridView grid, String name) {
        // Only cells that carry both a name view and a delete-mark view count, and the first one
        // whose name matches is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView tv = grid.getChildAt(i).findViewById(R.id.name);
            if (tv != null && name.equals(tv.getText().toString()) && grid.getChildAt(i).findViewById(R.id.del_tag) != null) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Lets the clock run on a little: the system tags come back from their cache on a delayed post. */
    static boolean later() {
        // idleFor moves the clock on 20 ms and runs whatever falls due. Returning true lets this
        // call lead an && chain inside a pump condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static void addTag(Activity t, String name) {
        // The toolbar item opens the add dialog, which then becomes the latest dialog.
        shadowOf(t).clickMenuItem(R.id.m_image);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.add_edit_tv)).setText(name);
        d.findViewById(R.id.tv_certain).performClick();
    }

    @Test
    public void ownTagsAreAddedAndDeletedAndAPickedNameReturnsToThePublishScreen() throws Exception {
        // login returns the phone number, which keys the server's record of own tags.
        String phone = login();
        Activity a = Robolectric.buildActivity(DemandToAddActivity.class).setup().get();
        tap(a, R.id.tv_tags);
        CusAndSelectTagActivity t = next(a);
        GridView grid = t.findViewById(R.id.gv_tags);
        // Waits until the system tags are shown before adding anything.
        pump(() -> cell(grid, "物联网") != null);

        // An empty name is refused with a toast and the dialog stays open. The test dismisses it
        // by hand before the next attempt.
        addTag(t, "");
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        addTag(t, "Mine");
        pump(() -> later() && cell(grid, "Mine") != null);
        assertEquals(Collections.singletonList("Mine"), server.myTags(phone));

        View mine = cell(grid, "Mine");
        int pos = grid.getPositionForView(mine);
        // A long press turns on delete mode, and the following tap on the same cell then deletes
        // the tag.
        grid.getOnItemLongClickListener().onItemLongClick(grid, mine, pos, 0);
        grid.performItemClick(mine, pos, 0);
        // The test waits until the server holds no own tags and the cell has gone from the grid.
        pump(() -> later() && server.myTags(phone).isEmpty() && cell(grid, "Mine") == null);

        View iot = cell(grid, "物联网");
        // Tapping a system tag asks for confirmation. Confirming finishes the picker with the
        // tag's name as its result.
        grid.performItemClick(iot, grid.getPositionForView(iot), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        assertTrue(t.isFinishing());
        // Robolectric does not pass results between activities by itself. The test therefore hands
        // the picker's result code and intent to the publish screen, under the intent that was
        // started for result.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEquals("物联网", ((TextView) a.findViewById(R.id.tv_tags)).getText().toString());
    }

    @Test
    public void aCellThatShowedAnOwnTagsDeleteMarkShowsNoneForASystemTag() {
        // Two models with different parent ids are built, and delete mode is switched on before
        // any view is created.
        TagHeadGridCustomAdapter adapter = new TagHeadGridCustomAdapter(RuntimeEnvironment.getApplication(), Collections.<Tag>emptyList(), Arrays.asList(
                new TagHeadGridCustomAdapter.ViewModel(new Tag().setId(1L).setParentId(-999L).setTagName("Mine"), false),
                new TagHeadGridCustomAdapter.ViewModel(new Tag().setId(2L).setParentId(7L).setTagName("物联网"), false)));
        adapter.showDelImg();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convert view makes the adapter inflate a new cell, and that cell shows the mark.
        View cell = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.del_tag).getVisibility());
        // The same cell is passed back as the convert view, so the check proves that binding the
        // second model hides the mark rather than keeping it.
        assertEquals(View.GONE, adapter.getView(1, cell, parent).findViewById(R.id.del_tag).getVisibility());
    }
}
