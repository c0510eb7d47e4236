package com.rennodor.base.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Chrome client of one window of the web screen. The screen keeps one per window in `windows`, the
 * page's own first; a window a page opens gets a new WebView in childView and its own client at
 * the end of `windows`, and leaves both again when the page closes it.
 */
public class WindowChromeClient extends WebChromeClient {
    private Activity activity;
    private ProgressBar progressBar;
    private FrameLayout childView;
    private ArrayList<WindowChromeClient> windows;
    private WebCallback webCallback;

    // the window this client serves, and whether it is still open; both unset for the page's own
    private WebView webView;
    private Boolean childWindow;
    private String currentTitle;

    // file choosing: request code 1 answers fileCallback (cameraPath is the photo a camera was
    // asked to take), request code 2 the upload callback of Android before 5.0
    public ValueCallback<Uri[]> fileCallback;
    public String cameraPath;
    private ValueCallback<Uri> uploadCallback;

    // a full-screen video
    public View customView;
    private CustomViewCallback customViewCallback;

    public WindowChromeClient(Activity activity, ProgressBar progressBar, FrameLayout childView, ArrayList<WindowChromeClient> windows, WebCallback webCallback) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.childView = childView;
        this.windows = windows;
        this.webCallback = webCallback;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public WebView getWebView() {
        return webView;
    }

    public Boolean getChildWindow() {
        return childWindow;
    }

    public void setChildWindow(Boolean childWindow) {
        this.childWindow = childWindow;
    }

    public ValueCallback<Uri> getUploadCallback() {
        return uploadCallback;
    }

    public void setUploadCallback(ValueCallback<Uri> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        currentTitle = title;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView child = new WebView(activity);
        child.getSettings().setJavaScriptEnabled(true);
        child.getSettings().setSupportMultipleWindows(true);
        child.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WindowChromeClient client = new WindowChromeClient(activity, progressBar, childView, windows, webCallback);
        client.webView = child;
        client.childWindow = true;
        child.setWebChromeClient(client);
        child.setWebViewClient(new WebPageClient(activity, progressBar, webCallback, true));
        childView.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        childView.setVisibility(View.VISIBLE);
        windows.add(client);
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(child);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        childView.removeView(window);
        windows.remove(this);
        if (childView.getChildCount() == 0) {
            childView.setVisibility(View.GONE);
        }
        window.destroy();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fileCallback = filePathCallback;
        Intent chooser = Intent.createChooser(fileChooserParams.createIntent(), null);
        cameraPath = null;
        try {
            Uri photo = FileProvider.getUriForFile(activity, "com.food.hottv16.fileprovider", File.createTempFile("camera", ".jpg", activity.getCacheDir()));
            cameraPath = photo.toString();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        } catch (IOException e) {
            // without a file for it, no camera is offered
        }
        activity.startActivityForResult(chooser, 1);
        return true;
    }

    /**
     * Called instead of onShowFileChooser by Android before 5.0, which has no such method.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadCallback = uploadFile;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), 2);
    }
}
