package com.selravik.wheetalk.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;

import de.greenrobot.event.EventBus;
import unnamed.AccountManager;
import unnamed.ChatListFragment;
import unnamed.CommonDialog;
import unnamed.ContactsFragment;
import unnamed.MainLogoutConfirmClickListener;
import unnamed.MainLogoutDialogKeyListener;
import unnamed.ExploreFragment;
import unnamed.MainEncryptKeyCallback;
import unnamed.MainBroadcastReceiver;
import unnamed.MainGestureListener;
import unnamed.MainCurrentUserCallback;
import unnamed.MainTouchListener;
import unnamed.MyselfFragment;
import unnamed.NetworkUtil;

/**
 * 主页面: four tabs (conversations, contacts, explore, myself) over a bottom bar, whose middle
 * button opens the broadcast chat. Tapping the conversations tab again scrolls the list to the top.
 */
public class MainActivity extends BaseActivity {
    private static MainActivity instance;

    private ChatListFragment chatFragment;
    private ContactsFragment contactsFragment;
    private Fragment[] fragments;
    private TextView[] tabs;
    private TextView chatRedDot;
    private int currentTab = -1;
    private boolean skipNextResume;
    private GestureDetector gestureDetector;
    private MainBroadcastReceiver connectivityReceiver;
    private CommonDialog logoutDialog;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        instance = this;
        chatFragment = ChatListFragment.newInstance();
        contactsFragment = ContactsFragment.newInstance();
        fragments = new Fragment[]{chatFragment, contactsFragment, ExploreFragment.newInstance(), MyselfFragment.newInstance()};
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_chat_tv), (TextView) findViewById(R.id.main_tab_contacts_tv),
                (TextView) findViewById(R.id.main_tab_explore_tv), (TextView) findViewById(R.id.main_tab_myself_tv)};
        chatRedDot = (TextView) findViewById(R.id.unread_msg_number);
        gestureDetector = new GestureDetector(this, new MainGestureListener(this));
        tabs[0].setOnTouchListener(new MainTouchListener(this));
        for (int i = 1; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        findViewById(R.id.main_multi_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BroadcastChatActivity.class));
            }
        });
        showTab(getIntent().getBooleanExtra("extra_show_contact", false) ? 1 : 0);

        AccountManager accountManager = AccountManager.getInstance();
        String token = accountManager.getAccessToken();
        if (getIntent().getBooleanExtra("needUpdateUserInfo", false)) {
            accountManager.fetchCurrentUser(token, new MainCurrentUserCallback(this));
        }
        if (accountManager.getEncryptKey() == null) {
            accountManager.fetchResetKey(token, new MainEncryptKeyCallback(this, accountManager));
        }
        IMContactManager.instance().reqFriendList(token);
        IMContactManager.instance().reqInvitationList();
        IMGroupManager.instance().getGroupListFromServer();
        connectivityReceiver = new MainBroadcastReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("extra_show_contact", false)) {
            showTab(1);
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_fragment_container_fl, fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }

    public void showChatFragment() {
        showTab(0);
    }

    public void hideChatRedDot() {
        chatRedDot.setVisibility(View.GONE);
    }

    /** Shows the unread count of all conversations on the conversations tab. */
    public void refreshUnreadCount(int unread) {
        chatRedDot.setText(unread > 99 ? "99+" : String.valueOf(unread));
        chatRedDot.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void setSkipNextResume(boolean skip) {
        skipNextResume = skip;
    }

    public void addSession(SessionEntity session) {
        chatFragment.refreshSession(session);
    }

    public void removeSession(SessionEntity session) {
        chatFragment.removeSession(session);
    }

    public void refreshSession(SessionEntity session) {
        chatFragment.refreshSession(session);
    }

    public void refreshContactList() {
        contactsFragment.refresh();
    }

    public void refreshMessageFragment() {
        chatFragment.refresh();
    }

    public void onConnectivityChanged(String action, Intent intent) {
        chatFragment.setNetworkAvailable(NetworkUtil.isNetworkAvailable(this));
    }

    public void onEventMainThread(LoginEvent event) {
        switch (event) {
            case KICKED_OUT:
            case LOGIN_TOKEN_INVALID:
            case LOGIN_TOKEN_EXPIRED:
                if (logoutDialog == null) {
                    logoutDialog = new CommonDialog(this);
                    logoutDialog.setMessageTextRes(event == LoginEvent.KICKED_OUT ? R.string.kicked_out_tip : R.string.login_token_invalid);
                    logoutDialog.setCancelable(false);
                    logoutDialog.setOkListener(new MainLogoutConfirmClickListener(this, this, logoutDialog));
                    logoutDialog.setOnKeyListener(new MainLogoutDialogKeyListener(this, this, logoutDialog));
                    logoutDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipNextResume && currentTab == 0) {
            chatFragment.refresh();
        }
        skipNextResume = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the app running, as the home key does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Reloads the tab on show after an outside screen changed what it lists. */
    public static void refreshMainView(MainActivity activity) {
        activity.chatFragment.refresh();
    }

    public static ChatListFragment getChatFragment(MainActivity activity) {
        return activity.chatFragment;
    }

    public static GestureDetector getGestureDetector(MainActivity activity) {
        return activity.gestureDetector;
    }

    /**
     * The account was signed out elsewhere or its token is void: the local account is cleared and
     * the login screen opens.
     */
    public static void dismissLogoutDialog(MainActivity activity, Context context, CommonDialog dialog) {
        dialog.dismiss();
        activity.logoutDialog = null;
        AccountManager.getInstance().handleConflict();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
