package unnamed;

/**
 * A location fix handed to NearbyListener.onUpdate. A latitude of Double.MIN_VALUE means "no fix".
 */
public class LocateResult {
    private final double latitude;
    private final double longitude;

    public LocateResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
