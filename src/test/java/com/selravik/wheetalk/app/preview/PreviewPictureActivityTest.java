package com.selravik.wheetalk.app.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.contact.ContactsHost;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;
import com.selravik.wheetalk.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewPictureActivityTest {

    private final Phone phone = new Phone(System.out);

    /**
     * A picture picked from the album in the chat camera: the user slides to the first filter on
     * the guide, flings on to the next and sends; the chat gets back the name of the saved picture and the filter.
     */
    @Test
    public void filteredPictureGoesBackToChat() throws Exception {
        PreviewPictureActivity preview = openAlbumPicture();

        View guide = phone.find("guide_rl");
        assertEquals(View.VISIBLE, guide.getVisibility());
        phone.drag(guide, -150, 0, 100, 0);
        assertEquals(View.GONE, guide.getVisibility());
        waitFor(() -> !loading(), "the filter applied");
        // a fling to the left on the photo steps on to the next filter
        phone.drag(phone.find("slidable"), -150, 0, 100, 0);
        waitFor(() -> !loading(), "the next filter applied");

        phone.tap("preview_ok_tv");
        waitFor(preview::isFinishing, "the preview closed");

        assertEquals(1005, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(436, result.getIntExtra("message_picture_filter", 0));
        String name = result.getStringExtra("picturePath");
        assertFalse(TextUtils.isEmpty(name));
        byte[] saved = Files.readAllBytes(new File(StoragePaths.getSaveDir() + name).toPath());
        Bitmap sent = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertNotNull(sent);
        assertEquals(4.0 / 3, (double) sent.getWidth() / sent.getHeight(), 0.01);
    }

    /** Text put on the picture goes back with the effect picked from the picker's grid, not a random one. */
    @Test
    public void pickedEffectGoesWithTheText() throws Exception {
        PreviewPictureActivity preview = openAlbumPicture();
        phone.drag(phone.find("guide_rl"), -150, 0, 100, 0);
        phone.tap("preview_add_text_iv");
        phone.type("chat_input_txt_et", "Sunny beach");
        phone.tap("btn_random");
        phone.settle(300);
        // the grid's second cell: the plain text effect (the first is the random one)
        phone.act("tap effects_pager #2");
        phone.tap("btn_send");
        // a user takes a moment (taps within 500 ms of the last one are dropped)
        phone.settle(600);
        phone.tap("preview_ok_tv");
        waitFor(preview::isFinishing, "the preview closed");

        Intent result = shadowOf(preview).getResultIntent();
        assertEquals("1000", result.getStringExtra("message_picture_effect_type"));
        assertEquals("Sunny beach", result.getStringExtra("message_picture_effect_text"));
    }

    /** A blue album picture opened in the preview as the chat camera (ChatTakePhotoActivity) opens an album pick. */
    private PreviewPictureActivity openAlbumPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "DCIM/beach.png");
        picture.getParentFile().mkdirs();
        Bitmap beach = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        beach.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            beach.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ApplicationContext.setMemoryClass(1);
        ApplicationContext.setSignature(null);
        Intent intent = new Intent(app, PreviewPictureActivity.class).putExtra("isLocalPicture", true)
                .putExtra("isFront", false).putExtra("rotation", -1).putExtra("alum_selected_path", picture.getPath());
        PreviewPictureActivity preview = (PreviewPictureActivity) phone.start(intent);
        waitFor(() -> phone.find("magic_gl_view").getVisibility() == View.VISIBLE, "the picture shown");
        return preview;
    }

    /** An album file that is no picture: the user is told so and the preview closes. */
    @Test
    public void unreadablePictureClosesPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File broken = new File(app.getFilesDir(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[]{1, 2, 3});
        }

        ApplicationContext.setMemoryClass(1);
        ApplicationContext.setSignature(null);
        Intent intent = new Intent(app, PreviewPictureActivity.class).putExtra("isLocalPicture", true)
                .putExtra("alum_selected_path", broken.getPath());
        PreviewPictureActivity preview = (PreviewPictureActivity) phone.start(intent);
        waitFor(preview::isFinishing, "the preview closed");

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv);
        assertEquals(app.getString(R.string.image_not_available), toast.getText().toString());
        assertNull(shadowOf(preview).getResultIntent());
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " on " + phone.current());
            }
            phone.settle(50);
        }
    }
}
