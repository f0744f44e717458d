package com.selravik.wheetalk.media.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.settings.activity.IntroductionVideoActivity;
import com.selravik.wheetalk.app.startup.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.HighChatPreferences;
import unnamed.StoragePaths;

/**
 * The intro video plays from the settings screen until closed, and on the first start after an
 * update it can be skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class IntroVideoTest {
    private ContactsHost host;

    @Before
    public void setUp() {
        host = new ContactsHost();
        // the phone's player knows the guide video: 30 s long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePaths.getMediaDir() + "guide_media.mp4"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void settingsVideoPlaysUntilClosed() {
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), IntroductionVideoActivity.class));
        GLVideoView video = (GLVideoView) host.phone.find("media_guide_video_player_glv");
        host.waitFor(video::isPlaying, "the intro video playing");
        host.phone.tap("media_guide_close_iv");
        host.waitFor(() -> !(host.phone.current() instanceof IntroductionVideoActivity), "the video screen closed");
    }

    @Test
    public void firstStartAfterUpdateVideoCanBeSkipped() {
        HighChatPreferences.setWtVersionCode(-1);
        HighChatPreferences.setGuideVideoPlay(false);
        host.phone.launch();
        assertEquals(SplashActivity.class, host.phone.current().getClass());
        GLVideoView video = (GLVideoView) host.phone.find("media_guide_video_player_glv");
        host.waitFor(video::isPlaying, "the intro video playing");
        host.phone.tap("media_guide_skip_tv");
        host.waitFor(() -> gone("media_guide_video_player_glv"), "the video gone");
        host.waitFor(() -> host.phone.find("login_register_rl").getVisibility() == View.VISIBLE, "login and register buttons");
        assertTrue(HighChatPreferences.getGuideVideoPlay());
    }

    private boolean gone(String idName) {
        try {
            host.phone.find(idName);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
