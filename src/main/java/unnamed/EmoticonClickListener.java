/*
 * Opens the emoticon preview screen when a received emoticon is tapped. It passes the emoticon's
 * ids, image URL, type and size, parsed from the holder's current JSON content.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;

class EmoticonClickListener implements View.OnClickListener {
	final RecvEmoticonViewHolder holder;

	EmoticonClickListener(RecvEmoticonViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(holder.context, EmoticonPreviewActivity.class);

		EmoticonMessage em = CharacterListUtil.fromJson(holder.content);
		// If the content doesn't parse, the preview activity still starts, but with no extras.
		if (em != null) {
			String groupId = em.getEmoticonGroupId();
			intent.putExtra("emotion_id", em.getEmoticonItemId());
			intent.putExtra("emotion_group_id", groupId);
			intent.putExtra("emotion_url", em.getImgUrl());
			intent.putExtra("emotion_type", em.getType());
			intent.putExtra("emotion_width", em.getWidth());
			intent.putExtra("emotion_height", em.getHeight());
		}
		holder.context.startActivity(intent);
	}
}
