package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge through the common BADGE_COUNT_UPDATE broadcast that many launchers accept.
 */
public class DefaultBadger extends LauncherBadger {
    public DefaultBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList();
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
