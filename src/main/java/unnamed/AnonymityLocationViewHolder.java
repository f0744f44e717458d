/*
 * Renders a chat row with two avatars and a distance, all read from a JSON string inside a
 * system-notification message body. The base constructor calls createView, which inflates the
 * layout and caches the three views. bind stores the message and position and then calls
 * bindContent, which parses the JSON and fills those views. reset notifies any pending dismiss
 * listener and then clears it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.SysNotificationBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymityLocationViewHolder extends BaseChatViewHolder {
    private ImageView senderAvatar;
    private ImageView receiverAvatar;
    private TextView distanceView;
    private UserEntity peerUser;

    public AnonymityLocationViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    public void bind(MessageEntity message, int position) {
        this.message = message;
        this.position = position;
        bindContent(message);
    }

    @Override
    protected View createView() {
        // Passing a throwaway ListView as parent with attachToRoot false lets the root's layout
        // params resolve against a list parent without attaching the row anywhere.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_anonymity_location_viewholder, new ListView(this.context), false);
        this.distanceView = (TextView) view.findViewById(R.id.anonymity_chat_location_distance_tv);
        this.senderAvatar = (ImageView) view.findViewById(R.id.chat_anonymity_sender_avatar);
        this.receiverAvatar = (ImageView) view.findViewById(R.id.chat_anonymity_receiver_avatar);
        return view;
    }

    @Override
    protected void bindContent(MessageEntity message) {
        // The cast requires the body to be a SysNotificationBody; any other type throws
        // ClassCastException, which the JSONException catch below does not handle.
        String content = ((SysNotificationBody) message.getMessageBody()).getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws JSONException when a key is missing, so a payload without
            // user_avatar skips every later field, including the distance.
            String avatar = jsonObject.getString("user_avatar");
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(avatar + "!thumb90", this.senderAvatar);
            }
            String peerAvatar = jsonObject.getString("peer_avatar");
            if (!TextUtils.isEmpty(peerAvatar)) {
                ImageLoader.getInstance().displayImage(peerAvatar + "!thumb90", this.receiverAvatar);
            }
            // Distance arrives in meters; show kilometers with two decimals, at least 0.01
            double distance = jsonObject.getDouble("distance");
            // Example: 1234 m gives 1234/10 = 123.4, rounded to 123, divided by 100 to 1.23 km. 3
            // m gives 0.3, rounded to 0, so the clamp below raises it to 0.01.
            distance = ((double) Math.round(distance / 10.0d)) / 100.0d;
            if (distance < 0.01d) {
                distance = 0.01d;
            }
            // Plain double concatenation drops trailing zeros, so 1.20 shows as 1.2km.
            this.distanceView.setText(distance + "km");
        } catch (JSONException e) {
            // Nothing is cleared before parsing, so on a bad payload the views keep whatever the
            // previous bind put there.
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        // The listener fires once and is then cleared, so a second reset does nothing.
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            setDismissListener(null);
        }
    }

    public void setPeerUser(UserEntity user) {
        this.peerUser = user;
    }
}
