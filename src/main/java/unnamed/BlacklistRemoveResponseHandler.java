package unnamed;

import com.android.volley.Response;

/**
 * Parsing and reporting are left to parseResult. This class only binds the callback.
 */
class BlacklistRemoveResponseHandler implements Response.Listener<String> {

    BlacklistRemoveResponseHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        mAccountManager.parseResult(response, mCallback);
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
