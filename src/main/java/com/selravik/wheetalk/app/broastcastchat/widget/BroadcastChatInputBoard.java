/*
 * Builds and drives the input area of a broadcast chat, where a user types effect text, picks
 * emoticons or emoji, records voice or draws doodles. The board inflates its own layout, but the
 * display and the doodle view are handed in through setDisplay and setInputboard, and many methods
 * read both without a null check, so both must be set first. Listener, task and runnable objects
 * from other classes receive the board and reach its private state only through the static
 * accessors at the end. Sending is routed to an ActionListener as JSON plus a type string
 * ("effect", "emoticon" or "doodles") and a callback key. Emoticon clicks arrive as EventBus
 * events, so each board registers in init and must unregister through release.
 */
package com.selravik.wheetalk.app.broastcastchat.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.doodle.model.DoodleMessage;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.input.widget.EffectsView;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPoint;

import java.io.File;

import de.greenrobot.event.EventBus;
import unnamed.AppLogger;
import unnamed.BoardDoodleCallback;
import unnamed.BoardDoodleShowTask;
import unnamed.BoardShowPickerTask;
import unnamed.BoardEditTouchListener;
import unnamed.BoardTouchListener;
import unnamed.CharacterListUtil;
import unnamed.DoodleMessageUtils;
import unnamed.EffectHelper;
import unnamed.EffectSelectListener;
import unnamed.EmojiInputUtil;
import unnamed.EmoticonFragment;
import unnamed.EmoticonPopupManager;
import unnamed.EnableRecordRunnable;
import unnamed.EmoticonClickEvent;
import unnamed.InputBarCallback;
import unnamed.InputMethodUtils;
import unnamed.HighChatPreferences;
import unnamed.InputTextWatcher;
import unnamed.KeyboardHeightStore;
import unnamed.LayoutParamsTask;
import unnamed.RecordCallback;
import unnamed.RecordTooShortRunnable;
import unnamed.ResetRecordRunnable;
import unnamed.VoiceRecorder;

/**
 * Input board for broadcast chat. It ties the input bar, the emoticon and effect picker, the
 * doodle view and an external display together. Each instance registers itself on the EventBus
 * while being built, so release() must be called when it is discarded.
 */
public class BroadcastChatInputBoard extends RelativeLayout {

    /**
     * Exposes the simple class name so that helpers outside this class can log under the same tag.
     */
    public static String getLogTag() {
        return TAG;
    }

    private static final String TAG = BroadcastChatInputBoard.class.getSimpleName();

    /**
     * Pixel height of the screen; it starts from the display metrics and is replaced by
     * setBottemHeigh.
     */
    private int screenHeight;
    /**
     * Set to true by showPicker and never cleared in this class.
     */
    private boolean bottomResizing;
    /**
     * Keyboard height read once at construction and used for the first displayHeight and
     * bottomResizeHeight.
     */
    private int defaultKeyboardHeight;
    private int softKeyboardHeight;
    private boolean effectSendEnabled;
    private boolean doodleSendEnabled;
    /**
     * Effect id from preferences; -1 means that no effect was stored, and currentEffect then stays
     * null.
     */
    private int effectType;
    /**
     * Top margin last passed to setDisplayTopMargin, kept so that sendEffect can restore it after
     * an effect that needs zero margin.
     */
    private int displayTopMargin;
    /**
     * Written and read only through the static accessors used by the recording helpers.
     */
    private int recordSeconds;
    private BroadcastChatInputDisplay mDisplay;
    private BroadcastChatInputBar mInputBar;
    private FrameLayout pickerContainer;
    private EffectsView effectsView;

    private int bottomBarHeight;
    /**
     * Height left for the display: screen height minus keyboard height minus bottom bar height.
     */
    private int displayHeight;
    /**
     * Picker height; showPicker refreshes it from KeyboardHeightStore each time it runs.
     */
    private int bottomResizeHeight;

    private VoiceRecorder voiceRecorder;
    private ActionListener mActionListener;
    private Context context;
    private EmojiconEditText editText;
    private EmoticonFragment emoPanelFragment;
    private RelativeLayout emoInputContainer;
    /**
     * Written only through setSendEnabled and never read in this class.
     */
    private boolean sendEnabled = true;
    /**
     * Defaults to true, is set by setSendTextGone and is read by helpers through isSendTextGone.
     */
    private boolean sendTextGone = true;
    /**
     * Effect that typed text is wrapped in when sent; null until preferences or the effect pager
     * supply one.
     */
    private Effect currentEffect;

    private BroadcastChatDoodleInputView doodleInputView;

    /**
     * Path of the most recent voice recording, kept here for the recording helpers.
     */
    private String lastRecordPath;

    /**
     * Latest text of the input, written by the text watcher through setInputText.
     */
    private String inputText;

    private ImageView emptyImageView;

    /**
     * All three constructors compute the same geometry before init. Example: a screen of 1920 px,
     * a stored keyboard height of 800 px and a 40 dp bar at density 3 (120 px) give displayHeight
     * = 1920 - 800 - 120 = 1000 px.
     */
    public BroadcastChatInputBoard(Context context) {
        super(context);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        defaultKeyboardHeight = KeyboardHeightStore.getKeyboardHeight();
        bottomBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        displayHeight = screenHeight - defaultKeyboardHeight - bottomBarHeight;
        bottomResizeHeight = defaultKeyboardHeight;
        init(context);
    }

    public BroadcastChatInputBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        defaultKeyboardHeight = KeyboardHeightStore.getKeyboardHeight();
        bottomBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        displayHeight = screenHeight - defaultKeyboardHeight - bottomBarHeight;
        bottomResizeHeight = defaultKeyboardHeight;
        init(context);
    }

    public BroadcastChatInputBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        defaultKeyboardHeight = KeyboardHeightStore.getKeyboardHeight();
        bottomBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        displayHeight = screenHeight - defaultKeyboardHeight - bottomBarHeight;
        bottomResizeHeight = defaultKeyboardHeight;
        init(context);
    }

    /**
     * Registers on the EventBus before any view exists, so an event posted during inflation can
     * already reach onEvent.
     */
    private void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        effectType = HighChatPreferences.getEffectId();

        if (effectType != -1) {
            currentEffect = EffectHelper.createEffect(effectType);
        }
        // Read again from the store, so it may differ from defaultKeyboardHeight if the store
        // changed since the constructor ran.
        softKeyboardHeight = KeyboardHeightStore.getKeyboardHeight();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this board itself, so initViews must run afterwards for findViewById to
        // find the children.
        inflater.inflate(R.layout.view_input_board_revision_send_mult, this);
        initViews();

    }

    /**
     * Keeps the doodle view and wires its item clicks to a BoardDoodleCallback. It must be called
     * before a back key reaches onKeyDown while the picker is hidden, because that branch reads
     * this view.
     */
    public void setInputboard(BroadcastChatDoodleInputView doodleInputView) {
        this.doodleInputView = doodleInputView;
        doodleInputView.setOnItemClickListener(new BoardDoodleCallback(this));
    }

    /**
     * Stops the current recording but keeps the recorder, so it can still be used afterwards.
     */
    public void cancelVoiceRecord() {
        if (voiceRecorder != null) {
            voiceRecorder.cancelRecord();
        }
    }

    /**
     * Cancels and releases the recorder but leaves the field pointing at it, unlike onKeyDown,
     * which also clears it to null.
     */
    public void resumeVoiceRecord() {
        if (voiceRecorder != null) {
            voiceRecorder.cancelRecord();
            voiceRecorder.release();
        }
    }

    /**
     * Wires the bar's text watcher, record button, item clicks and edit touches to helper objects
     * that call back into this board.
     */
    private void initViews() {
        mInputBar = (BroadcastChatInputBar) findViewById(R.id.input_bar);
        emoInputContainer = (RelativeLayout) findViewById(R.id.input_emo);
        mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
        mInputBar.getEditContainer().addTextChangedListener(new InputTextWatcher(this));
        mInputBar.setRecordButtonTouchListener(new RecordCallback(this));
        mInputBar.setOnItemClickListener(new InputBarCallback(this));
        mInputBar.getEditContainer().setOnTouchListener(new BoardEditTouchListener(this));

        pickerContainer = (FrameLayout) findViewById(R.id.input_bottom_picker_container);

        effectsView = (EffectsView) findViewById(R.id.input_effects);
        effectsView.getEffectsViewPager().setOnEffectSelectedListener(new EffectSelectListener(this));

        editText = (EmojiconEditText) findViewById(R.id.chat_input_txt_et);
        // The emoji size is given in dp and converted to pixels for the current density.
        editText.setEmojiconSize(DensityUtil.dip2px(getContext(), 18));

        // The cast requires the board to be created with a FragmentActivity context; any other
        // context throws ClassCastException here.
        FragmentActivity activity = (FragmentActivity) getContext();
        emoPanelFragment = EmoticonFragment.newInstance();
        emoPanelFragment.setLargeLayout(true);
        // The fragment replaces whatever sits in the emoticon panel container, so only one
        // emoticon panel exists per container.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.emo_penal_container, emoPanelFragment).commit();

    }

    /**
     * Three steps in a fixed order: the reset runs on the next pass of the message queue, the
     * too-short check after 60 ms and re-enabling recording after 1000 ms.
     */
    private void postLayoutRunnables() {
        post(new ResetRecordRunnable(this));
        postDelayed(new RecordTooShortRunnable(this), 60);
        postDelayed(new EnableRecordRunnable(this), 1000);
    }

    private void scheduleLayout() {
        postLayoutRunnables();
    }

    /**
     * Switches the bar to edit mode and raises the keyboard on the bar's edit field.
     */
    public void enterEditMode() {
        mInputBar.setState(BroadcastChatInputBar.BarState.EDIT);
        showSoftInput(mInputBar.getEditContainer());
    }

    private void onEmptyAction() {
    }

    /**
     * Leaves the display or picker and returns to typing: clears and hides the display, collapses
     * the picker, shows the keyboard, sets the EDIT state and then tells the listener.
     */
    private void closeDisplayAndEdit() {
        mDisplay.clearContent();
        mDisplay.setVisibility(GONE);
        hidePicker();
        showSoftInput(mInputBar.getEditContainer());
        mInputBar.setState(BroadcastChatInputBar.BarState.EDIT);
        if (null != mActionListener) {
            mActionListener.onEditStart();
        }
    }
    /**
     * Builds an EmoticonMessage from whatever the display's GifView holds. If the view carries an
     * emoticon set URI, only that URI and the emoticon id are sent; otherwise the full EmotionItem
     * data (URLs, size, audio range, source, type, origin) is copied and its group id becomes the
     * set URI.
     */
    private void sendEmoticon() {

        String emoticonSetUri,emoticonId;
        EmoticonMessage emoticonMessage;
        GifView gifView = mDisplay.getGifView();
        emoticonSetUri = gifView.getEmoticonSetUri();
        if (emoticonSetUri != null) {
            emoticonId = gifView.getEmoticon().getId();
            emoticonMessage = new EmoticonMessage(emoticonSetUri, emoticonId);
        }else{
            EmotionItem emotionItem = gifView.getEmotionItem();
            emoticonSetUri = String.valueOf(emotionItem.getGid());
            emoticonId = String.valueOf(emotionItem.getId());
            emoticonMessage = new EmoticonMessage(emoticonSetUri, emoticonId ,emotionItem.getThumbUrl(),emotionItem.getZipUrl(),
                    emotionItem.getImgUrl(),emotionItem.getWidth(),emotionItem.getHeight(),emotionItem.getAudioStart(),emotionItem.getAudioEnd(),
                    emotionItem.getSource(),emotionItem.getType(),emotionItem.getOrigin());
        }
        String content = CharacterListUtil.toJson(emoticonMessage);
        // Callback key is set URI and id joined by an underscore; for example a group id of 12 and
        // an item id of 345 give "12_345".
        String callBackContent = emoticonSetUri + "_" + emoticonId;
        if (mActionListener != null) {
            // Emoticons are always reported with both trailing flags false.
            mActionListener.onSend(content,"emoticon",callBackContent,false,false);
        }

    }



    public boolean isVoiceRecording() {
        return voiceRecorder != null && voiceRecorder.isRecording();
    }

    /**
     * Callbacks from the board to its host screen; onSend carries the JSON content, a type string,
     * a callback key and two flags.
     */
    public static interface ActionListener {
        void onBackPressed();
        void onRecordStart();
        void onRecordStop();
        void onInputClosed();
        void onEmoticonPanelShown();
        void onEffectPanelShown();
        void onDoodleStart();
        void onEditStart();
        void onVoiceSend(String path, String type, int time);
        void onSend(String content, String type, String callback, boolean success, boolean more);
    }

    /**
     * Lets a guide layer veto actions: interceptDoodle or interceptSend returning true stops the
     * doodle start or the effect send, and onEffectsShown is called before the effects panel
     * opens.
     */
    public static interface GuideListener {
        boolean interceptDoodle();
        void  onEffectsShown();
        boolean interceptSend();
    }

    private GuideListener guideListener;

    public void setGuideListener(GuideListener listener) {
        this.guideListener = listener;
    }

    /**
     * Does nothing when the guide listener intercepts. Otherwise it hides the keyboard, switches
     * the bar to DOODLE and shows the doodle view 300 ms later, which gives the keyboard time to
     * close first.
     */
    public void startDoodle() {
        AppLogger.debug(TAG, "start to doodle");
        if (guideListener == null || !guideListener.interceptDoodle()) {
            if (null != mActionListener) {
                mActionListener.onDoodleStart();
            }
            InputMethodUtils.hideSoftInput(context);
            mInputBar.setState(BroadcastChatInputBar.BarState.DOODLE);
            postDelayed(new BoardDoodleShowTask(this),300);
        }
    }

    /**
     * Clearing before hiding means a later show starts from an empty display.
     */
    private void hideDisplayIfVisible() {
        if (mDisplay.getVisibility() == VISIBLE) {
            mDisplay.clearContent();
            mDisplay.setVisibility(GONE);
        }
    }

    /**
     * Must be called before any method that touches the display; touches on it go to a
     * BoardTouchListener bound to this board.
     */
    public void setDisplay(BroadcastChatInputDisplay display) {
        mDisplay = display;
        mDisplay.setOnTouchListener(new BoardTouchListener(this));
    }

    public FrameLayout getPickerContainer() {
        return pickerContainer;
    }

    public BroadcastChatInputBar getInputBar() {
        return mInputBar;
    }

    /**
     * Hiding the display also collapses the picker; showing it leaves the picker as it is.
     */
    public void setInputDisplayVisiable(boolean visiable) {
        if (!visiable) {
            mDisplay.setVisibility(View.GONE);
            hidePicker();
        }
        else {
            mDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing in this class assigns emptyImageView, so this returns whatever a caller put there,
     * or null.
     */
    public ImageView getEmptyIV() {
        return emptyImageView;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public Effect getCurrentEffect() {
        return currentEffect;
    }

    /**
     * Stores the margin as well as applying it, so sendEffect can put it back after effect 1009
     * has set it to zero.
     */
    public void setDisplayTopMargin(int margin) {
        displayTopMargin = margin;
        mDisplay.setDisplayTopMargin(margin);
    }

    public BroadcastChatInputDisplay getInputDisplay() { return mDisplay;}

    /**
     * Null or empty text is dropped. When no effect is chosen yet, the pager's selected effect is
     * taken and kept in currentEffect, so later sends reuse it.
     */
    private void sendTextMessage(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }

        if (currentEffect == null) {
            currentEffect = effectsView.getEffectsViewPager().getSelectedEffect();
            sendEffectMessage(text, currentEffect);
        }
        else {
            sendEffectMessage(text, currentEffect);
        }
    }

    /**
     * Builds the doodle message from the doodle view, serializes it, and uses the texture id as
     * the callback key; the key stays null when buildMessage returns null.
     */
    private void sendDoodleMessage(boolean doAnim) {
        DoodleMessage doodleMessage = doodleInputView.getDoodleView().buildMessage(doAnim);
        DoodleMessageUtils.recycleMessage(doodleMessage);
        String content = DoodleMessageUtils.toJson(doodleMessage);
        String messageIdentify = null;
        if (doodleMessage != null) {
            messageIdentify = Integer.toString(doodleMessage.getTextureID());
        }

        if (mActionListener != null) {
            // Doodles are always reported with both trailing flags false.
            mActionListener.onSend(content, "doodles", messageIdentify, false, false);
        }
    }

    /**
     * Fills currentEffect from the effect pager only when none is set, so an existing choice is
     * never replaced.
     */
    private void ensureEffect() {
        if (currentEffect == null) {
            currentEffect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
    }



    /**
     * A guide listener can veto the send. With no effect, the text goes as normal text: effect
     * JSON of the normal effect 1000, an empty callback key and the last flag true. Otherwise the
     * text is wrapped as effect JSON with the effect id as key. The last flag is then true when
     * either effect or doodle sending is enabled.
     */
    private void sendEffectMessage(String text, Effect effect) {
        // A veto from the guide listener drops the text with no callback at all.
        if (guideListener != null && guideListener.interceptSend()) {
            return;
        }

        if (effect == null) {
            if (mActionListener != null) {
                mActionListener.onSend(EffectHelper.toJson(new EffectMessage(1000, text)), "effect", "",
                        effectSendEnabled, true);
            }
        }
        else {
            EffectMessage effectMessage = new EffectMessage(effect.getId(), text);
            String content = EffectHelper.toJson(effectMessage);
            if (mActionListener != null) {
                mActionListener.onSend(content, "effect", Integer.toString(effect.getId()),
                        effectSendEnabled, doodleSendEnabled || effectSendEnabled);
            }
        }
    }

    /**
     * Previews an effect on the display rather than sending it. Text that is blank after trimming
     * is replaced by the default text resource and the send button is disabled, so a preview never
     * sends placeholder text. The text must not be null, since trim is called on it.
     */
    private void sendEffect(Effect effect, String text) {

        if (TextUtils.isEmpty(text.trim())) {
            text = getResources().getText(R.string.default_text).toString();
            mInputBar.setSendEnable(false);
        }

        // With a null effect the method returns after the send button may already have been
        // disabled above.
        if (effect == null || TextUtils.isEmpty(text)) {
            return;
        }

        // Effect 1009 is shown with no top margin; every other effect gets the stored margin back.
        if (effect.getId() == 1009) {
            mDisplay.setDisplayTopMargin(0);
        }
        else {
            setDisplayTopMargin(displayTopMargin);
        }
        mDisplay.showEffect(effect, text, true);
    }

    /**
     * Setting the height to 0 as well as GONE makes showPicker start from a collapsed container.
     */
    public void hidePicker() {
        pickerContainer.setVisibility(GONE);
        ViewGroup.LayoutParams params = pickerContainer.getLayoutParams();
        params.height = 0;
        pickerContainer.setLayoutParams(params);
    }

    /**
     * Sizes the picker to the current keyboard height so that it takes the keyboard's place. When
     * the container is already shown, only the flag and the stored height change. The show task is
     * posted with no delay, so it runs after the new layout params have been queued.
     */
    public void showPicker() {
        bottomResizing = true;
        bottomResizeHeight = KeyboardHeightStore.getKeyboardHeight();
        if (!pickerContainer.isShown()) {
            ViewGroup.LayoutParams params = pickerContainer.getLayoutParams();
            params.height = bottomResizeHeight;
            AppLogger.debug(TAG,"mBottomResizeHeight is === "+bottomResizeHeight);
            pickerContainer.setLayoutParams(params);
            postDelayed(new BoardShowPickerTask(this), 0);
        }
    }

    private void hideEffectsView() {
        effectsView.setVisibility(GONE);
    }

    /**
     * Opens the effects panel in the shared picker and hides the emoticon panel, so at most one of
     * the two is visible.
     */
    private void showEffectsPanel() {
        if (guideListener != null) {
            guideListener.onEffectsShown();
        }
        effectsView.setVisibility(View.VISIBLE);
        hideEmoInputContainer();
        showPicker();
    }

    private void hideEmoInputContainer() {
        findViewById(R.id.input_emo).setVisibility(GONE);
    }

    /**
     * The emoticon panel's counterpart of showEffectsPanel: hides the effects view, restores the
     * fragment's last selection and opens the picker.
     */
    private void showEmoInputContainer() {
        emoInputContainer.setVisibility(View.VISIBLE);
        hideEffectsView();
        if (emoPanelFragment != null) {
            emoPanelFragment.restoreSelection();
        }
        showPicker();
    }



    /**
     * Skips the work when the height is already right. Otherwise it changes the params object and
     * posts a task that applies it on a later pass of the UI thread.
     */
    private void applyDisplayHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mDisplay.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            post(new LayoutParamsTask(this, layoutParams));
        }
    }


    /**
     * Returns the board to NORMAL: hides the keyboard and picker, and makes a visible display
     * INVISIBLE rather than GONE, so it still takes up layout space.
     */
    private void resetToNormal() {
        // reset state.
        InputMethodUtils.hideSoftInput(context);
        hidePicker();
        mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
        if(mDisplay.getVisibility() == VISIBLE){
            mDisplay.clearContent();
            mDisplay.setVisibility(INVISIBLE);
        }
        if (mActionListener != null) {
            mActionListener.onInputClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLogger.debug(TAG, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
    }

    /**
     * Recomputes displayHeight from the given screen and bar heights and the current stored
     * keyboard height, then tells the display its height and resizes its layout params.
     */
    public void setBottemHeigh(int height,int barHeight) {
        screenHeight = height;
        bottomBarHeight = barHeight;
        displayHeight = screenHeight - KeyboardHeightStore.getKeyboardHeight() - bottomBarHeight;
        mDisplay.setHeight(displayHeight);
        applyDisplayHeight(displayHeight);
    }

    /**
     * Sees the back key before the input method handles it, so closing the keyboard with back also
     * resets the bar and notifies the listener. The event is still passed on, so the input method
     * and onKeyDown can act on it too.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
                if (mActionListener != null) {
                    mActionListener.onInputClosed();
                 }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Picker close: clears and hides the display, disables the send button and reports
                // the input as closed.
                if (pickerContainer.getVisibility() == VISIBLE) {
                    AppLogger.debug(TAG, "close the container");
                    mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
                    hidePicker();
                    mDisplay.clearContent();
                    mInputBar.setSendButtonEnabled(false);
                    mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
                    mDisplay.setVisibility(View.INVISIBLE);
                    if (mActionListener != null) {
                        mActionListener.onInputClosed();
                    }
                    return true;
                }
                else if (doodleInputView.getVisibility() == VISIBLE) {
                    if (null != mActionListener) {
                        mActionListener.onInputClosed();
                    }
                    doodleInputView.getDoodleView().clearDoodles();
                    doodleInputView.setVisibility(View.GONE);
                    mInputBar.setVisibility(View.VISIBLE);
                    mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
                    return true;
                }
                else if (mInputBar.getCurrentState() == BroadcastChatInputBar.BarState.VOICE) {
                    if (voiceRecorder != null) {
                        voiceRecorder.cancelRecord();
                        voiceRecorder.release();
                        voiceRecorder = null;
                    }
                    mInputBar.setRecordBtnText(R.string.btn_normal);
                    mInputBar.setState(BroadcastChatInputBar.BarState.NORMAL);
                    return true;
                }

                if (null != mActionListener) {
                    mActionListener.onBackPressed();
                }
                if (voiceRecorder != null) {
                    voiceRecorder.cancelRecord();
                    voiceRecorder.release();
                    voiceRecorder = null;
                }

                mInputBar.setRecordBtnText(R.string.btn_normal);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for a null view; otherwise it makes the view visible and focused, since the
     * input method only attaches to a focused view, and returns whether the input method accepted
     * the request.
     */
    public static boolean showSoftInput(View view) {
        if (view == null) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        view.requestFocus();
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0);
    }

    public void setSendTextGone(boolean b) {
        sendTextGone = b;
    }


    /**
     * Must be called when the board is discarded; it undoes the EventBus registration made in init
     * for both the board and its emoticon fragment.
     */
    public void release() {
        if (editText != null) {
            editText.release();
        }
        EventBus.getDefault().unregister(this);
        if (emoPanelFragment != null) {
            emoPanelFragment.unregisterEventBus();
        }
    }

    /**
     * Handles emoticon panel events by type. Types 1 and 2 open a popup preview for a non-emoji
     * item when a view is given. Type 3 either edits the text with an emoji or puts a picked
     * emoticon on the display. Types 4 and 6 close the preview popup, and other types are ignored.
     */
    public void onEvent(EmoticonClickEvent message) {
        switch (message.getType()) {
            case 1:
            case 2:
                Object object = message.getItem();
                View parent = message.getView();
                if (object instanceof EmotionItem && parent != null) {
                    if (!((EmotionItem) object).getType().equals("emoji")) {
                        EmoticonPopupManager.getInstance().showEmotion((EmotionItem) object, String.valueOf(((EmotionItem) object).getGid()), parent, (Activity) getContext());
                    }
                }
                break;
            case 3:
                Object data = message.getItem();
                if (data instanceof EmotionItem) {
                    if (((EmotionItem) data).getType().equals("emoji")) {
                        Emojicon emojicon = (Emojicon) data;
                        // an icon of -1 stands for the delete key
                        if (emojicon.getIcon() == -1)
                            EmojiInputUtil.deleteBackward(editText);
                        else
                            EmojiInputUtil.insertEmojicon(editText, emojicon);
                        // After an emoji edit, a display still showing an emoticon is switched
                        // back to effect input.
                        restoreEffectInput();
                        break;
                    }
                    // A picked emoticon takes over from typing: editing is disabled and send
                    // enabled, so send posts the emoticon on the display.
                    mInputBar.setEditEnable(false);
                    mInputBar.setSendEnable(true);
                    if (mDisplay.getVisibility() != VISIBLE)
                        mDisplay.setVisibility(VISIBLE);
                    mDisplay.setState(BroadcastChatInputDisplay.DisplayState.EMOTICON);
                    showEmotion((EmotionItem) data);
                }
                break;
            case 4:
            case 6:
                EmoticonPopupManager.getInstance().dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * Only acts when the display shows an emoticon; it then re-enables editing, sets the display
     * back to EFFECT and hides it.
     */
    private void restoreEffectInput() {
        if (mDisplay.getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON) {
            mInputBar.setEditEnable(true);
            mDisplay.setState(BroadcastChatInputDisplay.DisplayState.EFFECT);
            mDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * Static images (png, jpg or bmp) are loaded through ImageLoader, preferring a local copy
     * wrapped as a file URI over the remote URL. Any other format is played as a GIF from the
     * local copy or from ImageLoader's disk cache; if neither file exists, nothing is shown.
     */
    private void showEmotion(EmotionItem object) {
        String format = object.getType();
        String imageUrl = object.getImgUrl();
        int width = object.getWidth();
        int height = object.getHeight();
        EmotionPoint point = new EmotionPoint(width,height);
        mDisplay.setEmotionSize(point.getWidth(),point.getHeight());
        if (format != null
                && (format.equals("png") || format.equals("jpg")) || format.equals("bmp")) {
            String localFile = CharacterListUtil.getEmotionLocalUrl(String.valueOf(object.getId()), String.valueOf(object.getGid()));
            if (!TextUtils.isEmpty(localFile)) {
                localFile = ImageDownloader.Scheme.FILE.wrap(localFile);
            } else {
                localFile = imageUrl;
            }
            ImageLoader.getInstance().displayImage(localFile, mDisplay.getGifView());
            mDisplay.setEmotionItem(object);
        } else {
            String localPath = CharacterListUtil.getEmotionLocalUrl(String.valueOf(object.getId()), String.valueOf(object.getGid()));
            if (!TextUtils.isEmpty(localPath)) {
                mDisplay.showGif(localPath, object);
            } else {
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(object.getImgUrl());
                if (cacheFile != null && cacheFile.exists()) {
                    mDisplay.showGif(cacheFile.getAbsolutePath(), object);
                }
            }
        }
    }

    /**
     * Static accessors from here down let helpers outside this class read and change private state
     * and run private steps on a given board.
     */
    public static ActionListener getActionListener(BroadcastChatInputBoard board) {
        return board.mActionListener;
    }

    public static VoiceRecorder getVoiceRecorder(BroadcastChatInputBoard board) {
        return board.voiceRecorder;
    }

    public static void setVoiceRecorder(BroadcastChatInputBoard board, VoiceRecorder recorder) {
        board.voiceRecorder = recorder;
    }

    public static BroadcastChatDoodleInputView getDoodleInputView(BroadcastChatInputBoard board) {
        return board.doodleInputView;
    }

    public static EffectsView getEffectsView(BroadcastChatInputBoard board) {
        return board.effectsView;
    }

    public static void setCurrentEffect(BroadcastChatInputBoard board, Effect effect) {
        board.currentEffect = effect;
    }

    public static int getEffectType(BroadcastChatInputBoard board) {
        return board.effectType;
    }

    public static void setEffectType(BroadcastChatInputBoard board, int type) {
        board.effectType = type;
    }

    public static boolean isEffectSendEnabled(BroadcastChatInputBoard board) {
        return board.effectSendEnabled;
    }

    public static void setEffectSendEnabled(BroadcastChatInputBoard board, boolean enabled) {
        board.effectSendEnabled = enabled;
    }

    public static boolean isDoodleSendEnabled(BroadcastChatInputBoard board) {
        return board.doodleSendEnabled;
    }

    public static void setDoodleSendEnabled(BroadcastChatInputBoard board, boolean enabled) {
        board.doodleSendEnabled = enabled;
    }

    public static void setSendEnabled(BroadcastChatInputBoard board, boolean enabled) {
        board.sendEnabled = enabled;
    }

    public static boolean isSendTextGone(BroadcastChatInputBoard board) {
        return board.sendTextGone;
    }

    public static int getScreenHeight(BroadcastChatInputBoard board) {
        return board.screenHeight;
    }

    public static int getBottomBarHeight(BroadcastChatInputBoard board) {
        return board.bottomBarHeight;
    }

    public static void setBottomBarHeight(BroadcastChatInputBoard board, int height) {
        board.bottomBarHeight = height;
    }

    public static int getBottomResizeHeight(BroadcastChatInputBoard board) {
        return board.bottomResizeHeight;
    }

    public static String getInputTextOf(BroadcastChatInputBoard board) {
        return board.inputText;
    }

    public static void setInputText(BroadcastChatInputBoard board, String text) {
        board.inputText = text;
    }

    public static String getLastRecordPath(BroadcastChatInputBoard board) {
        return board.lastRecordPath;
    }

    public static void setLastRecordPath(BroadcastChatInputBoard board, String path) {
        board.lastRecordPath = path;
    }

    public static int getRecordSeconds(BroadcastChatInputBoard board) {
        return board.recordSeconds;
    }

    public static void setRecordSeconds(BroadcastChatInputBoard board, int seconds) {
        board.recordSeconds = seconds;
    }

    public static void postLayoutRunnables(BroadcastChatInputBoard board) {
        board.postLayoutRunnables();
    }

    public static void onEmptyAction(BroadcastChatInputBoard board) {
        board.onEmptyAction();
    }

    public static void closeDisplayAndEdit(BroadcastChatInputBoard board) {
        board.closeDisplayAndEdit();
    }

    public static void hideDisplayIfVisible(BroadcastChatInputBoard board) {
        board.hideDisplayIfVisible();
    }

    public static void resetToNormal(BroadcastChatInputBoard board) {
        board.resetToNormal();
    }

    public static void ensureEffect(BroadcastChatInputBoard board) {
        board.ensureEffect();
    }

    public static void applyDisplayHeight(BroadcastChatInputBoard board, int height) {
        board.applyDisplayHeight(height);
    }

    public static void showEffectsPanel(BroadcastChatInputBoard board) {
        board.showEffectsPanel();
    }

    public static void showEmoInputContainer(BroadcastChatInputBoard board) {
        board.showEmoInputContainer();
    }

    public static void sendEmoticon(BroadcastChatInputBoard board) {
        board.sendEmoticon();
    }

    public static void sendTextMessage(BroadcastChatInputBoard board, String text) {
        board.sendTextMessage(text);
    }

    public static void sendDoodleMessage(BroadcastChatInputBoard board, boolean doAnim) {
        board.sendDoodleMessage(doAnim);
    }

    public static void sendEffect(BroadcastChatInputBoard board, Effect effect, String text) {
        board.sendEffect(effect, text);
    }
}
