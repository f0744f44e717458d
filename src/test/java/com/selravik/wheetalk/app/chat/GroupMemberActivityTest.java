package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.imservice.manager.IMGroupManager;

import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import replacement.server.Store;

public class GroupMemberActivityTest extends ChatHost {

    /** Ann removes Cid from her group in its settings, then invites him back from the member list. */
    @Test
    public void removeAndInviteBackMember() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        long groupId = signInAndCreateGroup(ann, bob, cid);

        host.phone.tap("chat_bar_friend_avatar");
        host.waitFor(() -> host.phone.find("group_chat_settings_avatar_container_ll").findViewWithTag("del") != null, "the members");
        host.phone.tap(host.phone.find("group_chat_settings_avatar_container_ll").findViewWithTag("del"));
        assertTrue(host.phone.current() instanceof DeleteContactsToGroupActivity);
        pick(cid);
        host.phone.tap("create_group_tv");
        assertTrue(ContactsHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove 1 from the group?") != null);
        host.phone.tap("common_dialog_ok_btn");
        host.waitFor(() -> members(bob, groupId).equals(new HashSet<>(Arrays.asList(ann.id, bob.id)))
                && !ShadowDialog.getLatestDialog().isShowing(), "Cid removed");

        // the remove screen stays open after a removal
        host.phone.back();
        host.phone.tap("group_chat_settings_members_rl");
        assertTrue(host.phone.current() instanceof GroupMemberActivity);
        host.phone.tap("top_bar_right_rl");
        assertTrue(host.phone.current() instanceof InviteContactsToGroupActivity);
        pick(cid);
        host.phone.tap("create_group_tv");
        host.waitFor(() -> members(bob, groupId).equals(new HashSet<>(Arrays.asList(ann.id, bob.id, cid.id))), "Cid back in the group");
    }

    /** While Ann's member list of one group is open, Bob adds Dan to another group of hers: her tap on Cid's row still opens Cid's profile. */
    @Test
    public void memberRowOpensItsProfileWhileAnotherGroupChanges() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        Store.User dan = host.newUser("dan");
        long groupId = signInAndCreateGroup(ann, bob, cid);
        host.call(bob, "/friends/invite.json", "username", dan.name);
        host.call(dan, "/friends/accept.json", "username", bob.name);
        long other = host.call(bob, "/groups/create.json", "uids", String.valueOf(ann.id)).getJSONObject("data").getJSONObject("group").getLong("id");
        host.waitFor(() -> group(other), "Bob's group on the phone");

        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class).putExtra("intent_group_id", groupId));
        host.waitFor(() -> host.shows(cid.nickname), "Cid listed");
        host.call(bob, "/groups/invite_users.json", "group_id", String.valueOf(other), "uids", String.valueOf(dan.id));
        host.waitFor(() -> onPhone(other, dan), "Dan in Bob's group on the phone");
        host.phone.settle(300);

        ContactsHost.layOut(host.phone.find("group_chat_group_member_lv"));
        host.phone.tap(ContactsHost.find(host.phone.find("group_chat_group_member_lv"), cid.nickname));
        assertTrue(host.phone.current() instanceof ProfileActivity);
        host.waitFor(() -> host.shows(cid.nickname), "Cid's profile");
    }

    private static boolean group(long groupId) {
        try {
            return IMGroupManager.instance().getGroup(groupId) != null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the phone holds the user among the group's members. */
    private static boolean onPhone(long groupId, Store.User user) {
        try {
            List<GroupMemberEntity> members = IMGroupManager.instance().getGroupAllMembers(groupId);
            return members != null && members.stream().anyMatch(member -> member.getPeerId() == user.id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the row of the picker's list that shows the user's nickname. */
    private void pick(Store.User user) {
        host.waitFor(() -> host.shows(user.nickname), user.nickname + " listed");
        ContactsHost.layOut(host.phone.find("choose_contact_lv"));
        View name = ContactsHost.find(host.phone.find("choose_contact_lv"), user.nickname);
        host.phone.tap(name);
    }
}
