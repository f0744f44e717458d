/*
 * Runs the anonymous-chat entry screen. It shows either the launch views or the recommendation
 * fragment, depending on the stored anonymity switch, and starts match requests. startMatch feeds
 * loadRecommendList, which checks the matching flag, shows the progress dialog, builds a blacklist
 * and age and gender filters, and hands the outcome to response and error listeners. Those
 * listeners call back through the static accessors at the bottom. finishQuickMatch and
 * handleMessage share lastMatchTime and quickMatchPending to hold the dialog open for at least two
 * seconds before dismissing it and showing any pending quick-match error. Settings and identity
 * screens report back through onActivityResult, which posts sticky AnonymityEvents.
 */
package com.selravik.wheetalk.app.anonymity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.common.base.activity.SwipeBackActivity;
import com.selravik.wheetalk.widget.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnonymityApi;
import unnamed.AnonymityConstants;
import unnamed.AnonymityEvent;
import unnamed.AnonymityEvent.AnonymityEventType;
import unnamed.AnonymityLocationCallback;
import unnamed.AnonymityManager;
import unnamed.AnonymityRecommendErrorListener;
import unnamed.AnonymityRecommendFragment;
import unnamed.AnonymitySessionChecker;
import unnamed.AnonymitySwitchListener;
import unnamed.AppLogger;
import unnamed.DismissMatchDialogRunnable;
import unnamed.HighChatPreferences;
import unnamed.IdentityEditClickListener;
import unnamed.AnonymitySettingsClickListener;
import unnamed.LocateManager;
import unnamed.MatchErrorDialogRunnable;
import unnamed.MatchProgressDialog;
import unnamed.NetworkUtil;
import unnamed.NetworkUnstableRunnable;
import unnamed.RecommendListResponseListener;
import unnamed.ShowMatchDialogRunnable;
import unnamed.ToastUtils;
import unnamed.MessageCallbackHandler;
import de.greenrobot.event.EventBus;

/**
 * 匿名模块
 * 匿名功能入口
 */
public class AnonymityActivity extends SwipeBackActivity {

    private final static String TAG = AnonymityActivity.class.getSimpleName();

    private TextView titleView;
    private ImageButton backButton;
    private TextView rightButton;
    private TextView identityTextView;
    private Button launchButton;
    private ImageView launchImageView;
    private TextView introTextView;
    private FrameLayout fragmentLayout;
    private AnonymityRecommendFragment recommendFragment;
    private SwipeBackLayout swipeBackLayout;
    private MatchProgressDialog matchDialog;

    /**
     * Time the current match started, set through setMatchStartTime. It is 0 when unset, which
     * makes the elapsed time in finishQuickMatch huge, so the dialog is dismissed at once.
     */
    private long lastMatchTime = 0;
    /**
     * True when a match should end with the error dialog. Each dismissal path shows that dialog
     * once and then clears the flag.
     */
    private boolean quickMatchPending = false;
    /**
     * Stops loadRecommendList from starting overlapping requests. It is set just before a request
     * is built and cleared by resetMatchState or setRequesting.
     */
    private boolean matching = false;

    /**
     * Session attached to the quick-match success event. It is cleared at the start of every
     * loadRecommendList call, before any of the early returns.
     */
    private SessionEntity quickMatchSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymity_launch_activity);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed through runOnUiThread, like every other match-dialog change in
        // this class.
        this.dismissMatchDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for timed-out anonymous sessions once right away, then starts the periodic check.
        // onPause cancels it, so the timer runs only while this screen is resumed.
        AnonymitySessionChecker.getInstance().checkTimeoutSessions(2);
        AnonymitySessionChecker.getInstance().startCheckTimer(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnonymitySessionChecker.getInstance().cancelCheckTimer();
    }

    /**
     * 初始化activity及其相关数据
     */
    private void initViews() {
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        titleView = (TextView) findViewById(R.id.anonymity_title_tv);
        backButton = (ImageButton) findViewById(R.id.anonymity_title_back_ib);
        rightButton = (TextView) findViewById(R.id.anonymity_title_right_btn);
        identityTextView = (TextView) findViewById(R.id.anonymity_launch_identity_tv);
        launchButton = (Button) findViewById(R.id.anonymity_launch_btn);
        launchImageView = (ImageView) findViewById(R.id.anonymity_launch_iv);
        introTextView = (TextView) findViewById(R.id.anonymity_launch_intro_tv);
        fragmentLayout = (FrameLayout) findViewById(R.id.anonymity_launch_fragment_fl);
        titleView.setText(R.string.anonymity_title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.settings);

        recommendFragment = new AnonymityRecommendFragment();

        // 显示用户身份信息
        String tag = SettingEntity.getTag();
        // A null tag is shown as an empty name, because String.format would otherwise print the
        // text "null".
        showIdentityName(tag == null ? "" : tag);
        // 根据匿名开关状态更新界面
        updateAnonymitySwitch();
        // events init
        initListeners();
    }

    /**
     * 各种事件监听器绑定
     */
    private void initListeners() {
        // 进入匿名设置页面
        rightButton.setOnClickListener(new AnonymitySettingsClickListener(this));
        // 进入编辑匿名身份页面
        identityTextView.setOnClickListener(new IdentityEditClickListener(this));
        // 匿名开关应答
        launchButton.setOnClickListener(new AnonymitySwitchListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag is re-read from SettingEntity rather than taken from the result intent, so the
        // "tag_name" extra is not read here.
        String tag = SettingEntity.getTag();
        // Request code 2456 refreshes the identity name, but only when a tag is stored. Code 2457
        // re-applies the switch state, which may swap between the launch views and the
        // recommendation list.
        if (requestCode == 2456 && tag != null) {
            // 修改匿名身份后，显示匿名身份名称
            showIdentityName(tag);
        } else if (requestCode == 2457) {
            // 修改匿名开关，对应逻辑处理
            updateAnonymitySwitch();
        }

        // These checks run for any request code. Each true flag posts its own sticky event, so one
        // result can post up to three events.
        if (null != data) {
            if (data.getBooleanExtra("setting_changed", false)) {
                this.postEvent(new AnonymityEvent(AnonymityEventType.ANONYMITY_CHANGE_SETTING));
            }

            if (data.getBooleanExtra("identity_changed", false)) {
                this.postEvent(new AnonymityEvent(AnonymityEventType.ANONYMITY_CHANGE_IDENTITY));
            }

            if (data.getBooleanExtra("setting_switch_open", false)) {
                this.postEvent(new AnonymityEvent(AnonymityEventType.ANONYMITY_SWITCH_OPEN));
            }
        }
    }

    private void showIdentityName(String tag) {
        String identityText = String.format(getString(R.string.anonymity_launch_identity), tag);
        SpannableString spannableString = new SpannableString(identityText);
        // 在用户身份名称后加上编辑图标
        Drawable drawable = getResources().getDrawable(R.drawable.anonymity_identity_edit_ic);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The image span replaces the last character of the formatted text, so the format string's
        // final character is drawn as the edit icon. An empty result would give a start index of
        // -1.
        int len = identityText.length();
        spannableString.setSpan(imageSpan, len - 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        identityTextView.setText(spannableString);
    }

    /**
     * 点击事件处理（默认的响应方法）
     */
    public void onBack(View view) {
        this.finish();
    }

    @Override
    public void handleMessage(android.os.Message message) {
        boolean quickMatch = message.getData().getBoolean("anonymity_quick_match_flag");
        // Both message codes do the same work as the immediate branch of finishQuickMatch. Code 1
        // is the delayed message that finishQuickMatch sends.
        switch (message.what) {
        case 1:
            this.dismissMatchDialog();
            lastMatchTime = 0;
            if (quickMatchPending) {
                this.showMatchError();
                quickMatchPending = false;
            }
            break;

        case 2:
            this.dismissMatchDialog();
            lastMatchTime = 0;
            if (quickMatchPending) {
                this.showMatchError();
                quickMatchPending = false;
            }
            break;

        default:
            break;
        }
    }

    /**
     * 隐藏显示匿名人员推荐列表Fragment
     */
    private void showRecommendFragment(int visible) {
        fragmentLayout.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // 显示推荐列表
            if (!recommendFragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.anonymity_launch_fragment_fl, recommendFragment);
                transaction.commitAllowingStateLoss();
            }
            // 推荐列表时标题变白
            titleView.setTextColor(Color.WHITE);
            rightButton.setTextColor(getResources().getColor(R.color.seventy_per_trans_white));
            backButton.setImageResource(R.drawable.top_bar_back_white);
        } else {
            // 移除匿名人员推荐列表界面
            if (recommendFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(recommendFragment).commitAllowingStateLoss();
            }
        }
    }

    private void setLaunchViewsVisibility(int visible) {
        identityTextView.setVisibility(visible);
        launchButton.setVisibility(visible);
        launchImageView.setVisibility(visible);
        introTextView.setVisibility(visible);
        if (visible == View.VISIBLE) {
            // 设置标题及右上角字体颜色
            titleView.setTextColor(getResources().getColor(R.color.anonymity_launch_intro_bg));
            rightButton.setTextColor(getResources().getColor(R.color.anonymity_title_right_btn_bg));
            backButton.setImageResource(R.drawable.top_bar_back_grey);
        }
    }

    private void updateAnonymitySwitch() {
        // Order matters here. The fragment visibility is set first, so that when closing,
        // setLaunchViewsVisibility has the last say on the title and button colours.
        if (SettingEntity.getAnonymitySwitch() == AnonymityConstants.OPEN_ANONYMOUS) {
            this.showRecommendFragment(View.VISIBLE);
            this.setLaunchViewsVisibility(View.GONE);
        } else {
            this.showRecommendFragment(View.GONE);
            this.setLaunchViewsVisibility(View.VISIBLE);
            // 关闭匿名模式，将自动推荐的Session删除
            IMSessionManager.instance().setNeedShowAnonymityItem(false);
            IMSessionManager.instance().deleteAllAnonymityRecommendSession();
            // 将打招呼列表中session也删除
            List<SessionEntity> sessionList = IMSessionManager.instance().getAnonymityHailedList();
            // Each hailed session is flagged first, and then the whole list is removed in a single
            // call with false as the second argument.
            for (int i = 0, size = sessionList.size(); i < size; i++) {
                sessionList.get(i).setAnonymityNotifyRemoveFlag(true);
            }
            IMSessionManager.instance().removeAnonymitySession(sessionList, false);
            this.postEvent(new AnonymityEvent(AnonymityEventType.ANONYMITY_SWITCH_CLOSE));
        }
    }

    public void startMatch(boolean quick) {
        // A quick match asks for exactly one user. A normal match asks for the count stored in
        // SettingEntity.
        int recommendCount = !quick ? SettingEntity.getCount() : 1;
        loadRecommendList(recommendCount, quick);
    }

    /**
     * 获取推荐列表
     * 
     * @param userCount
     *            希望推荐的用户个数
     * @param quickMatch
     *            是否是点击图标进行的快速推荐
     */
    public void loadRecommendList(int userCount, boolean quickMatch) {
        AppLogger.error(TAG, "getRecommendList# ");

        quickMatchSession = null;
        // None of the early returns set matching, so only a request that gets past these checks
        // blocks later ones.
        if (SettingEntity.getAnonymitySwitch() != AnonymityConstants.STATUS_OPEN) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showGrayToastRes(this, R.string.current_network_enable);
            return;
        }

        if (matching) {
            return;
        }
        matching = true;

        AnonymityManager.getInstance().setLastId(System.currentTimeMillis());
        // The dialog and the location request start before the blacklist is built, so both run
        // even if the match request itself later fails.
        this.showMatchDialog(quickMatch);
        // 请求定位
        this.requestLocation();

        // Users already in an anonymous session and those in the last-id list are excluded from
        // the match. The two lists are joined without removing duplicates.
        List<Long> blackList = new ArrayList<Long>();
        List<Long> sessionIdList = IMSessionManager.instance().getAnonymitySessionIdList();
        List<Long> lastIdList = AnonymityManager.getInstance().loadLastIdList();
        if (sessionIdList != null) {
            blackList.addAll(sessionIdList);
        }
        if (lastIdList != null) {
            blackList.addAll(lastIdList);
        }

        // 是否启用位置匹配
        int locationSwitch = SettingEntity.getLocationSwitch();

        // When no settings JSON is stored, both ages are sent as -1 and the gender as null.
        int minAge = -1;
        int maxAge = -1;
        String genderExpected = null;
        SettingEntity settingEntity = readSettingEntity();
        if (settingEntity != null) {
            minAge = settingEntity.getMinAgeExpected();
            maxAge = settingEntity.getMaxAgeExpected();
            // A stored maximum equal to AnonymityConstants.PAGE_SIZE is sent as 200.
            maxAge = maxAge == AnonymityConstants.PAGE_SIZE ? 200 : maxAge;
            genderExpected = settingEntity.getGenderExpected();
        }
        AnonymityApi api = new AnonymityApi();
        // The response listener is told whether this is a quick match, and that choice later
        // selects the event type in postMatchEvent.
        api.requestMatch(userCount, blackList, genderExpected,
                minAge, maxAge, locationSwitch,
                new RecommendListResponseListener(this, quickMatch),
                new AnonymityRecommendErrorListener(this));
    }

    private void requestLocation() {
        long currentTs = System.currentTimeMillis();
        long reqLocationTs = HighChatPreferences.getAnonymityReqLocationTs();
        int locationSwitchValue = SettingEntity.getLocationSwitch();
        final int tenMins = 10 * 60 * 1000; // 10分钟
        // Location is requested at most once every ten minutes (600000 ms), and only when the
        // location switch is 1. For example, a request made 4 minutes earlier means this one is
        // skipped. The timestamp is stored when the observer is registered, not when a location
        // arrives.
        if (currentTs - reqLocationTs >= tenMins && locationSwitchValue == 1) {
            // 获取用户位置
            LocateManager.getInstance().registerObserver(new AnonymityLocationCallback(this));
            HighChatPreferences.setAnonymityReqLocationTs(currentTs);
        }
    }

    private void resetMatchState() {
        matching = false;
        // Clears matching so a new request can start, then runs the unstable-network runnable on
        // the UI thread.
        runOnUiThread(new NetworkUnstableRunnable(this));
    }

    private void postEvent(AnonymityEvent anonymityEvent) {
        // Sticky posting keeps the event for subscribers that register later. greenrobot EventBus
        // keeps only the latest sticky event per class, so each AnonymityEvent posted here
        // replaces the previous one.
        EventBus.getDefault().postSticky(anonymityEvent);
    }

    private void showMatchError() {
        runOnUiThread(new MatchErrorDialogRunnable(this));
    }

    private void showMatchDialog(boolean isQuickMatch) {
        runOnUiThread(new ShowMatchDialogRunnable(this, isQuickMatch));
    }

    private void finishQuickMatch(boolean quickMatch) {
        // Keeps the match dialog up for at least two seconds after lastMatchTime. For example, a
        // match started 500 ms ago gives a diff of 500, so message 1 is sent with a 1500 ms delay
        // and handleMessage finishes the work. A match started 3000 ms ago is dismissed at once.
        long diff = System.currentTimeMillis() - lastMatchTime;
        if (diff >= 2 * 1000) {
            this.dismissMatchDialog();
            lastMatchTime = 0;
            if (quickMatchPending) {
                this.showMatchError();
                quickMatchPending = false;
            }
        } else {
            android.os.Message message = new android.os.Message();
            message.what = 1;
            Bundle data = new Bundle();
            data.putBoolean("anonymity_quick_match_flag", quickMatch);
            message.setData(data);
            handler.sendMessageDelayed(message, 2 * 1000 - diff);
        }
    }

    /**
     * 读取设置实体
     */
    private SettingEntity readSettingEntity() {
        // Returns null when no settings JSON is stored, so callers keep their default filter
        // values.
        SettingEntity entity = null;
        String entityJson = HighChatPreferences.getAnonymitySettingEntity();
        if (!TextUtils.isEmpty(entityJson)) {
            Gson gh = new Gson();
            entity = gh.fromJson(entityJson, SettingEntity.class);
        }
        return entity;
    }

    private void dismissMatchDialog() {
        runOnUiThread(new DismissMatchDialogRunnable(this));
    }

    private void postMatchEvent(boolean isQuickMatch) {
        AnonymityEvent event;
        // Only quick matches carry a session, and only when one was set after loadRecommendList
        // last cleared it.
        if (isQuickMatch) {
            event = new AnonymityEvent(AnonymityEventType.ANONYMOUS_QUICK_MATCH_SUCCESS);
            if (quickMatchSession != null) {
                event.setSession(quickMatchSession);
            }
        } else {
            event = new AnonymityEvent(AnonymityEventType.ANONYMOUS_MATCH_SUCCESS);
        }
        this.postEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Any key, not only back, first closes the fragment's avatar dialog and is consumed. Only
        // when that dialog is not showing does the key reach the default handling.
        if (recommendFragment != null && recommendFragment.isVisible() && recommendFragment.isAvatarDialogShowing()) {
            recommendFragment.dismissAvatarDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors give outside listener and runnable classes access to this activity's
     * private fields and methods.
     */
    public static MessageCallbackHandler getHandler(AnonymityActivity activity) {
        return activity.handler;
    }

    public static AnonymityRecommendFragment getLocationFragment(AnonymityActivity activity) {
        return activity.recommendFragment;
    }

    public static MatchProgressDialog getMatchDialog(AnonymityActivity activity) {
        return activity.matchDialog;
    }

    public static void setMatchDialog(AnonymityActivity activity, MatchProgressDialog dialog) {
        activity.matchDialog = dialog;
    }

    public static void setMatchStartTime(AnonymityActivity activity, long time) {
        activity.lastMatchTime = time;
    }

    public static void setQuickMatchPending(AnonymityActivity activity, boolean pending) {
        activity.quickMatchPending = pending;
    }

    public static void setQuickMatchSession(AnonymityActivity activity, SessionEntity session) {
        activity.quickMatchSession = session;
    }

    public static void setRequesting(AnonymityActivity activity, boolean requesting) {
        activity.matching = requesting;
    }

    public static void showAnonymityContent(AnonymityActivity activity) {
        activity.updateAnonymitySwitch();
    }

    public static void showRecommendList(AnonymityActivity activity, boolean quickMatch) {
        activity.postMatchEvent(quickMatch);
    }

    public static void onRecommendFailed(AnonymityActivity activity) {
        activity.resetMatchState();
    }

    public static void onRequestFinished(AnonymityActivity activity, boolean quickMatch) {
        activity.finishQuickMatch(quickMatch);
    }
}
