package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * Re-evaluates the Save button whenever the name input changes.
 */
public class GroupNameChangeCallback implements OnInputChangeCallback {
    final ChangeGroupNameActivity activity;

    public GroupNameChangeCallback(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        String name = ChangeGroupNameActivity.getNameEditText(this.activity).getText().toString().trim();
        // Save is enabled only if the stored name is non-null, the trimmed input is non-empty, and
        // it differs from the stored name. For example, "  Team " against "Team" leaves it
        // disabled.
        if (ChangeGroupNameActivity.getGroupName(this.activity) != null && !"".equals(name) && !ChangeGroupNameActivity.getGroupName(this.activity).equals(name)) {
            ChangeGroupNameActivity.setSaveEnabled(this.activity, true);
        } else {
            ChangeGroupNameActivity.setSaveEnabled(this.activity, false);
        }

    }
}
