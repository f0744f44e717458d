/*
 * Removes a contact from the pending send list when its view is clicked. The clicked view itself
 * is removed from the to-send container, then the adapter row is unchecked by main name and
 * updateSelection is called with false for the entity.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SelectedContactRemoveListener implements View.OnClickListener {

  final ChooseContactsActivity activity;
  final UserEntity entity;

  public SelectedContactRemoveListener(ChooseContactsActivity activity, UserEntity entity) {
    this.activity = activity;
    this.entity = entity;
  }

  @Override
  public void onClick(View v) {
    ChooseContactsActivity.getToSendList(activity).removeView(v);
    ChooseContactsActivity.updateAdapterItem(activity, entity.getMainName(), false);
    ChooseContactsActivity.updateSelection(activity, entity, false);
  }
}
