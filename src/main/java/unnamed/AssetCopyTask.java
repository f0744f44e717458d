/*
 * Background task that writes the bundled guide_media.mp4 asset to the given path for
 * MediaGuideFragment, deleting and recreating any existing file first. On an IOException it logs
 * the error and calls the fragment's onError with codes 100, 100. Whatever the outcome, it closes
 * both streams, sets the fragment's assetCopied flag and posts message 500, so playback can begin
 * once the video view is also ready.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class AssetCopyTask implements Runnable {

    final MediaGuideFragment fragment;

    final String path;

    AssetCopyTask(MediaGuideFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        File target = new File(path);
        AssetManager assets = fragment.getActivity().getAssets();

        try {
            if (target.exists()) {
                target.delete();
            }
            target.createNewFile();
            myOutput = new FileOutputStream(target);
            myInput = assets.open("guide_media.mp4");
            // Copies in 100 KB chunks; read returns -1 at end of stream, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[1024 * 100];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
        } catch (IOException e) {
            AppLogger.errorAndSave(MediaGuideFragment.TAG, e.toString());
            fragment.onError(null, 100, 100);
        } finally {
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {

                }
            }
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {

                }
            }

            // Runs in finally, so the flag is set and message 500 is posted after a failed copy as
            // well as a successful one.
            fragment.assetCopied = true;
            fragment.messageHandler.sendEmptyMessage(500);
        }
    }

}
