package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupLuckyColorActivity;

/**
 * Closes the color screen without saving.
 */
public class CloseClickListener implements View.OnClickListener {
    final ChangeGroupLuckyColorActivity activity;

    public CloseClickListener(ChangeGroupLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
