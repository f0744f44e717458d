/*
 * Handles the reply to a profile update. On errcode 0 it copies the returned username, nickname,
 * gender, avatar, description, both find switches and lucky colour into the AccountManager
 * singleton, then reports 20 with the parsed object. Failures report 21 with the raw reply.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ProfileUpdateResponseHandler implements Response.Listener<String> {

    ProfileUpdateResponseHandler(AccountManager userManager, JsonCallback callback) {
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
                    JSONObject userJson = responseJson.getJSONObject("data");
                    // Every field is read with a get method before the first setter, so a missing
                    // key reaches the catch with the store untouched.
                    String userName = userJson.getString("username");
                    String nickName = userJson.getString("nickname");
                    String gender = userJson.getString("gender");
                    String avatar = userJson.getString("avatar");
                    String description = userJson.getString("description");
                    int findByPhone = userJson.getInt("find_by_phone");
                    int findMobileContact = userJson.getInt("find_mobile_contact");
                    int luckyColor = userJson.getInt("lucky_color");
                    // id, phone, phone flag, birthday and open_cp are not read here, so their
                    // stored values remain as they were.
                    AccountManager userManager = mAccountManager.getInstance();
                    userManager.setUsername(userName);
                    userManager.setNickname(nickName);
                    userManager.setGender(AccountManager.parseGender(gender));
                    userManager.setAvatarUrl(avatar);
                    userManager.setDescription(description);
                    userManager.setFindByPhone(AccountManager.isOnValue(findByPhone));
                    userManager.setFindMobileContact(AccountManager.isOnValue(findMobileContact));
                    userManager.setLuckyColor(ThemeColor.fromId(luckyColor));
                    mCallback.onSuccess(20, responseJson);
                }else {
                    // A nonzero errcode passes the raw response text with 21, the code
                    // ProfileUpdateErrorHandler also uses.
                    mCallback.onFailure(21, response);
                }
            } catch (Exception e) {
                // Parse errors also pass the raw reply, not the exception text.
                e.printStackTrace();
                mCallback.onFailure(21, response);
            }
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
