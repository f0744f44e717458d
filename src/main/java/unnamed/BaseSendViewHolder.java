/*
 * Base for outgoing message rows. It inflates a shared frame with avatar, name, time, sending
 * spinner, error icon and info bar, then has the subclass add its content to the root. setUser
 * fills the avatar and nickname and wires the avatar tap. bind sets the time, calls bindContent
 * and then bindStatus, which shows the spinner or the error icon by send status. Tapping the error
 * icon goes to ResendClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;

public abstract class BaseSendViewHolder extends BaseChatViewHolder {
    static final String TAG;
    ProgressBar sendingProgress;
    protected RelativeLayout infoBar;
    protected ImageView errorIcon;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private RelativeLayout rootView;

    protected abstract void inflateContent(ViewGroup viewGroup);

    @Override
    public void setUser(UserEntity user) {
        super.setUser(user);
        // The user must not be null. An empty avatar URL leaves whatever image the view already
        // shows, unlike the receive side.
        String url = user.getAvatar();
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderHelper.getInstance().displayImage(url + "!thumb90", this.avatarView);
        }
        this.nameView.setText(user.getNickName());
        // Each setUser call attaches a new listener, replacing the previous one.
        this.avatarView.setOnClickListener(new SendAvatarClickListener(this));
    }

    public BaseSendViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    protected View createView() {
        View view = View.inflate(this.context, R.layout.viewholader_base_send, null);
        this.avatarView = (ImageView) view.findViewById(R.id.chat_login_user_avatar);
        this.nameView = (TextView) view.findViewById(R.id.chat_login_username_tv);
        this.timeView = (TextView) view.findViewById(R.id.chat_msg_send_time);
        this.sendingProgress = (ProgressBar) view.findViewById(R.id.msg_status_sending_pb);
        this.errorIcon = (ImageView) view.findViewById(R.id.msg_status_error_iv);
        this.infoBar = (RelativeLayout) view.findViewById(R.id.info_bar);
        this.rootView = (RelativeLayout) view;
        // Content is added to the root frame itself rather than to a separate container.
        inflateContent(this.rootView);
        this.errorIcon.setOnClickListener(new ResendClickListener(this));
        return view;
    }

    protected void applySendLightText() {
        this.nameView.setTextColor(Color.WHITE);
        this.timeView.setTextColor(this.context.getResources().getColor(R.color.eighty_per_trans_white));
    }

    protected void applySendDarkText() {
        this.nameView.setTextColor(this.context.getResources().getColor(R.color.chat_friend_username_color));
        this.timeView.setTextColor(this.context.getResources().getColor(R.color.chat_rece_msg_time_color));
    }

    protected void applySendBubble() {
        this.infoBar.setBackgroundResource(R.drawable.chat_send_msg_info_bg);
    }

    protected void clearSendBubble() {
        this.infoBar.setBackgroundDrawable(null);
    }

    @Override
    public void bind(MessageEntity message, int position) {
        this.message = message;
        this.position = position;
        this.timeView.setText(DateTimeUtil.formatDayTime(message.getCreated()));
        bindContent(message);
        bindStatus(message);
    }

    /**
     * Can be called on its own to refresh only the indicators. It also replaces the stored
     * message, so later menu actions use the message passed here.
     */
    public void bindStatus(MessageEntity message) {
        AppLogger.debug(TAG, "message status is" + message.getStatus());
        this.message = message;
        // Toggle the sending spinner and the error icon by send status
        switch (message.getStatus()) {
            // Statuses 0 and 1 show the spinner, 2 shows the error icon and 3 hides both. Any
            // other value leaves both views as they were.
            case 0:
            case 1:
                this.errorIcon.setVisibility(View.INVISIBLE);
                this.sendingProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.errorIcon.setVisibility(View.VISIBLE);
                this.sendingProgress.setVisibility(View.INVISIBLE);
                break;
            case 3:
                this.errorIcon.setVisibility(View.INVISIBLE);
                this.sendingProgress.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public int getBubbleColor() {
        // Reads the signed-in account rather than this.user, and needs a non-null color id. Id -1
        // maps to 0, and any other id is returned as is.
        UserEntity user = AccountManager.getInstance().buildUserEntity();
        return user.getBackGroundColor().intValue() != -1 ? user.getBackGroundColor().intValue() : 0;
    }

    static {
        TAG = BaseSendViewHolder.class.getSimpleName();
    }
}
