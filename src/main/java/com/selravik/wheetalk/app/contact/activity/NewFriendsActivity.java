package com.selravik.wheetalk.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppLogger;
import unnamed.CountType;
import unnamed.DeleteInvitationClickListener;
import de.greenrobot.event.EventBus;
import unnamed.HighChatPreferences;
import unnamed.InvitationAcceptListener;
import unnamed.InvitationAdapter;
import unnamed.InvitationDeleteListener;
import unnamed.NewFriendsCpTipsCancelClickListener;
import unnamed.NewFriendsItemClickListener;
import unnamed.NewFriendsBackClickListener;
import unnamed.OpenAddContactClickListener;
import unnamed.OpenChangeCPClickListener;
import unnamed.OpenMobileContactFromFriendsClickListener;
import unnamed.OpenSearchFromFriendsClickListener;
import unnamed.SwipeMenuCreatorImpl;
import unnamed.ToastUtils;

/**
 * Screen for received friend invitations. The list is re-read from IMContactManager on every
 * resume. Back returns to MainActivity instead of finishing.
 */
public class NewFriendsActivity extends BaseActivity {
    private static final String TAG =NewFriendsActivity.class.getSimpleName();

    private LinearLayout noInvitationLayout, addToSearchLayout;
    private RelativeLayout addMobileLayout;
    private TextView unreadText;
    private PullToRefreshSwipeMenuListView listView;

    private InvitationAdapter adapter;
    private List<InvitationEntity> invitations = new ArrayList<InvitationEntity>();
    /**
     * Gates the expiry and limit prompts. It is set true on every resume, and setActive lets other
     * classes turn it off.
     */
    private boolean isActive = true;
    /**
     * Starts from the intent extra, after which CountType events keep it current.
     */
    private int unreadCount = 0;

    public static int getUnreadCount(NewFriendsActivity activity) {
        return activity.unreadCount;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_friends_msg);
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.new_friend_lv);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        noInvitationLayout = (LinearLayout) findViewById(R.id.no_invitation_ll);
        addMobileLayout = (RelativeLayout)findViewById(R.id.add_mobile_ll);
        addToSearchLayout =(LinearLayout)findViewById(R.id.contact_add_to_search_ll);
        unreadText = (TextView)findViewById(R.id.contact_add_contact_unread_mobile_number);
       
        initTopBar();
        setTopBarTitle(R.string.new_notification);
        setTopBarLeftVisible(true);
        setTopBarRightIcon(R.drawable.contact_add_contact_btn_ic);
        setTopBarRightVisible(true);
        
        // If the extra is missing, the count starts at 0.
        unreadCount = getIntent().getIntExtra("unread_mobile_count", 0);
    }
    
    /**
     * Message 8 dismisses the dialog. If the read fails, no message 8 is sent and the dialog stays
     * until a RelationEvent arrives.
     */
    private void startLoading() {
        showLoadingDialog(NewFriendsActivity.this, R.string.msg_on_loading);
        loadInvitations();
    }

    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new OpenAddContactClickListener(this));
        topBarLeftLayout.setOnClickListener(new NewFriendsBackClickListener(this));
        addMobileLayout.setOnClickListener(new OpenMobileContactFromFriendsClickListener(this));
        addToSearchLayout.setOnClickListener(new OpenSearchFromFriendsClickListener(this));
        SwipeMenuCreatorImpl menuCreator = new SwipeMenuCreatorImpl(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new InvitationDeleteListener(this));
        listView.setOnItemClickListener(new NewFriendsItemClickListener(this));
    }
    
    private void loadInvitations() {
        List<InvitationEntity> invitationList = null;
        try {
            invitationList = IMContactManager.instance().getInvitations();
            // The list is cleared only after getInvitations returns, so a DBInitialFailedException
            // keeps the previous rows.
            invitations.clear();
            invitations.addAll(invitationList);
            handler.sendEmptyMessage(8);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The badge shows only when contact matching is on and the count is non-zero.
     */
    public void updateUnreadBadge() {
        boolean isOpenContact = HighChatPreferences.isOpenContact(AccountManager.getInstance().getUsername());
        if (isOpenContact) {
            if (unreadCount != 0) {
                unreadText.setVisibility(View.VISIBLE);
                unreadText.setText(unreadCount + "");
            }
            else {
                unreadText.setVisibility(View.GONE);
            }
        }
        else {
            unreadText.setVisibility(View.GONE);
        }
    }

    /**
     * MobileContactActivity.refreshList posts CLEAR_COUNT. RECOMMEND_RECEIVED adds one, and
     * NEW_COUNT replaces the count with the carried value.
     */
    public void onEventMainThread(CountType type) {
        switch (type) {
        case CLEAR_COUNT:
            unreadCount =0;
            updateUnreadBadge();
            break;
        case RECOMMEND_RECEIVED: 
            ++unreadCount;
            updateUnreadBadge();
            break;
        case NEW_COUNT:
            unreadCount= type.getValue();
            updateUnreadBadge();
            break;
        default:
            break;
        }
    }

    public void onEventMainThread(RelationEvent event) {
        List<InvitationEntity> invitationList = null;
        // Every relation event dismisses the loading dialog, including kinds this switch ignores.
        dismissLoadingDialog();
        switch (event) {
        case INVITATION_DELETE_SUCCESS:
            refreshInvitationsList(this);
            loadInvitations();
            break;
        case INVITATION_DELETE_FAILED:
            AppLogger.errorAndSave(TAG, "delete new friend failed");
            // A failed delete also reloads, so the rows match the database either way.
            refreshInvitationsList(this);
            loadInvitations();
            break;
        case ACCEPT_INVITATION_FAIL:
            ToastUtils.showGrayToast(this, event.getReason());
            break;
        case INVITATION_EXPIRE:
            if (isActive) {
                String username = event.getUsername();
                if (TextUtils.isEmpty(username)) {
                    break;
                }
                long id = 0l;
                InvitationEntity invitation = null;
                try {
                    invitation = IMContactManager.instance().findInvitation(username);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                // The prompt is shown only when a stored invitation exists for the username. Its
                // peer id is handed to the delete listener.
                if (invitation != null) {
                    id = invitation.getPeerId();
                    showPromptDialog(R.string.prompt, event.getReason(), true, R.string.confirm, new DeleteInvitationClickListener(this, id));
                }
            }
            break;
        case INVITATION_LIMIT:
            if (isActive) {
                String username = event.getUsername();
                if (TextUtils.isEmpty(username)) {
                    break;
                }
                ToastUtils.showGrayToastRes(this, R.string.profiel_friend_limited);
            }
            break;
        case ACCEPT_INVITATION:
            // As in loadInvitations, the list is replaced only after a successful read.
            try {
                invitationList = IMContactManager.instance().getInvitations();
                invitations.clear();
                invitations.addAll(invitationList);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (adapter == null) {
                adapter = new InvitationAdapter(this, invitations);
                adapter.setActionListener(new InvitationAcceptListener(this));
                listView.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // An empty result shows the empty layout. The adapter is created and attached only once,
        // on the first non-empty load.
        case 8:
            dismissLoadingDialog();
            if (invitations.size() == 0) {
                listView.setVisibility(View.GONE);
                noInvitationLayout.setVisibility(View.VISIBLE);
            }
            else {
                listView.setVisibility(View.VISIBLE);
                noInvitationLayout.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                else {
                    adapter = new InvitationAdapter(this, invitations);
                    adapter.setActionListener(new InvitationAcceptListener(this));
                    listView.setAdapter(adapter);
                }
                if (HighChatPreferences.getInvitationNeedShowCpTip()) {
                    // count pending invitations that came from a cp source
                    int num = 0;
                    int size = invitations.size();
                    for (int i = 0; i < size; ++i) {
                        InvitationEntity invitation = invitations.get(i);
                        if (invitation != null) {
                            String sourceType = invitation.getSourceType();
                            // Only invitations from cp_1 or cp_2 sources that are still INVITED or
                            // INVITED_READ are counted.
                            if (sourceType != null && (sourceType.equals("cp_2") || sourceType.equals("cp_1"))) {
                                if (invitation.getStatus() == InvitationEntity.InvitationStatus.INVITED.getValue()
                                        || invitation.getStatus() == InvitationEntity.InvitationStatus.INVITED_READ.getValue()) {
                                    ++num;
                                }
                            }
                        }
                    }
                    // The flag is cleared before the dialog, so the tip appears only once. With 3
                    // matching invitations nothing happens, and the count is redone on the next
                    // load.
                    if (num >= 4) {
                        HighChatPreferences.setInvitationNeedShowCpTip(false);
                        showConfirmDialog(getResources().getString(R.string.contact_invitation_cp_tips),
                                R.string.contact_invitation_cp_tips_confirm,
                                new OpenChangeCPClickListener(this), R.string.contact_invitation_cp_tips_cancel, new NewFriendsCpTipsCancelClickListener(this));
                    }
                }
            }
            // This runs on every message 8, even for an empty list, but only when the new-friends
            // count is above 0.
            try {
                if (IMContactManager.instance().getNewFriendsCount() > 0) {
                	IMContactManager.instance().markInvitationRead(AccountManager.getInstance().getAccessToken());
                }
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is re-read on every resume, so changes made on other screens appear when the
        // user returns.
        startLoading();
        isActive = true;
        updateUnreadBadge();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().refreshContactList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void openMainActivity() {
        Intent toContact = new Intent(NewFriendsActivity.this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, including
        // this one, instead of stacking a new copy.
        toContact.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        toContact.putExtra("extra_show_contact", true);
        startActivity(toContact);
    }
    
    public static void showLoading(NewFriendsActivity friendsMsgActivity, Context context, int resId) {
        friendsMsgActivity.showLoadingDialog(context, resId);
    }
    
    public static void openMainActivityFrom(NewFriendsActivity friendsMsgActivity) {
        friendsMsgActivity.openMainActivity();
    }
    
    /**
     * Returns the value it stored.
     */
    public static boolean setActive(NewFriendsActivity friendsMsgActivity, boolean isActive) {
        friendsMsgActivity.isActive = isActive;
        return isActive;
    }
    
    public static InvitationAdapter getAdapter(NewFriendsActivity friendsMsgActivity) {
        return friendsMsgActivity.adapter;
    }
    
    public static List getInvitations(NewFriendsActivity friendsMsgActivity) {
        return friendsMsgActivity.invitations;
    }
    
    public static PullToRefreshSwipeMenuListView getListView(NewFriendsActivity friendsMsgActivity) {
        return friendsMsgActivity.listView;
    }
    
    /**
     * Only shows the progress dialog. The callers reload the list themselves with loadInvitations.
     */
    public static void refreshInvitationsList(NewFriendsActivity friendsMsgActivity) {
        friendsMsgActivity.showLoadingDialog(friendsMsgActivity, R.string.msg_on_loading);
    }
  
    public static void refreshInvitationsView(NewFriendsActivity friendsMsgActivity) {
        friendsMsgActivity.showLoadingDialog(friendsMsgActivity, R.string.msg_on_loading);
    }
}
