package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Error handling is left to reportError, which receives the account, the error and callback.
 */
class ReportUserErrorHandler implements Response.ErrorListener {

    ReportUserErrorHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AccountManager.reportError(mAccountManager, error, mCallback);
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
