package com.selravik.wheetalk.app.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.selravik.wheetalk.app.contact.ContactsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContactsHost.App.class)
public class AlbumActivityTest {

    /** The user opens the newest folder and taps its newest picture; its path goes back to the screen that asked. */
    @Test
    public void pickedPictureGoesBackToCaller() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        picture(new File(storage, "Pictures/Screenshots"), "shot.png", 1000);
        picture(new File(storage, "DCIM/Camera"), "dog.jpg", 2000);
        File beach = picture(new File(storage, "DCIM/Camera"), "beach.jpg", 3000);
        // the app's own hidden folder, which the media scanner leaves out
        picture(new File(storage, ".wheetalk/image"), "saved.jpg", 4000);
        ContactsHost host = new ContactsHost();
        host.start(AlbumActivity.class);
        Activity album = host.phone.current();
        ListView folders = (ListView) host.phone.find("album_list");
        ContactsHost.layOut(folders);
        assertEquals(2, folders.getCount());
        host.phone.tap("album_dir_name");

        GridView grid = (GridView) host.phone.find("album_grid");
        assertEquals(2, grid.getCount());
        ContactsHost.layOut(grid);
        host.phone.tap("album_thumb");
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(beach.getPath(), shadowOf(album).getResultIntent().getStringExtra("alum_selected_path"));
        host.close();
    }

    private static File picture(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }
}
