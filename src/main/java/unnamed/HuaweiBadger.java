package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on the Huawei launcher (its badge provider).
 */
public class HuaweiBadger extends LauncherBadger {
    public HuaweiBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.huawei.android.launcher");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            Bundle extras = new Bundle();
            extras.putString("package", getPackageName());
            extras.putString("class", getLauncherClassName());
            extras.putInt("badgenumber", badgeCount);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extras);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
