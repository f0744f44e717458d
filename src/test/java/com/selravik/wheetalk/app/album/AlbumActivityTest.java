package com.selravik.wheetalk.app.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AlbumActivityTest {

    /** The device's media store: the pictures in the files given, newest first. */
    public static class MediaProvider extends ContentProvider {
        static String[] pictures;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : pictures) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? path : new File(path).getParentFile().getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user opens a folder and taps a picture; its path goes back to the screen that asked. */
    @Test
    public void pickedPictureGoesBackToCaller() throws Exception {
        File camera = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        File screenshots = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures/Screenshots");
        camera.mkdirs();
        screenshots.mkdirs();
        File picked = picture(camera, "beach.jpg");
        MediaProvider.pictures = new String[]{picture(screenshots, "shot.png").getPath(), picked.getPath(),
                picture(camera, "dog.jpg").getPath()};
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        ActivityController<AlbumActivity> album = Robolectric.buildActivity(AlbumActivity.class).setup();
        ListView folders = album.get().findViewById(R.id.album_list);
        ContactsHost.layOut(folders);
        assertEquals(2, folders.getCount());
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();

        GridView grid = album.get().findViewById(R.id.album_grid);
        assertEquals(2, grid.getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(album.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album.get()).getResultCode());
        assertEquals(picked.getPath(), shadowOf(album.get()).getResultIntent().getStringExtra("alum_selected_path"));
    }

    private static File picture(File folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
