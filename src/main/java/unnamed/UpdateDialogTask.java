/*
 * Main-thread step after an update reply or parse failure. It closes the loading dialog, then
 * either shows the update dialog and marks an update pending, or clears that mark and may toast
 * that the app is current. A forced upgrade gets one upgrade button plus a listener that swallows
 * every key. An optional one gets "update now" and "next time" buttons.
 */
package unnamed;

import android.util.Log;
import android.view.Gravity;

import com.selravik.wheetalk.R;

class UpdateDialogTask implements Runnable {

    final UpdateInfoListener owner;

    UpdateDialogTask(UpdateInfoListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        if (owner.owner.loadingDialog != null && owner.owner.loadingDialog.isShowing()) {
            owner.owner.loadingDialog.dismiss();
        }

        boolean updateNextTime = HighChatPreferences.getWheetalkUpdateNextTime();
        // The "next time" preference hides the dialog only when showDialogOnNewVersion is true.
        // For example, with needUpdate 1 and the preference set, a manual check still shows the
        // dialog, but a silent check takes the else branch and clears the pending mark.
        if (owner.owner.needUpdate == 1 && (!updateNextTime && owner.showDialogOnNewVersion || !owner.showDialogOnNewVersion)) {
            // 设置是否需要更新安装包
            HighChatPreferences.setWheetalkNeedUpdatePackage(true);
            CommonDialog updateDialog = new CommonDialog(
                    owner.owner.context,
                    R.style.common_dialog);
            updateDialog.setTitleText(owner.owner.caption);
            updateDialog.setMessageGravity(Gravity.LEFT);
            // Caps the message height so long release notes scroll inside the dialog instead of
            // stretching it.
            int hight = (int) owner.owner.context.getResources().getDimension(R.dimen.update_apk_dialog_content_length);
            updateDialog.setMessageMaxHeight(hight);
            updateDialog.setMessageText(owner.owner.description);
            updateDialog.enableMessageScroll();

            if (owner.owner.mustUpgrade == 1) {
                // Only the cancel button gets text and a listener here, carrying the upgrade label
                // and action.
                updateDialog.applyRoundedButtons();
                updateDialog.setCancelText(owner.owner.context
                        .getString(R.string.update_ok));
                updateDialog.setCancelListener(new UpdateConfirmClick(this));
                updateDialog.setOnKeyListener(new BlockKeyListener(this));
            } else {
                updateDialog.setOkText(owner.owner.context
                        .getString(R.string.update_ok));
                updateDialog.setOkListener(new UpdateNowClick(this, updateDialog));
                updateDialog.setCancelText(owner.owner.context
                        .getString(R.string.next_time));
                updateDialog.setCancelListener(new UpdateLaterClick(this, updateDialog));
            }
            // Showing can fail, for example when the activity behind the context has finished. The
            // exception is logged and no dialog appears.
            try{
                updateDialog.show();
            }catch (Exception e){
                AppLogger.error(UpdateChecker.TAG, Log.getStackTraceString(e));
            }
        } else {
            HighChatPreferences.setWheetalkNeedUpdatePackage(false);

            if (owner.toastIfLatest) {
                ToastUtils.showGrayToast(owner.owner.context,
                        owner.owner.context
                                .getString(R.string.update_already_newest_version));
            }
        }
    }
}
