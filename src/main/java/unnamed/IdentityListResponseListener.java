/*
 * Volley success callback for the identity list request. It casts the response to JSONObject and
 * passes it to IdentityListRunnable on the UI thread, which parses and displays it; any other
 * response type fails the cast.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

import org.json.JSONObject;

public class IdentityListResponseListener implements Response.Listener {
    final AnonymityIdentityActivity activity;

    public IdentityListResponseListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleIdentityList((JSONObject) response);
    }

    public void handleIdentityList(JSONObject json) {
        activity.runOnUiThread(new IdentityListRunnable(this, json));
    }
}
