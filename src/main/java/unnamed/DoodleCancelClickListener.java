package unnamed;

import android.view.View;

/**
 * Clicking listener for cancel button on doodle page.
 */
class DoodleCancelClickListener implements View.OnClickListener {
    final ChatDoodleFragment doodleFragment;

    DoodleCancelClickListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Cancel handling is left entirely to the action listener, which must already be set.
        doodleFragment.actionListener.onCancel();
    }
}
