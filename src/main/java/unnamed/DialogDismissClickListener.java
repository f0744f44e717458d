/*
 * Closes the given CommonDialog on click; the stored ChooseFriendToFarwardActivity is not touched
 * by the handler.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.base.activity.ChooseFriendToFarwardActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    public DialogDismissClickListener(ChooseFriendToFarwardActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final ChooseFriendToFarwardActivity activity;
    final CommonDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
