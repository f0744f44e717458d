package unnamed;

import com.android.volley.Response;

/**
 * Parsing and reporting are left to parseResult. This class only binds the callback.
 */
class BlacklistAddResponseHandler implements Response.Listener<String> {

    BlacklistAddResponseHandler(AccountManager userManager, SelectionCallback callback) {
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
