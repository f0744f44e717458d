/*
 * Confirm handler that closes the identity screen with RESULT_OK. It returns the chosen name under
 * "tag_name" and identity_changed=true for the caller's onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityChangedCallback implements DialogHelper.ConfirmCallback {
    final AnonymityIdentityActivity activity;
    final String identityName;

    public IdentityChangedCallback(AnonymityIdentityActivity activity, String str) {
        this.activity = activity;
        this.identityName = str;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        intent.putExtra("tag_name", this.identityName);
        intent.putExtra("identity_changed", true);
        // The result has to be set before finish(), or the caller would not receive this intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
