/*
 * Stacks a SquareMaskView above a CropImageView, sizes both from the same view dimensions, and
 * forwards crop operations to the image view. The layout handles no touches itself: the caller
 * passes MotionEvents to startDrag/drag and startZoom/zoom. setData must be called before any of
 * them.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.DensityUtil;

public class CropLayout extends FrameLayout {

    private Context context;

    /** 绘图View */
    private SquareMaskView maskView;

    /** 回显View */
    private CropImageView imageView;

    public CropLayout(Context context) {
        super(context);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.imageView = new CropImageView(context);
        this.imageView.setLayoutParams(params);
        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);

        // Added after the image view, so it draws on top of it.
        this.maskView = new SquareMaskView(context);
        this.maskView.setLayoutParams(params);

        this.context = context;

        addView(this.imageView);
        addView(this.maskView);
    }

    /**
     * The radius is half the crop box side that CropImageView derives from the same offset. For
     * example, width 1080 and offset 9 give 531, half of a 1062 box, so the mask and the box line
     * up.
     */
    public void setData(int viewWidth, int viewHeight, Bitmap bitmap) {
        int edgeOffset = computeOffset(context, viewWidth);
        int centerX = viewWidth/2, centerY = viewHeight/2, radius;

        // 高 >= 宽，取宽度的中点减去边缘
        if (viewHeight >= viewWidth) {
            radius = (viewWidth/2) - edgeOffset;
            // 高 < 宽，取高度的中点
        } else {
            radius = (viewHeight/2);
        }

        this.maskView.setMaskArea(context, centerX, centerY, radius, viewWidth, viewHeight);

        this.imageView.setImage(context, viewWidth, viewHeight, bitmap);

    }

    /** 裁剪框与视图左右边缘的距离 */
    private static int computeOffset(Context context, int targetWidth) {
        int offset = 0;
        float density = context.getResources().getDisplayMetrics().density;
        int highDensityLimit = DensityUtil.dip2px(context, 354.0F);
        int defaultLimit = DensityUtil.dip2px(context, 310.0F);

        if (density >= 2 && targetWidth > highDensityLimit) {
            offset = (targetWidth - highDensityLimit) / 2;
        } else if (targetWidth > defaultLimit) {
            offset = (targetWidth - defaultLimit) / 2 - DensityUtil.dip2px(context, 1.0F);
        }

        return offset;
    }

    /**
     * Must precede drag so that the start point and matrix snapshot exist.
     */
    public void startDrag(MotionEvent event) {
        this.imageView.startDrag(event);
    }

    /**
     * Expects startZoom to have recorded the starting finger distance.
     */
    public void zoom(MotionEvent event) {
        this.imageView.zoom(event);
    }

    public void drag(MotionEvent event) {
        this.imageView.drag(event);
    }

    /**
     *  双指触控
     */
    public float startZoom(MotionEvent event) {
        return this.imageView.startZoom(event);
    }

    /**
     * 图片自动调整到裁剪区域大小并水平垂直居中
     */
    public void zoomToCrop() {
        this.imageView.zoomToCrop();
    }

    /**
     * 保持图片位于裁剪范围内
     */
    public void keepInBounds() {
        this.imageView.keepInBounds();
    }

    /**
     * 获取裁剪后的图片
     * @param screenWidth 输出图片的边长
     * @return Bitmap
     */
    public Bitmap getCroppedBitmap(int screenWidth) {
        return this.imageView.getCroppedBitmap(screenWidth);
    }
}
