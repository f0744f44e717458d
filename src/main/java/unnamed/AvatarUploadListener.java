/*
 * Volley success callback for the default-avatar request; it passes the response text to
 * AvatarUploadResponseTask, run on the main thread through the fragment.
 */
package unnamed;

import com.android.volley.Response;

class AvatarUploadListener implements Response.Listener {

    final AnonymityRecommendFragment fragment;

    AvatarUploadListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String, or the cast throws ClassCastException.
        handleResponseText((String) response);
    }
    
    public void handleResponseText(final String response) {
        fragment.runOnMainThread(new AvatarUploadResponseTask(this, response));
    }
}
