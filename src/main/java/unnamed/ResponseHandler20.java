/*
 * Turns a reply into callback results. errcode 0 reports 20 with the parsed object, and a nonzero
 * errcode or a parse failure reports 21 with the raw reply text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ResponseHandler20 implements Response.Listener<String> {

    ResponseHandler20(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null reply calls nothing back.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // getInt throws when errcode is missing or not numeric, which sends control to the
                // catch.
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    mCallback.onSuccess(20, responseJson);
                }else{
                    mCallback.onFailure(21, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onFailure(21, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
