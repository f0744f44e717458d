/*
 * Presenter for an emoticon pack in the detail form of the list row. bindData merges download
 * state from the in-memory cache or, failing that, the database into the passed Emotion.
 * EmoticonItemPresenter then binds the common fields, and this class restyles the row: description
 * shown, divider hidden, a 100dp icon frame, 90dp cover, 30dp avatar, an origin badge, the size
 * text and a download button whose label follows the state. setState registers with the EventBus
 * and hide unregisters, so progress events reach onEvent only in between.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import de.greenrobot.event.EventBus;

public class EmoticonDetailItem extends EmoticonItemPresenter {

	/**
	 * Same object as the data argument, so the merges below change the Emotion the caller holds.
	 */
	private Emotion emotion2;

	@Override
	public void setState(ItemView holder) {
		super.setState(holder);
		// Paired with hide; while registered, the EventBus delivers DownloadProgressEvent to
		// onEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	public void bindData(Object data) {
		emotion2 = (Emotion)data;
		
		// The cache takes priority: a cached entry's progress, state and update flag are copied as
		// they are, with no version comparison.
		Emotion cachedEmotion = EmotionDbManager.getInstance().getCachedEmotion(emotion2);
		if (cachedEmotion != null) {
			emotion2.setProcess(cachedEmotion.getProcess());
			emotion2.setDownloadState(cachedEmotion.getDownloadState());
			emotion2.setIsUpdate(cachedEmotion.isUpdate());
		} else {
			// The database is read only on a cache miss; a null result leaves the incoming fields
			// untouched.
			Emotion storedEmotion = EmotionDbManager.getInstance().queryEmotion(emotion2);
			if (storedEmotion != null) {
				emotion2.setProcess(storedEmotion.getProcess());
				emotion2.setDownloadState(storedEmotion.getDownloadState());
				//判断更新状态
				if (emotion2.getDownloadState() == 1 
					&& storedEmotion.getVer() < emotion2.getVer()) {
					// Example: stored state 1 at ver 2, incoming ver 3, gives update flag true and
					// state 3, so the button below shows the update label.
					emotion2.setIsUpdate(true);
					emotion2.setDownloadState(3);
				}
			}
		}
		// data and emotion2 are one instance, so the super call receives the merged state.
		super.bindData(data);
		
		// The detail form hides the divider and shows the description; EmoticonShareItem does the
		// opposite with the divider.
		getViewHolder().divider.setVisibility(View.GONE);
		getViewHolder().description.setVisibility(View.VISIBLE);
		getViewHolder().description.setText(emotion2.getDescription());
		
		// The icon frame becomes dp_100 square; getDimension returns pixels as a float, truncated
		// by the cast.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getViewHolder().iconLayout.getLayoutParams();
		Context context = getViewHolder().iconLayout.getContext();
		int size = (int) context.getResources().getDimension(R.dimen.dp_100);
		params.width = size;
		params.height = size;
		getViewHolder().iconLayout.setLayoutParams(params);
		
		getViewHolder().shareFlag.setVisibility(View.VISIBLE);
		// Origin 1 selects the self-made badge; any other value gets the user-share badge.
		if (emotion2.getOrigin() == 1) {
			getViewHolder().shareFlag.setImageResource(R.drawable.emoticon_self_maker_img);
		} else {
			getViewHolder().shareFlag.setImageResource(R.drawable.emoticon_user_share_img);
		}
		
		ImageLoader.getInstance().displayImage(emotion2.getCoverUrl(), getViewHolder().icon, (new CoverLoadListener(this)));

		// The avatar is loaded only when an author exists with a non-empty avatar string;
		// otherwise authorIcon is left as it was.
		if (emotion2.getAuthor() != null && !emotion2.getAuthor().getAvatar().equals("")) {
			getViewHolder().authorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(emotion2.getAuthor().getAvatar(), getViewHolder().authorIcon,
					(new AvatarLoadListener(this)));
		}

		getViewHolder().name.setText(emotion2.getName());
		
		//表情大图
		params = (RelativeLayout.LayoutParams)getViewHolder().icon.getLayoutParams();
		// The cover is sized at 90dp, converted with DensityUtil against the application context
		// rather than the view's context.
		size = DensityUtil.dip2px(ApplicationContext.getInstance(), 90);
		params.width = size;
		params.height = size;
		getViewHolder().icon.setLayoutParams(params);
		
		//头像
		params = (RelativeLayout.LayoutParams)getViewHolder().authorIcon.getLayoutParams();
		context = getViewHolder().authorIcon.getContext();
		size = (int) context.getResources().getDimension(R.dimen.dp_30);
		params.width = size;
		params.height = size;
		getViewHolder().authorIcon.setLayoutParams(params);
		
		// This context is reused below for the count label, size unit and pause strings.
		context = getViewHolder().author.getContext();
		// The nickname goes through the inherited ellipsize; with no author, the author text is
		// not touched.
		if (emotion2.getAuthor() != null) {
			String author = ellipsize(emotion2.getAuthor().getNickname());
			getViewHolder().author.setText(author);
		}

		getViewHolder().size.setVisibility(View.VISIBLE);
		String countInfo = context.getString(R.string.emoticon_count);
		// Shows the count, its label, then the zip size in MB to one decimal; e.g. 3,670,016 bytes
		// gives 3.5. String.format uses the default locale, so the separator may be a comma.
		getViewHolder().size.setText(emotion2.getEmoCount() + countInfo + " "
				+ String.format("%.1f", emotion2.getZipSize() / 1024F / 1024F) + context.getString(R.string.emoticon_size_unit));
		
		// 下载状态: 1 已下载, 0 未下载, 3 有更新, 其他为暂停
		if (emotion2.getDownloadState() == 1) {
			// Downloaded (state 1): only the color and text change; progress and max are not reset
			// here.
			getViewHolder().downloadButton.setDownloadedColor();
			getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
					.getText(R.string.emoticon_downloaded));
		} else {
			// Not downloaded (state 0): style reset, progress text such as 40% with the matching
			// bar value, download label, max 100.
			if (emotion2.getDownloadState() == 0) {

				getViewHolder().downloadButton.resetStyle();

				getViewHolder().downloadButton.setProgressText(emotion2.getProcess() + "%", emotion2.getProcess());
				getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
						.getText(R.string.emoticon_download));

				getViewHolder().downloadButton.setMaxProgress(100);
			} else if (emotion2.getDownloadState() == 3) {
				// Update available (state 3): like state 0 but with the update label, keeping the
				// stored progress.
				getViewHolder().downloadButton.resetStyle();
				getViewHolder().downloadButton.setProgressText(emotion2.getProcess() + "%", emotion2.getProcess());
				getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
						.getText(R.string.emoticon_update));
				getViewHolder().downloadButton.setMaxProgress(100);
			}else {

				// Any other state counts as paused: download label, progress text prefixed with
				// the pause string, button state 1, then invalidate to redraw.
				getViewHolder().downloadButton.resetStyle();
				getViewHolder().downloadButton.setMaxProgress(100);
				getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
						.getText(R.string.emoticon_download));
				String text = context.getString(R.string.emoticon_download_pause) + emotion2.getProcess() + "%";
				getViewHolder().downloadButton.setProgressText(text, emotion2.getProcess());
				getViewHolder().downloadButton.setState(1);
				getViewHolder().downloadButton.invalidate();

			}
		}
	}

	@Override
	public void onEvent(DownloadProgressEvent event) {
		// Only delegates; unlike EmoticonShareItem there is no extra handling for state -3.
		super.onEvent(event);
	}

	@Override
	public void hide() {
		// The check makes hide harmless when the item was never registered or was already
		// unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
