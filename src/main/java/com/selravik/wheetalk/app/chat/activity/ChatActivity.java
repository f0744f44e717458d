/*
 * Runs a one-to-one chat screen for the peer id passed in the launching intent. It resolves either
 * an ordinary contact session or an anonymous session found by its session key, fills one shared
 * message list behind an adapter, and pages older history from the session in steps of ten. Sent
 * and received messages arrive as EventBus events, many on background threads, and pass through
 * MessageBatcher, which gathers them for 150 ms and then appends them to the list in one pass.
 * Typing indicators are sent and received as events, and a received indicator is hidden by an
 * 8-second timer. Anonymous sessions show a 24-hour countdown in the title and close with a dialog
 * when it runs out. The lifecycle methods add and remove listeners, the headset receiver and the
 * timer, and save the draft on pause.
 */
package com.selravik.wheetalk.app.chat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.event.EventEntity;
import com.prirara.msg.event.EventType;
import com.prirara.msg.imservice.event.EventEvent;
import com.prirara.msg.imservice.event.HeartbeatEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.event.SessionEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMEventManager;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.imservice.manager.MasterManager;
import com.prirara.msg.message.AudioMessageBody;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.selravik.wheetalk.widget.RoundImageView;
import com.selravik.wheetalk.widget.SwipeBackLayout;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

import unnamed.AnonymitySessionChecker;
import unnamed.ClearBubbleEvent;
import unnamed.AnonymityUserFactory;
import unnamed.PostChatEventRunnable;
import unnamed.ChatTitleClickListener;
import unnamed.ChatInputListener;
import unnamed.AudioTipListener;
import unnamed.ChatProfilePopupListener;
import unnamed.ChatBlacklistPopupListener;
import unnamed.ReportItemClickListener;
import unnamed.ReportCallback;
import unnamed.BlacklistCallback;
import unnamed.BlacklistUpdateCallback;
import unnamed.BlockCallback;
import unnamed.ChatShowAnonymityInviteRunnable;
import unnamed.ScrollToBottomRunnable;
import unnamed.ChatSendVideoRunnable;
import unnamed.ChatSendPictureRunnable;
import unnamed.ChatSelectLastMessageRunnable;
import unnamed.ChatScrollRefreshRunnable;
import unnamed.ClearChatRecordListener;
import unnamed.ChatUpdateMessageTask;
import unnamed.BlockedTipRunnable;
import unnamed.ClearPendingMessagesRunnable;
import unnamed.SessionExpiredTipRunnable;
import unnamed.AnonymityInviteCheckRunnable;
import unnamed.RefreshTitleRunnable;
import unnamed.RejectAnonymityInviteListener;
import unnamed.AcceptAnonymityInviteListener;
import unnamed.RemoveMessageRunnable;
import unnamed.ChatPlayVisibleItemRunnable;
import unnamed.ChatPictureDetailSendRunnable;
import unnamed.ChatHeadsetPlugReceiver;
import unnamed.ChatRefreshRunnable;
import unnamed.ChatResetUnreadRunnable;
import unnamed.UnreadTipRunnable;
import unnamed.ChatCountDownTimer;
import unnamed.FinishClickListener;
import unnamed.ChatInputGuideCallback;
import unnamed.AnonymityTimeTipClickListener;
import unnamed.MessageListAdapter;
import unnamed.PictureDetailFragment;
import unnamed.BaseChatViewHolder;
import unnamed.AudioMessageHolder;
import unnamed.DoodleMessageHolder;
import unnamed.EffectMessageHolder;
import unnamed.DoodleMessageViewHolder;
import unnamed.EffectImageMessageView;
import unnamed.ValueHolder;
import unnamed.ChatMessageListAdapter;
import unnamed.StoragePaths;
import unnamed.EventHandler;
import unnamed.ThemeColor;
import unnamed.UserDataAction;
import unnamed.ToggleSettings;
import unnamed.SelectionCallback;
import unnamed.MessageHelper;
import unnamed.Notifier;
import unnamed.HighChatPreferences;
import unnamed.AccountManager;
import unnamed.EmoticonPopupManager;
import unnamed.AppLogger;
import unnamed.AudioDirectory;
import unnamed.AudioPlayManager;
import unnamed.ModeSwitchEvent;
import unnamed.AnalyticsUtil;
import unnamed.AnalyticsReporter;
import unnamed.CommonUtils;
import unnamed.AnonymityCountDownTimer;
import unnamed.DateTimeUtil;
import unnamed.DensityUtil;
import unnamed.FileUtils;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ImageLoaderHelper;
import unnamed.ProfilePopupWindow;
import unnamed.BlacklistPopup;
import unnamed.CardLongClickPopup;
import unnamed.ImageDialog;
import unnamed.InputMethodUtils;
import unnamed.DialogHelper;
import unnamed.ReportReasonPopup;
import unnamed.ScrollHeaderHelper;
import de.greenrobot.event.EventBus;
import unnamed.EffectHelper;
import unnamed.DoodleMessageUtils;

/**
 * The interfaces let the list's view holders, the picture detail fragment, the tip fragment, the
 * audio manager, the load-more list and the swipe layout call back into this activity for message
 * actions, playback, paging and finishing.
 */
public class ChatActivity extends SwipeBackActivity implements PictureDetailFragment.FragmentListener,
        BaseChatViewHolder.MessageActionListener, AudioPlayManager.AudioPlayListener, ChatTipFragment.TipListener,
        LoadMoreListView.OnLoadMoreListener, SwipeBackLayout.OnActivityFinishListener {
    /**
     * Log tag, also handed out through getLogTag to the inner handler classes.
     */
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * When true, onPlayFinished and onPlayFailed go on to the next unplayed audio message.
     * onAudioPlay sets it.
     */
    private boolean autoPlayNext;
    /**
     * Set from the profile screen's result. When true, the activity finishes and onPause skips
     * saving the draft.
     */
    private boolean friendDeleted;
    private String mainName;
    private String avatarUrl;
    private String displayName;
    /**
     * Draft read from the session when it loads. saveDraft clears the stored draft only when this
     * was non-empty and the input is now blank.
     */
    private String draftText;
    private MessageEntity lastReceivedMessage;
    /**
     * Read from preferences when a photo or video is sent. A value of 1000 marks the message to be
     * destroyed after viewing.
     */
    private int destroyTimeSec;
    private SwipeBackLayout swipeBackLayout;
    private AutoHeightLayout autoHeightLayout;
    private RoundImageView avatarView;
    private EmojiconTextView inputTipView;
    private CardLongClickPopup longClickPopup;
    /**
     * Flag read and written only through the static accessors below.
     */
    private boolean loadingHistory;
    private RelativeLayout topBar;
    private ScrollHeaderHelper scrollListener;
    private TextView tipBarText;
    private TextView titleText;
    private ImageView friendAvatarView;
    private ChatTipFragment tipFragment;
    private String inputTipText;
    private BroadcastReceiver headsetReceiver;
    private PictureDetailFragment pictureDetailFragment;
    private ImageView pictureSourceView;
    private Context chatContext;
    /**
     * Becomes true when startCountdown runs and false on expiry. It decides whether onRestart
     * rebuilds the title and whether SWITCH_SUBTYPE may restart the timer.
     */
    private boolean countdownActive;
    /**
     * When set, the next ACTION_DOWN outside the input bar does not hide the panel.
     * dispatchTouchEvent clears it after that down event.
     */
    private boolean touchConsumed;
    private AnonymityCountDownTimer countDownTimer;
    /**
     * Seconds left on the anonymous countdown, shown in the title and counted down through
     * decrementCountdownSeconds.
     */
    private long countdownSeconds;
    private boolean anonymityChat;
    private UserEntity selfUser;
    /**
     * JSON strings stored on an anonymous session and parsed into peerUser and selfUser by
     * AnonymityUserFactory.
     */
    private String peerInfo;
    private String userInfo;
    private boolean inAnonymityBlackList;
    private boolean hasAnonymityInvite;
    /**
     * Subtype copied from the session. Only 2 and 3 show a countdown, and for subtype 1 onResume
     * skips the timeout check.
     */
    private int sessionSubType;
    /**
     * True once the peer has left the anonymous chat. It blocks resending, friend requests, invite
     * acceptance and typing events, and onDestroy removes the session when it is set.
     */
    private boolean friendQuitAnonymity;
    private ProfilePopupWindow profilePopup;
    /**
     * Set once, when an anonymous session expires. After that, send-status, received-message and
     * typing events are ignored, and the expiry dialog is never shown twice.
     */
    private boolean sessionDestroyed;
    private ImageDialog anonymityInviteDialog;
    /**
     * Tells onFinish whether an anonymous chat just closes or goes back to MainActivity.
     */
    private boolean fromAnonymityNotification;
    private BlacklistPopup blacklistPopup;
    private ReportReasonPopup reportPopup;
    private ImageView emptyView;
    private LoadMoreListView messageList;
    private long loginId;
    private SessionEntity session;
    private String sessionKey;
    private UserEntity peerUser;
    /**
     * The session's newest message when loading began. Its server time is the fixed anchor that
     * every history page is read against.
     */
    private Long latestMessageId;
    private long latestServerTime;
    /**
     * Count of messages already requested from the session. It grows by 10 for each page, so
     * successive pages read offsets 0, 10, 20 and on.
     */
    private int messageOffset;
    private ChatInputFragment inputFragment;
    private MessageListAdapter messageAdapter;
    /**
     * Holds the directory from StoragePaths.getSaveDir once the peer has a main name. The camera
     * result puts it in front of the returned picture path.
     */
    private String nameSortKey;
    private AudioTipView audioTipView;
    /**
     * -1 means no peer was given. initData then sends the user to the splash screen.
     */
    private long peerId = -1L;
    /**
     * Backing list for the adapter, oldest message first. It is a synchronized list because
     * background event handlers, such as the resend cleanup, read it while the main thread changes
     * it.
     */
    private List<MessageEntity> messages = Collections.synchronizedList(new LinkedList<>());
    /**
     * Received messages are acknowledged as read at once only while this is true. Otherwise they
     * wait in pendingMessages.
     */
    private boolean resumed = true;
    /**
     * Messages that arrived while paused. They are added from background event threads, and
     * onResume posts a runnable to deal with them when any exist.
     */
    private List<MessageEntity> pendingMessages = new CopyOnWriteArrayList<>();
    private ChatActivity.MessageBatcher messageBatcher = new ChatActivity.MessageBatcher();
    private InputTipTimer inputTipTimer = new InputTipTimer();
    private InputEventSender inputEventSender = new InputEventSender();
    private LoadMoreTask loadMoreTask = new LoadMoreTask();
    /**
     * Index in messages of the audio being played. playNextAudio searches forward from it.
     */
    private int playingPosition = -1;
    /**
     * Cleared before DestroyPictureActivity opens, so that the next onPause neither stops audio
     * nor hides the audio tip. onResume sets it back to true.
     */
    private boolean stopAudioOnPause = true;
    /**
     * True from onPause until onStop or the next onResume. onResume passes its value to the input
     * fragment before clearing it.
     */
    private boolean pausedFlag = false;
    /**
     * Messages waiting for the next MessageBatcher run. Every access synchronizes on the list
     * itself.
     */
    private List<MessageEntity> newMessageBatch = new LinkedList<>();
    /**
     * msgIds already handled from an HTTP message list, used so the same message is not handled
     * twice when lists overlap.
     */
    private Map receivedMessageIds = new HashMap<>();
    /**
     * Posted on the tip bar through scheduleHideTip, so only one is pending at a time.
     */
    Runnable hideTipRunnable = new UnreadTipRunnable(this);
    private SelectionCallback reportCallback = new ReportCallback(this);
    private SelectionCallback blacklistCallback = new BlacklistCallback(this);
    private SelectionCallback blacklistUpdateCallback = new BlacklistUpdateCallback(this);
    private SelectionCallback blockCallback = new BlockCallback(this);

    /**
     * Each static method below takes the activity and reads, sets or forwards to one private
     * member, so code outside the class body, including the inner handlers here, can reach that
     * state. Setters return the value they store, as an assignment expression would.
     */
    public static boolean isLoadingHistory(ChatActivity activity) {
        return activity.loadingHistory;
    }

    public static MessageListAdapter getMessageAdapter(ChatActivity activity) {
        return activity.messageAdapter;
    }

    public static LoadMoreListView getMessageList(ChatActivity activity) {
        return activity.messageList;
    }

    public static ChatTipFragment getTipFragment(ChatActivity activity) {
        return activity.tipFragment;
    }

    public static void closeLongClickPopup(ChatActivity activity) {
        activity.dismissLongClickPopup();
    }

    public static void closeKeyboard(ChatActivity activity) {
        InputMethodUtils.hideSoftInput(activity);
    }

    public static AudioTipView getAudioTipView(ChatActivity activity) {
        return activity.audioTipView;
    }

    public static ProfilePopupWindow getProfilePopup(ChatActivity activity) {
        return activity.profilePopup;
    }

    public static void openReportPopup(ChatActivity activity) {
        activity.showReportPopup();
    }

    public static void addAnonymityFriend(ChatActivity activity) {
        activity.requestAddAnonymityFriend();
    }

    public static void openBlacklistPopup(ChatActivity activity) {
        activity.showBlacklistPopup();
    }

    public static BlacklistPopup getBlacklistPopup(ChatActivity activity) {
        return activity.blacklistPopup;
    }

    public static UserEntity getPeerUser(ChatActivity activity) {
        return activity.peerUser;
    }

    public static SelectionCallback getBlacklistCallback(ChatActivity activity) {
        return activity.blacklistCallback;
    }

    public static SelectionCallback getBlockCallback(ChatActivity activity) {
        return activity.blockCallback;
    }

    public static SelectionCallback getBlacklistUpdateCallback(ChatActivity activity) {
        return activity.blacklistUpdateCallback;
    }

    public static ReportReasonPopup getReportPopup(ChatActivity activity) {
        return activity.reportPopup;
    }

    public static SelectionCallback getReportCallback(ChatActivity activity) {
        return activity.reportCallback;
    }

    /**
     * The dismiss, hide and close variants that follow all do the same thing: they close the
     * loading dialog.
     */
    public static void dismissProgress(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void dismissProgressTip(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void dismissLoading(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void dismissLoadingTip(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideProgress(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void hideLoading(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void closeProgress(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void closeLoading(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void openAnonymityInviteDialog(ChatActivity activity) {
        activity.showAnonymityInviteDialog();
    }

    public static void toastMessage(ChatActivity activity, int resId) {
        activity.showToast(activity, resId, Toast.LENGTH_SHORT);
    }

    public static void showProgress(ChatActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void startProgress(ChatActivity activity, Context context, int resId, boolean flag) {
        activity.showLoadingDialog(context, resId, flag);
    }

    public static void updateLayoutParams(ChatActivity activity, RelativeLayout.LayoutParams params) {
        activity.setGuideImageParams(params);
    }

    public static void sendAudioMessage(ChatActivity activity, String path, int duration, String md5, boolean anonymity) {
        activity.sendAudio(path, duration, md5, anonymity);
    }

    public static void sendVideoMessage(ChatActivity activity, String path, Intent intent, boolean anonymity) {
        activity.sendVideo(path, intent, anonymity);
    }

    public static void sendImageMessage(ChatActivity activity, String path, String effectType, int showTime, String effectText, int size, boolean hasDoodle, int filter,
            boolean anonymity) {
        activity.sendImage(path, effectType, showTime, effectText, size, hasDoodle, filter, anonymity);
    }

    public static void sendTextMessage(ChatActivity activity, String text, String textType, String effectText, boolean containsUrl, boolean normalText, boolean anonymity) {
        activity.sendText(text, textType, effectText, containsUrl, normalText, anonymity);
    }

    public static void showResult(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static void openProfilePopup(ChatActivity activity, boolean first, boolean second) {
        activity.showProfilePopup(first, second);
    }

    public static boolean setTouchConsumed(ChatActivity activity, boolean touchConsumed) {
        activity.touchConsumed = touchConsumed;
        return touchConsumed;
    }

    public static int getDestroyTimeSec(ChatActivity activity) {
        return activity.destroyTimeSec;
    }

    public static List getMessages(ChatActivity activity) {
        return activity.messages;
    }

    public static String getNameSortKey(ChatActivity activity) {
        return activity.nameSortKey;
    }

    public static void showEmptyImage(ChatActivity activity) {
        activity.showEmptyView();
    }

    public static void endLoading(ChatActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void switchKeyboard(ChatActivity activity) {
        activity.toggleSoftKeyboard();
    }

    public static boolean isPageResumed(ChatActivity activity) {
        return activity.resumed;
    }

    public static ImageDialog getAnonymityInviteDialog(ChatActivity activity) {
        return activity.anonymityInviteDialog;
    }

    public static int getSessionSubType(ChatActivity activity) {
        return activity.sessionSubType;
    }

    public static PictureDetailFragment getPictureDetailFragment(ChatActivity activity) {
        return activity.pictureDetailFragment;
    }

    public static List getPendingMessages(ChatActivity activity) {
        return activity.pendingMessages;
    }

    public static void toastTip(ChatActivity activity, int resId) {
        activity.showToast(activity, resId, Toast.LENGTH_SHORT);
    }

    public static void showLoading(ChatActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void startLoading(ChatActivity activity, Context context, int resId, boolean flag) {
        activity.showLoadingDialog(context, resId, flag);
    }

    public static void changeLayoutParams(ChatActivity activity, RelativeLayout.LayoutParams params) {
        activity.setGuideImageParams(params);
    }

    public static void showResultTip(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static boolean setLoadingHistory(ChatActivity activity, boolean loadingHistory) {
        activity.loadingHistory = loadingHistory;
        return loadingHistory;
    }

    public static void refreshCountdownTitle(ChatActivity activity, int subType) {
        activity.updateCountdownTitle(subType);
    }

    public static void showWaiting(ChatActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void startWaiting(ChatActivity activity, Context context, int resId, boolean flag) {
        activity.showLoadingDialog(context, resId, flag);
    }

    public static void showResultMessage(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static boolean isFriendQuitAnonymity(ChatActivity activity) {
        return activity.friendQuitAnonymity;
    }

    public static boolean setFriendQuitAnonymity(ChatActivity activity, boolean friendQuitAnonymity) {
        activity.friendQuitAnonymity = friendQuitAnonymity;
        return friendQuitAnonymity;
    }

    public static void notifyStopInput(ChatActivity activity) {
        activity.sendStopInputEvent();
    }

    public static void showBusy(ChatActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void showResultNotice(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static boolean setInAnonymityBlackList(ChatActivity activity, boolean inAnonymityBlackList) {
        activity.inAnonymityBlackList = inAnonymityBlackList;
        return inAnonymityBlackList;
    }

    public static int setMessageOffset(ChatActivity activity, int messageOffset) {
        activity.messageOffset = messageOffset;
        return messageOffset;
    }

    public static String getSessionKey(ChatActivity activity) {
        return activity.sessionKey;
    }

    public static void showResultHint(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static boolean setHasAnonymityInvite(ChatActivity activity, boolean hasAnonymityInvite) {
        activity.hasAnonymityInvite = hasAnonymityInvite;
        return hasAnonymityInvite;
    }

    public static TextView getTipBarText(ChatActivity activity) {
        return activity.tipBarText;
    }

    public static void showResultInfo(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    /**
     * Post-decrement: with 10 seconds left, it returns 10 and leaves 9 in the field.
     */
    public static long decrementCountdownSeconds(ChatActivity activity) {
        return activity.countdownSeconds--;
    }

    public static void showResultText(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static long getCountdownSeconds(ChatActivity activity) {
        return activity.countdownSeconds;
    }

    public static void showResultPrompt(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static void expireAnonymitySession(ChatActivity activity) {
        activity.onAnonymitySessionExpired();
    }

    public static void showResultAlert(ChatActivity activity, boolean success, int resId) {
        activity.showResult(success, resId);
    }

    public static TextView getTitleText(ChatActivity activity) {
        return activity.titleText;
    }

    public static void openKeyboard(ChatActivity activity) {
        activity.showSoftKeyboard();
    }

    public static ChatInputFragment getInputFragment(ChatActivity activity) {
        return activity.inputFragment;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void popupKeyboard(ChatActivity activity) {
        activity.showSoftKeyboard();
    }

    public static boolean isAnonymityChat(ChatActivity activity) {
        return activity.anonymityChat;
    }

    public static boolean isCountdownActive(ChatActivity activity) {
        return activity.countdownActive;
    }

    public static Context getChatContext(ChatActivity activity) {
        return activity.chatContext;
    }

    public static SessionEntity getSession(ChatActivity activity) {
        return activity.session;
    }

    public static long getPeerId(ChatActivity activity) {
        return activity.peerId;
    }

    public static InputEventSender getInputEventSender(ChatActivity activity) {
        return activity.inputEventSender;
    }

    public static SwipeBackLayout getSwipeBackLayout(ChatActivity activity) {
        return activity.swipeBackLayout;
    }

    public static ScrollHeaderHelper getScrollListener(ChatActivity activity) {
        return activity.scrollListener;
    }

    public static boolean isAnonymityInvitePending(ChatActivity activity) {
        return activity.hasAnonymityInvite;
    }

    public static RelativeLayout getTopBar(ChatActivity activity) {
        return activity.topBar;
    }

    public static void notifyInputing(ChatActivity activity) {
        activity.sendInputingEvent();
    }

    public static void hideTypingTip(ChatActivity activity) {
        activity.hideInputTip();
    }

    public static void openTakePhoto(ChatActivity activity) {
        activity.takePhoto();
    }

    /**
     * With the input panel gone the list takes the room back.
     */
    public static void invokeOnBottomContainerHidden(ChatActivity activity) {
        activity.autoHeightLayout.setAutoViewHeight(0);
    }

    /**
     * Does nothing while no session is loaded.
     */
    public static void resetUnreadCount(ChatActivity activity) {
        if(activity.session != null) {
            IMSessionManager.instance().resetUnreadCount(activity.session);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run after super.onCreate, because it inflates the layout and looks up
        // fragments by tag.
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate");
        this.chatContext = this;
        this.init();
        // Runs 300 ms after init, once the list and session are in place.
        this.handler.postDelayed(new PostChatEventRunnable(this), 300L);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancels the countdown timer, so on return the title is rebuilt from the session's
        // timer start and the current server time, not resumed from the old count.
        if (this.session != null && this.anonymityChat && this.countdownActive) {
            this.sessionSubType = this.session.getSubType();
            this.updateCountdownTitle(this.sessionSubType);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.debug(TAG, "onNewIntent");
        // The anonymity flag, session key and notification flag are replaced even when the peer is
        // the same. Only a different peer reloads the conversation.
        long userId = intent.getLongExtra("userId", -1L);
        if(userId != -1L) {
            this.anonymityChat = intent.getBooleanExtra("is_anonymity_chat", false);
            this.sessionKey = intent.getStringExtra("sessionKey");
            this.fromAnonymityNotification = intent.getBooleanExtra("is_anonymity_from_notification", false);
            if(userId != this.peerId) {
                this.peerId = userId;
                // The session and adapter are rebuilt over the same messages list, and then the
                // list is emptied and paging restarts at offset 0. The first page is then loaded
                // for the new session.
                this.loadSession(this.anonymityChat);
                this.messages.clear();
                this.messageOffset = 0;
                this.loadLatestMessages();
                this.reloadSession();
            } else {
                // Same peer: only scroll to the newest message.
                this.messageList.setSelection(this.messageAdapter.getCount());
            }

        }
    }

    private void reloadSession() {
        this.dismissAllPopups();
        this.refreshInputFragment();
    }

    private void refreshInputFragment() {
        if(this.inputFragment != null) {
            // Mode 4 is closed through closePanel, and every other mode through hidePanel.
            if(this.inputFragment.getInputMode() == 4) {
                this.inputFragment.closePanel();
            } else {
                this.inputFragment.hidePanel();
            }
        }

    }

    private void dismissAllPopups() {
        this.dismissDialog(this.anonymityInviteDialog);
        this.dismissPopup(this.reportPopup);
        this.dismissPopup(this.blacklistPopup);
        this.dismissPopup(this.profilePopup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(TAG, "onResume");
        // Re-adds this listener, because stopAudioPlay removes it on pause.
        AudioPlayManager.getInstance().addListener(this);
        this.resumed = true;
        this.stopAudioOnPause = true;
        if(this.inputFragment != null) {
            this.inputFragment.setPaused(this.pausedFlag);
            this.inputFragment.setVisibleToUser(true);
            int mode = this.inputFragment.getInputMode();
            // In modes 1, 2 and 6 the panel is hidden and the reserved auto-height area is set to
            // zero, so the list gets the full height back.
            if(mode == 2 || mode == 1 || mode == 6) {
                this.inputFragment.hidePanel();
                this.autoHeightLayout.setAutoViewHeight(0);
            }
        }

        if(this.session != null) {
            if(this.anonymityChat) {
                this.hasAnonymityInvite = this.session.isRecvAnonymityInvite();
                if(this.hasAnonymityInvite && !this.friendQuitAnonymity) {
                    // A short delay lets the top bar finish layout before the invite dialog shows.
                    this.topBar.postDelayed(new ChatShowAnonymityInviteRunnable(this), 50L);
                }

                // Subtype 1 skips this check. For the other subtypes the session ends here if its
                // timer ran out while the screen was away.
                if(this.sessionSubType != 1 && AnonymitySessionChecker.isSessionTimeout(this.session.getTimerStart())) {
                    this.onAnonymitySessionExpired();
                }
            }

            if(MainActivity.getInstance() != null) {
                MainActivity.getInstance().refreshSession(this.session);
            }

            this.clearAnonymityBubble(this.session);
        }

        this.pausedFlag = false;
        if(this.peerId != -1L) {
            ApplicationContext.setStartTime(this.peerId);
        }

        // Messages that came in while paused are handed to a background runnable and not
        // acknowledged here.
        if(this.pendingMessages != null && this.pendingMessages.size() > 0) {
            EventHandler.getInstance().post(new ClearPendingMessagesRunnable(this));
        }

        // Registered on every resume and removed on every pause, so the receiver is active only
        // while the screen is in front.
        this.registerHeadsetReceiver(this.chatContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug(TAG, "onPause");
        this.resumed = false;
        if(this.inputFragment != null) {
            this.inputFragment.onHostPause();
            this.inputFragment.setVisibleToUser(false);
            // Only mode 2 hides its panel on pause. onResume deals with modes 1 and 6.
            if(this.inputFragment.getInputMode() == 2) {
                this.inputFragment.hidePanel();
            }
        }

        // Audio that is still playing is left running. This is also skipped when stopAudioOnPause
        // was cleared for the destroy-picture screen.
        if(this.stopAudioOnPause && !AudioPlayManager.getInstance().isPlayerPlaying()) {
            this.stopAudioPlay();
            this.hideAudioTip();
        }

        if(this.scrollListener != null) {
            this.scrollListener.pause();
        }

        // Unread counts are reset in the background, but only when no audio is playing.
        if(!AudioPlayManager.getInstance().isPlayerPlaying()) {
            EventHandler.getInstance().post(new ChatResetUnreadRunnable(this));
        }

        this.unregisterHeadsetReceiver(this.chatContext);
        // A deleted friend's draft is not written back.
        if(!this.friendDeleted) {
            this.saveDraft();
        }

        this.pausedFlag = true;
    }

    @Override
    protected void onStop() {
        AppLogger.debug(TAG, "onstop");
        super.onStop();
        this.pausedFlag = false;
        // The countdown stops while the screen is hidden, and onRestart restarts it from server
        // time.
        this.cancelCountdown();
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug(TAG, "ondestory");
        long startTime = System.currentTimeMillis();
        // Release runs in this order: the input fragment, the list's playing holder and the
        // adapter's holders, then the EventBus subscription, so no event reaches released views.
        if(this.inputFragment != null) {
            this.inputFragment.release();
        }
        if(this.messageList != null) {
            this.messageList.releasePlayingHolder();
        }

        if(this.messageAdapter != null) {
            this.messageAdapter.releaseHolders();
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if(this.scrollListener != null) {
            this.scrollListener.destroy();
        }

        // An anonymous session the peer has left is removed when the screen closes.
        if(this.session != null && this.friendQuitAnonymity) {
            IMSessionManager.instance().removeAnonymitySession(this.session, false, false);
        }

        AudioPlayManager.getInstance().release();
        HighChatPreferences.setEmoticonDownloadTip(true);
        super.onDestroy();
        AppLogger.debug(TAG, ": " + (System.currentTimeMillis() - startTime));
    }

    private void init() {
        // Order matters: views must exist before initData reads the fragments and top bar, and the
        // session that initData loads must exist before loadLatestMessages reads it.
        this.setContentView(R.layout.activity_chat);
        this.initViews();
        this.initData();
        DoodleMessageUtils.initNativeLibs(ApplicationContext.getInstance());
        this.loadLatestMessages();
        // Guarded so the activity is never registered twice on the default bus.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.initListeners();
        this.afterViewsInit();
        if(!this.anonymityChat) {
            // Ordinary chats reset notifier state once the screen opens.
            Notifier.getInstance().reset();
        }

    }

    private void initViews() {
        this.autoHeightLayout = (AutoHeightLayout)this.findViewById(R.id.autoheight_root_view);
        this.initChatTopBar();
        this.emptyView = (ImageView)this.findViewById(R.id.chat_empty_iv);
        this.messageList = (LoadMoreListView)this.findViewById(R.id.chat_message_rv);
        this.audioTipView = (AudioTipView)this.findViewById(R.id.audio_tip_rl);
        this.swipeBackLayout = this.getSwipeBackLayout();
        // Restored to the same value after every activity result and back key press.
        this.swipeBackLayout.setEdgeTrackingEnabled(1);
        this.inputFragment = (ChatInputFragment)this.getSupportFragmentManager().findFragmentByTag("chat_input_fragment");
        this.tipFragment = (ChatTipFragment)this.getSupportFragmentManager().findFragmentByTag("chat_tip_fragment");
        // The tip fragment must be present in the layout. Its avatar and name views are reused for
        // the typing tip.
        this.avatarView = this.tipFragment.getAvatarView();
        this.inputTipView = this.tipFragment.getUsernameView();
    }

    private void initChatTopBar() {
        this.topBar = (RelativeLayout)this.findViewById(R.id.chat_top_bar);
        this.tipBarText = (TextView)this.topBar.findViewById(R.id.chat_bar_tip);
        this.titleText = (TextView)this.topBar.findViewById(R.id.chat_title);
        this.friendAvatarView = (ImageView)this.topBar.findViewById(R.id.chat_bar_friend_avatar);
    }

    private void initData() {
        this.swipeBackLayout.setOnActivityFinishListener(this);
        this.autoHeightLayout.setAutoHeightLayoutView(this.inputFragment.getPanelView());
        this.autoHeightLayout.setOnKeyboardStateChangeListener(this.inputFragment);
        // This is 50 dp in pixels, for example 150 px at density
        // 3.0. The negative offset hides the header by that amount.
        int offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, this.getResources().getDisplayMetrics());
        // The header auto-hides as the list scrolls and is moved up by the 50 dp offset computed
        // above.
        this.scrollListener = (new ScrollHeaderHelper.Builder(ScrollHeaderHelper.HeaderPosition.HEADER)).setHeaderView(this.topBar).setOffset(-offset).setAutoHide(true).build();
        this.messageList.setOnScrollListener(this.scrollListener);
        this.loginId = IMLoginManager.instance().getLoginId();
        this.peerId = this.getIntent().getLongExtra("userId", -1L);
        this.anonymityChat = this.getIntent().getBooleanExtra("is_anonymity_chat", false);
        this.sessionKey = this.getIntent().getStringExtra("sessionKey");
        this.fromAnonymityNotification = this.getIntent().getBooleanExtra("is_anonymity_from_notification", false);
        // With no peer the screen cannot work, so it opens the splash screen and finishes. session
        // stays null, and later steps treat it as an empty chat.
        if(this.peerId == -1L) {
            this.startActivity(new Intent(this.chatContext, SplashActivity.class));
            this.finish();
        } else {
            this.loadSession(this.anonymityChat);
        }
    }

    private void loadSession(boolean anonymity) {
        // The anonymous path needs a non-empty session key. An anonymous chat with no key falls
        // through to the contact path below.
        if(anonymity && !TextUtils.isEmpty(this.sessionKey)) {
            this.scheduleHideTip(0);
            // The in-memory session is tried first, then the database.
            this.session = IMSessionManager.instance().findSession(this.sessionKey);
            if(this.session == null) {
                this.session = IMSessionManager.instance().findSessionFromDB(this.sessionKey);
            }

            if(this.session != null) {
                this.peerInfo = this.session.getPeerInfo();
                this.userInfo = this.session.getUserInfo();
                this.inAnonymityBlackList = this.session.isSessionInAnonymityBlackList();
                this.friendQuitAnonymity = this.session.isRecvAnonymityRemove();

                // A JSON parse failure leaves peerUser or selfUser null, and then no adapter is
                // created.
                try {
                    this.peerUser = AnonymityUserFactory.fromJson(this.peerInfo);
                    this.selfUser = AnonymityUserFactory.fromJson(this.userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(this.peerUser != null && this.selfUser != null) {
                    this.messageAdapter = new ChatMessageListAdapter(this.messageList, this.messages, this.peerUser, this.selfUser, this);
                }
            }
        } else {
            // Contact path: the session key comes from the stored contact. If no contact is found
            // there is no session and no adapter.
            Notifier.getInstance().reset();
            this.peerUser = IMContactManager.instance().findContact(this.peerId);
            this.selfUser = AccountManager.getInstance().buildUserEntity();
            if(this.peerUser != null) {
                this.sessionKey = this.peerUser.getSessionKey();
                if(!TextUtils.isEmpty(this.sessionKey)) {
                    this.session = IMSessionManager.instance().findSession(this.sessionKey);
                    if(this.session == null) {
                        this.session = IMSessionManager.instance().findSessionFromDB(this.sessionKey);
                    }
                }

                this.messageAdapter = new MessageListAdapter(this.messageList, this.messages, this.peerUser, AccountManager.getInstance().buildUserEntity(), this);
            }
        }

        if(this.session != null) {
            // Opening the chat clears its unread count, and any saved draft is put back into the
            // input.
            IMSessionManager.instance().resetUnreadCount(this.session);
            this.scheduleHideTip(0);

            try {
                this.draftText = IMSessionManager.instance().readDraft(this.session);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            this.inputFragment.setDraft(this.draftText);
        }

        if(this.peerUser != null) {
            Integer backGroundColor = this.peerUser.getBackGroundColor();
            if(backGroundColor != null) {
                this.topBar.setBackgroundColor(ThemeColor.fromId(backGroundColor.intValue()).getColor());
            }
        }

        this.initPeerInfo();
        if(this.messageAdapter != null) {
            this.messageList.setAdapter(this.messageAdapter);
            this.messageAdapter.setItemClickListener(this);
            // Jumps to the end, so the newest message is visible.
            if(this.messageAdapter.getCount() > 0) {
                this.messageList.setSelection(this.messageAdapter.getCount());
            }
        }

    }

    private void scheduleHideTip(int delay) {
        // Removing before posting keeps exactly one hide pending, whatever the delay. Zero hides
        // it on the next loop pass.
        this.tipBarText.removeCallbacks(this.hideTipRunnable);
        this.tipBarText.postDelayed(this.hideTipRunnable, delay);
    }

    private void initPeerInfo() {
        if(this.peerUser != null) {
            this.mainName = this.peerUser.getMainName();
            if(!TextUtils.isEmpty(this.mainName)) {
                this.nameSortKey = StoragePaths.getSaveDir();
            }

            this.avatarUrl = this.peerUser.getAvatar();
            this.displayName = this.peerUser.getRemark();
            // A blank remark falls back to the nickname. The remark is assumed to be non-null.
            if(TextUtils.isEmpty(this.displayName.trim())) {
                this.displayName = this.peerUser.getNickName();
            }

            if(!TextUtils.isEmpty(this.avatarUrl)) {
                ImageLoaderHelper.getInstance().displayImage(this.avatarUrl + "!thumb90", this.avatarView);
            }

            // Anonymous chats ignore the names for the title and show the countdown or the
            // anonymity title.
            this.setupTitle(this.anonymityChat, this.displayName, this.mainName);
        }

    }

    private void setupTitle(boolean anonymity, String name, String fallbackName) {
        if(anonymity) {
            if(this.session != null) {
                this.sessionSubType = this.session.getSubType();
                this.updateCountdownTitle(this.sessionSubType);
            }
        } else {
            this.setTitleText(name, fallbackName);
        }

        // The typing tip uses the display name, or the main name when the display name is empty.
        // If both are empty the tip text is not set.
        if(!TextUtils.isEmpty(name)) {
            this.inputTipText = name + this.getResources().getString(R.string.is_inputing);
            this.inputTipView.setText(this.inputTipText);
        } else if(!TextUtils.isEmpty(fallbackName)) {
            this.inputTipText = fallbackName + this.getResources().getString(R.string.is_inputing);
            this.inputTipView.setText(this.inputTipText);
        }

    }

    // An anonymous session lasts 24 hours from its timer start.
    private void updateCountdownTitle(int subType) {
        // Example: the timer started at T and server time is T + 20 h (72,000,000 ms), so
        // remaining = T − (T + 72,000,000) + 86,400,000 = 14,400,000 ms, and the countdown starts
        // at 14,400 s.
        long remaining = this.session.getTimerStart() - MasterManager.instance().getCurrentServerTime() + 86400000L;
        // The countdown shows only when the server time is valid, time is left and the subtype is
        // 2 or 3. Otherwise the title is the fixed anonymity title with no icon.
        if(!MasterManager.instance().isServerTimeInvalid() && remaining >= 0L && (subType == 2 || subType == 3)) {
            this.startCountdown(remaining / 1000L);
            this.titleText.setCompoundDrawablePadding(DensityUtil.dip2px(this, 3.0F));
            Drawable drawable = this.getResources().getDrawable(R.drawable.anonymity_chat_count_down_ic);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.titleText.setCompoundDrawables(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
        } else {
            this.setTitleText(this.getString(R.string.anonymity_chat_titile), "");
        }

    }

    private void setTitleText(String title, String fallbackTitle) {
        // Clears any countdown icon so a plain title never keeps it.
        this.titleText.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
        // An empty title falls back to the second text. If both are empty the old text stays.
        if(!TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        } else if(!TextUtils.isEmpty(fallbackTitle)) {
            this.titleText.setText(fallbackTitle);
        }

    }

    private void startCountdown(long seconds) {
        if(this.titleText != null) {
            this.countdownActive = true;
            this.countdownSeconds = seconds;
            // The title shows the full time at once, before the first tick.
            this.titleText.setText(DateTimeUtil.formatDuration(this.countdownSeconds));
            // Cancelling any running timer first means only one timer ever updates the title.
            this.cancelCountdown();
            // Total length in milliseconds with a one-second tick. Example: 14,400 s becomes
            // 14,400,000 ms.
            this.countDownTimer = new ChatCountDownTimer(this, this.countdownSeconds * 1000L, 1000L);
            this.countDownTimer.start();
        }

    }

    private void cancelCountdown() {
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

    }

    private void onAnonymitySessionExpired() {
        // The timer stop and the zero title happen on every call. The popups, session removal and
        // dialog happen only on the first call.
        this.cancelCountdown();
        this.titleText.setText("00:00:00");
        this.countdownActive = false;
        if(!this.sessionDestroyed) {
            this.dismissPopup(this.profilePopup);
            this.dismissDialog(this.anonymityInviteDialog);
            this.sessionDestroyed = true;
            // The session is removed locally with this flag cleared before the user is told.
            this.session.setAnonymityNotifyRemoveFlag(false);
            IMSessionManager.instance().removeAnonymitySession(this.session, false, false);
            ImageDialog dialog = new ImageDialog(this.chatContext);
            dialog.setTitleImage(R.drawable.anonymity_chat_destroy);
            dialog.setTipTextRes(R.string.anonymity_session_destroyed_tip);
            dialog.styleButtons();
            dialog.setRightText(R.string.anonymous_ok);
            // The dialog cannot be cancelled, so its button, which runs FinishClickListener, is
            // the only way out.
            dialog.setCancelable(false);
            dialog.setRightClickListener(new FinishClickListener(this));
            dialog.show();
        }

    }

    private void dismissPopup(PopupWindow window) {
        if(window != null && window.isShowing()) {
            window.dismiss();
        }

    }

    private void dismissDialog(Dialog dialog) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public void afterViewsInit() {
        super.afterViewsInit();
        // The input guide shows when its toggle is on or when its random countdown has not reached
        // zero.
        if(ToggleSettings.shouldShowTextAnimatorGuide() || ToggleSettings.getRandomTextAnimatorGuideCountdown() != 0) {
            this.inputFragment.showGuide(new ChatInputGuideCallback(this));
        }

    }

    private void initListeners() {
        this.titleText.setOnClickListener(new AnonymityTimeTipClickListener(this));
        this.friendAvatarView.setOnClickListener(new ChatTitleClickListener(this));
        this.inputFragment.setOnInputListener(new ChatInputListener(this));
        this.messageList.setOnLoadMoreListener(this);
        this.audioTipView.setOnSwitchAudioModeListener(new AudioTipListener(this));
    }

    private void showProfilePopup(boolean first, boolean second) {
        // A new popup is built only when none is showing, so repeated taps do not stack popups.
        // Gravity 17 centres it in the window.
        if(this.profilePopup == null || !this.profilePopup.isShowing()) {
            this.profilePopup = new ProfilePopupWindow(this.chatContext, this.peerUser, first, second);
            this.profilePopup.setListener(new ChatProfilePopupListener(this));
            this.profilePopup.showAtLocation(this.friendAvatarView, 17, 0, 0);
        }

    }

    private void requestAddAnonymityFriend() {
        // Checks run in order: peer has left, chat no longer anonymous, no network. Only when all
        // pass is the invite sent.
        if(this.friendQuitAnonymity) {
            ToastUtils.showGrayToastRes(this.chatContext, R.string.anonymity_chat_friend_has_quit);
        } else if(!this.anonymityChat) {
            ToastUtils.showGrayToastRes(this.chatContext, R.string.anonymity_request_expired);
        } else if(!NetworkUtil.isNetworkAvailable(this.chatContext)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), this.chatContext.getString(R.string.chat_record_network_error));
        } else {
            IMContactManager.instance().reqInviteAnonymityFriend(this.peerId, this.session.getUserInfo(), this.session.getPeerInfo());
            // The loading dialog stays up until a RelationEvent result closes it.
            this.showLoadingDialog(this.chatContext, R.string.add_contact_adding, true);
        }

    }

    private void showBlacklistPopup() {
        // A new popup is built on every call from the current blacklist state.
        this.blacklistPopup = new BlacklistPopup(this.chatContext, this.inAnonymityBlackList);
        this.blacklistPopup.setListener(new ChatBlacklistPopupListener(this));
        this.blacklistPopup.showAtLocation(this.friendAvatarView, 17, 0, 0);
    }

    private void showReportPopup() {
        this.reportPopup = new ReportReasonPopup(this);
        this.reportPopup.setOnItemClickListener(new ReportItemClickListener(this));
        this.reportPopup.showAtLocation(this.friendAvatarView, 17, 0, 0);
    }

    private void scrollToBottom() {
        this.messageList.post(new ScrollToBottomRunnable(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        // The input mode is read on every touch, so the input fragment must already be attached.
        int mode = this.inputFragment.getInputMode();
        // Modes 1 and 4, and mode 6 while its panel is collapsed, pass the touch straight through.
        if(mode != 1 && (mode != 6 || this.inputFragment.isPanelExpanded()) && mode != 4) {
            // A second finger going down (masked action 5) while the panel is expanded or in mode
            // 5 is not dispatched, and false is returned. Every other event goes on.
            if(this.inputFragment == null || !this.inputFragment.isPanelExpanded() && mode != 5 || (event.getAction() & 0xff) != 5) {
                if(action == 0 && this.getCurrentFocus() != null) {
                    // On ACTION_DOWN with focus, a touch outside the input bar hides the panel,
                    // but only when the keyboard is down, no view has set touchConsumed, and the
                    // mode is not 1, 4 or 6.
                    if(this.isTouchOutside(this.inputFragment.getInputLayout(), event) && !this.autoHeightLayout.isSoftKeyboardShown() && !this.touchConsumed && mode != 1 && mode != 4 && mode != 6) {
                        // A second tap within 300 ms is dispatched at once, without hiding the
                        // panel or clearing touchConsumed.
                        if(CommonUtils.isRapidClick(300L)) {
                            return super.dispatchTouchEvent(event);
                        }
                        this.inputFragment.setTouchHide(true);
                        this.inputFragment.hidePanel();
                    }
                    // touchConsumed covers only one down event, so it is cleared here whether or
                    // not the panel was hidden.
                    this.touchConsumed = false;
                    handled = super.dispatchTouchEvent(event);
                } else {
                    handled = super.dispatchTouchEvent(event);
                }
            }
        } else {
            handled = super.dispatchTouchEvent(event);
        }
        return handled;
    }

    /**
     * Compares the event's coordinates with the view's bounds in the window. Example: a view at
     * (0, 1500) sized 1080×300 covers y from 1500 to 1800, so a touch at y 1400 is outside and one
     * at y 1600 is inside. A null view counts as inside.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        boolean outside = false;
        if(view != null) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = view.getHeight() + top;
            int right = view.getWidth() + left;
            if(!(event.getX() >= left) || !(event.getX() <= right) || !(event.getY() >= top) || !(event.getY() <= bottom)) {
                outside = true;
            }
        }
        return outside;
    }

    private void sendText(String text, String textType, String effectText, boolean containsUrl, boolean normalText, boolean anonymity) {
        // Empty text is ignored. The anonymity flag picks the entity class, and everything else is
        // built the same way.
        if(text.length() > 0) {
            AnalyticsReporter.reportSendClick(textType, effectText, false);
            MessageEntity entity;
            if(anonymity) {
                entity = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.TEXT);
            } else {
                entity = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.TEXT);
            }
            entity.setStringAttribute("text_type", textType);
            entity.setBooleanAttribute("text_contains_url", containsUrl);
            // A text containing a URL is always marked as normal text, whatever normalText says.
            entity.setBooleanAttribute("is_normal_text", containsUrl || normalText);
            entity.setMessageBody(new TextMessageBody(text));
            IMMessageManager.instance().sendText(entity);
        }
    }

    private void sendImage(String path, String effectType, int showTime, String effectText, int size, boolean hasDoodle, int filter, boolean anonymity) {
        if(path != null && path.length() > 0) {
            AnalyticsUtil.onEventWithParam("send", "\u70b9\u51fb\u53d1\u9001", "\u79c1\u804a\u70b9\u51fb\u53d1\u9001");
            MessageEntity entity;
            if(anonymity) {
                entity = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.IMAGE);
            } else {
                entity = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.IMAGE);
            }
            // A show time of exactly 1000 marks the picture to be destroyed after viewing. Any
            // other value keeps it.
            boolean shouldDestroy = showTime == 1000;
            entity.setBooleanAttribute("message_destroyed", false);
            entity.setBooleanAttribute("message_is_destroying", false);
            entity.setBooleanAttribute("message_picture_has_doodle", hasDoodle);
            entity.setIntAttribute("message_picture_filter", filter);
            entity.setStringAttribute("message_picture_effect_type", effectType);
            entity.setStringAttribute("message_picture_effect_text", effectText);
            entity.setBooleanAttribute("message_should_destroy", shouldDestroy);
            ImageMessageBody body = new ImageMessageBody();
            body.setFilePath(path);
            // -1 means the size is unknown, and the attribute is then left off.
            if(size != -1) {
                entity.setLongAttribute("picture_size", size);
            }
            AppLogger.debug(TAG, "file size is" + FileUtils.getFileSize(path, 2) + "size is:  " + size);
            entity.setMessageBody(body);
            IMMessageManager.instance().sendSingleImage(entity, true);
            AnalyticsReporter.reportEditEffects(effectType, filter, hasDoodle, false);
        }
    }

    private void sendAudio(String path, int duration, String md5, boolean anonymity) {
        if(!TextUtils.isEmpty(path)) {
            MessageEntity entity;
            if(anonymity) {
                entity = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.AUDIO);
            } else {
                entity = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.AUDIO);
            }
            // Outgoing audio starts marked as not yet played, with its md5 and duration stored as
            // attributes.
            entity.setBooleanAttribute("media_has_played", false);
            entity.setStringAttribute("message_audio_md5", md5);
            entity.setIntAttribute("message_audio_duration", duration);
            AudioMessageBody body = new AudioMessageBody();
            body.setFilePath(path);
            entity.setMessageBody(body);
            IMMessageManager.instance().sendSingleAudio(entity, true);
        }
    }

    private void takePhoto() {
        // Request code 18. onActivityResult sends the video or picture that comes back.
        this.startActivityForResult(new Intent(this.chatContext, ChatTakePhotoActivity.class), 18);
    }

    private void sendVideo(String path, Intent intent, boolean anonymity) {
        AnalyticsUtil.onEventWithParam("send", "\u70b9\u51fb\u53d1\u9001", "\u79c1\u804a\u70b9\u51fb\u53d1\u9001");
        if(!TextUtils.isEmpty(path)) {
            // A static flag on another screen is raised before the send starts.
            ChooseContactsActivity.sendInProgress = true;
            String md5 = FileUtils.computeFileMd5(path);
            this.destroyTimeSec = HighChatPreferences.getMessageModeIndex();
            // The destroy setting comes from the saved message mode. The value 1000 means destroy
            // after viewing, as for pictures.
            boolean shouldDestroy = this.destroyTimeSec == 1000;
            MessageEntity entity;
            if(anonymity) {
                entity = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.VIDEO);
            } else {
                entity = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), this.peerId, MsgType.VIDEO);
            }
            entity.setBooleanAttribute("message_destroyed", false);
            entity.setBooleanAttribute("message_is_destroying", false);
            entity.setIntAttribute("user_set_show_time_sec", this.destroyTimeSec);
            entity.setBooleanAttribute("message_should_destroy", shouldDestroy);
            // An absent effect type becomes the string "-1". An absent filter becomes 0.
            String effectType = Integer.toString(intent.getIntExtra("message_video_effect_type", -1));
            String effectText = intent.getStringExtra("message_video_effect_text");
            int filter = intent.getIntExtra("message_video_filter", 0);
            int videoSize;
            try {
                // Any failure reading the file size is stored as -1, and the size attribute is
                // then skipped.
                videoSize = (int) FileUtils.getSingleFileSize(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                videoSize = -1;
            }
            if(videoSize != -1) {
                entity.setIntAttribute("message_video_size", videoSize);
                AppLogger.debug(TAG, "videosize is " + videoSize);
            }
            entity.setStringAttribute("message_video_effect_type", effectType);
            entity.setStringAttribute("message_video_effect_text", effectText);
            entity.setIntAttribute("message_video_filter", filter);
            entity.setStringAttribute("message_video_md5", md5);
            VideoMessageBody body = new VideoMessageBody();
            body.setFilePath(path);
            entity.setMessageBody(body);
            IMMessageManager.instance().sendSingleVideo(entity, true);
            AnalyticsReporter.reportMultiSendEffects(effectType, filter, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.debug(TAG, "onActivityResult " + requestCode);
        // Edge tracking is restored after any returning screen, whatever the request.
        this.swipeBackLayout.setEdgeTrackingEnabled(1);
        switch(requestCode) {
            // Codes 2 and 900 come back from the profile screen. The peer is reloaded, the screen
            // finishes if the friend was deleted, and otherwise the title and typing tip take the
            // new remark or the nickname.
            case 2:
            case 900:
                this.refreshPeerUser();
                if(intent != null) {
                    this.friendDeleted = intent.getBooleanExtra("isDeleteFriend", false);
                    if(this.friendDeleted) {
                        this.finish();
                    }
                    if(this.peerUser != null) {
                        String remark = this.peerUser.getRemark().trim();
                        this.displayName = TextUtils.isEmpty(remark.trim()) ? this.peerUser.getNickName() : remark;
                        this.updateDisplayName(this.displayName);
                    }
                }
                break;
            // Codes 4 and 5 come back from video playback and the destroy-picture screen. The
            // returned message takes the place of the one with the same id in the list.
            case 4:
            case 5:
                AppLogger.debug(TAG, "onplay video back");
                if(intent != null) {
                    MessageEntity destroyedMessage = (MessageEntity) intent.getParcelableExtra("msg_destoryed_after_play");
                    AppLogger.debug(TAG, "message is " + destroyedMessage.getMessageBody().toString());
                    this.replaceMessage(destroyedMessage);
                }
                break;
            case 18:
                if(intent != null) {
                    boolean autoSave = AccountManager.getInstance().isPhotoVideoSave();
                    // Camera type 0 returns a video. Any other type returns a picture path.
                    if(HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
                        String videoPath = intent.getStringExtra("videoPath");
                        if(autoSave) {
                            String savePath = StoragePaths.getRootDir() + FileUtils.getFileName(videoPath);
                            // In play sound mode 1 the saved and sent file is a soundless copy.
                            // Example: /dir/a.mp4 becomes /dir/a_no_voice.mp4 for both the gallery
                            // copy and the message.
                            if(HighChatPreferences.getPlaySoundMode() == 1) {
                                MediaEncoder.removeMP4Sound(videoPath, videoPath.replace(".mp4", "_no_voice.mp4"));
                                savePath = savePath.replace(".mp4", "_no_voice.mp4");
                                videoPath = videoPath.replace(".mp4", "_no_voice.mp4");
                            }
                            FileUtils.copyFileAndScanMedia(this.chatContext, videoPath, savePath);
                        }
                        // The send is delayed 200 ms on the shared event handler, and the break
                        // skips the picture branch.
                        EventHandler.getInstance().postDelayed(new ChatSendVideoRunnable(this, videoPath, intent), 200L);
                        break;
                    }
                    String picturePath = intent.getStringExtra("picturePath");
                    String effectType = intent.getStringExtra("message_picture_effect_type");
                    String effectText = intent.getStringExtra("message_picture_effect_text");
                    boolean hasDoodle = intent.getBooleanExtra("message_picture_has_doodle", false);
                    int filter = intent.getIntExtra("message_picture_filter", 0);
                    // The returned picture path is relative, and the directory held in nameSortKey
                    // is put in front of it.
                    String fullPath = this.nameSortKey + picturePath;
                    int pictureSize = intent.getIntExtra("picture_size", -1);
                    this.destroyTimeSec = HighChatPreferences.getMessageModeIndex();
                    if(!TextUtils.isEmpty(picturePath)) {
                        EventHandler.getInstance().postDelayed(new ChatSendPictureRunnable(this, fullPath, effectType, effectText, pictureSize, hasDoodle,
                                filter), 200L);
                    }
                }
                break;
            case 20:
                // Code 20 comes back from forwarding. Only a forward to this same peer selects the
                // last message, after 200 ms.
                if(intent != null && intent.getLongExtra("chat_forward_peer_id", -1L) == this.peerId) {
                    this.topBar.postDelayed(new ChatSelectLastMessageRunnable(this), 200L);
                }
                break;
            default:
                break;
        }
    }

    private void updateDisplayName(String name) {
        this.inputTipText = name + this.getResources().getString(R.string.is_inputing);
        this.inputTipView.setText(this.inputTipText);
        this.titleText.setText(name);
    }

    private void refreshPeerUser() {
        this.peerUser = IMContactManager.instance().findContact(this.peerId);
        if(this.peerUser != null) {
            // The contact just reloaded is passed to both the adapter and the list, so rows show
            // its new data.
            this.messageAdapter.setLoginUser(this.peerUser);
            this.messageList.updateUserInfo(this.peerUser);
            Integer backGroundColor = this.peerUser.getBackGroundColor();
            if(backGroundColor != null) {
                this.topBar.setBackgroundColor(ThemeColor.fromId(backGroundColor.intValue()).getColor());
            }
            this.refreshAvatar();
        }

    }

    private void refreshAvatar() {
        // The avatar string is assumed non-null. A blank one leaves the old image.
        String avatar = this.peerUser.getAvatar();
        if(!TextUtils.isEmpty(avatar.trim()) && this.tipFragment != null) {
            ImageLoader.getInstance().displayImage(avatar + "!thumb90", this.tipFragment.getAvatarView());
        }

    }

    private void loadLatestMessages() {
        // Without a latest message there is nothing to page, so only the empty view shows.
        if(this.session != null && this.session.getLatestMessage() != null) {
            this.latestMessageId = this.session.getLatestMessage().getId();
            this.latestServerTime = this.session.getLatestMessage().getServerTime();
            List<MessageEntity> list = null;

            try {
                // The first page holds 10 messages at the current offset, read against the latest
                // message's server time.
                list = this.session.getSessionMsgBySection(this.latestServerTime, this.messageOffset, 10);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            // The offset grows by 10 even when the read failed or returned fewer, so the next page
            // starts at 10.
            this.messageOffset += 10;
            this.showHistoryMessages(list);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        // Always scheduled, 1 s later, whether or not messages loaded.
        this.messageList.postDelayed(new ChatScrollRefreshRunnable(this), 1000L);
    }

    public void onFinish() {
        // An anonymous chat not opened from a notification just closes. Every other case flags a
        // return to main and opens MainActivity.
        if(this.anonymityChat && !this.fromAnonymityNotification) {
            this.finish();
        } else {
            ApplicationContext.setReturnToMain(true);
            this.openActivity(new Intent(this.chatContext, MainActivity.class));
        }

    }

    @Override
    public void hideAudioTip() {
        if(this.audioTipView != null && this.audioTipView.getVisibility() == View.VISIBLE) {
            this.audioTipView.setVisibility(View.GONE);
        }

    }

    private void playNextAudio() {
        // First finds the position of the message now playing by its local id. If no message
        // matches, the previous playingPosition is used as it stands.
        long playId = AudioPlayManager.getInstance().getPlayingMsgId();
        AppLogger.debug(TAG, "current play id is" + playId);

        for(int i = 0; i < this.messages.size(); ++i) {
            if(this.messages.get(i).getLocalMsgId() == playId) {
                this.playingPosition = i;
                AppLogger.debug(TAG, "current play position is " + this.playingPosition);
                break;
            }
        }

        // Then scans forward for the first unplayed audio. Example: with [audio0 playing, text1,
        // audio2 played, audio3 unplayed], index 3 is played.
        if(this.playingPosition >= 0) {
            for(int i = this.playingPosition + 1; i < this.messages.size(); ++i) {
                MessageEntity entity = this.messages.get(i);
                if(MessageHelper.isUnplayedAudio(entity)) {
                    this.playingPosition = i;
                    AppLogger.debug(TAG, "should play is " + this.playingPosition);
                    String localPath = AudioDirectory.getRevFilePath(((AudioMessageBody)entity.getMessageBody()).getUrl());
                    // The row's play view is bound before play starts, so the animation follows
                    // the new message.
                    this.bindAudioPlayView(entity.getId().longValue());
                    AudioPlayManager.getInstance().setMsgId(entity.getLocalMsgId());
                    AudioPlayManager.getInstance().play(localPath);
                    // autoPlay is true here, so the chain goes on when this clip ends. The message
                    // is then stored as played so it is not picked again.
                    this.onAudioPlay(this.playingPosition, true, false);
                    entity.setBooleanAttribute("media_has_played", true);
                    IMMessageManager.instance().updateMessage(entity);
                    return;
                }
            }
        }

    }

    public void bindAudioPlayView(long messageId) {
        if(this.messageList != null) {
            // Only rows on screen are searched. If the message's row is scrolled off, the play
            // view is cleared.
            int childCount = this.messageList.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = this.messageList.getChildAt(i);
                if(child != null) {
                    BaseChatViewHolder holder = (BaseChatViewHolder)child.getTag();
                    if(holder instanceof AudioMessageHolder && holder.getMessage().getId().longValue() == messageId) {
                        AudioPlayManager.getInstance().setPlayView(((AudioMessageHolder)holder).getAudioPlayView());
                        return;
                    }
                }
            }

            AudioPlayManager.getInstance().setPlayView((AudioPlayView)null);
        }

    }

    public void onMessageReceived(MessageEntity entity) {
        long fromId = entity.getFromId();
        // A message whose sender and receiver match is acknowledged at once.
        if(fromId == entity.getToId()) {
            MessageHelper.ackRead(entity);
        }

        // Only messages from this peer, and not from the logged-in user, enter the list. While
        // paused they wait in pendingMessages instead of being acknowledged.
        if(fromId == this.peerId && fromId != this.loginId) {
            if(this.resumed) {
                MessageHelper.ackRead(entity);
            } else {
                this.pendingMessages.add(entity);
            }

            // Cancelling before enqueueing moves the batch's 150 ms window forward. Example: three
            // messages 100 ms apart produce one list update 150 ms after the last.
            this.messageBatcher.cancel();
            this.messageBatcher.enqueue(entity);
        }

    }

    public void onFinish(View view) {
        AppLogger.debug(TAG, "onFinish");
        this.onFinish();
    }

    public void onCleanRecord(View view) {
        this.showConfirmDialog(R.string.chat_slide_bar_clean_record_title, R.string.chat_slide_bar_clean_record_confirm, new ClearChatRecordListener(this));
    }

    private void openPeerProfile() {
        if(this.peerUser != null) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("intent_userentity", this.peerUser);
            intent.putExtra("need_back_to_main", true);
            intent.putExtra("is_from_chat", true);
            // Request code 2. The result refreshes the peer and may finish the screen.
            this.startActivityForResult(intent, 2);
        }

    }

    public void onEventBackgroundThread(MessageEvent event) {
        MessageEvent.Event eventType = event.getEvent();
        AppLogger.debug(TAG, "onEventBackgroundThread " + eventType);
        // Only messages the logged-in user sends to this peer are tracked, and none once the
        // session is destroyed.
        if(event.getMessageEntity() != null && event.getMessageEntity().getToId() == this.peerId && event.getMessageEntity().getFromId() == this.loginId && !this.sessionDestroyed) {
            MessageEntity entity = event.getMessageEntity().clone();
            switch(eventType) {
                case CREATE_MESSAGE:
                    AppLogger.debug(TAG, "msg creating " + entity.getId());
                    this.messageBatcher.cancel();
                    // A new outgoing message is added silently, so the list always jumps to the
                    // bottom to show it.
                    this.messageBatcher.enqueueMessage(true, entity);
                    break;
                case SENDING_MESSAGE:
                    AppLogger.debug(TAG, "msg sending " + entity.getId());
                    // Status changes are posted to the main thread through the list with a 200 ms
                    // delay, so they follow the batcher's 150 ms append.
                    this.messageList.postDelayed(new ChatUpdateMessageTask(this, entity), 200L);
                    break;
                case ACK_SEND_MESSAGE_OK:
                case ACK_BULK_SINGLE_SEND_MESSAGE_OK:
                    AppLogger.debug(TAG, "msg send  success" + entity.getId());
                    this.messageList.postDelayed(new ChatUpdateMessageTask(this, entity), 200L);
                    break;
                case ACK_SEND_MESSAGE_FAILURE:
                    AppLogger.debug(TAG, "msg send failed");
                    this.messageList.postDelayed(new ChatUpdateMessageTask(this, entity), 200L);
                    break;
                case ACK_RESEND_MESSAGE_OK:
                    // A resent message is added again as new, so the row with the original id is
                    // removed first.
                    this.removeResentMessage(event.getOriginId());
                    this.messageBatcher.cancel();
                    this.messageBatcher.enqueueMessage(true, entity);
                    break;
                case MSG_SEND_ERROR_BLOCK:
                    this.runOnUiThread(new BlockedTipRunnable(this));
                    break;
                case MSG_SEND_ERROR_SESSION_EXPIRED:
                    this.runOnUiThread(new SessionExpiredTipRunnable(this));
                    break;
                default:
                    break;
            }

        }
    }

    public void onEventBackgroundThread(PriorityEvent event) {
        AppLogger.debug(TAG, "onEventBackgroundThread" + event.event);
        // Every received event resets the tip bar to hide after 500 ms.
        if(!this.sessionDestroyed) {
            this.scheduleHideTip(500);
            switch(event.event) {
                case MSG_RECEIVED_MESSAGE:
                case MSG_RECEIVED_IMAGE:
                case MSG_RECEIVED_VIDEO:
                case MSG_RECEIVED_AUDIO:
                case MSG_RECEIVED_SYSNOTIFICATION:
                case MSG_RECEIVED_ANONYREJECT:
                case MSG_RECEIVED_ANONYWARNING:
                    this.lastReceivedMessage = (MessageEntity) event.object;
                    this.onMessageReceived(this.lastReceivedMessage);
                    break;
                case MSG_RECEIVED_ANONYREMOVE:
                    this.lastReceivedMessage = (MessageEntity) event.object;
                    // A remove message from this peer marks that the peer has left before the
                    // message is shown.
                    if(MessageHelper.isFromUser(this.lastReceivedMessage, this.peerId)) {
                        this.friendQuitAnonymity = true;
                    }
                    this.onMessageReceived(this.lastReceivedMessage);
                    break;
                case MSG_RECEIVED_ANONYINVITE:
                    this.lastReceivedMessage = (MessageEntity) event.object;
                    this.checkAnonymityInvite(this.lastReceivedMessage, this.peerId);
                    this.onMessageReceived(this.lastReceivedMessage);
                    break;
                case MSG_RECEIVED_MESSAGE_HTTP_LIST:
                    // A list fetched over HTTP may overlap earlier lists. Each message from the
                    // peer is handled once, keyed by msgId, and its invite or remove type is
                    // handled as for a pushed message.
                    for(MessageEntity entity : (List<MessageEntity>) event.object) {
                        if(MessageHelper.isFromUser(entity, this.peerId)) {
                            long msgId = entity.getMsgId();
                            if(!this.receivedMessageIds.containsKey(msgId)) {
                                if(this.anonymityChat) {
                                    MsgType msgType = entity.getMsgType();
                                    if(msgType == MsgType.ANONYINVITE) {
                                        this.checkAnonymityInvite(entity, this.peerId);
                                    } else if(msgType == MsgType.ANONYREMOVE) {
                                        this.friendQuitAnonymity = true;
                                    }
                                }
                                this.receivedMessageIds.put(msgId, entity);
                                this.onMessageReceived(entity);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void checkAnonymityInvite(MessageEntity entity, long userId) {
        // Only invites from this peer are checked, on the UI thread.
        if(MessageHelper.isFromUser(entity, userId)) {
            this.runOnUiThread(new AnonymityInviteCheckRunnable(this));
        }
    }

    public void onEventBackgroundThread(HeartbeatEvent event) {
        AppLogger.debug(TAG, "HeartbeatEvent");
        switch(event.getEventCode()) {
            // On heartbeat code 1 an anonymous chat re-reads its subtype and rebuilds the title on
            // the UI thread.
            case 1:
                if(this.anonymityChat && this.session != null) {
                    this.sessionSubType = this.session.getSubType();
                    this.runOnUiThread(new RefreshTitleRunnable(this));
                }
                break;
            default:
                break;
        }
    }

    private void showAnonymityInviteDialog() {
        // The pending flag is cleared on every call, so the invite is shown at most once per
        // arrival.
        this.hasAnonymityInvite = false;
        // If a dialog is already showing or the session has ended, only the session's invite state
        // is cleared. A non-anonymous chat with no dialog showing changes nothing else.
        if(this.anonymityInviteDialog != null && this.anonymityInviteDialog.isShowing() || this.sessionDestroyed) {
            IMSessionManager.instance().setSessionInAnonymityInvite(this.session, false);
        } else if(this.anonymityChat) {
            IMSessionManager.instance().setSessionInAnonymityInvite(this.session, false);
            this.anonymityInviteDialog = new ImageDialog(this.chatContext);
            this.anonymityInviteDialog.setTipText(this.chatContext.getString(R.string.anonymity_invite_confirm_tip, this.selfUser.getNickName()));
            this.anonymityInviteDialog.setTitleImage(R.drawable.anonymity_invite);
            this.anonymityInviteDialog.showCloseButton();
            this.anonymityInviteDialog.setLeftClickListener(new RejectAnonymityInviteListener(this));
            this.anonymityInviteDialog.setRightClickListener(new AcceptAnonymityInviteListener(this));
            // The profile popup is closed so it does not sit over the dialog.
            if(this.profilePopup != null && this.profilePopup.isShowing()) {
                this.profilePopup.dismiss();
            }
            this.anonymityInviteDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // While the picture detail is visible, its onBackPressed decides the result.
            if(this.pictureDetailFragment != null && this.pictureDetailFragment.isVisible()) {
                handled = this.pictureDetailFragment.onBackPressed();
            } else {
                if(this.swipeBackLayout != null) {
                    this.swipeBackLayout.setEdgeTrackingEnabled(1);
                }
                if(this.inputFragment != null) {
                    // Otherwise the emoticon popup closes and the key goes to the input fragment,
                    // and true is returned whatever the fragment does.
                    EmoticonPopupManager.getInstance().dismissPopup();
                    this.inputFragment.onKeyDown(keyCode, event);
                }
            }
        } else {
            // Other keys and actions get the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Runs on a background event thread. Only the search happens here, and the removal is posted
     * to the UI thread.
     */
    private void removeResentMessage(long messageId) {
        int position = -1;
        if(this.messages.size() > 0) {
            for(int i = 0; i < this.messages.size(); ++i) {
                if(messageId == this.messages.get(i).getId().longValue()) {
                    position = i;
                    break;
                }
            }
        }

        if(position != -1) {
            this.runOnUiThread(new RemoveMessageRunnable(this, position));
        }

    }

    public void onEventMainThread(UserDataAction action) {
        switch(action) {
            // A deleted user closes the chat. CLEAN_RECORD stops playback tasks and empties both
            // the pending and shown lists before the view refreshes.
            case DELETE_USER:
                this.finish();
                break;
            case CLEAN_RECORD:
                this.messageList.stopAllTask();
                this.pendingMessages.clear();
                this.messages.clear();
                this.messageAdapter.notifyDataSetChanged();
                this.hideAudioTip();
                this.showEmptyView();
                break;
            default:
                break;
        }

    }

    public void onEventMainThread(ValueHolder holder) {
        switch(holder.getValue()) {
            case 0:
                // Value 0 shows the anonymous profile popup, ignored for a rapid repeat click. Its
                // first flag is true unless the subtype is 1.
                if(this.anonymityChat && !CommonUtils.isRapidClick()) {
                    this.showProfilePopup(this.session.getSubType() != 1, this.friendQuitAnonymity);
                }
                break;
            case 1:
                if(!this.anonymityChat) {
                    this.openSelfProfile();
                }
                break;
            case 2:
                // Value 2 accepts the invite only while the chat is anonymous and the peer is
                // still there. Otherwise the request is reported as expired.
                if(!this.friendQuitAnonymity && this.anonymityChat) {
                    IMContactManager.instance().reqAcceptAnonymityInvite(this.session.getSessionKey(), this.session.getUserInfo(), this.session.getPeerInfo());
                    this.showLoadingDialog(this.chatContext, R.string.agreeing);
                    break;
                }
                ToastUtils.showGrayToastRes(this.chatContext, R.string.anonymity_request_expired);
                break;
            case 4:
                this.requestAddAnonymityFriend();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onResendMessage(MessageEntity entity) {
        // Returns true when a resend was started, and false after a toast when the peer has left
        // or there is no network.
        boolean resent = false;
        AppLogger.debug(TAG, "onResendMsg:  " + entity.getMessageBody());
        if(this.friendQuitAnonymity) {
            ToastUtils.showGrayToastRes(this.chatContext, R.string.anonymity_chat_friend_has_quit);
        } else if(!NetworkUtil.isNetworkAvailable(this.chatContext)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), this.chatContext.getString(R.string.chat_record_network_error));
        } else {
            // Single and anonymous messages go to the message manager and group messages to the
            // group manager. Other session types send nothing but still return true.
            if(entity.getSessionType() != SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() && entity.getSessionType() != SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                if(entity.getSessionType() == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    IMGroupMessageManager.instance().resendMessage((GroupMessageEntity)entity, true);
                }
            } else {
                IMMessageManager.instance().resendMessage(entity, true);
            }
            resent = true;
        }

        return resent;
    }

    private void openSelfProfile() {
        UserEntity user = AccountManager.getInstance().buildUserEntity();
        Intent intent = new Intent(this.chatContext, ProfileActivity.class);
        intent.putExtra("intent_userentity", user);
        // Started with NEW_TASK and not for a result, so nothing comes back to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    public void onEventMainThread(ModeSwitchEvent event) {
        // Type 1 shows a pending invite that arrived while the dialog could not be shown.
        if(event.getType() == 1 && this.hasAnonymityInvite) {
            this.showAnonymityInviteDialog();
        }

    }

    public void onEventMainThread(EventEvent event) {
        if(event != null && event.getEventEntity() != null && event.getEventEntity().getEventType() != null && !this.sessionDestroyed) {
            AppLogger.debug(TAG, "receive tht input tip, tiptype is: " + event.getEventEntity().getEventType());
            // Only events from this peer count, and none once the session is destroyed.
            if(event.getEventEntity().getFromId() == this.peerId) {
                switch(event.getEventEntity().getEventType()) {
                    case INPUTING:
                        // The typing tip shows only in mode 1, or in mode 6 with the panel
                        // collapsed. Each INPUTING event restarts the 8-second auto-hide.
                        if(this.inputFragment.getInputMode() != 1 && (this.inputFragment.getInputMode() != 6 || this.inputFragment.isPanelExpanded())) {
                            break;
                        }
                        this.showInputTip();
                        this.inputTipTimer.restart();
                        break;
                    case STOPINPUT:
                        // STOPINPUT hides the tip only when the list is at the bottom. QUITSESSION
                        // hides it always.
                        if(this.messageList.getAtBottom()) {
                            this.hideInputTip();
                        }
                        break;
                    case QUITSESSION:
                        this.hideInputTip();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public void onEventMainThread(RelationEvent event) {
        AppLogger.debug(TAG, "onEventMainThread" + event.toString());
        String reason = event.getReason();
        switch(event) {
            case INVITATION_SENT: {
                DialogHelper dialog = new DialogHelper(this.chatContext);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(true);
                dialog.setMessage(R.string.send_successful);
                dialog.show();
                break;
            }
            case INVITATION_SENT_FAIL: {
                String message = TextUtils.isEmpty(reason) ? this.getString(R.string.request_add_buddy_failure) : reason;
                DialogHelper dialog = new DialogHelper(this.chatContext);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                dialog.setMessage(message);
                dialog.show();
                break;
            }
            case INVITATION_LIMIT: {
                this.dismissLoadingDialog();
                DialogHelper dialog = new DialogHelper(this.chatContext);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                if(!TextUtils.isEmpty(reason)) {
                    dialog.setMessage(reason);
                } else {
                    dialog.setMessage(R.string.profiel_friend_limited);
                }

                dialog.show();
                break;
            }
            case ALREADY_FRIEND: {
                this.dismissLoadingDialog();
                DialogHelper dialog = new DialogHelper(this.chatContext);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                dialog.setMessage(R.string.this_user_is_already_your_friend);
                dialog.show();
                break;
            }
            case ANONYMITY_ACCEPT_INVITE_SUCCESS: {
                String extraString = event.getExtraString();
                // Accepting the invite for this session turns the chat into an ordinary one. The
                // countdown stops and the session is reloaded through the contact path.
                if(this.anonymityChat && this.session.getSessionKey().equals(extraString)) {
                    this.anonymityChat = false;
                    this.cancelCountdown();
                    this.loadSession(this.anonymityChat);
                    this.dismissLoadingDialog();
                }
                break;
            }
            case INVITATION_ACCEPTED: {
                long acceptedPeerId = event.getUserEntity().getPeerId();
                // The same switch happens when the peer accepts our invite.
                if(this.peerId == acceptedPeerId && this.anonymityChat) {
                    this.anonymityChat = false;
                    this.cancelCountdown();
                    this.loadSession(this.anonymityChat);
                }
                break;
            }
            case ANONYMITY_INVITE_SENT_SUCCESS:
            case ANONYMITY_INVITATION_REJECT_SUCCESS: {
                MessageEntity anonymityMessage = event.getAnonimityMessage();
                long toId = anonymityMessage.getToId();
                // The invite, reject or remove message shows in this chat only when it was sent to
                // this peer. It is added silently, so the list scrolls to it.
                if(this.anonymityChat && this.peerId == toId) {
                    this.dismissLoadingDialog();
                    this.messageBatcher.enqueueMessage(true, anonymityMessage);
                }
                break;
            }
            case ANONYMITY_INVITE_SENT_FAILED: {
                String message = TextUtils.isEmpty(reason) ? this.getString(R.string.request_add_buddy_failure) : reason;
                this.dismissLoadingDialog();
                ToastUtils.showGrayToast(this.chatContext, message);
                break;
            }
            case ANONYMITY_ACCEPT_INVITE_FAILED:
                this.dismissLoadingDialog();
                ToastUtils.showGrayToastRes(this.chatContext, R.string.accept_invite_failure);
                break;
            case ANONYMITY_INVITATION_REJECT_FAILED:
                this.dismissLoadingDialog();
                ToastUtils.showGrayToastRes(this.chatContext, R.string.refuse_invite_failure);
                break;
            case ANONYMITY_INVITE_ALREADY_FRIEND: {
                this.dismissLoadingDialog();
                DialogHelper dialog = new DialogHelper(this.chatContext);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setSuccess(false);
                dialog.setMessage(R.string.this_user_is_already_your_friend);
                dialog.show();
                break;
            }
            case ANONYMITY_INVITATION_EXPIRE:
                this.dismissLoadingDialog();
                if(!TextUtils.isEmpty(reason)) {
                    ToastUtils.showGrayToast(this.chatContext, reason);
                }
                break;
            case ANONYMITY_SEND_REMOVE_SUCCESS: {
                MessageEntity anonymityMessage = event.getAnonimityMessage();
                long toId = anonymityMessage.getToId();
                if(this.anonymityChat && this.peerId == toId) {
                    this.dismissLoadingDialog();
                    this.friendQuitAnonymity = true;
                    this.messageBatcher.enqueueMessage(true, anonymityMessage);
                }
                break;
            }
            default:
                break;
        }

    }

    public void onEventMainThread(SessionEvent event) {
        switch(event) {
            case SWITCH_SUBTYPE: {
                AppLogger.debug(TAG, "onEventMainThread");
                SessionEntity sessionEntity = event.getSessionEntity();
                if(sessionEntity != null) {
                    int subType = sessionEntity.getSubType();
                    // Only subtypes 2 and 3 are taken. A running countdown is not restarted, and
                    // the new subtype takes effect on the next title rebuild.
                    if(subType != 2 && subType != 3) {
                        break;
                    }
                    this.sessionSubType = subType;
                    if(!this.countdownActive) {
                        this.updateCountdownTitle(this.sessionSubType);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    private void showInputTip() {
        this.tipFragment.showText(this.inputTipText);
    }

    private void hideInputTip() {
        this.tipFragment.hide();
    }

    public void stopAudioPlay() {
        AudioPlayManager.getInstance().stop();
        // Also removes the listener, so playback events stop reaching this screen until onResume
        // adds it again.
        AudioPlayManager.getInstance().removeListener(this);
    }

    @Override
    public void handleMessage(Message message) {
    }

    private void saveDraft() {
        if(this.inputFragment != null) {
            // Trimmed text that is not blank is stored as the draft. NoUserException is ignored,
            // so the draft is lost then.
            String text = this.inputFragment.getEditText().getText().toString().trim();
            if(!TextUtils.isEmpty(text.trim())) {
                AppLogger.debug(TAG, " save draft is" + text);

                try {
                    IMSessionManager.instance().updateDraft(text, this.sessionKey, this.peerUser);
                } catch (NoUserException e) {
                }
            } else if(this.session != null && !TextUtils.isEmpty(this.draftText)) {
                IMSessionManager.instance().cleanDraft(this.session);
            }
        }

    }

    private void replaceMessage(MessageEntity entity) {
        long messageId = entity.getId();
        int size = this.messages.size();

        // Only the first message with the same id is replaced, in place. No match leaves the list
        // unchanged.
        for(int i = 0; i < size; ++i) {
            if(this.messages.get(i).getId().longValue() == messageId) {
                this.messages.remove(i);
                this.messages.add(i, entity);
                this.messageAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    private void sendStopInputEvent() {
        // No stop event is sent without a peer.
        if(this.peerId != -1L) {
            EventEntity entity = new EventEntity();
            entity.setFromId(IMLoginManager.instance().getLoginId());
            entity.setToId(this.peerId);
            entity.setEventType(EventType.STOPINPUT);
            IMEventManager.instance().sendEvent(entity);
            AppLogger.debug(TAG, "stop to input");
        }

    }

    @Override
    public void onLoadMore() {
        // An AsyncTask runs only once, so each load-more request creates a new task.
        this.loadMoreTask = new LoadMoreTask();
        this.loadMoreTask.execute(new Void[0]);
    }

    private void showHistoryMessages(List list) {
        if(list != null && list.size() != 0) {
            if(list.size() > 0) {
                // Older pages go in at index 0, above what is shown.
                this.messages.addAll(0, list);
                this.messageAdapter.notifyDataSetChanged();
            }

            if(this.session != null) {
                // Load-more stays on only while the session reports more messages.
                this.messageList.setEnableLoadMore(this.session.isMoreMessage());
            }

            // Selecting the count of inserted items keeps the old top message in place. Example:
            // after 10 are added, position 10 is the message that was first before.
            this.messageList.setSelection(list.size());
            this.messageList.postDelayed(new ChatPlayVisibleItemRunnable(this), 300L);
        }

        // The empty view follows the list's size after every page, including an empty or failed
        // one.
        if(this.messages.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.showEmptyView();
        }

    }

    @Override
    public void onTipClosed() {
        this.scrollToBottom();
        this.tipFragment.reset();
    }

    @Override
    public void onBackRequested() {
        if(this.pictureDetailFragment != null && !this.pictureDetailFragment.isHidden()) {
            AppLogger.debug(TAG, "hide pictureDetailFragment");
            PictureDetailFragment.dismiss(this.pictureDetailFragment);
            // Swiping back was turned off while the detail was open, and it is turned back on
            // here.
            this.swipeBackLayout.setEnableGesture(true);
        }

    }

    @Override
    public void onPictureOpened(String path, String effectType, String effectText, int size, boolean hasDoodle, int filter) {
        // Sending from the picture detail is delayed 200 ms on the shared event handler.
        EventHandler.getInstance().postDelayed(new ChatPictureDetailSendRunnable(this, path, effectType, effectText, size, hasDoodle, filter), 200L);
    }

    private void sendInputingEvent() {
        // Unlike the stop event, this does not check for a missing peer.
        AppLogger.debug(TAG, "start to input");
        EventEntity entity = new EventEntity();
        entity.setFromId(IMLoginManager.instance().getLoginId());
        entity.setToId(this.peerId);
        entity.setEventType(EventType.INPUTING);
        IMEventManager.instance().sendEvent(entity);
    }

    private void registerHeadsetReceiver(Context context) {
        // The receiver is created lazily and registered on each resume. Unregistering nulls it, so
        // the next resume creates a new one.
        if(this.headsetReceiver == null) {
            this.headsetReceiver = new ChatHeadsetPlugReceiver(this);
        }

        IntentFilter filter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new IntentFilter("android.intent.action.HEADSET_PLUG")
                : new IntentFilter("android.intent.action.HEADSET_PLUG");
        context.registerReceiver(this.headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver(Context context) {
        if(this.headsetReceiver != null) {
            context.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }

    }

    @Override
    public void onDeleteMessage(int position) {
        // Running tasks stop before the list shrinks.
        this.messageList.stopAllTask();
        MessageEntity entity = this.messages.get(position);
        // Image, video and audio bodies have their local file deleted first. Other file bodies
        // give no path and keep their file.
        if(entity.getMessageBody() instanceof FileMessageBody) {
            MessageBody messageBody = entity.getMessageBody();
            String filePath;
            if(messageBody instanceof ImageMessageBody) {
                filePath = ((ImageMessageBody)messageBody).getFilePath();
            } else if(messageBody instanceof VideoMessageBody) {
                filePath = ((VideoMessageBody)messageBody).getFilePath();
            } else if(messageBody instanceof AudioMessageBody) {
                filePath = ((AudioMessageBody)messageBody).getFilePath();
            } else {
                filePath = null;
            }

            if(!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if(file.exists()) {
                    file.delete();
                }
            }
        }

        if(entity != null) {
            try {
                // The database row is deleted by id, and a database failure is only logged. The
                // row still leaves the list.
                IMMessageManager.instance().deleteMessageById(entity.getId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }

        this.messages.remove(position);
        this.messageAdapter.notifyDataSetChanged();
        AppLogger.debug(TAG, Boolean.toString(this.messageList.canScroll()));
        this.messageList.post(new ChatRefreshRunnable(this));
    }

    @Override
    public void onCopyMessage(int position) {
        MessageEntity entity = this.messages.get(position);
        // Only secret text is copied: its content is JSON, and only the trimmed text inside it
        // goes to the clipboard. Other messages copy nothing.
        if(MessageHelper.isSecretText(entity)) {
            EffectMessage message = EffectHelper.fromJson(((TextMessageBody)entity.getMessageBody()).getContent());
            ((ClipboardManager)this.getSystemService("clipboard")).setText(message.getText().trim());
        }

    }

    @Override
    public void onSavePicture(Bitmap bitmap) {
        AppLogger.debug(TAG, "saving ");
        this.showLoadingDialog(this, R.string.preview_saving, false);
        AnalyticsUtil.onEventWithParam("savephoto", "照片保存到手机的点击数", "私聊保存");

        // The loading dialog closes in both outcomes, and then the success or failure result
        // shows.
        try {
            MessageHelper.saveBitmapToSdcard(bitmap, this);
            this.dismissLoadingDialog();
            this.showResult(true, R.string.local_save_picture_success);
        } catch (SDcardException e) {
            e.printStackTrace();
            this.dismissLoadingDialog();
            this.showResult(false, R.string.save_failed);
        }

    }

    @Override
    public void onAudioPlay(int position, boolean autoPlay, boolean keepAutoPlay) {
        // The auto-play flag is kept only when the same position plays again with keepAutoPlay.
        // Otherwise it takes the new value, so playNextAudio passes true to keep the chain going.
        if(this.playingPosition != position || !keepAutoPlay) {
            this.autoPlayNext = autoPlay;
        }

        this.playingPosition = position;
        // Hiding first and then showing leaves the audio tip visible in every case.
        this.hideAudioTip();
        this.audioTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayVideo(MessageEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("video_entity", entity);
        intent.setClass(this.chatContext, MediaPlayerActivity.class);
        // Request code 4. The result puts the played message back into the list.
        this.startActivityForResult(intent, 4);
    }

    @Override
    public void onPopupShown(CardLongClickPopup popup) {
        // Only one long-click popup stays open at a time: the previous one closes before the new
        // one is stored.
        this.dismissLongClickPopup();
        this.longClickPopup = popup;
    }

    private void dismissLongClickPopup() {
        // The reference is cleared only when a showing popup is dismissed.
        if(this.longClickPopup != null && this.longClickPopup.isShowing()) {
            this.longClickPopup.dismiss();
            this.longClickPopup = null;
        }

    }

    @Override
    public void onAvatarClick(MessageEntity entity) {
        if(!this.anonymityChat) {
            this.openPeerProfile();
        } else {
            // Anonymous chats show the profile popup. Its first flag is true unless the subtype is
            // 1, and its second says whether the peer has left.
            this.showProfilePopup(this.session.getSubType() != 1, this.friendQuitAnonymity);
        }

    }

    @Override
    public void onShowDestroyPicture(MessageEntity entity, int showTimeCount) {
        Intent intent = new Intent();
        intent.putExtra("picture_entity", entity);
        intent.putExtra("show_time_cur_count", showTimeCount);
        if(this.session != null) {
            intent.putExtra("userId", this.session.getPeerId());
        }

        intent.setClass(this.chatContext, DestroyPictureActivity.class);
        // Request code 5. Clearing stopAudioOnPause keeps audio and the audio tip going while the
        // picture screen covers this one.
        this.startActivityForResult(intent, 5);
        this.stopAudioOnPause = false;
    }

    @Override
    public void onViewHolderClick(BaseChatViewHolder holder) {
        // Only effect and doodle holders react. Tapping the one now playing stops it, and tapping
        // another stops all, resets it and makes it the playing one.
        if(holder instanceof EffectImageMessageView || holder instanceof EffectMessageHolder || holder instanceof DoodleMessageViewHolder || holder instanceof DoodleMessageHolder) {
            if(holder == this.messageList.getViewHolderIsPlaying()) {
                holder.onDeleted();
                this.messageList.stopAllTask();
            } else {
                this.messageList.stopAllTask();
                holder.reset();
                this.messageList.setViewHolderIsPlaying(holder);
            }
        }

    }

    @Override
    public void onShowPictureDetail(Bitmap bitmap, Effect effect, String effectText, MessageEntity entity, ImageView sourceView) {
        this.messageList.stopAllTask();
        // Swipe-back is turned off so the gesture cannot close the chat while the detail is open.
        // onBackRequested turns it back on.
        this.swipeBackLayout.setEnableGesture(false);
        this.pictureDetailFragment = PictureDetailFragment.show((FragmentActivity) this.chatContext, R.id.picture_display_container, entity);
        // A recycled bitmap cannot be drawn, so it is not passed on.
        if(bitmap != null && !bitmap.isRecycled()) {
            this.pictureDetailFragment.setBitmap(bitmap);
        }

        // An effect is applied only with non-blank text. effectText must be non-null when an
        // effect is given.
        if(effect != null && !TextUtils.isEmpty(effectText.trim())) {
            this.pictureDetailFragment.setEffect(effect, effectText);
        }

        this.pictureSourceView = sourceView;
    }

    @Override
    public void onForwardMessage(MessageEntity entity) {
        AnalyticsReporter.reportPrivateForward();
        Intent intent = new Intent(this.chatContext, ChooseFriendToFarwardActivity.class);
        intent.putExtra("message_msg_entity", entity);
        // Request code 20. The result selects the last message when the forward went to this peer.
        this.startActivityForResult(intent, 20);
    }

    @Override
    public void onPlayFinished() {
        AppLogger.debug(TAG, "onCompletion " + this.chatContext.hashCode());
        this.hideAudioTip();
        // Finishing and failing behave the same: the tip hides and, when auto-play is on, the next
        // unplayed audio starts.
        if(this.autoPlayNext) {
            this.playNextAudio();
        }

    }

    @Override
    public void onPlayFailed() {
        AppLogger.debug(TAG, "onError ");
        this.hideAudioTip();
        if(this.autoPlayNext) {
            this.playNextAudio();
        }

    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onReachBottom() {
        this.tipFragment.reset();
    }

    private void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        // With no messages the header is pinned, so the top bar does not auto-hide.
        this.scrollListener.pinHeader();
    }

    private void clearAnonymityBubble(SessionEntity entity) {
        ClearBubbleEvent event = new ClearBubbleEvent(ClearBubbleEvent.BubbleType.CLEAR_ANONYMITY_LIST_BUBBLE);
        event.setSession(entity);
        this.postEvent(event);
    }

    private void postEvent(ClearBubbleEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * A Handler bound to the thread that builds the activity, which runs itself to hide the typing
     * tip.
     */
    class InputTipTimer extends Handler implements Runnable {
        public void cancel() {
            this.removeCallbacks(this);
        }

        public void restart() {
            // Each restart drops the pending hide, so the tip hides 8 s after the last typing
            // event.
            this.cancel();
            this.postDelayed(this, 8000L);
        }

        @Override
        public void run() {
            AppLogger.debug(ChatActivity.getLogTag(), "hide the input Tip");
            ChatActivity.hideTypingTip(ChatActivity.this);
        }
    }

    /**
     * A Handler that runs itself to tell the peer the user is typing.
     */
    public class InputEventSender extends Handler implements Runnable {
        private String lastSentText;

        InputEventSender() {}

        public void cancel() {
            this.removeCallbacks(this);
        }

        @Override
        public void run() {
            AppLogger.debug(ChatActivity.getLogTag(), "post input event");
            // Line breaks are removed before comparing. Only changed, non-blank text records a
            // typing time, and the event is sent only while the peer is still in the chat.
            String text = StringUtils.removeLineBreaks(ChatActivity.getInputFragment(ChatActivity.this).getEditText().getText().toString());
            if(!text.equals(this.lastSentText) && text.trim().length() > 0) {
                ChatInputFragment.setLastTypingTime(ChatActivity.getInputFragment(ChatActivity.this), System.currentTimeMillis());
                if(!ChatActivity.isFriendQuitAnonymity(ChatActivity.this)) {
                    ChatActivity.notifyInputing(ChatActivity.this);
                }
            }
        }
    }

    /**
     * Reads the next history page off the main thread and shows it on the main thread.
     */
    class LoadMoreTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadInBackground((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.onLoadFinished((List)result);
        }

        public LoadMoreTask() {}

        protected List loadInBackground(Void... params) {
            long startTime = System.currentTimeMillis();
            List list = null;
            if(ChatActivity.getSession(ChatActivity.this) != null) {
                try {
                    // Uses the same anchor time as the first page, with the offset as it is now.
                    list = ChatActivity.getSession(ChatActivity.this).getSessionMsgBySection(ChatActivity.this.latestServerTime, ChatActivity.this.messageOffset, 10);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }

            AppLogger.debug(ChatActivity.getLogTag(), "load more cost  " + (System.currentTimeMillis() - startTime) + "list size: " + (list == null ? 0 : list.size()));
            // The offset grows on the worker thread, by 10 whatever was returned.
            ChatActivity.this.messageOffset += 10;
            return list;
        }

        protected void onLoadFinished(List list) {
            super.onPostExecute(list);
            // The list's loading state ends before the page is shown, including when the page is
            // null or empty.
            ChatActivity.getMessageList(ChatActivity.this).finishLoadMore();
            ChatActivity.this.showHistoryMessages(list);
        }
    }

    // Collects incoming messages for a short moment and adds them to the list in one pass.
    class MessageBatcher extends Handler implements Runnable {
        /**
         * Both fields keep only the last enqueued call. A silent message makes the whole batch
         * jump to the bottom.
         */
        private boolean silent;
        private MessageEntity pendingEntity;

        public void cancel() {
            this.removeCallbacks(this);
        }

        public void enqueue(MessageEntity entity) {
            this.enqueueMessage(false, entity);
        }

        /**
         * Adds under the batch lock and posts a run in 150 ms. Callers cancel first when they want
         * one run per burst.
         */
        public void enqueueMessage(boolean silent, MessageEntity entity) {
            this.pendingEntity = entity;
            this.silent = silent;
            synchronized(ChatActivity.this.newMessageBatch) {
                ChatActivity.this.newMessageBatch.add(entity);
            }
            this.postDelayed(this, 150L);
        }

        @Override
        public void run() {
            ChatActivity.getMessageList(ChatActivity.this).stopAllTask();
            // The list is made visible and the empty view hidden before anything is appended.
            if(ChatActivity.getMessageList(ChatActivity.this).getVisibility() != View.VISIBLE) {
                ChatActivity.getMessageList(ChatActivity.this).setVisibility(View.VISIBLE);
            }

            ChatActivity.this.emptyView.setVisibility(View.GONE);
            List<MessageEntity> batch;
            synchronized(ChatActivity.this.newMessageBatch) {
                // A copy is taken under the lock, so messages added during this run wait for the
                // next one.
                batch = new LinkedList<>(ChatActivity.this.newMessageBatch);
            }
            ChatActivity.getMessages(ChatActivity.this).addAll(batch);
            ChatActivity.getMessageAdapter(ChatActivity.this).notifyDataSetChanged();
            // The list jumps to the end when it was already at the bottom, when the batch is
            // silent, or when the input mode is neither 1 nor 6. Otherwise the user stays where
            // they are.
            if(ChatActivity.getMessageList(ChatActivity.this).getAtBottom() || this.silent || ChatActivity.getInputFragment(ChatActivity.this).getInputMode() != 1 && ChatActivity.getInputFragment(ChatActivity.this).getInputMode() != 6) {
                ChatActivity.getMessageList(ChatActivity.this).setSelection(ChatActivity.getMessageAdapter(ChatActivity.this).getCount());
                ChatActivity.hideTypingTip(ChatActivity.this);
                ChatActivity.closeLongClickPopup(ChatActivity.this);
                ChatActivity.getMessageList(ChatActivity.this).playNewMessage();
                // A list too short to scroll cannot reveal the header by scrolling, so the header
                // is shown directly.
                if(!ChatActivity.getMessageList(ChatActivity.this).canScroll()) {
                    ChatActivity.getScrollListener(ChatActivity.this).showHeader();
                }
            } else {
                int size = batch.size();

                for(int i = 0; i < size; ++i) {
                    MessageEntity entity = batch.get(i);
                    MsgType msgType = entity.getMsgType();
                    // When the user has scrolled up, ordinary messages go to the new-message tip.
                    // System, warning, reject, invite and remove messages are left out.
                    if(msgType != MsgType.SYSNOTIFICATION && msgType != MsgType.ANONYWARNING && msgType != MsgType.ANONYREJECT && msgType != MsgType.ANONYINVITE && msgType != MsgType.ANONYREMOVE) {
                        ChatActivity.getTipFragment(ChatActivity.this).enqueue(entity);
                    }
                }
            }

            synchronized(ChatActivity.this.newMessageBatch) {
                // Only the copied entries are removed. Example: 3 were copied and 1 arrived
                // meanwhile, so clearing the first 3 leaves that 1 for the next run.
                ChatActivity.this.newMessageBatch.subList(0, batch.size()).clear();
            }
            // Any pending auto-hide of the typing tip is dropped.
            ChatActivity.this.inputTipTimer.cancel();
        }
    }
}
