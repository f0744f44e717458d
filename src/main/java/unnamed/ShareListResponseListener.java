/*
 * Receives a share list response from Volley, casts it to a String and passes it to the activity's
 * static handleResponse, with no logging. A non-String response fails at the cast.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListResponseListener implements Response.Listener {
    final EmotionShareListActivity activity;

    public ShareListResponseListener(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.onShareListResponse(((String) response));
    }

    public void onShareListResponse(String response) {
        EmotionShareListActivity.handleResponse(this.activity, response);
    }
}
