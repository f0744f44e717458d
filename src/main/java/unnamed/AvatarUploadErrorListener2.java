package unnamed;

import com.android.volley.VolleyError;

class AvatarUploadErrorListener2 implements le.a {

    final AnonymityRecommendFragment fragment;

    AvatarUploadErrorListener2(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.runOnMainThread(new AvatarUploadErrorTask(this));
    }
}
