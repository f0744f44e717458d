package unnamed;

import com.selravik.effects.animate.widget.ParallelView;

public class ParallelRedrawTask implements Runnable {

    final ParallelView parallelView;

    public ParallelRedrawTask(ParallelView view) {
        parallelView = view;
    }

    @Override
    public void run() {
        // Advances the parallel animation by one frame. This does the same as ParallelUpdateTask.
        ParallelView.tick(parallelView);
    }
}
