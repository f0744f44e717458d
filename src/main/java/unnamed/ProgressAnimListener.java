package unnamed;

import android.animation.ValueAnimator;

import com.selravik.wheetalk.widget.AnimDownloadProgressButton;

public class ProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final AnimDownloadProgressButton button;

    public ProgressAnimListener(AnimDownloadProgressButton animDownloadProgressButton) {
        button = animDownloadProgressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float) animation.getAnimatedValue();
        // Interpolates linearly from the start to the target progress. With 20 and 80 and percent 0.5, the value is 50.
        float diff = button.getToProgress() - button.getFromProgress();
        button.setProgress(percent * diff + button.getFromProgress());
        button.invalidate(); //重新绘制
    }
}
