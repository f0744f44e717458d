package unnamed;

import com.selravik.effects.animate.widget.ParallelView;

public class ParallelUpdateTask implements Runnable {
    final ParallelView parallelView;

    public ParallelUpdateTask(ParallelView view) {
        parallelView = view;
    }

    @Override // Runnable
    public void run() {
        // Advances the parallel animation by one frame. This does the same as ParallelRedrawTask.
        ParallelView.tick(parallelView);
    }
}
