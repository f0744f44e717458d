/*
 * Handles the reply to an avatar upload. On success it reads the new avatar URL from the
 * response's data object and stores it on the account and on the saved user entity. It then writes
 * the bitmap to the local avatar file and posts the header refresh to the UI thread. On failure it
 * posts an UploadFailTask that carries the server's reason.
 */
package unnamed;

import android.graphics.Bitmap;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadCallback implements JsonCallback {

    final MyAccountActivity activity;
    final Bitmap bitmap;

    public AvatarUploadCallback(MyAccountActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(int errorCode, JSONObject object) {
        AccountManager manager = AccountManager.getInstance();
        final String avatarPath = PathConstants.HEAD_DIR + manager.getUsername();
        String avatarUrl = null;

        // If "data" or "avatar" is missing, the error is only logged and avatarUrl stays null, and
        // that null is then stored as the account and user avatar.
        try {
            avatarUrl = object.getJSONObject("data").getString("avatar");
        } catch (JSONException e) {
            AppLogger.error(MyAccountActivity.getLogTag(), e.toString());
        }

        manager.setAvatarUrl(avatarUrl);
        UserEntity user = manager.buildUserEntity();
        user.setAvatar(avatarUrl);
        manager.updateUser(user);

        // The file path is HEAD_DIR plus the user name, the copy the account screens show, so each
        // account's cached avatar is overwritten in place.
        BitmapUtils.saveBitmap(avatarPath, bitmap, Bitmap.CompressFormat.PNG);

        activity.runOnUiThread(new MyAccountAvatarUpdateTask(this));
    }

    @Override
    public void onFailure(int errorCode, String reason) {
        activity.runOnUiThread(new UploadFailTask(this, reason));
    }
}
