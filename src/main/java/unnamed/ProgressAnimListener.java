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
        // Interpolates linearly from e to d. With e 20, d 80 and percent 0.5, the value is 50.
        float diff = AnimDownloadProgressButton.d(button) - AnimDownloadProgressButton.e(button);
        AnimDownloadProgressButton.c(button, percent * diff + AnimDownloadProgressButton.e(button));
        button.invalidate(); //重新绘制
    }
}
