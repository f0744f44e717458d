package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class EmotionShareHotErrorListener implements Response.ErrorListener {
    final EmotionShareAdapter adapter;

    EmotionShareHotErrorListener(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the flag on the callback's thread, whereas EmotionShareLatestErrorListener posts to
        // the handler first.
        this.adapter.requesting = false;
        this.adapter.showErrorDelayed();
    }
}
