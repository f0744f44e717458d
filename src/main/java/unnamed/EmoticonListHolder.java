/*
 * Holder for the emoticon list row. inflate builds view_emotion_list_item and findViews fills the
 * public EmoticonListViews fields with its child views, which the list presenters then style.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.AnimDownloadProgressButton;
import com.selravik.wheetalk.widget.SelectableRoundedImageView;

public class EmoticonListHolder implements ItemView {

	private View view;
	/**
	 * Created with the holder, so getViews returns an object from the start, but its fields stay
	 * null until findViews runs.
	 */
	private EmoticonListViews views = new EmoticonListViews();
	private Context context;

	public EmoticonListHolder(Context context) {
		this.context = context;
	}

	public void inflate(LayoutInflater inflater) {
		// The inflater argument is not used; inflating from the stored context with a null parent
		// means the root's XML layout params are not applied.
		view = LayoutInflater.from(context).inflate(R.layout.view_emotion_list_item, null);
		findViews();
	}

	/**
	 * Needs view to be set; after setView, calling this again points the fields at the new view's
	 * children.
	 */
	public void findViews() {
		views.icon = (ImageView) view.findViewById(R.id.emotion_icon_iv);
		views.name = (TextView) view.findViewById(R.id.emotion_name_tv);
		views.authorIcon = (SelectableRoundedImageView) view.findViewById(R.id.emotion_author_icon_iv);
		views.author = (EmojiconTextView) view.findViewById(R.id.emotion_author_tv);
		views.size = (TextView) view.findViewById(R.id.emotion_size_tv);

		views.downloadButton = (AnimDownloadProgressButton) view.findViewById(R.id.emotion_download_btn);
		views.divider = view.findViewById(R.id.emotion_divider_v);
		views.description = (TextView) view.findViewById(R.id.emotion_des_tv);
		views.iconLayout = (RelativeLayout)view.findViewById(R.id.emotion_icon_rl);
		views.shareFlag = (ImageView)view.findViewById(R.id.emotion_share_flag_iv);
	}

	public View getView() {
		return view;
	}

	/**
	 * Replaces only the root; the fields in views keep pointing at the old children until
	 * findViews runs again.
	 */
	public void setView(View view) {
		this.view = view;

	}

	public EmoticonListViews getViews() {
		return views;
	}

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing holder.
	 */
	public class EmoticonListViews {
		public ImageView icon;
		public TextView name;
		public SelectableRoundedImageView authorIcon;
		public TextView author;
		public TextView size;
		public AnimDownloadProgressButton downloadButton;
		public View divider;
		public TextView description;
		public RelativeLayout iconLayout;
		public ImageView shareFlag;

	}
}
