/*
 * Hosts the camera preview surface over a black cover view, plus an optional focus indicator, and
 * resizes itself to an aspect ratio. The constructor takes the ratio from the screen, and an add
 * method then puts a preview surface above the cover and lifts the indicator over it.
 * onSizeChanged records the first measured size. setAspectRatio recomputes this layout's params
 * from that size according to CameraOptions.scaleType. CROP enlarges the layout past its area with
 * negative margins, while INSIDE shrinks it to fit and posts a PreviewSizeEvent on the EventBus.
 */
package com.selravik.camera.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.selravik.camera.gl.GLTextureView;

import unnamed.AppLogger;
import unnamed.DensityUtil;
import de.greenrobot.event.EventBus;
import unnamed.AppContext;
import unnamed.PreviewSizeEvent;
import unnamed.CameraOptions;
import unnamed.FocusIndicator;

//PreviewFrameLayout.java
public class PreviewFrameLayout extends RelativeLayout {
    /**
     * Starts at 0.0, so the first setAspectRatio call always counts as a change.
     */
    private double aspectRatio;
    /**
     * First measured size of this layout, the base for every ratio calculation.
     */
    private Point previewSize = new Point();
    private View coverView;

    private GLSurfaceView glSurfaceView;
    private GLTextureView glTextureView;

    private SurfaceView surfaceView;
    private TextureView textureView;

    private FaceView faceView;
    private FocusIndicator focusIndicator;

    private boolean sizeKnown = false;

    /**
     * Half the overflow per axis from the last CROP calculation; zero until then.
     */
    private Point offset = new Point();

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(coverView, params);
        // The float cast makes this a floating division, e.g. 1080 / 1920 = 0.5625; integer
        // division would give 0, which setAspectRatio rejects.
        double ratio = (float) DensityUtil.getScreenWidth(AppContext.getContext()) / DensityUtil.getScreenHeight(AppContext.getContext());
        setAspectRatio(ratio);
    }

    public void addGLSurfaceView() {
        glSurfaceView = new GLSurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(glSurfaceView, params);
        // Keeps the indicator above the new surface; it must be a View for this cast.
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    public void addSurfaceView() {
        surfaceView = new SurfaceView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(surfaceView, params);
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addTextureView() {
        textureView = new TextureView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(textureView, params);
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addGLTextureView() {
        glTextureView = new GLTextureView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(glTextureView, params);
        if (focusIndicator != null) {
            ((View) focusIndicator).bringToFront();
        }
    }

    public GLTextureView getGLTextureView() {
        return glTextureView;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public GLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public FaceView getFaceView() {
        return faceView;
    }

    public FocusIndicator getFocusIndicator() {
        if (focusIndicator == null) {
            // Created lazily as a FocusLayout filling this layout; after this, setFocusIndicator
            // throws.
            focusIndicator = new FocusLayout(getContext());
            addView((View) focusIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return focusIndicator;
    }

    public void setFocusIndicator(FocusIndicator mFocusIndicator) {
        // Only one indicator may be set, and this method does not add it to the view hierarchy.
        if (this.focusIndicator == null) {
            this.focusIndicator = mFocusIndicator;
        } else {
            throw new ExceptionInInitializerError("FocusIndicator has inited");
        }
    }

    public void showCover() {
        // Raised above the preview surface, which was added after the cover and would otherwise
        // draw over it.
        coverView.bringToFront();
        coverView.setVisibility(View.VISIBLE);
    }

    public View getCoverView() {
        return coverView;
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) throw new IllegalArgumentException();
        // An equal ratio returns at once, and before the size is known the ratio is only stored,
        // so repeating that same ratio later does not apply it.
        if (aspectRatio != ratio) {
            AppLogger.debug("Camera_PreviewFrameLayout", "setAspectRatio ratio = " + ratio);
            aspectRatio = ratio;
            if (previewSize.x == 0 || previewSize.y == 0)
                return;
            int previewWidth = previewSize.x;
            int previewHeight = previewSize.y;
            // CROP acts only while a TextureView has been added and is still a child; other
            // surfaces leave the layout as is.
            if (CameraOptions.scaleType == CameraOptions.Type.CROP) {
                if (textureView != null) {
                    if (indexOfChild(textureView) != -1) {
                        // 求TextureView展示内容的宽高
                        int hPadding = getPaddingLeft() + getPaddingRight();
                        int vPadding = getPaddingTop() + getPaddingBottom();

                        previewWidth -= hPadding;
                        previewHeight -= vPadding;

                        // Grows one side so the content covers the area, e.g. 1080x1920 at ratio
                        // 0.75: 1080 is not above 1440, so width becomes 1440.
                        if (previewWidth > previewHeight * aspectRatio) {
                            previewHeight = (int) (previewWidth / aspectRatio + 0.5);
                        } else {
                            previewWidth = (int) (previewHeight * aspectRatio + 0.5);
                        }

                        previewWidth += hPadding;
                        previewHeight += vPadding;
                        LayoutParams params = (LayoutParams) getLayoutParams();
                        params.width = previewWidth;
                        params.height = previewHeight;
                        // In that example offset_x is (1440 - 1080) / 2 = 180 and offset_y 0;
                        // equal negative margins keep the enlarged layout centered on the original
                        // area.
                        int offset_x = (previewWidth - previewSize.x) / 2;
                        int offset_y = (previewHeight - previewSize.y) / 2;
                        offset.x = offset_x;
                        offset.y = offset_y;
                        params.leftMargin = -offset_x;
                        params.rightMargin = -offset_x;

                        params.topMargin = -offset_y;
                        params.bottomMargin = -offset_y;
                        setLayoutParams(params);
                    }
                }
            } else if (CameraOptions.scaleType == CameraOptions.Type.INSIDE) {
                // 求展示内容的宽高
                int hPadding = getPaddingLeft() + getPaddingRight();
                int vPadding = getPaddingTop() + getPaddingBottom();

                previewWidth -= hPadding;
                previewHeight -= vPadding;

                // Shrinks one side so the content fits, e.g. 1080x1920 at ratio 0.75 gives height
                // 1080 / 0.75 = 1440, so the layout becomes 1080x1440.
                if (previewWidth > previewHeight * aspectRatio) {
                    previewWidth = (int) (previewHeight * aspectRatio + 0.5);
                } else {
                    previewHeight = (int) (previewWidth / aspectRatio + 0.5);
                }

                previewWidth += hPadding;
                previewHeight += vPadding;
                LayoutParams params = (LayoutParams) getLayoutParams();
                params.width = previewWidth;
                params.height = previewHeight;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                setLayoutParams(params);
                AppLogger.info("Camera_PreviewFrameLayout", "previewWidth = " + previewWidth + " previewHeight = " + previewHeight);
                // The final size, padding included, goes to EventBus subscribers.
                PreviewSizeEvent event = new PreviewSizeEvent(previewWidth, previewHeight);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is kept, so resizes caused by setAspectRatio do not change the base
        // it computes from.
        if (!sizeKnown) {
            sizeKnown = true;
            previewSize.x = w;
            previewSize.y = h;
        }
    }

    public Point getOffset() {
        // Returns the same Point instance that CROP updates.
        return offset;
    }
}
