/*
 * Shows another user's (or the signed-in user's own) profile and drives one primary button whose
 * meaning depends on relationState. The value 10 means a send-message button. 11 is add-contact,
 * 12 is accept-invitation, and 13 is a disabled waiting button. readIntentData takes the user from
 * the intent, prefers the local contact copy, and derives relationState. It then asks the server
 * for fresh details, and initViews binds the views. Server replies for details, invitations,
 * deletion, remark and block changes arrive asynchronously as RelationEvent on the EventBus.
 * onEventMainThread matches each reply to the shown user and updates relationState,
 * pendingRequest, the button and any loading dialog. Listener classes reach private state through
 * the static accessors at the end.
 */
package com.selravik.wheetalk.app.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.common.base.activity.SwipeBackActivity;
import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.RoundImageView;
import com.selravik.wheetalk.widget.SwipeBackLayout;

import unnamed.ProfileInviteExpiredConfirmListener;
import unnamed.AccountManager;
import unnamed.AnalyticsReporter;
import unnamed.AnalyticsUtil;
import unnamed.BlockingConfirmClickListener;
import unnamed.CommonUtils;
import unnamed.DateTimeUtil;
import unnamed.ProfileDeleteContactClickListener;
import unnamed.DeviceInfo;
import unnamed.ProfileAvatarPopupDismissClickListener;
import unnamed.ProfileStrangerReportClickListener;
import unnamed.ProfileFriendReportClickListener;
import unnamed.GroupMemberUpdateTask;
import unnamed.ReportReasonPopup;
import unnamed.OpenRemarkClickListener;
import unnamed.ProfilePrimaryActionClickListener;
import unnamed.ProfileAvatarClickListener;
import unnamed.ProfileAvatarLoadListener;
import unnamed.ProfileBackClickListener;
import unnamed.ProfileImageLoadListener;
import unnamed.ProfileMoreClickListener;
import unnamed.ProfileReportCallback;
import unnamed.ProfileReportItemClickListener;
import unnamed.RequestPolicy;
import unnamed.SelectionCallback;
import unnamed.ThemeColor;
import unnamed.ToastUtils;
import unnamed.UserDataAction;
import de.greenrobot.event.EventBus;

/**
 * 个人详情页
 * 
 */
public class ProfileActivity extends SwipeBackActivity {

    private Context context;
    private SwipeBackLayout swipeBackLayout;
    private UserEntity user;

    private Drawable blurredBackground;
    /**
     * True when the user's block status is 1. Set at start and again on SET_MUTE_STATUS_SUCCESS.
     * It chooses the block or unblock label in the friend menu.
     */
    private boolean blocked;
    /**
     * Once set through setAvatarDrawable, showAvatarPopup reuses it instead of loading the full
     * avatar again.
     */
    private Drawable avatarDrawable;

    /** 个人信息界面布局 */
    private RelativeLayout personalCenterLayout;
    /** 头像 */
    private RoundImageView avatarImage;
    /** 好友菜单 */
    private PopupWindow friendEditPopup;
    /** 陌生人菜单 */
    private PopupWindow strangerEditPopup;
    /** 右侧菜单的内容 */
    private Button deleteContactButton, modifyRemarkButton, blockButton, reportButton;

    /**
     * addFriendSource is only passed to analytics reports. relationState holds one of the codes 10
     * to 13 after readIntentData. sourceFrom is forwarded to InviteFriendVerifyActivity.
     */
    private int addFriendSource, relationState, sourceFrom;
    /** 加/发消息按钮 */
    private Button addFriendOrSendMsgButton;
    /** 性别/年龄 */
    private TextView sexAgeText;
    /** 星座 */
    private TextView constellationText;
    /** 设置的备注/昵称 */
    private TextView nameRemarkText;
    /** 登录账号/昵称 */
    private TextView nameText;
    /**
     * Set for states 11, 12 and 13 in initViews. Cleared when the user becomes a friend, and set
     * again on deletion or an incoming invitation. Listeners read it through isPendingRequest.
     */
    private boolean pendingRequest;

    /**
     * Holds the remark returned by the editor (request 100) until SET_FRIEND_REMARK_SUCCESS. The
     * success handler displays this field, not data from the event.
     */
    private String remark;
    /**
     * The three avatar-popup fields are created once, on the first showAvatarPopup call, and
     * reused afterwards.
     */
    private PopupWindow avatarPopup;
    private RelativeLayout avatarWindowLayout;
    private ImageView avatarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Order matters: initViews needs user and relationState from readIntentData, and
        // bindListeners needs the views initViews looked up.
        readIntentData();
        initViews();
        bindListeners();
    }

    private void readIntentData() {
        context = this;
        Intent intent = getIntent();
        user = (UserEntity) intent.getSerializableExtra("intent_userentity");

        relationState = intent.getIntExtra("from", -1);
        sourceFrom = intent.getIntExtra("source_from", 0);
        addFriendSource = intent.getIntExtra("add_friend_where_from", 0);
        // The contact-list copy replaces the intent's user when found, so remark and block status
        // come from the local contact store.
        UserEntity entity = IMContactManager.instance().findContact(user.getPeerId());

        if (entity != null) {
            user = entity;
        }
        blocked = user.getBlockStatus() == 1 ? true : false;

        // With no "from" extra (-1), a found contact becomes 10 and anyone else 11. Values 12 and
        // 13 are kept unless the user is already a contact, which turns them into 10; for example,
        // from=13 with a contact hit gives 10. Any other value passes through unchanged.
        if (relationState == -1) {
            relationState = entity != null ? 10 : 11;
        } else if (relationState == 12) {
            relationState = entity == null ? 12 : 10;
        } else if (relationState == 13) {
            relationState = entity == null ? 13 : 10;
        }

        // The reply arrives as SHOW_USER_INFO_SUCCESS, which replaces user and rebinds the view.
        IMContactManager.instance().showUserDetails(AccountManager.getInstance().getAccessToken(), user.getMainName(),
                DeviceInfo.getDeviceId());
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTopBar();
        setTopBarLeftIcon(R.drawable.top_bar_back_white);
        setTopBarRightIcon(R.drawable.top_bar_more_info_pesonal_center);

        // On the signed-in user's own profile, or for peer id 10000, the more-menu icon is hidden
        // and disabled. Only the other branch ends the analytics page.
        if ((user != null && user.getMainName().equals(AccountManager.getInstance().getUsername()))
                || user.getPeerId() == 10000L) {
            setTopBarRightVisible(false);
            setTopBarRightEnabled(false);
        } else {
            AnalyticsUtil.onPageEnd("personpage");
        }

        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        personalCenterLayout = (RelativeLayout) findViewById(R.id.personal_center_rl);

        avatarImage = (RoundImageView) findViewById(R.id.acct_avatar_iv);
        avatarImage.setBorderWidth(CommonUtils.dpToPx(2));
        avatarImage.setBorderColor(getResources().getColor(R.color.snow));
        addFriendOrSendMsgButton = (Button) findViewById(R.id.add_friend_or_send_msg_btn);
        sexAgeText = (TextView) findViewById(R.id.sex_age_tv);
        constellationText = (TextView) findViewById(R.id.constellation_tv);
        nameRemarkText = (TextView) findViewById(R.id.name_remark_tv);
        nameRemarkText.setTextSize(22);
        nameText = (TextView) findViewById(R.id.name_tv);

        // A relationState outside 10 to 13 leaves the button's layout text as it is and
        // pendingRequest false. Only 13 disables the button.
        switch (relationState) {
        case 10:
            addFriendOrSendMsgButton.setText(R.string.profile_send_msg);
            break;
        case 11:
            pendingRequest = true;
            addFriendOrSendMsgButton.setText(R.string.profile_add_contact);
            break;
        case 12:
            pendingRequest = true;
            addFriendOrSendMsgButton.setText(R.string.profile_agreement);
            break;
        case 13:
            pendingRequest = true;
            addFriendOrSendMsgButton.setText(R.string.profile_waiting_for_agreement);
            addFriendOrSendMsgButton.setEnabled(false);
            break;
        }

        findViewById(R.id.top_bar_il).setBackgroundColor(getResources().getColor(R.color.transperant));

        bindUserData();
    }

    /**
     * Called from initViews and again after a details refresh, so every step overwrites rather
     * than appends.
     */
    private void bindUserData() {
        // 背景图
        personalCenterLayout.setBackgroundDrawable(buildBackground());

        // The pressed and normal colours both derive from the user's theme colour through
        // createButtonBackground.
        addFriendOrSendMsgButton.setBackgroundDrawable(createButtonBackground(ThemeColor.fromId(
                user.getBackGroundColor()).getColor()));

        // 头像
        loadAvatar();

        // 生日
        String birthday = user.getBirthday();
        // An empty or all-zero birthday falls back to a fixed date so the parsing below has two
        // dashes to split on.
        if (TextUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
            birthday = "1995-01-08";
        }
        // Splits on the first and last dash: "1990-07-15" gives year 1990, month 7 and day 15.
        // Month and day are trimmed before parsing.
        int year = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
        int month = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")).trim());
        int day = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1).trim());
        int age = DateTimeUtil.getAge(year, month, day);

        // 星座
        constellationText.setText(DateTimeUtil.getConstellation(month, day));

        // 性别
        boolean female = user.getGender() == UserEntity.Gender.Female.getValue();
        // The gender icon is drawn to the left of the age text, in its intrinsic size.
        sexAgeText.setCompoundDrawablesWithIntrinsicBounds(getGenderIcon(female), null, null, null);

        // 年龄
        sexAgeText.setText(Integer.toString(age));
        sexAgeText.setTextColor(getResources().getColor(female ? R.color.profile_female : R.color.profile_male));

        // 显示的名字
        if (TextUtils.isEmpty(user.getRemark())) {
            nameRemarkText.setText(user.getNickName());
            nameText.setText(getString(R.string.profile_user_acct) + user.getMainName());
        } else {
            nameRemarkText.setText(user.getRemark());
            nameText.setText(getString(R.string.profile_user_acct) + user.getMainName() 
                    + "\n" + getString(R.string.profile_user_nick) + user.getNickName());
        }
    }

    private void bindListeners() {
        addFriendOrSendMsgButton.setOnClickListener(new ProfilePrimaryActionClickListener(this));
        topBarLeftLayout.setOnClickListener(new ProfileBackClickListener(this));
        topBarRightLayout.setOnClickListener(new ProfileMoreClickListener(this));
        avatarImage.setOnClickListener(new ProfileAvatarClickListener(this));
        // 注册事件接收
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, when the page was opened from a chat.
        if (getIntent().getBooleanExtra("is_from_chat", false)) {
            ApplicationContext.setStartTime(user.getPeerId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in bindListeners, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Most cases act only when the event names the shown
     * user, by main name or, for block changes, by peer id. DELETE_FAILED, NET_ERROR,
     * INVITATION_SENT_FAIL and both remark results act on any event. INVITATION_LIMIT and
     * INVITATION_EXPIRE dismiss the loading dialog before the user check.
     */
    public void onEventMainThread(RelationEvent event) {
        switch (event) {
        case INVITATION_SENT:
            String username = event.getUsername();
            if (!TextUtils.isEmpty(username) && username.equals(user.getMainName())) {
                // The sent case switches the button to waiting and disables it but leaves
                // relationState unchanged.
                AnalyticsReporter.reportAddFriendWay(addFriendSource);
                dismissLoadingDialog();
                addFriendOrSendMsgButton.setText(R.string.profile_waiting_for_agreement);
                addFriendOrSendMsgButton.setEnabled(false);
                ToastUtils.showGrayToastRes(context, R.string.send_successful);
            }
            break;
        case INVITATION_ACCEPTED:
            UserEntity userEntity = event.getUserEntity();
            if (userEntity != null && user.getMainName().equals(userEntity.getMainName())) {
                pendingRequest = false;
                addFriendOrSendMsgButton.setText(R.string.profile_send_msg);
                addFriendOrSendMsgButton.setEnabled(true);
                relationState = 10;
            }
            break;
        case INVITATION_RECEIVED:
            userEntity = event.getUserEntity();
            if (userEntity != null && user.getMainName().equals(userEntity.getMainName())) {
                pendingRequest = true;
                relationState = 12;
                addFriendOrSendMsgButton.setText(R.string.profile_agreement);
                addFriendOrSendMsgButton.setEnabled(true);
            }
            break;
        case INVITATION_LIMIT:
            dismissLoadingDialog();
            username = event.getUsername();
            if (!TextUtils.isEmpty(username) && username.equals(user.getMainName())) {
                ToastUtils.showGrayToastRes(this, R.string.profiel_friend_limited);
            }
            break;
        case INVITATION_EXPIRE:
            dismissLoadingDialog();
            username = event.getUsername();
            if (!TextUtils.isEmpty(username) && username.equals(user.getMainName())) {
                InvitationEntity invitation = null;
                // A database initialisation failure is only printed. It leaves invitation null, so
                // no prompt is shown.
                try {
                    invitation = IMContactManager.instance().findInvitation(username);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                if (invitation != null) {
                    long peerId = invitation.getPeerId();
                    // The prompt's message is the server's reason. Its confirm listener receives
                    // the invitation's peer id.
                    showPromptDialog(R.string.prompt, event.getReason(), true, R.string.confirm,
                            new ProfileInviteExpiredConfirmListener(this, peerId));
                }
            }
            break;
        case ALREADY_FRIEND:
            UserEntity eventUser = event.getUser();
            if (eventUser != null && user.getMainName().equals(eventUser.getMainName())) {
                dismissLoadingDialog();
                pendingRequest = false;
                relationState = 10;
                addFriendOrSendMsgButton.setText(R.string.profile_send_msg);
                addFriendOrSendMsgButton.setEnabled(true);
                ToastUtils.showGrayToastRes(context, R.string.this_user_is_already_your_friend);
            }
            break;
        case ACCEPT_INVITATION:
            eventUser = event.getUser();
            if (eventUser != null && user.getMainName().equals(eventUser.getMainName())) {
                pendingRequest = false;
                dismissLoadingDialog();
                addFriendOrSendMsgButton.setEnabled(true);
                addFriendOrSendMsgButton.setText(R.string.profile_send_msg);
                relationState = 10;
            }
            break;
        case DELETE_SUCCESS:
            username = event.getUsername();
            if (!TextUtils.isEmpty(username) && username.equals(user.getMainName())) {
                // Deletion notifies other screens, returns result code 2 with isDeleteFriend,
                // resets to state 11, and drops the invitation and local session. It then either
                // opens MainActivity or finishes, depending on need_back_to_main.
                EventBus.getDefault().post(UserDataAction.DELETE_USER);
                pendingRequest = true;
                Intent i = new Intent();
                i.putExtra("isDeleteFriend", true);
                setResult(2, i);

                relationState = 11;
                addFriendOrSendMsgButton.setText(getString(R.string.profile_add_contact));
                addFriendOrSendMsgButton.setEnabled(true);
                ToastUtils.showGrayToastRes(context, R.string.delete);

                IMContactManager.instance().deleteInvitation(AccountManager.getInstance().getAccessToken(),
                        user.getPeerId());
                IMSessionManager.instance().removeLocalSession(user.getSessionKey());

                dismissLoadingDialog();

                if (getIntent().getBooleanExtra("need_back_to_main", false)) {
                    openActivity(new Intent(context, MainActivity.class));
                } else {
                    finish();
                }
            }
            break;
        case DELETE_FAILED:
            dismissLoadingDialog();
            ToastUtils.showGrayToastRes(context, R.string.delete_failed);
            break;
        case SHOW_USER_INFO_SUCCESS:
            UserEntity userInfo = event.getUser();
            if (userInfo.getMainName() != null && user.getMainName().equals(userInfo.getMainName())) {
                // The fresh details replace user. If this is the signed-in account, the account
                // manager's copy is updated too, before rebinding and queuing a group-member
                // update job.
                user = userInfo;
                AccountManager accountManager = AccountManager.getInstance();
                if (user.getPeerId() == accountManager.getUserId()) {
                    accountManager.updateUser(userInfo);
                }
                bindUserData();

                GroupMemberUpdateTask task = new GroupMemberUpdateTask(this, new RequestPolicy(0));
                ApplicationContext.getInstance().getJobManager().addJob(task);
            }
            break;
        case NET_ERROR:
            dismissLoadingDialog();
            ToastUtils.showGrayToastRes(context, R.string.network_anomalies);
            break;
        case INVITATION_SENT_FAIL:
            dismissLoadingDialog();
            // Uses the server's reason when present, otherwise a generic add-friend failure
            // string.
            String reason = event != null && !TextUtils.isEmpty(event.getReason()) ? event.getReason() : getString(R.string.request_add_buddy_failure);
            ToastUtils.showGrayToast(context, reason);
            break;
        case SET_FRIEND_REMARK_SUCCESS:
            dismissLoadingDialog();
            // An empty remark falls back to the nickname layout, matching bindUserData's no-remark
            // case. The new remark (possibly empty) is returned to the caller with result code 2.
            if (!TextUtils.isEmpty(remark)) {
                nameRemarkText.setText(remark);
                nameText.setText(getString(R.string.profile_user_acct) + user.getMainName() 
                        + "\n" + getString(R.string.profile_user_nick) + user.getNickName());
            } else {
                nameRemarkText.setText(user.getNickName());
                nameText.setText(getString(R.string.profile_user_acct) + user.getMainName());
            }
            Intent i = new Intent();
            i.putExtra("remarkNameChanged", remark);
            setResult(2, i);
            break;
        case SET_FRIEND_REMARK_FAILED:
            dismissLoadingDialog();
            
            // Uses the server's reason when present, otherwise a generic remark failure string.
            reason = event != null && !TextUtils.isEmpty(event.getReason()) ? event.getReason() : getString(R.string.profile_modify_remark_fail);
            ToastUtils.showGrayToast(context, reason);
            break;
        case SET_MUTE_STATUS_SUCCESS:
            userEntity = event.getUserEntity();
            if (userEntity != null && user.getPeerId() == userEntity.getPeerId()) {
                dismissLoadingDialog();
                showResult(true, R.string.settings_change_success);
                // Refreshed from the event so the next friend menu shows the right block label.
                blocked = userEntity.getBlockStatus() == 1 ? true : false;
            }
            break;
        case SET_MUTE_STATUS_FAILED:
            userEntity = event.getUserEntity();
            if (userEntity != null && user.getPeerId() == userEntity.getPeerId()) {
                dismissLoadingDialog();
                showResult(false, R.string.settings_change_fail);
            }
            break;
        }
    }

    /**
     * 载入头像
     */
    private void loadAvatar() {
        // Asks for the avatar URL with the "!thumb160" suffix. The bitmap is handled
        // asynchronously by ProfileImageLoadListener.
        ImageLoader.getInstance().loadImage(user.getAvatar() + "!thumb160",
                new ProfileImageLoadListener(this));
    }

    /**
     * 创建平铺的背景图
     */
    private Drawable buildBackground() {
        // The theme colour id picks a drawable that is tiled in both directions to fill the layout
        // instead of being stretched.
        final int resId = ThemeColor.fromId(user.getBackGroundColor()).getProfileDrawable();

        Bitmap resizeBmp = BitmapFactory.decodeResource(getResources(), resId);
        BitmapDrawable result = new BitmapDrawable(getResources(), resizeBmp);
        // 设置Shader的模式 RepeatMode(CLAMP、REPEAT)
        result.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        result.setDither(true);

        return result;
    }

    /**
     * 获取性别符号图标资源
     */
    private Drawable getGenderIcon(boolean isFemale) {
        int genderResId = isFemale ? R.drawable.profile_female : R.drawable.profile_male;
        return getResources().getDrawable(genderResId);
    }

    /**
     * 按钮背景选择器
     * 
     * @param baseColor
     *            按钮普通状态的颜色
     */
    private StateListDrawable createButtonBackground(final int baseColor) {
        GradientDrawable pressedGradientDrawable = new GradientDrawable();
        // Subtracting 0x22000000 lowers only the alpha byte by 34. For example, 0xFF3366CC becomes
        // 0xDD3366CC, alpha 255 to 221, about 87%.
        pressedGradientDrawable.setColor(baseColor - 0x22000000); // 87%透明度
        pressedGradientDrawable.setCornerRadius(4);
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(baseColor);
        normalGradientDrawable.setCornerRadius(4);

        StateListDrawable bg = new StateListDrawable();
        // The pressed state goes first because StateListDrawable picks the first matching entry.
        // The empty set after it matches every state, so it acts as the fallback.
        bg.addState(new int[] { android.R.attr.state_pressed }, pressedGradientDrawable);
        bg.addState(new int[] {}, normalGradientDrawable);

        return bg;
    }

    /**
     * 发消息或者是添加好友
     */
    private void performPrimaryAction() {
        // Code 10 opens the chat and, if MainActivity exists, switches it to its chat tab. Code 11
        // broadcasts the request with username and list position, then opens the invite-verify
        // screen. Code 12 accepts the invitation. Code 13 and any other value do nothing.
        if (relationState == 10) {
            // 发消息
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", user.getPeerId());
            startActivity(intent);

            MainActivity instance = MainActivity.getInstance();
            if (instance != null) {
                instance.showChatFragment();
            }
        } else if (relationState == 11) {
            // 添加好友
            AnalyticsReporter.reportAddFriendEntranceByType(addFriendSource);
            Intent i = new Intent("action_request");
            i.putExtra("username", user.getMainName());
            i.putExtra("position", getIntent().getIntExtra("position", -1));
            sendBroadcast(i);
            Intent intent = new Intent(context, InviteFriendVerifyActivity.class);
            intent.putExtra("source_from", sourceFrom);
            intent.putExtra("invite_user_name", user.getMainName());
            intent.putExtra("group_name", getIntent().getStringExtra("group_name"));
            context.startActivity(intent);
        } else if (relationState == 12) {
            // 同意
            showLoadingDialog(context, R.string.friend_sending_request);
            // The loading dialog stays up until a RelationEvent case dismisses it.
            AccountManager.getInstance().acceptInvitation(user.getMainName());
        }
    }

    /**
     * 显示好友弹出菜单
     * 
     * @param parent
     *            锚点视图
     */
    private void showFriendEditPopup(View parent) {
        // The friend menu is inflated once. Doing so clears strangerEditPopup, so the next
        // stranger menu is inflated again. Both menus assign the shared reportButton field when
        // inflated.
        if (friendEditPopup == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(R.layout.popupwindow_profile_friend_edit, null);
            deleteContactButton = (Button) view.findViewById(R.id.delete_contact_btn);
            modifyRemarkButton = (Button) view.findViewById(R.id.modify_remark_btn);
            blockButton = (Button) view.findViewById(R.id.block_btn);
            reportButton = (Button) view.findViewById(R.id.report_btn);

            friendEditPopup = new PopupWindow(view);
            strangerEditPopup = null;
        }

        // The signed-in user and peer id 10000 get no block option. Otherwise the label toggles
        // between block and unblock from blocked.
        if (user.getPeerId() == 10000L
                || user.getPeerId() == AccountManager.getInstance().getUserId()) {
            blockButton.setVisibility(View.GONE);
        } else {
            blockButton.setText(blocked ? R.string.profile_report_block_cancel : R.string.profile_report_block);
        }

        friendEditPopup.setFocusable(true);
        // -2 is WRAP_CONTENT. Focusable plus a non-null background lets an outside tap or the back
        // key dismiss the popup.
        friendEditPopup.setWidth(-2);
        friendEditPopup.setHeight(-2);
        friendEditPopup.setBackgroundDrawable(new BitmapDrawable());

        // Pulls the menu left and up by half the top-bar icon so it overlaps the icon; a 48×48 px
        // icon gives offsets -24 and -24.
        final int offsetX = -topBarRightImage.getWidth() / 2;
        final int offsetY = -topBarRightImage.getHeight() / 2;
        friendEditPopup.showAsDropDown(parent, offsetX, offsetY);

        // Listeners are attached on every show, replacing the previous ones.
        blockButton.setOnClickListener(new BlockingConfirmClickListener(this));
        deleteContactButton.setOnClickListener(new ProfileDeleteContactClickListener(this));
        modifyRemarkButton.setOnClickListener(new OpenRemarkClickListener(this));
        reportButton.setOnClickListener(new ProfileFriendReportClickListener(this));
    }

    /**
     * 显示陌生人弹出菜单
     * 
     * @param parent
     *            锚点视图
     */
    private void showStrangerEditPopup(View parent) {
        if (strangerEditPopup == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(R.layout.popupwindow_profile_stranger_edit, null);
            reportButton = (Button) view.findViewById(R.id.report_btn);

            strangerEditPopup = new PopupWindow(view);
        }

        strangerEditPopup.setFocusable(true);
        // Same wrap-content sizing and dismiss behaviour as the friend menu.
        strangerEditPopup.setWidth(-2);
        strangerEditPopup.setHeight(-2);
        strangerEditPopup.setBackgroundDrawable(new BitmapDrawable());

        final int offsetX = -topBarRightImage.getWidth() / 2;
        final int offsetY = -topBarRightImage.getHeight() / 2;
        strangerEditPopup.showAsDropDown(parent, offsetX, offsetY);

        reportButton.setOnClickListener(new ProfileStrangerReportClickListener(this));
    }

    /**
     * 显示举报弹出菜单
     * 
     * @param parent
     *            锚点视图
     */
    private void showSharePopup(View parent) {
        final ReportReasonPopup dialog = new ReportReasonPopup(this);
        dialog.setOnItemClickListener(new ProfileReportItemClickListener(this, dialog));
        // Gravity 80 is BOTTOM, so the reason list appears at the bottom edge of the window.
        dialog.showAtLocation(parent, 80, 0, 0);
    }
    
    /**
     * 显示头像菜单
     */
    private void showAvatarPopup(View parent) {
        if (avatarPopup == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View view = layoutInflater.inflate(R.layout.popupwindow_avatar, null);
            avatarImageView = (ImageView) view.findViewById(R.id.avatar_iv);
            avatarWindowLayout = (RelativeLayout) view.findViewById(R.id.window_avatar_rl);
            avatarPopup = new PopupWindow(view);
            avatarWindowLayout.setOnClickListener(new ProfileAvatarPopupDismissClickListener(this));
        }

        // Order of preference: the cached full-size drawable, then the default image when the user
        // has no avatar URL, else an async load into ProfileAvatarLoadListener.
        if (avatarDrawable == null) {
            String avatar = user.getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                avatarImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_avatar));
            } else {
                ImageLoader.getInstance().loadImage(avatar, new ProfileAvatarLoadListener(this));
            }
        } else {
            avatarImageView.setImageDrawable(avatarDrawable);
        }

        avatarPopup.setFocusable(true);
        // -1 is MATCH_PARENT. The popup covers the window with translucent black and is centred
        // (gravity 17); a tap on the layout dismisses it through its listener.
        avatarPopup.setWidth(-1);
        avatarPopup.setHeight(-1);
        ColorDrawable bg = new ColorDrawable(getResources().getColor(R.color.sixty_per_trans_black));
        avatarPopup.setBackgroundDrawable(bg);
        avatarPopup.showAtLocation(parent, 17, 0, 0);
    }

    /**
     * One instance for the activity's lifetime, handed to listeners through getEventListener.
     */
    private SelectionCallback eventListener = new ProfileReportCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Request 100 is the remark editor. Null data sends nothing, while an empty remark is
        // still sent. The outcome arrives as SET_FRIEND_REMARK_SUCCESS or
        // SET_FRIEND_REMARK_FAILED.
        case 100:
            if (data != null) {
                remark = data.getStringExtra("intent_remark");
                showLoadingDialog(context, R.string.profile_modify_remark_loading);
                IMContactManager.instance().setFriendRemark(AccountManager.getInstance().getAccessToken(), user, remark);
            }
            break;
        }
    }

    // Accessors used by the profile listeners.
    public static UserEntity getUser(ProfileActivity activity) {
        return activity.user;
    }

    public static Context getContext(ProfileActivity activity) {
        return activity.context;
    }

    public static boolean isBlocked(ProfileActivity activity) {
        return activity.blocked;
    }

    public static boolean isPendingRequest(ProfileActivity activity) {
        return activity.pendingRequest;
    }

    public static void setRelationState(ProfileActivity activity, int relationState) {
        activity.relationState = relationState;
    }

    public static Button getAddFriendButton(ProfileActivity activity) {
        return activity.addFriendOrSendMsgButton;
    }

    public static PopupWindow getFriendEditPopup(ProfileActivity activity) {
        return activity.friendEditPopup;
    }

    public static PopupWindow getStrangerEditPopup(ProfileActivity activity) {
        return activity.strangerEditPopup;
    }

    public static PopupWindow getAvatarPopup(ProfileActivity activity) {
        return activity.avatarPopup;
    }

    public static RoundImageView getAvatarImage(ProfileActivity activity) {
        return activity.avatarImage;
    }

    public static ImageView getAvatarImageView(ProfileActivity activity) {
        return activity.avatarImageView;
    }

    public static Drawable getAvatarDrawable(ProfileActivity activity) {
        return activity.avatarDrawable;
    }

    public static void setAvatarDrawable(ProfileActivity activity, Drawable avatarDrawable) {
        activity.avatarDrawable = avatarDrawable;
    }

    public static Drawable getBlurredBackground(ProfileActivity activity) {
        return activity.blurredBackground;
    }

    public static void setBlurredBackground(ProfileActivity activity, Drawable blurredBackground) {
        activity.blurredBackground = blurredBackground;
    }

    public static SelectionCallback getEventListener(ProfileActivity activity) {
        return activity.eventListener;
    }

    public static void invokePrimaryAction(ProfileActivity activity) {
        activity.performPrimaryAction();
    }

    public static void invokeShowFriendPopup(ProfileActivity activity, View parent) {
        activity.showFriendEditPopup(parent);
    }

    public static void invokeShowStrangerPopup(ProfileActivity activity, View parent) {
        activity.showStrangerEditPopup(parent);
    }

    public static void invokeShowSharePopup(ProfileActivity activity, View parent) {
        activity.showSharePopup(parent);
    }

    public static void invokeShowAvatarPopup(ProfileActivity activity, View parent) {
        activity.showAvatarPopup(parent);
    }

    public static void invokeShowDialog(ProfileActivity activity, String title, String message, int okText,
            View.OnClickListener okListener, int cancelText, View.OnClickListener cancelListener) {
        // Callers pass the OK pair before the cancel pair. showConfirmDialog takes them in the
        // opposite order, so they are swapped here.
        activity.showConfirmDialog(title, message, cancelText, cancelListener, okText, okListener);
    }

    /**
     * Closes the confirm or prompt dialog whose button was tapped.
     */
    public static void invokeRefreshState(ProfileActivity activity) {
        // Only the confirm dialog is dismissed. The loading dialog is closed through
        // invokeHideDialog.
        activity.dismissConfirmDialog();
    }

    public static void callShowMessage(ProfileActivity activity, Context context, int resId) {
        // Shows the loading dialog with the given text, using the passed Context rather than the
        // activity's stored one.
        activity.showLoadingDialog(context, resId);
    }

    public static void invokeHideDialog(ProfileActivity activity) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
