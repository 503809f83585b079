package com.tormevex.bbctingli.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    final LazyReadListenerPowerBrowser owner;

    ArticleWebViewClient(LazyReadListenerPowerBrowser browser) {
        this.owner = browser;
    }

    /**
     * Once the article page is in, the scripts go in, then the stored font size is applied, since
     * it needs the page's jQuery.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.owner.injectAllScripts(view);
        this.owner.applyFontSize();
    }
}
