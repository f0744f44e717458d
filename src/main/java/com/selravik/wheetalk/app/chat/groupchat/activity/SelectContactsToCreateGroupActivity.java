/*
 * Lets the user pick contacts for a new group and shows the result of the creation request.
 * onCreate reads the preselected names from the intent, builds the contact list with an optional
 * "my group" header and a sidebar, registers for GroupEvent on EventBus, and starts a loader
 * thread behind a loading dialog. When handleMessage receives what 12, it builds the adapter and
 * marks the preselected names. The selection lives in three places that every change keeps in
 * step: selectedUsers, selectedCount and the adapter's set of selected main names. The create
 * button and title follow selectedCount through updateTitle, and a GroupEvent decides whether to
 * open the new group chat or show a toast.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.GroupEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ContactAdapter;
import unnamed.ContactSearchClickListener;
import unnamed.CreateGroupContactItemClickListener;
import unnamed.CreateGroupCancelClickListener;
import unnamed.CreateGroupOkClickListener;
import unnamed.OpenMyGroupClickListener;
import unnamed.CreateGroupContactLoadThread;
import unnamed.CreateGroupRemoveMemberClickListener;
import unnamed.OwnerFirstComparator;
import unnamed.CreateGroupRefreshContactsRunnable;
import unnamed.ReportSpamManager;
import unnamed.MessageCallbackHandler;
import unnamed.AccountManager;
import unnamed.AnalyticsReporter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import de.greenrobot.event.EventBus;

public class SelectContactsToCreateGroupActivity extends BaseActivity {

	private LinearLayout       selectedContainer;	
	private LinearLayout       searchContainer;
	private Context            context;
	private RelativeLayout     goMyGroupView;
	private boolean            fromMyGroup;
	private ContactAdapter     contactAdapter;
	private TextView           createGroupText;
	private ListView           contactListView;
	private Sidebar            sidebar;
	private List<UserEntity>   recentUsers     = new ArrayList<UserEntity>();
	private List<UserEntity>   allUsers        = new ArrayList<UserEntity>();
	/**
	 * Holds the picked users in order of selection, and refreshSelectedViews draws one tag per
	 * entry.
	 */
	private List<UserEntity>   selectedUsers   = new ArrayList<UserEntity>();
	/**
	 * Contains the main names to preselect; restoreSelectedContacts matches users against it by
	 * main name.
	 */
	private List<String>       selectedContacts;
	/**
	 * Tracks the size of selectedUsers; updateTitle uses it to enable the create button and show
	 * the count.
	 */
	private int                selectedCount   = 0;

	/**
	 * Static accessors take the activity as an explicit argument so code outside this class can
	 * read its private state and call its private methods.
	 */
	public static Context getContext(SelectContactsToCreateGroupActivity activity) {
		return activity.context;
	}

	public static List removeSelfFromList(SelectContactsToCreateGroupActivity activity, List users) {
		return activity.removeSelfFromList(users);
	}

	public static void showLoadingDialog(SelectContactsToCreateGroupActivity activity, Context context, int messageId) {
		activity.showLoadingDialog(context, messageId);
	}

	public static void openChat(SelectContactsToCreateGroupActivity activity, UserEntity userEntity) {
		activity.openChat(userEntity);
	}

	public static void onUserSelectionChanged(SelectContactsToCreateGroupActivity activity, UserEntity userEntity, boolean selected) {
		activity.onUserSelectionChanged(userEntity, selected);
	}

	public static List getAllUsers(SelectContactsToCreateGroupActivity activity) {
		return activity.allUsers;
	}

	public static void loadRecentUsers(SelectContactsToCreateGroupActivity activity, List sessions) {
		activity.loadRecentUsers(sessions);
	}

	public static List getSelectedUsers(SelectContactsToCreateGroupActivity activity) {
		return activity.selectedUsers;
	}

	public static int getSelectedCount(SelectContactsToCreateGroupActivity activity) {
		return activity.selectedCount;
	}

	public static boolean isFromMyGroup(SelectContactsToCreateGroupActivity activity) {
		return activity.fromMyGroup;
	}

	public static void refreshSelectedViews(SelectContactsToCreateGroupActivity activity) {
		activity.refreshSelectedViews();
	}

	public static List getRecentUsers(SelectContactsToCreateGroupActivity activity) {
		return activity.recentUsers;
	}

	public static MessageCallbackHandler getHandler(SelectContactsToCreateGroupActivity activity) {
		return activity.handler;
	}

	public static LinearLayout getSelectedContainer(SelectContactsToCreateGroupActivity activity) {
		return activity.selectedContainer;
	}

	public static void refreshAll(SelectContactsToCreateGroupActivity activity) {
		activity.refreshAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts_to_create_group);

		initData();
		initViews();
		initListeners();
		loadContacts();
	}

	/**
	 * With no list in the intent, the preselection holds only the current account's username; a
	 * supplied list instead has one fixed entry stripped by removeSelfFromSelected.
	 */
	private void initData() {
		context = this;
		fromMyGroup = getIntent().getBooleanExtra("intent_from_my_group", false);
		selectedContacts = (List<String>)getIntent().getStringArrayListExtra("intent_selected_contacts");
		if( selectedContacts==null ){
			selectedContacts = new ArrayList<String>();
			selectedContacts.add(AccountManager.getInstance().getUsername()); //add myself
		}else{
			removeSelfFromSelected();
		}
	}
	
	private void removeSelfFromSelected(){
		// Only the first match is removed, and breaking right after the removal keeps the cached
		// size c from being used on the now shorter list.
		for(int i=0, c=selectedContacts.size(); i<c; i++){
			if( selectedContacts.get(i).equals("WheeTalk")){
				selectedContacts.remove(i);
				break;
			}
		}
	}

	private void initViews() {
		dismissLoadingDialog();	
		initTopBar();
		createGroupText = (TextView)  findViewById(R.id.create_group_tv);
		selectedContainer    = (LinearLayout)    findViewById(R.id.to_send_list_ll);
		searchContainer      = (LinearLayout)    findViewById(R.id.search_contact_ll);
		contactListView      = (ListView)  findViewById(R.id.choose_contact_lv);
		sidebar              = (Sidebar)   findViewById(R.id.sidebar);
		// The header is inflated without a parent and added only when the screen was not opened
		// from "my group". The sidebar is told about the header so its jumps account for the extra
		// row.
		goMyGroupView        = (RelativeLayout)  View.inflate(context, R.layout.row_create_group_go_my_group, null);

		if (!fromMyGroup) {
			contactListView.addHeaderView(goMyGroupView);
			sidebar.setContainHeader(true);
		}
		sidebar.setListView(contactListView);
		createGroupText.setText(R.string.create_group_do_commit);
	}

	private void initListeners() {
		// Registered here and unregistered in onDestroy; EventBus delivers GroupEvent to
		// onEventMainThread on the UI thread.
		EventBus.getDefault().register(this);
		searchContainer      .setOnClickListener(new ContactSearchClickListener(this));
		// The library listener keeps images loading during a normal scroll (false) and pauses them
		// during a fling (true).
		contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		contactListView.setOnItemClickListener(new CreateGroupContactItemClickListener(this));
		topBarLeftLayout.setOnClickListener(new CreateGroupCancelClickListener(this));      
		createGroupText      .setOnClickListener(new CreateGroupOkClickListener(this));
		goMyGroupView        .setOnClickListener(new OpenMyGroupClickListener(this));
	}   
	

	/**
	 * Opens a one-to-one chat by peer id. MainActivity.getInstance() can be null, so the chat tab
	 * is switched only when that instance exists.
	 */
	private void openChat(UserEntity userEntity) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", userEntity.getPeerId());
		openActivity(intent);
		MainActivity mainActivity = MainActivity.getInstance();
		if (mainActivity != null) {
			mainActivity.showChatFragment();
		}
	}	

	public void onEventMainThread(GroupEvent event) {
		switch (event.getEvent()) {

		case GROUP_CREATE_SUCCESS:
			// Reports the creation source taken from the intent, defaulting to 0, then opens the
			// new group's chat. finish() drops this picker from the back stack.
			AnalyticsReporter.reportCreateGroupEntry(getIntent().getIntExtra("create_group_from", 0));

			GroupEntity createdGroup = event.getGroupEntity();
			Intent intent = new Intent(context,GroupChatActivity.class);
			intent.putExtra("groupId", createdGroup.getPeerId());
			dismissLoadingDialog();
			startActivity(intent);
			finish();
			break;
		case GROUP_CREATE_FAILED:
			dismissLoadingDialog();
			String createFailedMsg = event.getErrorMsg();
			// Each failure case closes the dialog and shows the server's message, falling back to
			// a local text when that message is empty.
			if (TextUtils.isEmpty(createFailedMsg)) {
				createFailedMsg = getString(R.string.create_group_failed);
			}
			ToastUtils.showGrayToast(context, createFailedMsg);
			break;

		case GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND:
			dismissLoadingDialog();
			String notFriendMsg = event.getErrorMsg();
			if (TextUtils.isEmpty(notFriendMsg)) {
				notFriendMsg = "失败2";
			}
			ToastUtils.showGrayToast(context, notFriendMsg);
			break;
		default:
			break;
		}
	}

	private void loadContacts() {
		// The dialog stays up until handleMessage receives what 12.
		showLoadingDialog(this,R.string.is_loading);
		new CreateGroupContactLoadThread(this).start();
	}

	/**
	 * Takes at most the first 11 sessions, skips null peers and peer id 10000, and tags each kept
	 * user with the "recent" initial so they group under that heading. The list is then cut to 10;
	 * for example, 15 sessions with no excluded peer add 11 users and are trimmed to 10.
	 */
	private void loadRecentUsers(List<SessionEntity> sessions) {
		if (sessions == null || sessions.size() == 0) {
			return;
		}

		int recentCount = (sessions).size() >= 11 ? 11 : (sessions).size();
		for (int i = 0; i < recentCount; i++) {
			UserEntity sessionUser = (sessions).get(i).getPeer();
			if (sessionUser != null && sessionUser.getPeerId() != 10000)
			{
				sessionUser.setInitial(getString(R.string.choose_recent));
				recentUsers.add(sessionUser);
			}
		}
		if (recentUsers.size() > 10) {
			// subList returns a view backed by the original list, not a copy.
			recentUsers = recentUsers.subList(0, 10);
		}
	}

	/**
	 * Scans from the end and removes only the last entry with peer id 10000, mutating and
	 * returning the same list.
	 */
	private List<UserEntity> removeSelfFromList(List<UserEntity> users) {
		int totalCount = users.size();

		if (users == null || totalCount == 0) {
			return users;
		}

		int selfPosition = -1;
		for (int i = totalCount - 1; i >= 0; i--) {
			if (users.get(i).getPeerId() == 10000) {
				selfPosition = i;
				break;
			}
		}

		if (-1 != selfPosition) {
			users.remove(selfPosition);
		}
		return users;
	}

	/**
	 * The adapter's selection is a set of main names, so adding a name twice has no effect;
	 * notifyDataSetChanged redraws the rows to show the change.
	 */
	private void updateSelection(String username, boolean selected) {
		if (selected)
			contactAdapter.getSelected().add(username);
		else {
			contactAdapter.getSelected().remove(username);
		}
		contactAdapter.notifyDataSetChanged();
	}

	/**
	 * Updates the adapter set, count and list together, then refreshes the title and button state.
	 */
	private void onUserSelectionChanged(UserEntity userEntity, boolean selected) {
		updateSelection(userEntity.getMainName(), selected);
		
		if (selected) {
			selectedCount++;
			selectedUsers.add(userEntity);
		} else {
			selectedCount--;
			selectedUsers.remove(userEntity);
		}
		updateTitle();
	}

	/**
	 * Walks allUsers from the end and marks each user whose main name is preselected, stopping
	 * early once selectedCount equals the number of preselected names. Example: for the names [a,
	 * b], where b appears both as recent and under its initial, the first b reached is added and
	 * the second is rejected by the set, so the count ends at 2.
	 */
	private void restoreSelectedContacts() {
		if (allUsers == null || allUsers.size() == 0) {
			return;
		}

		int totalSelected = selectedContacts.size();
		for (int i = allUsers.size() - 1; i >= 0; i--) {
			UserEntity userEntity = allUsers.get(i);
			for (int j = 0; j < totalSelected; j++) {
				// a recent user is listed twice (recent and by initial): he is picked once
				if (userEntity.getMainName().equals(selectedContacts.get(j)) && contactAdapter.getSelected().add(userEntity.getMainName())) {
					selectedUsers.add(userEntity);
					selectedCount++;
					if (selectedCount == totalSelected) {
						break;
					}
				}
			}
			if (selectedCount == totalSelected) {
				break;
			}
		}
		sortByOwner(selectedUsers);
		refreshAll();
	}

	/**
	 * Rebuilds the tag row from scratch. One rounded drawable is shared by all tags, and iterating
	 * from the end puts the most recently selected user first.
	 */
	private void refreshSelectedViews() {
		selectedContainer.removeAllViews();

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.pink_for_text));
		drawable.setCornerRadius(4.0F);

		if (selectedUsers == null || selectedUsers.size() == 0) {
			return;
		}

		int totalSize = selectedUsers.size();
		for (int i = totalSize - 1; i >= 0; i--) {

			UserEntity userEntity = selectedUsers.get(i);

			EmojiconTextView textView = new EmojiconTextView(this);
			// The label is the remark if one is set, otherwise the nickname, otherwise the main
			// name.
			String displayName = 	 	TextUtils.isEmpty(userEntity.getRemark()) ?  
					(TextUtils.isEmpty(userEntity.getNickName())?
							userEntity.getMainName(): userEntity.getNickName())
							:userEntity.getRemark();

							textView.setText(displayName);
							textView.setTextSize(15);
							textView.setGravity(Gravity.CENTER);
							textView.setTextColor(getResources().getColor(R.color.white));
							textView.setPadding(8, 3, 8, 3);
							textView.setBackgroundDrawable(drawable);
							// Each tag's click listener gets the tag view and its user so that
							// user can be removed.
							textView.setOnClickListener(new CreateGroupRemoveMemberClickListener(this,textView,userEntity));

							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT);

							param.rightMargin = 8;
							selectedContainer.addView(textView,param);
		}
	}   
	/**
	 * Sorts the list in place with a comparator built from the current account's username.
	 */
	public static void sortByOwner(List<UserEntity> members) {
		String ownerLoginId = AccountManager.getInstance().getUsername();
		Collections.sort(members, new OwnerFirstComparator(ownerLoginId));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1050 returns the edited member list, which replaces selectedUsers and the count.
		// The adapter's set is rebuilt from the returned main names, and the refresh runnable is
		// posted 50 ms later on the tag container.
		if (resultCode == RESULT_OK && requestCode == 1050) {
			List<UserEntity> refreshedList = (List<UserEntity>) data.getSerializableExtra("selected_member");
			selectedUsers.clear();
			selectedUsers.addAll(refreshedList);
			selectedCount = selectedUsers.size();
			contactAdapter.getSelected().clear();
			int size = selectedCount;
			for (int i = 0; i < size; i++) {
				contactAdapter.getSelected().add(selectedUsers.get(i).getMainName());
			}
			contactAdapter.notifyDataSetChanged();
			selectedContainer.postDelayed(new CreateGroupRefreshContactsRunnable(this), 50);
		}
	}

	/**
	 * Redraws the tags and then the title, which keeps both in line with the current selection.
	 */
	private   void refreshAll(){
		refreshSelectedViews();
		updateTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 12 ends the loading that loadContacts started.
		case 12:
			dismissLoadingDialog();
			setupAdapter();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Names already in selectedUsers are seeded into the adapter before restoreSelectedContacts
	 * runs, so the set rejects them there and they are not added or counted again.
	 */
	private   void setupAdapter(){
		contactAdapter = new ContactAdapter(this, R.layout.group_chat_select_contact_to_create_group_item, allUsers);
		Set<String> alreadySelection = new HashSet<String>();
		for(int i=0,ci=selectedUsers.size();i<ci;i++){
			alreadySelection.add(selectedUsers.get(i).getMainName());
		}
		contactAdapter.addSelected(alreadySelection);			
		contactListView.setAdapter(contactAdapter);
	
		restoreSelectedContacts();
	}
	
	private void updateTitle() {
        // At zero selections the create button is grey and unclickable. Otherwise it turns pink
        // and clickable.
        if (selectedCount == 0) {
            createGroupText.setTextColor(getResources().getColor(R.color.grey));
            createGroupText.setClickable(false);
        } else {
            createGroupText.setTextColor(getResources().getColor(R.color.pink_for_text));
            createGroupText.setClickable(true);
        }
        // The title prefix depends on fromMyGroup, followed by the selected count shown against
        // ReportSpamManager's maximum member count.
        String prefix = fromMyGroup ? getString(R.string.create_group_name_select_contact) : getString(R.string.create_group_name);
        setTopBarTitle(prefix + StringUtils.bracketFraction(selectedCount, ReportSpamManager.getInstance().getMaxMemberCount()));
    }	
}
