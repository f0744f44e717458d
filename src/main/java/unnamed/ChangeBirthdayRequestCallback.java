/*
 * Handles the reply to a birthday update. On success it reads data.birthday from the JSON and
 * stores it in AccountManager. It also copies it into a newly built UserEntity passed to
 * updateUser, then posts the success runnable to the UI thread. On failure it posts the failure
 * runnable with the server's message.
 */
package unnamed;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeBirthdayRequestCallback implements JsonCallback {
    final ChangeBirthdayActivity activity;

    public ChangeBirthdayRequestCallback(final ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int code, final JSONObject jsonObject) {
        try {
            final String string = jsonObject.getJSONObject("data").getString("birthday");
            final AccountManager manager = AccountManager.getInstance();
            manager.setBirthday(string);
            final UserEntity entity = manager.buildUserEntity();
            entity.setBirthday(string);
            manager.updateUser(entity);
            this.activity.runOnUiThread(new ChangeBirthdaySuccessRunnable(this));
        }
        catch (JSONException ex) {
            // A missing data object or birthday field lands here. The error is only logged, and
            // neither runnable is posted.
            AppLogger.error(ChangeBirthdayActivity.getTag(), ex.toString());
        }
    }
    
    @Override
    public void onFailure(final int code, final String s) {
        this.activity.runOnUiThread(new ChangeBirthdayFailureRunnable(this, s));
    }
}
