package unnamed;

/**
 * Told when the device has moved and come to rest again, so the camera should focus anew.
 */
public interface FocusRequestListener {
    void onFocusRequested();
}
