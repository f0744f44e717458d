/*
 * Serves as the back button of the emoticon preview screen; it just finishes the activity,
 * returning to the screen that started it.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;

public class PreviewBackClickListener implements View.OnClickListener {
    final EmoticonPreviewActivity activity;

    public PreviewBackClickListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
