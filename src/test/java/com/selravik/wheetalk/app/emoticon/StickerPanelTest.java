package com.selravik.wheetalk.app.emoticon;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.EmojiconTable;
import unnamed.HighChatPreferences;

/**
 * The sticker panel of the chat input: its first page holds the emoji, and a tap on one puts it
 * into the text being written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class StickerPanelTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void tappedEmojiGoesIntoTheText() {
        host.signIn(host.newUser("ivy"));
        HighChatPreferences.setGuideShowDoodle(false);
        HighChatPreferences.setGuideShowSelectTextAnimator(false);
        host.start(BroadcastChatActivity.class);
        host.phone.tap("btn_emoji_entrance");
        host.phone.settle(300);

        ViewGroup pager = (ViewGroup) host.phone.find("chat_input_emoticon_vp");
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        GridView grid = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        View cell = grid.getChildAt(0);
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.phone.settle(0);

        TextView text = (TextView) host.phone.find("chat_input_txt_et");
        assertEquals(EmojiconTable.EMOJIS[0].getEmoji(), text.getText().toString());
    }
}
