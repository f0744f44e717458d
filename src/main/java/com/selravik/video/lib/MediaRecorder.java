/*
 * Wraps a native video recorder as a singleton. getInstance builds the one instance from a frame
 * parameter object, and construction starts the native side at once. startRecording chooses the
 * output folder and a timestamped file, sets RECORDING and starts native encoding. Frames then
 * arrive through processVideoData, and stopRecording or finishRecording set STOPED and end the
 * native session. State changes and native start, stop and finish are synchronized on the
 * instance.
 */
package com.selravik.video.lib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.Date;

public final class MediaRecorder {
	public static final String VIDEO_PARENT_FILE_NAME = "mt_video";
	public static String FILE_TYPE = "mp4";
	public static File MT_VIDEO_FILE = new File(Environment
			.getExternalStorageDirectory(), VIDEO_PARENT_FILE_NAME);
	private static final String TAG = MediaRecorder.class.getSimpleName();
	private static MediaRecorder instance = null;

	static {
		try {
			System.loadLibrary("ffmpeg");
			System.loadLibrary("engine");
		} catch (UnsatisfiedLinkError e) {
			System.loadLibrary("ffmpeg");
			System.loadLibrary("engine");
		}
	}

	private File mp4File;
	private MediaRecorderParameter mRecorderParameter = null;
	private VideoRecordState mRecordState = null;
	private File captureVideoSaveParentFile;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private UpdateListener mUpdateListener = null;
	private boolean mInitMediaRecorder = false;
	private int mSampleRate;

	MediaRecorder(int sampleRate, MediaRecorderParameter recorderParameter,
			UpdateListener updateLister) {
		mRecordState = VideoRecordState.NONE;
		mRecorderParameter = recorderParameter;
		mUpdateListener = updateLister;
		mSampleRate = sampleRate;
		initMediaRecorder();
	}

	public final native void setRecorderQuality(int quality);

	/**
	 * Only the first call's arguments take effect, and later calls return the existing instance; a
	 * null parameter always throws, even when an instance exists.
	 */
	public static final MediaRecorder getInstance(int sampleRate,
			MediaRecorderParameter parameter, UpdateListener listener)
			throws NullPointerException {
		if (parameter == null) {
			NullPointerException e = new NullPointerException(
					"Media recorder parameter can't null");
			throw e;
		} else if (instance == null) {
			instance = new MediaRecorder(sampleRate, parameter, listener);
		}
		return instance;
	}

	public static final MediaRecorder getInitedMediaRecorder() {
		return instance;
	}

	@Deprecated
	public final void initMediaRecorder() {
		Log.e(TAG, "initMediaRecorder");
		// The flag limits native init to one run per instance, and the channel count passed is
		// always 1.
		if (!mInitMediaRecorder) {

			initMediaRecorder(mRecorderParameter.FrameWidth,
					mRecorderParameter.FrameHeight,
					mRecorderParameter.FrameFormat,
					mRecorderParameter.device_fps, 1,
					mSampleRate);

			mInitMediaRecorder = true;
		} else {
			Log.i(TAG, "Have been initialized!");
		}
	}

	public final VideoRecordState getVideoRecordState() {
		return mRecordState;
	}

	public final File getSaveVideosDir() {
		return captureVideoSaveParentFile;
	}

	public final void setSaveVideoDir(File file) {
		captureVideoSaveParentFile = file;
	}

	public final synchronized boolean startRecording() {

		// Starting again while recording returns false and creates no files.
		if (mRecordState == VideoRecordState.RECORDING) {
			return false;
		}

		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "SD Card is not mounted...");
			return false;
		}
		// The mt_video root is created under external storage before any per-session folder.
		if (!MT_VIDEO_FILE.exists()) {
			MT_VIDEO_FILE.mkdirs();
		}

		long time = new Date().getTime();

		// With no folder set, the folder and the file share one timestamp T, giving
		// mt_video/T/T.mp4. The folder is then kept, so a later recording at time U goes to
		// mt_video/T/U.mp4 until setSaveVideoDir or destoryInstance changes it.
		if (captureVideoSaveParentFile == null) {
			captureVideoSaveParentFile = new File(MT_VIDEO_FILE,
					String.valueOf(time));
		}

		if (!captureVideoSaveParentFile.exists()) {
			captureVideoSaveParentFile.mkdirs();
		}

		String filename = time + "." + FILE_TYPE;

		mp4File = new File(captureVideoSaveParentFile, filename);

		mRecordState = VideoRecordState.RECORDING;

		long ret = start(mp4File.getPath());

		// The listener hears about the file only when native start returns nonzero, yet the method
		// returns true either way once past the checks above.
		if (ret != 0) {
			mUpdateListener.updateRecorderFile(mp4File);
			mUpdateListener.updateRestartValue();
		}

		return true;

	}

	public final MediaRecorderParameter getMediaRecordParameter() {
		return mRecorderParameter;
	}

	public final File getMp4File() {
		return mp4File;
	}

	public final synchronized void stopRecording() {
		mRecordState = VideoRecordState.STOPED;
		stop();
	}

	public final synchronized void finishRecording() {
		mRecordState = VideoRecordState.STOPED;
		int fsl = finish();
		Log.d("fsl", "finish fsl=" + fsl);
	}

	// Compresses the full frame with no offset
	public final int setCompress2(int bitRate, int fps, int dstQuality,
			boolean dstIsKeepRatio) {
		// Uses the frame size for both source and destination, so the defaults give 640x480 in and
		// 640x480 out.
		return setCompress2(mRecorderParameter.FrameWidth,
				mRecorderParameter.FrameHeight, 0, 0,
				mRecorderParameter.FrameWidth,
				mRecorderParameter.FrameHeight, dstQuality, dstIsKeepRatio,
				bitRate, fps);
	}

	/**
	 * Clears the saved folder and the singleton, so the next getInstance builds and initializes a
	 * new recorder.
	 */
	public static void destoryInstance() {
		if (null != instance)
			instance.captureVideoSaveParentFile = null;
		instance = null;
	}

	public final synchronized native boolean processVideoData(byte[] data,
			long timeStamp, short[] shortData, int updataLen);

	private native int initMediaRecorder(int width, int height, int format,
			int fps, int channel, int simple_rate);

	private synchronized native long start(String outFile);

	private synchronized native void stop();

	private synchronized native int finish();

	private native void setSaveVideosPath(String path);

	public final native int setCompress2(int srcFullWidth, int srcFullHeight,
			int srcBuffOffX, int srcBuffOffY, int dstWidth, int dstHeight,
			int dstQuality, boolean dstIsKeepRatio, int bitRate, int fps);

	public final native int setCropRegion(int frame_width, int frame_height,
			int view_width, int view_height, int offset,
			boolean mirror);

	/**
	 * startRecording calls these on the thread that started the recording.
	 */
	public interface UpdateListener {
		void updateRecorderFile(File mp4file);

		void updateRestartValue();
	}

	public enum VideoRecordState {
		NONE, RECORDING, STOPED
	};

}
