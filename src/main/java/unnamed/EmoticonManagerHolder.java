/*
 * Holder for the emoticon manager row. inflate creates a fresh EmoticonManagerViews, inflates
 * view_manager_item from the stored context, and looks up the delete button, cover, author text,
 * size text and move handle. Both getters return null until inflate has run.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.SelectableRoundedImageView;

public class EmoticonManagerHolder implements ItemView {

	private RelativeLayout root;
	/**
	 * Assigned only in inflate; EmoticonManagerItem.setState reads it, so inflate must come first.
	 */
	private EmoticonManagerViews views;

	private Context context;

	public EmoticonManagerHolder(Context context) {
		this.context = context;
	}

	public RelativeLayout getRoot() {
		return root;
	}

	public EmoticonManagerViews getViews() {
		return views;
	}

	public void inflate(LayoutInflater inflater) {
		views = new EmoticonManagerViews();
		// The root is cast to RelativeLayout, so the layout's root element must be one; the
		// inflater argument goes unused.
		root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_manager_item, null);
		views.deleteButton = (ImageButton) root.findViewById(R.id.emotion_manager_del_ib);
		views.icon = (SelectableRoundedImageView) root.findViewById(R.id.emotion_icon_iv);
		views.author = (EmojiconTextView) root.findViewById(R.id.emotion_author_tv);
		views.size = (TextView) root.findViewById(R.id.emotion_size_tv);
		views.moveButton = (ImageView) root.findViewById(R.id.emotion_move_ib);
	}

	public class EmoticonManagerViews {
		public ImageButton deleteButton;
		public SelectableRoundedImageView icon;
		public EmojiconTextView author;
		public TextView size;
		public ImageView moveButton;
	}
}
