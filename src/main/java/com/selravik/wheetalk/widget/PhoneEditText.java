package com.selravik.wheetalk.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selravik.wheetalk.R;

/**
 * Phone number field: the country code (tap to pick another) on the left, the number, and a
 * clear button while there is text.
 */
public class PhoneEditText extends InputRow {
    public interface OnPhoneClearListener {
        void onClear();
    }

    private final ImageView clearButton;
    private boolean clearButtonVisible = true;
    private OnPhoneClearListener clearListener;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.id.phone_country_code_tv);
        nameView.setText("+86");
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        nameView.setPadding(0, 0, padding, 0);
        nameView.setCompoundDrawablePadding(padding / 2);
        clearButton = new ImageView(context);
        clearButton.setImageResource(R.drawable.input_delete);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearListener != null) {
                    clearListener.onClear();
                } else {
                    clearText();
                }
            }
        });
        endViews.addView(clearButton);
        // after the clear button: a new input type sets the text again, which the watcher sees
        edit.setInputType(InputType.TYPE_CLASS_PHONE);
        edit.setHint(R.string.phone_format_txt);
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
        clearButton.setVisibility(clearButtonVisible && s.length() > 0 ? VISIBLE : GONE);
        super.afterTextChanged(s);
    }

    public CharSequence getCountryCodeText() {
        return nameView.getText();
    }

    public void setCountryCodeText(String code) {
        nameView.setText(code);
    }

    public void setCountryCodeTextColor(int color) {
        nameView.setTextColor(color);
    }

    public void setCountryCodeIcon(int resId) {
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setCountryCodeClickListener(OnClickListener listener) {
        nameView.setOnClickListener(listener);
    }

    public void setClearListener(OnPhoneClearListener listener) {
        clearListener = listener;
    }

    public void setClearBtnVisible(boolean visible) {
        clearButtonVisible = visible;
        clearButton.setVisibility(visible && edit.length() > 0 ? VISIBLE : GONE);
    }

    public void clearText() {
        edit.setText("");
    }

    public boolean hasText() {
        return edit.length() > 0;
    }

    public boolean hasInputFocus() {
        return edit.hasFocus();
    }

    public void requestInputFocus() {
        edit.requestFocus();
    }

    /** Mainland numbers (+86) have 11 digits starting with 1; others 5 to 15 digits. */
    public boolean isPhoneNumberValid() {
        String phone = edit.getText().toString();
        if (!TextUtils.isDigitsOnly(phone) || phone.isEmpty()) {
            return false;
        }
        if ("+86".equals(getCountryCodeText().toString())) {
            return phone.length() == 11 && phone.startsWith("1");
        }
        return phone.length() >= 5 && phone.length() <= 15;
    }

    public void setEnable(boolean enabled) {
        edit.setEnabled(enabled);
        nameView.setEnabled(enabled);
        nameView.setClickable(enabled);
    }

    /** Enables or locks the row and colours the number and the country code (colour resources). */
    public void setEnable(boolean enabled, int textColorRes, int codeColorRes) {
        setEnable(enabled);
        edit.setTextColor(getResources().getColor(textColorRes));
        nameView.setTextColor(getResources().getColor(codeColorRes));
    }

    public void setBackgroundDrawableId(int resId) {
        setBackgroundResource(resId);
    }
}
