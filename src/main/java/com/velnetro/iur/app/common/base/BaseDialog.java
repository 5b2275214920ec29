/*
 * Builds a bottom-anchored dialog from one shared layout and lets callers fill it through setters,
 * most of which return the dialog for chaining. The constructor inflates the base layout, sizes
 * it, sets it as the content view and pins the window to the screen bottom. Every setter reaches
 * views either by ID lookup in that layout or through fields cached in init, so all of them depend
 * on init having run. Button setters wrap an OnBtnClickListener whose boolean result decides
 * whether the dialog closes after a click.
 */
package com.velnetro.iur.app.common.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.iur.app.R;

/**
 * 该 dialog是为了统一所有 dialog的样式而封装，主要特点
 *      1.基本样式--底部弹出
 *      2.headline
 *      3.content(通过传入资源ID展示试图，也可移除之后自己定制)
 *      4.底部按钮，可支持切换按钮个数
 *      注：为尽量保持统一，其特征不可修改；但是可通过子类，重写的方法进行细节调整*
 */
public class BaseDialog extends Dialog {

    protected Context context;
    private RelativeLayout rl_content;//dialog 内容区域
    private LinearLayout ll_dialog_background;//dialog 背景

    public BaseDialog(Context context) {
        super(context, R.style.style_dialog);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against a throwaway LinearLayout parent without attaching gives the root view
        // LinearLayout layout params; with no parent, getLayoutParams() would return null and the
        // width assignment below would fail.
        View base = inflater.inflate(R.layout.dialog_base,new LinearLayout(context),false);
        //定义dialog的宽度(为屏幕的8/10)
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams baseParams = base.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px wide display gives
        // 1080*8/10 = 864 px.
        baseParams.width = wm.getDefaultDisplay().getWidth() * 8/10;
        base.setLayoutParams(baseParams);

        setContentView(base);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window is first stretched to the full display width so the narrower content view
        // sits inside it; setGravityBottom at the end of init sets the width again to MATCH_PARENT
        // and the height to wrap the content.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);

        //标题栏--取消图标
        ImageView iv_cancel = findViewById(R.id.iv_cancel);
        // Default handler for the title bar icon; setBtnClose replaces it only when given a
        // non-null listener.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_content = findViewById(R.id.basedialog_content);
        ll_dialog_background = findViewById(R.id.ll_dialog_background);
        setGravityBottom();
    }

    //隐藏底部按钮栏
    public BaseDialog hideBottom(){
        findViewById(R.id.dialog_bottom_ll).setVisibility(View.GONE);
        return this;
    }

    public BaseDialog hideBtnNo(){
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setVisibility(View.GONE);
        return this;
    }

    //试题标题
    public BaseDialog setTitle(String title){
        // The headline row is made visible with zero margins before the text is set, so the title
        // shows whatever state the row was in.
        showHeadLine();
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        return this;
    }

    public BaseDialog hideTitle(){
        ((TextView)findViewById(R.id.tv_title)).setVisibility(View.GONE);
        return this;
    }

    //改变 headline margin
    public BaseDialog showHeadLine(){
        RelativeLayout headline = findViewById(R.id.rl_headline);
        // The cast requires the headline's parent in the layout to be a LinearLayout; any other
        // parent type would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headline.getLayoutParams();
        layoutParams.setMargins(0,0,0,0);
        headline.setLayoutParams(layoutParams);
        headline.setVisibility(View.VISIBLE);
        return this;
    }
    //展示 message
    public BaseDialog setMessage(String msg){
        TextView textView = findViewById(R.id.tv_message);
        // The message is made visible here, whereas setMessageSize and setMessageColor only
        // restyle it.
        textView.setVisibility(View.VISIBLE);
        textView.setText(msg);
        return this;
    }
    //设置message大小
    public BaseDialog setMessageSize(float messageSize){
        TextView textView = findViewById(R.id.tv_message);
        // setTextSize(float) reads the value in sp.
        textView.setTextSize(messageSize);
        return this;
    }

    //设置message颜色
    public BaseDialog setMessageColor(int messageColor){
        TextView textView = findViewById(R.id.tv_message);
        textView.setTextColor(messageColor);
        return this;
    }


    //设置 content content 展示部分
    public void setContent(int layoutId){
        // Inflating with a null parent drops the layout's own root layout attributes; addView
        // supplies match-parent width and wrap-content height instead. Each call adds another
        // child without removing earlier ones.
        View view = LayoutInflater.from(context).inflate(layoutId,null);
        rl_content.setVisibility(View.VISIBLE);
        rl_content.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    //设置 weight
    public void setBtnOkWidth(float weight){
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_certain = findViewById(R.id.tv_certain);
        TextView tv_place_holder = findViewById(R.id.tv_place_holder);

        // Cancel and the placeholder share this one params object with weight (1-w)*10 each while
        // OK gets 20*w, so the row total is 20 and OK takes the fraction w; for w = 0.8 each side
        // gets 2 and OK gets 16 of 20.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0,ViewGroup.LayoutParams.MATCH_PARENT,(1-weight)*10
        );
        tv_cancel.setLayoutParams(param);
        // INVISIBLE rather than GONE, so both side views keep occupying their weighted space
        // around the OK button.
        tv_cancel.setVisibility(View.INVISIBLE);
        tv_place_holder.setLayoutParams(param);
        tv_place_holder.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams okParam = new LinearLayout.LayoutParams(
                0,ViewGroup.LayoutParams.MATCH_PARENT,20 * weight
        );
        tv_certain.setLayoutParams(okParam);
        tv_certain.setVisibility(View.VISIBLE);
    }

    //根据ID获取 content 内容视图
    public RelativeLayout getContent(){
        return (RelativeLayout)findViewById(R.id.basedialog_content);
    }

    /**
     * 设置确认按钮文字及点击事件
     */
    public BaseDialog setBtnOk(final String text, final OnBtnClickListener onClickListener){
        TextView tv_ok = findViewById(R.id.tv_certain);
        tv_ok.setText(text);
        // With a null listener only the text changes and any click handler the view already had is
        // kept.
        if (onClickListener != null){
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // True from the listener dismisses the dialog; false leaves it open.
                    if(onClickListener.onClick(BaseDialog.this)){
                        dismiss();
                    }
                }
            });
        }
        return this;
    }
    //注入确认按钮，并指定点击事件
    public BaseDialog setBtnOk(final OnBtnClickListener onClickListener){
        setBtnOk("确认",onClickListener);
        return this;
    }
    public BaseDialog setBtnClose(final OnBtnClickListener onClickListener){
        setBtnClose("取消",onClickListener);
        return this;
    }

    public BaseDialog setBtnClose(final String text, final OnBtnClickListener onClickListener){
        ImageView iv_cancel = findViewById(R.id.iv_cancel);

        // Only the listener is applied to the cancel icon; a null listener keeps the dismiss-only
        // handler set in init.
        if (onClickListener != null){
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener.onClick(BaseDialog.this)){
                        dismiss();
                    }
                }
            });
        }
        return this;
    }

    public BaseDialog setBtnCancel(final String text, final OnBtnClickListener onClickListener){
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setText(text);
        if (onClickListener != null){
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener.onClick(BaseDialog.this)){
                        dismiss();
                    }
                }
            });
        }
        return this;
    }

    /**
     * 设置取消按钮点击事件
     */
    public BaseDialog setBtnCancel(final OnBtnClickListener onClickListener){
        setBtnCancel("取消",onClickListener);
        return this;
    }



    //点击事件的回调
    public interface OnBtnClickListener{
        /**
         * @param baseDialog 当前点击事件对应的dialog
         * @return 是否关闭dialog,true为关闭当前dialog
         */
        public boolean onClick(BaseDialog baseDialog);
    }

    /**
     * Applies the drawable resource to the background container cached in init.
     */
    public BaseDialog setBackground(int resId){
        ll_dialog_background.setBackgroundResource(resId);
        return this;
    }

    /*
     * 设置dialog位于屏幕底部
     */
    private BaseDialog setGravityBottom() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Clearing the decor view padding lets the full-width window content reach the window
        // edges.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        return this;
    }

}
