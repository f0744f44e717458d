/*
 * Frame settings for the recorder, with defaults of 640x480 at 24 fps.
 */
package com.selravik.video.lib;

public class MediaRecorderParameter {
	public int FrameWidth = 640;
	public int FrameHeight = 480;
	public int FrameFormat = 2;
	public int device_fps = 24;
}
