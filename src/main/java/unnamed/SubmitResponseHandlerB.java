package unnamed;

import com.android.volley.Response;

/**
 * Parsing and reporting are left to processSubmit. This class only binds the callback.
 */
class SubmitResponseHandlerB implements Response.Listener<String> {

    SubmitResponseHandlerB(AccountManager userManager, SelectionCallback callback) {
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
