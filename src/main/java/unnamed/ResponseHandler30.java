/*
 * Turns a reply into callback results. errcode 0 reports 30 with the parsed object, and a nonzero
 * errcode or a JSON parse failure reports 31 with the raw reply.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler30 implements Response.Listener<String> {

    ResponseHandler30(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }
    @Override
    public void onResponse(String response) {
        // A null reply calls nothing back.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    mCallback.onSuccess(30, responseJson);
                }else{
                    mCallback.onFailure(31, response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mCallback.onFailure(31, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
