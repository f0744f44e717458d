package com.selravik.wheetalk.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.login.AccountHost;
import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;
import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;

/** The two code screens that nothing in the app starts, started by name as the start command does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class VerifyScreensTest {
    private AccountHost host;

    @Before
    public void setUp() {
        host = new AccountHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The screen asks the server for an SMS at once; the code from it goes on to the sign-up
     * details. (The bind token is what the login that sends a user here would have left.)
     */
    @Test
    public void verifyPhoneSendsCodeAndGoesOnToDetails() {
        AccountManager.getInstance().setSessionToken("bind-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class)
                .putExtra("country_code", "+86").putExtra("phone_number", "13400000001");
        String code = host.smsCode(() -> {
            host.phone.start(intent);
            host.waitFor(() -> host.phone.find("verify_message_view").isShown(), "the code field");
        });
        // the sent code's countdown runs a minute, then offers to send again
        TextView time = (TextView) host.phone.find("verify_message_time_tv");
        host.waitFor(() -> time.getText().toString().endsWith("s"), "the countdown");
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(time.getContext().getString(R.string.register_verify_code_resend), time.getText().toString());
        host.phone.type("verify_message_view", code);
        host.phone.tap("ok_tv");
        host.waitFor(() -> host.phone.current() instanceof AddUserMainInfoActivity, "the sign-up details");
    }

    /** A sign-up code typed on the code screen registers the number and goes on to the details. */
    @Test
    public void verifyCodeRegistersNumber() {
        String code = host.smsCode(() -> {
            try {
                host.call(null, "/common/send_verify_code_to_phone.json", "phone_flag", "+86",
                        "phone", "13400000002", "type", "register");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("country_code", "+86").putExtra("phone_number", "13400000002")
                .putExtra("verify_code_type", 1).putExtra("phone_pwd", "secret1"));
        host.phone.type("register_input_verifycode", code);
        host.phone.tap("ensure_next");
        host.waitFor(() -> host.phone.current() instanceof AddUserMainInfoActivity, "the sign-up details");
    }

    /** After the countdown, resend on the code screen sends a new sign-up code, which registers the number. */
    @Test
    public void verifyCodeResendSendsNewCode() {
        host.phone.start(new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("country_code", "+86").putExtra("phone_number", "13400000003")
                .putExtra("verify_code_type", 1).putExtra("phone_pwd", "secret1"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        String sent = RuntimeEnvironment.getApplication().getString(R.string.register_verify_code_read);
        String code = host.smsCode(() -> {
            host.phone.tap("resend_verify_code");
            host.waitFor(() -> ShadowToast.getLatestToast() != null
                    && ContactsHost.find(ShadowToast.getLatestToast().getView(), sent) != null, "the sent code's toast");
        });
        host.phone.type("register_input_verifycode", code);
        host.phone.tap("ensure_next");
        host.waitFor(() -> host.phone.current() instanceof AddUserMainInfoActivity, "the sign-up details");
    }

    /** Back on a code screen asks first: the screen stays open under the question. */
    @Test
    public void backOnCodeScreenAsksFirst() {
        for (Class<?> screen : new Class<?>[]{VerifyCodeActivity.class, VerifyPhoneActivity.class}) {
            host.phone.start(new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("country_code", "+86").putExtra("phone_number", "13400000004")
                    .putExtra("verify_code_type", 1).putExtra("phone_pwd", "secret1"));
            host.waitFor(() -> screen.isInstance(host.phone.current()), "the code screen");
            host.phone.back();
            assertTrue(screen.isInstance(host.phone.current()) && !host.phone.current().isFinishing());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
