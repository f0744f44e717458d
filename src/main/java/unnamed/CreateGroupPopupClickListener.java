/*
 * Handles the create-group row of CreateGroupPopupWindow: it opens the contact picker for a new
 * group and then closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

class CreateGroupPopupClickListener implements View.OnClickListener {
    final CreateGroupPopupWindow popup;

    CreateGroupPopupClickListener(CreateGroupPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(popup.context, SelectContactsToCreateGroupActivity.class);
        // Marks this launch with create_group_from = 1; the popup is dismissed only after
        // startActivity has been called.
        intent.putExtra("create_group_from", 1);
        popup.context.startActivity(intent);
        popup.dismiss();
    }
}
