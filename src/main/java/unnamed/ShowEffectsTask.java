/*
 * Second half of InputBarCallback.onRandomClicked, run 100 ms after the keyboard is hidden. It
 * opens the effects panel, sets the bar to EFFECTS and the display to EFFECT, and shows the
 * display and its holder. It then sends the current text with the current effect.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputDisplay;

class ShowEffectsTask implements Runnable {

    final InputBarCallback callback;

    ShowEffectsTask(InputBarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BroadcastChatInputBoard.showEffectsPanel(callback.board);
        callback.board.getInputBar().setState(BroadcastChatInputBar.BarState.EFFECTS);
        callback.board.getInputDisplay().setState(BroadcastChatInputDisplay.DisplayState.EFFECT);
        callback.board.getInputDisplay().setVisibility(View.VISIBLE);
        callback.board.getInputDisplay().getHolderView().setHolderVisibility(View.VISIBLE);
        callback.board.getInputDisplay().getHolderView().setHolderVisibility(View.VISIBLE);
        // ensureEffect runs before the pager selection and the send, because both read the board's
        // effect type and current effect.
        BroadcastChatInputBoard.ensureEffect(callback.board);

        // Highlights the stored effect type in the pager; -1 is the type EffectSelectListener
        // stores for the default effect.
        BroadcastChatInputBoard.getEffectsView(callback.board).getEffectsViewPager().setItemSelectedByEffectId(BroadcastChatInputBoard.getEffectType(callback.board));
        // Line breaks are removed from the text before sendEffect, as in the text branch of
        // onSendClicked.
        BroadcastChatInputBoard.sendEffect(callback.board, callback.board.getCurrentEffect(), StringUtils.removeLineBreaks(callback.board.getInputBar().getEditContainer().getText().toString()));
    }
}
