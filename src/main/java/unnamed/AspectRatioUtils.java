package unnamed;

import java.util.Random;

/**
 * 宽高比、缩放相关工具类
 */
public class AspectRatioUtils {
    private static final String TAG = AspectRatioUtils.class.getSimpleName();
    private static Random random = new Random(System.nanoTime());

    /**
     * 获取大图显示的缩放比例
     *
     * @param srcW    asspect ratio source width
     * @param srcH    asspect ratio source height
     * @param dstW    asspect ratio dest width
     * @param dstH    asspect ratio dest height
     * @param outside 是否必须充满目标区域
     * @return 大图显示的缩放比例
     */
    public static float computeFitScale(float srcW, float srcH, float dstW, float dstH, boolean outside) {
        // Returns a source-to-target ratio. Example: source 200x100 and target 100x100 give 2.0
        // with outside true and 1.0 with outside false.
        if (outside) {
            return dstW * srcH > dstH * srcW ? srcH / dstH : srcW / dstW;
        } else {
            return dstW * srcH > dstH * srcW ? srcW / dstW : srcH / dstH;
        }
    }
}
