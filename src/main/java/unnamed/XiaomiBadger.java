package unnamed;

import android.content.Context;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on MIUI: the count rides on the last posted notification (its extraNotification).
 */
public class XiaomiBadger extends LauncherBadger {
    public XiaomiBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.miui.miuilite", "com.miui.home", "com.miui.miuihome", "com.miui.miuihome2", "com.miui.mihome", "com.miui.mihome2");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            if (lastNotification != null) {
                Object extra = lastNotification.getClass().getDeclaredField("extraNotification").get(lastNotification);
                extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, badgeCount);
            }
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
