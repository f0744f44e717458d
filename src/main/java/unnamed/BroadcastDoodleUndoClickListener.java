/*
 * Handles a click on the doodle input view's control. It ends the board's current drawing, builds
 * a message from the board, and disables the input view's controls when the message holds no
 * doodles. When the input view has no board, nothing happens.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;

import java.util.List;

public class BroadcastDoodleUndoClickListener implements View.OnClickListener {

  final BroadcastChatDoodleInputView inputView;

  public BroadcastDoodleUndoClickListener(BroadcastChatDoodleInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public void onClick(View v) {
    if (BroadcastChatDoodleInputView.getBoardOf(inputView) != null) {
      BroadcastChatDoodleInputView.getBoardOf(inputView).finishDrawing();
      DoodleMessage doodleMessage = BroadcastChatDoodleInputView.getBoardOf(inputView).buildMessage(false);
      // A null message leaves the controls as they are; only a non-null message whose doodle list
      // is null or empty disables them.
      if (doodleMessage != null) {
        List doodles = doodleMessage.getDoodles();
        if (doodles == null || doodles.size() == 0) {
          inputView.setControlsEnabled(false);
        }
      }
    }
  }
}
