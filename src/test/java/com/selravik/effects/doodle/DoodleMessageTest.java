package com.selravik.effects.doodle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.selravik.effects.doodle.model.DoodleFragment;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;
import com.selravik.wheetalk.host.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /** A stroke during which a second finger touches the board and lifts goes out once. */
    @Test
    public void strokeWithASecondFingerGoesOutOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoodleGLSurfaceView board = new DoodleGLSurfaceView(activity);
        activity.setContentView(board);
        board.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1));
        board.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2));
        board.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2));
        board.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 1));
        assertEquals(1, DoodleGLSurfaceView.getMessage(board).getDoodles().size());
    }

    /** A touch event of that many fingers, side by side on the board. */
    private static MotionEvent fingers(int action, int count) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 100 * i;
            at[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
