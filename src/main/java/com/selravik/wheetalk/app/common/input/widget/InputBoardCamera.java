/*
 * Hosts the camera screen's effect input board: typed text, with emoji picked from a paged grid,
 * is played back through a chosen animated effect. Construction registers with the default
 * EventBus, restores a saved effect id from preferences, inflates the layout and runs findViews,
 * which builds the emoji pages, binds listeners and falls back to the effects pager's selection
 * when no effect was restored. Emoji clicks arrive through onEvent and edit the text field.
 * Playback loops because each finished display calls back here and is replayed; resetViews and
 * hiding clear that callback to stop it. release must be called to undo the EventBus registration.
 */
package com.selravik.wheetalk.app.common.input.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DensityUtil;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.emoji.model.EmojiconDel;
import com.selravik.effects.widget.CommonIndicator;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.widget.viewpager.PagingViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.BlockTouchListener;
import unnamed.CameraClickListener;
import unnamed.CameraEffectSelectListener;
import unnamed.CameraPageChangeListener;
import unnamed.ChatEmoticonAdapter;
import unnamed.EditContainerClickListener;
import unnamed.EffectHelper;
import unnamed.EmoticonClickEvent;
import unnamed.EmoticonGroup;
import unnamed.EmoticonPageBuilder;
import unnamed.EmoticonViewConfig;
import unnamed.EmojiInputUtil;
import unnamed.EmojiconTable;
import de.greenrobot.event.EventBus;
import unnamed.HighChatPreferences;
import unnamed.InputBarListener;
import unnamed.InputBoardAnimListener;
import unnamed.CameraInputTextWatcher;
import unnamed.StringUtils;

/**
 * 相机界面特效输入板.
 */
public class InputBoardCamera extends RelativeLayout implements InputDisplayCamera.DisplayFinishedListener {
    private static final String TAG = InputBoardCamera.class.getSimpleName();

    private EmojiconEditText editText;
    private InputBarCamera inputBar;

    private RelativeLayout pickerContainer;

    private PagingViewPager effectPager;

    /**
     * Loaded from preferences in initView, where -1 means none saved, and written back by
     * resetEffectId.
     */
    private int effectId;

    private InputDisplayCamera inputDisplay;

    private EffectsView effectsView;

    /**
     * Effect to play; may stay null when nothing was saved and the pager has no selection, in
     * which case displayText only notifies the preview listener.
     */
    private Effect effect;

    /**
     * One-shot flag read by getEffect: while true, the stored effect is returned as is, even if
     * null, without asking the pager, and the flag is then cleared.
     */
    private boolean effectRequested;

    private ActionListener actionListener;

    private CommonIndicator indicator;

    private Bitmap previewBackground;

    private PreviewListener previewListener;

    private EmoticonPageBuilder emoticonPack;

    private EmoticonViewConfig emoticonData;

    private final int pickerHeight = 54;

    public InputBoardCamera(Context context) {
        super(context);
        initView(context);
    }

    public InputBoardCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InputBoardCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RelativeLayout getPickcontaier() {
        return pickerContainer;
    }

    private void initView(Context context) {
        // Paired with the unregister in release; onEvent only receives emoticon clicks while
        // registered.
        EventBus.getDefault().register(this);
        effectId = HighChatPreferences.getCareraEffectId();
        // A null effect left here is filled later by resolveEffect from the pager selection.
        if (effectId != -1) {
            effect = EffectHelper.createEffect(effectId);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached into this view, so findViews can only look up its children after
        // this call.
        inflater.inflate(R.layout.input_board_camera, this);
        findViews();
    }

    public boolean isEditing() {
        return inputBar.getCurrentState() == InputBarCamera.State.EDIT;
    }

    private void findViews() {
        pickerContainer = (RelativeLayout) findViewById(R.id.input_bottom_picker_container);
        effectPager = (PagingViewPager) findViewById(R.id.chat_input_emoticon_vp);
        inputDisplay = (InputDisplayCamera) findViewById(R.id.input_display);
        indicator = (CommonIndicator) findViewById(R.id.chat_input_emotion_indicator);
        inputBar = (InputBarCamera) findViewById(R.id.input_bar);
        // The edit field belongs to the input bar, so this lookup must follow the inputBar lookup.
        editText = inputBar.getEditContainer();
        editText.setEmojiconSize(28);
        effectsView = (EffectsView) findViewById(R.id.input_effects);
        // Converts 18dp to pixels for the current density; as the later call, this is the size
        // left in effect.
        editText.setEmojiconSize(DensityUtil.dip2px(getContext(), 18));
        // Order matters: the pager adapter is set before loadData gives it pages, listeners are
        // bound once every view exists, and resolveEffect needs effectsView.
        initEmoticons();
        loadData();
        bindListeners();
        resolveEffect();
    }

    private void bindListeners() {
        effectPager.setOnPageChangeListener(new CameraPageChangeListener(this));
        inputDisplay.setOnDisplayFinishedListener(this);
        inputDisplay.setOnClickListener(new CameraClickListener(this));
        editText.addTextChangedListener(new CameraInputTextWatcher(this));
        editText.setOnClickListener(new EditContainerClickListener(this));
        inputBar.setOnItemClickListener(new InputBarListener(this));
        effectsView.setOnTouchListener(new BlockTouchListener(this));
        effectsView.getEffectsViewPager().setOnEffectSelectedListener(new CameraEffectSelectListener(this));
    }

    // <editor-fold desc="Emoticon Related">
    private void initEmoticons() {
        emoticonData = new EmoticonViewConfig();
        emoticonData.setIndex(1);
        emoticonData.setAdapterClass(ChatEmoticonAdapter.class);
        if (emoticonData.getAdapterClass() != null) {
            effectPager.setPagerAdapter(emoticonData.getAdapterClass());
        }
    }

    /**
     * Builds a fresh page builder on each call, so every loadData replaces the previous pack.
     */
    private void initData() {
        AppLogger.debug(TAG, "initData");

        emoticonPack = new EmoticonPageBuilder();

        // init emoji
        buildEmojiList();
        emoticonPack.buildPages();

    }

    // new emojicon list
    private void buildEmojiList() {
        // config each group
        final int itemCountInPage = 20;
        final int PAGE_PADDING = 5;
        final int GRID_COLUMN_COUNT = 7;
        final int GRID_ROW_COUNT = 3;
        final String PACK_TYPE = "emoji";

        int length = EmojiconTable.EMOJIS.length;

        List<Object> emojis = new ArrayList<Object>();
        // A delete entry goes before emoji 20, 40 and so on, and another after the last emoji;
        // with 45 emojis that gives 20, delete, 20, delete, 5, delete, 48 items in all.
        for (int i = 0; i < length; i++) {
            // a delete key closes every page
            if (i > 0 && i % itemCountInPage == 0) {
                EmojiconDel emojiconDel = new EmojiconDel(-1, '1', "-1");
                // The "emoji" type lets delete entries pass the type check in onEvent.
                emojiconDel.setType("emoji");
                emojis.add(emojiconDel);
            }
            emojis.add(EmojiconTable.EMOJIS[i]);
            if (i == length - 1) {
                EmojiconDel emojiconDel = new EmojiconDel(-1, '1', "-1");
                emojiconDel.setType("emoji");
                emojis.add(emojiconDel);
            }
        }
        EmoticonGroup emoticonPageConfig = new EmoticonGroup();
        emoticonPageConfig.setTitle(PACK_TYPE);
        emoticonPageConfig.setPadding(PAGE_PADDING);
        emoticonPageConfig.setColumns(GRID_COLUMN_COUNT);
        emoticonPageConfig.setRows(GRID_ROW_COUNT);
        // each page holds itemCountInPage emojis and its delete key
        emoticonPageConfig.setPageCount((emojis.size() + itemCountInPage) / (itemCountInPage + 1));
        emoticonPack.addGroup(emoticonPageConfig);
        emoticonPack.putItems(emoticonPageConfig, emojis);

    }

    public void loadData() {
        initData();
        setEmoticonPack(emoticonPack);
    }

    public void setEmoticonPack(EmoticonPageBuilder emoticonPack) {
        this.emoticonPack = emoticonPack;
        // Only group 0 sets the indicator; if it is null the indicator keeps its old count, but
        // the pager still gets the pages.
        EmoticonGroup config = this.emoticonPack.getGroup(0);
        if (config != null) {
            if (indicator != null) {
                indicator.setCount(config.getPageCount());
                indicator.setSelectedIndex(0);
            }
        }
        effectPager.setCurrentItem(0);
        effectPager.setPages(emoticonPack.getPages());
    }

    /**
     * EventBus subscriber for emoticon clicks; only type 3 is handled and every other type is
     * ignored.
     */
    public void onEvent(EmoticonClickEvent event) {
        int eventType = event.getType();
        Object obj = event.getItem();
        switch (eventType) {
            case 3:
                if ((obj instanceof EmotionItem)) {
                    EmotionItem item = (EmotionItem) obj;
                    // Items typed "emoji" are cast to Emojicon; an icon of -1 deletes one step
                    // backward instead of inserting.
                    if (item.getType().equals("emoji")) {
                        Emojicon emojicon = (Emojicon) obj;
                        if (emojicon.getIcon() == -1) {
                            EmojiInputUtil.deleteBackward(editText);
                        } else {
                            EmojiInputUtil.insertEmojicon(editText, emojicon);
                        }
                    }
                }
                break;
        }
    }

    // </editor-fold>

    // <editor-fold desc="Actions">
    private void resetViews() {
        inputDisplay.setOnDisplayFinishedListener(null);
        requestFocusAndShowKeyboard(editText);
        inputBar.setCurrentState(InputBarCamera.State.NORMAL);
        effectsView.setVisibility(INVISIBLE);
        indicator.setVisibility(GONE);
        effectPager.setVisibility(GONE);
        pickerContainer.setVisibility(GONE);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public InputBarCamera getInputBar() {
        return this.inputBar;
    }

    @Override
    public void onDisplayFinished() {
        AppLogger.debug(TAG, "onFinished");
        inputDisplay.restart();
        displayText(effect, StringUtils.removeLineBreaks(inputBar.getEditContainer().getText().toString().trim()));
    }

    public InputDisplayCamera getInputDisplay() {
        return inputDisplay;
    }

    private void resolveEffect() {
        // Only fills the effect when none was restored from preferences.
        if (effect == null) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
    }

    /**
     * Asks the pager only when no request is pending and no effect is held; either way the request
     * flag is false afterwards.
     */
    public Effect getEffect() {
        if (!(effectRequested) && (effect == null)) {
            effect = effectsView.getEffectsViewPager().getSelectedEffect();
        }
        effectRequested = false;
        return effect;
    }

    public String getEffectText() {
        return editText.getText().toString();
    }

    /**
     * Unlike getEffect, always overwrites the held effect with the pager's current selection.
     */
    public Effect pickEffect() {
        effect = effectsView.getEffectsViewPager().getSelectedEffect();
        return effect;
    }

    public void resetEffectId() {
        // Saves whatever effectId holds: the value read at construction unless setEffectId changed
        // it.
        HighChatPreferences.setCareraEffectId(this.effectId);
    }

    /**
     * The text parameter is named context. Blank or whitespace-only text is replaced by the
     * default string, and the preview listener is told before the null-effect check. The display's
     * measured height is passed as the limit, so it is 0 before the first layout.
     */
    private void displayText(Effect effect, String context) {
        inputDisplay.setVisibility(VISIBLE);
        inputDisplay.setOnDisplayFinishedListener(this);
        if (TextUtils.isEmpty(context.trim())) {
            context = getResources().getText(R.string.default_text).toString();
        }
        if (previewListener != null) {
            previewListener.onPreview(effect, context);
        }
        if (effect == null || TextUtils.isEmpty(context))
            return;

        // Every effect is drawn white here, and showEffect sets white again.
        effect.setColor(0xffffffff);
        inputDisplay.showEffect(effect, context, inputDisplay.getMeasuredHeight());
    }

    private void showPicker() {
        pickerContainer.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean handled = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            hideKeyboard(getContext());
            if (actionListener != null) {
                actionListener.onBack();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEventPreIme(event);
        }
        return handled;
    }

    /**
     * Returns false for a null view, otherwise the result of showSoftInput.
     */
    public boolean requestFocusAndShowKeyboard(View inputText) {
        if (null == inputText)
            return false;
        inputText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) inputText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(inputText, 0);
    }

    /**
     * Precondition: the context must be an Activity, since it is cast without a check. Does
     * nothing when no view in the window has focus.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((manager != null) && (((Activity) context).getCurrentFocus() != null)) {
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        AppLogger.debug(TAG, "setVisibility" + visibility);
        if (visibility == VISIBLE) {
            if (getVisibility() != VISIBLE) {
                showAnimated(visibility);
                inputBar.setCurrentState(InputBarCamera.State.EDIT);
                effectsView.setVisibility(INVISIBLE);
                effectPager.setVisibility(GONE);
                indicator.setVisibility(GONE);
                pickerContainer.setVisibility(GONE);
                requestFocusAndShowKeyboard(inputBar.getEditContainer());
            }
        } else {
            hideAnimated(visibility);
            hideKeyboard(getContext());
        }
    }

    private void showAnimated(final int visibility) {
        // Calls the superclass so the override above is not entered again.
        super.setVisibility(visibility);
        ViewCompat.setAlpha(this, 0);
        // A duration of 0 makes the fade finish at once, with alpha jumping straight to 1.
        ViewCompat.animate(this).alpha(1).setListener(null).setDuration(0).start();
    }

    private void hideAnimated(final int visibility) {
        // Stops the replay loop while the board goes away.
        inputDisplay.setOnDisplayFinishedListener(null);
        ViewCompat.setAlpha(this, 1);
        ViewCompat.animate(this).alpha(0).setListener(null)
                .setListener(new InputBoardAnimListener(this, visibility)).setDuration(0).start();
    }

    public TextView getRightButton() {
        return inputBar.getRightButton();
    }

    public void setPreviewBackground(Bitmap bitmap) {
        previewBackground = bitmap;
    }

    public void setOnPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * 清理资源.
     */
    public void release() {
        if (editText != null) {
            editText.release();
        }
        if (inputBar != null) {
            inputBar.release();
        }
        // The registration check lets release run more than once without failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    public interface PreviewListener {
        void onPreview(Effect effect, String text);
    }

    public interface ActionListener {
        void onBack();

        void onPickerHidden();

        void onEditFinished();

    }

    /**
     * Gives empty onBack and onPickerHidden, but leaves onEditFinished for subclasses.
     */
    public static abstract class ActionListenerAdapter implements ActionListener {

        @Override
        public void onBack() {
        }

        @Override
        public void onPickerHidden() {
        }

    }
    // </editor-fold>

    // <editor-fold desc="Accessors for the board's listeners">
    public static String getLogTag() {
        return TAG;
    }

    public static InputBarCamera getInputBarOf(InputBoardCamera board) {
        return board.inputBar;
    }

    public static EmojiconEditText getEditTextOf(InputBoardCamera board) {
        return board.editText;
    }

    public static InputDisplayCamera getInputDisplayOf(InputBoardCamera board) {
        return board.inputDisplay;
    }

    public static EffectsView getEffectsView(InputBoardCamera board) {
        return board.effectsView;
    }

    public static PagingViewPager getEmoticonPager(InputBoardCamera board) {
        return board.effectPager;
    }

    public static CommonIndicator getIndicator(InputBoardCamera board) {
        return board.indicator;
    }

    public static RelativeLayout getPickerContainerOf(InputBoardCamera board) {
        return board.pickerContainer;
    }

    public static EmoticonPageBuilder getEmoticonPack(InputBoardCamera board) {
        return board.emoticonPack;
    }

    public static EmoticonViewConfig getEmoticonData(InputBoardCamera board) {
        return board.emoticonData;
    }

    public static ActionListener getActionListener(InputBoardCamera board) {
        return board.actionListener;
    }

    public static Effect getEffectOf(InputBoardCamera board) {
        return board.effect;
    }

    public static void setEffect(InputBoardCamera board, Effect effect) {
        board.effect = effect;
    }

    public static int getEffectIdOf(InputBoardCamera board) {
        return board.effectId;
    }

    public static void setEffectId(InputBoardCamera board, int effectId) {
        board.effectId = effectId;
    }

    public static void setEffectRequested(InputBoardCamera board, boolean requested) {
        board.effectRequested = requested;
    }

    public static void resolveEffectOf(InputBoardCamera board) {
        board.resolveEffect();
    }

    public static void resetViewsOf(InputBoardCamera board) {
        board.resetViews();
    }

    public static void showPickerOf(InputBoardCamera board) {
        board.showPicker();
    }

    public static void showEffect(InputBoardCamera board, Effect effect, String text) {
        board.displayText(effect, text);
    }

    /**
     * Sets the visibility without the show and hide handling of setVisibility.
     */
    public static void setVisibilityDirect(InputBoardCamera board, int visibility) {
        board.applyVisibility(visibility);
    }

    /**
     * Lets the static setVisibilityDirect reach the superclass method, which it cannot call
     * directly on another instance.
     */
    private void applyVisibility(int visibility) {
        super.setVisibility(visibility);
    }
    // </editor-fold>
}
