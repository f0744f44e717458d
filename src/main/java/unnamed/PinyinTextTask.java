/*
 * Defers saving a PinyinView snapshot under the given text by posting a DrawingCacheSaver to the
 * view's message queue, so it runs on a later pass of the UI thread.
 */
package unnamed;

import com.selravik.effects.animate.widget.PinyinView;

public class PinyinTextTask implements Runnable {
    final PinyinView pinyinView;
    final String text;

    public PinyinTextTask(PinyinView view, String text) {
        pinyinView = view;
        this.text = text;
    }

    @Override
    public void run() {
        pinyinView.post(new DrawingCacheSaver(pinyinView, text));
    }
}
