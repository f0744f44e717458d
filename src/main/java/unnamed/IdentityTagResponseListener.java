/*
 * Volley success callback for saving a typed identity name. It keeps the name sent, casts the
 * reply to String and runs IdentityTagSaveRunnable with it on the UI thread.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityTagResponseListener implements Response.Listener {
    final AnonymityIdentityActivity activity;
    final String tag;

    public IdentityTagResponseListener(AnonymityIdentityActivity activity, String str) {
        this.activity = activity;
        this.tag = str;
    }

    @Override
    public void onResponse(Object response) {
        handleTagResponse((String) response);
    }

    public void handleTagResponse(String str) {
        activity.runOnUiThread(new IdentityTagSaveRunnable(this, str));
    }
}
