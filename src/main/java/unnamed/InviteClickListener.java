/*
 * Per-row add button handler. It starts the invite screen through the adapter. Then, when the
 * adapter's context is the mobile contact screen, it records the row position under the contact's
 * main name there.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.ContactEntity;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

class InviteClickListener implements View.OnClickListener
{
	final MobileContactAdapter adapter;
	final ContactEntity entity;
	final int position;

	InviteClickListener(MobileContactAdapter adapter, ContactEntity entity, int position)
	{
		this.adapter = adapter;
		this.entity = entity;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		adapter.sendInvite(entity, position);
		if (adapter.context instanceof MobileContactActivity)
		{
			((MobileContactActivity) adapter.context).putUserPosition(entity.getMainName(), position);
		}
	}
}
