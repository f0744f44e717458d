package unnamed;

import android.view.View;

class PictureDetailDoodleClickListener implements View.OnClickListener {
    final PictureDetailFragment panel;

    PictureDetailDoodleClickListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Clicks that CommonUtils reports as rapid are dropped without scheduling an update.
        if (!CommonUtils.isRapidClick()) {
            panel.scheduleUiUpdate();
        }
    }
}
