/*
 * A GridView that puts a full-row header before each section of an adapter's items and can pin the
 * current section's header at the top. setAdapter wraps the adapter in WrapperAdapter. Its build()
 * flattens the sections into grid cells, and its parallel arrays map and sectionOf give each grid
 * position's original index or marker and its section. HeaderCell stretches over its row's FILLER
 * cells, and FillerCell copies the height of its row's first cell. Click listeners translate grid
 * positions back to original ones. dispatchDraw paints the pinned header over the children, and
 * onMeasure rebuilds the cells when the column count changes.
 */
package com.velnetro.iur.app.common.view.stickyGridHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组标题的 GridView. 适配器实现 StickyGridHeadersBaseAdapter(按组数和每组个数)
 * 或 StickyGridHeadersSimpleAdapter(相邻的 getHeaderId 相同为一组); 其它适配器没有标题.
 * 每组标题占满一整行, 组末不满一行的格子留空; 条目点击/长按回调的 position 和 id 都是原适配器的.
 * setAreHeadersSticky(true) 时当前组的标题固定在顶部, 直到被下一组标题推走
 */
public class StickyGridHeadersGridView extends GridView {

    /**
     * Both markers are negative, so they can't clash with original adapter positions, which are >=
     * 0.
     */
    private static final int HEADER = -1;
    private static final int FILLER = -2;

    private ListAdapter originalAdapter;
    private WrapperAdapter wrapper;
    private boolean areHeadersSticky = true;
    /**
     * Reused between draws and passed back to the adapter as convertView. stickySection is the
     * section it shows, and -1 forces a new fetch.
     */
    private View stickyHeader;
    private int stickySection = -1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            // Unregisters the old wrapper's observer, so changes in the old adapter no longer
            // rebuild a discarded wrapper.
            wrapper.release();
        }
        originalAdapter = adapter;
        // Before measuring, getNumColumns may not yet hold the final count. Clamping to at least 1
        // keeps build()'s modulo away from zero, and onMeasure corrects the count later.
        wrapper = adapter == null ? null : new WrapperAdapter(adapter, Math.max(1, getNumColumns()));
        stickySection = -1;
        super.setAdapter(wrapper);
    }

    /**
     * setAdapter 传入的适配器
     */
    public ListAdapter getOriginalAdapter() {
        return originalAdapter;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        invalidate();
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and filler positions map to negative values and are dropped here. The
                // listener gets the original position and the original adapter's id.
                int original = wrapper.map[position];
                if (original >= 0) {
                    listener.onItemClick(parent, view, original, originalAdapter.getItemId(original));
                }
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns false for headers and fillers, so their long press is not consumed.
                int original = wrapper.map[position];
                return original >= 0 && listener.onItemLongClick(parent, view, original, originalAdapter.getItemId(original));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数在测量时才确定(auto_fit), 变了就重新排位置
        if (wrapper != null && getNumColumns() > 0 && getNumColumns() != wrapper.columns) {
            wrapper.columns = getNumColumns();
            // This rebuild changes the cell count. Example: a section of 5 items takes header + 2
            // fillers + 5 items + 1 filler = 9 cells with 3 columns, but 3 + 1 + 5 + 3 = 12 cells
            // with 4 columns. The second measure then sees the new count.
            wrapper.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (!areHeadersSticky || wrapper == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Skips drawing while the grid's first position lies past a map that was just rebuilt
        // shorter.
        if (first >= wrapper.map.length) {
            return;
        }
        int section = wrapper.sectionOf[first];
        // Nothing is pinned for trailing items outside any section, or while the first row is a
        // header whose top is not above the top padding, since the real header is then fully
        // shown.
        if (section < 0 || (wrapper.map[first] == HEADER && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // Fetches a header view only when the section changes, reusing the previous view as
        // convertView.
        if (section != stickySection || stickyHeader == null) {
            stickyHeader = wrapper.headerView(section, stickyHeader, this);
            stickySection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured at the exact content width with free height, laid out at the origin, and then
        // moved into place by the canvas translate below.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        // 下一组的标题到达时把当前标题往上推
        int offset = 0;
        // Child i is grid position first + i. Example: with a header height of 40 and the next
        // section's header 25px below the top padding, offset = min(0, 25 - 40) = -15, so the
        // pinned header slides up 15px. At 40px or more below, offset stays 0.
        for (int i = 1; i < getChildCount() && first + i < wrapper.map.length; i++) {
            View child = getChildAt(i);
            if (wrapper.map[first + i] == HEADER && wrapper.sectionOf[first + i] != section) {
                offset = Math.min(0, child.getTop() - getPaddingTop() - height);
                break;
            }
        }
        canvas.save();
        // Clipping to the header's slot hides the part pushed above the top padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * 包装原适配器: 位置 p 上是原适配器的条目 map[p] (>= 0), 或标题(HEADER), 或空格子(FILLER)
     */
    private class WrapperAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * Any change in the original adapter resets the pinned section and goes through the
         * overrides below, which rebuild the map before the grid is told.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                stickySection = -1;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                stickySection = -1;
                notifyDataSetInvalidated();
            }
        };
        /**
         * columns is written by onMeasure. map and sectionOf always have equal length, one entry
         * per grid position.
         */
        int columns;
        int[] map = new int[0];
        int[] sectionOf = new int[0];
        // 每组标题的参数: BaseAdapter 为组序号, SimpleAdapter 为组内第一个条目的位置
        private final List<Integer> headerArgs = new ArrayList<>();
        /**
         * The view most recently returned for a first-column position. Fillers later in the same
         * row copy its height, so a row's first cell must be fetched before its other cells.
         */
        private View rowStart;

        WrapperAdapter(ListAdapter adapter, int columns) {
            this.adapter = adapter;
            this.columns = columns;
            adapter.registerDataSetObserver(observer);
            build();
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public void notifyDataSetChanged() {
            // build() runs before the super call, so the grid reads the new count and map when it
            // reacts.
            build();
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            build();
            super.notifyDataSetInvalidated();
        }

        /**
         * A BaseAdapter gives section sizes directly. For a SimpleAdapter, runs of equal
         * getHeaderId form sections: ids A, A, B, A give sizes 2, 1, 1. Any other adapter gives no
         * sections, so every item ends up in the trailing unsectioned cells.
         */
        private void build() {
            List<Integer> sizes = new ArrayList<>();
            headerArgs.clear();
            int count = adapter.getCount();
            if (adapter instanceof StickyGridHeadersBaseAdapter) {
                StickyGridHeadersBaseAdapter base = (StickyGridHeadersBaseAdapter) adapter;
                for (int i = 0; i < base.getNumHeaders(); i++) {
                    sizes.add(base.getCountForHeader(i));
                    headerArgs.add(i);
                }
            } else if (adapter instanceof StickyGridHeadersSimpleAdapter) {
                StickyGridHeadersSimpleAdapter simple = (StickyGridHeadersSimpleAdapter) adapter;
                for (int p = 0; p < count; p++) {
                    if (p == 0 || simple.getHeaderId(p) != simple.getHeaderId(p - 1)) {
                        sizes.add(0);
                        headerArgs.add(p);
                    }
                    sizes.set(sizes.size() - 1, sizes.get(sizes.size() - 1) + 1);
                }
            }
            List<int[]> cells = new ArrayList<>();
            int item = 0;
            for (int s = 0; s < sizes.size(); s++) {
                // The header takes column 0 and columns - 1 fillers complete its row, so the items
                // start on a fresh row. With one column no fillers are added.
                cells.add(new int[]{HEADER, s});
                for (int i = 1; i < columns; i++) {
                    cells.add(new int[]{FILLER, s});
                }
                // Clamped to the items left, so sizes from getCountForHeader that add up to more
                // than getCount don't step past the adapter's end.
                int n = Math.min(sizes.get(s), count - item);
                for (int i = 0; i < n; i++) {
                    cells.add(new int[]{item++, s});
                }
                // Pads the section to whole rows: with 3 columns, 5 items get 1 filler and 0 items
                // get none. Each section therefore fills a multiple of columns cells.
                while (n % columns != 0) {
                    cells.add(new int[]{FILLER, s});
                    n++;
                }
            }
            // 不属于任何组的条目放在最后
            while (item < count) {
                // Section -1 marks these items, so dispatchDraw pins no header for them.
                cells.add(new int[]{item++, -1});
            }
            map = new int[cells.size()];
            sectionOf = new int[cells.size()];
            for (int i = 0; i < cells.size(); i++) {
                map[i] = cells.get(i)[0];
                sectionOf[i] = cells.get(i)[1];
            }
        }

        /**
         * headerArgs holds the section index for a BaseAdapter and the first item position for a
         * SimpleAdapter. Sections exist only for these two adapter types, so the cast below only
         * runs for a SimpleAdapter.
         */
        View headerView(int section, View convertView, ViewGroup parent) {
            if (adapter instanceof StickyGridHeadersBaseAdapter) {
                return ((StickyGridHeadersBaseAdapter) adapter).getHeaderView(headerArgs.get(section), convertView, parent);
            }
            return ((StickyGridHeadersSimpleAdapter) adapter).getHeaderView(headerArgs.get(section), convertView, parent);
        }

        @Override
        public int getCount() {
            return map.length;
        }

        @Override
        public Object getItem(int position) {
            return map[position] >= 0 ? adapter.getItem(map[position]) : null;
        }

        @Override
        public long getItemId(int position) {
            return map[position] >= 0 ? adapter.getItemId(map[position]) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled per position, which disables headers
            // and fillers.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return map[position] >= 0 && adapter.isEnabled(map[position]);
        }

        @Override
        public int getViewTypeCount() {
            // Headers get type N and fillers get type N + 1, where N is the original type count.
            // Example: with one original type, items are 0, headers 1 and fillers 2, so recycled
            // views never cross kinds.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (map[position] == HEADER) {
                return adapter.getViewTypeCount();
            }
            if (map[position] == FILLER) {
                return adapter.getViewTypeCount() + 1;
            }
            int type = adapter.getItemViewType(map[position]);
            // Any negative original type becomes IGNORE_ITEM_VIEW_TYPE, so that view is not
            // recycled.
            return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (map[position] == HEADER) {
                // A recycled HeaderCell hands its current header back as convertView, and the
                // child is replaced only when the adapter returns a different view.
                HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View header = headerView(sectionOf[position], old, cell);
                if (header != old) {
                    cell.removeAllViews();
                    cell.addView(header);
                }
                // forceLayout stops a reused cell from keeping a cached measurement from its
                // previous content.
                cell.forceLayout();
                view = cell;
            } else if (map[position] == FILLER) {
                FillerCell cell = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
                cell.rowStart = rowStart;
                cell.forceLayout();
                view = cell;
            } else {
                view = adapter.getView(map[position], convertView, parent);
            }
            // Each section fills whole rows, so position % columns is the column: 0 marks a row's
            // first cell.
            if (position % columns == 0) {
                rowStart = view;
            }
            return view;
        }
    }

    /**
     * 标题格子: 在第一列, 宽度占满整行, 盖住同行的空格子
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width instead of the column width, so the header covers the
            // fillers to its right. Example: grid 1080px wide with no padding and 3 columns: the
            // header is 1080 wide, not 360. Before the grid has a width, the cell falls back to
            // the spec width.
            int width = StickyGridHeadersGridView.this.getMeasuredWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            View header = getChildAt(0);
            // The height follows the header's own layout height against an unbounded parent.
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, header.getLayoutParams().height));
            setMeasuredDimension(width, header.getMeasuredHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View header = getChildAt(0);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * 空格子: 高度与同一行第一个格子相同(GridView 以一行最后一个格子决定下一行的位置)
     */
    private static class FillerCell extends View {
        View rowStart;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height 0 until a row start has been recorded.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart == null ? 0 : rowStart.getMeasuredHeight());
        }
    }
}
