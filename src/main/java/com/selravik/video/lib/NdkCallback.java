/*
 * Plain holder for a task result: flags, code, task id and error text.
 */
package com.selravik.video.lib;

public class NdkCallback {
	public boolean isFromError = false;
	public boolean isNewTask = false;
	public boolean isFinish = false;
	public int code;
	public long taskId;
	public String error;
}
