package com.selravik.wheetalk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selravik.wheetalk.R;

/**
 * Password field: a "Password" label, the hidden text and a clear button while there is text.
 * A password has 6 to 16 characters.
 */
public class PasswordEditText extends InputRow {
    public interface OnPasswordChangedListener {
        void onPasswordChanged();
    }

    private final ImageView clearButton;
    private OnPasswordChangedListener clearListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.password, 0);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        nameView.setPadding(0, 0, padding, 0);
        clearButton = new ImageView(context);
        clearButton.setImageResource(R.drawable.input_delete);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
                if (clearListener != null) {
                    clearListener.onPasswordChanged();
                }
            }
        });
        endViews.addView(clearButton);
        // after the clear button: a new input type sets the text again, which the watcher sees
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setHint(R.string.password_hint);
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        super.afterTextChanged(s);
    }

    public void setNameText(int resId) {
        nameView.setText(resId);
    }

    public void setClearListener(OnPasswordChangedListener listener) {
        clearListener = listener;
    }

    public boolean isPasswordValid() {
        int length = edit.length();
        return length >= 6 && length <= 16;
    }

    /** The login look: label shown, the hint names what to type. */
    public void initInput() {
        nameView.setVisibility(VISIBLE);
    }

    /** The settings look: no label, dark text on the light page. */
    public void initStyle() {
        nameView.setVisibility(GONE);
        setTextColor(getResources().getColor(R.color.black));
    }

    /** Asks for a new password: label and hint say so. */
    public void setNewPasswordMode() {
        nameView.setText(R.string.password_new);
        edit.setHint(R.string.password_hint);
    }
}
