package com.selravik.video.lib;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
