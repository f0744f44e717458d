package com.selravik.wheetalk.app.chat;

import android.widget.ListView;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.VideoMessageBody;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import replacement.server.Store;
import unnamed.AccountManager;
import unnamed.HighChatPreferences;
import unnamed.LocalPathUtil;

/** What the chat screens' tests share: the phone and servers, signed-in users with friends, groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public abstract class ChatHost {
    protected ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The user's own card among the contacts, as his profile screen keeps it: the group picker counts him. */
    protected static void keepOwnCard() {
        AccountManager.getInstance().updateUser(AccountManager.getInstance().buildUserEntity());
    }

    /** The user signs in, befriends the friends and finds them on the phone; he has seen the chat guides. */
    protected void signInWithFriends(Store.User user, Store.User... friends) throws Exception {
        host.signIn(user);
        for (Store.User friend : friends) {
            host.call(user, "/friends/invite.json", "username", friend.name);
            host.call(friend, "/friends/accept.json", "username", user.name);
        }
        host.waitFor(() -> Arrays.stream(friends).allMatch(f -> IMContactManager.instance().findContact(f.id) != null),
                "the friends on the phone");
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        HighChatPreferences.setEffectId(1000);
    }

    /** The user, with his own card and the friends, creates a group of them from the group picker over the home screen; returns its id. */
    protected long signInAndCreateGroup(Store.User user, Store.User... friends) throws Exception {
        signInWithFriends(user, friends);
        keepOwnCard();
        host.start(MainActivity.class);
        host.start(SelectContactsToCreateGroupActivity.class);
        return createGroup(friends);
    }

    /** On the open group picker, picks the friends and creates the group; returns its id. */
    protected long createGroup(Store.User... friends) {
        SelectContactsToCreateGroupActivity picker = (SelectContactsToCreateGroupActivity) host.phone.current();
        ListView contacts = (ListView) host.phone.find("choose_contact_lv");
        host.waitFor(() -> Arrays.stream(friends).allMatch(f -> row(picker, f) >= 0), "the friends to pick from");
        ContactsHost.layOut(contacts);
        for (Store.User friend : friends) {
            int i = row(picker, friend);
            // the first row is the "my groups" header
            contacts.performItemClick(contacts.getChildAt(i + 1), i + 1, i);
        }
        host.phone.tap("create_group_tv");
        host.waitFor(() -> host.phone.current() instanceof GroupChatActivity, "the new group's chat");
        return host.phone.current().getIntent().getLongExtra("groupId", -1);
    }

    private static int row(SelectContactsToCreateGroupActivity picker, Store.User friend) {
        List<?> users = SelectContactsToCreateGroupActivity.getAllUsers(picker);
        for (int i = 0; i < users.size(); i++) {
            if (((UserEntity) users.get(i)).getMainName().equals(friend.name)) {
                return i;
            }
        }
        return -1;
    }

    protected JSONObject groupInfo(Store.User user, long groupId) {
        try {
            return host.call(user, "/groups/get_info_and_users.json", "group_id", String.valueOf(groupId)).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The group's members as the user's server answer lists them. */
    protected Set<Long> members(Store.User user, long groupId) {
        try {
            JSONArray users = groupInfo(user, groupId).getJSONArray("users");
            Set<Long> ids = new HashSet<>();
            for (int i = 0; i < users.length(); i++) {
                ids.add(users.getJSONObject(i).getLong("id"));
            }
            return ids;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The received video message, kept on the user's phone with its copy downloaded there; returns the downloaded file. */
    protected static File downloadedVideo(MessageEntity video, String name) throws Exception {
        VideoMessageBody body = new VideoMessageBody();
        body.setUrl("http://127.0.0.1:" + ContactsHost.server.httpPort() + "/files/" + name);
        video.setMessageBody(body);
        if (video instanceof GroupMessageEntity) {
            DBInterface.instance().saveGroupMessage((GroupMessageEntity) video);
        } else {
            DBInterface.instance().saveMessage(video);
        }
        File file = new File(LocalPathUtil.toLocalPath(body.getUrl()));
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        return file;
    }

    protected static List<MessageEntity> messages(String session) {
        try {
            List<MessageEntity> messages = DBInterface.instance().getSessionMessages(session);
            return messages == null ? new ArrayList<>() : messages;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
