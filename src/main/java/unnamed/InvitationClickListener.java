/*
 * Click handler bound per row to one invitation. It forwards that entity to the adapter's action
 * listener and does nothing when none has been set.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.InvitationEntity;

class InvitationClickListener implements View.OnClickListener
{
	final InvitationAdapter adapter;
	final InvitationEntity entity;

	InvitationClickListener(InvitationAdapter adapter, InvitationEntity entity)
	{
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.actionListener != null)
		{
			adapter.actionListener.onInvitationAccepted(entity);
		}
	}
}
