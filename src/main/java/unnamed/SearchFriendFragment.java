/*
 * Search overlay fragment for choosing a peer. The host activity must implement SearchCallback,
 * and a tapped row is reported to it together with the message passed in. show and hide add,
 * reveal or remove the single instance found by TAG. Typing runs the adapter's filter through
 * SearchFriendTextWatcher and filterContacts, and each finished pass toggles the list and the
 * no-result view. onCreateView calls initActivity before initViews and bindListeners, because the
 * keyboard task reads context and the listeners need the views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFriendFragment extends Fragment {
	private LinearLayout sendListLayout;
	private TextView cancelButton;
	ImageButton clearButton;
	EditText searchEdit;
	private RelativeLayout searchLayout;
	private RelativeLayout rootView;
	ListView contactListView;
	private ContactListAdapter adapter;
	TextView noResultView;

	/**
	 * Set in onAttach from the host activity and cleared in onDetach, so listeners must check it
	 * for null.
	 */
	SearchCallback callback;

	private static final String USER_ENTITIES = "user_entities";

	private static final String MESSAGE_ENTITY = "message_entity";

	MessageEntity message;

	private List<PeerEntity> preselectedPeers;

	/**
	 * Filled from the preselected peers and handed to the list adapter. The item click listener
	 * looks rows up in it by position.
	 */
	List<PeerEntity> selectedPeers = new ArrayList<PeerEntity>();

	private RelativeLayout createGroupLayout;
	private TextView okButton;
	/**
	 * Upper bound shown on the OK button: the manager's maximum minus already invited peers, never
	 * below zero.
	 */
	private int maxCount;
	private int selectedCount;
	private List<PeerEntity> memberPeers = new ArrayList<PeerEntity>();

	private List<PeerEntity> invitedPeers = new ArrayList<PeerEntity>();

	Context context;

	/**
	 * Tag under which show adds the fragment and by which show and hide look it up.
	 */
	static final String TAG = SearchFriendFragment.class.getSimpleName();

	/**
	 * Packs the message as a Parcelable and the peer list as a Serializable, so the list passed
	 * must be serializable or the cast fails.
	 */
	public static SearchFriendFragment newInstance(MessageEntity message,
			List<PeerEntity> selectedEntity) {
		SearchFriendFragment fragment = new SearchFriendFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(MESSAGE_ENTITY, message);
		bundle.putSerializable(USER_ENTITIES, (Serializable) selectedEntity);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static SearchFriendFragment show(FragmentActivity activity,
			int holderId, MessageEntity message,
			List<PeerEntity> selectedEntity) {
		SearchFriendFragment fragment = (SearchFriendFragment) activity
				.getSupportFragmentManager().findFragmentByTag(TAG);
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		// With no instance yet, create and add it. Otherwise reveal the existing one, first
		// removing a different search fragment that occupies the holder.
		if (fragment == null) {
			fragment = newInstance(message, selectedEntity);
			transaction.add(holderId, fragment, TAG);
		} else {
			Fragment replaced = activity.getSupportFragmentManager()
					.findFragmentById(holderId);
			if (replaced != null && replaced != fragment
					&& replaced instanceof SearchFriendFragment) {
				transaction.remove(replaced);
			}
			transaction.show(fragment);
		}
		// Committing while allowing state loss lets this run even after the activity saved its
		// state.
		transaction.commitAllowingStateLoss();
		return fragment;
	}

	public static void hide(SearchFriendFragment fragment) {
		AppLogger.debug(TAG, "hide");
		FragmentActivity activity;
		// A nested fragment uses its parent's activity so the lookup by TAG searches that
		// activity's manager.
		if (fragment.getParentFragment() != null) {
			activity = fragment.getParentFragment().getActivity();
		} else {
			activity = fragment.getActivity();
		}
		SearchFriendFragment cancelFragment = (SearchFriendFragment) activity
				.getSupportFragmentManager().findFragmentByTag(TAG);
		// Removal only happens when a tagged instance exists and is added; otherwise nothing is
		// done.
		if (cancelFragment != null && cancelFragment.isAdded()) {
			FragmentTransaction transaction = activity
					.getSupportFragmentManager().beginTransaction();
			transaction.remove(cancelFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave message and preselected peers null; initViews tolerates a null
		// peer list.
		if (getArguments() != null) {
			message = getArguments().getParcelable(MESSAGE_ENTITY);
			preselectedPeers = (List<PeerEntity>) getArguments()
					.getSerializable(USER_ENTITIES);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_contact_search_friend, container, false);
		initActivity();
		initViews();
		setCreateGroupVisible(false);
		bindListeners();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Hosts must implement SearchCallback; any other activity makes attaching throw.
		if (activity instanceof SearchCallback) {
			callback = (SearchCallback) activity;
		} else {
			throw new IllegalArgumentException(
					"u must implement the interfaceAction");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GroupAvatarManager.getInstance().cancelAll();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	private void initActivity() {
		context = this.getActivity();
	}

	private void initViews() {
		createGroupLayout = (RelativeLayout) rootView
				.findViewById(R.id.create_group_rl);

		contactListView = (ListView) rootView.findViewById(R.id.add_contact_lv);
		if (preselectedPeers != null) {
			selectedPeers.addAll(preselectedPeers);
		}
		adapter = new ContactListAdapter(super.getActivity(),
				R.layout.row_invite_contact_to_create_group, selectedPeers);

		adapter.setCheckable(false);
		// The list stays hidden until a filter pass for non-empty text reveals it.
		contactListView.setVisibility(View.GONE);
		sendListLayout = (LinearLayout) rootView
				.findViewById(R.id.to_send_list_ll);

		searchLayout = (RelativeLayout) rootView
				.findViewById(R.id.add_search_ll);
		cancelButton = (TextView) rootView.findViewById(R.id.add_search_cancel);
		clearButton = (ImageButton) rootView
				.findViewById(R.id.contact_mobile_contact_search_clear);
		searchEdit = (EditText) rootView.findViewById(R.id.add_contact_et);
		searchEdit.setHint(R.string.search_friend_by_nick);
		// Posting with a 50 ms delay runs the keyboard request after this setup returns, through
		// the field's message queue.
		searchEdit.postDelayed(new ShowKeyboardTask(this), 50);
		noResultView = (TextView) rootView
				.findViewById(R.id.add_contact_search_none);

		okButton = (TextView) rootView.findViewById(R.id.create_group_ok_tv);
		maxCount = ReportSpamManager.getInstance().getMaxMemberCount();
		// For example, a maximum of 100 with 3 invited peers leaves 97 selectable. Invited peers'
		// main names are also marked disabled in the adapter after old marks are cleared.
		if (invitedPeers != null) {
			maxCount = ReportSpamManager.getInstance().getMaxMemberCount()
					- invitedPeers.size(); // 最多能选取的个数
			if (maxCount < 0) {
				maxCount = 0;
			}
			adapter.resetDisabledKeys();
			for (int i = 0, n = invitedPeers.size(); i < n; i++) {
				adapter.getDisabledKeys().add(invitedPeers.get(i).getMainName());
			}
		}
		// Existing members' main names are pre-marked as selected in the adapter.
		for (int i = 0, n = memberPeers.size(); i < n; i++) {
			adapter.getSelectedKeys().add(memberPeers.get(i).getMainName());
		}
		contactListView.setAdapter(adapter);
		updateOkButton();
	}

	public void setCreateGroupVisible(boolean visible) {
		createGroupLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void bindListeners() {
		searchEdit.setOnEditorActionListener(new EditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchFriendTextWatcher(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		cancelButton.setOnClickListener(new SearchFriendCancelClickListener(this));
		searchLayout.setOnClickListener(new SearchFriendCloseClickListener(this));
		contactListView.setOnItemClickListener(new SearchFriendItemClickListener(this));
		contactListView.setOnTouchListener(new ActionTouchListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
	}

	/**
	 * Each call hands the text to the adapter's filter with a listener bound to that text, so the
	 * completion handler knows which query it reports.
	 */
	void filterContacts(CharSequence chars) {
		Filter.FilterListener listener = new SearchFriendFilterCompleteListener(this,
				chars);

		adapter.getFilter().filter(chars, listener);
	}

	public interface SearchCallback {
		public void onPeerSelected(MessageEntity messageEntity,
				PeerEntity peerEntity);
	}

	private void updateOkButton() {
		// With nothing selected, the OK button is grey and unclickable. The label always appends
		// the selected count and the maximum via bracketFraction.
		if (selectedCount == 0) {
			okButton.setTextColor(getResources().getColor(R.color.grey));
			okButton.setClickable(false);
		} else {
			okButton.setTextColor(getResources()
					.getColor(R.color.pink_for_text));
			okButton.setClickable(true);
		}
		String diplayText = getString(R.string.ok)
				+ StringUtils.bracketFraction(selectedCount, maxCount);
		okButton.setText(diplayText);
	}

}
