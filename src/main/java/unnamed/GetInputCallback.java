/*
 * When text is committed in the get-input view, this moves it into the input board's edit field.
 * The get-input view is unfocused and hidden first, and the board enters edit mode before the text
 * is set.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatGetInputView;

public class GetInputCallback implements BroadcastChatGetInputView.OnInputCommitListener {
    final BroadcastChatActivity host;

    public GetInputCallback(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void onCommit(String inputText) {
        BroadcastChatActivity.getGetInputView(this.host).clearFocus();
        BroadcastChatActivity.getGetInputView(this.host).setVisibility(View.GONE);
        BroadcastChatActivity.getInputBoard(this.host).enterEditMode();
        BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().setText(inputText);
        // This puts the cursor after the last character, so committing "hello" places it at index
        // 5.
        BroadcastChatActivity.getInputBoard(this.host).getInputBar().getEditContainer().setSelection(inputText.length());
    }
}
