package unnamed;

import com.selravik.effects.animate.widget.ParallelView;

public class ParallelPlayTask implements Runnable {

    final ParallelView parallelView;

    public ParallelPlayTask(ParallelView view) {
        parallelView = view;
    }

    @Override
    public void run() {
        // Advances the parallel animation by one frame. This does the same as ParallelStartTask.
        ParallelView.tick(parallelView);
    }
}
