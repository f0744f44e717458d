/*
 * Renders a peer's profile card from a JSON string in a system-notification body: background
 * color, avatar, nickname, age, constellation and a gender-styled age badge. createView runs
 * inside the base constructor. It caches the views together with the age badge's original
 * background and text colors, so that bindContent can restore them on reused rows. setUser also
 * sets the background color from the user's own color id, so whichever of setUser and bind runs
 * last decides the row color. Tapping the avatar posts an event through
 * AnonymityProfileAvatarClickListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.SysNotificationBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymityProfileViewHolder extends BaseChatViewHolder {
    private EmojiconTextView nicknameView;
    private TextView genderAgeView;
    private Drawable defaultGenderAgeBackground;
    private ColorStateList defaultGenderAgeTextColors;
    private TextView constellationView;
    private ImageView avatarView;

    public AnonymityProfileViewHolder(Context context, int position) {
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
        LinearLayout view = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.chat_anonymity_profile_viewholder, new ListView(this.context), false);
        this.avatarView = (ImageView) view.findViewById(R.id.anonymity_chat_profile_avatar_riv);
        this.nicknameView = (EmojiconTextView) view.findViewById(R.id.anonymity_chat_profile_nickname_tv);
        this.genderAgeView = (TextView) view.findViewById(R.id.anonymity_chat_profile_gender_age_tv);
        // Captured once, before any restyling, because bindContent replaces the badge background
        // for female peers and needs the original to put back for others.
        this.defaultGenderAgeBackground = this.genderAgeView.getBackground();
        this.defaultGenderAgeTextColors = this.genderAgeView.getTextColors();
        this.constellationView = (TextView) view.findViewById(R.id.anonymity_chat_profile_constellation_tv);
        setupAvatarClick();
        return view;
    }

    private void setupAvatarClick() {
        this.avatarView.setOnClickListener(new AnonymityProfileAvatarClickListener(this));
    }

    @Override
    public void setUser(UserEntity user) {
        super.setUser(user);
        // intValue is called directly on the color id, so the user must have a non-null id;
        // ThemeColor.fromId maps that id to the color.
        this.view.setBackgroundColor(ThemeColor.fromId(this.user.getBackGroundColor().intValue()).getColor());
    }

    @Override
    protected void bindContent(MessageEntity message) {
        String content = ((SysNotificationBody) message.getMessageBody()).getContent();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt and getString throw when a key is missing, and the catch then skips
            // everything after it. A missing lucky color therefore leaves the avatar, name, age
            // and badge untouched.
            int luckyColor = jsonObject.getInt("info_peer_lucky_color");
            this.view.setBackgroundColor(ThemeColor.fromId(luckyColor).getColor());
            String avatar = jsonObject.getString("info_peer_avatar");
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().displayImage(avatar + "!thumb160", this.avatarView);
            }
            String nickName = jsonObject.getString("info_peer_tagname");
            if (!TextUtils.isEmpty(nickName)) {
                // An empty nickname leaves the previous text in place on a reused row.
                this.nicknameView.setText(nickName);
            }
            int gender = jsonObject.getInt("info_peer_gender");
            String birthText = jsonObject.getString("info_peer_birthday");
            // An empty birthday leaves the age and constellation text from the previous bind.
            if (!TextUtils.isEmpty(birthText)) {
                // Birthday is formatted as year-month-day
                int year = Integer.parseInt(birthText.substring(0, birthText.indexOf("-")));
                // A birthday with no dash makes indexOf return -1, and substring then throws
                // StringIndexOutOfBoundsException. A non-numeric part throws
                // NumberFormatException. Neither of these is a JSONException.
                int month = Integer.parseInt(birthText.substring(birthText.indexOf("-") + 1, birthText.lastIndexOf("-")).trim());
                int day = Integer.parseInt(birthText.substring(birthText.lastIndexOf("-") + 1).trim());
                int age = DateTimeUtil.getAge(year, month, day);
                this.genderAgeView.setText(String.valueOf(age));
                this.constellationView.setText(DateTimeUtil.getConstellation(month, day));
            }
            // Only female restyles the age badge. Other genders get the layout's default background
            // and text color.
            if (gender == UserEntity.Gender.Female.getValue()) {
                this.genderAgeView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.chat_anonymity_profile_age_female_bg));
                this.genderAgeView.setTextColor(this.context.getResources().getColor(R.color.anonymity_chat_pop_female_text_color));
            } else {
                // Restoring the cached defaults keeps a previous female peer's badge styling from
                // staying on a reused row.
                this.genderAgeView.setBackgroundDrawable(this.defaultGenderAgeBackground);
                this.genderAgeView.setTextColor(this.defaultGenderAgeTextColors);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            setDismissListener(null);
        }
    }
}
