package com.selravik.wheetalk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's part under Robolectric: it launches the activities the app starts (keeping a back
 * stack and delivering results), creates the services the app starts and hands their binders to
 * bindService, fires due alarms, runs the main looper while real network threads work, and turns
 * user actions (tap, type, back, wait, print, shot, start) into calls on the screen's views.
 */
public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    private final PrintStream out;
    private int toasts;

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Starts the launcher activity named by the manifest, as tapping the app's icon does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts an activity the way `am start` does. */
    public Activity start(Intent intent) {
        settle(0);
        open(intent, null, -1);
        settle(0);
        return current();
    }

    public Activity current() {
        Screen top = stack.peek();
        return top == null ? null : top.controller.get();
    }

    /** Runs the main looper for about ms of real and simulated time, doing the phone's chores. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            for (int i = 0; i < 50 && chores(); i++) {
                // keep going while the app has work for the host
            }
            if (ms > 0) {
                sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } while (System.currentTimeMillis() < end);
        chores();
    }

    /** One round: main looper, started services, started and finished activities, due alarms. */
    private boolean chores() {
        // started services first: a bind posted on the looper must find the service's binder
        boolean worked = startServices();
        shadowOf(Looper.getMainLooper()).idle();
        worked |= startServices();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // both lists are kept by the one instrumentation; any activity's shadow reads the second
            ShadowActivity.IntentForResult forResult = current() == null ? null
                    : shadowOf(current()).getNextStartedActivityForResult();
            open(next, stack.peek(), forResult == null ? -1 : forResult.requestCode);
            worked = true;
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.controller.get().isFinishing()) {
                close(screen);
                worked = true;
            }
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            long now = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP
                    ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now) {
                alarms.fireAlarm(alarm);
                worked = true;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return worked;
    }

    private boolean startServices() {
        boolean started = false;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
            started = true;
        }
        return started;
    }

    private void open(Intent intent, Screen caller, int requestCode) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            out.println("(no activity for " + intent + ")");
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.println("(activity not built: " + component.getClassName() + ")");
            return;
        }
        Screen top = stack.peek();
        if (top != null) {
            top.controller.pause().stop();
        }
        stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
    }

    private void close(Screen screen) {
        boolean wasTop = screen == stack.peek();
        stack.remove(screen);
        Activity gone = screen.controller.get();
        screen.controller.pause().stop().destroy();
        if (screen.caller != null && screen.requestCode >= 0 && stack.contains(screen.caller)) {
            ShadowActivity result = shadowOf(gone);
            shadowOf(screen.caller.controller.get()).receiveResult(
                    screen.controller.getIntent(), result.getResultCode(), result.getResultIntent());
        }
        Screen top = stack.peek();
        if (wasTop && top != null) {
            top.controller.restart().start().resume();
        }
    }

    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = new ComponentName(app, resolveService(intent));
        }
        Service service = services.get(component.getClassName());
        try {
            if (service == null) {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                service = Robolectric.buildService(type, intent).create().get();
                services.put(component.getClassName(), service);
                IBinder binder = service.onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
                    // a bind made before the service existed connects now, as the system would
                    for (android.content.ServiceConnection bound : shadowOf(app).getBoundServiceConnections()) {
                        bound.onServiceConnected(component, binder);
                    }
                }
            }
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            out.println("(service not built: " + component.getClassName() + ")");
        }
    }

    private String resolveService(Intent intent) {
        return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
    }

    /** The view group the user sees on top: a showing popup, then a showing dialog, then the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on " + describe());
    }

    public void tap(String idName) {
        View view = find(idName);
        if (!view.performClick()) {
            shadowOf(view).checkedPerformClick();
        }
        settle(0);
    }

    public void type(String idName, String text) {
        View view = find(idName);
        TextView field = view instanceof TextView ? (TextView) view : firstText(view);
        field.requestFocus();
        field.setText(text);
        settle(0);
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(0);
    }

    private String describe() {
        return current() == null ? "(no activity)" : current().getClass().getName();
    }

    /** Prints the activity, the toasts shown since the last print and each visible view with its id name and text. */
    public void print() {
        settle(0);
        out.println("== " + describe());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (View root : roots()) {
            dump(root, 1);
        }
    }

    private void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = null;
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        if (name != null || (text != null && text.length() > 0)) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (name != null) {
                line.append(" #").append(name);
            }
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            } else if (hint != null && hint.length() > 0) {
                line.append(" (hint \"").append(hint).append("\")");
            }
            out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }

    /** Draws the top window into a PNG file. */
    public void shot(String file) throws Exception {
        View root = roots().get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file);
    }

    /** Carries out one action line; returns false for an unknown action. */
    public boolean act(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                tap(words[1]);
                return true;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                return true;
            case "back":
                back();
                return true;
            case "wait":
                settle(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                return true;
            case "print":
                print();
                return true;
            case "shot":
                shot(words[1]);
                return true;
            case "start":
                start(amStart(line.trim().substring(5).trim()));
                return true;
            default:
                return false;
        }
    }

    /**
     * `start ClassName [key=value ...]`, as `am start`: a class name starting with "." is in the app's
     * package; key:i=, key:l= and key:z= give int, long and boolean extras, key= a string.
     */
    static Intent amStart(String args) {
        Application app = RuntimeEnvironment.getApplication();
        String[] words = args.split("\\s+");
        String name = words[0].startsWith(".") ? app.getPackageName() + words[0] : words[0];
        Intent intent = new Intent().setClassName(app, name);
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            String[] key = pair[0].split(":", 2);
            String value = pair.length > 1 ? pair[1] : "";
            String type = key.length > 1 ? key[1] : "";
            if (type.equals("i")) {
                intent.putExtra(key[0], Integer.parseInt(value));
            } else if (type.equals("l")) {
                intent.putExtra(key[0], Long.parseLong(value));
            } else if (type.equals("z")) {
                intent.putExtra(key[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key[0], value);
            }
        }
        return intent;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
