package com.selravik.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.wheetalk.R;

import java.util.List;

import unnamed.AppLogger;
import unnamed.DensityUtil;

/**
 * This class is used to display the positions of the detected faces on the
 * viewfinder. It loops through the list of the faces and draws a face marker
 * at the position of each face, chosen according to the current mode.
 */
public class FaceView extends View {
	/** Tag for logging. */
	private static final String TAG = FaceView.class.getName();

	private List<Rect> faces;
	private Drawable faceDrawable = getResources().getDrawable(R.drawable.camera_face_detecting);
	private Drawable focusedDrawable = getResources().getDrawable(R.drawable.camera_face_lock);
	private RectF faceRect = new RectF();
	private Bitmap faceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_face_detecting);
	private Bitmap faceBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.camera_face_lock);
	private int mode = 1;
	private boolean frozen;

	/**
	 * Instantiates a new face view.
	 * 
	 * @param context
	 *            the context
	 */
	public FaceView(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new face view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the detected faces and requests a redraw with postInvalidate,
	 * unless the view is frozen.
	 * 
	 * @param faces
	 *            The list of faces
	 */
	public void setFaces(List<Rect> faces) {
		// A null list throws here, before the frozen check, and so does not keep the previous
		// faces.
		AppLogger.debug(TAG, "Num of faces=" + faces.size());
		if (!frozen) {
			// The caller's list is kept by reference, so later changes to it show on the next
			// draw.
			this.faces = faces;
			// postInvalidate lets this be called from a thread other than the UI thread.
			postInvalidate();
		}

	}

	/**
	 * Draw the faces.
	 * 
	 * @param canvas
	 *            the canvas
	 */
	public void drawFaces(Canvas canvas) {
		if (faceRect != null) {
			canvas.save();
			// One RectF is reused for every face, and each pass overwrites the last face's values.
			for (int i = 0; i < faces.size(); i++) {
				faceRect.set(faces.get(i));
				transposeRect(faceRect);
				drawFace(canvas, faceRect);
			}
			canvas.restore();
		}
	}

	private void transposeRect(RectF rectF) {
		if (rectF != null) {
			// Transpose rectF
			float left = rectF.left;
			float right = rectF.right;
			float top = rectF.top;
			float bottom = rectF.bottom;

			// Swaps the x and y position but keeps the size: (left 10, top 20, right 50, bottom
			// 80) becomes (20, 10, 60, 70), still 40 wide and 60 tall.
			rectF.top = left;
			rectF.bottom = rectF.top + (bottom - top);
			rectF.left = top;
			rectF.right = rectF.left + (right - left);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing errors are logged, not rethrown, so one bad frame does not stop later draws.
		try {
			if (faces != null && faces.size() > 0) {
				drawFaces(canvas);
			}
		} catch (Exception ex) {
			AppLogger.logException(TAG, ex);
		}
	}

	/**
	 * Draw face.
	 * 
	 * @param canvas
	 *            the canvas
	 * @param r
	 *            the face rectangle
	 */
	public void drawFace(Canvas canvas, RectF r) {
		// Nothing is drawn unless all four markers are set.
		if (faceDrawable != null && focusedDrawable != null
				&& faceBitmapAlt != null && faceBitmap != null) {
			// A rect larger than the drawable grows by a fixed 26 × density per side. A smaller
			// one grows in proportion: with density 2, width 100 and bitmap width 200, that is 2 ×
			// 26 × 100 / 200 = 26 px per side.
			if (r.width() > focusedDrawable.getIntrinsicWidth()
					&& r.height() > focusedDrawable.getIntrinsicHeight()) {
				r.inset(-DensityUtil.getDensity(getContext()) * 26, -DensityUtil.getDensity(getContext()) * 26);
				// Mode 4 uses the focused drawable. Every other mode uses the plain one.
				if (mode == 4) {
					focusedDrawable.setBounds((int) r.left, (int) r.top,
							(int) r.right, (int) r.bottom);
					focusedDrawable.draw(canvas);
				} else {
					faceDrawable.setBounds((int) r.left, (int) r.top,
							(int) r.right, (int) r.bottom);
					faceDrawable.draw(canvas);
				}
			} else {
				r.inset(-(int) (DensityUtil.getDensity(getContext()) * 26 * r.width() / faceBitmap
						.getWidth()), -(int) (DensityUtil.getDensity(getContext()) * 26 * r.height() / faceBitmap
						.getHeight()));
				if (mode == 4) {
					canvas.drawBitmap(faceBitmapAlt, null, r, null);
				} else {
					canvas.drawBitmap(faceBitmap, null, r, null);
				}
			}
		}
	}

}
