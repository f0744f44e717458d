/*
 * Handles a failed verification-code request. It saves a log line of commonSendVerifyCodeUrl plus
 * the stack trace and calls onFailure with 81.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandler81 implements Response.ErrorListener {

    ErrorHandler81(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.commonSendVerifyCodeUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // A response body from the server overrides the logged text as the callback message.
        // Transport failures keep the stack trace.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(81, errorMessage);
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
