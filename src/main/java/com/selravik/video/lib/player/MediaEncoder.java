package com.selravik.video.lib.player;

public final class MediaEncoder {

    private static final String TAG = MediaEncoder.class.getName();

    static {
        // Both libraries load, in this order, before native_init runs, once per class load. If a
        // load fails, the class cannot be initialized and every method call throws.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("engine");
        native_init();
    }

    /**
     * 去除视频音频
     *
     * @param source 视频路径
     * @param target 去除音频后保存的视频路径
     * @return 操作结果
     */
    public static native boolean removeMP4Sound(String source, String target);

    /**
     * 合并多个MP4视频文件
     *
     * @param sourceArray 视频全路径文件名列表
     * @param targetFile  合并操作后保存的MP4文件全路径文件名
     * @return 操作结果
     */
    public static boolean concatFile2(String[] sourceArray, String targetFile, String tempFile) {

        // tempFile goes to the native call unchanged. The result is only what the native side
        // reports.
        return native_ConcatFile2(sourceArray, targetFile, tempFile);
    }

    /**
     * 合并多个MP4视频文件（私有方法）
     *
     * @param sourceArray 视频全路径文件名列表
     * @param targetFile  合并操作后保存的MP4文件全路径文件名
     * @return 操作结果
     */
    private static final native boolean native_ConcatFile2(String[] sourceArray, String targetFile, String tempFile);

    /**
     * 初始化（私有方法）
     */
    private static final native void native_init();

}
