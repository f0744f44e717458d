/*
 * Loading dialog with a round progress wheel and a percentage text. The constructor sets the
 * layout before looking up both views. setProgress and setLoadingText skip their update when their
 * view was not found.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundWheelProgress;

public class WheelProgressLoadingDialog extends Dialog {

    private RoundWheelProgress wheelProgress;
    private TextView percentView;

    public WheelProgressLoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.progress_dialog_wheel_loading);
        wheelProgress = (RoundWheelProgress) findViewById(R.id.round_wheel_progress);
        percentView = (TextView) findViewById(R.id.loading_percent);
        // The back key and outside touches cannot close the dialog; only dismiss() does.
        setCancelable(false);
    }

    public void setProgress(int progress) {
        if (wheelProgress != null) {
            wheelProgress.setProgress(progress);
        }
    }

    public void setLoadingText(String text) {
        if (percentView != null) {
            percentView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        // The wheel is stopped after the dialog closes, on every dismiss.
        super.dismiss();
        wheelProgress.stop();
    }
}
