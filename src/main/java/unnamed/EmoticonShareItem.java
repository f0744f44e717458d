/*
 * Presenter for a shared emoticon pack in the list row. bindData merges download state from the
 * cache or database into the passed Emotion, lets EmoticonItemPresenter bind the common fields,
 * then shows the divider, a name capped at half the screen width, the avatar, the author with an
 * optional share suffix, and a download button chosen by state. While registered, between setState
 * and hide, progress events reach onEvent; state -3 for this pack switches the button to the
 * update look.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import de.greenrobot.event.EventBus;

public class EmoticonShareItem extends EmoticonItemPresenter {

	/**
	 * Same object as the data passed to bindData; onEvent compares event task ids against its id.
	 */
	private Emotion emotion3;

	@Override
	public void setState(ItemView holder) {
		super.setState(holder);
		EventBus.getDefault().register(this);
	}

	@Override
	public void bindData(Object data) {

		emotion3 = (Emotion)data;
		// A cached entry wins and is copied as is; the database is read only on a cache miss.
		Emotion cachedEmotion = EmotionDbManager.getInstance().getCachedEmotion(emotion3);
		if (cachedEmotion != null) {
			emotion3.setProcess(cachedEmotion.getProcess());
			emotion3.setDownloadState(cachedEmotion.getDownloadState());
			emotion3.setIsUpdate(cachedEmotion.isUpdate());
		}else {
			Emotion storedEmotion = EmotionDbManager.getInstance().queryEmotion(emotion3);
			if (storedEmotion != null) {
				emotion3.setProcess(storedEmotion.getProcess());
				emotion3.setDownloadState(storedEmotion.getDownloadState());
				//判断更新状态
				if (emotion3.getDownloadState() == 1 
					&& storedEmotion.getVer() < emotion3.getVer()) {
					// E.g. a pack stored as downloaded at ver 1 with incoming ver 2 becomes state
					// 3 and shows the update label.
					emotion3.setIsUpdate(true);
					emotion3.setDownloadState(3);
				}
			}
		}
		super.bindData(emotion3);
		ImageLoader.getInstance().displayImage(emotion3.getCoverUrl(), getViewHolder().icon,
				(new ManagerCoverLoadListener(this)));
		// Caps the name width at half the screen width in pixels.
		getViewHolder().name.setMaxWidth(DensityUtil.getScreenWidth(ApplicationContext.getInstance())/2);
		getViewHolder().name.setText(emotion3.getName());
		getViewHolder().divider.setVisibility(View.VISIBLE);
		if (emotion3.getAuthor() != null) {
			// An empty avatar string shows default_avatar at once; a non-empty one is loaded with
			// a listener that shows the default while loading.
			if (emotion3.getAuthor().getAvatar().equals("")) {
				getViewHolder().authorIcon.setImageResource(R.drawable.default_avatar);
			} else {
				getViewHolder().authorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(emotion3.getAuthor().getAvatar(), getViewHolder().authorIcon,
						(new ManagerAvatarLoadListener(this)));
			}
		}

		if (emotion3.getAuthor() != null) {
			String author = ellipsize(emotion3.getAuthor().getNickname());
			// The share suffix is added only when isShowShareTxt is false.
			if (!emotion3.isShowShareTxt()) {
				author +=  getViewHolder().author.getContext().getString(R.string.emoticon_share);
			}
			getViewHolder().author.setText(author);
		}
		
		// 下载状态: 1 已下载, 0 未下载, 3 有更新, 其他为暂停
		if (emotion3.getDownloadState() == 1) {
			getViewHolder().downloadButton.setDownloadedColor();
			getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
					.getText(R.string.emoticon_downloaded));
		} else if (emotion3.getDownloadState() == 0) {

			getViewHolder().downloadButton.resetStyle();
			// State 0 here also resets the button state to 0, which EmoticonDetailItem does not
			// do.
			getViewHolder().downloadButton.setState(0);
			getViewHolder().downloadButton.setProgressText(emotion3.getProcess() + "%", emotion3.getProcess());
			getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
					.getText(R.string.emoticon_download));
			getViewHolder().downloadButton.setMaxProgress(100);
			
		} else if (emotion3.getDownloadState() == 3) {
			// The update state shows 0% rather than the stored progress.
			showUpdating();
		}else {

			// Other states count as paused: text is the pause label plus progress, e.g. 40%,
			// button state 1, then a redraw.
			Context context = getViewHolder().downloadButton.getContext();
			getViewHolder().downloadButton.resetStyle();
			getViewHolder().downloadButton.setMaxProgress(100);
			getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
					.getText(R.string.emoticon_download));
			String text = context.getString(R.string.emoticon_download_pause) + emotion3.getProcess() + "%";
			getViewHolder().downloadButton.setProgressText(text, emotion3.getProcess());
			getViewHolder().downloadButton.setState(1);
			getViewHolder().downloadButton.invalidate();
		}

	}

	@Override
	public void onEvent(DownloadProgressEvent event) {
		super.onEvent(event);
		// Only events for this pack's id with state -3 switch the button; all other events go only
		// to the base handler.
		if(event.getTaskId()==emotion3.getId() && event.getState() == -3){
			showUpdating();
		}
	}

	private void showUpdating(){
		// Shared by state 3 in bindData and the -3 event: reset style, 0% progress, update label,
		// max 100.
		getViewHolder().downloadButton.resetStyle();
		getViewHolder().downloadButton.setProgressText("0%",0.0F);
		getViewHolder().downloadButton.setCurrentText(getViewHolder().downloadButton.getContext().getResources()
				.getText(R.string.emoticon_update));
		getViewHolder().downloadButton.setMaxProgress(100);
	}
	
	@Override
	public void hide() {
		// Unregisters without checking registration, so it relies on setState having registered
		// this item.
		EventBus.getDefault().unregister(this);
	}

}
