package com.rennodor.base.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads. When it has loaded, hides the bar and reports the
 * page's url to the web screen. A child window's client (childWindow true) reports the same way,
 * so the screen's copy and open items take the page the user sees.
 */
public class WebPageClient extends WebViewClient {
    private ProgressBar progressBar;
    private WebCallback webCallback;

    public WebPageClient(Activity activity, ProgressBar progressBar, WebCallback webCallback, boolean childWindow) {
        this.progressBar = progressBar;
        this.webCallback = webCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        webCallback.onPageResult(true, url);
    }
}
