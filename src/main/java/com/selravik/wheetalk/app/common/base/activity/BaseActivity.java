package com.selravik.wheetalk.app.common.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.wheetalk.R;

import unnamed.AppLogger;
import unnamed.CommonDialog;
import unnamed.MessageCallbackHandler;
import unnamed.DialogFactory;
import unnamed.DialogHelper;
import unnamed.HideViewClickListener;
import unnamed.InputMethodUtils;
import unnamed.MessageCallback;

/**
 * Base of the app's screens. It gives each screen a handler that hands its messages to
 * handleMessage, the top bar of R.layout.top_bar (the screen's layout includes it and calls
 * initTopBar), one tracked loading dialog, one tracked confirm dialog, result dialogs, animated
 * navigation and a guide overlay laid over the whole window.
 */
public abstract class BaseActivity extends FragmentActivity implements MessageCallback {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Created with the activity, so subclasses can hand it on in their own field initialisers.
     */
    protected MessageCallbackHandler handler = new MessageCallbackHandler(this);

    protected RelativeLayout topBarLeftLayout;
    protected TextView topBarLeftText;
    protected TextView topBarTitleText;
    protected RelativeLayout topBarRightLayout;
    protected TextView topBarRightText;
    protected ImageView topBarRightImage;
    private View topBar;

    private Dialog loadingDialog;
    private CommonDialog confirmDialog;

    private int exitEnterAnim;
    private int exitExitAnim;

    private RelativeLayout guideLayout;
    private ImageView guideImage;

    @Override
    public void handleMessage(Message msg) {
    }

    // ---- top bar ----

    /**
     * Finds the top bar views; the content view must include R.layout.top_bar.
     */
    public void initTopBar() {
        topBarLeftLayout = (RelativeLayout) findViewById(R.id.top_bar_left_rl);
        topBarLeftText = (TextView) findViewById(R.id.top_bar_left_tv);
        topBarTitleText = (TextView) findViewById(R.id.top_bar_title_tv);
        topBarRightLayout = (RelativeLayout) findViewById(R.id.top_bar_right_rl);
        topBarRightText = (TextView) findViewById(R.id.top_bar_right_tv);
        topBarRightImage = (ImageView) findViewById(R.id.top_bar_right_iv);
        // The include may give the bar's root another id, so it is found from its left part.
        topBar = (View) topBarLeftLayout.getParent();
    }

    public void setTopBarTitle(int resId) {
        topBarTitleText.setText(resId);
    }

    public void setTopBarTitle(CharSequence title) {
        topBarTitleText.setText(title);
    }

    public void setTopBarTitleColor(int color) {
        topBarTitleText.setTextColor(color);
    }

    public void setTopBarBackgroundColor(int color) {
        topBar.setBackgroundColor(color);
    }

    public void setTopBarTransparent(boolean transparent) {
        setTopBarBackgroundColor(getResources().getColor(
                transparent ? R.color.transperant : R.color.top_bar_normal_bg));
    }

    public void setTopBarLeftIcon(int resId) {
        topBarLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setTopBarLeft(int textId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        topBarLeftText.setText(textId);
        topBarLeftText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTopBarLeftText(int textId) {
        topBarLeftText.setText(textId);
    }

    public void setTopBarLeftVisible(boolean visible) {
        topBarLeftLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The right part shows either its text or its icon, whichever was set last.
     */
    public void setTopBarRightText(int textId) {
        topBarRightText.setText(textId);
        topBarRightText.setVisibility(View.VISIBLE);
        topBarRightImage.setVisibility(View.GONE);
    }

    public void setTopBarRightTextColor(int color) {
        topBarRightText.setTextColor(color);
    }

    public void setTopBarRightIcon(int resId) {
        topBarRightImage.setImageResource(resId);
        topBarRightImage.setVisibility(View.VISIBLE);
        topBarRightText.setVisibility(View.GONE);
    }

    public void setTopBarRightVisible(boolean visible) {
        topBarRightLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTopBarRightEnabled(boolean enabled) {
        topBarRightLayout.setEnabled(enabled);
        topBarRightText.setEnabled(enabled);
        topBarRightImage.setEnabled(enabled);
    }

    /**
     * Highlighted means usable: the right text takes the accent colour and the button is enabled.
     * Screens with a coloured bar override it with their own colours.
     */
    public void setTopBarRightHighlighted(boolean highlighted) {
        setTopBarRightTextColor(getResources().getColor(
                highlighted ? R.color.common_top_bar_blue : R.color.common_dialog_text_grey_color));
        setTopBarRightEnabled(highlighted);
    }

    // ---- loading dialog ----

    public void showLoadingDialog(Context context, int message) {
        showLoadingDialog(context, message, true);
    }

    /**
     * Does nothing while the loading dialog is showing, so overlapping calls keep the first
     * message.
     */
    public void showLoadingDialog(Context context, int message, boolean cancelable) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createLoadingDialog(context, getString(message), cancelable, null);
            try {
                loadingDialog.show();
            } catch (WindowManager.BadTokenException e) {
                AppLogger.error(TAG, e.toString());
            }
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Applies to the loading dialog last shown, typically to cancel its request on back.
     */
    public void setLoadingDialogKeyListener(DialogInterface.OnKeyListener listener) {
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(listener);
        }
    }

    // ---- confirm and prompt dialogs (one tracked at a time; listeners dismiss it) ----

    public void showConfirmDialog(String message, int cancelText, View.OnClickListener cancelListener,
            int okText, View.OnClickListener okListener) {
        showConfirm(DialogFactory.createTwoButtonDialogNoTitle(this, message, cancelText, cancelListener,
                okText, okListener));
    }

    public void showConfirmDialog(String title, int message, int cancelText, View.OnClickListener cancelListener,
            int okText, View.OnClickListener okListener) {
        showConfirm(DialogFactory.createTwoButtonDialogWithMessage(this, title, message, cancelText,
                cancelListener, okText, okListener));
    }

    public void showConfirmDialog(String title, String message, int cancelText, View.OnClickListener cancelListener,
            int okText, View.OnClickListener okListener) {
        showConfirm(DialogFactory.createTwoButtonDialogWithTexts(this, title, message, cancelText,
                cancelListener, okText, okListener));
    }

    /**
     * Cancel keeps its default of only dismissing.
     */
    public void showConfirmDialog(int title, int message, View.OnClickListener okListener) {
        showConfirm(DialogFactory.createOneButtonDialogWithTitle(this, title, message, okListener));
    }

    /**
     * One button, which runs the listener.
     */
    public void showPromptDialog(int title, String message, boolean cancelable, int buttonText,
            View.OnClickListener listener) {
        CommonDialog dialog = DialogFactory.createOneButtonDialog(this, title, message, buttonText, listener);
        dialog.setCancelable(cancelable);
        showConfirm(dialog);
    }

    public void showPromptDialog(int title, String message, int okText, View.OnClickListener okListener,
            int cancelText) {
        showConfirm(DialogFactory.createTwoButtonDialog(this, title, message, okText, okListener, cancelText));
    }

    private void showConfirm(CommonDialog dialog) {
        dismissConfirmDialog();
        confirmDialog = dialog;
        confirmDialog.show();
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    // ---- message and result dialogs, toasts ----

    public void showMessageDialog(boolean needCancel, String message) {
        showMessageDialog(needCancel, message, null);
    }

    public void showMessageDialog(boolean needCancel, String message, DialogHelper.ConfirmCallback callback) {
        DialogFactory.createDialog(this, needCancel, message, callback).show();
    }

    public void showResult(boolean success, int message) {
        showResult(success, getString(message), null);
    }

    public void showResult(boolean success, String message) {
        showResult(success, message, null);
    }

    public void showResult(boolean success, int message, DialogHelper.ConfirmCallback callback) {
        showResult(success, getString(message), callback);
    }

    /**
     * A message dialog with the success or failure mark; the callback runs on confirm.
     */
    public void showResult(boolean success, String message, DialogHelper.ConfirmCallback callback) {
        DialogHelper dialog = DialogFactory.createDialog(this, false, message, callback);
        dialog.setSuccess(success);
        dialog.show();
    }

    public void showToast(Context context, int message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    // ---- keyboard ----

    /**
     * Shows the keyboard for the focused view, if any.
     */
    public void showSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodUtils.showSoftInput(this, focus);
        }
    }

    public void toggleSoftKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
    }

    // ---- navigation ----

    public void startActivityWithAnimation(Intent intent, int enterAnim, int exitAnim, boolean finishCurrent) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
        if (finishCurrent) {
            finish();
        }
    }

    public void finishWithAnimation(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Sets the transition used by every later finish().
     */
    public void setExitAnimation(int enterAnim, int exitAnim) {
        exitEnterAnim = enterAnim;
        exitExitAnim = exitAnim;
    }

    @Override
    public void finish() {
        super.finish();
        if (exitEnterAnim != 0 || exitExitAnim != 0) {
            overridePendingTransition(exitEnterAnim, exitExitAnim);
        }
    }

    /**
     * Opens the intent in place of this screen.
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Called by subclasses once their views are set up: lays the guide overlay over them.
     */
    public void afterViewsInit() {
        initGuideLayer();
    }

    // ---- guide overlay ----

    /**
     * Lays R.layout.view_guide over the window content, hidden until showGuide; a tap hides it.
     */
    public void initGuideLayer() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        guideLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_guide, content, false);
        guideImage = (ImageView) guideLayout.findViewById(R.id.guide_iv);
        guideLayout.setOnClickListener(new HideViewClickListener(this));
        content.addView(guideLayout);
    }

    public void setGuideImage(int resId) {
        guideImage.setImageResource(resId);
    }

    public void setGuideImageParams(RelativeLayout.LayoutParams params) {
        guideImage.setLayoutParams(params);
    }

    public void setGuideListener(View.OnTouchListener listener) {
        guideLayout.setOnTouchListener(listener);
    }

    public void addGuideContent(View view, RelativeLayout.LayoutParams params) {
        guideLayout.addView(view, params);
    }

    public void showGuide() {
        guideLayout.setVisibility(View.VISIBLE);
    }

    public static View getOverlayView(BaseActivity activity) {
        return activity.guideLayout;
    }
}
