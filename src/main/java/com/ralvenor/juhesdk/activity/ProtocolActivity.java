package com.ralvenor.juhesdk.activity;

/**
 * Shows the page at the extra url under the extra title, or with no title when hidetitle.
 */
public class ProtocolActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String getPageTitle() {
        if (getIntent().getBooleanExtra("hidetitle", false)) {
            return null;
        }
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }
}
