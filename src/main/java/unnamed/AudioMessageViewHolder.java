/*
 * Renders an audio chat message as a player view and a loading container stacked in the same
 * parent, with only one of them visible at a time. Binding checks whether the audio file exists
 * locally; if not, it starts a download whose AudioDownloadCallback switches the views on start,
 * success and failure. The play, long-press and retry listeners all read this holder's
 * package-visible fields. The shared AudioPlayManager singleton tracks which message's view is
 * playing, so a recycled holder attaches to or detaches from that playback on every bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.AudioMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

import java.io.File;

public class AudioMessageViewHolder extends BaseSendViewHolder {

    final static String TAG = AudioMessageViewHolder.class.getSimpleName();

    AudioPlayView audioPlayView;
    /**
     * Set by isAudioReady on each call. It is then reused by downloadAudio as the save path and by
     * the play listeners as the file to play, so isAudioReady must run before either.
     */
    String audioPath;
    RelativeLayout container;
    ImageView loadingImage;
    TextView reloadTip;
    private AudioMessageBody audioBody;

    public AudioMessageViewHolder(Context context, int messageType) {
        super(context, messageType);
    }

    @Override
    public void inflateContent(ViewGroup group) {
        // Inflated with no parent, so the XML root's own layout params are dropped; the params
        // built below are used instead.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.viewholader_audio_card, null, false);
        loadingImage = (ImageView) container.findViewById(R.id.loading_img);
        reloadTip = (TextView) container.findViewById(R.id.chat_msg_reload_tip);
        this.audioPlayView = new AudioPlayView(context);
        audioPlayView.setUnread(false);
        audioPlayView.setActionListener(new AudioPlayListener(this));
        audioPlayView.setOnLongClickListener(new AudioPlayLongClickListener(this));
        container.setOnLongClickListener(new AudioContainerLongClickListener(this));
        // Width -1 is MATCH_PARENT; the height is a fixed 120 dp converted to pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(ApplicationContext.getInstance(), 120));
        // 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, so both children
        // are centred in the group.
        layoutParams.addRule(13, -1);
        group.addView(audioPlayView, 0, layoutParams);
        // Both views go to index 0, so the container ends up first in draw order and the player is
        // drawn over it; the two views share one params object.
        group.addView(container, 0, layoutParams);
    }

    @Override
    protected void bindContent(MessageEntity messageEntity) {
        // -1 marks a missing duration; the player's time then keeps whatever an earlier bind set
        // on this recycled holder.
        int duration = messageEntity.getIntAttribute("message_audio_duration", -1);
        if (duration != -1) {
            this.audioPlayView.setTime(duration);
        }
        applyPadding(duration);
        // The body must be set before isAudioReady, which reads its URL or file path.
        audioBody = (AudioMessageBody) messageEntity.getMessageBody();
        if (isAudioReady(messageEntity)) {
            audioPlayView.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        } else {
            audioPlayView.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
            // The download saves to the audioPath that isAudioReady has just computed.
            downloadAudio();
        }
        updatePlayState();
    }

    /**
     * Points the singleton's play view at this holder's player only while it shows the message
     * being played. The tag branch handles a recycled holder that is still registered for the
     * playing message: its tag matches the playing id and the manager still holds its view. In
     * that case the manager is detached so playback no longer drives this view. In every
     * non-matching case the player is drawn idle.
     */
    private void updatePlayState() {
        AppLogger.debug(TAG, AudioPlayManager.getInstance().getMsgId() + "=======" + message.getLocalMsgId());
        if (AudioPlayManager.getInstance().getMsgId() == message.getLocalMsgId()) {
            AppLogger.debug(TAG, "local id check passed");
            AudioPlayManager.getInstance().setPlayView(audioPlayView);
        } else {
            // The cast assumes any tag on the player is a Long message id.
            if (audioPlayView.getTag() != null &&
                    ((Long) audioPlayView.getTag()).longValue() == AudioPlayManager.getInstance().getMsgId() &&
                    AudioPlayManager.getInstance().getPlayView() == audioPlayView) {
                AppLogger.debug(TAG, "tag id check passed: " + audioPlayView.getTag() + "###" + AudioPlayManager.getInstance().getMsgId());
                AudioPlayManager.getInstance().setPlayView(null);
            }
            audioPlayView.updateState(AudioPlayView.PlayState.IDLE_READ);
        }
    }

    private void applyPadding(int duration) {
        if (audioPlayView != null) {
            // The padding is 80 dp minus whole seconds, so longer audio gets a
            // wider player. Example: 5000 ms gives 75 dp each side, and -1 gives 80 dp.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80 - duration / 1000, getView().getResources().getDisplayMetrics());
            audioPlayView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Returns true only for AUDIO messages whose resolved path is non-empty and names an existing
     * file. Received audio maps the URL to a path through AudioDirectory, while the user's own
     * audio uses the body's local file path. As a side effect the path is stored in audioPath; for
     * other types audioPath keeps its previous value.
     */
    final boolean isAudioReady(MessageEntity messageEntity) {
        boolean downloaded = false;
        MsgType msgType = messageEntity.getMsgType();
        boolean fromOther = messageEntity.getFromId() != IMLoginManager.instance().getLoginId();
        if (msgType == MsgType.AUDIO) {
            if (fromOther) {
                audioPath = AudioDirectory.getSdFilePath(this.audioBody.getUrl());
            } else {
                audioPath = this.audioBody.getFilePath();
            }
            if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
                downloaded = true;
            }
        }
        return downloaded;
    }

    @Override
    public void reset() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
            setDismissListener(null);
        }
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (this.loadingImage != null) {
            this.loadingImage.removeCallbacks(null);
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
    }

    final void downloadAudio() {
        // 10485760 equals 10 × 1024 × 1024. At or below that available size no download starts and
        // only a toast is shown, which leaves the loading container visible.
        if (StorageUtils.getExternalStorageAvailableSize() <= 10485760) {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
        } else {
            AppLogger.debug(TAG, "downloadFile video path:" + audioPath);
            String fileName = audioBody.getFileName();
            String url = audioBody.getUrl();
            AppLogger.debug(TAG, "downloadFile url:" + url);
            IMLoginManager instance = IMLoginManager.instance();
            String token = instance.getLoginToken();
            String username = instance.getLoginUserName();
            byte[] fileKey = this.audioBody.getFileKey();
            // Each request carries the login token, the username, the body's secret and a fixed
            // API version as headers.
            RequestHeaders requestHeaders = new RequestHeaders();
            requestHeaders.setHeader("Token", token);
            requestHeaders.setHeader("Username", username);
            requestHeaders.setHeader("Secret", this.audioBody.getSecret());
            requestHeaders.setHeader("API-Version", Integer.toString(9012));
            // Progress and results go to downloadCallback, so the views switch through
            // AudioDownloadCallback.
            DownloadManager.getInstance().download(url, fileName, audioPath, true, false, requestHeaders, fileKey, downloadCallback);
        }
    }
    /**
     * Initialised once per holder at construction, so every download and retry from this holder
     * reports to the same callback instance.
     */
    DownloadListener<File> downloadCallback = new AudioDownloadCallback(this);
}
