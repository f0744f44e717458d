package unnamed;

/**
 * Runs 500 ms after playback stopped: gives back audio focus and lets the screen on again.
 */
class ClearStateRunnable implements Runnable {
    final AudioPlayManager manager;

    ClearStateRunnable(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.focusHelper != null) {
            manager.focusHelper.abandonFocus();
        }
        if (manager.wakeLock != null && manager.wakeLock.isHeld()) {
            manager.wakeLock.release();
        }
    }
}
