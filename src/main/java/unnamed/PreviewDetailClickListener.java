/*
 * Opens the emoticon detail screen for the group shown in the preview activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;
import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

public class PreviewDetailClickListener implements View.OnClickListener {
    final EmoticonPreviewActivity activity;

    public PreviewDetailClickListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The detail screen receives the preview's group id under the key emotion_id.
        intent.putExtra("emotion_id", Long.valueOf(EmoticonPreviewActivity.getGroupId(activity)));
        intent.setClass(activity, EmotionDetailActivity.class);
        activity.startActivity(intent);
    }
}
