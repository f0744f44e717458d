/*
 * Handles a click on a contact row. It passes the result of toggleCheckBox to updateAdapterItem
 * along with the contact's main name, then to updateSelection along with the entity, and finally
 * calls refreshSelectedViews. The clicked position indexes getAdapterContacts, so that list must
 * match the rows in order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class ContactItemClickListener implements AdapterView.OnItemClickListener {

  final ChooseContactsActivity activity;

  public ContactItemClickListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    boolean selected = ChooseContactsActivity.toggleCheckBox(activity, view);
    ChooseContactsActivity.updateAdapterItem(activity, ChooseContactsActivity.getAdapterContacts(activity).get(position).getMainName(), selected);
    ChooseContactsActivity.updateSelection(activity, ChooseContactsActivity.getAdapterContacts(activity).get(position), selected);
    ChooseContactsActivity.refreshSelectedViews(activity);
  }
}
