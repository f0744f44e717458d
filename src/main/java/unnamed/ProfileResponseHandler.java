/*
 * Handles the current-user profile reply. On errcode 0 it copies id, names, gender, avatar,
 * description, find switches, phone, phone flag, lucky colour and birthday from data into the
 * AccountManager singleton. A successful reply calls no callback, while every failure calls
 * onFailure with 13.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class ProfileResponseHandler implements Response.Listener<String> {

    ProfileResponseHandler(AccountManager userManager, JsonCallback callback) {
        mAccountManager = userManager;
        mCallback = callback;
    }

    @Override
    public void onResponse(String response) {

        try {
            // The null check sits inside the try, and a null reply is reported as a failure with
            // the message ret == null.
            if (response != null) {
                JSONObject responseJson = new JSONObject(response);
                int errcode = responseJson.getInt("errcode");
                if (errcode == 0) {
                    JSONObject data = responseJson.getJSONObject("data");
                    // All fields are read before the first setter runs. Only open_cp uses optInt,
                    // so any other missing key throws and leaves the store as it was.
                    long userId = data.getLong("id");
                    String userName = data.getString("username");
                    String nickName = data.getString("nickname");
                    String avatar = data.getString("avatar");
                    String gender = data.getString("gender");
                    String description = data.getString("description");
                    int findByPhone = data.getInt("find_by_phone");
                    int findMobileContact = data.getInt("find_mobile_contact");
                    String phone = data.getString("phone");
                    String phoneFlag = data.getString("phone_flag");
                    int luckyColor = data.getInt("lucky_color");
                    String birthday = data.getString("birthday");
                    int openCp = data.optInt("open_cp");
                    AccountManager userManager = AccountManager.getInstance();
                    userManager.setUserId(userId);
                    userManager.setUsername(userName);
                    userManager.setNickname(nickName);
                    userManager.setGender(AccountManager.parseGender(gender));
                    userManager.setAvatarUrl(avatar);
                    userManager.setDescription(description);
                    userManager.setFindByPhone(AccountManager.isOnValue(findByPhone));
                    userManager.setFindMobileContact(AccountManager.isOnValue(findMobileContact));
                    userManager.setPhone(phone);
                    userManager.setPhoneFlag(phoneFlag);
                    userManager.setLuckyColor(ThemeColor.fromId(luckyColor));
                    userManager.setBirthday(birthday);
                    // An open_cp of 0, which is also the value for an absent key, keeps the
                    // previous cp setting.
                    if(openCp != 0)
                        userManager.setCpOpenClose(AccountManager.isOnValue(openCp));
                } else {
                    mCallback.onFailure(13, response);
                }
            } else {
                mCallback.onFailure(13, "ret == null");
            }
        } catch (Exception e) {
            // Only the exception message is passed, not the class name that toString would add.
            mCallback.onFailure(13, e.getMessage());
        }
    }

    final AccountManager mAccountManager;
    final JsonCallback mCallback;
}
