/*
 * Shows a voice message, sent or received by the logged-in user, in a chat list. inflateContent
 * stacks a loading card and an AudioPlayView built in code in the parent. Each bindContent then
 * resolves the local audio path and either shows the player with its read state or starts a
 * download. localPath, mediaPlayed and audioBody are written during binding and read by the play
 * callback and the long-click listeners, so a bind must come before those fire. syncPlayState
 * keeps the shared AudioPlayManager's play view on whichever holder currently shows the message
 * being played.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

public class AudioMessageHolder extends BaseReceiveViewHolder {

    /**
     * Built in code by inflateContent, not taken from the layout; every bind starts with it
     * invisible and shows it only once the file is local.
     */
    AudioPlayView audioPlayView;
    RelativeLayout container;
    ImageView loadingImage;
    TextView reloadTip;

    static final String tag = AudioMessageHolder.class.getSimpleName();

    /**
     * Set on each bind before isAudioDownloaded reads it; downloadAudio reads its name, url, key
     * and secret.
     */
    private AudioMessageBody audioBody;
    /**
     * Read from the media_has_played attribute on bind and again on each play click; it picks
     * IDLE_READ or IDLE_UNREAD.
     */
    boolean mediaPlayed;
    /**
     * Side output of isAudioDownloaded: for received audio, a path derived from the url; for sent
     * audio, the body's own file path. It is the download destination and the path handed to
     * playback and menus.
     */
    String localPath;

    // Lets the play callback check for the local audio file.
    static boolean hasLocalAudio(AudioMessageHolder holder, MessageEntity message) {
        return holder.isAudioDownloaded(message);
    }

    public AudioPlayView getAudioPlayView() {
        return audioPlayView;
    }

    public AudioMessageHolder(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected void bindContent(MessageEntity message) {
        audioPlayView.setVisibility(View.INVISIBLE);

        // -1 marks a missing duration: the time label is left alone, but the padding still gets
        // -1, which integer division turns into 80 dp.
        int duration = message.getIntAttribute("message_audio_duration", -1);
        if (duration != -1) {
            audioPlayView.setTime(duration);
        }
        applyAudioPadding(duration);

        // Must precede isAudioDownloaded, which reads audioBody to build localPath.
        audioBody = (AudioMessageBody) message.getMessageBody();

        if (isAudioDownloaded(message)) {
            audioPlayView.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);

            mediaPlayed = message.getBooleanAttribute("media_has_played", false);
            audioPlayView.setUnread(!mediaPlayed);
        } else {
            // localPath was just set by isAudioDownloaded, so the download writes to the same path
            // the next bind checks.
            downloadAudio();
        }

        // 界面上无论是处于显示状态还是不可见状态更新一下数据
        syncPlayState();

    }

    /**
     * AudioPlayManager keeps one message id and one play view for the whole list. If this holder
     * now shows the playing message, the manager is pointed at this view so playback state lands
     * on the visible row. Otherwise, if this view is still the manager's play view for that id,
     * meaning it was reused for another row, the manager drops it, and the view is reset to idle
     * read or unread.
     */
    private void syncPlayState() {
        AppLogger.debug(tag,
                AudioPlayManager.getInstance().getMsgId() + "//" + message.getLocalMsgId());
        if (AudioPlayManager.getInstance().getMsgId() == message.getLocalMsgId()) {
            AppLogger.debug(tag, "local id check passed");
            AudioPlayManager.getInstance().setPlayView(audioPlayView);
        } else {
            // This local shadows the static tag field, hence AudioMessageHolder.tag in the log
            // below; the cast unboxes a Long, so a tag of another type throws ClassCastException.
            Object tag = audioPlayView.getTag();
            if (tag != null && (long) tag == AudioPlayManager.getInstance().getMsgId()
                    && AudioPlayManager.getInstance().getPlayView() == audioPlayView) {
                AppLogger.debug(AudioMessageHolder.tag, "tag id check passed: " + audioPlayView.getTag() + "###"
                        + AudioPlayManager.getInstance().getMsgId());
                AudioPlayManager.getInstance().setPlayView(null);
            }

            if (mediaPlayed) {
                audioPlayView.updateState(AudioPlayView.PlayState.IDLE_READ);
            } else {
                audioPlayView.updateState(AudioPlayView.PlayState.IDLE_UNREAD);
            }
        }
    }

    /**
     * Shorter clips get wider side padding: 80 dp minus whole seconds, using integer division. For
     * example, 12500 gives 12, so 68 dp per side, and -1 gives 0, so 80 dp. Nothing happens before
     * inflateContent has built the view.
     */
    private void applyAudioPadding(int duration) {
        if (audioPlayView == null)
            return;

        int padding =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80 - duration / 1000, context
                        .getResources().getDisplayMetrics());
        audioPlayView.setPadding(padding, 0, padding, 0);
    }



    /**
     * Only AUDIO messages are checked; other types return false and leave localPath as it was. A
     * message counts as received when its sender id differs from the login id. Downloaded means
     * the path is non-empty and a file exists there.
     */
    private boolean isAudioDownloaded(MessageEntity message) {
        boolean isDownloaded = false;
        MsgType msgType = message.getMsgType();
        boolean isReceive = message.getFromId() != IMLoginManager.instance().getLoginId();
        if (msgType == MsgType.AUDIO) {
            if (isReceive) {
                localPath = AudioDirectory.getRevFilePath(audioBody.getUrl());
            } else {
                localPath = audioBody.getFilePath();
            }
            isDownloaded = !TextUtils.isEmpty(localPath) && new File(localPath).exists();
        }
        return isDownloaded;
    }

    final void downloadAudio() {
        long availableSpace = StorageUtils.getExternalStorageAvailableSize();
        // Needs more than 10485760 bytes (10 MiB) free; at or below that, only a toast is shown
        // and nothing is fetched.
        if (availableSpace <= 10485760L) {
            ToastUtils.showGrayToastRes(context, R.string.less_storage_size);
        } else {
            AppLogger.debug(tag, "downloadFile video path:" + localPath);

            String title = audioBody.getFileName();
            String magicUrl = audioBody.getUrl();

            AppLogger.debug(tag, "downloadFile url:" + magicUrl);

            IMLoginManager loginManager = IMLoginManager.instance();

            String token = loginManager.getLoginToken();
            String userName = loginManager.getLoginUserName();
            byte[] fileKey = audioBody.getFileKey();
            // The headers carry the login token, the user name and the body's secret, so the
            // request depends on a logged-in session.
            RequestHeaders headers = new RequestHeaders();
            headers.setHeader("Token", token);
            headers.setHeader("Username", userName);
            headers.setHeader("Secret", audioBody.getSecret());
            headers.setHeader("API-Version", Integer.toString(9012));

            // The body's file key travels with the request, and the result is reported to
            // downloadListener.
            DownloadManager.getInstance().download(magicUrl, title, localPath, false, false, headers, fileKey,
                    downloadListener);
        }
    }

    /**
     * There is one listener per holder, built at construction with a reference back to this holder
     * and reused for every download it starts.
     */
    DownloadListener<File> downloadListener = new AudioMessageDownloadListener(this);

    @Override
    public void reset() {
        // Fires any pending dismiss listener once, then clears it, so a repeated reset does
        // nothing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            setDismissListener(null);
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
    }

    @Override
    public void inflateContent(ViewGroup parent) {
        // Inflated without attaching to a parent; it is added to parent below.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.viewholader_audio_card, null, false);
        loadingImage = (ImageView) container.findViewById(R.id.loading_img);
        audioPlayView = new AudioPlayView(context);
        reloadTip = (TextView) container.findViewById(R.id.chat_msg_reload_tip);
        audioPlayView.setActionListener(new AudioPlayCallback(this));

        // A long press on the player offers the text menu with localPath, while a long press on
        // the loading card offers only delete.
        audioPlayView.setOnLongClickListener(new AudioLongClickListener(this));

        container.setOnLongClickListener(new ContainerLongClickListener(this));

        RelativeLayout.LayoutParams dparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(ApplicationContext.getInstance(), 120));
        dparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Both views share the same centred 120 dp params and are inserted at index 0, so the
        // container, added second, comes first and the play view draws above it.
        parent.addView(audioPlayView, 0, dparams);
        parent.addView(container, 0, dparams);
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (loadingImage != null) {
            loadingImage.removeCallbacks(null);
        }
    }

}
