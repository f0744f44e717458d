/*
 * Volley error callback for the cropped-avatar upload; it ignores the error details and runs
 * CropAvatarErrorTask on the main thread through the fragment.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class CropAvatarErrorListener implements Response.ErrorListener {

    final AnonymityRecommendFragment fragment;

    CropAvatarErrorListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.runOnMainThread(new CropAvatarErrorTask(this));
    }
}
