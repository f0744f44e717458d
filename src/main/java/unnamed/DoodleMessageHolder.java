/*
 * Shows a received doodle message as a cached thumbnail that can be replayed as an animation on a
 * GL surface. Binding computes a cache path from the local message id and loads it through the
 * image loader, whose pre-create processor parses the message JSON, renders a square preview and
 * saves it; a parse failure swaps the display for an error tip. reset() lays the surface over the
 * thumbnail, a touch end starts playback, and the surface's reset callback posts a runnable that
 * hides it and fires any pending dismiss listener. The parsed doodle is shared with that processor
 * and those runnables through package fields.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.MessageTipView;
import com.selravik.wheetalk.widget.RatioLayout;

/**
 * 接收到的涂鸦消息ViewHolder.
 */
public class DoodleMessageHolder extends BaseReceiveViewHolder implements DoodleTouchListener {
	static final String TAG5 = DoodleMessageHolder.class.getSimpleName();

	/**
	 * The parsed doodle, filled lazily from the body's JSON; it is cleared on every bind so a
	 * recycled holder parses the newly bound message.
	 */
	DoodleMessage doodleMessage;
    /**
     * Set only by a touch end and never cleared in this class; once true, each reset clears the
     * surface and replays the doodle.
     */
    private boolean playing;
	TextMessageBody messageBody;
	ImageView thumbnail;
	DoodleGLSurfaceView doodleView;
    MessageTipView errorTip;
    private String doodlePath;
    private RatioLayout displayLayout;

    public DoodleMessageHolder(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void inflateContent(ViewGroup container) {
    	View content = View.inflate(context, R.layout.viewholader_recv_doodle, null);

        errorTip = (MessageTipView) content.findViewById(R.id.message_error_tip);

    	thumbnail = (ImageView) content.findViewById(R.id.doodle_thumbnail_iv);
        thumbnail.setVisibility(View.VISIBLE);
        // Drops any bitmap left from an earlier use before content is bound.
        thumbnail.setImageBitmap(null);

        displayLayout = (RatioLayout) content.findViewById(R.id.doodle_display_rl);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 0 puts the content first in the container, beneath children it already holds.
        container.addView(content, 0, lp);
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        onDeleted();
    }

    @Override
    public void bindContent(MessageEntity msg) {
        doodleMessage = null;
        errorTip.setVisibility(View.GONE);

		displayLayout.setVisibility(View.VISIBLE);
        messageBody = (TextMessageBody) message.getMessageBody();
        thumbnail.setImageBitmap(null);
        // The cache entry is keyed by the local message id, the same key the pre-create processor
        // saves its rendering under.
        doodlePath = BitmapCacheHelper.getCachePath(context, msg.getLocalMsgId() + "", false);
        loadDoodleImage(msg, doodlePath);
        AppLogger.debug(TAG5, "msg_local_id is" + message.getLocalMsgId() + "//" + doodlePath);
    }

    private void loadDoodleImage(final MessageEntity msg, final String doodlePath) {
        // Loads the cache file by file URI with memory and disk copies bounded to 480 by 480; the
        // processor produces the bitmap by rendering the doodle from its JSON.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(doodlePath), thumbnail,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .memoryCacheExtraOptions(480, 480)
                        .diskCacheExtraOptions(480, 480)
                        .preCreate(new DoodlePreCreateProcessor(this, doodlePath, msg))
                        .build(),
                new DoodleLoadingListener(this));
    }

    /**
     * Reached through a posted runnable when the doodle JSON can't be parsed; the display area is
     * hidden but keeps its space, and the error text is shown.
     */
    final void showLoadError() {
        displayLayout.setVisibility(View.INVISIBLE);
        String error = getView().getResources().getString(R.string.message_error_tip);
        errorTip.setTipContent(error);
        errorTip.setVisibility(View.VISIBLE);
    }

    @Override
	public void reset() {
        // Parses only if no bind-time load, earlier reset or touch end has done so; if parsing
        // fails, nothing below runs.
        if (doodleMessage == null) {
            doodleMessage = DoodleMessageUtils.fromJson(messageBody.getContent());
        }
        if (doodleMessage != null) {
            // A new surface is created and inserted at index 0 only while the layout holds three
            // or fewer children; otherwise the existing doodleView is reused.
            if (displayLayout.getChildCount() <= 3) {
                doodleView = new DoodleGLSurfaceView(thumbnail.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                doodleView.setLayoutParams(lp);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                displayLayout.addView(doodleView, 0, rlp);
                doodleView.setOnDoodleListener(this);
            }

            doodleView.setVisibility(View.VISIBLE);
            // Raises the surface above other surface views in the window while it shows; the
            // finish runnable lowers it again.
            doodleView.setZOrderMediaOverlay(true);
            thumbnail.setVisibility(View.INVISIBLE);
            if (playing) {
                // 已播放过则清除后重新播放
                doodleView.clearDoodles();
                doodleView.showMessage(doodleMessage);
            }
        }
	}

	/**
	 * Left empty: of the listener callbacks, only onTouchEnd and onReset react to the doodle view.
	 */
	@Override
	public void onTouchStart() {
	}

	@Override
	public void onTouchCancel() {

	}

	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
	}

	@Override
	public void onTouchEnd() {
        // Playback starts on touch end; marking the holder as played makes later resets clear and
        // replay instead of leaving the surface blank.
        if (doodleMessage == null) {
            doodleMessage = DoodleMessageUtils.fromJson(messageBody.getContent());
        }
		doodleView.showMessage(doodleMessage);
        playing = true;
	}

	@Override
	public void onUndo() {
	}

	@Override
	public void onRedo() {
	}

	@Override
	public void onSave() {
	}

	@Override
	public void onClear() {
	}

	@Override
	public void onReset() {
		// Called when playback finishes; the cleanup is posted to the thumbnail so it runs on the
		// UI thread.
		AppLogger.debug(TAG5, "play finished");
		thumbnail.post(new DoodlePlayFinishedRunnable(this));
	}

    @Override
    public void onDeleted() {
        super.onDeleted();
        // Dropping the dismiss listener keeps the finish runnable from calling it after deletion.
        setDismissListener(null);
        if (thumbnail != null) {
            thumbnail.setVisibility(View.VISIBLE);
            // The thumbnail is shown at once, and a posted runnable hides the surface 100 ms
            // later.
            thumbnail.postDelayed(new HideDoodleRunnable(this), 100);
        }
        if (doodleView != null) {
            // Clears both particles and doodles so a later replay starts on an empty surface.
            doodleView.clearAllParticles();
            doodleView.clearDoodles();
        }
    }
}
