/*
 * Reacts to an effect chosen in the effects pager. It sets the board's current effect and effect
 * type, posts a SendEditTextRunnable 100 ms later, and persists the resulting type through
 * HighChatPreferences.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class EffectSelectListener implements EffectsViewPager.OnEffectSelectedListener {

    final BroadcastChatInputBoard board;

    public EffectSelectListener(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }

    @Override
    public void onEffectSelected(int pager, Effect effect, int page) {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onEffectSelected id:" + effect.getId() + ",desc:" + effect.getDescription());
        // Page 0 of pager 0 maps to the pager's default effect with type -1, and -1 is what gets
        // persisted. Any other choice stores the chosen effect, with its id as the type.
        if (page == 0 && pager == 0) {
            BroadcastChatInputBoard.setCurrentEffect(board, BroadcastChatInputBoard.getEffectsView(board).getEffectsViewPager().getDefaultEffect());
            BroadcastChatInputBoard.setEffectType(board, -1);
        } else {
            BroadcastChatInputBoard.setCurrentEffect(board, effect);
            BroadcastChatInputBoard.setEffectType(board, board.getCurrentEffect().getId());
        }
        board.postDelayed(new SendEditTextRunnable(this), 100l);

        HighChatPreferences.setEffectId(BroadcastChatInputBoard.getEffectType(board));
    }
}
