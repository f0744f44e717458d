/*
 * Runs the chat screen for one group. It reads the "groupId" extra, looks up the group, its
 * members and its session, then reads history ten rows at a time from IMGroupMessageManager into
 * one synchronized messages list that the adapter draws. Outgoing text, image, audio and video
 * messages are built as GroupMessageEntity objects and passed to IMGroupMessageManager. Received
 * messages and send-state updates arrive through EventBus on background threads; they collect in
 * newMessages and RefreshHandler merges them on the main thread after a 150 ms debounce.
 * isForeground decides whether a received message is acknowledged as read at once or queued in
 * pendingMessages, and isActive decides whether onPause stops audio. Static accessors let the
 * helper runnables, listeners and tasks built with this activity reach its private state.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.GroupMessagePeerFrom;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.AudioMessageBody;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.video.lib.player.MediaEncoder;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;
import com.selravik.wheetalk.app.chat.base.activity.ChatTakePhotoActivity;
import com.selravik.wheetalk.app.chat.base.activity.ChooseFriendToFarwardActivity;
import com.selravik.wheetalk.app.chat.base.activity.DestroyPictureActivity;
import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.app.chat.base.fragment.ChatTipFragment;
import com.selravik.wheetalk.app.common.base.activity.SwipeBackActivity;
import com.selravik.wheetalk.app.common.message.SDcardException;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;
import com.selravik.wheetalk.widget.AudioTipView;
import com.selravik.wheetalk.widget.AutoHeightLayout;
import com.selravik.wheetalk.widget.LoadMoreListView;
import com.selravik.wheetalk.widget.SwipeBackLayout;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PictureDetailFragment;
import unnamed.BaseChatViewHolder;
import unnamed.AudioMessageHolder;
import unnamed.DoodleMessageHolder;
import unnamed.EffectMessageHolder;
import unnamed.DoodleMessageViewHolder;
import unnamed.EffectImageMessageView;
import unnamed.ValueHolder;
import unnamed.ClearMessagesRunnable;
import unnamed.GroupChatFinishLoadMoreRunnable;
import unnamed.GroupChatScrollRefreshRunnable;
import unnamed.ClearChatClickListener;
import unnamed.GroupChatUpdateMessageRunnable;
import unnamed.RemoveItemRunnable;
import unnamed.GroupChatPlayVisibleItemRunnable;
import unnamed.GroupChatPictureDetailSendRunnable;
import unnamed.GroupChatHeadsetPlugReceiver;
import unnamed.UnreadCountUpdater;
import unnamed.ListRefreshRunnable;
import unnamed.GroupChatGuideCallback;
import unnamed.GroupChatOpenSettingsClickListener;
import unnamed.GroupChatInputCallback;
import unnamed.EarpieceSwitchListener;
import unnamed.ScrollToBottomTask;
import unnamed.GroupChatSendVideoTask;
import unnamed.GroupChatSendPictureTask;
import unnamed.GroupMemberMessageAdapter;
import unnamed.CleanupAction;
import unnamed.StoragePaths;
import unnamed.EventHandler;
import unnamed.ThemeColor;
import unnamed.ToggleSettings;
import unnamed.MessageHelper;
import unnamed.GroupNotificationHelper;
import unnamed.Notifier;
import unnamed.HighChatPreferences;
import unnamed.AccountManager;
import unnamed.EmoticonPopupManager;
import unnamed.AppLogger;
import unnamed.AudioDirectory;
import unnamed.AudioPlayManager;
import unnamed.AnalyticsUtil;
import unnamed.AnalyticsReporter;
import unnamed.CommonUtils;
import unnamed.FileUtils;
import unnamed.NetworkUtil;
import unnamed.ToastUtils;
import unnamed.CardLongClickPopup;
import unnamed.DialogHelper;
import unnamed.ScrollHeaderHelper;
import de.greenrobot.event.EventBus;
import unnamed.EffectHelper;
import unnamed.DoodleMessageUtils;

/**
 * Chat screen for one group. It also receives the message holders' click and menu actions, audio
 * playback callbacks, tip bar, picture detail, load-more and swipe-finish callbacks.
 */
public class GroupChatActivity extends SwipeBackActivity
        implements PictureDetailFragment.FragmentListener, BaseChatViewHolder.MessageActionListener, BaseChatViewHolder.MenuActionListener, AudioPlayManager.AudioPlayListener, ChatTipFragment.TipListener, LoadMoreListView.OnLoadMoreListener, SwipeBackLayout.OnActivityFinishListener {
    private static final String TAG = GroupChatActivity.class.getSimpleName();
    private Context context;
    private LoadMoreListView messageList;
    private SwipeBackLayout swipeBackLayout;
    private ImageView emptyView;

    private RelativeLayout topBar;
    private ImageView friendAvatar;
    private TextView barTip;
    private EmojiconTextView titleText;

    /**
     * Set from IMLoginManager in initGroup. Send-state events are handled only when their sender
     * equals this id.
     */
    private long loginId;
    /**
     * -1 means the launching intent had no "groupId" extra; initGroup then opens SplashActivity
     * and finishes. onNewIntent replaces it only with a different, valid id.
     */
    private long groupId;
    /**
     * Stays null when the lookup throws or finds nothing, and the adapter is then not built. After
     * onNewIntent, a lookup that throws leaves the previous group in place.
     */
    private GroupEntity group;
    private List<GroupMemberEntity> groupMembers;
    /**
     * Taken from the group. When it is empty, no unread refresh is scheduled, no session is looked
     * up and no draft is read.
     */
    private String sessionKey;

    private AutoHeightLayout autoHeightLayout;
    private ChatInputFragment inputFragment;
    /**
     * Draft read when the group was opened. saveDraft checks it to decide whether a stored draft
     * must be cleared once the input box is empty.
     */
    private String draft;

    private GroupMemberMessageAdapter adapter;
    /**
     * Shared by reference with the adapter, so any change here needs a notifyDataSetChanged. Older
     * pages go in at index 0 and new messages go at the end, so index order is oldest first.
     */
    private List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    private SessionEntity session;
    private AudioTipView audioTipView;
    /**
     * When true, the next ACTION_DOWN outside the input area does not hide the panel.
     * dispatchTouchEvent clears it on the first ACTION_DOWN it checks.
     */
    private boolean ignoreTouch;
    private boolean loadingHistory;

    /**
     * True from onResume to onPause. addMessage reads it to choose between acknowledging a message
     * as read and queuing it in pendingMessages.
     */
    private boolean isForeground = true;
    private boolean isSending;
    /**
     * Set to false when the destroy-picture viewer opens and back to true in onResume, so onPause
     * leaves audio running while that viewer is shown.
     */
    private boolean isActive = true;
    /**
     * Background event threads add to this copy-on-write list while other code may be reading it.
     * onResume posts ClearMessagesRunnable when it is not empty.
     */
    private List<MessageEntity> pendingMessages = new CopyOnWriteArrayList<>();
    private RefreshHandler refreshHandler = new RefreshHandler();
    private LoadMoreTask loadMoreTask = new LoadMoreTask();
    private String storageDir;
    private boolean friendDeleted;
    /**
     * Index into messages of the audio message playing now; -1 until one has played.
     */
    private int playingIndex = -1;
    /**
     * When true, onPlayFinished and onPlayFailed go on to the next unplayed audio message.
     */
    private boolean autoPlayNext;
    /**
     * Message mode index from HighChatPreferences; 1000 is the value that sets
     * "message_should_destroy". Helpers read it through getShowTimeSec.
     */
    private int showTimeSec;
    /**
     * onPause sets it and onStop clears it. In onResume it is therefore true only after a pause
     * that was not followed by a stop, and that value goes to inputFragment.setPaused.
     */
    private boolean resumeFlag = false;
    /**
     * Offset for the next history page. It grows by PAGE_SIZE after each query even when fewer
     * rows come back, for example 0, 10, 20 after three pages.
     */
    private int msgOffset;
    private ImageView doNotDisturbIcon;
    private ChatTipFragment tipFragment;
    private PictureDetailFragment pictureDetailFragment;
    private ImageView lastPictureView;

    private CardLongClickPopup cardPopup;
    private ScrollHeaderHelper scrollListener;
    private BroadcastReceiver headsetReceiver;
    /**
     * Received or created messages that are not shown yet. Background threads add to it;
     * RefreshHandler.run drains it while holding its lock.
     */
    private List<MessageEntity> newMessages = Collections.synchronizedList(new LinkedList<MessageEntity>());
    /**
     * Keys are the msgId of messages taken from HTTP list events. A message that appears in more
     * than one list is added only once.
     */
    private Map handledMessages=new HashMap();
    /**
     * Taken from the session's latest message when history is first loaded.
     */
    private Long latestMessageId;
    /**
     * Server time of the session's latest message at first load. Every page query is anchored to
     * it, so messages that arrive later do not shift the paging offsets.
     */
    private long latestServerTime;
    /**
     * Rows per history page, used both as the query limit and as the step for msgOffset.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Posted on barTip by scheduleRefresh. Only one copy is ever pending.
     */
    Runnable unreadCountUpdater = new UnreadCountUpdater(this);

    public static String getLogTag() {
        return TAG;
    }

    public static GroupMemberMessageAdapter getMessageAdapter(GroupChatActivity activity) {
        return activity.adapter;
    }

    public static LoadMoreListView getMessageList(GroupChatActivity activity) {
        return activity.messageList;
    }

    /**
     * Returns the live list the adapter draws, not a copy, so a helper that changes it changes
     * what is shown.
     */
    public static List getMessages(GroupChatActivity activity) {
        return activity.messages;
    }

    public static List getPendingMessages(GroupChatActivity activity) {
        return activity.pendingMessages;
    }

    public static SwipeBackLayout getSwipeBackLayout(GroupChatActivity activity) {
        return activity.swipeBackLayout;
    }

    public static ChatInputFragment getInputFragment(GroupChatActivity activity) {
        return activity.inputFragment;
    }

    public static ChatTipFragment getTipFragment(GroupChatActivity activity) {
        return activity.tipFragment;
    }

    public static ScrollHeaderHelper getScrollListener(GroupChatActivity activity) {
        return activity.scrollListener;
    }

    public static AudioTipView getAudioTipView(GroupChatActivity activity) {
        return activity.audioTipView;
    }

    public static TextView getTipBarText(GroupChatActivity activity) {
        return activity.barTip;
    }

    public static GroupEntity getGroup(GroupChatActivity activity) {
        return activity.group;
    }

    public static String getSessionKey(GroupChatActivity activity) {
        return activity.sessionKey;
    }

    public static String getStorageDir(GroupChatActivity activity) {
        return activity.storageDir;
    }

    public static int getShowTimeSec(GroupChatActivity activity) {
        return activity.showTimeSec;
    }

    public static PictureDetailFragment getPictureDetailFragment(GroupChatActivity activity) {
        return activity.pictureDetailFragment;
    }

    /**
     * Whether the list was at the bottom when doodle or random effect began (the list then goes
     * back to the end).
     */
    public static boolean isLoadingHistory(GroupChatActivity activity) {
        return activity.loadingHistory;
    }

    public static void setLoadingHistory(GroupChatActivity activity, boolean loadingHistory) {
        activity.loadingHistory = loadingHistory;
    }

    /**
     * The first page in loadMessages and every LoadMoreTask pass this value as the query offset,
     * so setting it moves where the next page starts.
     */
    public static void setMessageOffset(GroupChatActivity activity, int offset) {
        activity.msgOffset = offset;
    }

    /**
     * Lets a helper stop the next outside touch from hiding the input panel.
     */
    public static void setIgnoreTouch(GroupChatActivity activity, boolean ignoreTouch) {
        activity.ignoreTouch = ignoreTouch;
    }

    public static void closeLongClickPopup(GroupChatActivity activity) {
        activity.dismissCardPopup();
    }

    /**
     * Sets the bottom auto-height area to 0 once the input fragment reports its container hidden.
     */
    public static void invokeOnBottomContainerHidden(GroupChatActivity activity) {
        activity.autoHeightLayout.setAutoViewHeight(0);
    }

    public static void openTakePhoto(GroupChatActivity activity) {
        activity.openCamera();
    }

    public static void showEmptyImage(GroupChatActivity activity) {
        activity.showEmptyView();
    }

    public static void showProgress(GroupChatActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void showResult(GroupChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static void dismissLoading(GroupChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    /**
     * textType becomes sendText's effectName and is stored as the "text_type" attribute.
     */
    public static void sendTextMessage(GroupChatActivity activity, String text, String textType, String effectText, boolean containsUrl, boolean normalText) {
        activity.sendText(text, textType, effectText, containsUrl, normalText);
    }

    /**
     * showTime becomes sendImage's isDestroy; only the value 1000 marks the image to
     * self-destruct.
     */
    public static void sendImageMessage(GroupChatActivity activity, String path, String effectType, int showTime, String effectText, int size, boolean hasDoodle, int filter) {
        activity.sendImage(path, effectType, showTime, effectText, size, hasDoodle, filter);
    }

    public static void sendAudioMessage(GroupChatActivity activity, String path, int duration, String md5) {
        activity.sendAudio(path, duration, md5);
    }

    /**
     * The intent supplies the video effect type, effect text and filter extras that sendVideo
     * reads.
     */
    public static void sendVideoMessage(GroupChatActivity activity, String path, Intent intent) {
        activity.sendVideo(path, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(TAG, "onresume");
        // stopAudio removes this listener, so it is added again on every resume.
        AudioPlayManager.getInstance().addListener(this);
        isForeground = true;
        isActive = true;
        if(inputFragment!=null){
            // Passes whether the last pause ended without a stop, then clears the flag at the end
            // of this method.
            inputFragment.setPaused(resumeFlag);
            inputFragment.setVisibleToUser(true);
            int currentInputState = inputFragment.getInputMode();
            // In input modes 1, 2 and 6 the panel is collapsed when the screen comes back.
            if (currentInputState == 2||
                    currentInputState == 1||
                    currentInputState==6){
                inputFragment.hidePanel();
            }
        }
        resumeFlag = false;
        if (groupId != -1) {
            // Skipped when the intent carried no group id.
            ApplicationContext.setStartTime(groupId);
        }
        if (session != null && MainActivity.getInstance() != null) {
            // Gives the main screen this group's session again whenever the chat resumes.
            MainActivity.getInstance().addSession(session);
        }
        if(pendingMessages!=null&&pendingMessages.size()>0){
            // Messages queued while the screen was in the background are handed to
            // ClearMessagesRunnable once it is visible again.
            EventHandler.getInstance().post(new ClearMessagesRunnable(this));
        }
        // Registered on each resume and unregistered in onPause, so headset plug events are
        // received only while in the foreground.
        registerHeadsetReceiver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug(TAG, "onNewIntent");
        // A missing extra (-1) is ignored and the current group stays open.
        long newId = intent.getLongExtra("groupId", -1);
        if (newId != -1) {
            // A different group rebinds the screen. The list is cleared and msgOffset reset to 0
            // before loadMessages, so the new group's first page starts at its newest rows instead
            // of at the old group's offset.
            if (newId != groupId) {
                groupId = newId;
                initGroup(groupId);
                messages.clear();
                msgOffset = 0;
                loadMessages();
                updateInputState();
            } else {
                // Same group: only jump to the newest message.
                messageList.setSelection(adapter.getCount());
            }
        }
    }

    private void updateInputState() {
        if (inputFragment != null) {
            int state = inputFragment.getInputMode();
            // Mode 4 reopens the panel; every other mode hides it.
            if (state == 4) {
                inputFragment.reopenPanel();
            } else {
                inputFragment.hidePanel();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug(TAG, "onpause");
        isForeground = false;
        if (inputFragment != null) {
            inputFragment.onHostPause();
            inputFragment.setVisibleToUser(false);
        }
        // Audio stops only while this screen is still active, that is not handed off to the
        // destroy-picture viewer, and the play manager does not report itself active.
        if (isActive && !AudioPlayManager.getInstance().isActive()) {
            stopAudio();
            hideAudioTip();

        }
        if (scrollListener != null) {
            scrollListener.pause();
        }
        if (messageList != null) {
            // Stops the list's running item tasks while the screen is hidden.
            messageList.stopAllTask();
        }
        unregisterHeadsetReceiver(this);
        // After a profile result reported a deletion, the draft is not saved because the activity
        // is already finishing.
        if (!friendDeleted) {
            saveDraft();
        }
        // Read by onResume unless onStop clears it first.
        resumeFlag = true;
    }

    @Override
    protected void onStop() {
        AppLogger.debug(TAG, "onstop");
        super.onStop();
        // A stop between pause and resume means onResume passes false to setPaused.
        resumeFlag = false;
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug(TAG, "ondestory");
        // Start of a timer for the teardown below; the elapsed time is logged after
        // super.onDestroy.
        long currentTime = System.currentTimeMillis();
        if (inputFragment != null) {
            inputFragment.release();
        }
        if (messageList != null) {
            messageList.releasePlayingHolder();
        }
        if (adapter != null) {
            adapter.releaseHolders();
        }
        // Guarded because init registers only when not already registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (scrollListener != null) {
            scrollListener.destroy();
        }
        // Releases the shared audio player for all users of it, not just this screen's listener.
        AudioPlayManager.getInstance().release();
        HighChatPreferences.setEmoticonDownloadTip(true);
        super.onDestroy();
        AppLogger.debug(TAG, ": " + (System.currentTimeMillis() - currentTime));
    }

    private void init() {
        // Order matters: views are bound before initGroup, which uses swipeBackLayout, the icons
        // and inputFragment; initGroup must set session before loadMessages reads it.
        setContentView(R.layout.activity_group_chat);
        context = this;
        bindViews();
        Intent intent = getIntent();
        groupId = intent.getLongExtra("groupId", -1);

        // When groupId is -1 this has already called finish(), yet the steps below still run.
        initGroup(groupId);
        DoodleMessageUtils.initNativeLibs(ApplicationContext.getInstance());
        loadMessages();
        // Registration comes after the first page is loaded, so events arriving during setup are
        // not handled.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs inputFragment and audioTipView, which bindViews found.
        bindListeners();
        afterViewsInit();
        Notifier.getInstance().reset();
    }

    private void bindViews() {
        autoHeightLayout = (AutoHeightLayout) findViewById(R.id.autoheight_root_view);
        bindTopBar();
        emptyView = (ImageView) findViewById(R.id.chat_empty_iv);
        messageList = (LoadMoreListView) findViewById(R.id.chat_message_rv);
        audioTipView = (AudioTipView) findViewById(R.id.audio_tip_rl);
        swipeBackLayout = getSwipeBackLayout();
        // Edge tracking is set to 1 here and again after activity results and back key presses.
        swipeBackLayout.setEdgeTrackingEnabled(1);
        //find fragments
        inputFragment = (ChatInputFragment) getSupportFragmentManager().findFragmentByTag("chat_input_fragment");
        tipFragment = (ChatTipFragment) getSupportFragmentManager().findFragmentByTag("chat_tip_fragment");
    }

    private void bindTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.chat_top_bar);
        barTip = (TextView) topBar.findViewById(R.id.chat_bar_tip);
        titleText = (EmojiconTextView) topBar.findViewById(R.id.chat_title);
        friendAvatar = (ImageView) topBar.findViewById(R.id.chat_bar_friend_avatar);
        friendAvatar.setImageResource(R.drawable.groupchat_icon);
        doNotDisturbIcon = (ImageView) findViewById(R.id.do_not_disturb_iv);
    }

    private void initGroup(long groupId) {
        // Set on every call, including calls from onNewIntent.
        swipeBackLayout.setOnActivityFinishListener(this);
        //init login id
        loginId = IMLoginManager.instance().getLoginId();
        // -1 means no group id was supplied, so the app restarts from SplashActivity.
        if (groupId == -1) {
            //error handler
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            // Exceptions are only printed. group then stays null on first open, or keeps the
            // previous group after onNewIntent.
            try {
                group = IMGroupManager.instance().getGroup(groupId);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (group != null) {
                try {
                    groupMembers = IMGroupManager.instance().getGroupAllMembers(groupId);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                // A value of 1 shows the do-not-disturb icon.
                if (group.getGroupShouldNotify() == 1) {
                    doNotDisturbIcon.setVisibility(View.VISIBLE);
                }
                //title
                updateGroupHeader(group);
                //session
                sessionKey = group.getSessionKey();
                // A delay of 0 posts the unread-count updater to run on the next pass of the
                // message loop.
                if (!TextUtils.isEmpty(sessionKey)) {
                    scheduleRefresh(0);
                    // The in-memory session is tried first and the database only when that returns
                    // null.
                    session = IMSessionManager.instance().findSession(sessionKey);
                    if (session == null) {
                        //read from db
                        session = IMSessionManager.instance().findSessionFromDB(sessionKey);
                    }
                    if (session != null) {
                        try {
                            draft = IMSessionManager.instance().readDraft(session);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        // If readDraft threw, the draft is still null and null is passed on.
                        inputFragment.setDraft(draft);
                    }
                }
                // The adapter holds the same messages list and the member list, which may be null
                // if the member lookup threw. The current user is built by AccountManager.
                adapter = new GroupMemberMessageAdapter(messageList, messages, groupMembers, AccountManager.getInstance().buildUserEntity(), this);
                adapter.setItemActionListener((BaseChatViewHolder.MenuActionListener) this);
                messageList.setAdapter(adapter);
                adapter.setItemClickListener((BaseChatViewHolder.MessageActionListener) this);
                storageDir = StoragePaths.getSaveDir();
            }
            autoHeightLayout.setAutoHeightLayoutView(inputFragment.getPanelView());
            autoHeightLayout.setOnKeyboardStateChangeListener(inputFragment);
            // 50 dp converted to pixels; at a density of 2.0 that is 100 px, giving a header
            // offset of -100.
            int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            // The top bar auto-hides as the list scrolls, using the offset computed above.
            scrollListener = new ScrollHeaderHelper.Builder(ScrollHeaderHelper.HeaderPosition.HEADER).setHeaderView(topBar).setOffset(-distance).setAutoHide(true).build();
            messageList.setOnScrollListener(scrollListener);

            GroupMemberEntity cur = null;
            try {
                // This lookup includes outcasts, so a removed member is still found and their role
                // can be checked.
                cur = IMGroupManager.instance().getGroupMemberIncludeOutcast(groupId, AccountManager.getInstance().getUserId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            boolean banned = false;

            // && binds tighter than ||. banned is true when the current member is an outcast, or
            // when the group exists and is banned or the user was kicked out.
            banned=cur != null && GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST == cur.getUserRole() || group != null && (group.isGroupBanned() || group.isKickedOut());
            if (banned){
                friendAvatar.setVisibility(View.GONE);
            }
        }
    }

    private void updateGroupHeader(GroupEntity group) {
        String titleName = group.getGroupName();
        titleText.setText(titleName);
        // The top bar colour comes from the group's colour id through ThemeColor.
        topBar.setBackgroundColor(ThemeColor.fromId(group.getGroupLuckColor()).getColor());
        if (group.getGroupShouldNotify() == 1) {
            doNotDisturbIcon.setVisibility(View.VISIBLE);

        } else {
            doNotDisturbIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void scheduleRefresh(int delay) {
        // Removing before posting keeps at most one update pending; repeated calls push it back,
        // so events every 200 ms with a 500 ms delay give one run 500 ms after the last event.
        barTip.removeCallbacks(unreadCountUpdater);
        barTip.postDelayed(unreadCountUpdater, delay);
    }

    @Override
    public void afterViewsInit() {
        super.afterViewsInit();
        // The guide shows when the text animator guide flag is set or the random guide countdown
        // is not zero.
        if (ToggleSettings.shouldShowTextAnimatorGuide() || ToggleSettings.getRandomTextAnimatorGuideCountdown() != 0) {
            inputFragment.showGuide(new GroupChatGuideCallback(this));
        }
    }

    private void bindListeners() {
        friendAvatar.setOnClickListener(new GroupChatOpenSettingsClickListener(this));
        inputFragment.setOnInputListener(new GroupChatInputCallback(this));
        messageList.setOnLoadMoreListener(this);
        audioTipView.setOnSwitchAudioModeListener(new EarpieceSwitchListener(this));
    }

    private void scrollToBottom() {
        // Posted so the scroll runs after the list has laid out its latest data.
        messageList.post(new ScrollToBottomTask(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed = false;
        final int action = event.getAction();
        int currentInputState = inputFragment.getInputMode();
        // Modes 1 and 4, and mode 6 when not recording, pass the touch straight through with no
        // panel handling.
        if (currentInputState == 1 ||
                (currentInputState == 6 && !inputFragment.isRecording()) ||
                (currentInputState == 4)) {
            consumed = super.dispatchTouchEvent(event);
        } else if (inputFragment != null &&
                (inputFragment.isRecording() || currentInputState == 5) &&
                (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                ) {
            // While recording or in mode 5, a second finger's ACTION_POINTER_DOWN is only logged;
            // it is not dispatched, and false is returned.
            CommonUtils.logMotionEvent(TAG, event);
        } else {
            // Only the first touch of a gesture, and only while some view has focus, can hide the
            // panel.
            if (action == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
                if (isTouchOutside(inputFragment.getInputLayout(), event)) {
                    if (!autoHeightLayout.isSoftKeyboardShown() && !ignoreTouch) {
                        if (currentInputState != 1 &&
                                currentInputState != 4 &&
                                currentInputState != 6) {
                            // Two touches within 300 ms are passed on without hiding the panel a
                            // second time.
                            if (CommonUtils.isRapidClick(300)) {
                                return super.dispatchTouchEvent(event);
                            }
                            inputFragment.setTouchHide(true);
                            inputFragment.hidePanel();
                        }
                    }
                }
                // Cleared on every checked ACTION_DOWN, so ignoreTouch protects a single gesture.
                ignoreTouch = false;
            }
            consumed = super.dispatchTouchEvent(event);
        }
        return consumed;
    }

    public boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null) {
            // Window coordinates of the view, matched against the event's coordinates, which at
            // activity dispatch are relative to the window as well.
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int top = l[1];
            int bottom = top + view.getHeight();
            int left = l[0];
            int right = left + view.getWidth();
            // For example, a view at y 1600 with a height of 200 covers 1600 to 1800; a touch at y
            // 1500 is outside and one at 1700 is inside.
            return event.getX() < left || event.getX() > right || event.getY() < top || event.getY() > bottom;
        }
        // With no view, the touch counts as inside, so nothing is hidden.
        return false;
    }

    private void sendText(String objectText, String effectName, String effectText, boolean containsUrl, boolean normalText) {
        // An empty string sends nothing.
        if (objectText.length() > 0) {
            AnalyticsReporter.reportSendClick(effectName, effectText, false);
            // The sender is the current login id and the recipient is this group.
            GroupMessageEntity message = GroupMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), groupId, MsgType.TEXT);
            message.setBooleanAttribute("text_contains_url", containsUrl);
            message.setStringAttribute("text_type", effectName);
            // Set when either the URL flag or the normal-text flag is true.
            message.setBooleanAttribute("is_normal_text", containsUrl || normalText);
            TextMessageBody body = new TextMessageBody(objectText);
            message.setMessageBody(body);
            IMGroupMessageManager.instance().sendText(message);
        }
    }

    private void sendImage(String filePath, String effectName, int isDestroy, String effectText, int size, boolean isDoodle, int index) {
        if (filePath != null && filePath.length() > 0) {
            AnalyticsUtil.onEventWithParam("send", "点击发送", "私聊点击发送");
            GroupMessageEntity message = GroupMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), groupId, MsgType.IMAGE);
            // Only the value 1000 turns on self-destruct, for example 1000 gives true and 5 gives
            // false.
            boolean destroy = isDestroy == 1000;
            // A new image always starts neither destroyed nor destroying.
            message.setBooleanAttribute("message_destroyed", false);
            message.setBooleanAttribute("message_is_destroying", false);
            message.setBooleanAttribute("message_picture_has_doodle", isDoodle);
            message.setIntAttribute("message_picture_filter", index);
            message.setStringAttribute("message_picture_effect_type", effectName);
            message.setStringAttribute("message_picture_effect_text", effectText);
            message.setBooleanAttribute("message_should_destroy", destroy);
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath(filePath);
            // -1 means the size is unknown, and the attribute is left out.
            if (size != -1) {
                message.setLongAttribute("picture_size", size);
            }
            AppLogger.debug(TAG, "file size is" + FileUtils.getFileSize(filePath, 2) + "size is:  " + size);
            message.setMessageBody(body);
            // The manager takes over the upload; its progress comes back through
            // GroupMessageEvent.
            IMGroupMessageManager.instance().sendSingleImage(message, true);
            AnalyticsReporter.reportEditEffects(effectName, index, isDoodle, false);
        }
    }

    private void sendAudio(final String filePath, final int duration, final String md5) {
        if (!TextUtils.isEmpty(filePath)) {
            // Starts unplayed, so the receiving side can auto-play it in order.
            GroupMessageEntity message = GroupMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), groupId, MsgType.AUDIO);
            message.setBooleanAttribute("media_has_played", false);
            message.setStringAttribute("message_audio_md5", md5);
            message.setIntAttribute("message_audio_duration", duration);
            AudioMessageBody body = new AudioMessageBody();
            body.setFilePath(filePath);
            message.setMessageBody(body);
            IMGroupMessageManager.instance().sendSingleAudio(message, true);
        }
    }

    private void openCamera() {
        Intent i = new Intent(this, ChatTakePhotoActivity.class);
        // Request code 18 is handled in onActivityResult, which sends the video or picture.
        startActivityForResult(i, 18);
    }

    private void sendVideo(String videoPath, Intent i) {
        // This analytics event fires before the path check, so it is counted even when nothing is
        // sent.
        AnalyticsUtil.onEventWithParam("send", "点击发送", "私聊点击发送");
        if (!TextUtils.isEmpty(videoPath)) {
            // A static flag on ChooseContactsActivity is set before the send starts.
            ChooseContactsActivity.sendInProgress = true;
            String md5 = FileUtils.computeFileMd5(videoPath);
            // Read fresh from preferences for each video; 1000 turns on self-destruct.
            showTimeSec = HighChatPreferences.getMessageModeIndex();
            boolean canDestory = (showTimeSec == 1000);
            GroupMessageEntity message = GroupMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), groupId, MsgType.VIDEO);
            message.setBooleanAttribute("message_destroyed", false);
            message.setBooleanAttribute("message_is_destroying", false);
            message.setIntAttribute("user_set_show_time_sec", showTimeSec);
            message.setBooleanAttribute("message_should_destroy", canDestory);
            // The integer extra is stored as a string; a missing extra gives "-1".
            String effectType = Integer.toString(i.getIntExtra("message_video_effect_type", -1));
            String effectText = i.getStringExtra("message_video_effect_text");
            int index = i.getIntExtra("message_video_filter", 0);
            int size = -1;
            // A failed size read leaves -1, and the size attribute is then left out.
            try {
                size = (int) FileUtils.getSingleFileSize(new File(videoPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (size != -1) {
                message.setIntAttribute("message_video_size", size);
                AppLogger.debug(TAG, "videosize is " + size);
            }
            message.setStringAttribute("message_video_effect_type", effectType);
            message.setStringAttribute("message_video_effect_text", effectText);
            message.setIntAttribute("message_video_filter", index);
            message.setStringAttribute("message_video_md5", md5);
            VideoMessageBody body = new VideoMessageBody();
            body.setFilePath(videoPath);
            message.setMessageBody(body);
            IMGroupMessageManager.instance().sendSingleVideo(message, true);
            AnalyticsReporter.reportMultiSendEffects(effectType, index, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Re-enabled on every return from a started activity.
        swipeBackLayout.setEdgeTrackingEnabled(1);
        switch (requestCode) {
            // Result from ProfileActivity. If the user was deleted there, this screen closes and,
            // through friendDeleted, skips saving the draft.
            case 2:
                if (intent != null) {
                    friendDeleted = intent.getBooleanExtra("isDeleteFriend", false);
                    AppLogger.debug(TAG, "is deleted?  " + friendDeleted);
                    if (friendDeleted) {
                        finish();
                    }
                }
                break;
            // Video player (4) and destroy-picture viewer (5) both return the updated entity under
            // the same extra, and it replaces the row with the same id.
            case 4:
            case 5:
                AppLogger.debug(TAG, "onplay video back");
                if (intent != null) {
                    MessageEntity entity = intent.getParcelableExtra("msg_destoryed_after_play");
                    AppLogger.debug(TAG, "message is " + entity.getMessageBody().toString());
                    replaceMessage(entity);
                }
                break;
            // Camera result. Camera type 0 means a video was recorded; any other type means a
            // picture path comes back.
            case 18:
                if (intent != null) {
                    boolean cameraSave = AccountManager.getInstance().isPhotoVideoSave();
                    int type = HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername());
                    // Video branch. When saving to the gallery is on, the file is copied to the
                    // root directory before sending.
                    if (type == 0) {
                        String videoPath = intent.getStringExtra("videoPath");
                        String realPath;
                        if (cameraSave) {
                            //copy to camera
                            realPath = StoragePaths.getRootDir() + FileUtils.getFileName(videoPath);
                            // Sound mode 1 strips the audio track into a copy. All paths switch to
                            // the "_no_voice.mp4" name, for example a.mp4 becomes a_no_voice.mp4,
                            // so both the copy and the send use the silent file.
                            if (HighChatPreferences.getPlaySoundMode() == 1) {
                                MediaEncoder.removeMP4Sound(videoPath, videoPath.replace(".mp4", "_no_voice.mp4"));
                                realPath = realPath.replace(".mp4", "_no_voice.mp4");
                                videoPath = videoPath.replace(".mp4", "_no_voice.mp4");
                            }
                            FileUtils.copyFileAndScanMedia(this, videoPath, realPath);
                        }
                        // The send runs 200 ms later through EventHandler.
                        EventHandler.getInstance().postDelayed(new GroupChatSendVideoTask(this, videoPath, intent), 200);
                    } else {
                        String filePath = intent.getStringExtra("picturePath");
                        String effectType = intent.getStringExtra("message_picture_effect_type");
                        String effectText = intent.getStringExtra("message_picture_effect_text");
                        boolean has = intent.getBooleanExtra("message_picture_has_doodle", false);
                        int index = intent.getIntExtra("message_picture_filter", 0);
                        // The picture path comes back relative to the save directory and is joined
                        // to it here.
                        String realPath = storageDir + filePath;
                        int size = intent.getIntExtra("picture_size", -1);
                        // Stored in the field so the picture task can read it through
                        // getShowTimeSec.
                        showTimeSec = HighChatPreferences.getMessageModeIndex();
                        if (!TextUtils.isEmpty(filePath)) {
                            EventHandler.getInstance().postDelayed(new GroupChatSendPictureTask(this, realPath, effectType, effectText, size, has, index), 200);
                        }
                    }
                }
                break;
            // Return from renaming the group: reload it, keep the old object if the lookup gives
            // null, and redraw the header.
            case 19:
                try {
                    GroupEntity tempGroup = IMGroupManager.instance().getGroup(group.getGroupId());
                    if (tempGroup != null) {
                        group = tempGroup;
                    }
                } catch (DBInitialFailedException e) {
                    AppLogger.error(TAG, e.toString());
                }
                updateGroupHeader(group);
                break;
            // Return from forwarding. When the message was forwarded into this same group, a
            // runnable runs after 200 ms.
            case 20:
                if (intent != null) {
                    long peerId = intent.getLongExtra("chat_forward_peer_id", -1);
                    if (peerId == groupId) {
                        topBar.postDelayed(new GroupChatFinishLoadMoreRunnable(this), 200);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadMessages() {
        // Without a session or a latest message there is nothing to page from, so only the empty
        // view is shown.
        if (session == null || session.getLatestMessage() == null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Taking the anchor once keeps later pages consistent while new messages keep
            // arriving.
            latestMessageId = session.getLatestMessage().getId();
            latestServerTime = session.getLatestMessage().getServerTime();
            IMSessionManager.instance().resetUnreadCount(session);
            List<GroupMessageEntity> list = null;
            try {
                // Newest-first section before latestServerTime, skipping msgOffset rows and taking
                // at most PAGE_SIZE.
                list = IMGroupMessageManager.instance().getGroupMsgBySection(session, latestServerTime, msgOffset, PAGE_SIZE);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            // Advances even if the query threw and list is null.
            msgOffset += PAGE_SIZE;
            appendMessages(list);
            // Selecting past the last index shows the newest message.
            messageList.setSelection(messages.size());
        }
        // Posted on both paths, one second after loading.
        messageList.postDelayed(new GroupChatScrollRefreshRunnable(this), 1000);
    }

    public void onFinish() {
        // Called by SwipeBackLayout when a swipe finishes the screen, and opens the main screen.
        openActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void hideAudioTip() {
        if (audioTipView != null && audioTipView.getVisibility() == View.VISIBLE) {
            audioTipView.setVisibility(View.GONE);
        }
    }

    private void playNextAudio() {
        // Two passes: find the row of the message playing now by local id, then scan forward from
        // it for the first unplayed audio.
        long currentId = AudioPlayManager.getInstance().getPlayingMsgId();
        AppLogger.debug(TAG, "current play id is" + currentId);
        for (int i = 0; i < messages.size(); i++) {
            MessageEntity entity = messages.get(i);
            if (entity.getLocalMsgId() == currentId) {
                playingIndex = i;
                AppLogger.debug(TAG, "current play position is " + playingIndex);
                break;
            }
        }
        // If the playing message is not found, playingIndex keeps its old value. For [A0 playing,
        // T1 text, A2 played, A3 unplayed], pass one gives 0 and pass two plays index 3.
        if (playingIndex >= 0) {
            for (int i = playingIndex + 1; i < messages.size(); i++) {
                MessageEntity entity = messages.get(i);
                // Only audio messages not yet played are picked, so played ones are skipped.
                if (MessageHelper.isUnplayedAudio(entity)) {
                    playingIndex = i;
                    AppLogger.debug(TAG, "should play is " + playingIndex);
                    AudioMessageBody body = (AudioMessageBody) entity.getMessageBody();
                    String localPath = AudioDirectory.getRevFilePath(body.getUrl());
                    // The old playback stops before the new message's view is bound as the play
                    // view.
                    AudioPlayManager.getInstance().stop();
                    updatePlayingState(entity.getId());
                    AudioPlayManager.getInstance().setMsgId(entity.getLocalMsgId());
                    AudioPlayManager.getInstance().play(localPath);
                    onAudioPlay(playingIndex, true, false);
                    // Marking it played and saving it means a later scan will not pick it again.
                    // Passing initiative false above makes sure autoPlayNext stays true.
                    entity.setBooleanAttribute("media_has_played", true);
                    IMGroupMessageManager.instance().updateMessage(entity);
                    break;
                }
            }
        }
    }

    public void updatePlayingState(long msgId) {
        if (messageList != null) {
            // Only rows on screen have child views; a message that has scrolled off gets no play
            // view.
            int vsCount = messageList.getChildCount();
            boolean findPlayView = false;
            for (int i = 0; i < vsCount; i++) {
                View view = messageList.getChildAt(i);
                if (view != null) {
                    BaseChatViewHolder holder = (BaseChatViewHolder) view.getTag();
                    // Each child's tag is expected to be a BaseChatViewHolder.
                    if (holder instanceof AudioMessageHolder && holder.getMessage().getId() == msgId) {
                        AudioPlayManager.getInstance().setPlayView(((AudioMessageHolder) holder).getAudioPlayView());
                        findPlayView = true;
                        break;
                    }
                }
            }
            // Clears any stale view so progress is not drawn on a recycled row.
            if (!findPlayView) {
                AudioPlayManager.getInstance().setPlayView((AudioPlayView) null);
            }
        }
    }

    public void addMessage(GroupMessageEntity entity) {
        long fromId = entity.getFromId();
        long toId = entity.getToId();
        // A message whose sender id equals its recipient id is acknowledged as read at once.
        if (fromId == toId) {
            MessageHelper.ackRead(entity);
        }
        // Messages addressed to other groups are ignored.
        if (groupId == toId) {
            // In the foreground a message is acknowledged as read at once; in the background it
            // waits in pendingMessages.
            if (isForeground) {
                MessageHelper.ackRead(entity);
            } else {
                pendingMessages.add(entity);
            }
            // Called from EventBus background threads, hence the synchronized newMessages buffer.
            newMessages.add(entity);
            // Cancel then schedule restarts the 150 ms timer, so a burst of messages is drawn in
            // one refresh.
            refreshHandler.cancelRefresh();
            refreshHandler.scheduleRefresh(entity);
        }
    }

    public void onCleanRecord(View view) {
        showConfirmDialog(R.string.chat_slide_bar_clean_record_title, R.string.chat_slide_bar_clean_record_confirm, new ClearChatClickListener(this));
    }

    public void openPeerProfile(MessageEntity entity) {
        // Only group messages carry a sender; other entities open nothing.
        if (entity instanceof GroupMessageEntity) {
            GroupMessagePeerFrom from = ((GroupMessageEntity) entity).getPeerFrom();
            UserEntity user = new UserEntity();
            // Without sender details no profile is opened.
            if (from != null) {
                user.setAvatar(from.getAvatarUrl());
                user.setPeerId(from.getUserId());
                user.setBackGroundColor(from.getUserLuckyColor());
                user.setNickName(from.getUserNickname());
                user.setMainName(from.getUserName());
                Intent profileIntent = new Intent(this, ProfileActivity.class);
                profileIntent.putExtra("intent_userentity", user);
                profileIntent.putExtra("need_back_to_main", true);
                profileIntent.putExtra("is_from_chat", true);
                profileIntent.putExtra("source_from", 2);
                profileIntent.putExtra("group_name", group.getGroupName());
                profileIntent.putExtra("intent_userentity", user);
                profileIntent.putExtra("add_friend_where_from", 6);
                // Request code 2 lets the profile report a deletion back through onActivityResult.
                startActivityForResult(profileIntent, 2);
            }
        }
    }

    public void onEventBackgroundThread(GroupMessageEvent event) {
        if (event.getMessageEntity() != null) {
            // The list stores a clone, not the instance the event carries.
            GroupMessageEntity entity = event.getMessageEntity().clone();

            // Only messages this user sent to this group are handled.
            if (entity.getFromId() == loginId && entity.getToId() == groupId) {
                switch (event.getEvent()) {
                    // A new outgoing message refreshes with immediate set, so the list always
                    // jumps to the bottom.
                    case CREATE_MESSAGE:
                        AppLogger.debug(TAG, "msg creating " + entity.getId());
                        newMessages.add(entity);
                        refreshHandler.cancelRefresh();
                        refreshHandler.scheduleRefresh(true, entity);
                        break;
                    // Send-state changes update the existing row 200 ms later on the list's thread
                    // instead of adding a new row.
                    case SENDING_MESSAGE:
                        AppLogger.debug(TAG, "msg sending " + entity.getId());
                        messageList.postDelayed(new GroupChatUpdateMessageRunnable(this, entity), 200);
                        break;
                    case ACK_SEND_MESSAGE_OK:
                    case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                        AppLogger.debug(TAG, "msg send  success" + entity.getId());
                        messageList.postDelayed(new GroupChatUpdateMessageRunnable(this, entity), 200);
                        break;
                    case ACK_SEND_MESSAGE_FAILURE:
                        AppLogger.debug(TAG, "msg send failed");
                        messageList.postDelayed(new GroupChatUpdateMessageRunnable(this, entity), 200);
                        break;
                    case MSG_GOT_READ:
                        AppLogger.debug(TAG, "message get readed" + entity.getMessageBody() + entity.getMessageBody());
                        break;
                    case ACK_NOT_FRIEND:
                        AppLogger.debug(TAG, "this guy is not your friend, pls add him at first time ");
                        break;
                    // A resend creates a new entity: the row holding the original id is removed,
                    // then the new one is appended.
                    case ACK_RESEND_MESSAGE_OK:
                        removeMessageByOriginId(event.getOriginId());
                        newMessages.add(entity);
                        refreshHandler.cancelRefresh();
                        refreshHandler.scheduleRefresh(true, entity);
                        break;
                }
            }
        }
    }

    public void onEventMainThread(GroupMessageEvent event) {
        switch (event.getEvent()) {
            // Kick and risk notices show a toast only when they concern this group.
            case NOT_GROUP_MEMBER:
            case RISK_GROUP:
                if (event.getGroupId() == groupId){
                    ToastUtils.showGrayToastRes(getApplicationContext(), R.string.you_have_been_kicked_out);
                }
                break;
            default:
                break;
        }
    }

    public void onEventBackgroundThread(PriorityEvent event) {
        AppLogger.debug(TAG, "onEventBackgroundThread " + event);
        // Any priority event, whatever its type, pushes the unread-count update to 500 ms after
        // it.
        scheduleRefresh(500);
        switch (event.event) {
            case MSG_RECEIVED_GROUP_MESSAGE:
            case MSG_RECEIVED_GROUP_IMAGE:
            case MSG_RECEIVED_GROUP_VIDEO:
            case MSG_RECEIVED_GROUP_AUDIO:
                GroupMessageEntity entity = (GroupMessageEntity) event.object;
                addMessage(entity);
                break;
            case MSG_RECEIVED_MESSAGE_HTTP_LIST:
                // This local list shadows the field of the same name; the loop walks the event's
                // list, not the displayed one.
                List<MessageEntity> messages = (List<MessageEntity>) event.object;
                for (MessageEntity message : messages) {
                    if (MessageHelper.isToUser(message, groupId)){
                        long msgId = message.getMsgId();
                        // Messages already seen in an earlier HTTP list are skipped.
                        if (!handledMessages.containsKey(msgId)) {
                            handledMessages.put(msgId, message);
                            if (message instanceof GroupMessageEntity) {
                                addMessage((GroupMessageEntity) message);
                            }
                        }
                    }
                }
                break;
            // Group notifications, such as joins, go through the same addMessage path as chat
            // messages.
            case MSG_RECEIVED_GROUP_NOTIFICATION:
                GroupMessageEntity notification = (GroupMessageEntity) event.object;
                addMessage(notification);
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        // Only a back key press is handled here; everything else goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // An open picture detail handles back first and decides whether it was consumed.
            if (pictureDetailFragment != null && pictureDetailFragment.isVisible()) {
                consumed = pictureDetailFragment.onBackPressed();
            } else {
                if (swipeBackLayout != null) {
                    swipeBackLayout.setEdgeTrackingEnabled(1);
                }
                // Back is reported as consumed and handed to the input fragment after closing any
                // emoticon popup.
                if (inputFragment != null) {
                    EmoticonPopupManager.getInstance().dismissPopup();
                    inputFragment.onKeyDown(keyCode, event);
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void removeMessageByOriginId(final long ids) {
        int position = -1;
        if (messages.size() > 0) {
            // Linear search, stopping at the first row whose id matches.
            for (int i = 0; i < messages.size(); ++i) {
                if (ids == messages.get(i).getId()) {
                    position = i;
                    break;
                }
            }
        }

        if (position != -1) {
            // Removal runs on the UI thread because this is called from a background event.
            runOnUiThread(new RemoveItemRunnable(this, position));
        }
    }

    public void onEventMainThread(GroupEvent event) {
        switch (event.getEvent()) {
            case GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT:
            case GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED:
                // Hiding the avatar removes the tap target set in bindListeners.
                if (event.getGroupId() == groupId) {
                    friendAvatar.setVisibility(View.GONE);
                }
                break;
            // An invitation into this group shows the avatar again.
            case GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP:
                if (event.getGroupId() == groupId) {
                    if (friendAvatar.getVisibility() != View.VISIBLE) {
                        friendAvatar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // A failed reload keeps the current group object for the header.
            case GROUP_NOTIFICATION_GROUP_INFO_UPDATE:
                if (event.getGroupId() == groupId) {
                    try {
                        group = IMGroupManager.instance().getGroup(groupId);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    updateGroupHeader(group);
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(CleanupAction statEvent) {
        switch (statEvent) {
            case DELETE_AND_EXIT:
                finish();
                break;
            // Clearing chat history stops item tasks and empties the pending and displayed lists
            // before showing the empty view.
            case CLEAN_RECORD:
                messageList.stopAllTask();
                pendingMessages.clear();
                messages.clear();
                adapter.notifyDataSetChanged();
                hideAudioTip();
                showEmptyView();
                break;
            // Toggles only the icon; the stored setting is changed elsewhere.
            case DO_NOT_DISTURB_ON:
                doNotDisturbIcon.setVisibility(View.VISIBLE);
                break;
            case DO_NOT_DESTURB_OFF:
                doNotDisturbIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void onEventMainThread(RelationEvent event) {
        switch (event) {
            case INVITATION_SENT: {
                // Each relation outcome shows a dismissible dialog marked as success or failure.
                DialogHelper dialog = new DialogHelper(this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(true);
                dialog.setMessage(R.string.send_successful);
                dialog.show();
            }
            break;

            case INVITATION_SENT_FAIL: {
                String reason = "";
                // The server reason is shown when present, otherwise a generic failure string.
                if (!TextUtils.isEmpty(event.getReason())) {
                    reason = event.getReason();
                } else {
                    reason = getString(R.string.request_add_buddy_failure);
                }
                DialogHelper dialog = new DialogHelper(this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                dialog.setMessage(reason);
                dialog.show();
                break;
            }

            case INVITATION_LIMIT: {
                DialogHelper dialog = new DialogHelper(this);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                dialog.setMessage(R.string.profiel_friend_limited);
                dialog.show();
                break;
            }

            case ALREADY_FRIEND: {
                DialogHelper build = new DialogHelper(this);
                build.setCancelable(true);
                build.setCanceledOnTouchOutside(true);
                build.setSuccess(false);
                build.setMessage(R.string.this_user_is_already_your_friend);
                build.show();
                break;
            }
        }
    }

    public void onEventMainThread(ValueHolder evt) {
        switch (evt.getValue()) {
            // Value 1 opens the current user's own profile.
            case 1:
                openUserProfile();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onResendMessage(MessageEntity message) {
        AppLogger.debug(TAG, "resend this msg:  " + message.getMessageBody());
        // false only when the network is down; other session types return true without resending.
        boolean success = true;
        // 判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(),
                    context.getString(R.string.chat_record_network_error));
            success = false;
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
            // Single-chat messages are resent through IMMessageManager and group messages through
            // IMGroupMessageManager.
            IMMessageManager.instance().resendMessage(message, true);
        } else if (message.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
            IMGroupMessageManager.instance().resendMessage((GroupMessageEntity) message, true);
        }
        return success;
    }

    private void openUserProfile() {
        UserEntity user = AccountManager.getInstance().buildUserEntity();
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("intent_userentity", user);
        // NEW_TASK is added because the intent is built with the stored context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void stopAudio() {
        // Also drops this listener; onResume adds it back.
        AudioPlayManager.getInstance().stop();
        AudioPlayManager.getInstance().removeListener(this);
    }

    @Override
    public void handleMessage(Message message) {

    }

    public void onFinish(View view) {
        openActivity(new Intent(this, MainActivity.class));
    }

    private void saveDraft() {
        if (inputFragment != null) {
            // Trimmed, so whitespace-only text counts as empty.
            String draft = inputFragment.getEditText().getText().toString().trim();
            if (!TextUtils.isEmpty(draft.trim())) {
                AppLogger.debug(TAG, " save draft is" + draft);
                try {
                    // Stored against sessionKey and the group; NoUserException is ignored.
                    IMSessionManager.instance().updateDraft(draft, sessionKey, group);
                } catch (NoUserException e) {
                }
            } else if (session != null && !TextUtils.isEmpty(this.draft)) {
                // Empty input clears the stored draft only if a draft existed at open; for example
                // "hi" was loaded and the user erased it.
                IMSessionManager.instance().cleanDraft(session);
            }
        }
    }

    private void replaceMessage(MessageEntity newMsg) {
        long id = newMsg.getId();
        int messageLen = messages.size();
        // Replaces the first row with the same id in place; no match leaves the list unchanged.
        for (int i = 0; i < messageLen; i++) {
            MessageEntity oldMsg = messages.get(i);
            if (oldMsg.getId() == id) {
                messages.remove(i);
                messages.add(i, newMsg);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        AppLogger.debug("onLoadMore:", "==============");
        // A fresh task each time, since one AsyncTask instance can execute only once.
        loadMoreTask = new LoadMoreTask();
        loadMoreTask.execute();
    }

    private void appendMessages(List list) {
        // A null or empty page changes nothing except the empty-view check below.
        if (list != null && list.size() != 0) {
            if (list.size() > 0) {
                // Older rows go in at the front.
                messages.addAll(0, list);
                adapter.notifyDataSetChanged();
            }
            if (session != null) {
                // The session decides whether the load-more header stays enabled.
                messageList.setEnableLoadMore(session.isMoreMessage());
            }
            // Keeps the user's view steady: after 10 rows are added in front, index 10 is the row
            // that was at the top.
            messageList.setSelection(list.size());
            // Runs 300 ms later, after the list settles.
            messageList.postDelayed(new GroupChatPlayVisibleItemRunnable(this), 300);
        }
        // The empty view follows the displayed list, not just the page returned.
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            showEmptyView();
        }
    }

    public void onBackToMain() {
        // Marks the app ready before going back to the main screen.
        ApplicationContext.setReady(true);
        openActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onTipClosed() {
        scrollToBottom();
        // Resets the tip after scrolling to the messages it announced.
        tipFragment.reset();
    }

    @Override
    public void onBackRequested() {
        if (pictureDetailFragment != null) {
            // Closes the detail only if shown and re-enables the swipe gesture that
            // onShowPictureDetail turned off.
            if (!pictureDetailFragment.isHidden()) {
                PictureDetailFragment.dismiss(pictureDetailFragment);
                swipeBackLayout.setEnableGesture(true);
            }
        }
    }

    @Override
    public void onPictureOpened(String bitmapPath, String previewTxt, String text, int textSize, boolean isDestroyed, int messageEntityRef) {
        // The send is delayed 200 ms through EventHandler, with the detail view's bitmap path,
        // text and size.
        EventHandler.getInstance().postDelayed(new GroupChatPictureDetailSendRunnable(this, bitmapPath, previewTxt, text, textSize, isDestroyed, messageEntityRef), 200);
    }

    private void registerHeadsetReceiver(Context context) {
        // Created once and reused; onPause sets it back to null, so each resume gets a new
        // receiver.
        if (headsetReceiver == null) {
            headsetReceiver = new GroupChatHeadsetPlugReceiver(this);
        }
        IntentFilter filter;
        // The AudioManager constant exists from API 21; older releases use the Intent constant for
        // the same broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        } else {
            filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        }
        // Registered on the given context, which is this activity.
        context.registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver(Context context) {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            // Nulling it makes a second unregister a no-op.
            headsetReceiver = null;
        }
    }

    @Override
    public void onDeleteMessage(int position) {
        messageList.stopAllTask();
        MessageEntity messageEntity = messages.get(position);
        // Only media the user sent is removed from disk; received files are left alone.
        if (MessageHelper.isFromMe(messageEntity)) {//if the file is self's, delete it
            MessageBody body = messageEntity.getMessageBody();
            String filePath = null;
            if (body instanceof ImageMessageBody) {
                ImageMessageBody imageBody = (ImageMessageBody) body;
                filePath = imageBody.getFilePath();
            } else if (body instanceof VideoMessageBody) {
                VideoMessageBody videoBody = (VideoMessageBody) body;
                filePath = videoBody.getFilePath();
            } else if (body instanceof AudioMessageBody) {
                AudioMessageBody audioBody = (AudioMessageBody) body;
                filePath = audioBody.getFilePath();
            }
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (messageEntity != null) {
            try {
                // The database row is deleted by id before the list row is removed.
                IMGroupMessageManager.instance().deleteMessageById(messageEntity.getId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
        // The list row goes by position after the stored copy is deleted.
        messages.remove(position);
        adapter.notifyDataSetChanged();
        messageList.post(new ListRefreshRunnable(this));
    }

    @Override
    public void onCopyMessage(int position) {
        MessageEntity messageEntity = messages.get(position);
        // Only secret text messages are copied; any other message does nothing.
        if (MessageHelper.isSecretText(messageEntity)) {
            MessageBody body = messageEntity.getMessageBody();
            TextMessageBody textMessageBody = (TextMessageBody) body;
            // The body holds JSON, and only its trimmed text part goes to the clipboard.
            EffectMessage effectMessage = EffectHelper.fromJson(textMessageBody.getContent());
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(effectMessage.getText().trim());
        }
    }

    @Override
    public void onSavePicture(Bitmap current) {
        AppLogger.debug(TAG, "saving ");
        // Saving runs on the calling thread between showing and dismissing the dialog.
        showLoadingDialog(this, R.string.preview_saving, false);
        AnalyticsUtil.onEventWithParam("savephoto", "照片保存到手机的点击数", "群聊保存");
        try {
            // An SDcardException switches the result to the failure message.
            MessageHelper.saveBitmapToSdcard(current, this);
            dismissLoadingDialog();
            showResult(true, R.string.local_save_picture_success);
        } catch (SDcardException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showResult(false, R.string.save_failed);
        }
    }

    @Override
    public void onAudioPlay(int position, boolean playNext, boolean initiative) {
        // autoPlayNext changes unless the user taps the item already marked as playing; for
        // example, tapping row 3 while playingIndex is 3 keeps the old setting.
        if (playingIndex != position || !initiative) {
            this.autoPlayNext = playNext;
        }
        playingIndex = position;
        // hideAudioTip acts only when the tip is visible; the next line always shows it.
        hideAudioTip();
        audioTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayVideo(MessageEntity entity) {
        Intent i = new Intent();
        i.putExtra("video_entity", entity);
        i.setClass(this, MediaPlayerActivity.class);
        // Request code 4 brings back the entity, which replaces its row in onActivityResult.
        startActivityForResult(i, 4);
    }

    @Override
    public void onPopupShown(CardLongClickPopup popup) {
        // At most one long-click popup stays open.
        dismissCardPopup();
        cardPopup = popup;
    }

    private void dismissCardPopup() {
        // Dismissed popups are forgotten so a later dismiss does nothing.
        if (cardPopup != null && cardPopup.isShowing()) {
            cardPopup.dismiss();
            cardPopup = null;
        }
    }

    @Override
    public void onAvatarClick(MessageEntity message) {
        openPeerProfile(message);
    }

    @Override
    public void onShowDestroyPicture(MessageEntity item, int position) {
        Intent i = new Intent();
        i.putExtra("picture_entity", item);
        i.putExtra("show_time_cur_count", position);
        if (session != null) {
            i.putExtra("userId", session.getPeerId());
        }
        i.setClass(this, DestroyPictureActivity.class);
        startActivityForResult(i, 5);
        // Marks the screen inactive so onPause keeps audio running while the viewer is open;
        // onResume sets it back.
        isActive = false;
    }

    @Override
    public void onViewHolderClick(BaseChatViewHolder holder) {
        // Only effect and doodle holders respond; other holders ignore the click.
        if (holder instanceof EffectImageMessageView ||
                holder instanceof EffectMessageHolder ||
                holder instanceof DoodleMessageViewHolder ||
                holder instanceof DoodleMessageHolder) {
            AppLogger.debug(TAG, "onViewHolderClick" + holder.getClass().getSimpleName());
            // Tapping the holder that is playing stops it; tapping another stops all tasks and
            // replays that one from the start.
            if (holder == messageList.getViewHolderIsPlaying()) {
                holder.onDeleted();
                messageList.stopAllTask();
            } else {
                messageList.stopAllTask();
                holder.reset();
                messageList.setViewHolderIsPlaying(holder);
            }
        }
    }

    @Override
    public void onShowPictureDetail(Bitmap bitmap, Effect effect, String text, MessageEntity message, ImageView view) {
        messageList.stopAllTask();
        // The swipe gesture stays off until onBackRequested dismisses the detail.
        swipeBackLayout.setEnableGesture(false);
        pictureDetailFragment = PictureDetailFragment.show(this, R.id.picture_display_container, message);
        // Recycled bitmaps are not passed on.
        if (bitmap != null && !bitmap.isRecycled()) {
            pictureDetailFragment.setBitmap(bitmap);
        }
        // An effect is applied only with non-blank text.
        if (effect != null && !TextUtils.isEmpty(text.trim())) {
            pictureDetailFragment.setEffect(effect, text);
        }
        lastPictureView = view;
    }

    @Override
    public void onForwardMessage(MessageEntity entity) {
        AnalyticsReporter.reportGroupForward();
        Intent intent = new Intent(this, ChooseFriendToFarwardActivity.class);
        intent.putExtra("message_msg_entity", entity);
        // Request code 20 is handled in onActivityResult, which reacts when the target is this
        // group.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onChangeGroupName() {
        Intent i = new Intent(this, ChangeGroupNameActivity.class);
        i.putExtra("intent_group_entity", (Parcelable) group);
        // Request code 19 reloads the group and its header on return.
        startActivityForResult(i, 19);
    }

    @Override
    public void onGroupInfoChanged() {
        try {
            // A null result leaves the header unchanged.
            group = IMGroupManager.instance().getGroup(groupId);
            if (group != null) {
                updateGroupHeader(group);
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayFinished() {
        AppLogger.debug(TAG, "onCompletion ");
        hideAudioTip();
        // Playback continues with the next unplayed audio when auto-play is on.
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    @Override
    public void onPlayFailed() {
        AppLogger.debug(TAG, "onError ");
        hideAudioTip();
        // A failed playback still moves on to the next unplayed audio.
        if (autoPlayNext) {
            playNextAudio();
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onReachBottom() {
        // At the bottom every queued message is visible, so the tip resets.
        tipFragment.reset();
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A Handler that posts itself. Its no-argument constructor binds it to the looper of the
     * thread that built the activity, so run() does its UI work there. Only the latest entity and
     * immediate flag are kept.
     */
    class RefreshHandler extends Handler implements Runnable {
        /**
         * Stored by scheduleRefresh but not read in run().
         */
        private MessageEntity entity;
        private boolean immediate;

        public RefreshHandler() {
            super();
        }

        public void cancelRefresh() {
            // Removing this Runnable cancels a refresh that has not run yet.
            removeCallbacks(this);
        }

        public void scheduleRefresh(MessageEntity entity) {
            scheduleRefresh(false, entity);
        }

        /**
         * immediate true forces a jump to the bottom instead of a tip.
         */
        public void scheduleRefresh(boolean immediate, MessageEntity entity) {
            this.entity = entity;
            this.immediate = immediate;
            // 150 ms lets several messages arriving close together share one refresh.
            postDelayed(this, 150);
        }

        @Override
        public void run() {
            // Item animations stop before the data changes.
            messageList.stopAllTask();
            if (messageList.getVisibility() != View.VISIBLE) {
                messageList.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            // A synchronized list uses itself as its lock, so background adds wait until this
            // drain finishes and none is lost between addAll and clear.
            synchronized (newMessages) {
            messages.addAll(newMessages);
            adapter.notifyDataSetChanged();
            int currentInputState = inputFragment.getInputMode();
            // When the user has scrolled up, the refresh is not immediate and input is in mode 1
            // or 6, new messages are only announced through the tip bar.
            if (!messageList.getAtBottom() && !immediate &&
                    (currentInputState == 1 ||
                            currentInputState == 6)
                    ) {
                int newMsgSize = newMessages.size();
                for (int i = 0; i < newMsgSize; ++i) {
                    MessageEntity msg = newMessages.get(i);
                    boolean isJoinOrLeave = true;
                    // Group notifications count only if they are join notifications; other
                    // messages always count.
                    if (msg.getMsgType() == MsgType.NOTIFICATION_GROUP) {
                        GroupNotificationBody b = (GroupNotificationBody) msg.getMessageBody();
                        isJoinOrLeave = GroupNotificationHelper.isJoinNotification(b);
                    }
                    if (isJoinOrLeave) {
                        tipFragment.enqueue(msg);
                    }
                }
            } else {
                // Otherwise the list jumps to the newest row and plays the new message.
                messageList.setSelection(adapter.getCount());
                dismissCardPopup();
                messageList.playNewMessage();

                // The header is shown again unless the last row is above the bottom edge.
                if (!messageList.isLastChildAboveBottom()) {
                    scrollListener.showHeader();
                }
            }
            // Cleared while the lock is still held, so nothing added after the drain is lost.
            newMessages.clear();
            }
        }
    }

    /**
     * Reads one older page in the background and prepends it on the UI thread.
     */
    class LoadMoreTask extends AsyncTask<Void, Void, List> {

        @Override
        protected List doInBackground(Void[] objects) {
            // Runs on a worker thread and updates msgOffset there.
            return loadMore(objects);
        }

        @Override
        protected void onPostExecute(List list) {
            deliverResult(list);
        }

        protected List loadMore(Void... params) {
            // The start time is only used to log how long the query took.
            Long start = System.currentTimeMillis();
            List<GroupMessageEntity> list = null;
            // Without a session the task returns null and no rows are added.
            if (session != null) {
                try {
                    list = IMGroupMessageManager.instance().getGroupMsgBySection(session, latestServerTime, msgOffset, PAGE_SIZE);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
            AppLogger.debug(TAG, "load more cost  " + (System.currentTimeMillis() - start) + "list size: " + (list == null ? 0 : list.size()));
            // Advances even when nothing was read, so the next call asks for the following page.
            msgOffset += PAGE_SIZE;
            return list;
        }

        protected void deliverResult(List list) {
            // AsyncTask's default onPostExecute has an empty body.
            super.onPostExecute(list);
            // The loading state ends before rows are added, even for a null page.
            messageList.finishLoadMore();
            appendMessages(list);
        }
    }

}
