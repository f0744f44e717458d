/*
 * Turns a Volley string response into a JsonCallback call. A JSON body whose errcode is 0 goes to
 * onSuccess with code 0 and the parsed object. A non-zero errcode passes the raw text to onFailure
 * with code 1, and a parse error passes the exception message to onFailure with code 1.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class InitialLoginResponseHandler implements Response.Listener {

    final AccountManager client;

    final JsonCallback callback;

    InitialLoginResponseHandler(AccountManager accountManager, JsonCallback jsonCallback) {
        this.client = accountManager;
        this.callback = jsonCallback;
    }

    /**
     * A null response reaches neither callback.
     */
    public void handleResponse(String response) {
        if (response != null)
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("errcode") == 0) {
                    this.callback.onSuccess(0, json);
                } else {
                    this.callback.onFailure(1, response);
                }
            } catch (Exception e) {
                this.callback.onFailure(1, e.getMessage());
                e.printStackTrace();
            }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

}
