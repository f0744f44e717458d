package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on the Sony launcher (its UPDATE_BADGE broadcast).
 */
public class SonyBadger extends LauncherBadger {
    public SonyBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.sonyericsson.home");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClassName());
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeCount > 0);
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeCount));
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
