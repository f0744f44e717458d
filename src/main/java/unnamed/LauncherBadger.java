/*
 * Picks one launcher badge strategy per process and applies unread counts through it. On its first
 * call, getBadger resolves the current home-screen package and tries each registered provider in
 * list order, keeping the first whose supported launchers include that package. A manufacturer
 * check runs ahead of that scan, and a default strategy is the fallback. The chosen instance is
 * cached in a static field. The last notification and badge count are static too, so every
 * instance shares them; subclasses implement doApplyBadge, and callers reach it through
 * safeApplyBadge.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.selravik.wheetalk.notification.badge.ShortcutBadgeException;

import java.util.LinkedList;
import java.util.List;

public abstract class LauncherBadger {

    private static final String TAG = LauncherBadger.class.getSimpleName();

    private static LauncherBadger instance;
    /**
     * Order matters, because the scan stops at the first provider that claims the current home
     * package. Each class needs a public constructor taking a Context, since providers are built
     * by reflection.
     */
    private static final List<Class<? extends LauncherBadger>> badgeProviders;

    static {
        badgeProviders = new LinkedList<>();
        badgeProviders.add(SamsungBadger.class);
        badgeProviders.add(HuaweiBadger.class);
        badgeProviders.add(SonyBadger.class);
        badgeProviders.add(HtcBadger.class);
        badgeProviders.add(OppoBadger.class);
        badgeProviders.add(VivoBadger.class);
        badgeProviders.add(XiaomiBadger.class);
        badgeProviders.add(NovaBadger.class);
    }

    protected static Notification lastNotification = null;
    protected static int lastBadgeCount = 0;
    protected Context context;

    /**
     * Once an instance exists, later calls return it and ignore the given context.
     */
    public static LauncherBadger getBadger(final Context context) {
        return createBadger(context);
    }

    public LauncherBadger setBadgeCount(final int badgeCount) {
        LauncherBadger.lastBadgeCount = badgeCount;
        // Returns the static instance rather than this, so chained calls continue on the cached
        // badger.
        return instance;
    }

    public LauncherBadger setNotification(final Notification notification) {
        LauncherBadger.lastNotification = notification;
        return instance;
    }

    private static LauncherBadger createBadger(Context context) {
        if (instance != null) {
            return instance;
        }
        try {
            final Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo resolveInfo
                    = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // If no home activity resolves, dereferencing the null result throws; the exception is
            // caught below and the default strategy is used.
            final String currentHomePackage = resolveInfo.activityInfo.packageName;

            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                instance = new XiaomiBadger(context);
                instance.setNotification(lastNotification);
                instance.setBadgeCount(lastBadgeCount);
                return instance;
            }

            for (final Class<? extends LauncherBadger> badger : badgeProviders) {
                // Every provider up to the match is instantiated, including the ones then
                // discarded.
                final LauncherBadger shortcutBadger = badger.getConstructor(Context.class).newInstance(context);
                if (shortcutBadger.getSupportedLaunchers().contains(currentHomePackage)) {
                    instance = shortcutBadger;
                    break;
                }
            }
        } catch (final Exception e) {
            AppLogger.error(TAG, e.toString());
        }
        // Reached after an exception or when no provider matched, so getBadger never returns null.
        if (instance == null) {
            instance = new DefaultBadger(context);
        }
        return instance;
    }

    private LauncherBadger() {
        // private constructor
    }

    protected LauncherBadger(final Context context) {
        this.context = context;
    }

    protected String getLauncherClassName() {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        // Resolves the class name of this package's launch activity from its launch intent.
        return intent.getComponent().getClassName();
    }

    protected String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Get supported launchers of the badger
     *
     * @return A list of string contains package names of supported launchers.
     */
    protected abstract List<String> getSupportedLaunchers();

    /**
     * An abstract method that should implement by all subclass badgers
     * The method called by #safeApplyBadge
     *
     * @param badgeCount BadgeCount
     * @throws ShortcutBadgeException if the badge cannot be applied
     */
    protected abstract void doApplyBadge(int badgeCount) throws ShortcutBadgeException;

    /**
     * try to applyBadge with the args given
     *
     * @param count The number that will be shown on the red dots
     */
    public void safeApplyBadge(final int count) {
        try {
            // Any exception, ShortcutBadgeException included, is logged and swallowed, so a badge
            // failure never reaches the caller.
            doApplyBadge(count);
        } catch (final Exception e) {
            AppLogger.error(TAG, e.toString());
        }
    }

    /**
     * reset the badge with 0
     */
    public void reset() {
        // The shared static state is cleared before zero is pushed, so later calls start from an
        // empty count and no stored notification.
        lastNotification = null;
        lastBadgeCount = 0;
        safeApplyBadge(0);
    }

}
