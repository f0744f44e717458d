/*
 * Handles the encrypt-key reply. On errcode 0 it stores data.encrypt_key on the held
 * AccountManager and reports 1 through onSelected. A nonzero errcode is logged and reported as 11
 * with the raw reply, and a parse failure as 11 with the exception text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class EncryptKeyResponseHandler implements Response.Listener<String> {

    EncryptKeyResponseHandler(AccountManager userManager, SelectionCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {
        // A null reply calls nothing back.
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    JSONObject data = responseJson.getJSONObject("data");
                    String encryptKey = data.getString("encrypt_key");
                    // The key is stored before onSelected fires, so the callback can already read
                    // it.
                    mAccountManager.setEncryptKey(encryptKey);
                    mCallback.onSelected(1);
                } else {
                    AppLogger.errorAndSave("UserManager", "getEncryptKey: Response onError");
                    mCallback.onSelectedWithName(11, response);
                }
            } catch (Exception e) {
                mCallback.onSelectedWithName(11, e.toString());
            }
        }
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
