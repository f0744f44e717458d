/*
 * Drives a broadcast chat input bar inflated from view_input_bar_revision_mult, switching among
 * the six BarState modes by showing and hiding its button groups: the entrance row, the
 * text-editing row and the voice row. applyState does work only when the state actually changes,
 * and each branch sets only some views, so any view a branch leaves alone keeps its value from the
 * previous state. Most clicks pass a rapid-click check in onClick and then go to one
 * OnInputBarListener. The voice back button also resets the bar to NORMAL first. Size changes are
 * passed to the listener as onBarHeightChanged.
 */
package com.selravik.wheetalk.app.broastcastchat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.emoticon.widget.EmoticonsSetController;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.input.widget.RecordButton;

import unnamed.AppLogger;
import unnamed.CommonUtils;
import unnamed.InputBarAdjustLayoutTask;

public class BroadcastChatInputBar extends RelativeLayout implements
        OnClickListener {
    public interface OnInputBarListener {
        /**
         * 发送按钮
         */
        void onSendClicked();

        /**
         * 回退键
         */
        void onBackwardClicked();

        /**
         * 语音按钮
         */
        void onVoiceClicked();

        /**
         * 发送语音
         */
        void onAudioSendClicked();

        /**
         * 涂鸦键
         */
        void onDoodleClicked();

        /**
         * 拍照键
         */
        void onCameraClicked();

        /**
         * 表情按钮
         */
        void onEmojiClicked();

        /**
         * 随机按钮
         */
        void onRandomClicked();

        /**
         * 输入表情键
         */
        void onEmoticonInputClicked();

        // 输入栏尺寸变化时调用，参数为旧高度和新高度
        void onBarHeightChanged(int oldh, int h);

        // 切换回键盘按钮
        void onKeyboardClicked();

        // 点击文本图标时调用
        void onTextIconClicked();
    }

    /**
     * applyState has one branch for each of these values.
     */
    public enum BarState {
        NORMAL, EDIT, EFFECTS, DOODLE, EMOTICON, VOICE;
    }

    private static final String TAG = BroadcastChatInputBar.class.getSimpleName();

    /**
     * Single receiver for button callbacks and height changes; while null, clicks still pass
     * through onClick but notify no one.
     */
    private OnInputBarListener itemClickListener;
    /**
     * 文本输入框所在的布局
     */
    private RelativeLayout inputEtLayout;
    /**
     * 文本输入框
     */
    private EditText editText;

    /**
     * 整个输入栏当前的状态
     */
    private BarState currentState;

    /**
     * 输入栏初始状态下的入口布局
     */
    private LinearLayout entranceLayout;

    /**
     * 入口布局中的表情按钮
     */
    private ImageView emojiEntranceButton;
    /**
     * 表情按钮
     */
    private ImageView emojiButton;
    /**
     * 语音按钮
     */
    private ImageView voiceButton;

    /**
     * 表情输入状态下的表情按钮
     */
    private ImageView emojiInputingButton;

    /**
     * 切换回键盘的按钮
     */
    private ImageView keyboardButton;
    /**
     * 语音输入时返回键
     */
    private ImageView voiceBackwardButton;

    /**
     * 文本输入时候，拍照按钮
     */
    private ImageView cameraButton;

    /**
     * 文本输入时，打开涂鸦界面按钮
     */
    private ImageView doodleButton;

    /**
     * 文本输入状态下，随机按钮
     */
    private ImageView randomButton;

    /**
     * 文本输入状态下，小图标
     */
    private ImageView textIconButton;

    /**
     * 语音输入时显示的布局
     */
    private LinearLayout voiceLayout;
    /**
     * 表情按钮所在的布局
     */
    private RelativeLayout emoticonLayout;

    /**
     * 文本输入 回退按钮
     */
    private ImageView backwardButton;

    /**
     * 文本的发送按钮
     */
    private TextView sendButton;

    /**
     * Voice send button; VOICE disables it on entry, and only setAudioSendEnable turns it back on.
     */
    private TextView audioSendButton;
    /**
     * Bound to text_icon_iv and separate from textIconButton. Clicks on this view go to
     * onTextIconClicked, while textIconButton only has its visibility switched.
     */
    private ImageView textIconView;
    /**
     * 是否为普通文本
     */
    private boolean normalText;

    /**
     * Recording input comes through the touch listener set in setRecordButtonTouchListener rather
     * than onClick. The button is reset when the voice back button is pressed.
     */
    private RecordButton recordButton;
    /**
     * The text-editing row is GONE in NORMAL and VOICE, INVISIBLE in DOODLE and VISIBLE in EDIT
     * and EMOTICON; EFFECTS leaves it as it was.
     */
    private RelativeLayout normalStateLayout;
    /**
     * Both backgrounds are loaded once and swapped by setEditEnable.
     */
    private Drawable normalDrawable;
    private Drawable invalidDrawable;

    private EmoticonsSetController controller;

    public BroadcastChatInputBar(Context context) {
        super(context);
        initLayout(context);
    }

    public BroadcastChatInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BroadcastChatInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public void setSendEnable(boolean enable) {
        sendButton.setEnabled(enable);
    }

    public void setAudioSendEnable(boolean enable) {
        audioSendButton.setEnabled(enable);
    }

    /**
     * 加载基本控件布局
     *
     * @param context
     */
    private void initLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this bar as the root attaches the layout's children to it, so initViews,
        // which runs next, can look them up.
        layoutInflater.inflate(R.layout.view_input_bar_revision_mult, this);
        initViews();
    }

    /**
     * 加载基本控件
     */
    private void initViews() {
        normalDrawable = getResources().getDrawable(R.drawable.button_normal_shape);
        invalidDrawable = getResources().getDrawable(R.drawable.edittext_invalid_bg);
        entranceLayout = (LinearLayout) findViewById(R.id.input_bar_entrance_ll);
        emojiEntranceButton = (ImageView) findViewById(R.id.btn_emoji_entrance);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_ll);
        voiceBackwardButton = (ImageView) findViewById(R.id.btn_voice_backward);
        recordButton = (RecordButton) findViewById(R.id.record_buttom);
        emoticonLayout = (RelativeLayout) findViewById(R.id.emoticon_btn_rl);
        voiceButton = (ImageView) findViewById(R.id.btn_voice);
        backwardButton = (ImageView) findViewById(R.id.btn_backward);
        cameraButton = (ImageView) findViewById(R.id.btn_camera);
        doodleButton = (ImageView) findViewById(R.id.btn_doodle);
        randomButton = (ImageView) findViewById(R.id.btn_random);
        emojiButton = (ImageView) findViewById(R.id.btn_emoji);
        textIconView = (ImageView) findViewById(R.id.text_icon_iv);
        sendButton = (TextView) findViewById(R.id.btn_send);
        audioSendButton = (TextView) findViewById(R.id.audio_btn_send);
        editText = (EditText) findViewById(R.id.chat_input_txt_et);
        emojiInputingButton = (ImageView) findViewById(R.id.btn_emoji_inputing);
        // Send starts disabled; text-dependent enabling happens in applyState or through
        // setSendEnable and setSendButtonEnabled.
        sendButton.setEnabled(false);
        textIconButton = (ImageView) findViewById(R.id.icon_text);
        normalStateLayout = (RelativeLayout) findViewById(R.id.bar_state_normal);//文本输入状态下的布局
        inputEtLayout = (RelativeLayout) findViewById(R.id.broadcastchat_input_et_rl);
        keyboardButton = (ImageView) findViewById(R.id.btn_inputing_keyboard);
        // The keyboard button starts hidden, and only the EFFECTS branch makes it visible.
        keyboardButton.setVisibility(View.GONE);
        // Each button registered here is dispatched by id in onClick; recordButton and
        // textIconButton get no click listener.
        keyboardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        doodleButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);
        emojiInputingButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        voiceBackwardButton.setOnClickListener(this);
        editText.requestFocus();
        textIconView.setOnClickListener(this);
        emojiEntranceButton.setOnClickListener(this);
        audioSendButton.setOnClickListener(this);
    }

    public void setEditEnable(boolean enable) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackgroundDrawable(enable ? normalDrawable : invalidDrawable);
        } else {
            editText.setBackground(enable ? normalDrawable : invalidDrawable);
        }
        // Only the background and the cursor change here; the EditText itself is not enabled or
        // disabled.
        editText.setCursorVisible(enable);
    }

    public void setTextIconEnable(boolean enable) {
        textIconButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets normalText to the opposite of the argument: enabling random marks the text as not
     * normal, and disabling it marks the text as normal. The icon changes to grey when random is
     * disabled.
     */
    public void setRandonEnable(boolean enabled) {
        setIsNormalText(!enabled);
        randomButton.setEnabled(enabled);
        randomButton.setImageResource(enabled ? R.drawable.bar_random_icon
                : R.drawable.randow_grey_icon);
    }

    public EditText getEditContainer() {
        return editText;
    }

    public void setRecordButtonTouchListener(RecordButton.TouchListener listener) {
        recordButton.setTouchListener(listener);
    }

    public void setRecordBtnEnable(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public void setRecordBtnText(int textId) {
        recordButton.setText(textId);
    }

    public void setEditMaxLine(int maxNum) {
        editText.setMaxLines(maxNum);
    }

    public BarState getCurrentState() {
        return currentState;
    }

    public void setOnItemClickListener(OnInputBarListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setState(BarState normal) {
        // Same as applyState with a null text.
        applyState(normal, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // This runs on every size change, including the first layout, where oldh is 0; for
        // example, first measuring the bar at 120 px high reports onBarHeightChanged(0, 120).
        super.onSizeChanged(w, h, oldw, oldh);
        AppLogger.debug(TAG, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        if (itemClickListener != null) {
            itemClickListener.onBarHeightChanged(oldh, h);
        }
    }

    /**
     * 切换整个输入栏的状态，并更新各控件的显示和可用状态
     *
     * @param stae
     * @param text
     */
    public void applyState(BarState stae, String text) {
        // A null state throws here before any view changes.
        AppLogger.debug(TAG, "ubdate stae" + stae.toString());
        // Calling this again with the current state does nothing. For example, a second
        // applyState(EDIT) will not re-check the text, so callers must use setSendEnable for later
        // text changes. currentState starts null, so the first call always runs.
        if (currentState != stae) {
            currentState = stae;
            // normalStateLayout goes GONE rather than INVISIBLE, so the bar can shrink and
            // onBarHeightChanged may fire. voiceLayout keeps its space.
            if (stae == BarState.NORMAL) {
                voiceLayout.setVisibility(View.INVISIBLE);
                normalStateLayout.setVisibility(View.GONE);
                entranceLayout.setVisibility(View.VISIBLE);
                // Leaving NORMAL later only re-enables send when the chosen branch finds non-blank
                // text.
                setSendEnable(false);
            } else if (stae == BarState.EDIT) {
                setEditEnable(true);
                // The task is posted to the EditText's queue, so it runs on the UI thread after
                // this method returns and the visibility changes below are in place.
                editText.post(new InputBarAdjustLayoutTask(this));
                voiceLayout.setVisibility(View.INVISIBLE);
                normalStateLayout.setVisibility(View.VISIBLE);
                entranceLayout.setVisibility(View.INVISIBLE);
                editText.setCursorVisible(true);
                editText.setMaxLines(3);
                emojiButton.setVisibility(View.VISIBLE);
                emojiInputingButton.setVisibility(View.INVISIBLE);
                backwardButton.setVisibility(View.VISIBLE);
                textIconButton.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                // Send is enabled for non-blank text but not disabled otherwise. For example, "  "
                // trims to empty, so send keeps whatever enabled state it had.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    sendButton.setEnabled(true);
                }
                randomButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.INVISIBLE);
            } else if (stae == BarState.EFFECTS) {
                // EFFECTS does not touch the voice, entrance or text-editing rows, so they stay as
                // the previous state left them.
                setEditEnable(true);
                editText.setMaxLines(3);
                randomButton.setVisibility(View.INVISIBLE);
                backwardButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.VISIBLE);
                // Send is shown and enabled only for non-blank text; otherwise its visibility and
                // enabled state carry over from the previous state.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(true);
                }
            } else if (stae == BarState.DOODLE) {
                // INVISIBLE keeps the row's space, so entering DOODLE does not change the bar's
                // height through this row.
                normalStateLayout.setVisibility(View.INVISIBLE);
                sendButton.setVisibility(View.VISIBLE);
            } else if (stae == BarState.EMOTICON) {
                setEditEnable(true);
                // Aligns the side buttons to the current line count before the visibility changes
                // below.
                adjustButtonLayout();
                // This raw-length check is later overridden by the trimmed check at the end of the
                // branch. For example, "  " has length 2 and enables send here, then trims to
                // empty and disables it there.
                if (editText.getText().length() > 0) {
                    setSendEnable(true);
                }
                voiceLayout.setVisibility(View.INVISIBLE);
                normalStateLayout.setVisibility(View.VISIBLE);
                entranceLayout.setVisibility(View.INVISIBLE);
                editText.setMaxLines(3);
                backwardButton.setVisibility(View.VISIBLE);
                // GONE here, unlike EDIT, which leaves the text icon INVISIBLE and keeping its
                // space.
                textIconButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                emojiButton.setVisibility(View.INVISIBLE);
                emojiInputingButton.setVisibility(View.VISIBLE);
                randomButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            } else if (stae == BarState.VOICE) {
                // Voice send starts disabled each time VOICE is entered, and the text-editing row
                // collapses to GONE.
                setAudioSendEnable(false);
                voiceLayout.setVisibility(View.VISIBLE);
                entranceLayout.setVisibility(View.INVISIBLE);
                normalStateLayout.setVisibility(View.GONE);
            }
        }
    }

    public void adjustButtonLayout() {
        // getLineCount returns 0 before the EditText has been laid out, so an early call takes the
        // centered branch.
        int lineCount = editText.getLineCount();
        // Three or more lines bottom-align the buttons, and one or two lines centre them. With the
        // max of 3 lines set in EDIT, EFFECTS and EMOTICON, only a full three-line box triggers
        // bottom alignment.
        if (lineCount > 2) {
            RelativeLayout.LayoutParams backwardParams = (RelativeLayout.LayoutParams) backwardButton.getLayoutParams();
            backwardParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);//清除规则
            backwardParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEtLayout.getId());//与输入框布局底部对齐
            // setLayoutParams is needed so the edited rules take effect through a new layout pass.
            backwardButton.setLayoutParams(backwardParams);
            RelativeLayout.LayoutParams emoticonParams = (RelativeLayout.LayoutParams) emoticonLayout.getLayoutParams();
            emoticonParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            emoticonParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEtLayout.getId());
            emoticonLayout.setLayoutParams(emoticonParams);
            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            sendParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            sendParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputEtLayout.getId());
            sendButton.setLayoutParams(sendParams);
            RelativeLayout.LayoutParams randomParams = (RelativeLayout.LayoutParams) randomButton.getLayoutParams();
            randomParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            // Unlike the other three buttons, random aligns to the EditText's bottom rather than
            // to the input layout's.
            randomParams.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
            randomButton.setLayoutParams(randomParams);
        } else {
            RelativeLayout.LayoutParams backwardParams = (RelativeLayout.LayoutParams) backwardButton.getLayoutParams();
            backwardParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);//设置垂直居中
            backwardParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            backwardButton.setLayoutParams(backwardParams);
            RelativeLayout.LayoutParams emoticonParams = (RelativeLayout.LayoutParams) emoticonLayout.getLayoutParams();
            // -1 is RelativeLayout.TRUE, and 0 removes a rule, so each button swaps from bottom
            // alignment back to vertical centring.
            emoticonParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            emoticonParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            emoticonLayout.setLayoutParams(emoticonParams);
            RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
            sendParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            sendParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            sendButton.setLayoutParams(sendParams);
            RelativeLayout.LayoutParams randomParams = (RelativeLayout.LayoutParams) randomButton.getLayoutParams();
            randomParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            randomParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            randomButton.setLayoutParams(randomParams);
        }
    }

    /**
     * 设置是否为普通文本
     *
     * @param flag
     */
    public void setIsNormalText(boolean flag) {
        normalText = flag;
    }

    public void setSendButtonEnabled(boolean enable) {
        sendButton.setEnabled(enable);
    }

    public EmoticonsSetController getController() {
        return controller;
    }

    @Override
    public void onClick(View view) {
        // When CommonUtils.isRapidClick() returns true the click is dropped entirely, including
        // the voice back button's reset to NORMAL.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // btn_emoji and btn_emoji_entrance both call onEmojiClicked, and both back buttons call
        // onBackwardClicked.
        switch (view.getId()) {
            case R.id.btn_send:
                if (itemClickListener != null) {
                    itemClickListener.onSendClicked();
                }
                break;
            case R.id.btn_backward:
                if (itemClickListener != null) {
                    itemClickListener.onBackwardClicked();
                }
                break;
            case R.id.btn_doodle:
                if (itemClickListener != null) {
                    itemClickListener.onDoodleClicked();
                }
                break;
            case R.id.btn_voice:
                if (itemClickListener != null) {
                    itemClickListener.onVoiceClicked();
                }
                break;
            case R.id.btn_emoji:
                if (itemClickListener != null) {
                    itemClickListener.onEmojiClicked();
                }
                break;
            case R.id.btn_camera:
                if (itemClickListener != null) {
                    itemClickListener.onCameraClicked();
                }
                break;
            case R.id.btn_random:
                if (itemClickListener != null) {
                    itemClickListener.onRandomClicked();
                }
                break;
            case R.id.btn_emoji_inputing:
                if (itemClickListener != null) {
                    itemClickListener.onEmoticonInputClicked();
                }
                break;
            case R.id.btn_inputing_keyboard:
                if (itemClickListener != null) {
                    itemClickListener.onKeyboardClicked();
                }
                break;
            case R.id.btn_voice_backward:
                // The reset to NORMAL and the record button reset happen before the callback. A
                // listener can therefore tell this back press from the text one, because
                // getCurrentState already returns NORMAL.
                setState(BarState.NORMAL);
                recordButton.resetState();
                if (itemClickListener != null) {
                    itemClickListener.onBackwardClicked();
                }
                break;
            case R.id.audio_btn_send:
                if (itemClickListener != null) {
                    itemClickListener.onAudioSendClicked();
                }
                break;
            case R.id.text_icon_iv:
                if (itemClickListener != null) {
                    itemClickListener.onTextIconClicked();
                }
                break;
            case R.id.btn_emoji_entrance:
                if (itemClickListener != null) {
                    itemClickListener.onEmojiClicked();
                }
                break;
        }
    }
}
