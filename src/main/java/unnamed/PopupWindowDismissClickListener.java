package unnamed;

import android.view.View;

class PopupWindowDismissClickListener extends ThrottledClickListener {

    final ProfilePopupWindow popup;

    PopupWindowDismissClickListener(ProfilePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onThrottledClick(View v) {
        // Closes the popup when the area outside the controls is tapped.
        this.popup.dismiss();
    }

}
