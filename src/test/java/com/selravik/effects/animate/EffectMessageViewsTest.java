package com.selravik.effects.animate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.animate.widget.AirplaneView;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.effects.animate.widget.ParallelView;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.DensityUtil;
import unnamed.EffectGroups;
import unnamed.EffectHelper;
import unnamed.EffectTextMessageView;
import unnamed.EffectViewFactory;

/**
 * An "effect" message body read back from its JSON is shown by its effect view in a chat bubble,
 * and every effect of the picker animates its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class EffectMessageViewsTest {

    @Test
    public void everyEffectAnimatesItsText() {
        // frames come with the clock, as with a display's vsync: an endless animation (the
        // airplane's) would otherwise draw frame after frame inside one idle without end
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout bubble = new RelativeLayout(activity);
        activity.setContentView(bubble);
        AnimatorHolderView holder = new AnimatorHolderView(bubble);
        for (Effect picked : EffectGroups.getEffectGroups().get(0).getEffectList()) {
            if (picked.getId() == 0) {
                continue;
            }
            EffectMessage body = EffectHelper.fromJson(EffectHelper.toJson(new EffectMessage(picked.getId(), "hello 你好")));
            assertEquals("hello 你好", body.getText());
            holder.showEffect(EffectHelper.createEffect(body.getEffectId()), body.getText(), 300);
            View view = (View) holder.getAnimator();
            assertTrue(picked.getDescription(), view.getParent() == bubble);
            // showEffect has started the effect, as in a chat bubble
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            holder.stop();
        }
    }

    /** Two chat bubbles scroll their texts ("拼字") at once, a short one and one of over 49 characters. */
    @Test
    public void shortAndLongTextsScrollInTwoBubbles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout chat = new LinearLayout(activity);
        chat.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(chat);
        AnimatorHolderView[] holders = new AnimatorHolderView[2];
        String[] texts = { "hello", "a long line of text that fills the whole grid, and more" };
        for (int i = 0; i < 2; i++) {
            RelativeLayout bubble = new RelativeLayout(activity);
            chat.addView(bubble, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 195));
            holders[i] = new AnimatorHolderView(bubble);
            holders[i].showEffect(EffectHelper.createEffect(1010), texts[i], 195);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the screen as a display shows it (nothing draws frames here): both bubbles draw
        chat.draw(new Canvas(Bitmap.createBitmap(chat.getWidth(), chat.getHeight(), Bitmap.Config.ARGB_8888)));
        for (AnimatorHolderView holder : holders) {
            assertTrue(((View) holder.getAnimator()).getHeight() > 0);
            holder.stop();
        }
    }

    /** A text row that showed a link, bound again to a plain text, leaves a long press on the text to the row's menu. */
    @Test
    public void reboundTextRowLeavesTheLongPressToTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EffectTextMessageView holder = new EffectTextMessageView(activity, 0);
        holder.bind(text("see https://example.com", true), 0);
        holder.bind(text("plain", false), 1);
        boolean[] rowPressed = {false};
        View row = holder.getView();
        row.setOnLongClickListener(v -> rowPressed[0] = true);
        activity.setContentView(row);
        ShadowLooper.idleMainLooper();

        // a finger held on the text
        float x = 0;
        float y = 0;
        for (View v = ContactsHost.find(row, "plain"); v != row; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x + 2, y + 2, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 2, y + 2, 0));
        assertTrue(rowPressed[0]);
    }

    /** An airplane given a second text flies that text alone, with the clouds of one text. */
    @Test
    public void airplaneGivenASecondTextFliesItAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirplaneView once = EffectViewFactory.createAirplaneView(activity, "see you", -1);
        AirplaneView twice = EffectViewFactory.createAirplaneView(activity, "hello", -1);
        twice.setText("see you");
        assertEquals(shown(once), shown(twice));
    }

    /** An airplane that has flown, given a new text, draws its characters at the size of a new airplane's. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void airplaneGivenATextAfterFlyingKeepsItsCharacterSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirplaneView fresh = EffectViewFactory.createAirplaneView(activity, "see you", -1);
        AirplaneView flown = EffectViewFactory.createAirplaneView(activity, "hello", -1);
        flown.start();
        flown.pause();
        flown.setText("see you");
        assertEquals(firstTextSize(fresh), firstTextSize(flown), 0f);
    }

    /** An airplane set at rest a second time shows the still frame of the first: the plane, its text and two clouds. */
    @Test
    public void airplaneAtRestTwiceShowsOneStillFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AirplaneView once = EffectViewFactory.createAirplaneView(activity, "see you", -1);
        AirplaneView twice = EffectViewFactory.createAirplaneView(activity, "see you", -1);
        once.resume();
        twice.resume();
        twice.reset();
        assertEquals(shown(once), shown(twice));
    }

    /** A parallel effect given a second long text shows that text's pages alone, one a row. */
    @Test
    public void parallelGivenASecondTextShowsItsPagesAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParallelView view = EffectViewFactory.createParallelView(activity, "the first message, a long one of three rows", -1, 300);
        view.setText("a second message, also long enough for rows");
        view.resume();
        assertEquals("a second message, also long enough for rows", shown(view));
    }

    /** A parallel effect given an empty text (a message whose text is "") shows no rows, and returns. */
    @Test
    public void parallelGivenAnEmptyTextShowsNoRows() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParallelView view = EffectViewFactory.createParallelView(activity, "hello", -1, 300);
        // on a thread of its own, so that a text it never finishes with fails the test and does
        // not stop the run
        Thread setting = new Thread(() -> view.setText(""));
        setting.setDaemon(true);
        setting.start();
        setting.join(20000);
        assertFalse(setting.isAlive());
        view.resume();
        assertEquals("", shown(view));
    }

    /** The texts of the views inside, and a [] for each picture. */
    private static String shown(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ImageView) {
            return "[]";
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return shown.toString();
    }

    /** The text size of the first text view inside, or 0 with none. */
    private static float firstTextSize(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getTextSize();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            float size = firstTextSize(((ViewGroup) view).getChildAt(i));
            if (size > 0) {
                return size;
            }
        }
        return 0;
    }

    private static MessageEntity text(String text, boolean withLink) {
        MessageEntity message = new MessageEntity();
        message.setMsgType(MsgType.TEXT);
        message.setMessageBody(new TextMessageBody(EffectHelper.toJson(new EffectMessage(1000, text))));
        message.setStringAttribute("text_type", "effect");
        message.setBooleanAttribute("text_contains_url", withLink);
        return message;
    }
}
