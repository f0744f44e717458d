/*
 * Applies visualizer on/off requests posted by AudioPlayManager, on the handler's thread: what 1
 * enables and what 2 disables the manager's visualizer. Each case checks for null because release
 * may drop the visualizer; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class VisualizerHandler extends Handler {


    final AudioPlayManager manager;

    VisualizerHandler(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.manager.visualizer != null) {
                    this.manager.visualizer.setEnabled(true);
                    AppLogger.debug(AudioPlayManager.TAG, "enable visualizer");
                }
                break;
            case 2:
                if (this.manager.visualizer != null) {
                    this.manager.visualizer.setEnabled(false);
                    AppLogger.debug(AudioPlayManager.TAG, "disable visualizer");
                }
                break;
        }
    }
}
