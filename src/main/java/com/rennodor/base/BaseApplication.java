/*
 * Application class built on MultiDexApplication; its onCreate only defers to the superclass.
 */
package com.rennodor.base;

import android.support.multidex.MultiDexApplication;

/**
 * Base Application
 */
public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
