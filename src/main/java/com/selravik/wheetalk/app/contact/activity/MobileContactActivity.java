/*
 * Shows the user's phone contacts matched against app users, lets the user send friend
 * invitations, and keeps each row's friend state in step with the results. onCreate registers for
 * EventBus events and an "action_request" broadcast, finds the views, then shows one of two
 * screens. If contact lookup is on, it shows a cached list from file and starts
 * MobileContactsLoadThread; if not, it shows the opt-in screen. Lookup outcomes arrive as
 * ContactsLookupState events, and message 10000 delivers a built list into contacts. RelationEvent
 * results find their row through positionMap. Static accessors give the listener classes the
 * private fields, and onDestroy undoes both registrations.
 */
package com.selravik.wheetalk.app.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.Sidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AnalyticsReporter;
import unnamed.AppLogger;
import unnamed.MobileContactClearSearchClickListener;
import unnamed.ClearSearchTextClickListener;
import unnamed.MobileContactAdapter;
import unnamed.MessageCallbackHandler;
import unnamed.MobileContactItemClickListener;
import unnamed.ContactRequestReceiver;
import unnamed.ContactsLookupState;
import unnamed.ContactsUpdateThread;
import unnamed.CountType;
import de.greenrobot.event.EventBus;
import unnamed.FileUtils;
import unnamed.FinishMobileContactClickListener;
import unnamed.HideKeyboardTouchListener;
import unnamed.HighChatPreferences;
import unnamed.InputMethodUtils;
import unnamed.MobileContactsLoadThread;
import unnamed.PathConstants;
import unnamed.MobileContactOpenClickListener;
import unnamed.MobileContactSearchEditorActionListener;
import unnamed.MobileContactSearchFocusChangeListener;
import unnamed.MobileContactSearchTextWatcher;
import unnamed.SortContactsThread;
import unnamed.ToastUtils;

public class MobileContactActivity extends BaseActivity {

    private RelativeLayout containerLayout;    
    private LinearLayout mobileLayout, initLayout, noMobileLayout, firstMobileLayout;
    private RelativeLayout listLayout;
    private TextView numText, openMobileText, searchNoneText;
    private CheckBox openCheckBox;
    private ListView listView;
    private Sidebar sidebar;    
    private EditText searchEdit;
    private ImageButton clearButton;
    private RelativeLayout topBar;
    private TextView cancelText;
    
    private MobileContactAdapter adapter;
    /**
     * The one list behind the adapter: the adapter is built over this instance, and every later
     * change clears, fills or edits it in place before updateContacts is called. Indexes in
     * positionMap point into it.
     */
    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    /**
     * Replaced by whatever the cache file read returns, so it may be null after loadContacts.
     */
    private List<ContactEntity> mobileList = new ArrayList<ContactEntity>();
    /**
     * Set true by resetSearch; other classes read and change it through isSearchCleared and
     * setSearchCleared.
     */
    private boolean searchCleared = false;
    /**
     * True after a lookup finds no phone contacts, false after a successful one.
     */
    private boolean noMobileContacts = false;
    
    /**
     * Maps a username to its row index in contacts, filled by putUserPosition. Invitation-pending
     * keeps the entry; final outcomes remove it.
     */
    private HashMap<String, Integer> positionMap = new HashMap<String, Integer>(); 

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mobile_contact);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // requestReceiver is a field initializer, so it already exists here even though it is
        // declared further down.
        registerRequestReceiver();
        // Views must be found before loadContacts changes their visibility and before
        // bindListeners attaches to them.
        initViews();
        loadContacts();
        bindListeners();
    }

    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.mobile_title);
        setTopBarLeftVisible(true);
        setTopBarRightVisible(false);
        
        mobileLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_mobile_ll);
        initLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_init_ll);
        noMobileLayout = (LinearLayout) findViewById(R.id.contact_no_mobile_contact_ll);
        firstMobileLayout = (LinearLayout) findViewById(R.id.contact_mobile_contact_first_mobile_ll);
        listLayout = (RelativeLayout) findViewById(R.id.contact_mobile_contact_list_rl);
        containerLayout = (RelativeLayout) findViewById(R.id.mobile_contact_container);
        numText = (TextView) findViewById(R.id.contact_mobile_contact_num_tv);
        openMobileText = (TextView) findViewById(R.id.contact_mobile_contact_open_mobile_tv);
        searchNoneText = (TextView) findViewById(R.id.contact_mobile_search_none_tv);
        openCheckBox = (CheckBox) findViewById(R.id.contact_mobile_contact_open_cb);
        topBar = (RelativeLayout) findViewById(R.id.contact_mobile_contact_top_bar_il);
        listView = (ListView) findViewById(R.id.contact_mobile_contact_lv);
        sidebar = (Sidebar) findViewById(R.id.contact_mobile_contact_sidebar);
        sidebar.setContainHeader(true);
        sidebar.setListView(listView); 
        
        searchEdit = (EditText) findViewById(R.id.contact_mobile_contact_search_et);
        searchEdit.setHint(R.string.search_mobile_contact);
        clearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        cancelText = (TextView)findViewById(R.id.contact_mobile_contact_search_cancel_tv);
    }

    private void loadContacts() {
        // Defaults to 0 when the caller passed no entrance type.
        int addWay = getIntent().getIntExtra("add_friend_where_from", 0);
        AnalyticsReporter.reportAddFriendEntranceByType(addWay);
        
        // The setting is stored per username, so each account on the device chooses its own
        // screen.
        boolean isOpenContact = HighChatPreferences.isOpenContact(AccountManager.getInstance().getUsername());
        if (isOpenContact) {
            mobileLayout.setVisibility(View.VISIBLE);
            initLayout.setVisibility(View.GONE);
            // Closed by either onEventMainThread handler when a result arrives.
            showLoadingDialog(MobileContactActivity.this, R.string.password_reset_loading);
            // show the cached contact list first, then reload it in the background
            mobileList = (List<ContactEntity>) FileUtils.readObjectFromFile(PathConstants.RECENT_DIR
                    + AccountManager.getInstance().getUserId() + "/mobile.txt");
            // With no cache, contacts stays empty and refreshList shows the first-use layout.
            if (mobileList != null) {
                contacts.addAll(mobileList);
            }     
            refreshList();
            // The cached rows stay on screen while this thread fetches a fresh list.
            new MobileContactsLoadThread(MobileContactActivity.this).start();
        }
        else {
            mobileLayout.setVisibility(View.GONE);
            initLayout.setVisibility(View.VISIBLE);
            // Opt-in screen: shows the account's phone number, with the checkbox matching its
            // find-by-mobile setting.
            String userPhone = AccountManager.getInstance().getPhone();
            numText.setText(userPhone);
            openCheckBox.setChecked(AccountManager.getInstance().isFindMobileContact());
        }
    }
    
    /**
     * Synchronized on the activity, the same lock refreshList uses. Each call starts a new
     * SortContactsThread for the given state.
     */
    public synchronized void startMobileTask(ContactsLookupState state) {
        new SortContactsThread(MobileContactActivity.this, state).start();
    }

    private void bindListeners() {
        // Each listener is given the activity and reaches its views through the static accessors
        // below.
        topBarLeftLayout.setOnClickListener(new FinishMobileContactClickListener(this));
        openMobileText.setOnClickListener(new MobileContactOpenClickListener(this));
        searchEdit.setOnEditorActionListener(new MobileContactSearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new MobileContactSearchTextWatcher(this));
        clearButton.setOnClickListener(new MobileContactClearSearchClickListener(this));
        listView.setOnItemClickListener(new MobileContactItemClickListener(this));
        // Touching the list or the page background hides the soft keyboard.
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        mobileLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
        searchEdit.setOnFocusChangeListener(new MobileContactSearchFocusChangeListener(this));
        cancelText.setOnClickListener(new ClearSearchTextClickListener(this));
        registerForContextMenu(listView);
    }
    
    /**
     * EventBus runs onEventMainThread methods on the UI thread. The dialog is dismissed before the
     * background check, so it closes even when the result itself is dropped.
     */
    public void onEventMainThread(ContactsLookupState state) {
        dismissLoadingDialog();
        // While the app is in the background the whole state is ignored, and the list is not
        // updated later from it.
        if (!ApplicationContext.isBackground()) {
            switch (state) {
                case GET_MOBILE_NONE_PHONES: // no phone contacts found
                    noMobileContacts = true;
                    // The adapter is emptied too, so stale rows from the cache do not stay
                    // visible.
                    contacts.clear();
                    if (adapter != null) {
                        adapter.updateContacts(contacts);
                        adapter.notifyDataSetChanged();
                    }
                    noMobileLayout.setVisibility(View.VISIBLE);
                    firstMobileLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.INVISIBLE);
                    break;
                case GET_MOBILE_SUCCESS:
                    noMobileContacts = false;
                    // Views are left as they are here; the thread gets the state with its contact
                    // lists.
                    new ContactsUpdateThread(MobileContactActivity.this, state).start();
                    break;
                case GET_MOBILE_FAIL:
                    // After the toast, control runs into default, which does nothing.
                    ToastUtils.showGrayToast(this, state.getMessage());
                default:
                    break;
            }
        }
    }

    /**
     * Message 10000 puts the list SortContactsThread built into contacts, then creates the adapter
     * on first use and otherwise resets it. refreshList then pushes the same list to the adapter
     * again.
     */
    @Override
    public void handleMessage(Message msg) {
        // Only message 10000 is handled; any other what value is ignored.
        switch (msg.what) {
            case 10000:
                contacts.clear();
                // msg.obj must be a List of ContactEntity. Its items are copied into contacts so
                // the adapter keeps the same list instance.
                contacts.addAll((List<ContactEntity>) msg.obj);
                if (adapter == null) {
                    adapter = new MobileContactAdapter(MobileContactActivity.this, 
                            R.layout.row_mobile_contact, contacts);
                    listView.setAdapter(adapter);
                }
                else {
                    adapter.resetContacts(contacts);
                }
                refreshList();
                break;
        }
    }
    
    private synchronized void refreshList() {
        // An empty list shows firstMobileLayout, not noMobileLayout, which only the
        // no-phone-contacts result shows.
        if (contacts == null || contacts.size() == 0) {
            noMobileLayout.setVisibility(View.GONE);
            firstMobileLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.INVISIBLE);
        }
        else {
            if (adapter == null) {
                adapter = new MobileContactAdapter(MobileContactActivity.this, 
                        R.layout.row_mobile_contact, contacts);
                listView.setAdapter(adapter);
            }
            else {
                adapter.updateContacts(contacts);
                adapter.notifyDataSetChanged();
            }
            noMobileLayout.setVisibility(View.GONE);
            firstMobileLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
        // Runs on every call, empty list or not: the count is cleared and the message fragment is
        // refreshed.
        EventBus.getDefault().post(CountType.CLEAR_COUNT);
        // MainActivity may not exist when this screen is open on its own.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().refreshMessageFragment();
        }
    }
    
    /**
     * Returns the live list, not a copy, so changes by the caller show up in the adapter.
     */
    public static List getContactList(MobileContactActivity activity) {
        return activity.contacts;
    }
    
    /**
     * The int goes to showLoadingDialog as its message argument, which elsewhere in this class is
     * a string resource id.
     */
    public static void forwardToBase(MobileContactActivity activity, Context context, int intent) {
       activity.showLoadingDialog(context, intent);
    }

    /**
     * isFriend values set here: 2 while an invitation is pending, 1 when already friends, 0 after
     * a failure or delete. Example: putUserPosition("u1", 3), then INVITATION_SENT for u1 sets row
     * 3 to 2 and keeps the entry. A later NET_ERROR for u1 sets row 3 to 0 and removes the entry.
     */
    public void onEventMainThread(RelationEvent event) {
        dismissLoadingDialog();
        switch (event) {
            case INVITATION_SENT:
                dismissLoadingDialog();
                markFriendPending(event);
                AnalyticsReporter.reportAddFriendWay(4);
                ToastUtils.showGrayToastRes(this, R.string.send_successful);
                break;
            case ALREADY_FRIEND:
                dismissLoadingDialog();
                UserEntity userEntity = event.getUser();
                // The row is found by the user's main name, and nothing changes unless both the
                // user and the entry exist.
                if (userEntity != null && positionMap.containsKey(userEntity.getMainName())) {
                    contacts.get(positionMap.get(userEntity.getMainName())).setIsFriend(1);
                    adapter.updateContacts(contacts);
                    adapter.notifyDataSetChanged();
                    positionMap.remove(event.getUsername());
                }
                break;
            case DELETE_FAILED:
                AppLogger.error("MobileContactActivity", "mobile contact delete friend failed");
                // falls through
            case DELETE_SUCCESS:
                // Both delete outcomes set the row back to 0 and drop its entry.
                String username = event.getUsername();
                if (!TextUtils.isEmpty(username)) {
                    contacts.get(positionMap.get(username)).setIsFriend(0);
                    adapter.updateContacts(contacts);
                    adapter.notifyDataSetChanged();
                    positionMap.remove(event.getUsername());
                }
                break;
            case DATA_ERROR:
            case NET_ERROR:
                // Only a username with a stored row is updated; an error for another user (a second
                // failed send after the first removed its entry) leaves the list as it is.
                if (positionMap.containsKey(event.getUsername())) {
                    contacts.get(positionMap.get(event.getUsername())).setIsFriend(0);
                    adapter.updateContacts(contacts);
                    adapter.notifyDataSetChanged();
                    positionMap.remove(event.getUsername());
                }
                break;
            // The server's match of the phone book goes on as the lookup result.
            case MERGE_CONTACTS_SUCCESS:
                // ContactsLookupState constants are single shared instances, so these setters
                // change GET_MOBILE_SUCCESS itself. The values stay there until the next setter
                // call.
                ContactsLookupState found = ContactsLookupState.GET_MOBILE_SUCCESS;
                found.setContacts(new ArrayList<ContactEntity>());
                found.setMatchedContacts(event.getContactList());
                // A direct call, not a post. It still runs the background check and dismisses the
                // dialog again.
                onEventMainThread(found);
                break;
            case MERGE_CONTACTS_FAILED:
                // The server's reason becomes the state's message, which the handler shows as a
                // toast.
                ContactsLookupState failed = ContactsLookupState.GET_MOBILE_FAIL;
                failed.setMessage(event.getReason());
                onEventMainThread(failed);
                break;
            case INVITATION_SENT_FAIL:
                dismissLoadingDialog();
                String invitedUsername = event.getUsername();
                // Falls back to the generic failure text when the server gave no reason.
                ToastUtils.showGrayToast(this, TextUtils.isEmpty(event.getReason()) ? this.getString(R.string.request_add_buddy_failure) : event.getReason());
                if (!TextUtils.isEmpty(invitedUsername) && positionMap.containsKey(invitedUsername)) {
                    contacts.get(positionMap.get(invitedUsername)).setIsFriend(0);
                    adapter.updateContacts(contacts);
                    adapter.notifyDataSetChanged();
                    positionMap.remove(event.getUsername());
                }
                break;

            default:
                break;
        }
    }

    /**
     * The map entry is kept here, so a later result event for the same username can still find the
     * row. A username without a stored row changes nothing.
     */
    public void markFriendPending(RelationEvent event) {
        if (positionMap.containsKey(event.getUsername())) {
            // 2 marks the row as having an invitation pending.
            contacts.get(positionMap.get(event.getUsername())).setIsFriend(2);
            adapter.updateContacts(contacts);
            adapter.notifyDataSetChanged();
        }
    }

    public void registerRequestReceiver() {
        // Receives only broadcasts with the "action_request" action; onDestroy unregisters the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_request");
        registerReceiver(requestReceiver, filter);
    }
    
    /**
     * Created with the activity instance, so the receiver can reach the activity's members.
     */
    private BroadcastReceiver requestReceiver = new ContactRequestReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations are removed here, so no more events or broadcasts reach a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (requestReceiver != null) {
            unregisterReceiver(requestReceiver);            
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While searching, the top bar is hidden. Back then leaves search mode and consumes the
        // key instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !topBar.isShown()) {
            resetSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resetSearch() {
        // Set before the text is cleared, so it is already true when the text watcher sees the
        // clear.
        searchCleared = true;
        InputMethodUtils.hideSoftInput(MobileContactActivity.this);
        // Focus moves to the sidebar so the search box gives it up. The keyboard is hidden before
        // and after the focus change.
        sidebar.setFocusable(true);
        sidebar.setFocusableInTouchMode(true);
        sidebar.requestFocus();
        sidebar.requestFocusFromTouch();
        InputMethodUtils.hideSoftInput(MobileContactActivity.this);
        // Clearing the text fires the text watcher added in bindListeners.
        searchEdit.getText().clear();
        cancelText.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);

        // Puts the full contacts list back in the adapter, creating the adapter if no list has
        // arrived yet.
        if (adapter == null) {
            adapter = new MobileContactAdapter(MobileContactActivity.this, 
                    R.layout.row_mobile_contact, contacts);
            listView.setAdapter(adapter);
        }
        else {
            adapter.updateContacts(contacts);
            adapter.notifyDataSetChanged();
        }
    }
    
    public static void triggerResetSearch(MobileContactActivity activity) {
        activity.resetSearch();
    }
    
    public static MessageCallbackHandler getHelper(MobileContactActivity activity) {
        // handler is the inherited field, not declared in this class.
        return activity.handler;
    }
    
    public static LinearLayout getInitLayout(MobileContactActivity activity) {
        return activity.initLayout;
    }
    
    public static LinearLayout getMobileLayout(MobileContactActivity activity) {
        return activity.mobileLayout;
    }
    
    public static MobileContactAdapter getAdapter(MobileContactActivity activity) {
        return activity.adapter;
    }
    
    public static boolean isSearchCleared(MobileContactActivity activity) {
        return activity.searchCleared;
    }
    
    public static TextView getSearchNoneText(MobileContactActivity activity) {
        return activity.searchNoneText;
    }
    
    public static RelativeLayout getContainer(MobileContactActivity activity) {
        return activity.containerLayout;
    }
    
    public static ImageButton getClearButton(MobileContactActivity activity) {
        return activity.clearButton;
    }
    
    public static EditText getSearchEdit(MobileContactActivity activity) {
        return activity.searchEdit;
    }
    
    public static TextView getCancelText(MobileContactActivity activity) {
        return activity.cancelText;
    }
    
    public static RelativeLayout getTopBar(MobileContactActivity activity) {
        return activity.topBar;
    }
    
    /**
     * Returns the value it stored.
     */
    public static boolean setSearchCleared(MobileContactActivity activity, boolean cleared) {
        activity.searchCleared = cleared;
        return cleared;
    }
    
    public void putUserPosition(String username, int position) {
        // A second call for the same username replaces the earlier position.
        positionMap.put(username, position);
    }
}
