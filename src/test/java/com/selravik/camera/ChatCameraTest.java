package com.selravik.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.selravik.camera.ui.FaceView;
import com.selravik.wheetalk.app.chat.base.activity.ChatTakePhotoActivity;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;
import com.selravik.wheetalk.host.Hardware;
import com.selravik.wheetalk.host.HostApplication;
import com.selravik.wheetalk.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import unnamed.CameraRegistry;

/**
 * The chat camera opens the phone's back camera; a tap on the shutter takes a picture and opens
 * the picture preview with it; in video mode a long press records a video into the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ChatCameraTest {

    @Test
    public void shutterTakesPictureToPreview() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // 1 GB free for the picture
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);

        ActivityController<ChatTakePhotoActivity> controller =
                Robolectric.buildActivity(ChatTakePhotoActivity.class).setup();
        ChatTakePhotoActivity activity = controller.get();
        // the camera opens on its own thread; the shutter works 1.2 s after
        long until = System.currentTimeMillis() + 5000;
        while (CameraRegistry.getInstance().getCurrentCamera() == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        activity.findViewById(com.selravik.wheetalk.R.id.camera_shut).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PreviewPictureActivity.class.getName(), preview.intent.getComponent().getClassName());
        // the camera fragment asks for request 18; the activity's code carries the fragment's index above 16 bits
        assertEquals(18, preview.requestCode & 0xffff);
        assertFalse(preview.intent.getBooleanExtra("isLocalPicture", true));
        assertFalse(preview.intent.getBooleanExtra("isFront", true));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(shadows = Hardware.Lens.class)
    public void longPressRecordsVideoToPreview() throws Exception {
        Phone phone = new Phone(System.out);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ChatTakePhotoActivity.class));
        phone.tap("chat_type_video_tv");
        // the camera opens on its own thread; the preview then shows in the phone's texture
        phone.settle(2000);

        phone.act("press camera_shut 2500");
        phone.settle(500);

        assertEquals(PreviewPictureActivity.class, phone.current().getClass());
        File video = new File(phone.current().getIntent().getStringExtra("videoPath"));
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }

    /** The camera's face view draws a marker over a face it is given. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceViewMarksAGivenFace() {
        FaceView faces = new FaceView(RuntimeEnvironment.getApplication());
        faces.setFaces(Collections.singletonList(new Rect(100, 100, 300, 300)));
        Bitmap screen = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        faces.draw(new Canvas(screen));
        assertTrue(screen.getPixel(200, 200) != 0);
    }
}
