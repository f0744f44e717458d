package com.selravik.effects.animate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.animate.widget.AnimatorHolderView;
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
}
