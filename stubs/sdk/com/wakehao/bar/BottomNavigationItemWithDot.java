// Stand-in for the wakehao bottom navigation bar library (com.wakehao.bar), written from this app's calls.
package com.wakehao.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/** One item of a {@link BottomNavigationBar}: its icon above its title; dimmed while not selected. */
public class BottomNavigationItemWithDot extends TextView {

    BottomNavigationItemWithDot(Context context, CharSequence title, Drawable icon) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.5f);
    }
}
