package unnamed;

import com.android.volley.VolleyError;

/**
 * Errors from this request are dropped, with no logging and no callback.
 */
class EmptyErrorHandler implements HttpCallbacks.ErrorListener {

    EmptyErrorHandler(AccountManager userManager) {
        mAccountManager = userManager;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    final AccountManager mAccountManager;
}
