/*
 * Dismisses the nearby filter popup when its cancel button is pressed; bound in
 * NearByFunctionPopup.bindListeners.
 */
package unnamed;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {

    final NearByFunctionPopup popup;

    PopupCancelListener(NearByFunctionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // 取消
        popup.dismiss();
    }
}
