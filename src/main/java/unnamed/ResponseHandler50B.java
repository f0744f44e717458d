/*
 * Maps a reply onto the JsonCallback. errcode 0 gives onSuccess with 50 and the parsed object, and
 * anything else gives onFailure with 51 and the raw reply.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ResponseHandler50B implements Response.Listener<String> {

    ResponseHandler50B(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null reply produces no callback.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    mCallback.onSuccess(50, responseJson);
                }else{
                    mCallback.onFailure(51, response);
                }
            } catch (Exception e) {
                // Parse errors pass the raw reply rather than the exception text.
                e.printStackTrace();
                mCallback.onFailure(51, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
