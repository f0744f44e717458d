/*
 * Handles the token check reply. On errcode 0 it copies id, names, avatar, gender, phone, phone
 * flag and lucky colour from data into the AccountManager singleton and reports 1 through
 * onSelected. Otherwise it reports 11 with the raw reply or the exception text.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONObject;

class QuickLoginResponseHandler implements Response.Listener<String> {

    QuickLoginResponseHandler(AccountManager userManager, SelectionCallback callback) {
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
                    final JSONObject data = responseJson.getJSONObject("data");
                    // A missing key among these throws before any setter runs.
                    long userId = data.getLong("id");
                    String username = data.getString("username");
                    String nickName = data.getString("nickname");
                    String avatar = data.getString("avatar");
                    String gender = data.getString("gender");
                    String phone = data.getString("phone");
                    String phoneFlag = data.getString("phone_flag");
                    int luckyColor = data.getInt("lucky_color");
                    // The analytics label is sent before storing, the same order as the full login
                    // handler.
                    AnalyticsUtil.onEventLabel(Long.toString(userId));
                    AccountManager userManager = AccountManager.getInstance();
                    userManager.setUserId(userId);
                    userManager.setNickname(nickName);
                    userManager.setUsername(username);
                    userManager.setAvatarUrl(avatar);
                    userManager.setGender(AccountManager.parseGender(gender));
                    userManager.setPhone(phone);
                    userManager.setPhoneFlag(phoneFlag);
                    userManager.setLuckyColor(ThemeColor.fromId(luckyColor));
                    // Unlike login, this path neither stores a token nor calls setLoggedIn.
                    mCallback.onSelected(1);
                }else {
                    mCallback.onSelectedWithName(11, response);
                }
            } catch (Exception e) {
                mCallback.onSelectedWithName(11, e.toString());
                e.printStackTrace();
            }
        }
    }

    final AccountManager mAccountManager;
    final SelectionCallback mCallback;
}
