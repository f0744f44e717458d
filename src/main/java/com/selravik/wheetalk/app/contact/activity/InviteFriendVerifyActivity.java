/*
 * Friend-request screen with an editable message that is prefilled with a resource prefix followed
 * by the account nickname. The top bar and text listeners reach the activity's state through its
 * static accessors, and SendFriendRequestClickListener handles the send action. The result comes
 * back as a RelationEvent on the main thread. Every outcome dismisses the loading dialog, and a
 * successful send or an existing friendship also closes the screen.
 */
package com.selravik.wheetalk.app.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.prirara.msg.imservice.event.RelationEvent;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.NameEditText;

import unnamed.AccountManager;
import unnamed.CloseInviteClickListener;
import de.greenrobot.event.EventBus;
import unnamed.InviteTextListener;
import unnamed.SendFriendRequestClickListener;
import unnamed.ToastUtils;

public class InviteFriendVerifyActivity extends BaseActivity {

    /**
     * Stays null until onCreate reads it from the "invite_user_name" extra.
     */
    private String inviteUserName = null;
    private Context context;
    /**
     * Set to 0 when the "source_from" extra is missing.
     */
    private int sourceFrom;
    /**
     * The launching intent is kept so the listeners can read it through getStartIntent.
     */
    private Intent intent;
    private String invitationMessage;
    private NameEditText reasonEdit;

    // Accessors used by the invite listeners.
    public static String getInviteUserName(InviteFriendVerifyActivity activity) {
        return activity.inviteUserName;
    }

    /**
     * Returns the value it stores, which lets a listener assign and use it in one expression.
     */
    public static String setInvitationMessage(InviteFriendVerifyActivity activity, String invitationMessage) {
        activity.invitationMessage = invitationMessage;
        return invitationMessage;
    }

    public static void showLoadingFor(InviteFriendVerifyActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static Context getContext(InviteFriendVerifyActivity activity) {
        return activity.context;
    }

    public static int getSourceFrom(InviteFriendVerifyActivity activity) {
        return activity.sourceFrom;
    }

    public static Intent getStartIntent(InviteFriendVerifyActivity activity) {
        return activity.intent;
    }

    public static String getInvitationMessage(InviteFriendVerifyActivity activity) {
        return activity.invitationMessage;
    }

    public static NameEditText getReasonEdit(InviteFriendVerifyActivity activity) {
        return activity.reasonEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_verify);
        this.context = this;
        intent = getIntent();
        inviteUserName = intent.getStringExtra("invite_user_name");
        sourceFrom = intent.getIntExtra("source_from", 0);
        initViews();
        bindListeners();
    }

    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.invite_friend_verify_title);
        setTopBarLeftIcon(R.drawable.invite_friend_cancel);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.choose_contact_send);
        setTopBarRightEnabled(true);
        // Built by string concatenation, so a null nickname shows up as the text "null" after the
        // prefix.
        invitationMessage = context.getResources().getString(R.string.i_am) + AccountManager.getInstance().getNickname();
        reasonEdit = (NameEditText) findViewById(R.id.invite_reason_et);
        // Passes 30 as the widget's length limit for the message.
        reasonEdit.setMaxLength(30);
        reasonEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        if (invitationMessage != null) {
            reasonEdit.setText(invitationMessage);
            // Puts the cursor after the prefilled text, so the user's typing is added at the end.
            reasonEdit.setSelection(invitationMessage.length());
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new SendFriendRequestClickListener(this));
        topBarLeftLayout.setOnClickListener(new CloseInviteClickListener(this));
        reasonEdit.setTextChangeListener(new InviteTextListener(this));
        // The activity registers here instead of directly in onCreate, so onDestroy checks
        // isRegistered before unregistering.
        EventBus.getDefault().register(this);
    }

    /**
     * Every case dismisses the loading dialog. ALREADY_FRIEND and INVITATION_SENT show a toast and
     * close the screen, while NET_ERROR and INVITATION_SENT_FAIL keep it open so the user can send
     * again. On failure the event's reason is shown when it is not empty. Otherwise, for example
     * when the reason is "" or null, the request_add_buddy_failure text is shown.
     */
    public void onEventMainThread(RelationEvent event) {
        switch (event) {
            case ALREADY_FRIEND:
                dismissLoadingDialog();
                ToastUtils.showGrayToastRes(context, R.string.this_user_is_already_your_friend);
                finish();
                break;
            case INVITATION_SENT:
                dismissLoadingDialog();
                ToastUtils.showGrayToastRes(context, R.string.request_already_send);
                finish();
                break;
            case NET_ERROR:
                dismissLoadingDialog();
                ToastUtils.showGrayToastRes(context, R.string.network_anomalies);
                break;
            case INVITATION_SENT_FAIL:
                dismissLoadingDialog();
                String toast = null;
                if (event != null && !TextUtils.isEmpty(event.getReason())) {
                    toast = event.getReason();
                } else {
                    toast = getString(R.string.request_add_buddy_failure);
                }
                ToastUtils.showGrayToast(context, toast);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking first means unregister runs only after bindListeners has registered this
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
