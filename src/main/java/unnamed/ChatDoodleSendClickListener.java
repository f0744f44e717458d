package unnamed;

import android.view.View;

/**
 * Clicking listener for send button on doodle page.
 */
class ChatDoodleSendClickListener implements View.OnClickListener {
    final ChatDoodleFragment doodleFragment;

    ChatDoodleSendClickListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Sending is left entirely to the action listener, which must already be set.
        doodleFragment.actionListener.onSend();
    }
}
