/*
 * Lists contacts and groups so the user can forward a MessageEntity to one of them. The message
 * arrives through the arguments and is read in onCreate. onCreateView binds the views, attaches
 * the listeners and starts ContactLoadThread behind a loading dialog. That thread fills peers
 * (recent peers first) and sets contactsLoaded, then LoadFinishRunnable builds the adapter on the
 * UI thread. Tapping a row hands the peer and the message to the host activity's listener. A
 * search overlay is tracked through mode and searchFragment, and dismissSearch closes it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.Sidebar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Use the {@link ChooseContactFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class ChooseContactFragment extends BaseFragment {
	private RelativeLayout rootView;

	private RelativeLayout createGroupRl;
	private TextView createGroupTv;

	private LinearLayout toSendListLl;
	private LinearLayout searchContactLl;
	private ListView contactListView;
	private Sidebar sidebar;

	private TextView topBarLeftTv, topBarTitleTv, topBarRightTv;
	private RelativeLayout topBarLeftRl, topBarRightRl;

	/**
	 * The message is stored under "message_entity", the same key that onCreate reads and that show
	 * rewrites when it reuses a fragment.
	 */
	public static ChooseContactFragment newInstance(MessageEntity messageEntity) {
		ChooseContactFragment fragment = new ChooseContactFragment();
		Bundle args = new Bundle();
		args.putParcelable("message_entity", messageEntity);
		fragment.setArguments(args);
		return fragment;
	}

	public ChooseContactFragment() {
		// Required empty public constructor
	}

	/**
	 * Set from the arguments in onCreate or directly by show; the item-click and search listeners
	 * read it.
	 */
	MessageEntity messageEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			MessageEntity entity = getArguments().getParcelable(
					"message_entity");
			// A missing parcelable keeps any value already assigned, such as one set by show.
			if (entity != null) {
				messageEntity = entity;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_choose_contact, container, false);
		// initViews must come first because initListeners attaches to views found there, and the
		// loader later sets an adapter on contactListView.
		initViews();
		initListeners();
		loadContacts();
		return rootView;
	}

	public void initTopBar() {
		topBarLeftRl = (RelativeLayout) rootView
				.findViewById(R.id.top_bar_left_rl);
		topBarRightRl = (RelativeLayout) rootView
				.findViewById(R.id.top_bar_right_rl);
		topBarLeftTv = (TextView) rootView.findViewById(R.id.top_bar_left_tv);
		topBarRightTv = (TextView) rootView.findViewById(R.id.top_bar_right_tv);
		topBarTitleTv = (TextView) rootView.findViewById(R.id.top_bar_title_tv);

		topBarTitleTv.setText(R.string.forward_to_friend);

	}

	private void initViews() {
		initTopBar();
		createGroupRl = (RelativeLayout) rootView
				.findViewById(R.id.create_group_rl);
		createGroupTv = (TextView) rootView.findViewById(R.id.create_group_tv);
		toSendListLl = (LinearLayout) rootView
				.findViewById(R.id.to_send_list_ll);
		searchContactLl = (LinearLayout) rootView
				.findViewById(R.id.search_contact_ll);
		contactListView = (ListView) rootView
				.findViewById(R.id.choose_contact_lv);
		sidebar = (Sidebar) rootView.findViewById(R.id.sidebar);
		sidebar.setListView(contactListView);

		createGroupTv.setText(R.string.create_group_do_commit);
		// The create-group row is hidden, and its text only gets EmptyClickListener, so it has no
		// action here.
		createGroupRl.setVisibility(View.GONE);

	}

	private void initListeners() {
		searchContactLl.setOnClickListener(new SearchClickListener(this));

		new ContactScrollListener(this);
		contactListView.setOnItemClickListener(new ForwardContactItemClickListener(
				this));
		topBarLeftRl.setOnClickListener(new TopBarBackListener(this));
		createGroupTv.setOnClickListener(new EmptyClickListener(this));

	}

	private void loadContacts() {
		// The dialog is dismissed only by LoadFinishRunnable, so it stays up if loading never
		// posts back.
		showDialog(getActivity(), R.string.is_loading, false);
		new ContactLoadThread(this).start();
	}

	public static final String TAG = ChooseContactFragment.class
			.getSimpleName();
	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * Both lists are filled by ContactLoadThread off the UI thread; recentPeers is later inserted
	 * at the front of peers, so list positions index the combined list.
	 */
	List<PeerEntity> recentPeers = new ArrayList<>();
	List<PeerEntity> peers = new ArrayList<>();

	// Lets the loading thread reach the private addRecentPeers
	static void accessAddRecentPeers(ChooseContactFragment fragment,
			List<SessionEntity> recentSession) {
		fragment.addRecentPeers(recentSession);
	}

	/**
	 * Reads at most the first 11 sessions. Each one with a peer is added to recentPeers; before
	 * that, a single-chat user gets its initial and a group gets its description set to the
	 * choose_recent string. The result is then capped at 10. For example, 15 sessions that all
	 * have peers give 11 additions cut to 10, while 11 sessions with one peerless session give 10.
	 */
	private void addRecentPeers(List<SessionEntity> recentSession) {

		if (recentSession == null || recentSession.size() == 0) {
			return;
		}
		int index = 0;
		int maxSize = 11;
		if (recentSession.size() >= maxSize) {
			index = maxSize;
		} else {
			index = recentSession.size();
		}
		for (int i = 0; i < index; i++) {
			AppLogger.errorAndSave(TAG, "addRecentPeerEntity index " + i);
			SessionEntity sessionEntity = recentSession.get(i);
			PeerEntity peerEntity = sessionEntity.getPeerAbs();
			if (peerEntity != null) {
				AppLogger.errorAndSave(TAG, "peerentivy "
						+ peerEntity.toString());
				if (peerEntity.getType() == SessionType.SESSION_TYPE_SINGLE
						.getSessionTypeCode()) {
					// The cast relies on the single-chat type code always belonging to a
					// UserEntity, and the group code to a GroupEntity.
					UserEntity userEntity = (UserEntity) peerEntity;
					userEntity.setInitial(context.getString(R.string.choose_recent));
				} else if (peerEntity.getType() == SessionType.SESSION_TYPE_GROUP
						.getSessionTypeCode()) {
					GroupEntity groupEntity = (GroupEntity) peerEntity;
					groupEntity.setGroupDescription(context.getString(R.string.choose_recent));
				}
					// Peers of any other type are still added, just without the recent label.
					recentPeers.add(peerEntity);

			}
		}
		if (recentPeers.size() > 10) {
			// subList returns a view backed by the old list, so recentPeers now shares storage
			// with it.
			recentPeers = recentPeers.subList(0, 10);
		}
	}

	ContactListAdapter contactAdapter;

	/**
	 * Builds a new adapter over peers each time it is called, marks the main names of users as
	 * selected keys, turns checking off, and installs the adapter on the list.
	 */
	final void refreshAdapter() {
		contactAdapter = new ContactListAdapter(
				getActivity(),
				R.layout.group_chat_select_contact_to_create_group_item, peers);

		Set<String> selectedKeys = new HashSet<String>();
		int sizeofUser = users.size();
		for (int i = 0; i < sizeofUser; i++) {
			selectedKeys.add(users.get(i).getMainName());
		}

		contactAdapter.addSelectedKeys(selectedKeys);
		contactAdapter.setCheckable(false);
		contactListView.setAdapter(contactAdapter);
	}

	/**
	 * Set by the loader thread; until it is true, dismissSearch leaves an open search in place.
	 */
	boolean contactsLoaded;

	/**
	 * Returns true only when it actually hid a visible search fragment and returned to normal
	 * mode; otherwise nothing changes and it returns false.
	 */
	public boolean dismissSearch() {
		boolean canBack = false;
		if (mode == MODE_SEARCH && searchFragment != null
				&& searchFragment.isVisible() && contactsLoaded) {
			SearchFriendFragment.hide(searchFragment);
			searchFragment = null;
			mode = MODE_NORMAL;
			canBack = true;
		}
		return canBack;
	}

	/**
	 * mode is MODE_SEARCH (1) while SearchClickListener's fragment is shown, and MODE_NORMAL (0)
	 * otherwise.
	 */
	private static int MODE_NORMAL = 0;
	static int MODE_SEARCH = 1;
	int mode;
	private List<UserEntity> users = new ArrayList<>();
	SearchFriendFragment searchFragment;

	private int selectedCount = 0;
	OnFragmentInteractionListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnFragmentInteractionListener, otherwise attaching
		// fails with a RuntimeException.
		if (activity instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls cancelAll on the shared GroupAvatarManager when this fragment is destroyed.
		GroupAvatarManager.getInstance().cancelAll();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that item clicks arriving after detach skip the callback, since the click
		// handler checks for null.
		listener = null;
	}

	/**
	 * Reloads avatars for the rows on screen and is called when scrolling goes idle. The loop also
	 * tries one row before the first visible one when there is one. With first 3 and last 6,
	 * visibleCount is 4, i runs from -1 to 3 and realIndex from 2 to 6; with first 0, i jumps
	 * straight to 0.
	 */
	public void refreshVisibleItems() {

		int firstVisiblePosition = contactListView.getFirstVisiblePosition();
		int lastVisiblePosition = contactListView.getLastVisiblePosition();
		int visibleCount = (lastVisiblePosition - firstVisiblePosition) + 1;
		for (int i = -1; i < visibleCount; i++) {
			if (firstVisiblePosition < 1 && i == -1) {
				i = 0;
			}
			int realIndex = i + firstVisiblePosition;
			int headerCount = contactListView.getHeaderViewsCount();

			// Positions past the adapter's count are skipped, and a null child view skips the
			// avatar load.
			if (realIndex < contactAdapter.getCount()) {
				View view = contactListView.getChildAt(i + headerCount);
				PeerEntity peerEntity = contactAdapter.getPeer(realIndex);
				if (view != null) {
					contactAdapter.loadAvatar(view, peerEntity);
				}

			}
		}
	}

	/**
	 * Reuses a fragment already tagged TAG and just shows it, otherwise adds a new one.
	 * commitAllowingStateLoss lets the commit run after state is saved, though the change may then
	 * be lost on restore.
	 */
	public static ChooseContactFragment show(FragmentActivity activity,
			int fragmentContainerId, MessageEntity messageEntity) {
		ChooseContactFragment showFragment = (ChooseContactFragment) activity
				.getSupportFragmentManager().findFragmentByTag(TAG);
		FragmentTransaction trans = activity.getSupportFragmentManager()
				.beginTransaction();
		if (showFragment == null) {
			showFragment = ChooseContactFragment.newInstance(messageEntity);
			trans.add(fragmentContainerId, showFragment, TAG);
		} else {
			// The new message goes into both the field and the arguments, so a later onCreate on
			// this instance reads the same message.
			showFragment.messageEntity = messageEntity;
			if (showFragment.getArguments() != null) {
				showFragment.getArguments().putParcelable("message_entity",
						messageEntity);
			}
			Fragment fragment = activity.getSupportFragmentManager()
					.findFragmentById(fragmentContainerId);
			// Any other ChooseContactFragment already in the container is removed, so only the
			// reused one is shown there.
			if (fragment != null && fragment instanceof ChooseContactFragment
					&& fragment != showFragment) {
				trans.remove(fragment);
			}
			trans.show(showFragment);
		}
		trans.commitAllowingStateLoss();
		return showFragment;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called by ForwardContactItemClickListener with the tapped peer and the fragment's
		 * current message.
		 */
		public void onContactChosen(PeerEntity peerEntity,
				MessageEntity messageEntity);
	}

}
