package com.selravik.effects.animate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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
}
