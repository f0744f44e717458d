package com.selravik.wheetalk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyMessageViewTest {

    /** After a code is sent the button counts down; when time is up it offers to send again. */
    @Test
    public void countsDownThenOffersResend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyMessageView view = new VerifyMessageView(activity, null);
        final int[] finished = {0};
        view.setTimeOutListener(() -> finished[0]++);
        activity.setContentView(view);
        TextView time = (TextView) view.findViewById(R.id.verify_message_time_tv);
        view.startCountdown();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(time.getText().toString().endsWith("s"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.register_verify_code_resend), time.getText().toString());
        assertEquals(1, finished[0]);
    }

    /** A February picked in a leap year offers 29 days, in other years 28. */
    @Test
    public void birthdayWheelsFollowTheMonthLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirthdayView view = new BirthdayView(activity);
        final int[] picked = new int[3];
        view.setOnDateChangedListener((y, m, d) -> {
            picked[0] = y;
            picked[1] = m;
            picked[2] = d;
        });
        view.setShowBirthday(2000, 1, 31);
        BirthdayView.getMonthWheel(view).setCurrentItem(1);
        assertEquals(29, BirthdayView.getDayWheel(view).getCurrentItem() + 1);
        BirthdayView.getYearWheel(view).setCurrentItem(2001 - 1915);
        assertEquals(28, BirthdayView.getDayWheel(view).getCurrentItem() + 1);
        assertEquals(2001, picked[0]);
        assertEquals(2, picked[1]);
    }
}
