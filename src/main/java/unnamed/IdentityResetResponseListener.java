/*
 * Volley success callback for picking a listed identity. It keeps the chosen IdentityEntity, casts
 * the reply to String and passes both to IdentityResetRunnable on the UI thread; a non-String
 * reply fails the cast.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;

public class IdentityResetResponseListener implements Response.Listener {
    final AnonymityIdentityActivity activity;
    final IdentityEntity entity;

    public IdentityResetResponseListener(AnonymityIdentityActivity activity, IdentityEntity identityEntity) {
        this.activity = activity;
        this.entity = identityEntity;
    }

    @Override
    public void onResponse(Object response) {
        handleResetResponse((String) response);
    }

    public void handleResetResponse(String str) {
        activity.runOnUiThread(new IdentityResetRunnable(this, str));
    }
}
