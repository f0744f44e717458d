/*
 * Handles the reply to a phone rebind request. When the JSON errcode is 0, it stores the new phone
 * and phone flag on the AccountManager singleton and reports 40 with the parsed object. Otherwise
 * it reports 41 with the raw reply text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class BindResponseHandler implements Response.Listener<String> {

    BindResponseHandler(AccountManager userManager, String phone, String phoneFlag, JsonCallback callback) {
        mAccountManager = userManager;
        mPhone = phone;
        mPhoneFlag = phoneFlag;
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
                    AccountManager userManager = AccountManager.getInstance();
                    // The phone and flag come from the constructor, not from the reply, so they
                    // are stored as the caller sent them.
                    userManager.setPhone(mPhone);
                    userManager.setPhoneFlag(mPhoneFlag);
                    mCallback.onSuccess(40, responseJson);
                }else{
                    mCallback.onFailure(41, response);
                }
            } catch (Exception e) {
                // A missing or non-numeric errcode, or text that is not JSON, lands here and is
                // reported like a nonzero errcode.
                e.printStackTrace();
                mCallback.onFailure(41, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
    final String mPhone;
    final String mPhoneFlag;
}
