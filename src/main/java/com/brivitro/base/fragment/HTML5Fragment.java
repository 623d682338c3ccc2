/*
 * Fragment that shows an HTML5WebView from the fragment_html5 layout and loads HTML body snippets
 * into it after wrapping them in a bare html document.
 */
package com.brivitro.base.fragment;

import android.view.View;

import com.brivitro.base.R;
import com.brivitro.base.widget.HTML5WebView;

public abstract class HTML5Fragment extends MvpFragment {



    private HTML5WebView mWebView;



    @Override
    protected int getContentView() {
        return R.layout.fragment_html5;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mWebView = (HTML5WebView) findViewById(R.id.webview);
    }

    public HTML5WebView getWebView() {
        return mWebView;
    }

    /**
     * Needs initView to have run first, since mWebView is null until then; content goes in as
     * text/html in utf-8 with no base URL.
     */
    public void loadHtml(String html) {
        mWebView.loadDataWithBaseURL(null, getHtmlData(html), "text/html", "utf-8", null);
    }

    /**
     * Example: "<p>Hi</p>" becomes "<html><head></head><body><p>Hi</p></body>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head></head>";
        String body = "<body>" + bodyHTML + "</body>";
        return head + body;
    }
}
