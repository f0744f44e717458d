/*
 * Shows the settings screen for one group chat: it takes the group from the launching intent,
 * reads its members from the local database, and fills in the name, member count, avatar strip,
 * lucky colour and mute switch. onCreate runs initViews, initData, setupViews and bindEvents in
 * that order, because setup needs both the views and the group entity. After that, two paths keep
 * the screen current: GroupEvents delivered through EventBus, and results from activities started
 * here. Both reload groupEntity or members and then call the refresh methods. Static accessors and
 * dialog wrappers give outside objects built with this activity access to its private state.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.SwipeBackActivity;
import com.selravik.wheetalk.widget.GroupAvatarContainer;
import com.selravik.wheetalk.widget.RoundImageView;
import com.selravik.wheetalk.widget.SwipeBackLayout;
import com.selravik.wheetalk.widget.SwitchButton;

import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.GroupAvatarActionListener;
import unnamed.GroupCleanRecordClickListener;
import unnamed.CleanupAction;
import unnamed.Assert;
import de.greenrobot.event.EventBus;
import unnamed.ExitGroupClickListener;
import unnamed.ChangeLuckyColorClickListener;
import unnamed.MemberListClickListener;
import unnamed.ChangeNameClickListener;
import unnamed.MuteNotifyClickListener;
import unnamed.GroupReportClickListener;
import unnamed.StringUtils;
import unnamed.ThemeColor;
import unnamed.ToastUtils;
import unnamed.GroupChatSettingsBackListener;
import unnamed.AccountManager;
import unnamed.ViewUtils;

/**
 * 群聊天设置界面
 */
public class GroupChatSettingsActivity extends SwipeBackActivity{
    private static final String logTag = GroupChatSettingsActivity.class.getSimpleName();

    private SwipeBackLayout swipeBackLayout;
    private TextView memberCountView;
    private RelativeLayout topBarLayout;
    private RelativeLayout membersLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout luckyColorLayout;
    private RelativeLayout recordPictureLayout;
    private RelativeLayout notDisturbLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout cleanRecordLayout;
    private ImageView disturbIcon;
    private SwitchButton notDisturbSwitch;
    private TextView exitButton;

    private EmojiconTextView nameView;
    private RoundImageView luckyColorImage;
    private GroupAvatarContainer avatarContainer;

    /**
     * Set to this in initData; it is the context used for toasts, circle backgrounds and the
     * static getContext accessor.
     */
    private Context context;
    /**
     * Starts as the parcel from the intent and is replaced by a database copy in loadGroup. If
     * that reload throws, the previous object is kept.
     */
    private GroupEntity groupEntity;
    /**
     * Read from getGroupShouldNotify() == 1 at setup. It drives the switch, the top-bar icon and
     * the posted CleanupAction.
     */
    private boolean shouldNotify;
    /**
     * True when the group owner id equals the current account's user id. The member-event handler
     * can later set it to true, but no path here sets it back to false.
     */
    private boolean isOwner;
    /**
     * Null until a database read or a member event supplies a list. Each update replaces the whole
     * list.
     */
    private List<GroupMemberEntity> members;

    public static Context getContext(GroupChatSettingsActivity activity) {
        return activity.context;
    }

    public static GroupEntity getGroup(GroupChatSettingsActivity activity) {
        return activity.groupEntity;
    }

    public static List<GroupMemberEntity> getMembers(GroupChatSettingsActivity activity) {
        return activity.members;
    }

    public static boolean getShouldNotify(GroupChatSettingsActivity activity) {
        return activity.shouldNotify;
    }

    /**
     * Only changes the field; the switch and icon follow it the next time refreshNotifyState runs,
     * for example from onMuteSuccess.
     */
    public static void setShouldNotify(GroupChatSettingsActivity activity, boolean shouldNotify) {
        activity.shouldNotify = shouldNotify;
    }

    public static void showConfirmDialog(GroupChatSettingsActivity activity, int title, int message, View.OnClickListener okListener) {
        activity.showConfirmDialog(title, message, okListener);
    }

    /**
     * The context is passed separately from the activity whose loading dialog is shown.
     */
    public static void showProgress(GroupChatSettingsActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void dismissLoading(GroupChatSettingsActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showResult(GroupChatSettingsActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_settings_activity);

        // initData must run before setupViews because setupViews reads groupEntity and isOwner.
        // Registering for events last means no GroupEvent reaches a half-built screen.
        initViews();
        initData();
        setupViews();
        bindEvents();
    }

    private void initViews() {
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);

        memberCountView = (TextView) findViewById(R.id.top_bar_title_num_tv);
        topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_il);
        // topBarLeftLayout and topBarLeftText are not declared in this class, so they come from
        // the superclass chain.
        topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
        disturbIcon = (ImageView) findViewById(R.id.top_bar_disturb_iv);

        membersLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_members_rl);
        nameLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_name_rl);
        luckyColorLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_lucky_color_rl);
        recordPictureLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_record_picture_rl);
        notDisturbLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_not_disturb_rl);
        reportLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_report_rl);
        cleanRecordLayout = (RelativeLayout) findViewById(R.id.group_chat_settings_clean_record_rl);

        notDisturbSwitch = (SwitchButton) findViewById(R.id.group_chat_settings_not_disturb_sb);
        exitButton = (TextView) findViewById(R.id.group_chat_settings_exit_tv);

        exitButton.setBackgroundDrawable(ViewUtils.createRoundedSelector(getResources().getColor(R.color.group_chat_delete_exit_btn_bg)));

        nameView = (EmojiconTextView) findViewById(R.id.group_chat_settings_name_tv);
        luckyColorImage = (RoundImageView) findViewById(R.id.group_chat_settings_lucky_color_riv);
        avatarContainer = (GroupAvatarContainer) findViewById(R.id.group_chat_settings_avatar_container_ll);
    }

    private void initData() {
        context = this;
        // The extra is required: if it is missing, groupEntity is null and the next line throws.
        groupEntity = getIntent().getParcelableExtra("intent_group_entity");
        isOwner = groupEntity.getGroupOwnerId() == AccountManager.getInstance().getUserId();
    }

    private void setupViews() {
        // The record-picture row is always hidden on this screen.
        recordPictureLayout.setVisibility(View.GONE);

        shouldNotify = groupEntity.getGroupShouldNotify() == 1;
        if (!isOwner) { // 如果不是群主，则隐藏修改幸运色的入口
            luckyColorLayout.setVisibility(View.GONE);
        }

        // Passing true also calls getGroupInfoAndUsersAll. The onEventMainThread case for
        // GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS consumes the answer when it matches this
        // group id.
        loadMembers(true);
        // False shows the stored state without writing it back. The CleanupAction is still posted,
        // even on this first call.
        refreshNotifyState(false);
        refreshLuckyColor();
        refreshGroupName();
        // If the database read failed, members is null and the avatar strip is left untouched.
        refreshAvatars(isOwner, members);
    }

    private void bindEvents() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        bindClickListeners();

        topBarLeftLayout.setOnClickListener(new GroupChatSettingsBackListener(this));
        notDisturbLayout.setOnClickListener(new MuteNotifyClickListener(this));
        cleanRecordLayout.setOnClickListener(new GroupCleanRecordClickListener(this));
        exitButton.setOnClickListener(new ExitGroupClickListener(this));
    }

    /**
     * A null list leaves whatever the container already shows.
     */
    private void refreshAvatars(boolean isOwner, List<GroupMemberEntity> members) {
        if (members != null) {
            avatarContainer.setMembers(isOwner, members);
        }
    }

    /**
     * Groups flagged as auto-named show empty text instead of getGroupName().
     */
    private void refreshGroupName() {
        String name = groupEntity.getGroupName();
        if (!groupEntity.isAutoName()) {
            nameView.setText(name);
        } else {
            nameView.setText(null);
        }
    }

    private void refreshMemberCount() {
        if (members != null) {
            // The count is formatted by StringUtils.bracketIndex; a null list leaves the previous
            // text.
            memberCountView.setText(StringUtils.bracketIndex(members.size()));
        }
    }

    /**
     * On DBInitialFailedException the exception is only logged, members keeps its old value (null
     * on the first call), and the count stays as it was.
     */
    private void loadMembers(boolean updateIfNecessary) {
        try {
            members = IMGroupManager.instance().getGroupAllMembers(groupEntity.getGroupId());
        } catch (DBInitialFailedException e) {
            AppLogger.error(logTag, e.toString());
        }

        refreshMemberCount();

        if (updateIfNecessary) {
            IMGroupManager.instance().getGroupInfoAndUsersAll(groupEntity.getGroupId());
        }
    }

    private void refreshLuckyColor() {
        // The stored colour id is mapped through ThemeColor, and the same colour is applied to the
        // circle, the top bar and the avatar container.
        ThemeColor themeColor = ThemeColor.fromId(groupEntity.getGroupLuckColor());
        int color = themeColor.getColor();
        ViewUtils.setCircleBackground(context, luckyColorImage, color, 60);
        topBarLayout.setBackgroundColor(color);
        avatarContainer.setBackgroundColor(color);
    }

    /**
     * When shouldNotify is true the switch is checked, the icon is visible and DO_NOT_DISTURB_ON
     * is posted; when false, the opposite. With updateDB, true is stored as 1 and false as 2 on
     * the in-memory groupEntity. setupViews reads 1 back as true and 2 as false.
     */
    private void refreshNotifyState(boolean updateDB) {
        notDisturbSwitch.setChecked(shouldNotify);
        disturbIcon.setVisibility(shouldNotify ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(shouldNotify ? CleanupAction.DO_NOT_DISTURB_ON : CleanupAction.DO_NOT_DESTURB_OFF);

        if (updateDB) {
            int status = shouldNotify ? 1 : 2;
            groupEntity.setGroupShouldNotify(status);
        }
    }

    private void bindClickListeners() {
        // One Intent instance is shared by all five listeners below.
        final Intent intent = new Intent();
        membersLayout.setOnClickListener(new MemberListClickListener(this, intent));
        nameLayout.setOnClickListener(new ChangeNameClickListener(this, intent));
        luckyColorLayout.setOnClickListener(new ChangeLuckyColorClickListener(this, intent));
        reportLayout.setOnClickListener(new GroupReportClickListener(this, intent));
        avatarContainer.setMemberClickListener(new GroupAvatarActionListener(this, intent));
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * EventBus calls methods with this name on the main thread, so every case can touch views
     * directly.
     */
    public void onEventMainThread(GroupEvent event) {
        switch (event.getEvent()) {
            // Update results are not filtered by group id. The mute handlers act only when the
            // event's params carry a non-empty mute_notify.
            case GROUP_UPDATE_SUCCESS:
                onMuteSuccess(event);
                break;

            case GROUP_UPDATE_FAILED:
                onMuteFailed(event);
                break;

            case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
                // Only events for this group reload it from the database. The colour and name are
                // redrawn, but the mute state is not.
                long groupId = groupEntity.getGroupId();
                if (groupId == event.getGroupId()) {
                    loadGroup(groupId);
                    refreshLuckyColor();
                    refreshGroupName();
                }
                break;

            // Leave results are not checked against the group id. On success the activity returns
            // RESULT_OK, posts DELETE_AND_EXIT and finishes.
            case GROUP_LEAVE_SUCCESS:
                dismissLoadingDialog();
                setResult(RESULT_OK, null);
                EventBus.getDefault().post(CleanupAction.DELETE_AND_EXIT);
                finish();
                break;

            case GROUP_LEAVE_FAILED:
                dismissLoadingDialog();
                showResult(false, R.string.group_chat_settings_exit_fail);
                break;

            // This case has no break, so after taking the event's list it falls through. The next
            // case then rereads members from the database and repeats the owner check.
            case GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS:
                if (groupEntity.getGroupId() == event.getGroupId()) {
                    members = event.getGroupMemberEntityList();
                    refreshAvatars(isOwner, members);
                    refreshMemberCount();
                }
            case GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP:
                if (groupEntity.getGroupId() == event.getGroupId()) {
                    try {
                        members = IMGroupManager.instance().getGroupAllMembers(groupEntity.getGroupId());
                    } catch (DBInitialFailedException e) {
                        AppLogger.error(logTag, e.toString());
                    }
                    // The first member must carry the owner role. If that member is the current
                    // user, this screen becomes the owner view and the lucky-colour row is shown.
                    if (members != null && members.size() > 0) {
                        Assert.assertTrue("The role of the first user should be group owner.",
                                members.get(0).getUserRole().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER));
                        if (members.get(0).getPeerId() == AccountManager.getInstance().getUserId()) {
                            isOwner = true;
                            luckyColorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    refreshAvatars(isOwner, members);
                }
                break;

            default:
                break;
        }
    }

    /**
     * On failure the exception is only logged and the previous groupEntity stays in place.
     */
    private void loadGroup(long groupId) {
        try {
            groupEntity = IMGroupManager.instance().getGroup(groupId);
        } catch (DBInitialFailedException e) {
            AppLogger.error(logTag, e.toString());
        }
    }

    /**
     * Only events whose params hold a non-empty mute_notify count as a mute result.
     * refreshNotifyState(true) then shows and stores whatever shouldNotify currently holds.
     */
    private void onMuteSuccess(GroupEvent event) {
        Map<String, String> params = event.getParamsExt();
        String muteNotTyped = params != null ? params.get("mute_notify") : null;
        if (!TextUtils.isEmpty(muteNotTyped)) {
            refreshNotifyState(true);
            dismissLoadingDialog();
            showResult(true, R.string.settings_change_success);
        }
    }

    /**
     * The loading dialog is closed for every failed update. A non-empty error message is toasted;
     * otherwise the generic failure is shown only for mute requests.
     */
    private void onMuteFailed(GroupEvent event) {
        dismissLoadingDialog();
        String errMsg = event.getErrorMsg();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showGrayToast(context, errMsg);
        } else {
            Map<String, String> params = event.getParamsExt();
            String muteNotTyped = params != null ? params.get("mute_notify") : null;
            if (!TextUtils.isEmpty(muteNotTyped)) {
                showResult(false, R.string.settings_change_fail);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every returning activity, whatever its code or result, triggers a database-only member
        // reload. No new group-info request is made, because the argument is false.
        loadMembers(false);
        refreshAvatars(isOwner, members);

        // Only on RESULT_OK is the group reloaded. Request 1080 then redraws the name and 1081 the
        // colour; other codes just keep the reloaded entity.
        if (resultCode == RESULT_OK) {
            loadGroup(groupEntity.getGroupId());

            switch (requestCode) {
                case 1080:
                    refreshGroupName();
                    break;

                case 1081:
                    refreshLuckyColor();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
