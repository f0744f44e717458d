/*
 * Handles a failed access-token login. It saves a log line of accessTokenUrl plus the stack trace
 * and reports 11 through onSelectedWithName.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class LoginErrorHandler implements Response.ErrorListener {

    LoginErrorHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.accessTokenUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // A server reply's body becomes the callback message. Without a networkResponse, the
        // URL-prefixed stack trace is passed instead.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onSelectedWithName(11, errorMessage);
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
