/*
 * Full-screen, focusable popup on a translucent black background that shows a user's avatar,
 * nickname, age and constellation and offers blacklist, report, send/remove and add-friend
 * actions. The constructor inflates the views, fills them from the UserEntity and two flags, then
 * attaches click listeners, each of which is handed this popup. Depending on the flags,
 * send/remove and add-friend are greyed out and disabled, or, for a non-friend, add-friend is
 * moved across the bottom while blacklist, divider and send/remove are hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;

public class ProfilePopupWindow extends PopupWindow {

    private static final String LOG_TAG = ProfilePopupWindow.class.getSimpleName();
    private final UserEntity entity;
    private View contentView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView constellationView;
    private TextView blacklistView;
    private TextView reportView;
    private TextView sendRemoveView;
    private TextView addFriendView;
    private View dividerView;//竖线
    private Context context;
    /**
     * Package-private and null until setListener is called; the click listener objects receive
     * this popup, not the listener.
     */
    ProfilePopupWindow.ProfileActionListener listener;

    public void setListener(ProfilePopupWindow.ProfileActionListener listener) {
        this.listener = listener;
    }


    /**
     * Order matters: initViews stores the context and finds the views that bindProfile and
     * bindClickListeners use, so running either of them first would dereference null fields.
     */
    public ProfilePopupWindow(Context context, UserEntity entity, boolean isFriend, boolean isMinimized) {
        super(context);
        this.entity = entity;
        initViews(context);
        bindProfile(entity, isFriend, isMinimized);
        bindClickListeners();
    }


    /**
     * 结束匿名聊天，返回的是否是好友
     * <p/>
     * 如果返回的是好友，效果如下
     * 拉黑名单  举报   发消息
     * <p/>
     * 如果返回的不是好友，那么效果如下：
     * <p/>
     * 加好友
     */
    private void bindProfile(UserEntity entity, boolean isFriend, boolean isFriendNull) {

        // Receives the constructor's isMinimized flag; when it is true the friend flag is ignored,
        // and send/remove and add-friend stay visible but grey and disabled.
        if (isFriendNull) {
            sendRemoveView.setTextColor(context.getResources().getColor(R.color.anonymity_chat_pop_disable_color));
            addFriendView.setTextColor(context.getResources().getColor(R.color.anonymity_chat_pop_disable_color));
            sendRemoveView.setEnabled(false);
            addFriendView.setEnabled(false);
        } else {
            // For a non-friend the report view is left as laid out; only blacklist, the divider
            // and send/remove are hidden.
            if (!isFriend) {
                blacklistView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                sendRemoveView.setVisibility(View.GONE);
                // The new params replace the layout's own, making add-friend full width and 50dp
                // tall, at the parent's bottom and centred.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(context, 50.0F));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addFriendView.setLayoutParams(params);
                addFriendView.setBackgroundDrawable(null);
            }
        }


        String avatar = entity.getAvatar();
        // A null or empty avatar skips loading and leaves the layout's default image.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar + "!thumb160", avatarView);
        }
        nicknameView.setText(entity.getNickName());

        String birthday = entity.getBirthday();//yyyy-MM-dd
        int gender = entity.getGender();
        if (!TextUtils.isEmpty(birthday)) {
            // The year is the text before the first '-', the month the text between the first and
            // last '-', and the day the text after the last, so "12-3-4" gives 12, 3 and 4. Text
            // with no '-' makes substring throw, and non-digit parts make parseInt throw; neither
            // is caught here.
            int year = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
            int month = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")).trim());
            int day = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1).trim());
            int age = DateTimeUtil.getAge(year, month, day);
            ageView.setText(String.valueOf(age));
            constellationView.setText(DateTimeUtil.getConstellation(month, day));
        }
        // Only the male value changes the age badge background; any other gender keeps the
        // layout's drawable.
        if (gender == UserEntity.Gender.Male.getValue()) {
            ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cp_add_cp_boy_icon));
        }

    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent, so its root layout attributes are not applied;
        // the popup's own width and height below size it.
        contentView = inflater.inflate(R.layout.pop_anonymity_chat_profile, null);
        blacklistView = (TextView) contentView.findViewById(R.id.anonymity_pop_blacklist_tv);//黑名单
        reportView = (TextView) contentView.findViewById(R.id.anonymity_pop_report_tv);//举报
        sendRemoveView = (TextView) contentView.findViewById(R.id.anonymity_pop_send_remove_tv);//发送/移除
        addFriendView = (TextView) contentView.findViewById(R.id.anonymity_pop_add_friend_tv);//加好友
        nicknameView = (TextView) contentView.findViewById(R.id.anonymity_pop_nickname_tv);//昵称
        ageView = (TextView) contentView.findViewById(R.id.anonymity_pop_age_tv);//年龄
        constellationView = (TextView) contentView.findViewById(R.id.anonymity_pop_constellation_tv);//星座
        avatarView = (ImageView) contentView.findViewById(R.id.anonymity_pop_avatar_riv);
        dividerView = contentView.findViewById(R.id.anonymity_pop_vertical_line);
        this.setContentView(contentView);
        // Focusable, so the popup receives key events such as back while it is shown.
        this.setFocusable(true);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.sixty_per_trans_black)));
    }

    /**
     * A tap on the content view outside its clickable children reaches the content view's
     * listener, while the avatar and action views handle their own taps.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(new ProfilePopupAvatarClickListener(this));
        contentView.setOnClickListener(new PopupWindowDismissClickListener(this));
        blacklistView.setOnClickListener(new ProfilePopupBlacklistClickListener(this));
        reportView.setOnClickListener(new ProfilePopupReportClickListener(this));
        sendRemoveView.setOnClickListener(new ProfilePopupSendRemoveClickListener(this));
        addFriendView.setOnClickListener(new ProfilePopupAddFriendClickListener(this));
    }


    /**
     * Only adds a debug log after the standard show.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        AppLogger.debug(LOG_TAG, "showAtLocation");
    }


    /**
     * 点击事件
     */
    public interface ProfileActionListener {

        /**
         * 拉入黑名单
         */
        void onBlacklist();

        /**
         * 举报
         */
        void onReport();

        /**
         * 发送/移除
         */
        void onSendRemove();

        /**
         * 添加好友
         */
        void onAddFriend();

    }

}
