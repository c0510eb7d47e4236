package com.rennodor.base.web;

import android.app.Activity;

/**
 * The object pages reach as "android". It offers them no methods yet.
 */
public class WebJsBridge {

    public WebJsBridge(Activity activity) {
    }
}
