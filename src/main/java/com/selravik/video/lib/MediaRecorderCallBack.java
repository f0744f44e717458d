/*
 * Turns start, finish and error events, each tagged with a request code, into callback objects
 * posted to the main looper. Listeners therefore run on the UI thread, whatever thread reports the
 * event.
 */
package com.selravik.video.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.ErrorCallback;
import unnamed.FinishCallback;
import unnamed.StartedCallback;

public final class MediaRecorderCallBack {

	/**
	 * The error codes are consecutive, from 1 to 4.
	 */
	public static final int ERROR_NULL_POINTER = 1;
	public static final int ERROR_FILE_PATH = ERROR_NULL_POINTER + 1;
	public static final int EMPTY_DATA_ENCODE = ERROR_FILE_PATH + 1;
	public static final int ERROR_INIT_MEDIA_RECORDER = EMPTY_DATA_ENCODE + 1;

	/**
	 * Bound to the main looper when the class loads, so any thread can post through it.
	 */
	private static final Handler UIHANDLER = new Handler(Looper.getMainLooper());
	public static final String TAG = MediaRecorderCallBack.class
			.getSimpleName();


	public static Context context = null;


	public static void started(int requestCode) {

		StartedCallback startedCallback = new StartedCallback(requestCode);
		UIHANDLER.post(startedCallback);

	}

	public static void finish(int requestCode) {
		FinishCallback finishCallback = new FinishCallback(requestCode);
		UIHANDLER.post(finishCallback);

	}

	public static void error(int requestCode, String msg) {
		ErrorCallback errorCallback = new ErrorCallback(requestCode, msg);
		UIHANDLER.post(errorCallback);

	}
}
