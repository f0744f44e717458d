/*
 * Receives the hot-group response from Volley as a String, writes it to the debug log and passes
 * it to the share list activity's static handleResponse. A non-String response fails at the cast.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class HotGroupResponseListener implements Response.Listener {
    final EmotionShareListActivity activity;

    public HotGroupResponseListener(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.onHotGroupResponse(((String) response));
    }

    public void onHotGroupResponse(String response) {
        AppLogger.debug("reqHotGroup response", response);
        EmotionShareListActivity.handleResponse(this.activity, response);
    }
}
