/*
 * Opens EmotionDetailActivity for one emotion row when the row is clicked. The emotion's id goes
 * in the emotion_id extra, and the activity is started from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

class EmotionShareItemClickListener implements View.OnClickListener {
    final EmotionShareAdapter adapter;
    final Emotion emotion;

    EmotionShareItemClickListener(EmotionShareAdapter adapter, Emotion emotion) {
        super();
        this.adapter = adapter;
        this.emotion = emotion;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("emotion_id", this.emotion.getId());
        intent.setClass(this.adapter.context, EmotionDetailActivity.class);
        this.adapter.context.startActivity(intent);
    }
}
