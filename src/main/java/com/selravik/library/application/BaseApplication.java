/*
 * Stores the running Application in a static field set in onCreate, so getInstance and getApp
 * return null before then.
 */
package com.selravik.library.application;

import android.app.Application;

public class BaseApplication extends Application {
    private static Application instance = null;

    public static Application getInstance() {
        return instance;
    }

    public static Application getApp() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
