/*
 * Turns incoming chat events, supplied as JSON strings, into system notifications and launcher
 * badge updates, held in one process-wide instance. init must run first, since every posting path
 * uses the stored application context. onNewMessage, onFriendRequest and onSendMessageFailed each
 * parse their event, decide from foreground state and session type whether to alert, and build an
 * Intent and PendingIntent. They then hand off to buildAndPost, which wakes the screen, adds
 * throttled sound and vibration, posts the notification and refreshes the badge. Session and
 * invitation counters accumulate across calls until reset clears them and cancels every shown
 * notification.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MsgType;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;
import com.selravik.wheetalk.notification.NotificationReceiver;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话通知<br/>
 */
public class Notifier {

    private final static String TAG = Notifier.class.getSimpleName();

    private static Notifier instance = null;
    private Context context;


    /**
     * Distinct session ids that produced a background notification: the sender for single chats,
     * the group id for groups. Its size chooses between the single-session and multi-session text.
     */
    private HashSet<Long> notifiedSessionIds = new HashSet<>();
    /**
     * Counts background single and group messages notified since the last reset; anonymous
     * messages have their own counter below.
     */
    private int unreadSessionCount = 0;
    private int unreadAnonymityCount = 0;
    private int invitationCount = 0;

    /**
     * Starts at 0, so the first alert after process start passes the interval check.
     */
    private long lastSoundTime;
    /**
     * Minimum gap in milliseconds between two alerts that may carry sound or vibration.
     */
    private int notifyIntervalMillis = 2 * 1000;

    public static Notifier getInstance() {
        if (null == instance) {
            synchronized (Notifier.class) {
                if (null == instance) {
                    instance = new Notifier();
                }
            }
        }
        return instance;
    }

    private Notifier() {
        // empty
    }


    public static void startNotificationService(Context context) {
        // The stopped flag is cleared before launch; stopNotificationService only sets the flag
        // and launches nothing.
        NotificationReceiver.NotificationService.setStopped(context, false);
        NotificationReceiver.NotificationService.launch(context);
    }

    public static void stopNotificationService(Context context) {
        NotificationReceiver.NotificationService.setStopped(context, true);
    }

    /**
     * 这里加载的是整个应用的application
     */
    public void init(Context ctx) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        context = ctx.getApplicationContext();
    }

    public void reset() {
        // 清除计数缓存
        clearCounts();
        // 清理通知栏的消息通知
        cancelAll();
    }

    private void clearCounts() {
        unreadSessionCount = 0;
        unreadAnonymityCount = 0;
        invitationCount = 0;
        notifiedSessionIds.clear();
    }

    /**
     * 取消掉所有消息
     */
    public void cancelAll() {
        // Before init the context is null and this does nothing.
        if (context != null) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }

    private boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true when any of up to 100 running tasks has a base activity from this package,
        // whichever task is on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
            if (taskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                isInForeground = true;
                break;
            }
        }
        return isInForeground;
    }


    /**
     * 判断是否需要显示splash
     */
    private boolean needsSplashScreen(Context context) {
        // A tap must go through the splash screen when no running task belongs to the app or
        // emoticons are not loaded yet.
        return (!isAppInForeground(context))
                        ||
                        !EmoticonManager.getInstance().isLoaded();
    }

    /**
     * 外部事件通知，[不弹出session通知]
     */
    @Deprecated
    public void onRemoteEvent(String jsonStr) {
        // Only posts a bare alert with id 4097, and only while in the foreground. If any of the
        // three keys is missing, getInt or getLong throws JSONException and nothing is posted.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int eventType = jsonObject.getInt("event_type");
            long fromId = jsonObject.getLong("from_id");
            long toId = jsonObject.getLong("to_id");

            // 打开程序
            if (ApplicationContext.isAppInForeground()) {
                postNotification(context, 4097);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 忽略所有自己发送的消息和群系统消息，其它消息进行通知
     */
    public void onNewMessage(String jsonStr) {
        try {

            // 消息基本属性
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getLong and getString throw when a key is missing, which ends the call with a
            // printed stack trace; the optInt fields fall back to 0 instead.
            long id = jsonObject.getLong("id");
            long msgId = jsonObject.getLong("msg_id");
            int msgType = jsonObject.optInt("msg_type");
            long fromId = jsonObject.getLong("from_id");
            long toId = jsonObject.getLong("to_id");
            String sessionKey = jsonObject.getString("session_key");
            int sessionType = jsonObject.optInt("session_type");
            int sessionSubType = jsonObject.optInt("session_sub_type");

            // 把所有自己主动发送出去的消息，都忽略
            if (toId == fromId) {
                return;
            }

            // 群系统消息不提示
            if (MsgType.NOTIFICATION_GROUP.getNumber() == msgType) {
                return;
            }

            // 打开程序 or 进入前台界面
            if (ApplicationContext.isAppInForeground()) {
                // 哪些情况需要通知[不让通知，简单返回]
                if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    if (ApplicationContext.getStartTime() == fromId) {
                        return;
                    }
                } else if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    // 是否需要显示通知
                    if (ApplicationContext.getStartTime() == toId) {
                        return;
                    } else {
                        try {
                            // A group whose notify flag is 1 is silenced. If the group lookup
                            // throws, the foreground alert still goes out.
                            GroupEntity groupEntity = IMGroupManager.instance().getGroup(toId);
                            if (groupEntity != null) {
                                int isShouldNotify = groupEntity.getGroupShouldNotify();
                                if (isShouldNotify == 1) {
                                    return;
                                }
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                    }

                } else if (sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    if (ApplicationContext.getStartTime() == fromId) {
                        return;
                    } else {
                        // 是否需要显示通知
                        if (!NotificationBackoff.shouldNotify(msgType, sessionSubType, true)) {
                            return;
                        }
                    }
                }

                // 前台只提示，不展示通知内容
                postNotification(context, 4098);

            } else {
                // 后台状态，累计未读并确定sessionName等元素
                String sessionName = String.valueOf(fromId);
                // sessionName starts as the sender id. It is replaced when a lookup succeeds: by
                // the contact's remark, else the nickname; by the group name; or by the anonymous
                // tag name.
                if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    UserEntity contact = IMContactManager.instance().findContact(fromId);
                    if (contact != null) {
                        sessionName = TextUtils.isEmpty(contact.getRemark()) ? contact.getNickName() : contact.getRemark();
                    }
                    // Because this is a set, repeated messages from one sender raise the unread
                    // counter but not the session count.
                    notifiedSessionIds.add(fromId);
                    unreadSessionCount += 1;
                } else if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    try {
                        GroupEntity entity = IMGroupManager.instance().getGroup(toId);
                        if (entity != null) {
                            int isShouldNotify = entity.getGroupShouldNotify();
                            if (isShouldNotify == 1) {
                                // A muted group returns before anything is counted or posted.
                                return;
                            }
                            sessionName = entity.getGroupName();
                        }
                        // If the group lookup throws, both this add and the increment are skipped,
                        // yet the notification below is still built with the id as the name.
                        notifiedSessionIds.add(toId);
                        unreadSessionCount += 1;
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }

                } else if (sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    // 是否需要显示通知
                    if (!NotificationBackoff.shouldNotify(msgType, sessionSubType, false)) {
                        return;
                    }

                    // Anonymous messages update only their own counter and never enter
                    // notifiedSessionIds.
                    AnonymityUserEntity anonymityUserEntity = AnonymityUserEntity.parseAnonymousEntityFromJson(IMSessionManager.instance().findSession(sessionKey).getPeerInfo());
                    if (null != anonymityUserEntity) {
                        sessionName = anonymityUserEntity.getTagName();
                    }

                    unreadAnonymityCount += 1;
                }


                // 确定 notification，pendingIntent 等元素
                Intent intent = new Intent();
                Class<?> cls;
                if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    cls = ChatActivity.class;
                } else if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    cls = GroupChatActivity.class;
                    // Group intents carry the group id in both the userId and groupId extras,
                    // which are read from fromId.
                    fromId = toId;
                } else if (sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    cls = ChatActivity.class;
                    intent.putExtra("is_anonymity_chat", true);
                    intent.putExtra("sessionKey", sessionKey);
                    intent.putExtra("is_anonymity_from_notification", true);
                } else {
                    // An unknown session type opens the splash screen with id -1.
                    fromId = -1;
                    cls = SplashActivity.class;
                }

                // When the splash is needed, the chosen target class is dropped, but the session
                // extras below are still attached.
                if (!needsSplashScreen(context)) {
                    intent.setClass(context, cls);
                } else {
                    intent.setClass(context, SplashActivity.class);
                    intent.putExtra("message_is_killed", true);
                }
                intent.putExtra("userId", fromId);
                intent.putExtra("message_type_key", sessionType);
                intent.putExtra("groupId", fromId);

                PendingIntent contentIntent;
                if (sessionType != SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    // Request code and notification id are both 4098. Each new message therefore
                    // replaces the previous notification, and FLAG_UPDATE_CURRENT makes the newest
                    // extras replace the old ones.
                    contentIntent = PendingIntent.getActivity(context, 4098, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    String title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                    String ticker = sessionName + " " + context.getString(R.string.notification_ticker_receive_message);
                    String content;

                    // Example: messages from sessions 7, 7 and 9 give n = 2 and unreadSessionCount
                    // = 3, so the multi-session text shows 2 sessions and 3 messages. Messages
                    // only from session 7 use the single-session text with its name.
                    int n = notifiedSessionIds.size();
                    if (n > 1) {
                        content = context.getString(R.string.notification_receive_message, n, unreadSessionCount);
                    } else {
                        content = context.getString(R.string.notification_receive_message_from_single, sessionName, unreadSessionCount);
                    }

                    postNotificationWithIntent(context, 4098, contentIntent, title, content, ticker);
                } else {
                    // Anonymous notifications use their own id, 4101, so they sit beside the
                    // regular message notification instead of replacing it.
                    contentIntent = PendingIntent.getActivity(context, 4101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    String title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                    String ticker = sessionName + " " + context.getString(R.string.notification_ticker_anonymity_receive_message);
                    String content;

                    if (unreadAnonymityCount > 1) {
                        // From the second anonymous notification on, the session manager's unread
                        // count for hailed sessions is used when it exceeds 1; otherwise the local
                        // counter is shown.
                        int n = IMSessionManager.instance().getAnonymityHailedSessionUnreadMsgCount();
                        if (n > 1)
                            content = context.getString(R.string.notification_anonymity_receive_message, n);
                        else
                            content = context.getString(R.string.notification_anonymity_receive_message, unreadAnonymityCount);
                    } else {
                        content = context.getString(R.string.notification_anonymity_receive_message_from_single, sessionName, unreadAnonymityCount);
                    }

                    postNotificationWithIntent(context, 4101, contentIntent, title, content, ticker);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onFriendRequest(String jsonStr) {

        // In the foreground, only a bare alert with id 4099 is posted and invitationCount is left
        // unchanged.
        if (ApplicationContext.isAppInForeground()) {
            postNotification(context, 4099);
        } else {

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing nickname key throws JSONException, so nothing is counted or posted.
                String userNickName = jsonObject.getString("user_nick_name");

                Intent intent = new Intent();
                if (!needsSplashScreen(context)) {
                    intent.setClass(context, NewFriendsActivity.class);
                } else {
                    intent.setClass(context, SplashActivity.class);
                    intent.putExtra("message_is_killed", true);
                }
                // The fixed type key -1000 sets this intent apart from message intents, which
                // carry a session type code.
                intent.putExtra("message_type_key", -1000);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 4099, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                invitationCount += 1;
                String title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                String ticker = userNickName + context.getString(R.string.notification_receive_invitation);
                String content = ticker;
                // The first invitation shows the sender's name; from the second on, only the
                // running count is shown, for example 3 after three requests.
                if (invitationCount > 1) {
                    content = context.getString(R.string.notification_receive_multi_invitation, invitationCount);
                }


                postNotificationWithIntent(context, 4099, contentIntent, title, content, ticker);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在 !isAppPaused 处于前台的时候，不通知
     * 在 onPause  onStop  后台 的时候，进行通知
     */
    public void onSendMessageFailed(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            long id = jsonObject.getLong("id");
            long msgId = jsonObject.getLong("msg_id");
            int msgType = jsonObject.optInt("msg_type");
            long fromId = jsonObject.getLong("from_id");
            long toId = jsonObject.getLong("to_id");
            String sessionKey = jsonObject.getString("session_key");
            int sessionType = jsonObject.optInt("session_type");
            int sessionSubType = jsonObject.optInt("session_sub_type");

            // 把所有自己主动发送出去的消息，都忽略
            if (toId == fromId) {
                return;
            }


            // 打开程序 || 进入前台界面，不通知
            if (ApplicationContext.isAppInForeground()) {
                // Failures are reported only in the background, and unlike onNewMessage, no
                // counters are touched.
                return;
            } else {

                Intent intent = new Intent();
                Class<?> cls;
                if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    cls = ChatActivity.class;
                } else if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    cls = GroupChatActivity.class;
                } else if (sessionType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    cls = ChatActivity.class;
                    intent.putExtra("is_anonymity_chat", true);
                    intent.putExtra("sessionKey", sessionKey);
                    intent.putExtra("is_anonymity_from_notification", true);
                } else {
                    // Unlike onNewMessage, the target is toId, the failed message's recipient, for
                    // both single and group chats; unknown types use -1.
                    toId = -1;
                    cls = SplashActivity.class;
                }


                if (!needsSplashScreen(context)) {
                    intent.setClass(context, cls);
                } else {
                    intent.setClass(context, SplashActivity.class);
                    intent.putExtra("message_is_killed", true);
                }
                intent.putExtra("userId", toId);
                intent.putExtra("message_type_key", sessionType);
                intent.putExtra("groupId", toId);
                // Every failure notification shares id 4100, so only the latest failure stays
                // visible and its intent wins.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 4100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                String title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                String ticker = context.getString(R.string.notification_send_message_fail);
                String content = context.getString(R.string.notification_send_message_fail);
                postNotificationWithIntent(context, 4100, contentIntent, title, content, ticker);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    public void postNotification(Context ctx, int notificationId) {
        // Passing no content makes buildAndPost take the bare path: no intent, icon or text, and
        // no badge update.
        postNotificationWithTag(ctx, null, notificationId);
    }

    public void postNotificationWithTag(Context ctx, String tag, int notificationId) {
        buildAndPost(ctx, tag, notificationId, null, null, null, null, true);
    }

    public void postNotificationWithIntent(Context ctx, int notificationId, PendingIntent intent, String title, String content, String ticker) {
        postNotificationWithTagAndIntent(ctx, null, notificationId, intent, title, content, ticker);
    }

    public void postNotificationWithTagAndIntent(Context ctx, String tag, int notificationId, PendingIntent intent, String title, String content, String ticker) {
        // The content path sets the icon, text and intent, then updates the launcher badge.
        buildAndPost(ctx, tag, notificationId, intent, title, content, ticker, false);
    }

    private void buildAndPost(Context ctx, String tag, int notificationId, PendingIntent intent, String title, String content, String ticker, boolean explicitCancel) {
        // 唤醒机制

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // The wake lock turns the screen on for the alert and is released only at the end of this
        // method.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.selravik.wheetalk.notification.Notifier");
        wakeLock.acquire();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);

        if (!explicitCancel) {

            builder.setContentIntent(intent);

            // 通知的图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.ic_notification_lollipop);
            } else {
                builder.setSmallIcon(R.drawable.ic_notification);
            }

            // 设置通知相关的信息
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setTicker(ticker);
        }

        String empheralSoundUri;
        String persistentSoundUri;
        String defaultResource = "android.resource://" + ctx.getPackageName() + "/";
        // Sounds are addressed as android.resource URIs built from the package name and the raw
        // resource id.
        empheralSoundUri = defaultResource + R.raw.push1;
        persistentSoundUri = defaultResource + R.raw.push2;

        long now = System.currentTimeMillis();
        // Sound and vibration are added only if more than 2000 ms have passed since the last alert
        // that passed this check. For example, alerts at 10000 ms and 11500 ms give only the first
        // one sound.
        if (now - lastSoundTime > notifyIntervalMillis) {
            lastSoundTime = now;

            // 声音提醒配置
            if (AccountManager.getInstance().isRemindVoice()) {
                // In the foreground the push2 resource plays, otherwise push1, both on the system
                // stream.
                int res = (ApplicationContext.isAppInForeground()) ? 0 : 1;
                Uri sound = Uri.parse((res == 0) ? persistentSoundUri : empheralSoundUri);
                builder.setSound(sound, AudioManager.STREAM_SYSTEM);
            }

            // 震动提醒配置
            if (AccountManager.getInstance().isRemindVibrate()) {
                // In the platform's pattern format this means: wait 100 ms, vibrate 200 ms, pause
                // 230 ms, vibrate 250 ms.
                long[] vibrate = new long[]{100, 200, 230, 250};
                builder.setVibrate(vibrate);
            }

        }

        // Tapping the notification removes it.
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ctx);
        if (explicitCancel) {
            // Bare alerts are posted directly and leave the badge untouched.
            notificationManager.notify(notificationId, notification);
        } else {
            int newFriendsCount = 0;
            try {
                // A database failure leaves the new-friend part of the badge at 0.
                newFriendsCount = IMContactManager.instance().getNewFriendsCount();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            int unreadMsgCount = IMSessionManager.instance().getUnreadAllMsgCount();

            // Example: 2 pending friend requests and 5 unread messages give a badge of 7.
            int badgeCount = newFriendsCount + unreadMsgCount;
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // For one manufacturer, the notification is handed to the badger through
                // setNotification and is not posted here through the notification manager.
                LauncherBadger
                        .getBadger(this.context)
                        .setNotification(notification)
                        .setBadgeCount(notificationId)
                        .safeApplyBadge(badgeCount);
            } else {
                notificationManager.notify(notificationId, notification);
                // On other devices the notification is posted first, and the badge is then applied
                // through the cached badger, which is created with the stored context.
                LauncherBadger
                        .getBadger(this.context)
                        .safeApplyBadge(badgeCount);
            }
        }
        wakeLock.release();
    }

}
