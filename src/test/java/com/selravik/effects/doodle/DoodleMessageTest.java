package com.selravik.effects.doodle;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.wheetalk.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import unnamed.DoodleMessageUtils;

/**
 * A doodle drawn in a palette colour goes out as the "doodles" body and the receiver renders its
 * stroke in that colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleMessageTest {

    @Test
    public void receivedDoodleShowsTheStroke() {
        DoodleMessage sent = new DoodleMessage();
        sent.setColorID("e84057");
        // a horizontal stroke across the middle of a board 100 px wide
        sent.add(new DoodleFragment(Arrays.asList(new PointF(0.1f, 0.5f), new PointF(0.9f, 0.5f))));
        String body = DoodleMessageUtils.toJson(sent);

        DoodleMessage received = DoodleMessageUtils.fromJson(body);
        assertEquals("e84057", received.getColorID());
        Bitmap preview = DoodleMessageUtils.renderPreview(received, RuntimeEnvironment.getApplication(), 100, 100);
        assertEquals(Color.parseColor("#e84057"), preview.getPixel(50, 50) | 0xff000000);
        assertEquals(0, preview.getPixel(50, 10));
    }
}
