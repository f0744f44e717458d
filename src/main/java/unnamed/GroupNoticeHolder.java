/*
 * Renders notice-style chat rows: anonymous-session invite, accept, reject and warning events, and
 * system or group notifications. inflateContent stacks three views in the parent: a card with an
 * icon and text (messageTip), a compact group line with an optional colour swatch (groupTip), and
 * a free text view (noticeText). Each bind picks one of them through the show methods, which
 * toggle visibility. Group notice text is built once, cached on the message under ext_parsed_text
 * and saved through the group manager. A long press on the tip text sets a marker tag that the
 * group-name link checks, so the long press is not also taken as a link click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.SysNotificationBody;
import com.prirara.msg.db.entity.MsgNotificationCode;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;
import com.selravik.wheetalk.widget.GroupMessageTipView;
import com.selravik.wheetalk.widget.MessageTipView;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class GroupNoticeHolder extends BaseReceiveViewHolder {

  private static final String tag = GroupNoticeHolder.class.getSimpleName();

  /**
   * This is the icon-and-text card; tipIcon and tipText are its children, taken from it in
   * inflateContent.
   */
  private MessageTipView messageTip;
  /**
   * This is the compact group line; its lucky-colour swatch is hidden on every system-notice bind
   * and shown only by showLuckyTip.
   */
  private GroupMessageTipView groupTip;
  /**
   * Shown only by showHighlightText and hidden at the start of every system-notice bind.
   */
  private TextView noticeText;
  private ImageView tipIcon;
  private TextView tipText;

  /**
   * Set as a view tag when the tip text is long-pressed; ClickableNameSpan treats any non-null tag
   * as this marker and clears it.
   */
  static final Object longPressTag = new Object();

  // Lets the friend request span open the invite screen.
  static void openInviteVerify(GroupNoticeHolder holder, UserEntity usrEntity) {
    holder.startInviteVerify(usrEntity);
  }

  public GroupNoticeHolder(Context context, int viewType) {
    super(context, viewType);
  }

  @Override
  protected void bindContent(MessageEntity message) {
    // The info bar is hidden on every bind; showHighlightText and the two screenshot tips turn it
    // back on.
    setInfoBarVisibility(View.GONE);
    MsgType messageType = message.getMsgType();

    // Stamped on messageTip for every type, even when another view ends up shown.
    messageTip.setTimeTip(DateTimeUtil.formatDayTime(message.getCreated()));

    // Anonymous reject and invite events pick their wording by whether the logged-in user sent
    // them; warning and accept use one wording either way.
    if (messageType == MsgType.ANONYREJECT) {
      if (MessageHelper.isFromMe(message)) {
        showRefuseRequestTip();
      } else {
        showRefusedTip();
      }
    } else if (messageType == MsgType.ANONYINVITE) {
      if (MessageHelper.isFromMe(message)) {
        showSendRequestTip();
      } else {
        showInviteTip();
      }
    } else if (messageType == MsgType.ANONYWARNING) {
      showWarningTip();
    } else if (messageType == MsgType.ANONYACCEPT) {
      showAcceptedTip();
    } else if (message.getMessageBody() instanceof SysNotificationBody) {
      SysNotificationBody body = (SysNotificationBody) message.getMessageBody();
      groupTip.getLuckyRV().setVisibility(View.INVISIBLE);
      groupTip.setTimeTip(DateTimeUtil.formatDayTime(message.getCreated()));
      noticeText.setVisibility(View.GONE);
      // A null body leaves the views as just set, with no tip content.
      if (body != null) {
        final String content = body.getContent();
        switch (body.getCode()) {
          case MsgNotificationCode.SYS_CODE_NOT_FRIEND:
            // Uses the holder's own user with the one-to-one wording; CODE_NOT_FRIEND below parses
            // the user from the group body and uses the group wording instead.
            showNotFriendTip(user, false);
            break;
          case MsgNotificationCode.SYS_CODE_ACCEPT_INVITATION:
            showFriendTip();
            break;
          case MsgNotificationCode.SYS_CODE_PICTURE_SCREENSHOT_NOTIFICATION:
            showPictureScreenshotTip();
            break;
          case MsgNotificationCode.SYS_CODE_VIDEO_SCREENSHOT_NOTIFICATION:
            showScreenshotTip();
            break;
          case MsgNotificationCode.SYS_CODE_USER_ACCEPT_INVITATION:
            showHappyTip();
            break;
          // Every group case except CODE_UPDATE casts to GroupNotificationBody, so a body of another type
          // throws ClassCastException.
          case MsgNotificationCode.CODE_NAME_YOUR_GROUP:
            GroupNotificationBody groupNotificationBody = (GroupNotificationBody) body;
            showLinkTip(parseNotificationText(message, groupNotificationBody));
            break;
          // Both invite codes render the same way.
          case MsgNotificationCode.CODE_CREATED_INVITE:
          case MsgNotificationCode.CODE_NORMAL_INVITE:
            groupNotificationBody = (GroupNotificationBody) body;
            showGroupTipText(parseNotificationText(message, groupNotificationBody));
            break;
          case MsgNotificationCode.CODE_UPDATE:
            // Reads the body's raw content as JSON instead of casting to GroupNotificationBody.
            handleSysNotification(message, content);
            break;
          // Departures notify the menu listener so group info can refresh, then show the text on
          // the group line.
          case MsgNotificationCode.CODE_MEMBER_LEAVED:
            groupNotificationBody = (GroupNotificationBody) body;
            if (menuListener != null) {
              menuListener.onGroupInfoChanged();
            }
            showTipPlainAlt(parseNotificationText(message, groupNotificationBody));
            break;
          case MsgNotificationCode.CODE_MEMBER_KICKED_OUT:
            groupNotificationBody = (GroupNotificationBody) body;
            if (menuListener != null) {
              menuListener.onGroupInfoChanged();
            }
            showTipPlain(parseNotificationText(message, groupNotificationBody));
            if (menuListener != null) {
              menuListener.onGroupInfoChanged();
            }
            showTipPlainAlt(parseNotificationText(message, groupNotificationBody));
            break;
          case MsgNotificationCode.CODE_OFFICIAL:
            groupNotificationBody = (GroupNotificationBody) body;
            showHighlightText(parseNotificationText(message, groupNotificationBody));
            break;
          case MsgNotificationCode.CODE_NOT_FRIEND:
            groupNotificationBody = (GroupNotificationBody) body;
            UserEntity usr = GroupNotificationHelper.parseUserEntity(groupNotificationBody);
            showNotFriendTip(usr, true);
            break;
          // Official kick-outs also notify the listener; showNoticeText just forwards to
          // showTipPlain.
          case MsgNotificationCode.CODE_OFFICIAL_KICK_OUT:
            groupNotificationBody = (GroupNotificationBody) body;
            if (menuListener != null) {
              menuListener.onGroupInfoChanged();
            }
            showNoticeText(parseNotificationText(message, groupNotificationBody));
            break;

          default:
            // Unknown codes show the cannot-load text on the card.
            showLoadFailedTip();
            break;
        }
      }

    } else {
      // Bodies of any other type only change tipText; the visibility of the card and the group
      // line stays as it was.
      tipText.setText(context.getResources().getText(R.string.MSG_CAN_NOT_LOAD));
    }
  }

  /**
   * Each anonymous tip shows the card with an icon and puts the holder user's nickname into a
   * format string, so user must be non-null here.
   */
  private void showRefusedTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.no_mobile_icon));
    messageTip.setTipContent(context.getResources().getString(
        R.string.anonymity_add_request_refused, user.getNickName()));
  }

  private void showAcceptedTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.whee_happy_icon));
    messageTip.setTipContent(context.getResources().getString(R.string.anonymity_accept_add_request,
        user.getNickName()));
  }

  private void showInviteTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.whee_happy_icon));
    String sourceTip =
        context.getResources().getString(R.string.anonymity_recv_invite_tip, user.getNickName());
    messageTip.setTipContent(sourceTip);
  }

  /**
   * Keeps whatever icon the card last had; only the text changes.
   */
  private void showLoadFailedTip() {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    tipText.setText(context.getResources().getText(R.string.MSG_CAN_NOT_LOAD));
  }

  /**
   * Returns the cached text when ext_parsed_text is set, and treats a JSONException from the
   * lookup as no cache. Otherwise it builds the text from the body, stores it on the message and
   * saves it, so later binds of the same message skip the rebuild. The cast needs a
   * GroupMessageEntity or throws ClassCastException. A database init failure is only printed, and
   * the text is still returned. The result may be null or empty, which the show methods ignore.
   */
  private String parseNotificationText(MessageEntity msg, GroupNotificationBody body) {
    String noticeText = null;
    try {
      noticeText = msg.getStringAttribute("ext_parsed_text");
    } catch (JSONException e) {

    }
    if (TextUtils.isEmpty(noticeText)) {
      noticeText = GroupNotificationHelper.getNotificationText(context, body);
      if (!TextUtils.isEmpty(noticeText)) {
        try {
          msg.setStringAttribute("ext_parsed_text", noticeText);
          IMGroupManager.instance().updateGroupMessage((GroupMessageEntity) msg);
        } catch (DBInitialFailedException e) {
          e.printStackTrace();
        }
      }
    }
    return noticeText;
  }

  /**
   * Shows the card with groupTip INVISIBLE rather than GONE, so groupTip keeps its layout space.
   */
  private void showLinkTip(String tipTxt) {
    if (!TextUtils.isEmpty(tipTxt)) {
      groupTip.setVisibility(View.INVISIBLE);
      messageTip.setVisibility(View.VISIBLE);
      messageTip.showTimeStamp();
      messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.chat_notice_name_group_ic));
      Spannable span = new SpannableString(tipTxt);
      // The link runs from the sixth-last character up to the second-last, end exclusive, so the
      // text needs at least six characters; a 20-character text links indexes 14 to 17.
      span.setSpan(new ClickableNameSpan(this), tipTxt.length() - 6, tipTxt.length() - 2,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tipText.setText(span);
      tipText.setLinkTextColor(context.getResources().getColor(android.R.color.white));
      // LinkMovementMethod is what routes touches to the ClickableSpan; the link colour is white.
      tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /**
   * showGroupTipOnly, showTipPlain and showTipPlainAlt have this same body: show the group line
   * with the text and hide the card, doing nothing on empty text.
   */
  private void showGroupTipText(String tipTxt) {
    if (!TextUtils.isEmpty(tipTxt)) {
      groupTip.setVisibility(View.VISIBLE);
      messageTip.setVisibility(View.GONE);
      groupTip.setTipContent(tipTxt);
    }
  }

  /**
   * Parses the body content as JSON. With a non-empty text field, it uses the cached or
   * placeholder-filled server text; without one, it uses local strings. sub_code picks the
   * display: a rename needs a non-empty name, and a lucky-colour change needs lucky_color of at
   * least 0. Any other sub_code shows nothing new. optInt gives 0 and optString gives an empty
   * string for missing keys, so a missing lucky_color still shows colour 0 while a missing name
   * shows nothing. Malformed JSON is printed and ignored.
   */
  private void handleSysNotification(MessageEntity message, String bodyContent) {
    try {
      JSONObject json = new JSONObject(bodyContent);
      String noticeTxt = json.optString("text");
      if (!TextUtils.isEmpty(noticeTxt)) {
        int errorCode = json.optInt("sub_code");
        String noticeText = null;
        try {
          noticeText = message.getStringAttribute("ext_parsed_text");
        } catch (JSONException e) {

        }
        if (TextUtils.isEmpty(noticeText)) {
          // The caching mirrors parseNotificationText, except that the text comes from filling
          // user placeholders with the JSON's data.
          noticeText = GroupNotificationHelper.replaceUserPlaceholders(context, noticeTxt, json);
          if (!TextUtils.isEmpty(noticeText)) {
            try {
              message.setStringAttribute("ext_parsed_text", noticeText);
              IMGroupManager.instance().updateGroupMessage((GroupMessageEntity) message);
            } catch (DBInitialFailedException e) {
              e.printStackTrace();
            }
          }
        }
        if (errorCode == MsgNotificationCode.SUB_CODE_UPDATE_GROUP_NAME) {
          String newName = json.optString("name");
          if (!TextUtils.isEmpty(newName)) {
            showGroupTipOnly(noticeText);
          }
          return;
        } else if (errorCode == MsgNotificationCode.SUB_CODE_UPDATE_LUCKY_COLOR) {
          int colorIdx = json.optInt("lucky_color");
          if (colorIdx >= 0) {
            showLuckyTip(noticeText, colorIdx);
          }
          return;
        }
      } else {
        int errorCode = json.optInt("sub_code");
        if (errorCode == MsgNotificationCode.SUB_CODE_UPDATE_GROUP_NAME) {
          String newName = json.optString("name");
          if (!TextUtils.isEmpty(newName)) {
            // With no server text, the local rename string takes the new name as its argument.
            showGroupTipOnly(context.getString(R.string.you_rename_group, newName));
          }
          return;
        } else if (errorCode == MsgNotificationCode.SUB_CODE_UPDATE_LUCKY_COLOR) {
          int colorIdx = json.optInt("lucky_color");
          if (colorIdx >= 0) {
            showLuckyTip(context.getString(R.string.you_update_group_lucky_color), colorIdx);
          }
          return;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showSendRequestTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.whee_happy_icon));
    messageTip.setTipContent(context.getResources().getString(R.string.anonymity_send_add_request,
        user.getNickName()));
  }

  private void showRefuseRequestTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.no_mobile_icon));
    messageTip.setTipContent(context.getResources().getString(
        R.string.anonymity_refuse_add_request, user.getNickName()));
  }

  private void showWarningTip() {
    messageTip.setVisibility(View.VISIBLE);
    messageTip.setTipIcon(context.getResources().getDrawable(R.drawable.not_friend_tip_icon));
    String warningTip = context.getResources().getString(R.string.anonymity_session_warning_tip);
    Spannable span = new SpannableString(warningTip);
    // WarningSpan covers the last five characters; for a 30-character string, that is indexes 25
    // to 29.
    span.setSpan(new WarningSpan(this), warningTip.length() - 5, warningTip.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // This is the same view as tipText, fetched again from the card.
    TextView contentText = messageTip.getmTipContent();
    contentText.setText(span);
    contentText.setLinkTextColor(context.getResources().getColor(android.R.color.white));
    contentText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Only posts a ValueHolder carrying 4 through the EventBus; nothing on this holder changes.
   */
  final void acceptRequest() {
    AppLogger.debug(tag, "accept the request");
    ValueHolder acceptMsg = new ValueHolder();
    acceptMsg.setValue(4);
    EventBus.getDefault().post(acceptMsg);
  }

  private void showGroupTipOnly(String tipTxt) {
    if (!TextUtils.isEmpty(tipTxt)) {
      groupTip.setVisibility(View.VISIBLE);
      messageTip.setVisibility(View.GONE);
      groupTip.setTipContent(tipTxt);
    }
  }

  /**
   * Draws a 20 dp square filled with the theme colour for colorIdx as the swatch beside the text.
   */
  private void showLuckyTip(String tipTxt, int colorIdx) {
    if (!TextUtils.isEmpty(tipTxt)) {
      groupTip.setVisibility(View.VISIBLE);
      messageTip.setVisibility(View.GONE);
      int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
          context.getResources().getDisplayMetrics());
      GradientDrawable colorBG = new GradientDrawable();
      colorBG.setColor(ThemeColor.fromId(colorIdx).getColor());
      colorBG.setSize(iconSize, iconSize);
      groupTip.getLuckyRV().setImageDrawable(colorBG);
      groupTip.getLuckyRV().setVisibility(View.VISIBLE);
      groupTip.setTipContent(tipTxt);
    }
  }

  private void showTipPlain(String content) {
    if (!TextUtils.isEmpty(content)) {
      groupTip.setVisibility(View.VISIBLE);
      messageTip.setVisibility(View.GONE);
      groupTip.setTipContent(content);
    }
  }

  private void showTipPlainAlt(String content) {
    if (!TextUtils.isEmpty(content)) {
      groupTip.setVisibility(View.VISIBLE);
      messageTip.setVisibility(View.GONE);
      groupTip.setTipContent(content);
    }
  }

  private void showNoticeText(String content) {
    showTipPlain(content);
  }

  /**
   * Shows only noticeText and the info bar. The red colour runs over the first six characters, so
   * content must have at least six for setSpan to accept the range.
   */
  private void showHighlightText(String content) {
    if (!TextUtils.isEmpty(content)) {
      setInfoBarVisibility(View.VISIBLE);
      groupTip.setVisibility(View.GONE);
      messageTip.setVisibility(View.GONE);
      noticeText.setVisibility(View.VISIBLE);
      Spannable span = new SpannableString(content);
      span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, 6,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      noticeText.setText(span);
    }
  }

  private void showHappyTip() {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.whee_happy_icon);
    tipIcon.setImageDrawable(iconDrawable);
    tipText.setText(context.getResources().getText(R.string.accept_friend_tip));
  }

  private void showScreenshotTip() {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    setInfoBarVisibility(View.VISIBLE);
    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.no_mobile_icon);
    tipIcon.setImageDrawable(iconDrawable);
    // Prefers the user's remark and falls back to the nickname when the remark is blank; with no
    // user, a default name string is used. A present user's remark must be non-null, since trim is
    // called on it.
    String name = "";
    if (user != null) {
      name = user.getRemark();
      if (TextUtils.isEmpty(name.trim())) {
        name = user.getNickName();
      }
    } else {
      name = context.getResources().getString(R.string.user_default);
    }
    String tip = context.getResources().getString(R.string.chat_video_screenshot_tip, name);
    tipText.setText(tip);
  }

  /**
   * Same steps as showScreenshotTip, with the picture wording.
   */
  private void showPictureScreenshotTip() {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    setInfoBarVisibility(View.VISIBLE);
    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.no_mobile_icon);
    tipIcon.setImageDrawable(iconDrawable);
    String name = "";
    if (user != null) {
      name = user.getRemark();
      if (TextUtils.isEmpty(name.trim())) {
        name = user.getNickName();
      }
    } else {
      name = context.getResources().getString(R.string.user_default);
    }
    String tip = context.getResources().getString(R.string.chat_picture_screenshot_tip, name);
    tipText.setText(tip);
  }

  /**
   * usrEntity and its remark must be non-null. isGroup chooses between the group and one-to-one
   * wording.
   */
  private void showNotFriendTip(UserEntity usrEntity, boolean isGroup) {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    messageTip.showTimeStamp();
    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.not_friend_tip_icon);
    tipIcon.setImageDrawable(iconDrawable);
    String name = usrEntity.getRemark();
    if (TextUtils.isEmpty(name.trim())) {
      name = usrEntity.getNickName();
    }
    String tip;
    if (isGroup) {
      tip = context.getResources().getString(R.string.group_not_friend_tip, name);
    } else {
      tip = context.getResources().getString(R.string.not_friend_tip, name);
    }
    Spannable span = new SpannableString(tip);
    // FriendRequestSpan runs from the fifth-last to the second-last character; for a 20-character
    // tip, it links indexes 15 to 18, and the final character stays plain.
    span.setSpan(new FriendRequestSpan(this, usrEntity), tip.length() - 5, tip.length() - 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tipText.setText(span);
    tipText.setLinkTextColor(context.getResources().getColor(android.R.color.white));
    tipText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Opens InviteFriendVerifyActivity, passing the user's main name under invite_user_name.
   */
  final void startInviteVerify(UserEntity usrEntity) {
    Intent intent = new Intent(context, InviteFriendVerifyActivity.class);
    intent.putExtra("invite_user_name", usrEntity.getMainName());
    context.startActivity(intent);
  }

  private void showFriendTip() {
    groupTip.setVisibility(View.GONE);
    messageTip.setVisibility(View.VISIBLE);
    Drawable iconDrawable = context.getResources().getDrawable(R.drawable.whee_happy_icon);
    tipIcon.setImageDrawable(iconDrawable);
    tipText.setText(context.getResources().getText(R.string.msg_we_are_friend));
  }

  /**
   * A notice has nothing to play: it hands the auto-play chain on at once and drops the dismiss
   * listener, so a later dismiss does not call back into this holder.
   */
  @Override
  public void reset() {
    if (dismissListener != null) {
      dismissListener.onDismiss();
      setDismissListener(null);
    }
  }

  @Override
  public void inflateContent(ViewGroup parent) {
    // messageTip has a fixed 145 dp height and is built with the application context; the other
    // views use the holder's context.
    int groupTipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145,
        ApplicationContext.getInstance().getResources().getDisplayMetrics());
    messageTip = new MessageTipView(ApplicationContext.getInstance());
    LayoutParams gpTipParam =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, groupTipHeight);
    messageTip.setLayoutParams(gpTipParam);

    groupTip = new GroupMessageTipView(context);
    LayoutParams dismissTipParam =
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    groupTip.setLayoutParams(dismissTipParam);

    noticeText = new TextView(context);
    LayoutParams txtParam =
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    noticeText.setLayoutParams(txtParam);
    int left =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
            .getDisplayMetrics());
    int top =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources()
            .getDisplayMetrics());
    int bottom =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
            .getDisplayMetrics());
    // noticeText gets 20 dp padding at the sides and bottom and 60 dp at the top.
    noticeText.setPadding(left, top, left, bottom);

    // Added in this order, so where they overlap, noticeText draws over messageTip, which draws
    // over groupTip.
    parent.addView(groupTip);
    parent.addView(messageTip);
    parent.addView(noticeText);

    // Must be fetched before bindLongClicks, which puts a listener on tipText.
    tipIcon = messageTip.getmMessageTipIcon();
    tipText = messageTip.getmTipContent();

    bindLongClicks();
  }

  /**
   * Long presses on the container and on the tip text both open the delete-only menu; only the tip
   * text one also sets longPressTag for ClickableNameSpan to consume.
   */
  private void bindLongClicks() {
    GroupNoticeContentLongClickListener contentLongClickListener = new GroupNoticeContentLongClickListener(this);
    contentContainer.setOnLongClickListener(contentLongClickListener);

    GroupNoticeTipLongClickListener textLongClickListener = new GroupNoticeTipLongClickListener(this);
    tipText.setOnLongClickListener(textLongClickListener);
  }

}
