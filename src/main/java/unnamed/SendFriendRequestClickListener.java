/*
 * Sends a friend request from the invite screen, with clicks passed through
 * ThrottledClickListener. When an invitee username is set, it hides the keyboard and builds the
 * request according to the activity's source. The default source sends the stored message
 * unchanged. Sources 1, 2 and 4 put a string resource before the message and send the text with
 * the tag "lbs", "group" or "cp_2". Each sending path then shows the friend_send_request_loading
 * indicator.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;

public class SendFriendRequestClickListener extends
        ThrottledClickListener
{
    final InviteFriendVerifyActivity activity;

    public SendFriendRequestClickListener(InviteFriendVerifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view)
    {
        // TextUtils.isEmpty is true for null or "", and in that case nothing is sent and no
        // loading indicator is shown.
        if (!TextUtils.isEmpty(InviteFriendVerifyActivity.getInviteUserName(this.activity)))
        {
            InputMethodUtils.hideSoftInput(InviteFriendVerifyActivity.getContext(this.activity));
            switch (InviteFriendVerifyActivity.getSourceFrom(this.activity))
            {
                // Any source other than 1, 2 or 4, for example 0 or 3, sends the raw message with
                // no source tag.
                default:
                    AccountManager.getInstance().inviteFriend(
                            InviteFriendVerifyActivity.getInviteUserName(this.activity),
                            InviteFriendVerifyActivity.getInvitationMessage(this.activity));
                    break;
                case 1:
                    // The full-width colon is added only before a non-empty message, and the
                    // result is stored back in the activity.
                    if (InviteFriendVerifyActivity.getInvitationMessage(this.activity).length() > 0)
                        InviteFriendVerifyActivity.setInvitationMessage(this.activity, "：" + InviteFriendVerifyActivity.getInvitationMessage(this.activity));
                    // For example, message "hi" is sent as the invite_from_nearby text followed by
                    // "：hi". An empty message sends the resource text alone.
                    String nearbyMessage = InviteFriendVerifyActivity.getContext(this.activity).getResources().getString(R.string.invite_from_nearby)
                            + InviteFriendVerifyActivity.getInvitationMessage(this.activity);
                    AccountManager.getInstance().inviteFriendWithMessage(
                            InviteFriendVerifyActivity.getInviteUserName(this.activity),
                            nearbyMessage, "lbs");
                    break;
                case 2:
                    String groupFormat = InviteFriendVerifyActivity.getContext(this.activity).getResources()
                            .getString(R.string.invite_from_group);
                    // The group name is read from the intent that started the activity.
                    String groupName = InviteFriendVerifyActivity.getStartIntent(this.activity)
                            .getStringExtra("group_name");
                    // 群名过长时截取前20个字符，避免截断半个代理对
                    String subName = groupName;
                    // For example, a 25-char name is cut to 20 chars, or to 19 if the last kept
                    // char is a surrogate. A name of 20 chars or fewer is kept whole.
                    if (groupName.length() > 20)
                    {
                        subName = groupName.substring(0, 20);
                        if (StringUtils.isSurrogateAt(subName, subName.length() - 1))
                        {
                            subName = subName.substring(0, subName.length() - 1);
                        }
                    }
                    // If the message is still the default, i_am plus the current nickname, the i_am
                    // part is stripped and only the nickname is left.
                    if (InviteFriendVerifyActivity.getInvitationMessage(this.activity).equals(
                     InviteFriendVerifyActivity.getContext(this.activity).getResources().getString(R.string.i_am)
                     + AccountManager.getInstance().getNickname()))
                   {
                       // replaceFirst removes only the first i_am match, leaving the nickname.
                       // That nickname then gets the colon prefix below.
                       InviteFriendVerifyActivity.setInvitationMessage(this.activity, InviteFriendVerifyActivity.getInvitationMessage(this.activity).replaceFirst(InviteFriendVerifyActivity.getContext(this.activity).getResources().getString(R.string.i_am),
                               ""));
                   }
                    if (InviteFriendVerifyActivity.getInvitationMessage(this.activity).length() > 0)
                        InviteFriendVerifyActivity.setInvitationMessage(this.activity, "：" + InviteFriendVerifyActivity.getInvitationMessage(this.activity));
                    // groupFormat is a format string with the group name as its argument. The
                    // colon-prefixed message is appended after it.
                    String groupMessage = String.format(groupFormat, subName)
                            + InviteFriendVerifyActivity.getInvitationMessage(this.activity);
                    AccountManager.getInstance().inviteFriendWithMessage(
                            InviteFriendVerifyActivity.getInviteUserName(this.activity),
                            groupMessage, "group");
                    break;
                case 4:
                    if (InviteFriendVerifyActivity.getInvitationMessage(this.activity).length() > 0)
                        InviteFriendVerifyActivity.setInvitationMessage(this.activity, "：" + InviteFriendVerifyActivity.getInvitationMessage(this.activity));
                    // Source 4 puts the cp_add_cp_source_from text before the message and sends it
                    // with the tag "cp_2".
                    String cpMessage = InviteFriendVerifyActivity.getContext(this.activity).getResources()
                            .getString(R.string.cp_add_cp_source_from)
                            + InviteFriendVerifyActivity.getInvitationMessage(this.activity);
                    AccountManager.getInstance().inviteFriendWithMessage(InviteFriendVerifyActivity.getInviteUserName(this.activity),
                            cpMessage, "cp_2");
                    break;
            }
            // The indicator is shown after the request call returns, whichever source was used.
            InviteFriendVerifyActivity.showLoadingFor(this.activity, InviteFriendVerifyActivity.getContext(this.activity),
                    R.string.friend_send_request_loading);
        }
    }

}
