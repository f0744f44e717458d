/*
 * Volley error callback for the default-avatar request; it ignores the error and runs
 * AvatarUploadErrorTask on the main thread through the fragment.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class RecommendAvatarUploadErrorListener implements Response.ErrorListener {

    final AnonymityRecommendFragment fragment;

    RecommendAvatarUploadErrorListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.runOnMainThread(new AvatarUploadErrorTask(this));
    }
}
