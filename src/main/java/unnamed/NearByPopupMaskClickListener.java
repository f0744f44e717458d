/*
 * Dismisses the nearby filter popup when its mask root is tapped; NearByFunctionPopup binds it to
 * popRoot.
 */
package unnamed;

import android.view.View;

class NearByPopupMaskClickListener implements View.OnClickListener {

    final NearByFunctionPopup popup;

    NearByPopupMaskClickListener(NearByFunctionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // 点击空白处消失
        popup.dismiss();
    }
}
