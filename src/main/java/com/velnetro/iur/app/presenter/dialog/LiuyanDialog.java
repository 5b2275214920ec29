/*
 * Builds a bottom-anchored dialog in the PopupDialog style. Its content is the dialog_liuyan
 * layout at 80% of the default display's width, inside a window stretched to the full screen
 * width. Tapping anywhere on that content calls hide().
 */
package com.velnetro.iur.app.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velnetro.iur.app.R;

public class LiuyanDialog extends Dialog {
    protected Context context;

    public LiuyanDialog(Context context) {
        super(context,R.style.PopupDialog);
        this.context = context;
        init();
    }
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View base = inflater.inflate(R.layout.dialog_liuyan, new LinearLayout(context), false);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams baseLayoutParams = base.getLayoutParams();
        // Multiplies before dividing so integer math keeps precision, e.g. a 1080 px display gives
        // 1080*8/10 = 864.
        baseLayoutParams.width = wm.getDefaultDisplay().getWidth()*8/10;
        base.setLayoutParams(baseLayoutParams);
        // Passed along, as setContentView(View) alone would lay the content out at match_parent.
        setContentView(base, baseLayoutParams);

        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);


        base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }
}
