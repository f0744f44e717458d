package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class LoadErrorListener implements Response.ErrorListener {
    final EmotionShareAdapter adapter;

    LoadErrorListener(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clears the flag on the callback's thread, whereas LoadMoreErrorListener posts to the
        // handler first.
        this.adapter.requesting = false;
        this.adapter.showErrorDelayed();
    }
}
