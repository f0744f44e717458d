/*
 * Lets the user pick a contact to forward a message to. The message arrives as a Parcelable under
 * "message_msg_entity" and is handed to a ChooseContactFragment placed in the container. Picks
 * come back through onContactChosen, or through onPeerSelected from search. Each pick opens a
 * confirmation dialog naming the peer, whose OK listener receives a copy of the message, the peer
 * and the dialog. Back first closes an open search before leaving the screen.
 */
package com.selravik.wheetalk.app.chat.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;

import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AppLogger;
import unnamed.CommonDialog;
import unnamed.ChooseContactFragment;
import unnamed.DialogHelper;
import unnamed.DialogDismissClickListener;
import unnamed.ForwardToPeerClickListener;
import unnamed.PeerDisplayUtil;
import unnamed.SearchFriendFragment;

public class ChooseFriendToFarwardActivity extends BaseActivity
    implements ChooseContactFragment.OnFragmentInteractionListener, SearchFriendFragment.SearchCallback {

  private static final String TAG = ChooseFriendToFarwardActivity.class.getSimpleName();

  private MessageEntity message;

  private ChooseContactFragment contactFragment;

  /**
   * Written and read only through the two static accessors below.
   */
  private boolean handled;

  /**
   * Set for a message that cannot go on (an own message not yet delivered), read back at once.
   */
  public static void setForwardable(ChooseFriendToFarwardActivity activity, boolean handled) {
    activity.handled = handled;
  }

  public static boolean isForwardable(ChooseFriendToFarwardActivity activity) {
    return activity.handled;
  }

  public static void showResultTip(ChooseFriendToFarwardActivity activity, boolean success, int resId,
      DialogHelper.ConfirmCallback callback) {
    activity.showResult(success, resId, callback);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_friend_farward);
    loadMessage();
    initFragment();
  }

  @Override protected void onPause() {
    super.onPause();
    AppLogger.debug(TAG, "onpause");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AppLogger.debug(TAG, "onDestroy");
  }

  @Override public void handleMessage(Message msg) {

  }

  private void initFragment() {
    contactFragment =
        ChooseContactFragment.show(this, R.id.choose_contact_container, message);
  }

  private void loadMessage() {
    message = (MessageEntity) getIntent().getParcelableExtra("message_msg_entity");
  }

  /**
   * Back on key-down: if the fragment reports that it closed its search, the event is consumed.
   * Otherwise the activity finishes and the event still passes to the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      AppLogger.debug(TAG, "onKeyDown");
      if (contactFragment.dismissSearch()) {
        return true;
      }
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onContactChosen(PeerEntity peer, MessageEntity msg) {
    // A null peer opens no dialog.
    if (peer != null) {
      // The OK listener is given a clone rather than msg itself.
      MessageEntity cloned = msg.clone();
      CommonDialog commonDialog = new CommonDialog(this, R.style.common_dialog);
      commonDialog.setTitleText(getString(R.string.forward_to_friend));
      commonDialog.setOkTextRes(R.string.ok);
      // The label is the remark, or the display nickname when the remark is blank after trimming.
      // getString then inserts the label into the send_to_friend text.
      String remark = PeerDisplayUtil.getRemarkOrEmpty(peer);
      remark = getString(R.string.send_to_friend,
          TextUtils.isEmpty(remark.trim()) ? PeerDisplayUtil.getDisplayNickName(peer) : remark);
      Spannable spannable = new SpannableString(remark);
      // Bolds from index 4 to the end of the formatted text, so the first four characters stay
      // plain. The text must be at least four characters long for setSpan to accept this range.
      spannable.setSpan(new StyleSpan(Typeface.BOLD), 4, remark.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//bold
      commonDialog.setMessageText(spannable);
      commonDialog.setOkListener(
          new ForwardToPeerClickListener(this, cloned, peer, commonDialog));

      commonDialog.setCancelListener(new DialogDismissClickListener(this, commonDialog));

      commonDialog.show();
    }
  }

  @Override
  public void onPeerSelected(MessageEntity message, PeerEntity peer) {
    onContactChosen(peer, message);
  }
}
