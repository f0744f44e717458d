/*
 * Handles a failed phone rebind request. It saves a log line of rebindPhoneUrl plus the stack
 * trace, then calls onFailure with 41. The message is the server's response body when one arrived,
 * and the logged text otherwise.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class BindErrorHandler implements Response.ErrorListener {

    BindErrorHandler(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.rebindPhoneUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // A timeout or other transport failure has no networkResponse, so the callback gets the
        // URL-prefixed stack trace instead of a body.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(41, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
