/*
 * Handles a failed reset-key request. It logs the failure and reports 11 through
 * onSelectedWithName.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ResetKeyErrorHandler implements Response.ErrorListener {

    ResetKeyErrorHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The URL is added only to the saved log line, so without a networkResponse the callback
        // gets the bare stack trace.
        String errorMessage = Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", AccountManager.resetKeyUrl + " " + errorMessage);
        // A server reply's body replaces it as the message.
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
