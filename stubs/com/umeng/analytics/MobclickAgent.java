// Stand-in for the Umeng analytics agent (not on Maven Central): both calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
