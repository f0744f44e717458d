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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The phone's part under Robolectric: it launches the activities the app starts (keeping a back
 * stack and delivering results), creates the services the app starts and hands their binders to
 * bindService, fires due alarms, runs the main looper while real network threads work, gives shown
 * surface and texture views their surface and running camera previews their frames, makes room
 * for the soft keyboard, and turns user actions (tap, type, drag, back, wait, print, shot, start)
 * into calls on the screen's views.
 */
public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    private final PrintStream out;
    private int toasts;
    private final Map<Screen, Long> finishing = new HashMap<>();
    private final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
    /** The app's task moved to the back: its screens are stopped and the home screen shows. */
    private boolean background;
    /** The content frame the shown soft keyboard takes its room from, and that frame's bottom padding before. */
    private View squeezed;
    private int squeezedPadding;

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
        PhoneProviders.storage();
        PhoneProviders.contacts();
        // 1 GB free; a back camera; a player that plays each video it is given (Robolectric
        // decodes none: each lasts 10 s)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // the soft keyboard the app shows (showSoftInput, a tap on a text field) and hides
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setSoftInputVisibilityHandler(this::keyboard);
    }

    /**
     * As on a phone, the window whose text field has the focus and that resizes for the keyboard
     * (adjustResize, which the phone also picks for an unspecified mode while a scrolling view
     * shows) lays out its content above the keyboard, two fifths of the screen high, while the
     * keyboard shows; the content gets its room back when the keyboard hides.
     */
    private void keyboard(boolean shown) {
        if (squeezed != null) {
            squeezed.setPadding(squeezed.getPaddingLeft(), squeezed.getPaddingTop(), squeezed.getPaddingRight(), squeezedPadding);
            squeezed = null;
        }
        for (View root : roots()) {
            View content = root.findViewById(android.R.id.content);
            if (shown && content != null && root.findFocus() != null && root.findFocus().onCheckIsTextEditor()) {
                int adjust = root.getViewRootImpl().mWindowAttributes.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
                if (adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                    squeezed = content;
                    squeezedPadding = content.getPaddingBottom();
                    content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                            squeezedPadding + root.getResources().getDisplayMetrics().heightPixels * 2 / 5);
                }
                return;
            }
        }
    }

    /** Starts the launcher activity named by the manifest, as tapping the app's icon does. */
    public Activity launch() {
        if (background) {
            // the app's task is there: the launcher brings it back as it was
            front();
            settle(0);
            return current();
        }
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
        long simulatedEnd = SystemClock.uptimeMillis() + ms;
        long round = System.currentTimeMillis();
        do {
            for (int i = 0; i < 50 && chores(); i++) {
                // keep going while the app has work for the host
            }
            if (ms > 0) {
                sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
                // the simulated clock moves on by the real time the round took, chores and sleep
                long now = System.currentTimeMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis(now - round));
                round = now;
                Hardware.Lens.frames();
                idle();
            }
            // a last idle that ran long is time the simulated clock has not had yet: one more round
        } while (System.currentTimeMillis() < end || SystemClock.uptimeMillis() < simulatedEnd);
        chores();
    }

    /** One round: main looper, started services, started and finished activities, due alarms. */
    private boolean chores() {
        // started services first: a bind posted on the looper must find the service's binder
        boolean worked = startServices();
        idle();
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
        worked |= toBack();
        for (Map.Entry<Screen, Long> gone : new ArrayList<>(finishing.entrySet())) {
            if (gone.getValue() <= SystemClock.uptimeMillis()) {
                finishing.remove(gone.getKey());
                gone.getKey().controller.stop().destroy();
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
        for (View root : roots()) {
            worked |= surfaces(root);
        }
        idle();
        return worked;
    }

    /**
     * As the display does for a shown view: a TextureView with a listener gets a SurfaceTexture, a
     * SurfaceView whose holder has callbacks is created (Robolectric's holder has no Surface). A
     * GLSurfaceView's renderer hears of its surface as from EGL, on the main thread (the renderers'
     * listeners change views): its own holder callback would have its GL thread start EGL, which
     * Robolectric lacks.
     */
    private boolean surfaces(View view) {
        if (!view.isShown()) {
            return false;
        }
        boolean made = false;
        if (view instanceof TextureView && !((TextureView) view).isAvailable()
                && ((TextureView) view).getSurfaceTextureListener() != null) {
            TextureView texture = (TextureView) view;
            texture.setSurfaceTexture(new SurfaceTexture(false));
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(texture.getSurfaceTexture(),
                    texture.getWidth(), texture.getHeight());
            made = true;
        } else if (view instanceof GLSurfaceView) {
            GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
            if (renderer != null && surfaces.add(((GLSurfaceView) view).getHolder())) {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
                made = true;
            }
        } else if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            if (!holder.getCallbacks().isEmpty() && surfaces.add(holder)) {
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(holder.getRequestedFormat(), view.getWidth(), view.getHeight());
                made = true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            made |= surfaces(((ViewGroup) view).getChildAt(i));
        }
        return made;
    }

    /** Runs the main looper's due tasks; as on a phone, time passes while they run (a frame a hundred). */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 1; !looper.isIdle(); i++) {
            looper.runOneTask();
            if (i % 100 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
        }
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

    /** moveTaskToBack as the phone does it: the task's top screen stops, the home screen shows. */
    private boolean toBack() {
        for (Screen screen : stack) {
            ShadowActivity shadow = shadowOf(screen.controller.get());
            if (shadow.isTaskMovedToBack()) {
                ReflectionHelpers.setField(shadow, "isTaskMovedToBack", false);
                if (!background) {
                    stack.peek().controller.pause().stop();
                    background = true;
                }
                return true;
            }
        }
        return false;
    }

    /** A start brings the app's task back to the front: its top screen starts again. */
    private void front() {
        if (background && stack.peek() != null) {
            stack.peek().controller.restart().resume();
        }
        background = false;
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
        // as the phone's task does: CLEAR_TOP (or a singleTask screen) finishes what stands above an
        // open copy; that copy gets the intent when it is singleTop/singleTask or asked to be
        Screen open = null;
        for (Screen screen : stack) {
            if (open == null && screen.controller.get().getClass() == type) {
                open = screen;
            }
        }
        int mode = launchMode(component);
        if (open != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            boolean keep = mode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            // the finished screens never show again: the top one pauses and all leave the stack
            // before close, which so resumes none of them and hands a result only to a caller that
            // stays; the task's screens are then all stopped, as in the background
            if (!background) {
                stack.peek().controller.pause();
                background = true;
            }
            List<Screen> cleared = new ArrayList<>();
            while (stack.peek() != open) {
                cleared.add(stack.pop());
            }
            if (!keep) {
                cleared.add(stack.pop());
            }
            for (Screen screen : cleared) {
                close(screen);
            }
            if (keep) {
                open.controller.newIntent(copy(intent));
                front();
                return;
            }
        }
        Screen top = stack.peek();
        if (top != null && !background) {
            top.controller.pause().stop();
        }
        background = false;
        stack.push(new Screen(Robolectric.buildActivity(type, copy(intent)).setup(), caller, requestCode));
    }

    /** The intent as the receiving screen gets it on a phone: a copy made through a Parcel. */
    private static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private void close(Screen screen) {
        boolean wasTop = screen == stack.peek();
        stack.remove(screen);
        Activity gone = screen.controller.get();
        if (wasTop && !background) {
            screen.controller.pause();
        }
        if (screen.caller != null && screen.requestCode >= 0 && stack.contains(screen.caller)) {
            ShadowActivity result = shadowOf(gone);
            shadowOf(screen.caller.controller.get()).receiveResult(
                    screen.controller.getIntent(), result.getResultCode(), copy(result.getResultIntent()));
        }
        Screen top = stack.peek();
        // a screen below that is finishing itself stays paused: chores closes it in turn
        if (wasTop && !background && top != null && !top.controller.get().isFinishing()) {
            // restart starts the screen itself: a second start would count it started twice
            top.controller.restart().resume();
        }
        // as on the phone, a finished screen stops and is destroyed once the next one shows
        finishing.put(screen, SystemClock.uptimeMillis() + 300);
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
            out.println("(service started: " + component.getClassName() + ")");
            service.onStartCommand(intent, 0, 1);
        } catch (ClassNotFoundException e) {
            out.println("(service not built: " + component.getClassName() + ")");
        }
    }

    private String resolveService(Intent intent) {
        return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
    }

    /** The view group the user sees on top: a showing popup, then a showing dialog, then the activity. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (background) {
            return roots;
        }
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
        // the view of that id that shows, else the first (a hidden one, which no action touches)
        for (View root : roots()) {
            View view = find(root, id, null);
            if (view != null) {
                return view;
            }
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
        tap(find(idName));
    }

    /** The view of that id that shows the text, itself or in a view inside it (a row of a list). */
    public View find(String idName, String text) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots()) {
            View found = find(root, id, text);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " showing " + text + " on " + describe());
    }

    /** id 0: any text view showing the text; no text: the view of that id. */
    private static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id == 0 ? text != null && view instanceof TextView && text.contentEquals(((TextView) view).getText())
                : view.getId() == id && (text == null || find(view, 0, text) != null)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * `tap ID #N`: a finger's tap, through the window, on the centre of the n-th view without
     * children (1 the first) that shows on screen inside the view: a picture in a grid or a bar.
     */
    public void touch(View inside, int n) {
        showing(inside);
        // the screen as a display would show it now: a pager scrolls on only while drawn, and
        // nothing draws frames here
        View root = inside.getRootView();
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        root.draw(screen);
        root.draw(screen);
        List<View> shown = new ArrayList<>();
        leaves(inside, shown);
        if (n < 1 || n > shown.size()) {
            throw new IllegalArgumentException(shown.size() + " views show inside " + inside);
        }
        Rect on = new Rect();
        shown.get(n - 1).getGlobalVisibleRect(on);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, on.exactCenterX(), on.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, on.exactCenterX(), on.exactCenterY(), 0));
        settle(0);
    }

    private static void leaves(View view, List<View> shown) {
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                leaves(((ViewGroup) view).getChildAt(i), shown);
            }
        } else if (view.getGlobalVisibleRect(new Rect())) {
            shown.add(view);
        }
    }

    public void tap(View view) {
        showing(view);
        // a touch on a view that takes no clicks reaches the nearest parent that does
        for (View parent = view; parent != null && !view.isClickable(); ) {
            if (parent.getParent() instanceof AdapterView) {
                // a row of a list: the list clicks the item, as a finger on the row would
                AdapterView<?> list = (AdapterView<?>) parent.getParent();
                int position = list.getPositionForView(parent);
                list.performItemClick(parent, position, list.getItemIdAtPosition(position));
                settle(0);
                return;
            }
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            view = parent != null && parent.isClickable() ? parent : view;
        }
        if (!view.isEnabled()) {
            // a disabled view takes the touch and does nothing
            settle(0);
            return;
        }
        if (!view.performClick()) {
            // a view that only listens to touches (a gesture detector) gets a finger's down and up
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(view).checkedPerformClick();
        }
        settle(0);
    }

    public void type(String idName, String text) {
        View view = showing(find(idName));
        TextView field = view instanceof TextView ? (TextView) view : firstText(view);
        field.requestFocus();
        field.setText(text);
        if (field instanceof EditText) {
            // typed text leaves the cursor after it
            ((EditText) field).setSelection(field.length());
        }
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

    /** Drags a finger from the view's centre down by dy dp (up when negative), slowly: no fling. */
    public void drag(String idName, float dy) {
        drag(find(idName), 0, dy, 0, 0);
    }

    /**
     * A finger put on the view's centre, through its window as the phone delivers touches, held
     * still for hold ms (a long press), then moved by dx, dy dp in ten steps over ms and lifted at
     * once: a fling when quick. ms 0: over 200 ms, resting before it lifts (no fling).
     */
    public void drag(View view, float dx, float dy, long ms, long hold) {
        showing(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float density = view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(hold);
        long now = down;
        for (int i = 1; i <= 10; i++) {
            // the finger takes its time (views that time strokes read the wall clock)
            settle(ms > 0 ? Math.max(1, ms / 10) : 20);
            now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE,
                    x + i * dx * density / 10, y + i * dy * density / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, ms > 0 ? now : now + 1000, MotionEvent.ACTION_UP,
                x + dx * density, y + dy * density, 0));
        settle(0);
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.isFocusable()) {
            // a popup that has the focus closes on the back key
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            // the key itself, as the phone sends it: onKeyDown may take it before onBackPressed
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(0);
    }

    /** The view an action touches: one that does not show takes no touch, the action says so. */
    private View showing(View view) {
        if (!view.isShown()) {
            String name = name(view);
            throw new IllegalArgumentException("view " + (name != null ? name : view) + " does not show on " + describe());
        }
        return view;
    }

    private String describe() {
        if (background) {
            return "the home screen (the app in the background, " + current().getClass().getName() + " stopped)";
        }
        return current() == null ? "(no activity)" : current().getClass().getName();
    }

    /** Prints the activity, the toasts shown since the last print and each visible view with its id name and text. */
    public void print() {
        settle(0);
        out.println("== " + describe());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            // the app's toasts are views of their own: their text is the view's
            TextView text = firstText(ShadowToast.getLatestToast().getView());
            out.println("toast: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
        Notifications.print(out);
        for (View root : roots()) {
            dump(root, 1);
        }
    }

    private void dump(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = name(view);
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

    /** The view's id name, null when it has none. */
    private static String name(View view) {
        // ids made at run time (View.generateViewId) name no resource
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** Draws the top window into a PNG file; with no window of the app, the home screen: a plain picture. */
    public void shot(String file) throws Exception {
        List<View> roots = roots();
        Bitmap bitmap;
        if (roots.isEmpty()) {
            // the app in the background: the home screen, a plain picture of the display's size
            DisplayMetrics display = app.getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        } else {
            View root = roots.get(0);
            bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
        }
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
                if (words.length > 2 && words[1].equals("notification")) {
                    Notifications.tap(Integer.parseInt(words[2]));
                    settle(0);
                    return true;
                }
                if (words.length > 2 && words[2].startsWith("#")) {
                    touch(find(words[1]), Integer.parseInt(words[2].substring(1)));
                } else {
                    tap(words.length > 2 ? find(words[1], words[2]) : find(words[1]));
                }
                return true;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                return true;
            case "drag":
                // drag ID DY, or drag ID DX DY [MS [HOLD]]
                String[] numbers = words[2].split("\\s+");
                if (numbers.length == 1) {
                    drag(words[1], Float.parseFloat(numbers[0]));
                } else {
                    drag(find(words[1]), Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]),
                            numbers.length > 2 ? Long.parseLong(numbers[2]) : 0, numbers.length > 3 ? Long.parseLong(numbers[3]) : 0);
                }
                return true;
            case "press":
                // a finger held on the view (a record button) for MS
                View held = showing(find(words[1]));
                long down = SystemClock.uptimeMillis();
                held.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                settle(Long.parseLong(words[2]));
                held.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                settle(0);
                return true;
            case "enter":
                // the keyboard's action key (search, send, done) on a text field
                TextView field = firstText(showing(find(words[1])));
                if (!field.hasWindowFocus()) {
                    // the keyboard types into the focused window: an action the field's listener
                    // declines comes back to it as an Enter key, which a window without focus drops
                    field.getViewRootImpl().windowFocusChanged(true);
                    settle(0);
                }
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                settle(0);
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
            case "network":
                // the phone's network off or on
                Network.turn(words[1].equals("on"));
                settle(0);
                return true;
            case "launch":
                // the app's icon on the home screen
                launch();
                return true;
            case "shot":
                shot(words[1]);
                return true;
            case "start":
                start(amStart(line.trim().substring(5).trim()));
                return true;
            case "broadcast":
                // a system broadcast, as `am broadcast -a ACTION` (e.g. android.intent.action.BOOT_COMPLETED)
                app.sendBroadcast(new Intent(words[1]));
                settle(0);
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
