/*
 * Lets the user pan and pinch-zoom a bitmap behind a fixed square crop box and then cut out the
 * boxed pixels. setImage must run first: it lays out the box, builds imageMatrix so the bitmap
 * covers the box, and sets the bitmap. Gestures come as startDrag then drag, and startZoom then
 * zoom, sharing savedMatrix, lastPoint and lastDistance; zoomToCrop and keepInBounds snap the
 * image back over the box. Each matrix change is followed by updateImageRect, whose imageRect the
 * later checks read.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.DensityUtil;

public class CropImageView extends ImageView {

    private int viewWidth;

    private int viewHeight;

    /**
     * Null until setImage runs, so no gesture method may be called before it.
     */
    private Matrix imageMatrix;

    /**
     * Snapshot taken when a gesture starts; drag restarts from it on every move event.
     */
    private Matrix savedMatrix;

    private float[] matrixValues = new float[9];

    private float lastDistance;

    private PointF lastPoint = new PointF();

    private ImageRect imageRect = new ImageRect();

    private CropRect cropRect = new CropRect();

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pushes imageMatrix to the view and rebuilds imageRect from the drawable bounds and the
     * matrix. Reading MSCALE_X for both sides holds because every operation here scales uniformly.
     * The drawable must already be set, which is why setImage calls setImageBitmap before this.
     */
    private void updateImageRect() {
        this.setImageMatrix(imageMatrix);

        Rect drawableRect = getDrawable().getBounds();
        this.getImageMatrix().getValues(matrixValues);

        float scaledWidth = drawableRect.width() * matrixValues[0];
        float scaledHeight = drawableRect.height() * matrixValues[0];

        imageRect.left = matrixValues[Matrix.MTRANS_X];
        imageRect.top = matrixValues[Matrix.MTRANS_Y];
        imageRect.right = imageRect.left + scaledWidth;
        imageRect.bottom = imageRect.top + scaledHeight;
    }

    public void setImage(Context context, int width, int height, Bitmap bitmap) {
        viewWidth = width;
        viewHeight = height;

        // 计算裁剪框边缘与图片边缘距离
        int edgeOffset = computeOffset(context, width);

        /** 计算裁剪矩形区域 */
        // 高 >= 宽
        if (height >= width) {
            // For a 1080 x 1920 view with offset 9, the box spans x 9..1071 and y 429..1491: a
            // 1062-pixel square centred in the view.
            cropRect.left = edgeOffset;
            cropRect.right = width - edgeOffset;
            cropRect.top = (height / 2 - width / 2) + edgeOffset;
            cropRect.bottom = (height / 2 + width / 2) - edgeOffset;
        } else {
            cropRect.left = width / 2 - height / 2;
            cropRect.right = width / 2 + height / 2;
            cropRect.top = 0;
            cropRect.bottom = height;
        }

        /** 获取图片属性 */
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        /** 初始化图片基础矩阵 */
        float scale = Math.max((cropRect.right - cropRect.left) / bitmapWidth,
                (cropRect.bottom - cropRect.top) / bitmapHeight);

        // 设置图片变换基础属性
        imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();

        // 将图片移动到屏幕中点
        this.imageMatrix.postTranslate((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2);
        // 裁剪框根据屏幕中点进行放大缩小的参数
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;

        // 根据放大倍数对图片初始大小进行调整
        this.savedMatrix.set(this.imageMatrix);
        imageMatrix.postScale(scale, scale, centerX, centerY);

        setImageBitmap(bitmap);

        updateImageRect();

        // On devices whose ro.product.device is "mx2" or "mx3", the image is pushed against the
        // box edges at once.
        if(isSpecialDevice())
            keepInBounds();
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

    private float spacing(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    public void startDrag(MotionEvent event) {
        if (lastPoint != null && imageMatrix != null && event != null) {
            lastPoint.set(event.getX(), event.getY());
            savedMatrix.set(imageMatrix);
        }
    }

    /**
     * Scales about the view centre by spacing / lastDistance, but only when the fingers are over
     * 10 px apart and have moved more than 10 px since the last step. For example, lastDistance
     * 200 and spacing 230 give 1.15, and a following 235 is ignored. Enlarging stops once the
     * image is over twice the view width.
     */
    public void zoom(MotionEvent event) {
        float spacing = spacing(event);

        // 手指继续放大，且图片放大到一定程度，则停止缩放
        if ((imageRect.right - imageRect.left) > viewWidth * 2 && spacing > lastDistance) {
            return;
        }

        if (spacing > 10f) {
            float diffSpacing = spacing - lastDistance;
            if(Math.abs(diffSpacing) > 10) {
                float scale = spacing / lastDistance;
                // 缩小图片
                if (scale < 1) {
                    imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                    // 放大图片
                } else {
                    imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                }
                lastDistance = spacing;
            }
        }
        // update image rect
        updateImageRect();

    }

    public void drag(MotionEvent event) {
        // Restarting from the snapshot makes each move event apply the whole offset since
        // startDrag, not a sum of per-event deltas.
        imageMatrix.set(savedMatrix);
        //拖动至边缘到此不动
        if ((imageRect.left < cropRect.left || imageRect.right > cropRect.right) && (imageRect.top < cropRect.top || imageRect.bottom > cropRect.bottom)) {
            imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
        } else if (imageRect.top < cropRect.top || imageRect.bottom > cropRect.bottom) {
            imageMatrix.postTranslate(0, event.getY() - lastPoint.y);
        } else if (imageRect.left < cropRect.left || imageRect.right > cropRect.right) {
            imageMatrix.postTranslate(event.getX() - lastPoint.x, 0);
        } else {
            imageMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
        }
        updateImageRect();
    }

    /**
     *  双指触控
     */
    public float startZoom(MotionEvent event) {
        this.lastDistance = spacing(event);
        if (lastDistance > 10f) {
            savedMatrix.set(imageMatrix);
        }
        return lastDistance;
    }

    /**
     * 图片自动调整到裁剪区域大小并水平垂直居中
     */
    public void zoomToCrop() {
        if ((imageRect.right - imageRect.left) > (cropRect.right - cropRect.left) &&
                (imageRect.bottom - imageRect.top) > (cropRect.bottom - cropRect.top)) {
            // 裁剪区域在图片内部
        } else {
            // 裁剪图片超出图片某一边，则放大图片到裁剪框的大小
            float scale = Math.max((cropRect.right - cropRect.left)/(imageRect.right - imageRect.left), (cropRect.bottom - cropRect.top)/(imageRect.bottom - imageRect.top));
            imageMatrix.postScale(scale, scale, viewWidth/2, viewHeight/2);
            updateImageRect();
        }
        //左上角右下角之一超出裁剪区域，则图片居中显示
        if (!(imageRect.left <= cropRect.left && imageRect.top <= cropRect.top && imageRect.right >= cropRect.right && imageRect.bottom >= cropRect.bottom)) {
            float centerY = (imageRect.top+imageRect.bottom)/2;
            float viewCenterY = viewHeight/2;
            float deltaY = viewCenterY - centerY;
            float centerX = (imageRect.left+imageRect.right)/2;
            float viewCenterX = viewWidth/2;
            float deltaX = viewCenterX - centerX;
            imageMatrix.postTranslate(deltaX, deltaY);
            updateImageRect();
        }
    }

    /**
     * 保持图片位于裁剪范围内
     */
    public void keepInBounds() {
        float dx = 0.0F;
        float dy = 0.0F;

        if (imageRect.left >= this.cropRect.left) {
            dx = this.cropRect.left - imageRect.left;
        } else {
            if (imageRect.right < this.cropRect.right) {
                dx = this.cropRect.right - imageRect.right;
            }
        }

        if (imageRect.top - 0 >= this.cropRect.top) {
            dy = this.cropRect.top - imageRect.top - 0;
        } else {
            if (imageRect.bottom - 0 < this.cropRect.bottom) {
                dy = this.cropRect.bottom - imageRect.bottom - 0;
            }
        }

        if ((dx != 0.0F) || (dy != 0.0F)) {
            this.imageMatrix.postTranslate(dx, dy);
            updateImageRect();
        }
    }

    /** 设备为 mx2 或 mx3 */
    private boolean isSpecialDevice() {
        String id = getSystemProperty("ro.product.device");

        return "mx2".equals(id) || "mx3".equals(id);
    }


    /**
     * Runs the getprop shell command and returns the first line it prints, or null if running or
     * reading fails; the process is destroyed in every case.
     */
    private String getSystemProperty(String key) {
        String value = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            process = Runtime.getRuntime().exec("getprop " + key);

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            value = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return value;
    }

    /**
     * 获取裁剪后的图片
     * @param screenWidth 输出图片的边长
     * @return Bitmap
     */
    public Bitmap getCroppedBitmap(int screenWidth) {
        this.setDrawingCacheEnabled(true);

        /** 获取裁剪框宽度、高度 */
        int cropWidth = (int)(cropRect.right - cropRect.left);
        // Both sides come from the horizontal extent of the box, so the region cut out is square.
        int cropHeight = (int)(cropRect.right - cropRect.left);

        /** 初始化缩放Matrix */
        Matrix scaleMatrix = new Matrix();
        // Maps the cut region to screenWidth pixels per side, which is the size of the returned
        // bitmap.
        scaleMatrix.postScale((float) screenWidth/cropWidth, (float)screenWidth/cropHeight);

        Bitmap getBitmap;
        try {
            // Renders only this ImageView, so a mask drawn by a sibling on top is not in the
            // output. If the 32-bit bitmap cannot be allocated, a 16-bit RGB_565 one without alpha
            // is tried.
            getBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            getBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.RGB_565);
        }

        /** 生成裁剪后图片 */
        Canvas canvas = new Canvas(getBitmap);
        this.draw(canvas);
        Bitmap croppedBitmap = Bitmap.createBitmap(getBitmap, (int)cropRect.left, (int)cropRect.top, cropWidth, cropHeight, scaleMatrix, true);

        /** 释放资源 */
        if (getBitmap != null && !getBitmap.isRecycled()) {
            getBitmap.recycle();
        }

        this.setDrawingCacheEnabled(false);

        return croppedBitmap;
    }

    class ImageRect {
        private float left;

        private float top;

        private float right;

        private float bottom;
    }

    class CropRect {
        private float left;

        private float top;

        private float right;

        private float bottom;
    }
}
