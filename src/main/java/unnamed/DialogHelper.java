package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * Message dialog with a title, an optional success or failure mark, a confirm button and an
 * optional cancel button. Confirm closes the dialog and then runs the callback; cancel only
 * closes it.
 */
public class DialogHelper extends Dialog implements View.OnClickListener {

    public interface ConfirmCallback {
        void onConfirm();
    }

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView messageView;
    private final View cancelButton;
    private ConfirmCallback callback;
    private boolean success;

    public DialogHelper(Context context) {
        super(context, R.style.remindDialog);
        setContentView(R.layout.dialog_remind);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        imageView = (ImageView) findViewById(R.id.common_dialog_image);
        messageView = (TextView) findViewById(R.id.common_dialog_message);
        cancelButton = findViewById(R.id.common_dialog_cancel_btn);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.common_dialog_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.common_dialog_ok_btn && callback != null) {
            callback.onConfirm();
        }
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Shows the success mark, or the failure mark for false.
     */
    public void setSuccess(boolean success) {
        this.success = success;
        imageView.setImageResource(success ? R.drawable.dialog_success : R.drawable.dialog_fail);
        imageView.setVisibility(View.VISIBLE);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The cancel button is hidden until this shows it.
     */
    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
