package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client of the Baidu location SDK (renamed classes of an SDK that can't be
 * had). requestLocation delivers, on the main looper, the fix set in the system property
 * "wheetalk.location" as "latitude,longitude" (e.g. -Dwheetalk.location=31.2304,121.4737); with
 * the property unset it delivers nothing, as a phone without a fix.
 */
public class BaiduLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaiduLocationListener> listeners = new ArrayList<BaiduLocationListener>();
    private boolean started;

    public BaiduLocationClient(Context context) {
    }

    public void setOption(BaiduLocationOption option) {
    }

    public void registerListener(BaiduLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BaiduLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** 0 when a fix is on its way, 1 when the client is stopped or no fix is set. */
    public int requestLocation() {
        String fix = System.getProperty("wheetalk.location");
        if (!started || fix == null) {
            return 1;
        }
        String[] latLng = fix.split(",");
        final BaiduLocation location = new BaiduLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BaiduLocationListener listener : new ArrayList<BaiduLocationListener>(listeners)) {
                        listener.onLocation(location);
                    }
                }
            }
        });
        return 0;
    }
}
