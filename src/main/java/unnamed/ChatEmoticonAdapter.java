/*
 * Builds the cells of the chat emoticon picker from the inherited data list, one ImageView per
 * item. Emoji items show a bundled drawable, and every other item shows a thumbnail loaded through
 * Universal Image Loader. Cells are reused through a ViewHolder kept in the view's tag. The
 * thumbnail source is the item's own local thumbnail path first, then a local path found in
 * EmoticonManager's loaded groups, then the remote thumbnail URL. ChatEmoticonImageLoadListener
 * swaps the placeholder and border while an image loads.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

public class ChatEmoticonAdapter extends EmoticonAdapter {
    /**
     * Cell side of 45dp, converted to pixels once per adapter with the application context.
     */
    private int emojiSize = DensityUtil.dip2px(ApplicationContext.getInstance(), 45.0F);
    /**
     * 15dp padding on each side of a 45dp cell leaves a 15dp area in the middle, and the CENTER
     * scale type draws the icon there without scaling it.
     */
    private int emojiPadding = DensityUtil.dip2px(ApplicationContext.getInstance(), 15.0F);

    @Override
    public Object getItem(int position) {
        // getView reads items straight from getDataList, so this gives null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Stored as the cell's tag so a recycled view hands back its ImageView without another lookup.
     */
    class ViewHolder {
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogger.debug("ChatInputEmoAdapter", "getView " + position);
        EmotionItem item = (EmotionItem) getDataList().get(position);
        Context ctx = getContext();
        // This holder is thrown away and replaced by the tagged one when a view is reused.
        ViewHolder viewHolder = new ViewHolder();

        if ("emoji".equals(item.getType())) {
            // A view without a tag is rebuilt instead of reused, so only views built here, which
            // always get a holder tag, are recycled.
            if (convertView == null || convertView.getTag() == null) {
                ImageView imageView = new ImageView(ctx);
                convertView = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(emojiSize, emojiSize);
                imageView.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
                imageView.setLayoutParams(localLayoutParams);
                viewHolder.imageView = imageView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Emojicon emotion = (Emojicon) item;
            // An icon of -1 marks the delete key. For any other value the drawable is found by the
            // emoji code through TextEffectHelper, not by getIcon.
            if (emotion.getIcon() != -1) {
                viewHolder.imageView.setImageResource(TextEffectHelper.getEmojiResId((emotion.getCode())));
            } else {
                viewHolder.imageView.setImageResource(R.drawable.emoji_delete);
            }
        } else {
            if (convertView == null || convertView.getTag() == null) {
                ImageView imageView = new ImageView(getContext());
                convertView = imageView;
                viewHolder.imageView = imageView;
                int margin = (int) getContext().getResources().getDimension(R.dimen.emoticon_left_padding);
                // Four equal square cells plus five margins fill the screen width, for example
                // width 1080 and margin 20 give (1080 - 100) / 4 = 245 px.
                int size = (DensityUtil.getScreenWidth(ApplicationContext.getInstance()) - 5 * margin) / 4;
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(size, size);
                viewHolder.imageView.setLayoutParams(localLayoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String imageUrl;
            // Local files come before the network: the item's own thumbnail path, then the copy
            // held by EmoticonManager's loaded lists, and only then the remote URL. Local paths
            // are wrapped in the file scheme so the loader reads them from disk.
            if (item.getLocalThumbUrl() == null) {
                String thumbUrl = EmoticonManager.getInstance().findLocalThumbUrl(item);
                if (thumbUrl == null) {
                    imageUrl = item.getThumbUrl();
                } else
                    imageUrl = ImageDownloader.Scheme.FILE.wrap(thumbUrl);
            } else {
                imageUrl = ImageDownloader.Scheme.FILE.wrap(item.getLocalThumbUrl());
            }
            // A new listener is made for each bind and keeps a reference to this adapter for its
            // context.
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, new ChatEmoticonImageLoadListener(this));
        }

        return convertView;
    }
}
