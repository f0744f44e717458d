/*
 * Handles a failed password change request. It saves a log line of changePasswordUrl plus the
 * stack trace, then reports failure code 51 through the JsonCallback.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandler51 implements Response.ErrorListener {

    ErrorHandler51(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.changePasswordUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // With a networkResponse the body text replaces the logged message. Otherwise the callback
        // receives the URL and stack trace.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(51, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
