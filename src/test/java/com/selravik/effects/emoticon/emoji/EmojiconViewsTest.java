package com.selravik.effects.emoticon.emoji;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.EmojiSpan;

/** Emoji with a picture in the app (drawable emoji_<hex>) are drawn as one EmojiSpan each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiconViewsTest {

    @Test
    public void emojiBecomeSpans() {
        Application app = RuntimeEnvironment.getApplication();
        EmojiconTextView textView = new EmojiconTextView(app);
        textView.setText("hi \uD83D\uDE03!");
        textView.setEmojiconSize(30);
        Spanned text = (Spanned) textView.getText();
        assertEquals(1, text.getSpans(0, text.length(), EmojiSpan.class).length);

        EmojiconEditText editText = new EmojiconEditText(app);
        editText.append("x\u2764y");
        assertEquals(1, editText.getText().getSpans(0, editText.length(), EmojiSpan.class).length);
        editText.release();
    }
}
