/*
 * DialogFragment that shows an optional message in a progress layout; the message travels in the
 * fragment arguments, so it survives re-creation. Showing and dismissing go through
 * state-loss-tolerant commits, and exceptions are caught and printed or logged. Both dismissal and
 * view destruction also remove any fragment tagged CommonProgressDialogFragment from the fragment
 * manager. A DismissCallback, when non-null, runs after the base dismissal handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravik.wheetalk.R;

public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = ProgressDialogFragment.class
            .getSimpleName();
    TextView messageView;
    private DismissCallback dismissListener;

// 是否有背景色  
    private boolean dimBackground = true;
// 是否可以外部touch取消
    private boolean cancelableOutside = false;

    /**
     * Only the message is stored; onCreateDialog also honors a cancelable argument, but this
     * factory never puts one in.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("message_text", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_progress_view, null);

        final Dialog dialog = new Dialog(getActivity(), R.style.progress_dialog);
        // cancelableOutside defaults to false, so touches outside do not cancel the dialog.
        dialog.setCanceledOnTouchOutside(cancelableOutside);

        dialog.setContentView(dialogView);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dimAmount is 0.7 while dimBackground is true, which is the default, and 0.1 otherwise;
        // the FLAG_DIM_BEHIND added below makes the window apply it.
        if (dimBackground) {
            lp.dimAmount = .7f;
        } else {
            lp.dimAmount = .1f; // 这里设置灰色背景
        }

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        messageView = (TextView) dialogView.findViewById(R.id.tv_dialog_content);

        // A null message, whether the arguments are missing or the string is null, hides the text
        // view with GONE so the layout collapses.
        String messageText = null;
        if (args != null) {
            // The containsKey check keeps the dialog's default cancelability when the key is
            // absent, since getBoolean would otherwise give false.
            if (args.containsKey("cancelable")) {
                dialog.setCancelable(args.getBoolean("cancelable"));
            }
            messageText = args.getString("message_text");
        }

        if (messageText != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }
        return dialog;
    }

    public interface DismissCallback {
        void onDismiss(DialogInterface dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base handling runs first, then the callback gets the same DialogInterface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * The tag is fixed, so this fragment is removed only when it was added under that tag;
     * failures are logged, not thrown.
     */
    private void removeFragment() {
        try {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                FragmentTransaction t = manager
                        .beginTransaction();
                if (t != null) {
                    Fragment f = manager
                            .findFragmentByTag("CommonProgressDialogFragment");
                    if (f != null) {
                        // commitAllowingStateLoss lets the removal go through after the host has
                        // saved its state, where commit would throw IllegalStateException.
                        t.remove(f).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(TAG, e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeFragment();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // With a manager present, a transaction is opened and the overload below is used;
            // otherwise the base show runs, and anything it throws is only printed.
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                this.show(transaction, tag);
            } else {
                super.show(fragmentManager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (transaction != null) {
            try {
                // Removes this fragment and re-adds it under tag in one transaction, committed
                // with state loss allowed, and returns the commit id.
                return transaction.remove(this).add(this, tag)
                        .commitAllowingStateLoss();
            }  catch (Exception e) {
                e.printStackTrace();
                AppLogger.error("MPdialogFragment", e.toString());
            }
        }
        // Reached with a null transaction or after a failed commit: the base show is tried only if
        // the fragment is not yet added, otherwise -1 is returned.
        return !isAdded() ? super.show(transaction, tag) : -1;
    }

    @Override
    public void dismiss() {
        // Routing every dismiss through the state-loss variant keeps it from throwing after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Removal by tag runs even for a detached fragment, while the base dismissal is skipped
        // when detached and its exceptions are logged.
        removeFragment();
        if (!isDetached()) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.error(TAG, e.toString());
            }
        }
    }
}
