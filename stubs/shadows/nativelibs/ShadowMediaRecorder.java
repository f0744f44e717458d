package nativelibs;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.selravik.video.lib.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video recorder's native libraries libffmpeg and libengine, as a Robolectric
 * shadow of the project's binding com.selravik.video.lib.MediaRecorder: without an encoder the
 * preview frames are not kept, so a recording's start writes its .mp4 file holding only its
 * file-type box (an empty file is not uploaded). What the engine would have encoded, the recording's
 * size, length and first frame (its key frame, the luminance of the NV21 preview frame), is handed
 * to the phone's MediaMetadataRetriever for that file. Its other native methods keep Robolectric's
 * answer (nothing is done, false or 0).
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder {
	private int width;
	private int height;
	private String file;
	private long firstFrameTime;

	@Implementation
	protected int initMediaRecorder(int width, int height, int format, int fps, int channel, int sampleRate) {
		this.width = width;
		this.height = height;
		return 0;
	}

	@Implementation
	protected boolean processVideoData(byte[] frame, long timeStamp, short[] sound, int soundLength) {
		if (file == null || frame == null || frame.length < width * height) {
			return false;
		}
		if (firstFrameTime < 0) {
			int[] pixels = new int[width * height];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = 0xff000000 | (frame[i] & 0xff) * 0x010101;
			}
			ShadowMediaMetadataRetriever.addFrame(file, 0, Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
			ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
			ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
			firstFrameTime = timeStamp;
		}
		ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(timeStamp - firstFrameTime));
		return true;
	}

	/**
	 * Non-zero once the file is written, as the engine's start answers a started recording.
	 */
	@Implementation
	protected long start(String outFile) {
		try (FileOutputStream out = new FileOutputStream(outFile)) {
			file = outFile;
			firstFrameTime = -1;
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}
}
