/*
 * Settings button of the match error dialog. It dismisses the dialog, then starts
 * AnonymitySettingActivity for a result, which returns to the activity's onActivityResult under
 * request code 2457.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class SettingsClickListener implements View.OnClickListener {
    final MatchErrorDialogRunnable outer;
    final CommonDialog dialog;

    SettingsClickListener(MatchErrorDialogRunnable matchErrorDialogRunnable, CommonDialog commonDialog) {
        this.outer = matchErrorDialogRunnable;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(outer.activity, AnonymitySettingActivity.class);
        outer.activity.startActivityForResult(intent, 2457);
    }
}
