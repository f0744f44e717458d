/*
 * Volley success callback for a cropped-avatar upload. It carries the local file path and decoded
 * bitmap from uploadAvatarFromFile so the response task can save the path and show the image.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;

class CropAvatarUploadListener implements Response.Listener {

    final AnonymityRecommendFragment fragment;
    /**
     * Holds the local cropped file path, not a server reply; the reply arrives as the onResponse
     * argument.
     */
    final String response;
    final Bitmap bitmap;

    CropAvatarUploadListener(AnonymityRecommendFragment fragment, String response, Bitmap bitmap) {

        this.fragment = fragment;
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void onResponse(Object response) {
        handleResponseText((String) response);
    }

    public void handleResponseText(final String response) {
        fragment.runOnMainThread(new CropAvatarUploadTask(this, response));
    }
}
