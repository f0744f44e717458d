/*
 * Default cancel handler for CommonDialog, which only dismisses the dialog.
 */
package unnamed;

import android.view.View;

class CommonCancelClick implements View.OnClickListener {
    final CommonDialog owner;

    CommonCancelClick(CommonDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
