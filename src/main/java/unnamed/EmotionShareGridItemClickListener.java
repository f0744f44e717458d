/*
 * Click handler for one set's grid page that ignores which cell was tapped and opens
 * EmotionDetailActivity with the set's emotion id as the "emotion_id" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

class EmotionShareGridItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final int position;
    final EmoticonPagerAdapter adapter;

    EmotionShareGridItemClickListener(EmoticonPagerAdapter adapter, int i) {
        this.adapter = adapter;
        position = i;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int index, long id) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, EmotionDetailActivity.class);
        // The set is looked up in the adapter's current list at click time, so after
        // setEmotionDetails the index applies to the new list. The id is boxed into a Long extra.
        intent.putExtra("emotion_id", Long.valueOf(adapter.emotionDetails.get(position).getEmotion().getId()));
        adapter.context.startActivity(intent);
    }
}
