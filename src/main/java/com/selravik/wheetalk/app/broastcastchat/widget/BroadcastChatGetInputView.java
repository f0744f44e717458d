/*
 * A plain View that presents itself to the soft keyboard as a text editor, so it can receive typed
 * text without an EditText. Every constructor makes the view focusable, including in touch mode,
 * and requests focus. When the keyboard connects, onCreateInputConnection asks for plain text and
 * returns a CommitInputConnection. That connection forwards each committed string to the current
 * OnInputCommitListener and reports it as consumed.
 */
package com.selravik.wheetalk.app.broastcastchat.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import unnamed.AppLogger;

public class BroadcastChatGetInputView extends View {
    public interface OnInputCommitListener {
        /**
         * 这里的onCommit是拦截输入法软件里的commit时候的回调
         *
         * @param text
         */
        void onCommit(String text);
    }

    private static final String TAG = BroadcastChatGetInputView.class.getSimpleName();
    private OnInputCommitListener listener;

    public BroadcastChatGetInputView(Context context) {
        super(context);
        setupFocus();
    }

    /**
     * Inner, non-static class, so commitText reads the outer view's listener at commit time and
     * picks up a listener set after the connection was created.
     */
    class CommitInputConnection extends BaseInputConnection {

        public CommitInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // text.toString() runs before the null check on listener, so a null text throws here.
            AppLogger.debug(TAG, "oncommit " + text.toString());
            if (listener != null) {
                listener.onCommit(text.toString());
            }
            // Returns true even when no listener is set, so the commit is always reported as
            // handled and the text is dropped.
            return true;
        }
    }

    /**
     * 获取到焦点
     */
    private void setupFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public BroadcastChatGetInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocus();
    }

    public BroadcastChatGetInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFocus();
    }

    public BroadcastChatGetInputView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setupFocus();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for an ordinary text layout.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // 第二个参数表示是否为完整编辑器
        return new CommitInputConnection(this, false);
    }

    /**
     * Returning true makes the view count as a text editor for the input method system, which is
     * what lets the soft keyboard attach to it.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    public void setOnInputCommitListener(OnInputCommitListener listener) {
        this.listener = listener;
    }
}
