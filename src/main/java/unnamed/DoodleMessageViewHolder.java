/*
 * Shows a received doodle message as a cached thumbnail and, on reset, replays it on an OpenGL
 * surface placed under the display layout's other children. Binding loads the thumbnail from a
 * bitmap-cache file through Universal Image Loader; DoodleErrorRunnable, built from the pre-create
 * processor, calls showError. reset parses the doodle lazily from the text body's JSON and creates
 * the surface when the layout is small enough. The surface's onTouchEnd and onReset callbacks post
 * runnables that switch between surface and thumbnail. onDeleted and dismissMenu hide the surface
 * again and clear its drawings.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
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

public class DoodleMessageViewHolder extends BaseSendViewHolder implements DoodleTouchListener {
    static final String TAG = DoodleMessageViewHolder.class.getSimpleName();
    private View contentView;
    ImageView thumbnailView;
    DoodleGLSurfaceView doodleView;
    private RatioLayout displayLayout;
    /**
     * Cleared on each bind and parsed lazily from textBody, so a recycled holder does not replay
     * the previous message's doodle.
     */
    DoodleMessage doodleMessage;
    TextMessageBody textBody;
    MessageTipView errorTip;
    /**
     * Set true by DoodleShowRunnable; when it is true, reset draws the doodle at once and hides
     * the thumbnail.
     */
    boolean doodleShown;

    public DoodleMessageViewHolder(Context context, int messageType) {
        super(context, messageType);
    }

    @Override
    protected void inflateContent(ViewGroup viewGroup) {
        // Inflated with no parent; the centred match-parent params below are applied when it is
        // added.
        this.contentView = View.inflate(this.context, R.layout.viewholader_recv_doodle, null);
        this.thumbnailView = (ImageView) this.contentView.findViewById(R.id.doodle_thumbnail_iv);
        this.thumbnailView.setVisibility(View.VISIBLE);
        this.displayLayout = (RatioLayout) this.contentView.findViewById(R.id.doodle_display_rl);
        this.errorTip = (MessageTipView) this.contentView.findViewById(R.id.message_error_tip);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(13, -1);
        viewGroup.addView(this.contentView, 0, layoutParams);
    }

    @Override
    protected void bindContent(MessageEntity messageEntity) {
        // Clearing the parsed doodle and the old bitmap first keeps a recycled holder from showing
        // stale content while the new thumbnail loads.
        this.doodleMessage = null;
        this.thumbnailView.setImageBitmap(null);
        this.errorTip.setVisibility(View.GONE);
        this.displayLayout.setVisibility(View.VISIBLE);
        this.textBody = (TextMessageBody) this.message.getMessageBody();
        // The cache file is keyed by the local message id as a string, and the flag marks messages
        // with a bulk id above zero.
        loadDoodleImage(messageEntity, BitmapCacheHelper.getCachePath(this.context, messageEntity.getLocalMsgId() + "", this.message.getBulkId() > 0));
    }

    private void loadDoodleImage(MessageEntity messageEntity, String doodlePath) {
        // The thumbnail is capped at 480 × 480 for both the memory and disk caches, and the
        // pre-create processor receives the same path and message.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(doodlePath), this.thumbnailView, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).memoryCacheExtraOptions(480, 480).diskCacheExtraOptions(480, 480).preCreate(new DoodleHolderPreCreateProcessor(this, doodlePath, messageEntity)).build(), new DoodleImageLoadingListener(this));
    }

    /**
     * Hides the whole display area and shows the error tip with the standard error text.
     */
    final void showError() {
        this.displayLayout.setVisibility(View.INVISIBLE);
        this.errorTip.setVisibility(View.VISIBLE);
        this.errorTip.setTipContent(getView().getResources().getString(R.string.message_error_tip));
        this.errorTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        // Parsing happens at most once per bind; if it yields null, nothing below runs and no
        // surface is touched.
        if (this.doodleMessage == null) {
            this.doodleMessage = DoodleMessageUtils.fromJson(this.textBody.getContent());
        }
        if (this.doodleMessage != null) {
            // A new surface is created only when the display layout has at most three children,
            // and it is added at index 0, beneath the existing children.
            if (this.displayLayout.getChildCount() <= 3) {
                this.doodleView = new DoodleGLSurfaceView(this.thumbnailView.getContext());
                android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                this.doodleView.setLayoutParams(layoutParams);
                // Media-overlay z-order lets this GL surface draw above other surfaces in the
                // window; it is set again below for a surface reused from an earlier reset.
                this.doodleView.setZOrderMediaOverlay(true);
                this.displayLayout.addView(this.doodleView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // This holder receives the surface's callbacks; onTouchEnd and onReset drive the
                // switch to and from the thumbnail.
                this.doodleView.setOnDoodleListener(this);
            }
            // Earlier drawings are cleared each time, so a reused surface starts empty.
            this.doodleView.clearDoodles();
            this.doodleView.setVisibility(View.VISIBLE);
            this.doodleView.setZOrderMediaOverlay(true);
            if (this.doodleShown) {
                AppLogger.debug(TAG, " onplay draw the doodle");
                this.thumbnailView.setVisibility(View.INVISIBLE);
                this.doodleView.showMessage(this.doodleMessage);
            }
        }
    }

    @Override
    public void onDeleted() {
        // The dismiss listener is removed first, so a DoodleFinishRunnable posted later finds none
        // to fire.
        setDismissListener(null);
        super.onDeleted();
        if (this.thumbnailView != null) {
            this.thumbnailView.setVisibility(View.VISIBLE);
            // The thumbnail is shown at once, but the surface is hidden 100 ms later, so the
            // thumbnail is already in place when the surface goes.
            this.thumbnailView.postDelayed(new DoodleHideRunnable(this), 100);
        }
        if (this.doodleView != null) {
            this.doodleView.clearAllParticles();
            this.doodleView.clearDoodles();
        }
    }

    @Override
    public void onTouchCancel() {
    }

    @Override
    public void onTouchStart() {
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
    }

    /**
     * Closing the menu also runs the full onDeleted cleanup, hiding the surface and clearing its
     * particles and drawings.
     */
    @Override
    public void dismissMenu() {
        super.dismissMenu();
        onDeleted();
    }

    /**
     * The view changes are posted through the thumbnail, so they run from that view's queue rather
     * than inside the surface's callback.
     */
    @Override
    public void onTouchEnd() {
        AppLogger.debug(TAG, " onsurfacecreated draw the doodle");
        this.thumbnailView.post(new DoodleShowRunnable(this));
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

    /**
     * Called when the surface reports it is done; DoodleFinishRunnable restores the thumbnail and
     * fires any pending dismiss listener.
     */
    @Override
    public void onReset() {
        AppLogger.debug(TAG, "play finished");
        this.thumbnailView.post(new DoodleFinishRunnable(this));
    }
}
