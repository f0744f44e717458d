/*
 * Builds and shows the match error dialog without a title. Its settings button opens
 * AnonymitySettingActivity through SettingsClickListener, and its cancel button only dismisses. It
 * creates a dialog, so it has to run on the UI thread.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

public class MatchErrorDialogRunnable implements Runnable {
    final AnonymityActivity activity;

    public MatchErrorDialogRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonDialog commonDialog = new CommonDialog(activity, R.style.common_dialog);
        // 8 is View.GONE, which hides the title.
        commonDialog.setTitleVisibility(8);
        commonDialog.setMessageTextRes(R.string.anonymity_launch_match_error_tips);
        commonDialog.setOkTextRes(R.string.anonymity_launch_settings_btn);
        commonDialog.setOkListener(new SettingsClickListener(this, commonDialog));
        commonDialog.setCancelListener(new DismissClickListener(this, commonDialog));
        commonDialog.show();
    }
}
