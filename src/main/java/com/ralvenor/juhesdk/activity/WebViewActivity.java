/*
 * Builds its screen in code: a vertical LinearLayout holding an optional title TextView above a
 * JavaScript-enabled WebView, then loads getPageUrl into it. Subclasses change the page and the
 * bar by overriding getPageUrl and getPageTitle, as ProtocolActivity does.
 */
package com.ralvenor.juhesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page at the extra m_url; with show_title_bar, a bar above it holds the page's title.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // A null title means no bar, so the WebView is the root's only child.
        String title = getPageTitle();
        if (title != null) {
            final TextView titleBar = new TextView(this);
            titleBar.setPadding(24, 24, 24, 24);
            titleBar.setText(title);
            root.addView(titleBar);
            // Only an empty title is replaced, once the page reports its own title; any other text
            // stays as given.
            if (title.isEmpty()) {
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        titleBar.setText(pageTitle);
                    }
                });
            }
        }
        // Added after the bar so the bar sits on top, while MATCH_PARENT lets the WebView take the
        // space left.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Loading comes last, after the chrome client is set, so onReceivedTitle can fire for this
        // load.
        webView.loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("m_url");
    }

    /**
     * The title bar's text, "" to show the page's own title, null for no bar.
     */
    protected String getPageTitle() {
        return getIntent().getBooleanExtra("show_title_bar", false) ? "" : null;
    }
}
