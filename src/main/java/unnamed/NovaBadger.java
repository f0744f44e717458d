package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.Arrays;
import java.util.List;

/**
 * Badge on Nova Launcher (the TeslaUnread provider).
 */
public class NovaBadger extends LauncherBadger {
    public NovaBadger(Context context) {
        super(context);
    }

    @Override
    protected List<String> getSupportedLaunchers() {
        return Arrays.asList("com.teslacoilsw.launcher");
    }

    @Override
    protected void doApplyBadge(int badgeCount) throws ShortcutBadgeException {
        try {
            ContentValues values = new ContentValues();
            values.put("tag", getPackageName() + "/" + getLauncherClassName());
            values.put("count", badgeCount);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), values);
        } catch (Exception e) {
            throw new ShortcutBadgeException("badge not applied", e);
        }
    }
}
