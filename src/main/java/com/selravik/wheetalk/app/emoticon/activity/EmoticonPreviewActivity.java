/*
 * Shows one emoticon full screen, using an id, group id, url, type and size read from the
 * launching intent, in a GifView centred in the container. When the id, group id and url are all
 * present, it also fetches that emoticon's detail into a share item below. png, jpg and bmp types
 * go through ImageLoader and use a local file when one exists. Any other type plays a local gif
 * path directly or, if there is none, hands the url to PreviewImageLoadingListener. onCreate must
 * run initViews before bindListeners and loadEmoticon, because both use the views initViews
 * creates.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPoint;

import unnamed.CharacterListUtil;
import unnamed.EmoticonApi;
import unnamed.EmoticonListHolder;
import unnamed.EmoticonShareItem;
import unnamed.EmoticonPreviewResponseListener;
import unnamed.PreviewBackClickListener;
import unnamed.PreviewDetailClickListener;
import unnamed.PreviewErrorListener;
import unnamed.PreviewImageLoadingListener;

/**
 * Emoticon preview.
 */
public class EmoticonPreviewActivity extends BaseActivity {

	/**
	 * Emoticon group id
	 */
	private String groupId;
	/**
	 * Emoticon preview layout
	 */
	private RelativeLayout containerLayout;
	/**
	 * Emoticon gif view
	 */
	private GifView gifView;
	/**
	 * Emoticon item share
	 */
	private EmoticonShareItem shareHelper;
	/**
	 * Item view holder
	 */
	private EmoticonListHolder loadingHelper;
	/**
	 * Emoticon item layout
	 */
	private LinearLayout itemLayout;
	/**
	 * Divider view
	 */
	private View dividerView;
	/**
	 * Emoticon id
	 */
	private String emotionId;
	/**
	 * Emoticon url
	 */
	private String emotionUrl;
	/**
	 * Emoticon width
	 */
	private int emotionWidth;
	/**
	 * Emoticon height
	 */
	private int emotionHeight;
	/**
	 * Emoticon type
	 */
	private String emotionType;

	// Accessors used by the listener and task classes

	public static String getGroupId(EmoticonPreviewActivity activity) {
		return activity.groupId;
	}

	public static GifView getGifView(EmoticonPreviewActivity activity) {
		return activity.gifView;
	}

	public static LinearLayout getItemLayout(EmoticonPreviewActivity activity) {
		return activity.itemLayout;
	}

	public static View getDividerView(EmoticonPreviewActivity activity) {
		return activity.dividerView;
	}

	/**
	 * Lets code outside this class push a fetched detail into the private applyDetail, which
	 * rebinds the share item to this screen's holder.
	 */
	public static void showDetailFor(EmoticonPreviewActivity activity, EmotionDetail detail) {
		activity.applyDetail(detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing string extra reads as null, which is what the null checks in bindListeners,
		// loadEmoticon and onCreate test for.
		emotionId = this.getIntent().getStringExtra("emotion_id");
		groupId = this.getIntent().getStringExtra("emotion_group_id");
		emotionUrl = this.getIntent().getStringExtra("emotion_url");
		emotionType = this.getIntent().getStringExtra("emotion_type");
		// Width and height default to 0 when the extras are absent; they feed the EmotionPoint
		// that sizes the GifView.
		emotionWidth = this.getIntent().getIntExtra("emotion_width", 0);
		emotionHeight = this.getIntent().getIntExtra("emotion_height", 0);
		// The layout must be set before initViews, since every findViewById there looks inside it.
		setContentView(R.layout.activity_emoticon_preview);
		initViews();
		bindListeners();
		loadEmoticon();
		// This is the condition bindListeners uses for the detail click listener, plus an emotion id
		// check. A preview opened without a group id or url never fetches detail and gets no detail click.
		if (emotionId != null && groupId != null && emotionUrl != null) {
			// The id string is parsed to a long and passed to fetchItem as the item id.
			loadDetail(Long.valueOf(emotionId));
		}
	}

	private void initViews() {
		// The GifView is built in code, not taken from the layout, and is added to the container a
		// few lines below.
		gifView = new GifView(this);
		itemLayout = (LinearLayout) findViewById(R.id.emoticon_item_rl);
		dividerView = findViewById(R.id.emoticon_divider_v);
		containerLayout = (RelativeLayout) findViewById(R.id.emoticon_preview_rl);
		EmotionPoint point = new EmotionPoint(emotionWidth, emotionHeight);
		// The EmotionPoint's width and height, not the raw intent values, become the GifView's
		// layout size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.getWidth(),
				point.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerLayout.addView(gifView, params);
		// The holder wraps itemLayout; applyDetail later passes it to the share item through
		// setState.
		loadingHelper = new EmoticonListHolder(this);
		loadingHelper.setView(itemLayout);
		loadingHelper.findViews();
		shareHelper = new EmoticonShareItem();
		
		// INVISIBLE keeps the item and divider in the layout while hidden; code outside this class
		// can reach both views through getItemLayout and getDividerView.
		itemLayout.setVisibility(View.INVISIBLE);
		dividerView.setVisibility(View.INVISIBLE);
		itemLayout.setVisibility(View.INVISIBLE);
	}

	private void bindListeners() {
		// Any tap on the container goes to PreviewBackClickListener.
		containerLayout.setOnClickListener(new PreviewBackClickListener(this));
		if (groupId != null && emotionUrl != null) {
			// The detail click is only attached to the holder's view when both a group id and a
			// url came in.
			loadingHelper.getView().setOnClickListener(new PreviewDetailClickListener(this));
		}
	}

	private void loadEmoticon() {
		if (emotionId != null && groupId != null && emotionUrl != null) {
			if (emotionType != null) {
				// The match is exact and case-sensitive: "png" takes this branch, while "PNG" or a
				// null type falls through to the gif path below.
				if (emotionType.equals("png") || emotionType.equals("jpg") || emotionType.equals("bmp")) {
					// TextUtils.isEmpty treats null and "" alike, so either one means the remote
					// url is used; otherwise the local path gets the file scheme so ImageLoader
					// reads it from disk.
					String emotionLocal = CharacterListUtil.getEmotionLocalUrl(emotionId, groupId);
					String emotionSource = TextUtils.isEmpty(emotionLocal) ? emotionUrl
							: ImageDownloader.Scheme.FILE.wrap(emotionLocal);
					ImageLoader.getInstance().displayImage(emotionSource, gifView);
					// The return keeps static images out of the gif handling below.
					return;
				}
			}
			String emotionLocal = CharacterListUtil.getEmotionLocalUrl(emotionId, groupId);
			if (!TextUtils.isEmpty(emotionLocal)) {
				// A locally stored gif is handed to the GifView directly, with no download.
				gifView.setGifPath(emotionLocal);
			} else {
				// With no local copy, loadImage downloads the url, and the result goes to the
				// listener rather than straight into a view.
				ImageLoader.getInstance().loadImage(emotionUrl, new PreviewImageLoadingListener(this));
			}
		}
	}

	/**
	 * The share item is hidden before it is rebound to the holder. The share text flag is set only
	 * when the detail carries an emotion, but a null emotion is still passed to bindData.
	 */
	private void applyDetail(EmotionDetail detail) {
		shareHelper.hide();
		shareHelper.setState(loadingHelper);
		if (detail.getEmotion() != null) {
			detail.getEmotion().setShowShareTxt(true);
		}
		shareHelper.bindData(detail.getEmotion());
		shareHelper.show();
	}

	private void loadDetail(long gid) {
		// A new EmoticonApi is made for each call; the outcome arrives through either the response
		// listener or the error listener.
		EmoticonApi api = new EmoticonApi();
		api.fetchItem(gid, new EmoticonPreviewResponseListener(this),
				new PreviewErrorListener(this));
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The share item is hidden when the screen is destroyed, so it does not stay up after the
		// activity.
		shareHelper.hide();
	}
}
