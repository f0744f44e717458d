/*
 * JsonCallback for MainActivity whose success and failure methods both do nothing, so any response
 * passed to it is ignored.
 */
package unnamed;

import com.selravik.wheetalk.app.home.activity.MainActivity;

import org.json.JSONObject;

public class MainCurrentUserCallback implements JsonCallback {
    final MainActivity activity;
    
    public MainCurrentUserCallback(MainActivity activity) {
        super(); this.activity = activity;
    }

    @Override
    public void onSuccess(int code, JSONObject json) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
