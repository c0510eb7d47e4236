/*
 * Stateless static helpers for a WebView. One runs a script and passes its result to a callback.
 * The other turns a long press on a link or image into a dialog offering to copy or open the
 * address.
 */
package com.rennodor.base.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.food.hottv16.R;

public class WebViewHelper {

    public static void evaluateScript(WebView webView, String script, ValueCallback<String> callback) {
        // evaluateJavascript hands the callback the script's result as a JSON-encoded string on
        // the main thread.
        webView.evaluateJavascript(script, callback);
    }

    /**
     * For a long-pressed link or image, offers to copy its address or to open it. Other spots show
     * nothing.
     */
    public static void showHitTestMenu(final Activity activity, WebView webView) {
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        final String url = result.getExtra();
        // Long-pressing plain text, for example, gives a type outside the three accepted ones, so
        // no dialog appears. A null extra is rejected too, since both choices need the address.
        if (url == null || (type != WebView.HitTestResult.SRC_ANCHOR_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                && type != WebView.HitTestResult.IMAGE_TYPE)) {
            return;
        }
        String[] items = {activity.getString(R.string.hit_copy), activity.getString(R.string.hit_open)};
        new AlertDialog.Builder(activity).setTitle(url).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so 0 is the copy entry and 1 the open entry.
                if (which == 0) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                    Toast.makeText(activity, activity.getString(R.string.toast_clipboard), Toast.LENGTH_SHORT).show();
                } else {
                    // The address goes to whatever app handles ACTION_VIEW for it, outside this
                    // screen.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }).show();
    }
}
