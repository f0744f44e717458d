/*
 * Turns a reply into callback results. errcode 0 reports 80 with the parsed object, and a nonzero
 * errcode or a parse failure reports 81 with the raw reply text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ResponseHandler80 implements Response.Listener<String> {

    ResponseHandler80(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null reply calls nothing back.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // A missing errcode throws and lands in the catch.
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    mCallback.onSuccess(80, responseJson);
                }else{
                    mCallback.onFailure(81, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onFailure(81, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
