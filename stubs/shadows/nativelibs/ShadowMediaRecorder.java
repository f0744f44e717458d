package nativelibs;

import com.selravik.video.lib.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video recorder's native libraries libffmpeg and libengine, as a Robolectric
 * shadow of the first commit's binding com.selravik.video.lib.MediaRecorder: without an encoder the
 * preview frames are not kept, so a recording's start writes its .mp4 file holding only its
 * file-type box (an empty file is not uploaded). Its other native methods keep Robolectric's answer
 * (nothing is done, false or 0).
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder {

	/**
	 * Non-zero once the file is written, as the engine's start answers a started recording.
	 */
	@Implementation
	protected long start(String outFile) {
		try (FileOutputStream out = new FileOutputStream(outFile)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}
}
