/*
 * Handles the server's reply to account creation from the add-user-name screen. On success it
 * copies the access token, its expiry and the user's profile fields into the AccountManager
 * singleton and sends the activity's follow-up request. It then moves any picked avatar file into
 * the head directory, clears cached tokens, switches the UI to the landing dialog and asks for the
 * reset key. UI work is posted with runOnUiThread through AccountLandingRunnable,
 * AccountCreateFailRunnable and RegisterErrorRunnable. The AccountManager writes run on whichever
 * thread delivers the callback.
 */
package unnamed;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

import java.io.File;

import org.json.JSONObject;

public class AccountRegisterCallback implements JsonCallback {
    final AddUserNameActivity activity;

    public AccountRegisterCallback(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onSuccess(int code, JSONObject response) {
        // A null response is ignored: no dialog is dismissed and no error is shown.
        if (response != null) {
            try {
                JSONObject data = response.getJSONObject("data");
                String accessToken = data.getString("access_token");
                long expiresAt = data.getLong("expires_at");
                final AccountManager accountManager = AccountManager.getInstance();
                accountManager.setAccessToken(accessToken);
                accountManager.setTokenExpiresAt(expiresAt);
                JSONObject user = data.getJSONObject("user");
                if (null != user) {
                    accountManager.setUsername(user.getString("username"));
                    long userId = user.getLong("id");
                    AnalyticsUtil.onEventLabel(Long.toString(userId));
                    accountManager.setUserId(userId);
                    accountManager.setNickname(user.getString("nickname"));
                    accountManager.setAvatarUrl(user.getString("avatar"));
                    accountManager.setGender(UserEntity.Gender.getByString(user.getString("gender")).getValue());
                    accountManager.setPhone(user.getString("phone"));
                    accountManager.setPhoneFlag(user.getString("phone_flag"));
                    accountManager.setLuckyColor(ThemeColor.fromId(user.getInt("lucky_color")));
                    accountManager.setBirthday(user.getString("birthday"));

                    // Stored as true only when the activity's flag equals 1; any other value, such
                    // as 0, stores false.
                    accountManager.setFindMobileContact(
                            AddUserNameActivity.getFindMobileContact(activity) == 1);
                    AddUserNameActivity.sendRequest(activity);
                }
                // The copy is named after the user name set above, where the account screens look
                // for the local avatar.
                if (AddUserNameActivity.getAvatarFile(activity).exists()) {
                    FileUtils.ensureDirectoryExists(PathConstants.HEAD_DIR);
                    File imageFile = new File(PathConstants.HEAD_DIR +
                            accountManager.getUsername());
                    FileUtils.copyFileContent(AddUserNameActivity.getAvatarFile(activity),
                            imageFile);
                    AddUserNameActivity.getAvatarFile(activity).delete();
                }
                accountManager.clearCachedTokens();
                activity.runOnUiThread(new AccountLandingRunnable(this));
                accountManager.fetchResetKey(accessToken, AddUserNameActivity.getCallback(activity));
            } catch (Exception e) {
                // Any exception in the steps above ends up here. Values already written to
                // AccountManager before the failing step stay set.
                activity.runOnUiThread(new AccountCreateFailRunnable(this));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int code, String response) {
        activity.runOnUiThread(new RegisterErrorRunnable(this, response));
    }
}
