package unnamed;

/**
 * Hides the loading view if the fragment is still attached.
 */
class CameraHideLoadingRunnable implements Runnable {
    final ChatCameraFragment fragment;

    CameraHideLoadingRunnable(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped once the fragment is detached, since getActivity() then returns null.
        if (fragment.getActivity() != null) {
            fragment.hideLoading();
        }
    }
}
