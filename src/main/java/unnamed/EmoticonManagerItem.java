/*
 * Binds one emoticon pack to a manager row. setState caches the holder's views, bindData shows the
 * cover, name and size, and show attaches the delete handler. adjustIndex keeps the saved group
 * index in step after a pack is removed.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

/**
 * 表情管理器Item
 * 
 */
public class EmoticonManagerItem implements EmoticonRowBinder {

	/**
	 * Package-private because EmoticonDeleteConfirmListener reads and updates it through owner.owner.
	 */
	Emotion emotion;
	private EmoticonManagerHolder emotionHolder;
	private EmoticonManagerHolder.EmoticonManagerViews holder;

	@Override
	public void setState(ItemView itemView) {
		// itemView must be an EmoticonManagerHolder whose inflate has already run; otherwise views
		// are null.
		emotionHolder = (EmoticonManagerHolder) itemView;
		holder = emotionHolder.getViews();
	}

	@Override
	public void bindData(Object data) {
		emotion = (Emotion) data;
		
		// The placeholder is set first and stays until the loader replaces it with the cover.
		holder.icon.setImageResource(R.drawable.emoticon_default_img);
		ImageLoader.getInstance().displayImage(emotion.getCoverUrl(), holder.icon);
		
		// In this row the author text view shows the pack name.
		holder.author.setText(emotion.getName());
		Context context = holder.author.getContext();
		holder.size.setText(emotion.getEmoCount() + context.getString(R.string.emoticon_count) + " "
				+ String.format("%.1f", emotion.getZipSize() / 1024F / 1024F) + context.getString(R.string.emoticon_size_unit));

	}

	@Override
	public void show() {
		Context context = holder.deleteButton.getContext();
		// Each call to show attaches a new DeleteClickListener bound to this item.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, context));
	}

	@Override
	public void hide() {
	}

	/**
	 * 调整展示的表情指针
	 * 
	 * @param index
	 */
	void adjustIndex(int index) {
		// Examples with stored group index 3: deleting index 2 resets both group and page index to
		// 0; deleting index 1 gives group 2; deleting index 5 leaves it at 3.
		int groupIndex = HighChatPreferences.getEmoticonGroupIndex();
		int newIndex = groupIndex;
		// 判断是否是在显示指定位置的表情，如果是需要将偏好设置的index值至0
		if ((groupIndex - 1) == index) {
			groupIndex = 0;
			HighChatPreferences.setEmoticonPageIndex(groupIndex);
			newIndex = 0;
		} else {
			if (groupIndex - 1 > index) {
				newIndex = groupIndex - 1;
			} else {
				newIndex = groupIndex;
			}
		}
		HighChatPreferences.setEmoticonGroupIndex(newIndex);
	}

}
