/*
 * Handles a tap on the contact list by passing the peer at that position and the fragment's
 * message to the host listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.PeerEntity;

class ForwardContactItemClickListener implements AdapterView.OnItemClickListener {

	ForwardContactItemClickListener(ChooseContactFragment fragment) {
		this.fragment = fragment;
	}

	final ChooseContactFragment fragment;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that CommonUtils.isRapidClick reports as rapid repeats are dropped.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		PeerEntity peerEntity = fragment.peers.get(position);
		// listener is null after onDetach, so late taps do nothing.
		if(fragment.listener!=null)
		{
			fragment.listener.onContactChosen(peerEntity,fragment.messageEntity);
		}
	}

}
