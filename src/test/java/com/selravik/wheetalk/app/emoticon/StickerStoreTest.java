package com.selravik.wheetalk.app.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Relation;
import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import java.util.List;
import replacement.server.Store;
import unnamed.EmoticonManager;
import unnamed.HighChatPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;
import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;
import com.selravik.wheetalk.app.emoticon.activity.EmotionManagerActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.EmotionDbManager;

/**
 * The sticker store: it lists the server's hot and latest groups, and a group's detail page
 * downloads the group onto the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class StickerStoreTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
        // on Wi-Fi, so no mobile-data question comes before a download
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 1 GB free for the stickers
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Signs the user in, and loads the downloaded stickers as the login screen does after a login. */
    private void signIn(Store.User user) {
        host.signIn(user);
        EmoticonManager.getInstance().parseEmoticonsSync();
    }

    @Test
    public void storeListsHotAndLatestGroups() {
        signIn(host.newUser("sam"));
        host.start(EmotionActivity.class);
        host.waitFor(() -> host.shows("Latest") && host.shows("Night"), "the latest groups");
        assertTrue(host.shows("Hot"));
        // the top bar's back button shows its picture
        assertTrue(((ImageView) host.phone.find("emotion_title_back_ib")).getDrawable() != null);
    }

    /** The store's menu offers the manager and the upload, not the avatar dialogs' default picture. */
    @Test
    public void menuOffersNoDefaultPicture() {
        signIn(host.newUser("sam"));
        host.start(EmotionActivity.class);
        host.phone.tap("emotion_title_menu_ll");
        assertTrue(host.phone.find("settings_choose_picture_take_photo_btn").isShown());
        assertFalse(host.phone.find("settings_choose_picture_use_default_btn").isShown());
    }

    @Test
    public void detailPageDownloadsTheGroup() {
        signIn(host.newUser("sam"));
        download(102);
        Emotion stored = EmotionDbManager.getInstance().queryEmotionById(102);
        assertEquals(1, stored.getDownloadState());
    }

    /** The user holds the newest group's handle in the manager and drags it one row down: the two change places. */
    @Test
    public void managerReordersGroups() {
        signIn(host.newUser("sam"));
        download(101);
        download(102);
        host.start(EmotionManagerActivity.class);
        host.phone.drag(host.phone.find("emotion_move_ib"), 0, 70, 500, 800);
        List<Emotion> groups = EmotionDbManager.getInstance().queryAllEmotions();
        assertEquals(101, groups.get(0).getId());
        assertEquals(102, groups.get(1).getId());
    }

    /**
     * Two drags put two groups above the same one: the oldest to the top, then the one left at
     * the bottom one row up. The groups read back keep the order the user left.
     */
    @Test
    public void managerKeepsTheOrderOfTwoDrags() {
        signIn(host.newUser("sam"));
        download(101);
        download(102);
        download(103);
        host.start(EmotionManagerActivity.class);
        ViewGroup list = (ViewGroup) host.phone.find("emotion_drag_sort_lv");
        host.phone.drag(list.getChildAt(2).findViewById(R.id.emotion_move_ib), 0, -140, 500, 800);
        host.phone.drag(list.getChildAt(2).findViewById(R.id.emotion_move_ib), 0, -70, 500, 800);
        List<Emotion> shown = EmotionManagerActivity.getEmotions((EmotionManagerActivity) host.phone.current());
        assertEquals(101, shown.get(0).getId());
        assertEquals(102, shown.get(1).getId());
        assertEquals(103, shown.get(2).getId());
        List<Emotion> groups = EmotionDbManager.getInstance().queryAllEmotions();
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(shown.get(i).getId(), groups.get(i).getId());
        }
    }

    /** A sticker of a downloaded group, tapped in the chat's sticker panel, goes to the friend, who sees it. */
    @Test
    public void downloadedStickerGoesToAFriend() throws Exception {
        Store.User ann = host.newUser("ann");
        Store.User bob = host.newUser("bob");
        host.call(ann, "/friends/invite.json", "username", bob.name);
        host.call(bob, "/friends/accept.json", "username", ann.name);
        ContactsHost.server.im().pushRelation(bob.id, Relation.RelationType.ACCEPT, ann.id, "", "");
        signIn(ann);
        host.waitFor(() -> IMContactManager.instance().findContact(bob.id) != null, "Bob among the friends");
        download(101);
        host.phone.back();

        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", bob.id));
        host.phone.settle(500);
        host.phone.tap("input_bar_btn_emoji");
        host.phone.settle(300);
        // the group's tab comes after the emoji tab
        ViewGroup tabs = (ViewGroup) ((ViewGroup) host.phone.find("emo_controller")).getChildAt(0);
        tabs.getChildAt(1).performClick();
        host.phone.settle(300);
        ViewGroup pager = (ViewGroup) host.phone.find("chat_input_emoticon_vp");
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        StringBuilder seen = new StringBuilder();
        GridView grid = stickerGrid(pager, seen);
        assertTrue("no sticker page among " + seen, grid != null);
        View cell = grid.getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        String toBob = EntityChangeEngine.getSessionKey(bob.id, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
        host.waitFor(() -> sticker(toBob) != null && sticker(toBob).getStatus() == 3, "the sticker accepted by the server");
        String body = ((TextMessageBody) sticker(toBob).getMessageBody()).getContent();
        assertTrue(body, body.contains("10101"));
        host.phone.back();

        // Bob, on the phone, sees the sticker in his chat with Ann
        IMLoginManager.instance().logOut();
        host.waitFor(() -> IMLoginManager.instance().getLoginStatus() == LoginEvent.LOG_OUT_COMPLETE, "the logout");
        signIn(bob);
        host.waitFor(() -> IMContactManager.instance().findContact(ann.id) != null, "Ann among the friends");
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", ann.id));
        host.waitFor(() -> shownSticker(host.phone.find("chat_message_rv")), "Ann's sticker in Bob's chat");
    }

    private static boolean shownSticker(View view) {
        if (view instanceof GifView) {
            return view.isShown() && ((GifView) view).getDrawable() instanceof BitmapDrawable;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shownSticker(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The first laid-out grid of the panel holding a page of stickers (at most 8; an emoji page holds 28). */
    private static GridView stickerGrid(View view, StringBuilder seen) {
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            int count = ((GridView) view).getAdapter().getCount();
            seen.append(count).append(' ');
            if (count > 0 && count <= 8 && ((GridView) view).getChildCount() > 0) {
                return (GridView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = stickerGrid(((ViewGroup) view).getChildAt(i), seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MessageEntity sticker(String session) {
        try {
            List<MessageEntity> messages = DBInterface.instance().getSessionMessages(session);
            return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the group's detail page, taps download and waits for the download to end. */
    private void download(long groupId) {
        host.phone.start(new android.content.Intent(RuntimeEnvironment.getApplication(), EmotionDetailActivity.class)
                .putExtra("emotion_id", groupId));
        host.waitFor(() -> ((TextView) host.phone.find("emotion_name_tv")).getText().length() > 0, "the group's detail");
        host.phone.tap("emotion_download_btn");
        TextView button = (TextView) host.phone.find("emotion_download_btn");
        host.waitFor(() -> "Downloaded".contentEquals(button.getText()), "the group downloaded (button " + button.getText() + ")");
    }
}
