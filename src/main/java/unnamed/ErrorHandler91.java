/*
 * Handles a failed feedback submission. It saves a log line of feedbacksCreateUrl plus the stack
 * trace, then reports 91 through onFailure.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandler91 implements Response.ErrorListener {

    ErrorHandler91(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.feedbacksCreateUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // The server's body, when there is one, replaces that text as the callback message. The
        // status code goes only to the log.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(91, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
