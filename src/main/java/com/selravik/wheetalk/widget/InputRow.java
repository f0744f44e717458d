package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.OnInputChangeCallback;

/**
 * One input row of the account screens: a label on the left, the text field and views on the
 * right (a clear button, a captcha image, a countdown). The field is the first child so that the
 * text a user types goes to it.
 */
abstract class InputRow extends RelativeLayout implements TextWatcher {
    protected final EditText edit;
    protected final TextView nameView;
    protected final LinearLayout endViews;
    private OnInputChangeCallback textChangeListener;

    InputRow(Context context, AttributeSet attrs, int nameRes, int nameId) {
        super(context, attrs);
        edit = new EditText(context);
        edit.setBackground(null);
        edit.setSingleLine(true);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView = new TextView(context);
        nameView.setId(nameId != 0 ? nameId : View.generateViewId());
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (nameRes != 0) {
            nameView.setText(nameRes);
        }
        endViews = new LinearLayout(context);
        endViews.setId(View.generateViewId());
        endViews.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editParams.addRule(RIGHT_OF, nameView.getId());
        editParams.addRule(LEFT_OF, endViews.getId());
        editParams.addRule(CENTER_VERTICAL);
        addView(edit, editParams);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        nameParams.addRule(ALIGN_PARENT_LEFT);
        addView(nameView, nameParams);
        LayoutParams endParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        endParams.addRule(ALIGN_PARENT_RIGHT);
        addView(endViews, endParams);
        edit.addTextChangedListener(this);
    }

    public Editable getText() {
        return edit.getText();
    }

    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public void setSelection(int index) {
        edit.setSelection(Math.min(index, edit.length()));
    }

    public void setHint(int resId) {
        edit.setHint(resId);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
        edit.setHintTextColor(color & 0x80ffffff);
    }

    public void setTextCursorColor(int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        cursor.setSize((int) (2 * getResources().getDisplayMetrics().density), 1);
        edit.setTextCursorDrawable(cursor);
    }

    public void setNameColor(int color) {
        nameView.setTextColor(color);
    }

    public void setTextChangeListener(OnInputChangeCallback listener) {
        textChangeListener = listener;
    }

    public void focusInput() {
        edit.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangeListener != null) {
            textChangeListener.onInputChanged();
        }
    }
}
