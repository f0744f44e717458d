/*
 * Handles the access-token login reply. On errcode 0 with an access_token, it copies the token,
 * its expiry and the user profile into the AccountManager singleton and marks the session logged
 * in. It then finishes either with the encrypt_key found in the reply or by handing off to
 * fetchResetKey. Every other outcome reports 11 through onSelectedWithName.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class LoginResponseHandler implements Response.Listener<String> {

    LoginResponseHandler(AccountManager userManager, SelectionCallback callback) {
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
                if(errcode == 0){
                    JSONObject data = responseJson.getJSONObject("data");
                    AccountManager userManager = mAccountManager.getInstance();
                    // Without access_token the reply counts as a failure even though errcode is 0.
                    if(data.has("access_token")){
                        String accessToken = data.getString("access_token");
                        // Each get call throws when its key is missing, so one absent field
                        // reaches the catch before any setter runs. Only open_cp is read with
                        // optInt, which yields 0 when absent.
                        long expiresAt = data.getLong("expires_at");
                        JSONObject user = data.getJSONObject("user");
                        long userId = user.getLong("id");
                        String username = user.getString("username");
                        String nickName = user.getString("nickname");
                        String avatar = user.getString("avatar");
                        String gender = user.getString("gender");
                        String phone = user.getString("phone");
                        String phoneFlag = user.getString("phone_flag");
                        String birthday = user.getString("birthday");
                        int luckyColor = user.getInt("lucky_color");
                        int findByPhone = user.getInt("find_by_phone");
                        int findMobileContact = user.getInt("find_mobile_contact");
                        int openCp = user.optInt("open_cp");
                        // The user id goes out as an analytics label before the store is touched.
                        AnalyticsUtil.onEventLabel(Long.toString(userId));
                        userManager.setAccessToken(accessToken);
                        userManager.setTokenExpiresAt(expiresAt);
                        userManager.setUserId(userId);
                        userManager.setUsername(username);
                        userManager.setNickname(nickName);
                        userManager.setAvatarUrl(avatar);
                        userManager.setPhone(phone);
                        userManager.setPhoneFlag(phoneFlag);
                        userManager.setGender(AccountManager.parseGender(gender));
                        userManager.setBirthday(birthday);
                        userManager.setLuckyColor(ThemeColor.fromId(luckyColor));
                        userManager.setFindByPhone(AccountManager.isOnValue(findByPhone));
                        userManager.setFindMobileContact(AccountManager.isOnValue(findMobileContact));
                        // An open_cp of 0, including an absent key, leaves the stored cp setting
                        // unchanged.
                        if(openCp != 0)
                            userManager.setCpOpenClose(AccountManager.isOnValue(openCp));
                        // The profile fields above go to the instance from getInstance, while
                        // setLoggedIn and fetchResetKey go through the held mAccountManager. The
                        // session is marked before the key step runs.
                        mAccountManager.setLoggedIn(true);
                        // Without an encrypt key in the login response, it is requested separately
                        if(data.has("encrypt_key")){
                            String encryptKey = data.getString("encrypt_key");
                            userManager.setEncryptKey(encryptKey);
                            mCallback.onSelected(1);
                        }else{
                            // The new token and this same callback are handed on, and this handler
                            // reports nothing further.
                            mAccountManager.fetchResetKey(accessToken, mCallback);
                        }
                    }else{
                        mCallback.onSelectedWithName(11, response);
                    }
                }else {
                    mCallback.onSelectedWithName(11, response);
                }
            } catch (Exception e) {
                // e.toString() carries the exception class name as well as its message.
                mCallback.onSelectedWithName(11, e.toString());
            }
        }
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
