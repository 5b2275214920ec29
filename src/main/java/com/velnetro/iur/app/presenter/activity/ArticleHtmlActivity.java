/*
 * Shows one article as server-rendered HTML in a WebView. The article id and name arrive as intent
 * extras: init rejects a missing id and sends the tongJi call, initView sets a shortened title,
 * and loadData builds the article URL from the ArticleService server address and loads it with the
 * logged-in user's token as a request header. JavaScript is on while the screen is resumed and off
 * after it stops, and a menu item opens JubaoActivity for this article.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.ArticleDetailsContract;
import com.velnetro.iur.app.executer.ArticleDetailsWorker;
import com.velnetro.iur.app.repertory.webservice.service.ArticleService;

import java.util.HashMap;
import java.util.Map;

public class ArticleHtmlActivity extends BaseActivity<ArticleDetailsContract.ArticleDetailsExecute> {

    private WebView webView;
    private long id;
    private String title;

    @Override
    public ArticleDetailsContract.ArticleDetailsExecute initExecutor() {
        return new ArticleDetailsWorker();
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_article_html);
        // -1 marks a missing extra; the check below closes the screen before tongJi is sent.
        id = getIntent().getLongExtra("MARK_ARTICLE_ID", -1);
        title = getIntent().getStringExtra("MARK_ARTICLE_NAME");
        if (id == -1) {
            showTip(getResources().getString(R.string.show_error));
            finish();
            return;
        }
        //统计
        executor.tongJi(id);
    }

    @Override
    protected void initView() {
        if(title != null){
            // Titles longer than six characters are cut to their first six, so a ten-character
            // name shows only characters 0 to 5; a null name falls back to a fixed title.
            if(title.length() > 6){
                setTitle(title.substring(0,6));
            }else{
                setTitle(title);
            }
        }else{
            setTitle("文章详情");
        }

        webView = findViewById(R.id.webView);
    }

    @Override
    protected void loadData() {
        showLoading("正在加载", null);
        //开启js
        webView.getSettings().setJavaScriptEnabled(true);
        //获取焦点
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //证书错误时取消加载，页面加载完成后隐藏加载框
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading dialog opened at the start of loadData is hidden only here, so it
                // stays up until the WebView reports a finished page.
                hideLoading();
            }
        });
        // The {id} placeholder is filled by plain string replacement, so id 42 yields the server
        // address followed by /api/app/article/html/42.
        String url = WebServiceManage.getService(ArticleService.class).getServer()
                + "/api/app/article/html/{id}";
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The token is read from the current login user, so this screen needs a logged-in session
        // when data is loaded.
        extraHeaders.put("token", AppContext.self().CURRENT_LOGIN_USER.getToken());
        webView.loadUrl(url.replace("{id}", id + ""), extraHeaders);
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is hidden and the WebView released with the screen.
        webView.setVisibility(View.GONE);
        webView.destroy();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.more) {
            // Passes the article id with the ARTICLE content type and a prompt that includes the
            // title. The call to super still runs for every item.
            jubaoUser(id, ContentType.ARTICLE, "您正要举报文章：" + title);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the target id, prompt text and content type into the JUBAO_OBJ, JUBAO_MSG and
     * JUBAO_TYPE extras and opens JubaoActivity through the context's transitionTo.
     */
    public void jubaoUser(long id, int type, String msg) {
        Intent intent = new Intent(mContext, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", id);
        intent.putExtra("JUBAO_MSG", msg);
        intent.putExtra("JUBAO_TYPE", type);
        mContext.transitionTo(intent);
    }
}
