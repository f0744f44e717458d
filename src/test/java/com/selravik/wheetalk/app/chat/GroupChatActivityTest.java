package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.message.MsgType;
import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import replacement.server.Store;
import unnamed.AccountManager;
import unnamed.DialogHelper;
import unnamed.HighChatPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class GroupChatActivityTest {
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
     * Ann picks Bob and Cid and creates a group, writes to it, renames it and leaves it; Bob and
     * Cid keep the renamed group, without Ann.
     */
    @Test
    public void createRenameWriteAndLeave() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        host.signIn(ann);
        // the user's own card among the contacts, as the profile screen keeps it: the picker counts him
        AccountManager.getInstance().updateUser(AccountManager.getInstance().buildUserEntity());
        for (Store.User friend : new Store.User[]{bob, cid}) {
            host.call(ann, "/friends/invite.json", "username", friend.name);
            host.call(friend, "/friends/accept.json", "username", ann.name);
        }
        host.waitFor(() -> IMContactManager.instance().findContact(bob.id) != null
                && IMContactManager.instance().findContact(cid.id) != null, "both friends on the phone");
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        HighChatPreferences.setEffectId(1000);

        host.start(SelectContactsToCreateGroupActivity.class);
        SelectContactsToCreateGroupActivity picker = (SelectContactsToCreateGroupActivity) host.phone.current();
        ListView contacts = (ListView) host.phone.find("choose_contact_lv");
        host.waitFor(() -> SelectContactsToCreateGroupActivity.getAllUsers(picker).size() >= 2, "the friends to pick from");
        ContactsHost.layOut(contacts);
        List<?> users = SelectContactsToCreateGroupActivity.getAllUsers(picker);
        for (int i = 0; i < users.size(); i++) {
            String name = ((UserEntity) users.get(i)).getMainName();
            if (name.equals(bob.name) || name.equals(cid.name)) {
                // the first row is the "my groups" header
                contacts.performItemClick(contacts.getChildAt(i + 1), i + 1, i);
            }
        }
        host.phone.tap("create_group_tv");
        host.waitFor(() -> host.phone.current() instanceof GroupChatActivity, "the new group's chat");
        long groupId = host.phone.current().getIntent().getLongExtra("groupId", -1);
        assertEquals(members(bob, groupId), new HashSet<>(java.util.Arrays.asList(ann.id, bob.id, cid.id)));

        host.phone.type("chat_input_txt_et", "Hello both");
        host.phone.settle(300);
        host.phone.tap("btn_send");
        host.waitFor(() -> {
            for (GroupMessageEntity message : messages(groupId)) {
                if (message.getMsgType() == MsgType.TEXT && message.getFromId() == ann.id && message.getStatus() == 3) {
                    return true;
                }
            }
            return false;
        }, "the group message accepted by the server");

        host.phone.tap("chat_bar_friend_avatar");
        assertTrue(host.phone.current() instanceof GroupChatSettingsActivity);
        host.phone.tap("group_chat_settings_name_rl");
        assertTrue(host.phone.current() instanceof ChangeGroupNameActivity);
        host.phone.type("settings_change_nick_et", "Hikers");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Hikers".equals(info(cid, groupId).optJSONObject("group").optString("name")), "the new name on the server");
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogHelper && ShadowDialog.getLatestDialog().isShowing(),
                "the change confirmed");
        host.phone.tap("common_dialog_ok_btn");
        assertTrue(host.phone.current() instanceof GroupChatSettingsActivity);

        host.phone.tap("group_chat_settings_exit_tv");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> members(bob, groupId).equals(new HashSet<>(java.util.Arrays.asList(bob.id, cid.id))), "Ann gone from the group");
        assertEquals("Hikers", info(bob, groupId).getJSONObject("group").optString("name"));
    }

    private JSONObject info(Store.User user, long groupId) {
        try {
            return host.call(user, "/groups/get_info_and_users.json", "group_id", String.valueOf(groupId)).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Set<Long> members(Store.User user, long groupId) {
        try {
            JSONArray users = info(user, groupId).getJSONArray("users");
            Set<Long> ids = new HashSet<>();
            for (int i = 0; i < users.length(); i++) {
                ids.add(users.getJSONObject(i).getLong("id"));
            }
            return ids;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<GroupMessageEntity> messages(long groupId) {
        try {
            List<GroupMessageEntity> messages = DBInterface.instance().getGroupMessagesByGroupId(groupId);
            return messages == null ? new java.util.ArrayList<>() : messages;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
