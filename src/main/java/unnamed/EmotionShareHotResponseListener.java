/*
 * Receives a hot-groups page from Volley, casts it to a String and passes it through
 * deliverResponse to the adapter's parseResponse. That method clears requesting, appends the rows
 * and advances the page. A non-String response fails at the cast.
 */
package unnamed;

import com.android.volley.Response;

class EmotionShareHotResponseListener implements Response.Listener {
    final EmotionShareAdapter adapter;

    EmotionShareHotResponseListener(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object response) {
        this.handleResponse(((String) response));
    }

    public void handleResponse(String response) {
        EmotionShareAdapter.deliverResponse(this.adapter, response);
    }
}
