package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selravik.wheetalk.R;

/**
 * Tap handler for an item being updated. Passing true makes a cancel send state -3 and restores
 * the update label.
 */
class EmoticonCancelUpdateClickListener implements View.OnClickListener {
  final EmoticonItemPresenter presenter;
  final Context context;

  EmoticonCancelUpdateClickListener(EmoticonItemPresenter presenter, Context context) {
    this.presenter = presenter;
    this.context = context;
  }

  @Override public void onClick(View v) {
    Resources resources = presenter.view.getView().getContext().getResources();
    String actionText = resources.getText(R.string.emoticon_update).toString();
    presenter.startDownload(context, actionText, true);
  }
}
