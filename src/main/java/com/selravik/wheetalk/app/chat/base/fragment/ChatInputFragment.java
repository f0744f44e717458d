package com.selravik.wheetalk.app.chat.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.input.widget.RecordButton;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.widget.AutoHeightLayout;

import de.greenrobot.event.EventBus;
import unnamed.CharacterListUtil;
import unnamed.ChatInputTouchListener;
import unnamed.ClearInputRunnable;
import unnamed.DensityUtil;
import unnamed.ChatDoodleFragment;
import unnamed.DoodleListener;
import unnamed.DoodleMessageUtils;
import unnamed.EffectGroups;
import unnamed.EffectHelper;
import unnamed.EmojiInputUtil;
import unnamed.EmoticonClickEvent;
import unnamed.EmoticonFragment;
import unnamed.EmoticonResetRunnable;
import unnamed.EnableSendRunnable;
import unnamed.HighChatPreferences;
import unnamed.InputActionRunnable;
import unnamed.InputMethodUtils;
import unnamed.InputModeTouchListener;
import unnamed.ChatInputRefreshRunnable;
import unnamed.ChatInputShowRunnable;
import unnamed.InputStateRunnable;
import unnamed.ChatInputTextWatcher;
import unnamed.KeyboardHeightListener;
import unnamed.KeyboardHeightStore;
import unnamed.RecordButtonListener;
import unnamed.ChatInputRecordTooShortRunnable;
import unnamed.SendTextRunnable;
import unnamed.VoiceRecorder;

/**
 * Input of the one-to-one and group chat screens: the bar with the text box, the voice, camera,
 * random effect, emoticon, doodle and send buttons, and the panel below it that takes the soft
 * keyboard's place. Input states: 1 idle, 2 keyboard, 3 voice, 4 doodle, 5 emoticon panel, 6
 * effect chosen (random). Text is sent as an effect message: JSON of the current effect and the
 * text, type "effect", with the effect id; effect 1000 is normal text.
 */
public class ChatInputFragment extends Fragment implements AutoHeightLayout.OnKeyboardStateChangeListener, View.OnClickListener {

    /**
     * What a chat screen does with the input. ChatActivity and GroupChatActivity implement it.
     */
    public interface ChatInputCallbacks {
        void onBackward();

        void onCamera();

        void onCheckAudioPlaying();

        void onDisableGesture();

        void onDisplayFinished();

        void onDoodle();

        void onDoodleCancel();

        void onHideBottomContainer();

        void onPrepare();

        void onRandom();

        void onStopPlayback();

        void onTyping();

        void sendMessage(String content, String textType, String effectText, boolean containsUrl, boolean normalText);

        void onRecordFinished(String path, String md5, int duration);
    }

    public interface InputGuideListener {
        void onRandomGuide();

        /**
         * @return true when a guide was shown, which holds the send back
         */
        boolean onTextInputGuide();
    }

    private static final int NORMAL_EFFECT = 1000;
    private static final String EMOTICON_PANEL = "chat_emoticon_panel";
    /**
     * 0 close panel, 1 close keyboard, 2 open the emoticon panel, 3 reset; run once the keyboard
     * is hidden.
     */
    private static int pendingAction;

    private View inputLayout;
    private View panelView;
    private EmojiconEditText editText;
    private TextView hintView;
    private TextView sendButton;
    private ImageView voiceButton;
    private ImageView emoticonButton;
    private ImageView randomButton;
    private RecordButton recordButton;
    private VoiceRecorder recordPopup;
    private ChatDoodleFragment doodleBoard;
    private ChatInputCallbacks callbacks;
    private InputGuideListener guideListener;
    private Effect effect;
    private int inputState = 1;
    private long lastTypingTime;
    private boolean containsUrl;
    private boolean overLimit;
    private boolean touchHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_input, container, false);
        inputLayout = root.findViewById(R.id.chat_input_fragment_root_rl);
        panelView = root.findViewById(R.id.chat_input_Bottom_container_rl);
        editText = (EmojiconEditText) root.findViewById(R.id.chat_input_txt_et);
        hintView = (TextView) root.findViewById(R.id.chat_input_hint_tv);
        sendButton = (TextView) root.findViewById(R.id.btn_send);
        voiceButton = (ImageView) root.findViewById(R.id.input_bar_btn_voice);
        emoticonButton = (ImageView) root.findViewById(R.id.input_bar_btn_emoji);
        randomButton = (ImageView) root.findViewById(R.id.input_bar_btn_random);
        recordButton = (RecordButton) root.findViewById(R.id.chat_record_btn);
        editText.setEmojiconSize(DensityUtil.dip2px(getActivity(), 18));
        editText.addTextChangedListener(new ChatInputTextWatcher(this));
        editText.setOnTouchListener(new ChatInputTouchListener(this));
        hintView.setOnTouchListener(new InputModeTouchListener(this));
        recordButton.setTouchListener(new RecordButtonListener(this));
        for (int id : new int[] {R.id.btn_send, R.id.input_bar_btn_voice, R.id.input_bar_btn_emoji, R.id.input_bar_btn_random,
                R.id.input_bar_btn_camera, R.id.input_bar_btn_doodle, R.id.input_bar_btn_backward}) {
            root.findViewById(id).setOnClickListener(this);
        }
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
        int effectId = HighChatPreferences.getEffectId();
        effect = EffectHelper.createEffect(effectId > 0 ? effectId : NORMAL_EFFECT);
        setSendEnabled(false);
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_send) {
            if (guideListener == null || !guideListener.onTextInputGuide()) {
                // Sends with the text as it is when the runnable runs, then clears the box.
                setSendEnabled(false);
                view.post(new SendTextRunnable(this));
                view.post(new ClearInputRunnable(this));
                view.postDelayed(new EnableSendRunnable(this), 500L);
            }
        } else if (id == R.id.input_bar_btn_voice) {
            if (inputState == 3) {
                hideVoicePanel(this);
                view.post(new InputStateRunnable(this));
            } else {
                hideKeyboard();
                hideEmoticonPanel(this);
                setInputState(this, 3);
                recordButton.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
            }
        } else if (id == R.id.input_bar_btn_emoji) {
            if (inputState == 5) {
                // Back to typing.
                hideEmoticonPanel(this);
                setInputState(this, 2);
                showKeyboard(this);
            } else if (inputState == 2) {
                // The panel opens once the keyboard has gone.
                pendingAction = 2;
                hideKeyboard();
            } else {
                hideVoicePanel(this);
                view.post(new EmoticonResetRunnable(this));
            }
        } else if (id == R.id.input_bar_btn_random) {
            effect = EffectGroups.getRandomEffect();
            setInputState(this, 6);
            if (callbacks != null) {
                callbacks.onRandom();
            }
            if (guideListener != null) {
                guideListener.onRandomGuide();
            }
            hintView.setText(effect.getDescription());
            view.post(new ChatInputRefreshRunnable(this));
        } else if (id == R.id.input_bar_btn_camera) {
            resetInputState(this);
            if (callbacks != null) {
                callbacks.onCamera();
            }
        } else if (id == R.id.input_bar_btn_doodle) {
            hideKeyboard();
            hideEmoticonPanel(this);
            setInputState(this, 4);
            if (callbacks != null) {
                callbacks.onDoodle();
            }
            doodleBoard = ChatDoodleFragment.show(this, R.id.chat_input_container_fragment);
            doodleBoard.setActionListener(new DoodleListener(this));
        } else if (id == R.id.input_bar_btn_backward && callbacks != null) {
            callbacks.onBackward();
        }
    }

    // ---- accessors used by the input's listeners and runnables ----

    public static EmojiconEditText getInputEditText(ChatInputFragment fragment) {
        return fragment.editText;
    }

    public static ChatInputCallbacks getCallbacks(ChatInputFragment fragment) {
        return fragment.callbacks;
    }

    public static VoiceRecorder getRecordPopup(ChatInputFragment fragment) {
        return fragment.recordPopup;
    }

    public static void setRecordPopup(ChatInputFragment fragment, VoiceRecorder popup) {
        fragment.recordPopup = popup;
    }

    public static int getInputState(ChatInputFragment fragment) {
        return fragment.inputState;
    }

    public static void setInputState(ChatInputFragment fragment, int state) {
        fragment.inputState = state;
    }

    /**
     * Shows (0), keeps the room of (4) or removes (8) the panel below the bar.
     */
    public static void setPanelState(ChatInputFragment fragment, int visibility) {
        if (visibility == View.VISIBLE) {
            ViewGroup.LayoutParams params = fragment.panelView.getLayoutParams();
            params.height = KeyboardHeightStore.getKeyboardHeight();
            fragment.panelView.setLayoutParams(params);
        }
        fragment.panelView.setVisibility(visibility);
        if (visibility == View.GONE && fragment.callbacks != null) {
            fragment.callbacks.onHideBottomContainer();
        }
    }

    public static TextView getRecordTextView(ChatInputFragment fragment) {
        return fragment.recordButton;
    }

    public static ImageView getEmoticonButton(ChatInputFragment fragment) {
        return fragment.emoticonButton;
    }

    /**
     * Fills the open panel with the emoji grid and turns the emoticon button into the keyboard
     * button.
     */
    public static void updateEmoticonState(ChatInputFragment fragment) {
        fragment.emoticonButton.setImageResource(R.drawable.edit_keyboard_icon);
        fragment.editText.setVisibility(View.VISIBLE);
        fragment.hintView.setVisibility(View.GONE);
        if (fragment.getChildFragmentManager().findFragmentByTag(EMOTICON_PANEL) == null) {
            fragment.getChildFragmentManager().beginTransaction()
                    .add(R.id.chat_input_Bottom_container_rl, EmoticonFragment.newInstance(), EMOTICON_PANEL)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A tap in the open emoticon panel: an emoji goes into the text (the delete key takes one
     * back), a sticker is sent at once as an "emoticon" message.
     */
    public void onEventMainThread(EmoticonClickEvent event) {
        if (inputState != 5 || event.getType() != 3 || !(event.getItem() instanceof EmotionItem)) {
            return;
        }
        EmotionItem item = (EmotionItem) event.getItem();
        if ("emoji".equals(item.getType())) {
            Emojicon emojicon = (Emojicon) item;
            if (emojicon.getIcon() == -1) {
                EmojiInputUtil.deleteBackward(editText);
            } else {
                EmojiInputUtil.insertEmojicon(editText, emojicon);
            }
        } else if (callbacks != null) {
            String groupId = String.valueOf(item.getGid());
            String itemId = String.valueOf(item.getId());
            EmoticonMessage message = new EmoticonMessage(groupId, itemId, item.getThumbUrl(), item.getZipUrl(),
                    item.getImgUrl(), item.getWidth(), item.getHeight(), item.getAudioStart(), item.getAudioEnd(),
                    item.getSource(), item.getType(), item.getOrigin());
            callbacks.sendMessage(CharacterListUtil.toJson(message), "emoticon", groupId + "_" + itemId, false, false);
        }
    }

    public static void showKeyboard(ChatInputFragment fragment) {
        fragment.editText.setVisibility(View.VISIBLE);
        InputMethodUtils.showSoftInput(fragment.getActivity(), fragment.editText);
    }

    /**
     * The voice button is offered only while the box is empty.
     */
    public static void setVoiceEnabled(ChatInputFragment fragment, boolean enabled) {
        fragment.voiceButton.setEnabled(enabled);
    }

    /**
     * Keeps whether the typed text holds a link, found by UrlMatchUtils.
     */
    public static void setLinks(ChatInputFragment fragment, Spannable text) {
        fragment.containsUrl = text.getSpans(0, text.length(), URLSpan.class).length > 0;
    }

    public static void setOverLimit(ChatInputFragment fragment, boolean overLimit) {
        fragment.overLimit = overLimit;
    }

    /**
     * Back to the idle bar: keyboard, panels and voice closed.
     */
    public static void resetInputState(ChatInputFragment fragment) {
        fragment.hideKeyboard();
        hideVoicePanel(fragment);
        hideEmoticonPanel(fragment);
        setInputState(fragment, 1);
    }

    public static void hideVoicePanel(ChatInputFragment fragment) {
        clearRecordState(fragment);
        fragment.recordButton.setVisibility(View.GONE);
        fragment.editText.setVisibility(View.VISIBLE);
        fragment.voiceButton.setImageResource(R.drawable.chat_voice);
    }

    public static void hideMorePanel(ChatInputFragment fragment) {
        ChatDoodleFragment.hide(fragment);
    }

    public static void hideEmoticonPanel(ChatInputFragment fragment) {
        fragment.emoticonButton.setImageResource(R.drawable.bar_emoticon_icon);
        if (fragment.panelView.getVisibility() != View.GONE) {
            setPanelState(fragment, View.GONE);
        }
    }

    /**
     * Drops a recording in progress and puts the record button back.
     */
    public static void clearRecordState(ChatInputFragment fragment) {
        if (fragment.recordPopup != null) {
            fragment.recordPopup.cancelRecord();
            fragment.recordPopup.dismissPopup();
        }
        fragment.recordButton.resetState();
    }

    public static void updateSendState(ChatInputFragment fragment) {
        boolean typed = fragment.editText.getText().toString().trim().length() > 0;
        fragment.setSendEnabled(typed);
        // typing hides the voice button (ChatInputTextWatcher); an emptied box brings it back
        fragment.setVoiceVisible(!typed);
    }

    public static int getPendingAction() {
        return pendingAction;
    }

    public static void setPendingAction(int action) {
        pendingAction = action;
    }

    public static long getLastTypingTime(ChatInputFragment fragment) {
        return fragment.lastTypingTime;
    }

    public static void setLastTypingTime(ChatInputFragment fragment, long time) {
        fragment.lastTypingTime = time;
    }

    /**
     * The bar's bottom edge moves up by the keyboard's height while the keyboard shows; with no
     * keyboard it only tells where the bar ends.
     */
    public static void setKeyboardHeight(ChatInputFragment fragment, int inputBottom) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        // the bar's bottom is in its parent: the keyboard starts there in the window
        int[] parent = new int[2];
        ((View) fragment.inputLayout.getParent()).getLocationInWindow(parent);
        inputBottom += parent[1];
        if (root.getRootView().getHeight() > inputBottom && fragment.inputState == 2) {
            int height = root.getRootView().getHeight() - inputBottom;
            if (height > root.getRootView().getHeight() / 4) {
                KeyboardHeightStore.setKeyboardHeight(height);
            }
        }
    }

    public static View getInputLayout(ChatInputFragment fragment) {
        return fragment.inputLayout;
    }

    public static int getEffectId(ChatInputFragment fragment) {
        return fragment.effect.getId();
    }

    /**
     * Sends the text as an effect message. Over-long text (more than 174 bytes) and text with a
     * link always go as normal text.
     */
    public static void sendTextMessage(ChatInputFragment fragment, int effectId, String text) {
        if (text.trim().length() == 0 || fragment.callbacks == null) {
            return;
        }
        if (fragment.overLimit || fragment.containsUrl) {
            effectId = NORMAL_EFFECT;
        }
        String content = EffectHelper.toJson(new EffectMessage(effectId, text));
        fragment.callbacks.sendMessage(content, "effect", Integer.toString(effectId), fragment.containsUrl, effectId == NORMAL_EFFECT);
        HighChatPreferences.setEffectId(effectId);
    }

    /**
     * Sends the doodle board's drawing as a "doodles" message, as the broadcast board does.
     */
    public static void sendDoodleMessage(ChatInputFragment fragment) {
        DoodleGLSurfaceView board = fragment.doodleBoard.getDoodleView();
        board.finishDrawing();
        DoodleMessage message = board.buildMessage(false);
        if (fragment.callbacks != null) {
            fragment.callbacks.sendMessage(DoodleMessageUtils.toJson(message), "doodles", Integer.toString(message.getTextureID()), false, false);
        }
    }

    /**
     * Shows the bar again, with the text box or the effect hint as the state wants.
     */
    public static void refreshInput(ChatInputFragment fragment) {
        fragment.setInputVisible(true);
        boolean empty = fragment.editText.getText().length() == 0;
        fragment.hintView.setVisibility(empty && fragment.inputState == 6 ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup says "too short" for a second.
     */
    public static void onRecordTooShort(ChatInputFragment fragment) {
        fragment.recordButton.post(new ChatInputRecordTooShortRunnable(fragment));
        fragment.recordButton.postDelayed(fragment.recordPopup::dismissPopup, 1000L);
    }

    public static boolean isVoiceMode(ChatInputFragment fragment) {
        return fragment.inputState == 3;
    }

    public static boolean isDoodleMode(ChatInputFragment fragment) {
        return fragment.inputState == 4;
    }

    /**
     * A press too short to record: the recording is dropped and the popup says so.
     */
    public static void hideRecordUi(ChatInputFragment fragment) {
        fragment.recordButton.setText(R.string.btn_normal);
        if (fragment.recordPopup != null) {
            fragment.recordPopup.cancelRecord();
            onRecordTooShort(fragment);
        }
    }

    public static TextView getHintView(ChatInputFragment fragment) {
        return fragment.hintView;
    }

    // ---- what the chat screens call ----

    public void setOnInputListener(ChatInputCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void showGuide(InputGuideListener listener) {
        this.guideListener = listener;
    }

    public int getInputMode() {
        return inputState;
    }

    public int getPanelState() {
        return panelView.getVisibility();
    }

    public View getPanelView() {
        return panelView;
    }

    public View getInputLayout() {
        return inputLayout;
    }

    public EmojiconEditText getEditText() {
        return editText;
    }

    public boolean isPanelExpanded() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    public boolean isRecording() {
        return recordPopup != null && recordPopup.isRecording();
    }

    public void setDraft(String draft) {
        if (draft != null && draft.length() > 0) {
            editText.setText(draft);
            editText.setSelection(draft.length());
        }
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    public void setVoiceVisible(boolean visible) {
        voiceButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInputVisible(boolean visible) {
        inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called on resume: true when the screen was only paused (a dialog, the keyboard's own
     * screen), which keeps the input as it was; after a stop the bar starts idle.
     */
    public void setPaused(boolean paused) {
        if (!paused && inputState != 3) {
            resetInputState(this);
        }
    }

    public void setVisibleToUser(boolean visible) {
        if (visible) {
            inputLayout.post(new ChatInputShowRunnable(this));
        } else {
            hideKeyboard();
        }
    }

    public void setTouchHide(boolean touchHide) {
        this.touchHide = touchHide;
    }

    public void hideKeyboard() {
        InputMethodUtils.hideSoftInputForView(getActivity(), editText);
    }

    /**
     * Closes keyboard and panel; the voice button stays as it is.
     */
    public void hidePanel() {
        hideKeyboard();
        hideEmoticonPanel(this);
        if (inputState != 3) {
            setInputState(this, 1);
        }
    }

    /**
     * Closes the doodle board as well.
     */
    public void closePanel() {
        if (inputState == 4) {
            hideDoodleView();
        }
        hidePanel();
    }

    public void reopenPanel() {
        if (inputState == 5) {
            setPanelState(this, View.VISIBLE);
        }
    }

    public void hideDoodleView() {
        ChatDoodleFragment.hide(this);
        setInputState(this, 1);
        if (callbacks != null) {
            callbacks.onDoodleCancel();
        }
    }

    /**
     * Leaving the screen drops a recording in progress.
     */
    public void onHostPause() {
        if (isRecording()) {
            clearRecordState(this);
        }
        touchHide = false;
    }

    public void release() {
        if (recordPopup != null) {
            recordPopup.cancelRecord();
            recordPopup.dismissPopup();
            recordPopup.release();
            recordPopup = null;
        }
        editText.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Back closes the doodle board, then an open panel or the voice bar; with nothing open the
     * chat screen is left.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inputState == 4) {
            hideDoodleView();
        } else if (inputState == 5 || inputState == 3 || isPanelExpanded()) {
            resetInputState(this);
        } else if (callbacks != null) {
            callbacks.onBackward();
        }
        return true;
    }

    @Override
    public void onKeyboardShown() {
        setInputState(this, 2);
        if (callbacks != null) {
            callbacks.onDisableGesture();
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (inputState == 2 && pendingAction == 0) {
            setInputState(this, touchHide ? 1 : inputState);
            pendingAction = touchHide ? 0 : 3;
        }
        touchHide = false;
        inputLayout.post(new InputActionRunnable(this));
    }
}
