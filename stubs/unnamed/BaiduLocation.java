package unnamed;

/**
 * Stand-in for the fix of the Baidu location SDK (renamed classes of an SDK that can't be had): a
 * latitude and longitude taken at a time, with no accuracy radius, address or nearby places.
 */
public class BaiduLocation {
    private final double latitude;
    private final double longitude;
    private final long time = System.currentTimeMillis();

    public BaiduLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return String.valueOf(time);
    }

    /** 0: the fix came from the setting, not from a network (161) or GPS lookup. */
    public int getErrorCode() {
        return 0;
    }

    public float getRadius() {
        return 0;
    }

    public String getAddr() {
        return null;
    }

    public boolean hasPoi() {
        return false;
    }

    public String getPoi() {
        return null;
    }
}
