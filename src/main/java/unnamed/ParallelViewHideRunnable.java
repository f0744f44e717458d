/*
 * Hides the ParallelView of its ParallelLoopTask by applying INVISIBLE through the view's
 * applyVisibility.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.animate.widget.ParallelView;

class ParallelViewHideRunnable implements Runnable {
    final ParallelLoopTask parentTask;

    ParallelViewHideRunnable(ParallelLoopTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        ParallelView.applyVisibility(parentTask.parallelView, View.INVISIBLE);
    }
}
