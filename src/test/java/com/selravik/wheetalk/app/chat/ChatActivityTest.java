package com.selravik.wheetalk.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.base.activity.ChatTakePhotoActivity;
import com.selravik.wheetalk.app.chat.base.activity.ChooseFriendToFarwardActivity;
import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.host.Hardware;
import com.selravik.wheetalk.media.video.GLVideoView;
import com.selravik.wheetalk.widget.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import replacement.server.Store;
import unnamed.AccountManager;
import unnamed.ChooseContactFragment;
import unnamed.EmojiSpan;
import unnamed.HighChatPreferences;
import unnamed.StoragePaths;
import unnamed.VoiceRecorder;

public class ChatActivityTest extends ChatHost {
    private static final String SMILE = "\uD83D\uDE03";

    /**
     * Fay sees Gus typing (her tip names him, the space kept) and sends Gus a text, a picture and a
     * voice message; Gus signs in on the phone, finds the three in his chat with her and answers;
     * Fay, back on the phone, finds the answer.
     */
    @Test
    public void twoFriendsChatWithTextPictureAndVoice() throws Exception {
        Store.User[] users = fayInChatWithGus();
        Store.User fay = users[0];
        Store.User gus = users[1];
        ContactsHost.server.im().push(fay.id, 4, 770, Event.EventInfo.newBuilder()
                .setFromId(gus.id).setToId(fay.id).setEventType(Event.EventType.INPUTING).build());
        host.waitFor(() -> host.shows(gus.nickname + " is typing…"), "the typing tip");

        // the emoji shows as its picture, in the input and in Gus's chat
        host.phone.type("chat_input_txt_et", "Hello Gus " + SMILE);
        host.phone.settle(300);
        assertEquals(1, emojiPictures(host.phone.find("chat_input_txt_et")));
        host.phone.tap("btn_send");

        // The camera screen hands back a taken picture as its preview does.
        host.phone.tap("input_bar_btn_camera");
        Activity camera = host.phone.current();
        assertTrue(camera instanceof ChatTakePhotoActivity);
        Files.write(new File(StoragePaths.getSaveDir() + "taken.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        camera.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("picturePath", "taken.jpg"));
        camera.finish();
        host.phone.settle(500);

        host.phone.tap("input_bar_btn_voice");
        View record = host.phone.find("chat_record_btn");
        touch(record, MotionEvent.ACTION_DOWN);
        host.phone.settle(300);
        // Robolectric's recorder writes nothing: the test speaks into the file it was given.
        Files.write(new File(shadowOf(recorder()).getOutputPath()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        host.phone.settle(1200);
        touch(record, MotionEvent.ACTION_UP);

        String toGus = session(gus);
        host.waitFor(() -> sent(toGus, MsgType.TEXT, MsgType.IMAGE, MsgType.AUDIO), "the three messages accepted by the server");
        host.phone.back();

        signInAndOpenChat(gus, fay);
        ChatActivity chat = (ChatActivity) host.phone.current();
        host.waitFor(() -> shownFrom(chat, fay) == 3, "Fay's three messages in Gus's chat");
        ContactsHost.layOut(host.phone.find("chat_message_rv"));
        assertEquals(1, emojiPictures(ContactsHost.find(host.phone.find("chat_message_rv"), "Hello Gus " + SMILE)));
        List<MsgType> types = new ArrayList<>();
        for (MessageEntity message : messages(session(fay))) {
            assertEquals(fay.id, message.getFromId());
            types.add(message.getMsgType());
            if (message.getMsgType() == MsgType.TEXT) {
                assertTrue(((TextMessageBody) message.getMessageBody()).getContent().contains("Hello Gus"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(MsgType.TEXT, MsgType.IMAGE, MsgType.AUDIO)), new HashSet<>(types));

        host.phone.type("chat_input_txt_et", "Hello Fay");
        host.phone.settle(300);
        host.phone.tap("btn_send");
        String toFay = session(fay);
        host.waitFor(() -> lastStatus(toFay) == 3, "the answer accepted by the server");
        host.phone.back();

        signInAndOpenChat(fay, gus);
        ChatActivity back = (ChatActivity) host.phone.current();
        host.waitFor(() -> shownFrom(back, gus) == 1, "Gus's answer in Fay's chat");
        List<MessageEntity> all = messages(toGus);
        MessageEntity answer = all.get(all.size() - 1);
        assertEquals(gus.id, answer.getFromId());
        assertTrue(((TextMessageBody) answer.getMessageBody()).getContent().contains("Hello Fay"));

        // a finger held on the answer offers to copy and forward it
        ContactsHost.layOut(host.phone.find("chat_message_rv"));
        host.phone.act("press chat_msg_recv_container 800");
        assertTrue(host.phone.find("copy_block").isShown() && host.phone.find("farward_block").isShown());
    }

    /**
     * A video Fay records shows its frame with a play button in her chat, and reaches Gus: his row
     * shows the video's frame with a play button, which opens the player.
     */
    @Test
    @Config(shadows = {Hardware.Lens.class, Hardware.VideoDecoder.class})
    public void friendPlaysAReceivedVideo() throws Exception {
        Store.User[] users = fayInChatWithGus();
        Store.User fay = users[0];
        Store.User gus = users[1];

        sendVideo();
        host.waitFor(() -> playShown(), "the play button on Fay's own video's frame");
        host.waitFor(() -> sent(session(gus), MsgType.VIDEO), "the video accepted by the server");
        host.phone.back();

        signInAndOpenChat(gus, fay);
        host.waitFor(() -> playShown(), "the play button on the video's frame");
        host.phone.tap("video_player_icon_iv");
        assertTrue(host.phone.current() instanceof MediaPlayerActivity);
    }

    /**
     * Fay opens her video and leaves the player while its file is still being checked; when she
     * comes back to it, the video plays.
     */
    @Test
    @Config(shadows = {Hardware.Lens.class, Hardware.VideoDecoder.class})
    public void videoLeftWhileCheckedPlaysOnReturn() throws Exception {
        Store.User[] users = fayInChatWithGus();
        sendVideo();
        host.waitFor(() -> sent(session(users[1]), MsgType.VIDEO), "the video accepted by the server");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class);
        intent.putExtra("video_entity", messages(session(users[1])).get(0));
        ActivityController<MediaPlayerActivity> player;
        // the check's answer waits for the main queue until Fay has left the player
        synchronized (Looper.getMainLooper().getQueue()) {
            player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().pause().stop();
        }
        host.phone.settle(500);
        player.start().resume();
        host.phone.settle(500);
        assertTrue(((GLVideoView) player.get().findViewById(R.id.video_player_view)).isPlaying());
    }

    /** The player opened without a video closes at once. */
    @Test
    public void playerOpenedWithoutAVideoCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class);
        assertTrue(Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Fay's chat holds more history than it shows; the doodle board turns auto-play off while the
     * list flings, and the list comes to rest: a later layout at the top loads no history by itself.
     */
    @Test
    public void listAtRestAfterAFlingLoadsNoHistoryWithAutoPlayOff() throws Exception {
        Store.User[] users = fayInChatWithGus();
        for (int i = 0; i < 11; i++) {
            send("line " + i);
        }
        host.phone.back();
        signInAndOpenChat(users[0], users[1]);
        LoadMoreListView list = ChatActivity.getMessageList((ChatActivity) host.phone.current());

        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        list.setCanPlayMsg(false);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScroll(list, 0, list.getChildCount(), list.getCount());
        assertFalse(list.isLoadingMore());
    }

    /** On a phone whose language writes a decimal comma, Gus's row of a video Fay sent shows its size. */
    @Test
    @Config(shadows = {Hardware.Lens.class, Hardware.VideoDecoder.class})
    public void receivedVideoShowsItsSizeOnADecimalCommaPhone() throws Exception {
        Store.User[] users = videoFromFayNotOnGusPhone();

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            signInAndOpenChat(users[1], users[0]);
            host.waitFor(() -> playShown() && host.phone.find("video_size_tip").isShown(), "the video's size");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Gus taps play on Fay's video on a phone whose storage is nearly full: no download starts, and
     * the row keeps the video's size instead of a download stuck at 0%.
     */
    @Test
    @Config(shadows = {Hardware.Lens.class, Hardware.VideoDecoder.class})
    public void receivedVideoOnAFullPhoneKeepsItsSize() throws Exception {
        Store.User[] users = videoFromFayNotOnGusPhone();
        signInAndOpenChat(users[1], users[0]);
        host.waitFor(() -> playShown() && host.phone.find("video_size_tip").isShown(), "the video's size");
        // Gus's phone has 8 KB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 2, 2);

        host.phone.tap("video_player_icon_iv");
        assertTrue(host.phone.find("video_size_tip").isShown());
        assertFalse(host.phone.find("chat_download_cancel_iv").isShown());
    }

    /** A message to a friend who has blocked the sender is refused, and the chat says so. */
    @Test
    public void messageToWhoBlockedTheSenderShowsTheSendError() throws Exception {
        Store.User fay = host.newUser("fay");
        Store.User gus = host.newUser("gus");
        befriend(fay, gus);
        host.call(gus, "/friends/set_mute_status.json", "uid", String.valueOf(fay.id), "mute_status", "1");
        signInAndOpenChat(fay, gus);

        host.phone.type("chat_input_txt_et", "Are you there?");
        host.phone.settle(300);
        host.phone.tap("btn_send");

        String tip = RuntimeEnvironment.getApplication().getString(R.string.msg_send_error_block_tip);
        host.waitFor(() -> ShadowToast.getLatestToast() != null && ContactsHost.find(ShadowToast.getLatestToast().getView(), tip) != null,
                "the blocked tip");
        assertTrue(lastStatus(session(gus)) != 3);
    }

    /** The home screen's chat list names a group's row by the group's name, a new one after a rename, and shows its last message. */
    @Test
    public void chatListRowShowsTheGroupNameAndLastMessage() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        Store.User cid = host.newUser("cid");
        long groupId = signInAndCreateGroup(ann, bob, cid);
        host.phone.type("chat_input_txt_et", "Hello group");
        host.phone.settle(300);
        host.phone.tap("btn_send");
        String name = IMGroupManager.instance().getGroup(groupId).getGroupName();
        assertTrue(!name.isEmpty());

        host.start(MainActivity.class);
        host.phone.tap("main_tab_chat_tv");
        host.waitFor(() -> host.shows(name) && host.shows("Hello group"), "the group's row named " + name + " with its last message");

        // Cid renames the group on his phone: the row takes the new name
        host.call(cid, "/groups/update.json", "group_id", String.valueOf(groupId), "name", "Hikers");
        host.waitFor(() -> host.shows("Hikers"), "the row named by the new name");
    }

    /**
     * A late status change of an older message (a slow upload's ack) leaves the newer message the
     * session's latest: the reopened chat, whose history starts there, lists both, and its input
     * holds the text left unsent.
     */
    @Test
    public void lateChangeOfAnOlderMessageKeepsTheNewerListed() throws Exception {
        Store.User[] users = fayInChatWithGus();
        Store.User fay = users[0];
        Store.User gus = users[1];
        String toGus = session(gus);
        for (String text : new String[]{"first", "second"}) {
            host.phone.type("chat_input_txt_et", text);
            host.phone.settle(300);
            host.phone.tap("btn_send");
            host.waitFor(() -> lastStatus(toGus) == 3 && messages(toGus).size() == (text.equals("first") ? 1 : 2), text + " accepted");
        }
        host.phone.type("chat_input_txt_et", "not sent yet");
        host.phone.back();

        IMSessionManager.instance().updateSession(messages(toGus).get(0));
        signInAndOpenChat(fay, gus);
        ChatActivity chat = (ChatActivity) host.phone.current();
        host.waitFor(() -> shownFrom(chat, fay) == 2, "both messages in the reopened chat");
        // the text left unsent is kept as the chat's draft
        assertEquals("not sent yet", ((TextView) host.phone.find("chat_input_txt_et")).getText().toString());
    }

    /**
     * Gus long-presses Fay's text, forwards it, finds Hal through the picker's search and picks
     * him: the text goes to Hal.
     */
    @Test
    public void receivedMessageForwardedToAnotherFriend() throws Exception {
        Store.User[] users = fayInChatWithGus();
        Store.User fay = users[0];
        Store.User gus = users[1];
        Store.User hal = host.newUser("hal");
        befriend(gus, hal);
        send("Pass it on");
        host.waitFor(() -> lastStatus(session(gus)) == 3, "the text accepted by the server");
        host.phone.back();

        signInAndOpenChat(gus, fay);
        ChatActivity chat = (ChatActivity) host.phone.current();
        host.waitFor(() -> shownFrom(chat, fay) == 1, "Fay's text in Gus's chat");
        host.phone.act("press chat_msg_recv_container 1200");
        host.phone.tap("farward_block");
        host.waitFor(() -> host.shows(hal.nickname), "Hal among the friends to forward to");
        host.phone.tap("search_contact_ll");
        host.phone.type("add_contact_et", hal.nickname);
        host.waitFor(() -> ContactsHost.find(host.phone.find("add_contact_lv"), hal.nickname) != null, "Hal found");
        host.phone.tap(ContactsHost.find(host.phone.find("add_contact_lv"), hal.nickname));
        host.phone.tap("common_dialog_ok_btn");

        String toHal = session(hal);
        host.waitFor(() -> lastStatus(toHal) == 3, "the forwarded text accepted by the server");
        assertTrue(((TextMessageBody) messages(toHal).get(0).getMessageBody()).getContent().contains("Pass it on"));
    }

    /** Turned with the phone, the forward screen still shows its picker of friends. */
    @Test
    public void forwardPickerStaysWhenThePhoneTurns() throws Exception {
        signInWithFriends(host.newUser("fay"), host.newUser("gus"));
        ActivityController<ChooseFriendToFarwardActivity> forward =
                Robolectric.buildActivity(ChooseFriendToFarwardActivity.class).setup().recreate();
        host.phone.settle(300);
        Fragment picker = forward.get().getSupportFragmentManager().findFragmentByTag(ChooseContactFragment.TAG);
        assertTrue(picker != null && picker.isAdded() && picker.getView().isShown());
    }

    /** Two messages that start a chat count two unread on the friend's chat list. */
    @Test
    public void twoMessagesStartingAChatCountTwoUnread() throws Exception {
        Store.User gus = fayInChatWithGus()[1];
        send("one");
        send("two");
        host.waitFor(() -> messages(session(gus)).size() == 2 && lastStatus(session(gus)) == 3, "both accepted");
        host.phone.back();

        signInAs(gus);
        host.start(MainActivity.class);
        host.phone.tap("main_tab_chat_tv");
        host.waitFor(() -> host.shows("two"), "Fay's chat on the list");
        assertEquals("2", ((TextView) host.phone.find("home_chat_item_conversation_unread_number_tv")).getText().toString());
    }

    /**
     * Fay taps the text box (the keyboard takes its room from the chat), types and taps the emoji
     * button: the keyboard goes and the emoji panel opens in its place; the delete key, the last of the
     * page's four rows, takes back the second emoji she picks; the first reaches Gus.
     */
    @Test
    public void emojiPanelOpensInTheKeyboardsPlace() throws Exception {
        Store.User gus = fayInChatWithGus()[1];
        host.phone.tap("chat_input_txt_et");
        host.phone.type("chat_input_txt_et", "Hi");
        host.phone.tap("input_bar_btn_emoji");
        host.waitFor(() -> {
            View panel = host.phone.current().findViewById(R.id.chat_input_emoticon_vp);
            return panel != null && panel.isShown();
        }, "emoji panel");
        host.phone.act("tap chat_input_emoticon_vp #1");
        host.phone.act("tap chat_input_emoticon_vp #2");
        host.phone.act("tap chat_input_emoticon_vp #28");
        assertEquals("Hi" + SMILE, ((TextView) host.phone.find("chat_input_txt_et")).getText().toString());
        host.phone.tap("btn_send");
        host.waitFor(() -> lastStatus(session(gus)) == 3, "the text accepted by the server");
        assertTrue(((TextMessageBody) messages(session(gus)).get(0).getMessageBody()).getContent().contains("Hi" + SMILE));
    }

    /** Typing hides the voice button; clearing the text brings it back. */
    @Test
    public void voiceButtonComesBackWhenTheTextIsCleared() throws Exception {
        fayInChatWithGus();
        View voice = host.phone.find("input_bar_btn_voice");
        host.phone.type("chat_input_txt_et", "Hi");
        assertEquals(View.GONE, voice.getVisibility());
        host.phone.type("chat_input_txt_et", "");
        assertEquals(View.VISIBLE, voice.getVisibility());
    }

    /** Fay and Gus, new friends; Fay is on the phone in her chat with Gus. */
    private Store.User[] fayInChatWithGus() throws Exception {
        Store.User fay = host.newUser("fay");
        Store.User gus = host.newUser("gus");
        befriend(fay, gus);
        signInAndOpenChat(fay, gus);
        return new Store.User[]{fay, gus};
    }

    /** Records a video of 2.5 s in the open chat and sends it. */
    private void sendVideo() throws Exception {
        host.phone.tap("input_bar_btn_camera");
        host.phone.tap("chat_type_video_tv");
        // the camera opens on its own thread; the preview then shows in the phone's texture
        host.phone.settle(2000);
        host.phone.act("press camera_shut 2500");
        host.phone.settle(500);
        host.phone.tap("preview_ok_tv");
    }

    /** Fay sends Gus a video; Gus's phone does not hold the file she recorded. */
    private Store.User[] videoFromFayNotOnGusPhone() throws Exception {
        Store.User[] users = fayInChatWithGus();
        sendVideo();
        host.waitFor(() -> sent(session(users[1]), MsgType.VIDEO), "the video accepted by the server");
        host.phone.back();
        new File(((VideoMessageBody) messages(session(users[1])).get(0).getMessageBody()).getFilePath()).delete();
        return users;
    }

    private void send(String text) {
        host.phone.type("chat_input_txt_et", text);
        host.phone.settle(300);
        host.phone.tap("btn_send");
        host.phone.settle(300);
    }

    private void befriend(Store.User user, Store.User friend) throws Exception {
        host.call(user, "/friends/invite.json", "username", friend.name);
        host.call(friend, "/friends/accept.json", "username", user.name);
        // the friend accepted on his own phone, which keeps the new friend too
        ContactsHost.server.im().pushRelation(friend.id, Relation.RelationType.ACCEPT, user.id, "", "");
    }

    /** The phone's user (signing out whoever was in) opens the chat with the friend. */
    private void signInAndOpenChat(Store.User user, Store.User friend) throws Exception {
        signInAs(user);
        // the file key the login screen hands the IM core, for encrypting pictures and voice
        String key = host.call(user, "/files/reset_key.json").getJSONObject("data").getString("encrypt_key");
        AccountManager.getInstance().setEncryptKey(key);
        IMLoginManager.instance().setFileKey(key);
        host.waitFor(() -> IMContactManager.instance().findContact(friend.id) != null, friend.name + " among the friends");
        // a user who has seen the guides, writing plain text
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        HighChatPreferences.setEffectId(1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", friend.id);
        host.phone.start(intent);
        host.phone.settle(500);
    }

    /** The phone's user signs in, signing out whoever was in. */
    private void signInAs(Store.User user) {
        if (IMLoginManager.instance().getLoginId() > 0 && IMLoginManager.instance().getLoginId() != user.id) {
            IMLoginManager.instance().logOut();
            host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOG_OUT_COMPLETE, "the logout");
        }
        host.signIn(user);
    }

    private static int emojiPictures(View text) {
        CharSequence shown = ((TextView) text).getText();
        return shown instanceof Spanned ? ((Spanned) shown).getSpans(0, shown.length(), EmojiSpan.class).length : 0;
    }

    private static String session(Store.User peer) {
        return EntityChangeEngine.getSessionKey(peer.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
    }

    private boolean playShown() {
        View play = host.phone.current().findViewById(R.id.video_player_icon_iv);
        return play != null && play.isShown();
    }

    private static boolean sent(String session, MsgType... types) {
        List<MsgType> got = new ArrayList<>();
        for (MessageEntity message : messages(session)) {
            if (message.getStatus() != 3) {
                return false;
            }
            got.add(message.getMsgType());
        }
        return got.size() == types.length && new HashSet<>(got).equals(new HashSet<>(Arrays.asList(types)));
    }

    private static int lastStatus(String session) {
        List<MessageEntity> messages = messages(session);
        return messages.isEmpty() ? -1 : messages.get(messages.size() - 1).getStatus();
    }

    /** How many messages from the user the chat screen lists. */
    private static int shownFrom(ChatActivity chat, Store.User user) {
        int count = 0;
        for (Object item : ChatActivity.getMessages(chat)) {
            if (item instanceof MessageEntity && ((MessageEntity) item).getFromId() == user.id) {
                count++;
            }
        }
        return count;
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        host.phone.settle(0);
    }

    /** The recorder the chat's voice popup is recording with. */
    private MediaRecorder recorder() throws Exception {
        ChatInputFragment input = ChatActivity.getInputFragment((ChatActivity) host.phone.current());
        Field field = VoiceRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(ChatInputFragment.getRecordPopup(input));
    }
}
