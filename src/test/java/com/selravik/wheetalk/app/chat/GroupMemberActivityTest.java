package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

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

    /** Taps the row of the picker's list that shows the user's nickname. */
    private void pick(Store.User user) {
        host.waitFor(() -> host.shows(user.nickname), user.nickname + " listed");
        ContactsHost.layOut(host.phone.find("choose_contact_lv"));
        View name = ContactsHost.find(host.phone.find("choose_contact_lv"), user.nickname);
        host.phone.tap(name);
    }
}
