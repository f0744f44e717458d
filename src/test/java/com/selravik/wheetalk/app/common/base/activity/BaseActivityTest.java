package com.selravik.wheetalk.app.common.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommonDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class TopBarActivity extends BaseActivity {
        final List<Integer> handled = new ArrayList<Integer>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.top_bar);
            initTopBar();
        }

        @Override
        public void handleMessage(Message msg) {
            handled.add(msg.what);
        }
    }

    public static class SwipeActivity extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    private static TopBarActivity topBarActivity() {
        return Robolectric.buildActivity(TopBarActivity.class).setup().get();
    }

    /** The top bar shows what the screen sets; the handler hands messages to handleMessage. */
    @Test
    public void topBarAndHandler() {
        TopBarActivity activity = topBarActivity();
        activity.setTopBarTitle("Title");
        assertEquals("Title", ((TextView) activity.findViewById(R.id.top_bar_title_tv)).getText().toString());
        activity.setTopBarRightText(R.string.ok);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar_right_tv).getVisibility());
        activity.setTopBarRightIcon(R.drawable.top_bar_close);
        assertEquals(View.GONE, activity.findViewById(R.id.top_bar_right_tv).getVisibility());
        activity.setTopBarRightHighlighted(false);
        assertFalse(activity.findViewById(R.id.top_bar_right_rl).isEnabled());
        activity.handler.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(7), activity.handled);
    }

    /** One loading and one confirm dialog are tracked; the guide overlay covers the window until tapped. */
    @Test
    public void dialogsAndGuide() {
        TopBarActivity activity = topBarActivity();
        activity.showLoadingDialog(activity, R.string.ok);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.dismissLoadingDialog();
        assertFalse(loading.isShowing());

        activity.showConfirmDialog("Sure?", R.string.cancel, null, R.string.ok, null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonDialog && confirm.isShowing());
        activity.dismissConfirmDialog();
        assertFalse(confirm.isShowing());

        activity.initGuideLayer();
        activity.showGuide();
        assertEquals(View.VISIBLE, BaseActivity.getOverlayView(activity).getVisibility());
        BaseActivity.getOverlayView(activity).performClick();
        assertEquals(View.GONE, BaseActivity.getOverlayView(activity).getVisibility());
    }

    @Test
    public void startWithAnimationFinishes() {
        TopBarActivity activity = topBarActivity();
        Intent next = new Intent(activity, SwipeActivity.class);
        activity.startActivityWithAnimation(next, R.anim.slide_in_up, R.anim.slide_out_down, true);
        assertTrue(activity.isFinishing());
        assertEquals(next.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /** A drag from the left edge to past the right side closes the screen. */
    @Test
    public void edgeSwipeFinishes() {
        SwipeActivity activity = Robolectric.buildActivity(SwipeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        assertSame(decor, activity.getSwipeBackLayout().getParent());
        touch(decor, MotionEvent.ACTION_DOWN, 2);
        touch(decor, MotionEvent.ACTION_MOVE, 60);
        touch(decor, MotionEvent.ACTION_MOVE, 5000);
        assertTrue(activity.isFinishing());
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }
}
