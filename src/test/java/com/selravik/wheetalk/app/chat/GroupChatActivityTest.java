package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import replacement.server.Store;
import unnamed.DialogHelper;

public class GroupChatActivityTest extends ChatHost {

    /**
     * Ann picks Bob and Cid and creates a group, writes to it, renames it and leaves it; Bob and
     * Cid keep the renamed group, without Ann, and her chat list has no row of it.
     */
    @Test
    public void createRenameWriteAndLeave() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        long groupId = signInAndCreateGroup(ann, bob, cid);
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
        assertTrue(host.shows("Group settings"));
        host.phone.tap("group_chat_settings_name_rl");
        assertTrue(host.phone.current() instanceof ChangeGroupNameActivity);
        host.phone.type("settings_change_nick_et", "Hikers");
        host.phone.tap("top_bar_right_rl");
        host.waitFor(() -> "Hikers".equals(groupInfo(cid, groupId).optJSONObject("group").optString("name")), "the new name on the server");
        host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogHelper && ShadowDialog.getLatestDialog().isShowing(),
                "the change confirmed");
        host.phone.tap("common_dialog_ok_btn");
        assertTrue(host.phone.current() instanceof GroupChatSettingsActivity);

        host.phone.tap("group_chat_settings_exit_tv");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> members(bob, groupId).equals(new HashSet<>(java.util.Arrays.asList(bob.id, cid.id))), "Ann gone from the group");
        assertEquals("Hikers", groupInfo(bob, groupId).getJSONObject("group").optString("name"));
        // back on the home screen, her chat list has no row of the group she left
        host.waitFor(() -> host.phone.current() instanceof MainActivity, "the home screen");
        assertTrue(host.shows("No conversations yet"));
    }

    /**
     * Ann has downloaded a video Bob sent the group and one he sent her alone; clearing the group's
     * history from its settings deletes the group's video and keeps the one of her chat with Bob.
     */
    @Test
    public void clearingTheGroupKeepsAnotherChatsDownloadedVideo() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        long groupId = signInAndCreateGroup(ann, bob, host.newUser("cid"));
        File fromBob = downloadedVideo(MessageEntity.buildForReceive(bob.id, ann.id, MsgType.VIDEO), "bob-beach.mp4");
        File toGroup = downloadedVideo(GroupMessageEntity.buildForReceive(bob.id, groupId, MsgType.VIDEO), "group-hike.mp4");

        host.phone.tap("chat_bar_friend_avatar");
        host.phone.tap("group_chat_settings_clean_record_rl");
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> messages(groupId).isEmpty(), "the group's history cleared");
        assertFalse(toGroup.exists());
        assertTrue(fromBob.exists());
    }

    /** A group of Ann's, renamed by Bob, is found by part of its name on the group search. */
    @Test
    public void findsGroupByName() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        long groupId = signInAndCreateGroup(ann, bob, host.newUser("cid"));
        host.call(bob, "/groups/update.json", "group_id", String.valueOf(groupId), "name", "Hikers");
        host.waitFor(() -> "Hikers".equals(group(groupId)), "the new name on the phone");

        host.start(SearchMyGroupActivity.class);
        host.phone.type("add_contact_et", "Hik");
        host.waitFor(() -> host.phone.find("add_contact_lv").isShown() && host.shows("Hikers"), "the group found");
    }

    /** Ann's list of groups is open when Bob removes her from his group: the group leaves her list. */
    @Test
    public void groupListDropsTheGroupSheIsRemovedFrom() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        signInWithFriends(ann, bob);
        long groupId = host.call(bob, "/groups/create.json", "uids", String.valueOf(ann.id), "name", "Hikers")
                .getJSONObject("data").getJSONObject("group").getLong("id");
        host.waitFor(() -> "Hikers".equals(group(groupId)), "Bob's group on the phone");
        host.start(MyGroupActivity.class);
        host.waitFor(() -> host.shows("Hikers"), "the group listed");
        host.call(bob, "/groups/del_user.json", "group_id", String.valueOf(groupId), "uids", String.valueOf(ann.id));
        host.waitFor(() -> !host.shows("Hikers"), "the group gone from the list");
    }

    private static String group(long groupId) {
        try {
            GroupEntity group = IMGroupManager.instance().getGroup(groupId);
            return group == null ? null : group.getGroupName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Ann finds Cid on the picker's search screen and picks him; back on the picker she adds Bob: the group holds the three. */
    @Test
    public void createWithFriendPickedInSearch() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        signInWithFriends(ann, bob, cid);
        keepOwnCard();
        host.start(SelectContactsToCreateGroupActivity.class);
        host.phone.tap("search_contact_ll");
        host.phone.type("add_contact_et", cid.nickname);
        host.waitFor(() -> host.shows(cid.nickname), "Cid found");
        host.phone.tap(host.phone.find("name", cid.nickname));
        host.phone.tap("create_group_ok_tv");
        long groupId = createGroup(bob);
        assertEquals(new HashSet<>(java.util.Arrays.asList(ann.id, bob.id, cid.id)), members(ann, groupId));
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
