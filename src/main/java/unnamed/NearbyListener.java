/*
 * Callback pair for receiving a LocateResult update or a cleared notice.
 */
package unnamed;

public interface NearbyListener {
    public void onUpdate(LocateResult result);

    public void onCleared();
}
