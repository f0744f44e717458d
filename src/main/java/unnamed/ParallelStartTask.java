package unnamed;

import com.selravik.effects.animate.widget.ParallelView;

public class ParallelStartTask implements Runnable {
    final ParallelView parallelView;

    public ParallelStartTask(ParallelView view) {
        parallelView = view;
    }

    @Override // Runnable
    public void run() {
        // Advances the parallel animation by one frame. This does the same as ParallelPlayTask.
        ParallelView.tick(parallelView);
    }
}
