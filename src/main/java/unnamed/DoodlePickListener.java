/*
 * Records a color picked in the doodle picker and applies it to the board. The color index goes to
 * DoodlePrefs while the texture name, texture index and texture position are reset, so a color
 * pick replaces any texture choice.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodlePickerView;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;

public class DoodlePickListener implements DoodlePickerView.ColorPickedListener {

  final BroadcastChatDoodleInputView inputView;

  public DoodlePickListener(BroadcastChatDoodleInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public void onColorPicked(int textureIndex, int idx) {
    DoodlePrefs.setPaintColorIndex(idx);
    DoodlePrefs.setPaintTexture("");
    DoodlePrefs.setPaintTextureIndex(-1);
    DoodlePrefs.setTexturePosition(-1);
    // Assumes the board exists, unlike the null check in BroadcastDoodleUndoClickListener.
    BroadcastChatDoodleInputView.getBoardOf(inputView).selectDoodleColor(textureIndex, idx);
  }
}
