/*
 * Add-friend screen with a search entry, a mobile-contacts entry and a badge showing an unread
 * count for mobile contacts. The count starts from an intent extra, changes with CountType events
 * delivered on the main thread through EventBus, and updateUnreadView draws it. updateUnreadView
 * also runs on every resume. The activity registers with the bus in onCreate and unregisters in
 * onDestroy, so the bus does not keep a reference after the screen is destroyed.
 */
package com.selravik.wheetalk.app.contact.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.CountType;
import de.greenrobot.event.EventBus;
import unnamed.AddContactBackClickListener;
import unnamed.HighChatPreferences;
import unnamed.OpenMobileContactClickListener;
import unnamed.OpenSearchToAddClickListener;

public class AddContactActivity extends BaseActivity {

    private TextView usernameView;
    private LinearLayout searchLayout;
    private RelativeLayout mobileLayout;
    private ImageView qrCodeView;
    private TextView unreadMobileView;
    /**
     * Backing value for the badge, changed only by the intent extra and by onEventMainThread.
     */
    private int unreadMobileCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        // Pairs with the unregister in onDestroy. EventBus finds the onEventMainThread method when
        // the activity registers.
        EventBus.getDefault().register(this);
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        searchLayout.setOnClickListener(new OpenSearchToAddClickListener(this));
        mobileLayout.setOnClickListener(new OpenMobileContactClickListener(this));
    }

    private void initViews() {
        initTopBar();
        this.setTopBarTitle(R.string.add_friend);
        this.setTopBarLeftVisible(true);
        this.setTopBarRightVisible(false);
        this.topBarLeftLayout.setOnClickListener(new AddContactBackClickListener(this));
        searchLayout = (LinearLayout) this.findViewById(R.id.contact_add_to_search_ll);
        mobileLayout = (RelativeLayout) this.findViewById(R.id.contact_add_contact_mobile_rl);
        usernameView = (TextView) this.findViewById(R.id.contact_add_contact_username);
        // Shows the current account's username taken from the AccountManager singleton.
        usernameView.setText(AccountManager.getInstance().getUsername());
        qrCodeView = (ImageView) findViewById(R.id.qr_code);
        unreadMobileView = (TextView) findViewById(R.id.contact_add_contact_unread_mobile_number);
        // Defaults to 0 when the extra is missing, which keeps the badge hidden.
        unreadMobileCount = getIntent().getIntExtra("unread_mobile_count", 0);
    }

    /**
     * The badge shows only when isOpenContact is true for the current username and the count is
     * not zero. For example, a count of 3 shows "3", and a count of 0 or a false preference hides
     * the badge.
     */
    public void updateUnreadView() {
        if(HighChatPreferences.isOpenContact(AccountManager.getInstance().getUsername())){
            if (unreadMobileCount != 0) {
                unreadMobileView.setVisibility(View.VISIBLE);
                // Appending "" turns the int into text. setText(int) would treat the number as a
                // string resource id.
                unreadMobileView.setText(unreadMobileCount + "");
            } else {
                unreadMobileView.setVisibility(View.GONE);
            }
        }else{
            unreadMobileView.setVisibility(View.GONE);
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * CLEAR_COUNT resets the count, RECOMMEND_RECEIVED adds one (2 becomes 3), and NEW_COUNT
     * replaces it with the event's value. Any other constant leaves the count and the view
     * unchanged.
     */
    public void onEventMainThread(CountType countType) {
        switch (countType) {
            case CLEAR_COUNT:
                unreadMobileCount = 0;
                updateUnreadView();
                break;
            case RECOMMEND_RECEIVED:
                unreadMobileCount++;
                updateUnreadView();
                break;
            case NEW_COUNT:
                unreadMobileCount = countType.getValue();
                updateUnreadView();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the badge each time the screen returns to the foreground, so it matches the
        // preference and count at that moment.
        updateUnreadView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
