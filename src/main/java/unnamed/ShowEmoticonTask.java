/*
 * Runs 200 ms after InputBarCallback.onEmojiClicked hides the keyboard; shows the emoticon input
 * container and sets the bar to EMOTICON, which onSendClicked treats as a text state.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class ShowEmoticonTask implements Runnable {

    final InputBarCallback callback;

    ShowEmoticonTask(InputBarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BroadcastChatInputBoard.showEmoInputContainer(callback.board);
        callback.board.getInputBar().setState(BroadcastChatInputBar.BarState.EMOTICON);
    }
}
