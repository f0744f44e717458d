/*
 * Handles a failed profile update. It saves a log line of showCurrentUserUrl plus the stack trace
 * and then calls onFailure with 21.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ProfileUpdateErrorHandler implements Response.ErrorListener {

    ProfileUpdateErrorHandler(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.showCurrentUserUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // When the server answered, the callback message is its response body. Otherwise it is the
        // URL-prefixed stack trace.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(21, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
