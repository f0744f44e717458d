/*
 * Base class for the app's fragments. It keeps the host activity as context and a LayoutInflater
 * for it, and offers shortcuts that run work in the background or on the main thread through
 * ApplicationContext. It manages one tracked loading dialog and shows untracked message dialogs
 * built by DialogFactory. Subclasses receive messages through MessageCallback via messageHandler,
 * and the instance is retained across configuration changes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.selravik.wheetalk.app.ApplicationContext;

public abstract class BaseFragment extends Fragment implements MessageCallback {

    protected Context context;

    public LayoutInflater layoutInflater;

    /**
     * Built with this fragment as its callback; MediaGuideFragment posts message 500 here and
     * handles it in its handleMessage.
     */
    protected MessageCallbackHandler messageHandler = new MessageCallbackHandler(this);

    /**
     * The single loading dialog this fragment tracks; it is replaced only when absent or no longer
     * showing.
     */
    private Dialog progressDialog;

    private static final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate does not run again after a configuration change, so
        // context and layoutInflater are also refreshed in onAttach for each new activity.
        setRetainInstance(true);
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
    }

    protected void runInBackground(Runnable task) {
        ApplicationContext.getInstance().runInBackground(task);
    }

    protected void runOnMainThread(Runnable task) {
        ApplicationContext.getInstance().runOnMainThread(task);
    }

    /**
     * Works only once onCreateView has produced a view, since getView() returns null before that.
     */
    protected View findViewById(int viewId) {
        return getView().findViewById(viewId);
    }

    protected void showDialog(Context context, int message) {
        showDialog(context, message, null, true);
    }

    protected void showDialog(Context context, int message, boolean cancel) {
        showDialog(context, message, null, cancel);
    }

    protected void showDialog(Context context, int message, DialogInterface.OnDismissListener listener, boolean cancelable) {
        // A call made while the dialog is still showing does nothing, so the first message,
        // listener and cancelable setting stay in effect.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogFactory.createLoadingDialog(context, getString(message), cancelable, listener);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                AppLogger.error(TAG, e.toString());
            }
        }
    }

    protected boolean isDialogShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    protected void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showMessageDialog(boolean cancelable, int messageId) {
        showMessageDialog(cancelable, messageId, null);
    }

    protected void showMessageDialog(boolean cancelable, int messageId, DialogHelper.ConfirmCallback confirmOnclick) {
        // Each call builds and shows a new dialog that is not kept in progressDialog, so
        // dismissDialog does not close it.
        DialogFactory.createDialogFromResource(context, cancelable, messageId, confirmOnclick).show();
    }

    protected void showMessageDialog(boolean cancelable, String messageId) {
        showMessageDialog(cancelable, messageId, null);
    }

    protected void showMessageDialog(boolean cancelable, String message, DialogHelper.ConfirmCallback confirmOnclick) {
        DialogFactory.createDialog(context, cancelable, message, confirmOnclick).show();
    }
}
