package com.selravik.wheetalk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * SMS code field with its countdown: after a code is sent the button counts 60 seconds down,
 * then offers to send a new code.
 */
public class VerifyMessageView extends InputRow {
    public interface OnSubmitListener {
        void onSubmit();
    }

    public interface OnCountdownFinishListener {
        void onCountdownFinished();
    }

    private final TextView timeView;
    private CountDownTimer timer;
    private OnSubmitListener submitListener;
    private OnCountdownFinishListener finishListener;

    public VerifyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.register_verify_code, 0);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        nameView.setPadding(0, 0, padding, 0);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setHint(R.string.register_verify_message_hint);
        timeView = new TextView(context);
        timeView.setId(R.id.verify_message_time_tv);
        timeView.setPadding(padding, 0, 0, 0);
        timeView.setText(R.string.register_verify_code_resend);
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer == null && submitListener != null) {
                    submitListener.onSubmit();
                }
            }
        });
        endViews.addView(timeView);
    }

    public void setTimeOutClickListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    public void setTimeOutListener(OnCountdownFinishListener listener) {
        finishListener = listener;
    }

    public void setTimeTextColor(int color) {
        timeView.setTextColor(color);
    }

    public void setTextSelection(int index) {
        setSelection(index);
    }

    public boolean isCodeValid() {
        int length = edit.length();
        return length >= 4 && length <= 8;
    }

    public void startCountdown() {
        stopCountdown();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountdown();
                if (finishListener != null) {
                    finishListener.onCountdownFinished();
                }
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeView.setText(R.string.register_verify_code_resend);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }
}
