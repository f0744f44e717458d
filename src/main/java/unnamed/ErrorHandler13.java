/*
 * Handles a failed request for the current user. It saves a log line of showCurrentUserUrl plus
 * the stack trace, then calls onFailure with 13.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandler13 implements Response.ErrorListener {

    ErrorHandler13(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.showCurrentUserUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // When the server answered, its body replaces the log text as the callback message.
        // Without a networkResponse, the URL-prefixed stack trace is sent.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(13, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
