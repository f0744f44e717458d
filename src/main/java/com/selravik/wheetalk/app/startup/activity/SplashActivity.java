/*
 * Runs the launch screen: it may play a guide video, runs startup work through a WatcherPoller
 * chain, then sends the user to the main screen, to a chat opened from a notification, or to
 * login. onCreate reads the notification extras, initState builds the chain and flags, initViews
 * shows the channel icon, and initListeners starts polling and hooks up the login, register, video
 * and broadcast listeners. Login progress arrives through EventBus LoginEvent callbacks or through
 * handler messages 1001 and 1002, and both paths end in enterMainScreen or gotoLogin. hasNavigated
 * lets enterMainScreen act only once, and gotoLogin clears every pending handler message and task
 * before leaving.
 */
package com.selravik.wheetalk.app.startup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.widget.BackgroundView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AccountManager;
import unnamed.Assert;
import unnamed.MediaGuideFragment;
import unnamed.AppContextHolder;
import unnamed.SelectionCallback;
import unnamed.HighChatPreferences;
import unnamed.CpManager;
import unnamed.VersionChecker;
import unnamed.SplashStartListener;
import unnamed.LoginClickListener;
import unnamed.SplashRegisterClickListener;
import unnamed.VideoPlayerListener;
import unnamed.VideoSkipListener;
import unnamed.LoginFinishReceiver;
import unnamed.SplashTransitionTask;
import unnamed.SplashLoginCallback;
import unnamed.InitializerTask;
import unnamed.Watcher;
import unnamed.WatcherPoller;
import unnamed.AppLogger;
import unnamed.AnalyticsUtil;
import unnamed.ChannelChecker;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * 程序启动页面
 */
public class SplashActivity extends BaseActivity {
    private TextView loginTv;
    private TextView registerTv;
    private RelativeLayout loginRegisterLayout;
    private ImageView launcherIv;
    private ImageView channelIv;
    private ImageView appNameIv;
    private MediaGuideFragment guideFragment;
    private BroadcastReceiver finishReceiver;

    /**
     * Runs the startup steps added in initState. Its callback is set and polling is started in
     * initListeners.
     */
    private WatcherPoller startupChain;
    private Watcher startupStep;
    /**
     * Peer id from the launching intent. It is a user id for single and anonymous chats and a
     * group id for group chats; -1 means no target was passed.
     */
    private long userId = -1;
    /**
     * Session type code from the launching notification, or -1. enterMainScreen maps it to a
     * destination.
     */
    private int messageType;

    private Context context;
    /**
     * When true, enterMainScreen opens the notification's chat target instead of going through
     * gotoMain.
     */
    private boolean isKilled;

    private BackgroundView backgroundView;
    /**
     * Set by checkLoginToken while it waits for LOCAL_TOKEN_LOGIN_SUCCESS. The event leads to the
     * main screen only while this is true.
     */
    private boolean isWaitingServer;
    /**
     * Also makes tryAutoLogin return at once, so no login decision is made from that method.
     */
    private boolean channelSkipped;
    private String sessionKey;
    private boolean isAnonymityFromNotification;
    /**
     * Latches the first call to enterMainScreen, so later login events cannot start a second
     * destination.
     */
    private boolean hasNavigated;

    /**
     * Does not call super, so nothing is written to the bundle, fragment and view state included.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        userId = getIntent().getLongExtra("userId", -1);
        isKilled = getIntent().getBooleanExtra("message_is_killed", false);
        messageType = getIntent().getIntExtra("message_type_key", -1);
        sessionKey = getIntent().getStringExtra("sessionKey");
        isAnonymityFromNotification = getIntent().getBooleanExtra("is_anonymity_from_notification", false);
        // When other activities already sit below this one in the task and no target user was
        // passed, the splash closes before building any state. The null and isRegistered checks in
        // onDestroy cover this early exit.
        if (!isTaskRoot() && userId == -1) {
            finish();
            return;
        }
        CpManager.getInstance().setLastQueryTime(0);
        initState();
        initViews();
        initListeners();
    }

    /* 初始化变量 */
    private void initState() {
        context = this;
        // step 1. add startup step
        startupChain = new WatcherPoller();
        // The guide video is added only when a new version is detected and the video has not
        // played yet, and never on the Xiaomi channel. Setting the preference right after adding
        // it stops later launches from adding it again.
        if (VersionChecker.isNewVersionAvailable(context)
                && !HighChatPreferences.getGuideVideoPlay()) {
            if (!ChannelChecker.isXiaomi(AppContextHolder.getChannel())) {
                guideFragment = MediaGuideFragment.newInstance(1);
                startupChain.addWatcher(guideFragment);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_rl, guideFragment).commit();
                HighChatPreferences.setGuideVideoPlay(true);
            }
        }

        // InitializerTask joins the chain on every launch, after the guide fragment when one was
        // added.
        startupStep = new InitializerTask();
        startupChain.addWatcher(startupStep);
        // If isLoggedIn() is false, auto login and the channel icon are skipped for this launch.
        if (!AccountManager.getInstance().isLoggedIn()) {
            channelSkipped = true;
        }

        HighChatPreferences.setWheetalkUpdateNextTime(false);
        HighChatPreferences.setWheetalkUpdateTime(0);

        // delete old logs
        AppLogger.deleteOldLogs();
    }

    /* 找控件 */
    private void initViews() {
        loginTv = (TextView) findViewById(R.id.splash_login_tv);
        registerTv = (TextView) findViewById(R.id.splash_register_tv);
        loginRegisterLayout = (RelativeLayout) findViewById(R.id.login_register_rl);
        launcherIv = (ImageView) findViewById(R.id.ic_launcher_iv);
        appNameIv = (ImageView) findViewById(R.id.ic_app_name);
        backgroundView = (BackgroundView) findViewById(R.id.background_view);
        channelIv = (ImageView) findViewById(R.id.channel_iv);
        // The icon is read from assets only when channelSkipped is false. If the read throws, bm
        // stays null and the view is shown with no image.
        if (!channelSkipped) {
            AssetManager manager = getAssets();
            Bitmap bm = null;
            try {
                InputStream is = manager.open("channel/icon_channel.png");
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                AppLogger.error("SplashActivity", e.toString());
            }
            channelIv.setImageBitmap(bm);
            channelIv.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        startupChain.setCallback(new SplashStartListener(this));
        startupChain.startPolling();

        // Queues message 1003 to fire after 6000 ms, unless gotoLogin clears the handler first.
        handler.sendEmptyMessageDelayed(1003, 6000);
        loginTv.setOnClickListener(new LoginClickListener(this));
        registerTv.setOnClickListener(new SplashRegisterClickListener(this));
        if (guideFragment != null) {
            guideFragment.setPlaybackListener(new VideoPlayerListener(this));
            guideFragment.setSkipListener(new VideoSkipListener(this));
        }
        registerFinishReceiver();
        // Paired with the isRegistered/unregister calls in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Dereferences guideFragment, so callers must check that it is non-null, as onKeyDown does.
     */
    private void hideGuideFragment() {
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .setCustomAnimations(android.R.anim.fade_in, R.anim.fade_out)
                .remove(guideFragment).commit();
    }

    /**
     * Listens for the splashLoginFinish broadcast. finishReceiver is unregistered in onDestroy.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("splashLoginFinish");
        finishReceiver = new LoginFinishReceiver(this);
        registerReceiver(finishReceiver, filter);
    }

    /**
     * EventBus calls this on the main thread for each posted LoginEvent while the activity is
     * registered.
     */
    public void onEventMainThread(LoginEvent event) {
        switch (event) {
            case LOCAL_TOKEN_LOGIN_SUCCESS: {
                // 本地登录成功
                AppLogger.error("SplashActivity", "Login#LoginEvent: LOCAL_TOKEN_LOGIN_SUCCESS !isKilled: "
                        + !isKilled);
                // Removing 1002 cancels the 1500 ms fallback to login that checkLoginToken queued,
                // so the success event wins that race.
                if (isWaitingServer) {
                    handler.removeMessages(1002);
                    enterMainScreen();
                }
            }
            break;
            // Both invalid and expired tokens clear account state through AccountManager, show a
            // toast and open login.
            case LOGIN_TOKEN_INVALID:
            case LOGIN_TOKEN_EXPIRED: {
                AppLogger.error("SplashActivity", "onEventMainThread#LoginEvent: " + event);
                AccountManager accountManager = AccountManager.getInstance();
                accountManager.clearLocalData();
                accountManager.setLogout(true);
                ToastUtils.showRedToastRes(context, R.string.login_token_invalid);
                gotoLogin();
            }
            break;
            default: {
                AppLogger.error("SplashActivity", "Login#LoginEvent: " + event.toString());
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (backgroundView != null) {
            backgroundView.startScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (backgroundView != null) {
            backgroundView.stopScroll();
        }
    }

    /**
     * Clears the conflict, logout and pending flags, then starts MainActivity 1500 ms later
     * through SplashTransitionTask. A gotoLogin call before then removes that task from the
     * handler.
     */
    private void gotoMain() {
        // 跳转到主页面
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setConflict(false);
        accountManager.setLogout(false);
        AccountManager.getInstance().setPending(false);
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("needUpdateUserInfo", true);
        if (handler != null) {
            handler.postDelayed(new SplashTransitionTask(this, intent), 1500);
        }
    }

    /**
     * Picks one of three paths from the saved account. Valid credentials with an unexpired token
     * go to checkLoginToken. Valid credentials with an expired token are refreshed through
     * checkToken, and the result goes to loginCallback. Anything else opens login.
     */
    private void tryAutoLogin() {
        if (channelSkipped) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.getUsername();
        String token = accountManager.getAccessToken();
        long expireTime = accountManager.getTokenExpiresAt();
        if (hasSavedCredentials(accountManager) && isTokenValid(expireTime)) {
            AppLogger.errorAndSave("SplashActivity", "Login#local login");
            AnalyticsUtil.onEventLabel(Long.toString(accountManager.getUserId()));
            checkLoginToken();
        } else if (hasSavedCredentials(accountManager) && !isTokenValid(expireTime)) {
            // token过期了从网络获取token
            AppLogger.errorAndSave("SplashActivity", "Login#sever login");
            accountManager.checkToken(token, loginCallback);
        } else {
            // 跳转到登录页面
            AppLogger.errorAndSave("SplashActivity", "Login#tryLogin fail, go to LoginActivity");
            gotoLogin();
        }
    }

    /**
     * Enters the main screen at once only if the IM layer reports a login, either remote or local,
     * and its login token equals the saved access token; a null IM token counts as a mismatch.
     * Otherwise it waits up to 1500 ms for LOCAL_TOKEN_LOGIN_SUCCESS before message 1002 opens
     * login.
     */
    private void checkLoginToken() {
        String loginToken = IMLoginManager.instance().getLoginToken();
        boolean isTokenConsistent = loginToken != null && loginToken.equals(AccountManager.getInstance().getAccessToken());
        AppLogger.error("SplashActivity", "isTokenConsistent = " + isTokenConsistent);
        if ((CoreServiceProxy.instance().isLogined() || IMLoginManager.instance().isLoginedLocally()) && isTokenConsistent) {
            // 进入app主页面
            enterMainScreen();
        } else {
            // 保证收到用户状态通知之后才进入主页面
            isWaitingServer = true;
            handler.sendEmptyMessageDelayed(1002, 1500);
        }
    }

    /**
     * Requires isConflict() and isLogout() to be false, and the username and access token to be
     * neither null nor empty.
     */
    private boolean hasSavedCredentials(AccountManager accountManager) {
        return !accountManager.isConflict() && !accountManager.isLogout()
                && !TextUtils.isEmpty(accountManager.getUsername()) &&
                !TextUtils.isEmpty(accountManager.getAccessToken());
    }

    /**
     * Compares whole seconds, treating expireTime as epoch seconds. With expireTime 1000, a clock
     * at 999999 ms truncates to 999 and passes, while 1000000 ms gives 1000 and fails.
     */
    private boolean isTokenValid(long expireTime) {
        return System.currentTimeMillis() / 1000 < expireTime;
    }

    /**
     * Receives the result of the server token check started in tryAutoLogin.
     */
    private SelectionCallback loginCallback = new SplashLoginCallback(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes a visible guide video instead of leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && guideFragment != null && guideFragment.isVisible()) {
            hideGuideFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMessage(Message message) {
        // Case 1002 has no break, so after gotoLogin it continues into case 1001. Case 1001 calls
        // gotoLogin again unless the activity is already finishing.
        switch (message.what) {
            case 1002:
                AppLogger.errorAndSave("SplashActivity", "handleMessage#MSG_GOTO_LOGIN");
                gotoLogin();
            case 1001:
                if (!isFinishing()) {
                    AppLogger.errorAndSave("SplashActivity", "Login#MSG_TRY_GOTO_MAIN_TIME_OUT");
                    gotoLogin();
                }
                break;
        }
    }

    /**
     * Drops every pending handler message and posted task first, so the 1002 fallback, message
     * 1003 or a queued MainActivity transition cannot fire after login opens. CLEAR_TOP with
     * SINGLE_TOP reuses a LoginActivity already in the task instead of stacking a new one.
     */
    private void gotoLogin() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityWithAnimation(intent, android.R.anim.fade_in, android.R.anim.fade_out, true);
    }

    private void enterMainScreen() {
        if (!hasNavigated) {
            hasNavigated = true;
            if (isKilled) {
                Intent intent = new Intent();
                // Single and anonymous sessions both open ChatActivity with userId. A group
                // session passes the same id as groupId, and -1000 opens NewFriendsActivity with
                // no id. Any other code reaches Assert.fail.
                if (messageType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    intent.setClass(context, ChatActivity.class);
                    intent.putExtra("userId", userId);
                } else if (messageType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    intent.setClass(context, GroupChatActivity.class);
                    intent.putExtra("groupId", userId);
                } else if (messageType == -1000) {
                    intent.setClass(context, NewFriendsActivity.class);
                } else if (messageType == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                    intent.setClass(context, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("is_anonymity_chat", true);
                    intent.putExtra("sessionKey", sessionKey);
                    intent.putExtra("is_anonymity_from_notification",isAnonymityFromNotification);
                } else {
                    Assert.fail("It should not here.");
                }
                startActivityWithAnimation(intent, R.anim.slide_in_up, R.anim.slide_out_down, true);
            } else {
                gotoMain();
            }
        }
    }

    /**
     * These static accessors let outside code read private fields and call private methods without
     * making them public.
     */
    public static Context getContext(SplashActivity activity) {
        return activity.context;
    }

    public static RelativeLayout getLoginRegisterLayout(SplashActivity activity) {
        return activity.loginRegisterLayout;
    }

    public static boolean isChannelSkipped(SplashActivity activity) {
        return activity.channelSkipped;
    }

    public static void invokeTryAutoLogin(SplashActivity activity) {
        activity.tryAutoLogin();
    }

    public static void invokeCheckLoginToken(SplashActivity activity) {
        activity.checkLoginToken();
    }

    public static void invokeGotoLogin(SplashActivity activity) {
        activity.gotoLogin();
    }

    public static void invokeHideGuide(SplashActivity activity) {
        activity.hideGuideFragment();
    }

    /**
     * Forwards to the inherited instance method of the same name on the given activity.
     */
    public static void startActivityWithAnimation(SplashActivity activity, Intent intent, int enterAnim, int exitAnim,
            boolean finishCurrent) {
        activity.startActivityWithAnimation(intent, enterAnim, exitAnim, finishCurrent);
    }
}
