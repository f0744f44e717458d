package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

class UserErrorListener implements HttpCallbacks.ErrorListener {
    final AccountManager userManager;
    final ResultCallback callback;

    UserErrorListener(AccountManager userManager, ResultCallback callback) {
        this.userManager = userManager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMessage = AccountManager.createInitialLoginUrl + " " + Log.getStackTraceString(error);
        Logger.errorAndSave("UserManager", errorMessage);

        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            Logger.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }

        callback.onFailure(1, errorMessage);
    }
}
