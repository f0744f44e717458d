package unnamed;

/**
 * Receives the default-avatar upload response and handles it on the main thread, with no local
 * file.
 */
class AvatarUploadListener implements le.b {

    final AnonymityRecommendFragment fragment;

    AvatarUploadListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleResponseText((String) response);
    }
    
    public void handleResponseText(final String response) {
        fragment.runOnMainThread(new AvatarUploadResponseTask(this, response));
    }
}
