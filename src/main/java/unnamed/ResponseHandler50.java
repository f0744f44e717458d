/*
 * Turns a reply into callback results. errcode 0 reports 50 with the parsed object, and a nonzero
 * errcode or any parse failure reports 51 with the raw reply text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ResponseHandler50 implements Response.Listener<String> {

    ResponseHandler50(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null reply calls nothing back.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // A missing or non-numeric errcode throws and is reported through the catch.
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    mCallback.onSuccess(50, responseJson);
                }else{
                    mCallback.onFailure(51, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCallback.onFailure(51, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
