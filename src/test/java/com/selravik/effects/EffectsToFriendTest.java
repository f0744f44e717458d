package com.selravik.effects;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import replacement.server.Store;
import unnamed.HighChatPreferences;

/**
 * What a user draws reaches the friend: a doodle from the broadcast board or the chat's doodle
 * board shows in the friend's chat with the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsToFriendTest {
    private ContactsHost host;
    private Store.User ann;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        host = new ContactsHost();
        ann = host.newUser("ann");
        bob = host.newUser("bob");
        host.call(ann, "/friends/invite.json", "username", bob.name);
        host.call(bob, "/friends/accept.json", "username", ann.name);
        ContactsHost.server.im().pushRelation(bob.id, Relation.RelationType.ACCEPT, ann.id, "", "");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void doodleShowsInTheFriendsChat() {
        openChat(ann, bob);
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), BroadcastChatActivity.class));
        host.phone.tap("btn_doodle");
        // the board shows 300 ms later; its GL renderer then hears of the surface, which enables
        // the board's send
        host.phone.settle(500);
        host.phone.drag("doddle_draw_board", 80);
        // a stroke's end unlocks the pen row: it turns to its second page
        ViewPager pens = penRow();
        host.phone.drag(pens, -200, 0, 100, 0);
        assertEquals(1, pens.getCurrentItem());
        host.phone.tap("btn_send");
        host.phone.tap(host.phone.find("name", bob.nickname));
        host.phone.tap("choose_contact_send_tv");
        waitSentTo(bob);

        openChat(bob, ann);
        host.waitFor(() -> drawn((ImageView) host.phone.find("doodle_thumbnail_iv")), "Ann's doodle drawn in Bob's chat");
    }

    /** The doodle board of the chat's own input, its magic pen row showing the pens' textures, sends what was drawn to the friend. */
    @Test
    public void doodleFromTheChatInputShowsInTheFriendsChat() {
        openChat(ann, bob);
        host.phone.tap("input_bar_btn_doodle");
        // a swipe to the row's second page selects that page's dot
        ViewPager pens = penRow();
        host.phone.drag(pens, -200, 0, 100, 0);
        assertEquals(1, pens.getCurrentItem());
        host.phone.drag("chat_doodle_sv", 80);
        // after the stroke the row still turns, back to its first page
        host.phone.drag(pens, 200, 0, 100, 0);
        assertEquals(0, pens.getCurrentItem());
        host.phone.tap("btn_send");
        waitSentTo(bob);

        openChat(bob, ann);
        host.waitFor(() -> drawn((ImageView) host.phone.find("doodle_thumbnail_iv")), "Ann's doodle drawn in Bob's chat");
    }

    /** The doodle board's magic pen row, once it shows the pens' textures. */
    private ViewPager penRow() {
        host.waitFor(() -> ((ImageView) host.phone.find("img_preview")).getDrawable() instanceof BitmapDrawable, "the magic pen row's textures");
        View pens = host.phone.find("img_preview");
        while (!(pens instanceof ViewPager)) {
            pens = (View) pens.getParent();
        }
        return (ViewPager) pens;
    }

    /** The phone's user (signing out whoever was in) opens the chat with the friend; he has seen the guides. */
    private void openChat(Store.User user, Store.User friend) {
        if (IMLoginManager.instance().getLoginId() > 0) {
            IMLoginManager.instance().logOut();
            host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOG_OUT_COMPLETE, "the logout");
        }
        host.signIn(user);
        host.waitFor(() -> IMContactManager.instance().findContact(friend.id) != null, friend.name + " among the friends");
        if (user == bob) {
            // he opens the chat once Ann's message has come, as its row on his chat list tells him
            host.waitFor(() -> IMSessionManager.instance().findSession(session(ann)) != null, "Ann's message on Bob's phone");
        }
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", friend.id));
        host.phone.settle(500);
    }

    /** The doodle's picture shows a stroke: not all its pixels are alike. */
    private static boolean drawn(ImageView thumbnail) {
        if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap picture = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return Arrays.stream(pixels).anyMatch(pixel -> pixel != pixels[0]);
    }

    /** Until the server has accepted the last message to the friend. */
    private void waitSentTo(Store.User friend) {
        String session = session(friend);
        host.waitFor(() -> {
            try {
                List<MessageEntity> messages = DBInterface.instance().getSessionMessages(session);
                return messages != null && !messages.isEmpty() && messages.get(messages.size() - 1).getStatus() == 3;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "the message accepted by the server");
    }

    private static String session(Store.User peer) {
        return EntityChangeEngine.getSessionKey(peer.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
    }
}
