/*
 * Opens the emoticon preview activity on tap. It parses the holder's content as an emoticon
 * message and passes its ids, URL, type and size as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;

/**
 * Preview click listener - opens emoticon preview activity.
 */
class PreviewClickListener implements View.OnClickListener {
    
    final EmoticonMessageViewHolder holder;
    
    PreviewClickListener(EmoticonMessageViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.context, EmoticonPreviewActivity.class);
        
        // When parsing yields null, the activity is still started, just without any extras.
        EmoticonMessage emoticonMsg = CharacterListUtil.fromJson(holder.content);
        if (emoticonMsg != null) {
            String groupId = emoticonMsg.getEmoticonGroupId();
            // The extra keys here must match the ones EmoticonPreviewActivity reads.
            intent.putExtra("emotion_id", emoticonMsg.getEmoticonItemId());
            intent.putExtra("emotion_group_id", groupId);
            intent.putExtra("emotion_url", emoticonMsg.getImgUrl());
            intent.putExtra("emotion_type", emoticonMsg.getType());
            intent.putExtra("emotion_width", emoticonMsg.getWidth());
            intent.putExtra("emotion_height", emoticonMsg.getHeight());
        }
        // Starts the activity from the holder's context.
        holder.context.startActivity(intent);
    }
}
