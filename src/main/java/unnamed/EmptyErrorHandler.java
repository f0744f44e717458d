/*
 * Error listener that does nothing with a failure: it neither logs nor calls back, so the request
 * ends silently.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class EmptyErrorHandler implements Response.ErrorListener {

    EmptyErrorHandler(AccountManager userManager) {
        mAccountManager = userManager;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    final AccountManager mAccountManager;
}
