package com.selravik.video.lib;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int icon=0x7f020000;
    }
    public static final class string {
        public static int app_name=0x7f030000;
    }
}
