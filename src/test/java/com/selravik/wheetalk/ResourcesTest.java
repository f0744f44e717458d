package com.selravik.wheetalk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /** The push sounds' and default avatar's ids that Notifier and AnonymityRecommendFragment use keep R.java's numbers. */
    @Test
    public void numericIdsInCodeResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("push1", res.getResourceEntryName(2131165184));
        assertEquals("push2", res.getResourceEntryName(2131165185));
        assertEquals("default_avatar", res.getResourceEntryName(2130837825));
        assertEquals("raw", res.getResourceTypeName(2131165184));
    }
}
