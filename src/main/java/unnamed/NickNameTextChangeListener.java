package unnamed;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;

/**
 * Save is offered only for a non-blank nickname that differs from the current one.
 */
public class NickNameTextChangeListener implements OnInputChangeCallback {
    final ChangeNickNameActivity activity;

    public NickNameTextChangeListener(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        String text = ChangeNickNameActivity.getNameEditText(activity).getText().toString().trim();
        ChangeNickNameActivity.updateSaveButton(activity, !text.isEmpty()
                && !text.equals(ChangeNickNameActivity.getOriginalNickname(activity)));
    }
}
