/*
 * Rearms a ParallelView for another play-through. It restores the remaining-line counter and the
 * text size to their maximum. In MORE_LINE mode it counts and queues the extra lines instead. It
 * then hides the view at once and starts the play runnable 30 ms later.
 */
package unnamed;

import com.selravik.effects.animate.widget.ParallelView;

public class ParallelLoopTask implements Runnable {

    final ParallelView parallelView;

    public ParallelLoopTask(ParallelView view) {
        parallelView = view;
    }

    @Override
    public void run() {
        ParallelView.setPlayLeft(parallelView, ParallelView.getLineCount(parallelView));
        ParallelView.setCurrentSize(parallelView, ParallelView.getMaxSize(parallelView));
        if (ParallelView.getLineMode(parallelView) == ParallelView.LineMode.MORE_LINE) {
            // MORE_LINE replaces the line count with the size of the extra-line list.
            ParallelView.setPlayLeft(parallelView, ParallelView.getMoreLines(parallelView).size());
            // addAll appends without clearing, so lines still pending from an earlier pass remain
            // ahead of these.
            ParallelView.getPendingLines(parallelView).addAll(ParallelView.getMoreLines(parallelView));
        }
        // Both runnables go to the same handler, so the immediate hide always runs before the play
        // runnable posted for 30 ms later.
        ParallelView.getMainHandler(parallelView).post(new ParallelViewHideRunnable(this));
        ParallelView.getMainHandler(parallelView).postDelayed(ParallelView.getPlayRunnable(parallelView), 30);
    }
}
