package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import replacement.server.Store;
import unnamed.AccountManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class ChatSettingsActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * From the settings of her chat with Mark, Lena gives him a remark, blocks and reports him,
     * clears their history and makes a group of the two of them and Nia.
     */
    @Test
    public void remarkBlockReportClearAndCreateGroup() throws Exception {
        Store.User lena = host.newUser("lena");
        Store.User mark = host.newUser("mark");
        Store.User nia = host.newUser("nia");
        host.signIn(lena);
        // the user's own card among the contacts, as the profile screen keeps it: the picker counts him
        AccountManager.getInstance().updateUser(AccountManager.getInstance().buildUserEntity());
        for (Store.User friend : new Store.User[]{mark, nia}) {
            host.call(lena, "/friends/invite.json", "username", friend.name);
            host.call(friend, "/friends/accept.json", "username", lena.name);
        }
        host.waitFor(() -> IMContactManager.instance().findContact(mark.id) != null
                && IMContactManager.instance().findContact(nia.id) != null, "both friends on the phone");
        String session = EntityChangeEngine.getSessionKey(mark.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
        MessageEntity hello = MessageEntity.buildForSend(lena.id, mark.id, MsgType.TEXT);
        hello.setMessageBody(new TextMessageBody("hello"));
        IMMessageManager.instance().sendText(hello);
        host.waitFor(() -> messages(session).size() == 1, "a message in the chat");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSettingsActivity.class);
        intent.putExtra("intent_userentity", IMContactManager.instance().findContact(mark.id));
        intent.putExtra("is_from_chat", true);
        host.phone.start(intent);

        host.phone.tap("chat_settings_change_remark_rl");
        assertTrue(host.phone.current() instanceof ModifyRemarkActivity);
        host.phone.type("remark_net", "Marky");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Marky".equals(show(lena, mark).optString("remark_name")), "the remark on the server");
        host.waitFor(() -> "Marky".equals(((TextView) host.phone.find("top_bar_title_tv")).getText().toString()), "the remark as the title");

        host.phone.tap("chat_settings_block_rl");
        host.waitFor(() -> show(lena, mark).optInt("mute_status") == 1, "the block");

        host.phone.tap("chat_settings_report_rl");
        ListView reasons = (ListView) host.phone.find("report_type_lv");
        ContactsHost.layOut(reasons);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> ContactsHost.server.area(replacement.server.ContactsArea.class).reports().toString()
                .contains(lena.name + " reports user " + mark.name), "the report");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> host.phone.current() instanceof ChatSettingsActivity, "back on the settings");

        host.phone.tap("chat_settings_clean_record_rl");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> messages(session).isEmpty(), "the history cleared");

        host.phone.tap("add_member_riv");
        SelectContactsToCreateGroupActivity picker = (SelectContactsToCreateGroupActivity) host.phone.current();
        ListView contacts = (ListView) host.phone.find("choose_contact_lv");
        host.waitFor(() -> SelectContactsToCreateGroupActivity.getAllUsers(picker).size() >= 2, "the friends to pick from");
        ContactsHost.layOut(contacts);
        List<?> users = SelectContactsToCreateGroupActivity.getAllUsers(picker);
        for (int i = 0; i < users.size(); i++) {
            if (((UserEntity) users.get(i)).getMainName().equals(nia.name)) {
                contacts.performItemClick(contacts.getChildAt(i + 1), i + 1, i);
            }
        }
        host.phone.tap("create_group_tv");
        host.waitFor(() -> host.phone.current() instanceof GroupChatActivity, "the new group's chat");
        long groupId = host.phone.current().getIntent().getLongExtra("groupId", -1);
        JSONArray members = host.call(nia, "/groups/get_info_and_users.json", "group_id", String.valueOf(groupId))
                .getJSONObject("data").getJSONArray("users");
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < members.length(); i++) {
            ids.add(members.getJSONObject(i).getLong("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList(lena.id, mark.id, nia.id)), ids);
    }

    private JSONObject show(Store.User viewer, Store.User user) {
        try {
            return host.call(viewer, "/users/show.json", "username", user.name).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<MessageEntity> messages(String session) {
        try {
            List<MessageEntity> messages = DBInterface.instance().getSessionMessages(session);
            return messages == null ? new java.util.ArrayList<>() : messages;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
