/*
 * Shows the server's about-us page in a WebView. loadData joins the SystemService server base with
 * the USER_ABOUT path, fills its {key} placeholder with ContentKey.ABOUT_US, and loads the page
 * with the login token as a header. A loading indicator stays up until the page finishes.
 */
package com.velnetro.iur.app.presenter.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnetro.chxy.packet.constant.ContentKey;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们：服务端的内容页 SystemService.USER_ABOUT（key 为 ContentKey.ABOUT_US）。
 */
public class IurAboutActivity extends BaseActivity {

    private WebView webView;

    @Override
    public BaseExecuter initExecutor() {
        // No executor; the page is loaded straight into the WebView.
        return null;
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_article_html);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        webView = findViewById(R.id.webView);
    }

    @Override
    protected void loadData() {
        showLoading("正在加载", null);
        // The client is set before loadUrl, so the finish of this load reaches hideLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        String url = WebServiceManage.getService(SystemService.class).getServer()
                + SystemService.USER_ABOUT.replace("{key}", ContentKey.ABOUT_US);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Requires a logged-in user, since the token is read from CURRENT_LOGIN_USER.
        extraHeaders.put("token", AppContext.self().CURRENT_LOGIN_USER.getToken());
        webView.loadUrl(url, extraHeaders);
    }
}
