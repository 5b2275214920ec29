/*
 * Checks that BaseRcAdapterEx's remove and insert edit the item list and notify observers once per
 * effective change. The adapter used here reports one more row than its data holds. The observer
 * adds onChanged, range-removed and range-inserted callbacks into one counter, so each assertion
 * on that counter checks how many notifications the calls before it fired, of whatever kind.
 */
package com.velnetro.iur.app.common.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRcAdapterExTest {

    /** Like JubaoAdapter: one extra row after the data. */
    static class Adapter extends BaseRcAdapterEx<String, RecyclerView.ViewHolder> {
        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemCount() {
            // The extra row makes getItemCount exceed the data size by one, so a position can fall
            // inside the adapter's count yet outside the data.
            return super.getItemCount() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void removeAndInsertChangeTheDataAndNotify() {
        Adapter adapter = new Adapter();
        adapter.addItem("a");
        adapter.addItem("b");
        adapter.addItem("c");
        // A one-element array lets the anonymous observer increment a value the test method can
        // still read.
        final int[] notified = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified[0]++;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified[0]++;
            }
        });

        adapter.remove(1);
        assertEquals(Arrays.asList("a", "c"), adapter.getItems());
        assertEquals(1, notified[0]);

        // an indexOf miss (-1) and a position past the data change nothing
        adapter.remove(-1);
        // With "a" and "c" left, position 2 is the extra row: it is below getItemCount's 3 but
        // past the data, so it must change neither the list nor the counter.
        adapter.remove(2);
        assertEquals(Arrays.asList("a", "c"), adapter.getItems());
        assertEquals(1, notified[0]);

        // UserTagsActivity appends with insert(getItemCount(), …)
        adapter.insert(adapter.getItemCount(), "d");
        adapter.insert(0, "z");
        assertEquals(Arrays.asList("z", "a", "c", "d"), adapter.getItems());
        // The two inserts add one notification each to the single one from the first removal: 1 +
        // 2 = 3.
        assertEquals(3, notified[0]);
    }
}
