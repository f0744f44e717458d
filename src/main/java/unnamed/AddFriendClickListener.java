/*
 * Handles the add-friend button of the dialog. It marks the dialog as invited, closes it, and
 * sends one batch invitation for every name selected in the avatar grid. When the network is down
 * it shows a failure message instead.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.Set;

class AddFriendClickListener extends ThrottledClickListener {
    final CpAddFriendDialog dialog;

    AddFriendClickListener(CpAddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        AnalyticsReporter.reportRegisterBounced();
        // Set before dismiss so the dismiss listener sees the flag and does not report a skip.
        dialog.invited = true;
        dialog.dismiss();
        Set<String> names = dialog.adapter.getSelectedNames();
        // With no names selected the dialog just closes, and nothing is sent or shown.
        if (names != null && names.size() != 0) {
            if (!NetworkUtil.isNetworkAvailable(dialog.context)) {
                DialogHelper helper = new DialogHelper(dialog.context);
                helper.setCancelButtonVisible(false);
                helper.setMessage(R.string.cp_add_cp_friend_fail);
                helper.show();
            } else {
                ArrayList<String> numbers = new ArrayList<>(names);
                AccountManager manager = AccountManager.getInstance();
                String myNumber = manager.getAccessToken();
                // The reason is the localized text followed directly by the current user's
                // nickname.
                String reason = dialog.context.getResources().getString(R.string.cp_add_cp_friend_reason) + manager.getNickname();
                IMContactManager.instance().inviteMultiFriend(myNumber, numbers, reason,
                        "cp_1");
            }
        }
    }
}
