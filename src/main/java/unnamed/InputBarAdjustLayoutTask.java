/*
 * Calls adjustButtonLayout on the given input bar when run, so that relayout can be posted rather
 * than done inline.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;

public class InputBarAdjustLayoutTask implements Runnable {

    final BroadcastChatInputBar inputBar;

    public InputBarAdjustLayoutTask(BroadcastChatInputBar bar) {
        this.inputBar = bar;
    }

    @Override
    public void run() {
        this.inputBar.adjustButtonLayout();
    }
}
