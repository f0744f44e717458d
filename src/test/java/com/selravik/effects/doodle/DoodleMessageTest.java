package com.selravik.effects.doodle;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.wheetalk.host.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.DoodleMessageUtils;

/**
 * A doodle drawn in a palette colour goes out as the "doodles" body, its strokes as points on the
 * board, and the receiver reads back the colour and the points it draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DoodleMessageTest {

    @Test
    public void doodleBodyCarriesStrokeAndColour() throws Exception {
        DoodleMessage sent = new DoodleMessage();
        sent.setColorID("e84057");
        // a horizontal stroke across the middle of the board
        sent.add(new DoodleFragment(Arrays.asList(new PointF(0.1f, 0.5f), new PointF(0.9f, 0.5f))));
        String body = DoodleMessageUtils.toJson(sent);

        JSONObject json = new JSONObject(body);
        assertEquals("e84057", json.getString("color_id"));
        assertEquals("[[[0.1,0.5],[0.9,0.5]]]", json.getJSONArray("doodles").toString());

        DoodleMessage received = DoodleMessageUtils.fromJson(body);
        assertEquals("e84057", received.getColorID());
        assertEquals(new PointF(0.9f, 0.5f), received.getDoodles().get(0).getPoints().get(1));
    }
}
