package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AvatarUploadErrorListener2 implements Response.ErrorListener {

    final AnonymityRecommendFragment fragment;

    AvatarUploadErrorListener2(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.runOnMainThread(new AvatarUploadErrorTask(this));
    }
}
