/*
 * Turns a reply into callback results. errcode 0 reports 90 with the parsed object, and a nonzero
 * errcode reports 91 with the raw reply.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ResponseHandler90 implements Response.Listener<String> {

    ResponseHandler90(AccountManager userManager, JsonCallback callback) {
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
                    mCallback.onSuccess(90, responseJson);
                }else{
                    mCallback.onFailure(91, response);
                }
            } catch (Exception e) {
                // Parse failures send e.toString() with 91, unlike the nonzero-errcode case, and
                // the callback runs before the trace is printed.
                mCallback.onFailure(91, e.toString());
                e.printStackTrace();
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
