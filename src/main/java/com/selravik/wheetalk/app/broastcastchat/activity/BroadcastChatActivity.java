/*
 * A screen built around an input board with text, voice and doodle input, plus a separate
 * get-input view. onCreate looks up the views first, then restores the text draft and attaches
 * listeners, because both of those steps use the views. Every pause saves the trimmed draft to
 * preferences, and the next create restores it through a delayed task. A static map of recent
 * users is rebuilt from the saved instance state and cleared on destroy. The static accessors at
 * the end give code outside the class access to the private fields.
 */
package com.selravik.wheetalk.app.broastcastchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatGetInputView;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputDisplay;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BroadcastShowEditKeyboardTask;
import unnamed.RestoreInputTask;
import unnamed.BroadcastShowGetInputKeyboardTask;
import unnamed.CacheCleanupTask;
import unnamed.InputBarLayoutListener;
import unnamed.TouchListenerSetter;
import unnamed.GetInputCallback;
import unnamed.GuideStepCallback;
import unnamed.BroadcastChatInputCallback;
import unnamed.StoragePaths;
import unnamed.ToggleSettings;
import unnamed.HighChatPreferences;
import unnamed.AnalyticsUtil;
import unnamed.CommonUtils;
import unnamed.DoodleMessageUtils;

public class BroadcastChatActivity extends BaseActivity {

    /** 最近输入的多人 */
    private static LinkedHashMap<String, UserEntity> recentUsers = null;

    private BroadcastChatGetInputView getInputView;
    private BroadcastChatInputBoard inputBoard;
    private BroadcastChatDoodleInputView doodleInputBoard;
    private BroadcastChatInputDisplay inputDisplay;
    private RelativeLayout sendIconContainer;

    /** 输入框 */
    private EditText inputEditText;
    private ImageView backIcon;
    /** 标签 */
    private String randomTag;
    /** 输入的文本 */
    private String cachedInput;
    /** 键盘是否显示 */
    private boolean keyboardShown;

    /**
     * The map is static, so all instances of this activity share it. onCreate resets it before
     * restoring it, and onDestroy resets it again.
     */
    public static LinkedHashMap<String, UserEntity> getRecentUsers() {
        return recentUsers;
    }

    public static void setRecentUsers(LinkedHashMap<String, UserEntity> aRecentUsers) {
        recentUsers = aRecentUsers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_send_multi_revision);
        // Reset first so that a map left over from an earlier instance is not reused. It is
        // rebuilt only from this instance's saved state, copied into a new LinkedHashMap.
        recentUsers = null;
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("recent_user") != null) {
                recentUsers = new LinkedHashMap<String, UserEntity>();
                recentUsers.putAll((Map<String, UserEntity>) savedInstanceState.getSerializable("recent_user"));
            }
        }
        DoodleMessageUtils.initNativeLibs(ApplicationContext.getInstance());
        // Must run before initDraftAndTag and initListeners, because they use inputBoard,
        // getInputView and sendIconContainer, and those stay null until initViews assigns them.
        initViews();
        initDraftAndTag();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateEditFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Voice recording is cancelled while the draft is read and saved, and resumeVoiceRecord is
        // called at the end. The draft is trimmed, so whitespace-only text is stored as an empty
        // string, which initDraftAndTag treats as no draft.
        inputBoard.cancelVoiceRecord();
        getInputView.setVisibility(View.GONE);
        String input = inputBoard.getInputBar().getEditContainer().getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            HighChatPreferences.setSendMultDraft(input);
        } else {
            HighChatPreferences.setSendMultDraft("");
        }
        inputBoard.resumeVoiceRecord();        
    }

    @Override
    protected void onStop() {        
        super.onStop();
        // The analytics pause is reported from onStop, not from onPause.
        AnalyticsUtil.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The input board is released and the shared recent-user map is cleared after the base
        // class is destroyed.
        inputBoard.release();
        recentUsers = null;
    }

    /**
     * 输入框为空时清除焦点，处于编辑状态时延迟刷新输入面板
     */
    private void updateEditFocus() {
        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
            inputEditText.clearFocus();
        } else if (BroadcastChatInputBar.BarState.EDIT == inputBoard.getInputBar().getCurrentState()) {
            // With text present and the bar in its edit state, the keyboard task runs after a 150
            // ms delay.
            inputEditText.postDelayed(new BroadcastShowEditKeyboardTask(this), 150);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stored under the same "recent_user" key that onCreate reads. A null map is stored as
        // null, which onCreate treats as absent.
        outState.putSerializable("recent_user", recentUsers);
    }

    public void onFinish(View v) {

        finish();
    }

    /**
     * 初始化草稿
     */
    private void initDraftAndTag() {
        cachedInput = HighChatPreferences.getSendMultDraft();
        // A non-empty draft is restored by RestoreInputTask, posted on inputBoard with a 100 ms
        // delay. Otherwise the get-input keyboard task is posted on getInputView with a 150 ms
        // delay.
        if (!TextUtils.isEmpty(cachedInput)) {
            inputBoard.postDelayed(new RestoreInputTask(this), 100);
        } else {
            getInputView.postDelayed(new BroadcastShowGetInputKeyboardTask(this), 150);
        }
        // This value is read back only through getRandomTag.
        randomTag = StoragePaths.getSaveDir();
        loadRecentUsers();
    }

    private void loadRecentUsers() {
        // Runs CacheCleanupTask on a new plain thread, off the main thread. The activity keeps no
        // reference to the thread and never stops it.
        new Thread(new CacheCleanupTask(this)).start();
    }

    private void initViews() {
        getInputView = (BroadcastChatGetInputView) findViewById(R.id.get_input_view);
        doodleInputBoard = (BroadcastChatDoodleInputView) findViewById(R.id.doodle_input_board);
        backIcon = (ImageView) findViewById(R.id.chat_back_iv);
        inputDisplay = (BroadcastChatInputDisplay) findViewById(R.id.input_display);
        inputBoard = (BroadcastChatInputBoard) findViewById(R.id.multi_input_board);
        inputBoard.setDisplay(inputDisplay);
        inputBoard.setInputboard(doodleInputBoard);
        inputBoard.setDisplayTopMargin(0);
        inputBoard.setSendTextGone(false);
        sendIconContainer = (RelativeLayout) findViewById(R.id.send_mult_icon_container);
        inputEditText = inputBoard.getInputBar().getEditContainer();
    }

    private void initListeners() {
        // The global layout listener stays attached and is called on every layout of inputBoard.
        // The touch listener is set on sendIconContainer only after a 300 ms delay.
        inputBoard.getViewTreeObserver().addOnGlobalLayoutListener(new InputBarLayoutListener(this));
        sendIconContainer.postDelayed(new TouchListenerSetter(this), 300);
        getInputView.setOnInputCommitListener(new GetInputCallback(this));
        if (ToggleSettings.shouldShowDoodleGuide()) {
            // The guide overlay and listener are set up only when ToggleSettings.shouldShowDoodleGuide() is true.
            initGuideLayer();
            inputBoard.setGuideListener(new GuideStepCallback(this));
        }
        inputBoard.setActionListener(new BroadcastChatInputCallback(this));
    }

    /**
     * 拦截处理返回退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is handed to inputBoard and always reported as handled, so the default
        // back handling in super.onKeyDown is skipped. onFinish is the method here that closes the
        // screen directly.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            inputBoard.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CommonUtils.logMotionEvent("BroadcastChatActivity", ev);
        // Every event is logged first. While voice is recording, a masked action of 5,
        // MotionEvent.ACTION_POINTER_DOWN (another finger touching), is dropped by returning
        // false. All other events are dispatched normally.
        if (inputBoard != null && inputBoard.isVoiceRecording() && (ev.getAction() & MotionEvent.ACTION_MASK) == 5) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private void startCameraActivity() {
        startActivity(new Intent(this, BroadcastChatCameraActivity.class));
    }

    /**
     * These static accessors take the activity as a parameter and expose its private fields, and
     * startCameraActivity, to code outside the class.
     */
    public static BroadcastChatInputBoard getInputBoard(BroadcastChatActivity activity) {
        return activity.inputBoard;
    }

    public static BroadcastChatGetInputView getGetInputView(BroadcastChatActivity activity) {
        return activity.getInputView;
    }

    public static EditText getInputEditText(BroadcastChatActivity activity) {
        return activity.inputEditText;
    }

    public static ImageView getBackIcon(BroadcastChatActivity activity) {
        return activity.backIcon;
    }

    public static RelativeLayout getSendIconContainer(BroadcastChatActivity activity) {
        return activity.sendIconContainer;
    }

    public static String getCachedInput(BroadcastChatActivity activity) {
        return activity.cachedInput;
    }

    public static String getRandomTag(BroadcastChatActivity activity) {
        return activity.randomTag;
    }

    /**
     * keyboardShown changes only through setKeyboardShown. The activity's own code never reads it.
     */
    public static boolean isKeyboardShown(BroadcastChatActivity activity) {
        return activity.keyboardShown;
    }

    public static void setKeyboardShown(BroadcastChatActivity activity, boolean shown) {
        activity.keyboardShown = shown;
    }

    public static void startCameraFromActivity(BroadcastChatActivity activity) {
        activity.startCameraActivity();
    }
}
