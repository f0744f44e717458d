/*
 * Handles a failed token check. It saves a log line of checkTokenUrl plus the stack trace, then
 * reports 11 through onSelectedWithName.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class QuickLoginErrorHandler implements Response.ErrorListener {

    QuickLoginErrorHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.checkTokenUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);
        // If a networkResponse exists, its body replaces the stack trace as the callback message.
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
