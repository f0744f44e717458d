package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on the HTC launcher (its SET_NOTIFICATION broadcast).
 */
public class HtcBadger extends LauncherBadger {
    public HtcBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.htc.launcher");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            intent.putExtra("com.htc.launcher.extra.COMPONENT", getPackageName() + "/" + getLauncherClassName());
            intent.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
