package com.selravik.wheetalk.app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class ModifyRemarkActivityTest {

    /** The editor starts with the current remark and returns the edited one, trimmed. */
    @Test
    public void returnsEditedRemark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyRemarkActivity.class);
        intent.putExtra("intent_remark", "Old name");
        ActivityController<ModifyRemarkActivity> screen = Robolectric.buildActivity(ModifyRemarkActivity.class, intent).setup();
        EditText remark = screen.get().findViewById(R.id.remark_net);
        assertEquals("Old name", remark.getText().toString());
        remark.setText("  New name ");
        screen.get().findViewById(R.id.top_bar_right_rl).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        assertEquals("New name", shadowOf(screen.get()).getResultIntent().getStringExtra("intent_remark"));
    }

    /** In a remark of the full 20 letters, a surname typed over the selected one takes its place. */
    @Test
    public void fullRemarkTakesASurnameTypedOverTheSelectedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyRemarkActivity.class);
        intent.putExtra("intent_remark", "Alexandra Richardson");
        EditText remark = Robolectric.buildActivity(ModifyRemarkActivity.class, intent).setup().get().findViewById(R.id.remark_net);
        // the keyboard replaces the selected "Richardson"
        remark.getText().replace(10, 20, "Smith");
        assertEquals("Alexandra Smith", remark.getText().toString());
    }
}
