/*
 * Consumes every touch on the view it is attached to by returning true. Events stop here, and that
 * view's own onTouchEvent never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;

public class DoodleTouchBlocker implements View.OnTouchListener {

  final BroadcastChatDoodleInputView inputView;

  public DoodleTouchBlocker(BroadcastChatDoodleInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
