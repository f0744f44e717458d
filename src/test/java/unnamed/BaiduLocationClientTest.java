package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The location stand-in delivers the fix of the "wheetalk.location" property on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduLocationClientTest {

    @After
    public void clear() {
        System.clearProperty("wheetalk.location");
    }

    @Test
    public void deliversTheSetFix() {
        final AtomicReference<BaiduLocation> fix = new AtomicReference<BaiduLocation>();
        BaiduLocationClient client = new BaiduLocationClient(null);
        client.registerListener(new BaiduLocationListener() {
            public void onLocation(BaiduLocation location) {
                fix.set(location);
            }

            public void onPoi(BaiduLocation poiLocation) {
            }
        });
        client.start();
        assertEquals(1, client.requestLocation());
        System.setProperty("wheetalk.location", "31.5, 121.25");
        assertEquals(0, client.requestLocation());
        assertNull(fix.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.5, fix.get().getLatitude(), 0);
        assertEquals(121.25, fix.get().getLongitude(), 0);
    }
}
