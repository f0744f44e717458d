package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.AutoHeightRunnable;
import unnamed.KeyboardHeightStore;

/**
 * Root layout of the chat screens. It tells the soft keyboard's coming and going from its own
 * height changes (the window resizes for the keyboard) and sizes a panel view, the input panel
 * below the input bar, to the keyboard's height so switching between keyboard and panel does not
 * move the bar.
 */
public class AutoHeightLayout extends RelativeLayout {

    public interface OnKeyboardStateChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public interface OnHeightChangeListener {
        void onHeightChanged();
    }

    private View autoView;
    private boolean softKeyboardShown;
    private OnKeyboardStateChangeListener keyboardListener;
    private OnHeightChangeListener heightChangeListener;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static OnHeightChangeListener getHeightChangeListener(AutoHeightLayout layout) {
        return layout.heightChangeListener;
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.heightChangeListener = listener;
    }

    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
        this.keyboardListener = listener;
    }

    public void setAutoHeightLayoutView(View view) {
        this.autoView = view;
    }

    public void setAutoViewHeight(int height) {
        if (autoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            autoView.setLayoutParams(params);
        }
    }

    public boolean isSoftKeyboardShown() {
        return softKeyboardShown;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change at constant width is the keyboard; a shrink of more than a quarter
        // of the old height opens it, growing back closes it.
        if (oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            softKeyboardShown = true;
            KeyboardHeightStore.setKeyboardHeight(oldh - h);
            // The keyboard takes the panel's place.
            post(new AutoHeightRunnable(this, 0));
            if (keyboardListener != null) {
                keyboardListener.onKeyboardShown();
            }
        } else if (h - oldh > h / 4) {
            softKeyboardShown = false;
            // A panel left open takes the keyboard's place.
            boolean panelOpen = autoView != null && autoView.getVisibility() == VISIBLE;
            post(new AutoHeightRunnable(this, panelOpen ? KeyboardHeightStore.getKeyboardHeight() : 0));
            if (keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
    }
}
