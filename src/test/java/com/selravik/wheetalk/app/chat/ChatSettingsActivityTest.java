package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.utils.CommonUtil;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import replacement.server.Store;

public class ChatSettingsActivityTest extends ChatHost {

    /**
     * From the settings of her chat with Mark, opened over the home screen, Lena gives him a remark,
     * blocks him and lets him be again, reports him, clears their history and makes a group of the
     * two of them and Nia; back on the home screen and on to her settings, Mark's next message
     * alerts her (the cleared chat settings did not show again to make him the chat's peer).
     */
    @Test
    public void remarkBlockReportClearAndCreateGroup() throws Exception {
        Store.User lena = host.newUser("lena");
        Store.User mark = host.newUser("mark");
        Store.User nia = host.newUser("nia");
        signInWithFriends(lena, mark, nia);
        keepOwnCard();
        host.start(MainActivity.class);
        String session = openSettingsAfterAMessage(lena, mark);

        host.phone.tap("chat_settings_change_remark_rl");
        assertTrue(host.phone.current() instanceof ModifyRemarkActivity);
        host.phone.type("remark_net", "Marky");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Marky".equals(show(lena, mark).optString("remark_name")), "the remark on the server");
        host.waitFor(() -> "Marky".equals(((TextView) host.phone.find("top_bar_title_tv")).getText().toString()), "the remark as the title");

        host.phone.tap("chat_settings_block_rl");
        host.waitFor(() -> show(lena, mark).optInt("mute_status") == 1, "the block");
        // the switch on, a second tap (the row takes one tap in 500 ms) lifts the block: Mark may write to her again
        host.waitFor(() -> ((Checkable) host.phone.find("settings_shield_sb")).isChecked(), "the switch on");
        host.phone.settle(500);
        host.phone.tap("chat_settings_block_rl");
        host.waitFor(() -> show(lena, mark).optInt("mute_status") != 1, "the block lifted");

        host.phone.tap("chat_settings_report_rl");
        ListView reasons = (ListView) host.phone.find("report_type_lv");
        ContactsHost.layOut(reasons);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> ContactsHost.server.area(replacement.server.ContactsArea.class).reports().toString()
                .contains(lena.name + " reports user " + mark.name), "the report");
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn) != null
                && ShadowDialog.getLatestDialog().isShowing(), "the report confirmed");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> host.phone.current() instanceof ChatSettingsActivity, "back on the settings");

        host.phone.tap("chat_settings_clean_record_rl");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> messages(session).isEmpty(), "the history cleared");

        host.phone.tap("add_member_riv");
        long groupId = createGroup(nia);
        assertEquals(new HashSet<>(Arrays.asList(lena.id, mark.id, nia.id)), members(nia, groupId));

        host.phone.back();
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the home screen");
        host.phone.tap("main_tab_myself_tv");
        host.phone.tap("main_myself_settings_rl");
        write(mark, lena, "Still there?");
        NotificationManager shade = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        host.waitFor(() -> shadowOf(shade).getNotification(4098) != null, "the alert of Mark's message");
    }

    /**
     * Lena has downloaded a video Mark sent her and one Nia sent her; clearing her history with Mark
     * deletes Mark's video and keeps Nia's.
     */
    @Test
    public void clearingAChatKeepsAnotherChatsDownloadedVideo() throws Exception {
        Store.User lena = host.newUser("lena");
        Store.User mark = host.newUser("mark");
        Store.User nia = host.newUser("nia");
        signInWithFriends(lena, mark, nia);
        File fromNia = downloadedVideo(MessageEntity.buildForReceive(nia.id, lena.id, MsgType.VIDEO), "nia-beach.mp4");
        String session = openSettingsAfterAMessage(lena, mark);
        File fromMark = downloadedVideo(MessageEntity.buildForReceive(mark.id, lena.id, MsgType.VIDEO), "mark-hike.mp4");

        host.phone.tap("chat_settings_clean_record_rl");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> messages(session).isEmpty(), "the history cleared");
        assertFalse(fromMark.exists());
        assertTrue(fromNia.exists());
    }

    /**
     * Mark, of a recent chat, is listed twice in the group picker (among the recent and under his
     * initial): the picker that opens with him picked has him once.
     */
    @Test
    public void friendOfARecentChatIsPickedOnce() throws Exception {
        Store.User lena = host.newUser("lena");
        Store.User mark = host.newUser("mark");
        signInWithFriends(lena, mark);
        openSettingsAfterAMessage(lena, mark);

        host.phone.tap("add_member_riv");
        SelectContactsToCreateGroupActivity picker = (SelectContactsToCreateGroupActivity) host.phone.current();
        host.waitFor(() -> SelectContactsToCreateGroupActivity.getAllUsers(picker).size() == 2, "Mark listed twice");
        assertEquals(1, SelectContactsToCreateGroupActivity.getSelectedUsers(picker).size());
    }

    /** The user writes to the friend, then opens the settings of their chat; returns the chat's session. */
    private String openSettingsAfterAMessage(Store.User user, Store.User friend) {
        String session = EntityChangeEngine.getSessionKey(friend.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
        MessageEntity hello = MessageEntity.buildForSend(user.id, friend.id, MsgType.TEXT);
        hello.setMessageBody(new TextMessageBody("hello"));
        IMMessageManager.instance().sendText(hello);
        host.waitFor(() -> messages(session).size() == 1, "a message in the chat");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingsActivity.class);
        intent.putExtra("intent_userentity", IMContactManager.instance().findContact(friend.id));
        intent.putExtra("is_from_chat", true);
        host.phone.start(intent);
        return session;
    }

    /** The friend's text to the user, as the server hands it on. */
    private static void write(Store.User from, Store.User to, String text) {
        long msgId = ContactsHost.server.im().newMsgId();
        ContactsHost.server.im().push(to.id, 3, 521, Message.MsgInfo.newBuilder().setFromId(from.id).setToId(to.id)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(msgId).setCreatedAt(msgId >> 22))
                .setMsgData(Message.MsgData.newBuilder().setMsgType(Message.MsgType.TEXT)
                        .setMsgBody(ByteString.copyFrom(CommonUtil.deflater(new TextMessageBody(text).toString().getBytes()))))
                .build());
    }

    private JSONObject show(Store.User viewer, Store.User user) {
        try {
            return host.call(viewer, "/users/show.json", "username", user.name).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
