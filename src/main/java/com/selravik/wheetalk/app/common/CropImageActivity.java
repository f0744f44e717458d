package com.selravik.wheetalk.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.CropLayout;

import java.io.IOException;

import unnamed.BitmapUtils;
import unnamed.CropCancelListener;
import unnamed.CropConfirmListener;

/**
 * Crops a picture to the square avatar: the picture at extra "ori_path" is moved and zoomed under
 * the mask; confirm writes the square to "save_path" and returns it as "clip_path".
 */
public class CropImageActivity extends BaseActivity {
    private CropLayout cropLayout;
    private Bitmap sourceImage;
    private String savePath;
    private String clipPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        savePath = getIntent().getStringExtra("save_path");
        sourceImage = BitmapUtils.decodeLimitedBitmap(getIntent().getStringExtra("ori_path"));
        cropLayout = (CropLayout) findViewById(R.id.crop_layout);
        findViewById(R.id.crop_cancel_tv).setOnClickListener(new CropCancelListener(this));
        findViewById(R.id.crop_confirm_tv).setOnClickListener(new CropConfirmListener(this));
        if (sourceImage == null) {
            showToast(this, R.string.error_crop_avatar, android.widget.Toast.LENGTH_SHORT);
            cancelCrop(this);
            return;
        }
        cropLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cropLayout.setData(cropLayout.getWidth(), cropLayout.getHeight(), sourceImage);
            }
        });
        cropLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        cropLayout.startDrag(event);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        cropLayout.startZoom(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() > 1) {
                            cropLayout.zoom(event);
                        } else {
                            cropLayout.drag(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        cropLayout.zoomToCrop();
                        cropLayout.keepInBounds();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /** Writes the square under the mask to the save path and returns that path. */
    public static String saveCroppedImage(CropImageActivity activity) throws IOException {
        Bitmap cropped = activity.cropLayout.getCroppedBitmap(Math.min(640, activity.cropLayout.getWidth()));
        if (!BitmapUtils.saveBitmap(activity.savePath, cropped, Bitmap.CompressFormat.JPEG)) {
            throw new IOException("cannot write " + activity.savePath);
        }
        return activity.savePath;
    }

    public static void setClipPath(CropImageActivity activity, String path) {
        activity.clipPath = path;
    }

    public static String getClipPath(CropImageActivity activity) {
        return activity.clipPath;
    }

    public static Context getContext(CropImageActivity activity) {
        return activity;
    }

    public static void showToast(CropImageActivity activity, Context context, int message, int duration) {
        activity.showToast(context, message, duration);
    }

    public static void cancelCrop(CropImageActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}
