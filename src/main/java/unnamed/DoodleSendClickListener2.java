package unnamed;

import android.view.View;

/**
 * Clicking listener for send button on doodle page.
 */
class DoodleSendClickListener2 implements View.OnClickListener {
    final DoodleFragment2 doodleFragment;

    DoodleSendClickListener2(DoodleFragment2 fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sending is left entirely to the action listener, which must already be set.
        doodleFragment.actionListener.onSend();
    }
}
