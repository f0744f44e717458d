/*
 * A MessageCallback for an AnimatorHolderView that ignores every message it receives.
 */
package unnamed;

import android.os.Message;

import com.selravik.effects.animate.widget.AnimatorHolderView;

public class HolderNoopCallback implements MessageCallback {

    final AnimatorHolderView holderView;

    public HolderNoopCallback(AnimatorHolderView view) {
        holderView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Does not do anything here
    }
}
