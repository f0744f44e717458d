package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.wheetalk.R;

/**
 * Text bar of the camera input board: the effect text box, the effect picker, emoji picker and
 * keyboard buttons, and the done button on the right. The mode says which picker is open; the
 * state whether the board is being edited.
 */
public class InputBarCamera extends RelativeLayout implements View.OnClickListener {
    private final EmojiconEditText editContainer;
    private final ImageView effectsButton;
    private final ImageView emoticonButton;
    private final ImageView keyboardButton;
    private final TextView rightButton;
    private State currentState = State.NORMAL;
    private ActionListener actionListener;
    private CharSequence effectHint;

    public InputBarCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.input_bar_camea, this);
        editContainer = (EmojiconEditText) findViewById(R.id.chat_input_txt_et);
        effectHint = editContainer.getHint();
        effectsButton = (ImageView) findViewById(R.id.btn_random);
        emoticonButton = (ImageView) findViewById(R.id.btn_emoji);
        keyboardButton = (ImageView) findViewById(R.id.btn_inputing_keyboard);
        rightButton = (TextView) findViewById(R.id.btn_send);
        effectsButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        if (v == effectsButton) {
            actionListener.onEffectsClick();
        } else if (v == emoticonButton) {
            actionListener.onEmoticonClick();
        } else {
            actionListener.onKeyboardClick();
        }
    }

    public EmojiconEditText getEditContainer() {
        return editContainer;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public State getCurrentState() {
        return currentState;
    }

    public void setCurrentState(State state) {
        currentState = state;
        if (state == State.NORMAL) {
            switchMode(Mode.NORMAL);
        }
    }

    /**
     * The emoji picker swaps its button for the keyboard button; the effect button is lit while
     * the effect picker is open.
     */
    public void switchMode(Mode mode) {
        emoticonButton.setVisibility(mode == Mode.EMOTICON ? GONE : VISIBLE);
        keyboardButton.setVisibility(mode == Mode.EMOTICON ? VISIBLE : GONE);
        effectsButton.setSelected(mode == Mode.EFFECTS);
    }

    /**
     * As switchMode, and the text box hints the picked effect's name.
     */
    public void switchModeWithHint(Mode mode, String hint) {
        switchMode(mode);
        effectHint = hint;
        editContainer.setHint(hint);
    }

    public void setSendEnable(boolean enable) {
        rightButton.setSelected(enable);
    }

    /**
     * With text typed, the effect name hint gives way to the text.
     */
    public void setTextEntered(boolean entered) {
        if (entered) {
            editContainer.setHint(null);
        } else {
            editContainer.setHint(effectHint);
        }
    }

    public void setOnItemClickListener(ActionListener listener) {
        actionListener = listener;
    }

    public void release() {
        actionListener = null;
    }

    public enum State {
        NORMAL, EDIT
    }

    public enum Mode {
        NORMAL, EDIT, EMOTICON, EFFECTS
    }

    public interface ActionListener {
        void onEmoticonClick();

        void onEffectsClick();

        void onSendClick();

        void onAtMessage(int type, int atMsgId);

        void onKeyboardClick();

        void onReset();
    }
}
