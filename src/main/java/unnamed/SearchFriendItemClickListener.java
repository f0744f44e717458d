/*
 * Row tap handler. It ignores rapid repeat taps and looks up the peer at the tapped position in
 * the fragment's selectedPeers, the list given to its adapter. It passes that peer with the
 * message to the callback if one is attached.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.PeerEntity;

class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFriendFragment fragment;

	SearchFriendItemClickListener(SearchFriendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (CommonUtils.isRapidClick())
			return;
		PeerEntity contactEntity = fragment.selectedPeers.get(position);
		if (fragment.callback != null) {
			fragment.callback.onPeerSelected(fragment.message, contactEntity);
		}
	}
}
