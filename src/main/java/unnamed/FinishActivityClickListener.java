/*
 * Closes the camera page by finishing the host activity, unless the tap follows another too
 * quickly or shooting is in progress.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.ApplicationContext;

/**
 * Click listener for closing camera page.
 */
class FinishActivityClickListener implements View.OnClickListener {
    final ChatCameraFragment fragment;

    FinishActivityClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid clicks.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // While shooting is set, the page cannot be closed from this button.
        if (fragment.shooting) {
            return;
        }
        if (ApplicationContext.getMemoryClass() != 2) {
            fragment.getActivity().finish();
        } else {
            fragment.getActivity().finish();
        }
    }
}
