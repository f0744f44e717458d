/*
 * Handles a failed request whose log prefix is chosen by the caller. It saves the prefix with the
 * stack trace and calls onFailure with 21.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandler21 implements Response.ErrorListener {

    ErrorHandler21(AccountManager userManager, String prefix, JsonCallback callback) {
        mAccountManager = userManager;
        mPrefix = prefix;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // mPrefix stands where the other handlers put a fixed URL; a null prefix would appear as
        // the text null.
        String errorMessage = mPrefix + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // A server reply's body, when present, becomes the callback message instead.
        if(error.networkResponse != null){
            int statusCode = error.networkResponse.statusCode;
            String msg = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + msg);
            errorMessage = msg;
        }
        mCallback.onFailure(21, errorMessage);
    }

    final AccountManager mAccountManager;
    final String mPrefix;
    final JsonCallback mCallback;
}
