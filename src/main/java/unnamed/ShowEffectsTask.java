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
        // The bar and display are switched to effects before the pager is synced and the preview
        // is sent.
        BroadcastChatInputBoard.showDisplay(callback.board);
        BroadcastChatInputBoard.getInputBarOf(callback.board).setState(BroadcastChatInputBar.BarState.EFFECTS);
        BroadcastChatInputBoard.getInputDisplayOf(callback.board).setState(BroadcastChatInputDisplay.DisplayState.EFFECT);
        BroadcastChatInputBoard.getInputDisplayOf(callback.board).setVisibility(View.VISIBLE);
        BroadcastChatInputBoard.getInputDisplayOf(callback.board).getHolderView().scrollToPage(0);
        BroadcastChatInputBoard.getInputDisplayOf(callback.board).getHolderView().scrollToPage(0);
        BroadcastChatInputBoard.hideDisplayPanel(callback.board);

        // Reselects the stored effect type in the pager, where -1 stands for the default effect.
        BroadcastChatInputBoard.getEffectsView(callback.board).getEffectsViewPager().setItemSelectedByEffectId(BroadcastChatInputBoard.getEffectType(callback.board));
        // The preview uses the current effect with the edit text, line breaks removed.
        BroadcastChatInputBoard.sendEffectWithText(callback.board, BroadcastChatInputBoard.getCurrentEffectOf(callback.board), StringUtils.removeLineBreaks(BroadcastChatInputBoard.getInputBarOf(callback.board).getEditContainer().getText().toString()));
    }
}
