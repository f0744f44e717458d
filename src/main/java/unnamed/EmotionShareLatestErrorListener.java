/*
 * Handles a failed latest-groups fetch by posting EmotionShareLatestErrorTask to the adapter's
 * handler. Clearing the flag and scheduling the error redraw therefore both run on the handler's
 * thread.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class EmotionShareLatestErrorListener implements Response.ErrorListener {
    final EmotionShareAdapter adapter;

    EmotionShareLatestErrorListener(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.adapter.handler.post(new EmotionShareLatestErrorTask(this));
    }
}
