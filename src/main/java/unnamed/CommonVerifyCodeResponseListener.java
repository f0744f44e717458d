/*
 * Parses a Volley string response as JSON and reports the result to a JsonCallback. An errcode of
 * 0 calls onSuccess with code 80 and the parsed object. Any other errcode, a missing errcode or
 * unparsable text calls onFailure with code 81 and the raw text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class CommonVerifyCodeResponseListener implements Response.Listener {
    final AccountManager userManager;
    final JsonCallback callback;

    CommonVerifyCodeResponseListener(AccountManager userManager, JsonCallback callback) {
        this.userManager = userManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // A null response reaches neither callback.
        if (response != null) {
            try {
                JSONObject obj = new JSONObject(response);
                int errcode = obj.getInt("errcode");

                if (errcode == 0) {
                    callback.onSuccess(80, obj);
                } else {
                    callback.onFailure(81, response);
                }

            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(81, response);
            }
        }
    }
}
