package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

/**
 * Opens the identity screen from the launch page; the result comes back under request code 2456.
 */
public class IdentityEditClickListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public IdentityEditClickListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AnonymityIdentityActivity.class), 2456);
    }
}
