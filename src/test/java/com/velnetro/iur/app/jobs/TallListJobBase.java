package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.iur.app.JobTestBase;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the list job tests; a tall screen so that every row of a list is laid out. */
@Config(qualifiers = "w360dp-h3000dp-xhdpi")
abstract class TallListJobBase extends JobTestBase {

    /** Runs a service call of the app and returns its reply; the call must succeed. */
    @SuppressWarnings("unchecked")
    static <T> T call(WebTask<T> task) {
        final Object[] r = new Object[3];
        task.setCallback((ok, msg, res) -> {
            r[0] = ok;
            r[1] = msg;
            r[2] = res;
        });
        pump(() -> r[0] != null);
        assertEquals("call failed: " + r[1], true, r[0]);
        return (T) r[2];
    }

    /** Like pump, but the app's clock runs too (for delayed posts and layout). */
    static void await(java.util.function.BooleanSupplier done) {
        pump(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** The texts of the views with this id in the laid-out rows, top to bottom. */
    static List<String> texts(RecyclerView rv, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) {
                l.add(t.getText().toString());
            }
        }
        return l;
    }

    /** The laid-out row whose view with this id shows the text. */
    static View row(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) {
                return rv.getChildAt(i);
            }
        }
        assertNotNull("no row shows " + text, null);
        return null;
    }

    /** Scrolls the list to its end as a finger would, which asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        rv.onScrolled(0, 10);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
