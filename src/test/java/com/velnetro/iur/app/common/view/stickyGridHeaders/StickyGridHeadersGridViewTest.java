/*
 * Checks that StickyGridHeadersGridView wraps a sectioned adapter in a cell adapter that adds
 * full-width header rows and filler cells, while clicks still report the wrapped adapter's own
 * positions. A two-section adapter (2 and 4 items) is laid out in three columns at 300 by 1000 px.
 * Every cell of the grid's adapter is then clicked, and the test checks the reported positions,
 * the enabled flags of header and item cells, and the header geometry.
 */
package com.velnetro.iur.app.common.view.stickyGridHeaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyGridHeadersGridViewTest {

    /** Two sections: items 0-1 and items 2-5. */
    static class Sections extends BaseAdapter implements StickyGridHeadersBaseAdapter {
        /**
         * getCountForHeader reads these sizes, so they must add up to getCount's 6 for the
         * sections to cover every item exactly once.
         */
        private final int[] sizes = {2, 4};

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return "item" + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return view;
        }

        @Override
        public int getNumHeaders() {
            return sizes.length;
        }

        @Override
        public int getCountForHeader(int header) {
            return sizes[header];
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return view;
        }
    }

    @Test
    public void clicksReportTheOriginalAdaptersPositionsAndHeadersAreNoItems() {
        Sections sections = new Sections();
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
        grid.setNumColumns(3);
        grid.setAdapter(sections);
        final List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 1000);

        // header row, 2 items + 1 empty cell, header row, 3 items, 1 item + 2 empty cells
        ListAdapter cells = grid.getAdapter();
        // Five rows of three columns give 15 cells: 3 + (2 + 1) + 3 + 3 + (1 + 2).
        assertEquals(15, grid.getChildCount());
        // Every cell is clicked, headers and fillers included; only the six item cells are
        // expected to reach the listener, with their positions mapped back to the 0 to 5 of
        // Sections.
        for (int p = 0; p < cells.getCount(); p++) {
            grid.performItemClick(grid.getChildAt(p), p, cells.getItemId(p));
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), clicked);
        // Cell 0 opens the first header row, 3 is the first item of section one, 6 opens the
        // second header row and 9 is the first item of section two.
        assertEquals(Arrays.asList(false, true, false, true), Arrays.asList(cells.isEnabled(0), cells.isEnabled(3),
                cells.isEnabled(6), cells.isEnabled(9)));

        // a header spans the row and its items start below it
        assertEquals(300, grid.getChildAt(6).getWidth());
        assertTrue(grid.getChildAt(9).getTop() >= grid.getChildAt(6).getBottom());
        // getAdapter hands back the wrapping cell adapter, while getOriginalAdapter must return
        // the very instance given to setAdapter.
        assertSame(sections, grid.getOriginalAdapter());
    }
}
