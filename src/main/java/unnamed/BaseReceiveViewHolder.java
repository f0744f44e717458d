/*
 * Base for incoming message rows. It inflates a shared frame with avatar, name, time and info bar,
 * then has the subclass inflate its own content into the container. setUser stores the sender and
 * fills the avatar and display name. bind sets the time and calls the subclass's bindContent.
 * Helpers let subclasses switch the info bar background and the name and time colors, and
 * getBubbleColor returns the sender's color id or 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;

public abstract class BaseReceiveViewHolder extends BaseChatViewHolder {
    protected RelativeLayout infoBar;
    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView timeView;
    protected long peerId;
    protected RelativeLayout contentContainer;
    /**
     * Looked up from the same id as infoBar, so both fields refer to one view;
     * setInfoBarVisibility uses this one.
     */
    private RelativeLayout infoBarView;

    public abstract void inflateContent(ViewGroup viewGroup);

    public BaseReceiveViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    protected View createView() {
        View view = View.inflate(this.context, R.layout.viewholder_base_receive, null);
        this.infoBarView = (RelativeLayout) view.findViewById(R.id.user_info_bar);
        this.avatarView = (ImageView) view.findViewById(R.id.msg_recv_Avatar);
        this.nameView = (TextView) view.findViewById(R.id.chat_friend_username_tv);
        this.timeView = (TextView) view.findViewById(R.id.chat_msg_recv_time);
        this.contentContainer = (RelativeLayout) view.findViewById(R.id.chat_msg_recv_container);
        this.infoBar = (RelativeLayout) view.findViewById(R.id.user_info_bar);
        // inflateContent runs inside the base constructor, before the subclass constructor body. A
        // subclass field it assigns would be overwritten if that field had an initializer.
        inflateContent(this.contentContainer);
        // The listener reads holder.message at tap time, so it reports whatever message was bound
        // last.
        this.avatarView.setOnClickListener(new ReceiveAvatarClickListener(this));
        return view;
    }

    protected void applyHighlight() {
        this.infoBar.setBackgroundResource(R.drawable.chat_recv_msg_info_bg);
    }

    protected void clearHighlight() {
        // Null removes the background entirely instead of restoring a layout default.
        this.infoBar.setBackgroundDrawable(null);
    }

    protected void applyLightText() {
        this.nameView.setTextColor(Color.WHITE);
        this.timeView.setTextColor(this.context.getResources().getColor(R.color.eighty_per_trans_white));
    }

    protected void applyDarkText() {
        this.nameView.setTextColor(this.context.getResources().getColor(R.color.chat_friend_username_color));
        this.timeView.setTextColor(this.context.getResources().getColor(R.color.chat_rece_msg_time_color));
    }

    @Override
    public void setUser(UserEntity user) {
        super.setUser(user);
        // bindUser reads the user directly, so the user passed in must not be null.
        bindUser(this.user);
    }

    @Override
    public void bind(MessageEntity message, int position) {
        this.message = message;
        this.position = position;
        this.timeView.setText(DateTimeUtil.formatDayTime(message.getCreated()));
        bindContent(message);
    }

    @Override
    public void reset() {
    }

    public void bindUser(UserEntity user) {
        this.peerId = user.getPeerId();
        String url = user.getAvatar();
        // An empty URL shows the bundled default avatar, so a reused row does not keep the
        // previous sender's picture.
        if (TextUtils.isEmpty(url)) {
            this.avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoaderHelper.getInstance().displayImage(url + "!thumb90", this.avatarView);
        }
        // Prefer the remark, then the nickname, then the contact name
        String remark = user.getRemark();
        String nickName = user.getNickName();
        String contanctName = user.getContactName();
        // If all three names are empty, the name view keeps its previous text.
        if (!TextUtils.isEmpty(remark)) {
            this.nameView.setText(remark);
        } else if (!TextUtils.isEmpty(nickName)) {
            this.nameView.setText(nickName);
        } else if (!TextUtils.isEmpty(contanctName)) {
            this.nameView.setText(contanctName);
        }
    }

    /**
     * Returns the color id itself, not a resolved color. For example, id 5 returns 5, while id -1
     * returns 0.
     */
    public int getBubbleColor() {
        int color = 0;
        if (this.user != null && this.user.getBackGroundColor() != null) {
            int id = this.user.getBackGroundColor().intValue();
            // -1 means no color and maps to 0, as does an unset (null) color id.
            if (id != -1) {
                color = id;
            }
        }
        return color;
    }

    protected void setInfoBarVisibility(int visibility) {
        this.infoBarView.setVisibility(visibility);
    }
}
