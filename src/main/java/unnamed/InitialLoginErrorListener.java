/*
 * Handles a failed initial-login request by logging and saving the login URL with the error's
 * stack trace, then calling the callback's onFailure with code 1.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class InitialLoginErrorListener implements Response.ErrorListener {
    final AccountManager userManager;
    final JsonCallback callback;

    InitialLoginErrorListener(AccountManager userManager, JsonCallback callback) {
        this.userManager = userManager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.createInitialLoginUrl + " " + Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);

        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // When the server sent a response, its body, decoded with the platform default
            // charset, replaces the stack-trace text, so the callback receives the body instead.
            errorMessage = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }

        callback.onFailure(1, errorMessage);
    }
}
