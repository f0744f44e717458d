package com.selravik.wheetalk.app.anonymity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.prirara.msg.db.entity.SessionEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.server.Store;
import unnamed.AnonymityUserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AnonymityActivityTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The list matches the one person open to anonymous chat; tapping him opens an anonymous chat. */
    @Test
    public void matchOpensAnonymousChat() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User ben = host.newUser("ben");
        host.newUser("cid");
        host.call(ben, "/users/set_privacy.json", "open_anonymous", "1");
        String bensTag = host.call(ben, "/anonymities/get_setting.json").getJSONObject("data").getString("tag_name");
        host.signIn(ann);
        host.start(AnonymityActivity.class);

        ListView list = (ListView) host.phone.find("anonymity_recommend_list_lv");
        host.waitFor(() -> list.getAdapter().getCount() == 2, "Ben on the list");
        ContactsHost.layOut(list);
        assertTrue(host.shows(bensTag));
        list.performItemClick(list.getChildAt(1), 1, 0);
        host.phone.settle(0);

        assertTrue(host.phone.current() instanceof ChatActivity);
        Intent chat = host.phone.current().getIntent();
        assertTrue(chat.getBooleanExtra("is_anonymity_chat", false));
        assertEquals(ben.id, chat.getLongExtra("userId", 0));

        // Ben's card in the chat: report offers the reasons, add friend invites him
        host.phone.tap("chat_bar_friend_avatar");
        host.phone.tap("anonymity_pop_report_tv");
        assertTrue(ChatActivity.getReportPopup((ChatActivity) host.phone.current()).isShowing());
        ChatActivity.getReportPopup((ChatActivity) host.phone.current()).dismiss();
        host.phone.settle(600);
        host.phone.tap("chat_bar_friend_avatar");
        host.phone.tap("anonymity_pop_add_friend_tv");
        host.waitFor(() -> accepts(ben, ann), "Ben can accept Ann's invitation");
    }

    /** Ben, a man Ann knows only from his anonymous message, ends their chat: her chat says that he ended it. */
    @Test
    public void peerEndingChatShowsNotice() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User ben = host.newUser("ben");
        ben.gender = 1;
        host.signIn(ann);
        host.call(ben, "/sessions/remove_anonymity.json", "peer_id", "" + ann.id, "report", "0", "notify", "1");
        host.start(AnonymityActivity.class);
        ListView list = (ListView) host.phone.find("anonymity_recommend_list_lv");
        host.waitFor(() -> rowOf(list, ben) > 0, "Ben's chat on the list");
        ContactsHost.layOut(list);
        // the list ignores a tap within 500 ms of the last one, which an earlier case may have made
        host.phone.settle(500);
        list.performItemClick(list.getChildAt(rowOf(list, ben)), rowOf(list, ben), 0);
        host.waitFor(() -> host.shows(RuntimeEnvironment.getApplication().getString(R.string.anonymity_chat_receive_remove)),
                "the ended-chat notice");
    }

    /** Ben invites Ann from their anonymous chat: her chat asks, and accepting makes them friends. */
    @Test
    public void acceptedInvitationMakesFriends() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User ben = host.newUser("ben");
        openChatWithMatch(ann, ben);
        host.call(ben, "/friends/invite_anonymity.json", "username", "anonymous-" + ann.id);
        host.waitFor(() -> ChatActivity.getAnonymityInviteDialog((ChatActivity) host.phone.current()) != null
                && ChatActivity.getAnonymityInviteDialog((ChatActivity) host.phone.current()).isShowing(), "the invitation dialog");
        host.phone.tap("image_dialog_right_tv");
        host.waitFor(() -> ContactsHost.server.store().areFriends(ann.id, ben.id), "Ann and Ben friends");
    }

    /** Ben reports Ann by the name her anonymous card carries to him. */
    @Test
    public void reportByAnonymousCardName() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User ben = host.newUser("ben");
        host.signIn(ann);
        host.call(ben, "/report_spam/index.json", "username", AnonymityUserFactory.createLocalUser(0).getUserName(),
                "reason_type", "1", "source_type", "anonym");
    }

    /** Ann, signed in, opens the anonymous chat with Ben from her match list. */
    private void openChatWithMatch(Store.User ann, Store.User ben) throws Exception {
        host.call(ben, "/users/set_privacy.json", "open_anonymous", "1");
        host.signIn(ann);
        host.start(AnonymityActivity.class);
        ListView list = (ListView) host.phone.find("anonymity_recommend_list_lv");
        host.waitFor(() -> rowOf(list, ben) > 0, "Ben on the list");
        ContactsHost.layOut(list);
        // the list ignores a tap within 500 ms of the last one, which an earlier case may have made
        host.phone.settle(500);
        list.performItemClick(list.getChildAt(rowOf(list, ben)), rowOf(list, ben), 0);
        host.phone.settle(0);
    }

    private static int rowOf(ListView list, Store.User user) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (((SessionEntity) list.getAdapter().getItem(i)).getPeerId() == user.id) {
                return i;
            }
        }
        return -1;
    }

    private boolean accepts(Store.User invitee, Store.User inviter) {
        try {
            host.call(invitee, "/friends/accept_anonymity.json", "username", inviter.name);
            return true;
        } catch (Throwable refused) {
            return false;
        }
    }
}
