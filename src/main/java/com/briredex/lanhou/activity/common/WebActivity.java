/*
 * Shows the page at the url extra in a WebView, with the title bar's left button closing the
 * screen. onCreate reads the URL before initWebView loads it. WebPageClient keeps link navigation
 * inside this WebView.
 */
package com.briredex.lanhou.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

/**
 * 通用WebActivity<br/>
 * <p/>
 * 此Activity需要使用Intent传递如下参数：<br/>
 * url：用于访问的网页URL<br/>
 */
public class WebActivity extends BaseActivity {

    // 待显示的URL
    private String url;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 控件
    ///////////////////////////////////////////////////////////////////////////////////////////////
    private WebView webView;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 方法
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 初始化标题栏
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // No title is set here; only the left button is wired.
        titleBar.setLeftClickListener(new WebCloseListener(this));
    }

    // 初始化WebView
    private void initWebView() {
        webView = (WebView) findViewById(R.id.activity_web_webView);
        webView.setWebViewClient(new WebPageClient(this));
        // Loading starts at once, so url must be read before initWebView runs; a missing extra
        // leaves it null.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        url = getIntent().getStringExtra("url");

        initTitleBar();
        initWebView();
    }
}
