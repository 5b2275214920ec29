// Stand-in for the wakehao bottom navigation bar library (com.wakehao.bar), written from this app's calls.
package com.wakehao.bar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items, one per item of the menu resource named by the {@code app:menu} attribute
 * (title and icon). The first item starts selected. A tap on another item asks the listener and
 * selects the item when it returns true; a tap on the selected item tells the listener again.
 */
public class BottomNavigationBar extends LinearLayout {

    private final List<BottomNavigationItemWithDot> items = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;
    private int selected;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int menuRes = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0);
        if (menuRes == 0) {
            return;
        }
        Menu menu = new PopupMenu(context, this).getMenu();
        new android.view.MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            final BottomNavigationItemWithDot item =
                    new BottomNavigationItemWithDot(context, menuItem.getTitle(), menuItem.getIcon());
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        if (listener != null) {
                            listener.onNavigationItemSelectedAgain(item, position);
                        }
                    } else if (listener == null || listener.onNavigationItemSelected(item, position)) {
                        setItemSelected(position, true);
                    }
                }
            });
            items.add(item);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setItemSelected(0, false);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item at position without asking the listener; the stand-in does not animate. */
    public void setItemSelected(int position, boolean animate) {
        selected = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
    }

    public interface OnNavigationItemSelectedListener {

        /** Returns true to select the item. */
        boolean onNavigationItemSelected(@NonNull BottomNavigationItemWithDot item, int selectedPosition);

        void onNavigationItemSelectedAgain(@NonNull BottomNavigationItemWithDot item, int reSelectedPosition);
    }
}
