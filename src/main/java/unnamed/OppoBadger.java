package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on the Oppo launcher (its unsettled-event broadcast).
 */
public class OppoBadger extends LauncherBadger {
    public OppoBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.oppo.launcher");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", getPackageName());
            intent.putExtra("number", badgeCount);
            intent.putExtra("upgradeNumber", badgeCount);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
