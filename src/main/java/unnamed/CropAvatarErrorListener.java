package unnamed;

import com.android.volley.VolleyError;

class CropAvatarErrorListener implements le.a {

    final AnonymityRecommendFragment fragment;

    CropAvatarErrorListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.runOnMainThread(new CropAvatarErrorTask(this));
    }
}
