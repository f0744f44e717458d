/*
 * Fills grid cells for a list of Emojicon items, reusing recycled cell views through a ViewHolder
 * stored as each view's tag. A delete item shows only the delete icon; every other item shows its
 * emoji text at 28 dp.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.emoji.model.EmojiconDel;
import com.selravik.wheetalk.R;

import java.util.List;

public class EmojiconAdapter extends ArrayAdapter<Emojicon> {
    private Context context = null;

    public EmojiconAdapter(Context context, List<Emojicon> emojicons) {
        super(context, R.layout.emojicon_item, emojicons);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated and given a holder; a recycled convertView already carries
        // its holder from an earlier call.
        if (convertView == null) {
            convertView = View.inflate(this.getContext(), R.layout.emojicon_item, null);
            EmojiconAdapter.ViewHolder holder = new EmojiconAdapter.ViewHolder();
            holder.emojiView = (EmojiconTextView)convertView.findViewById(R.id.emojicon_icon);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }

        Emojicon item = this.getItem(position);
        EmojiconAdapter.ViewHolder tag = (EmojiconAdapter.ViewHolder)convertView.getTag();
        // Both branches set visibility and text, because a recycled view may last have shown the
        // other kind of item.
        if (item instanceof EmojiconDel) {
            tag.deleteIcon.setVisibility(View.VISIBLE);
            tag.emojiView.setText("");
        } else {
            tag.deleteIcon.setVisibility(View.GONE);
            tag.emojiView.setEmojiconSize(DensityUtil.dip2px(this.getContext(), 28));
            tag.emojiView.setText(item.getEmoji());
        }

        return convertView;
    }

    static class ViewHolder {
        EmojiconTextView emojiView;
        ImageView deleteIcon;

        ViewHolder() {
        }
    }
}
