package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * The mask over CropLayout's picture: dims everything outside the crop square and outlines it.
 */
public class SquareMaskView extends View {

    private final Paint shade = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect square = new Rect();
    private int width, height;

    public SquareMaskView(Context context) {
        super(context);
        shade.setColor(Color.argb(0x99, 0, 0, 0));
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
    }

    /**
     * The square is centred on (centerX, centerY) with half its side given as radius.
     */
    public void setMaskArea(Context context, int centerX, int centerY, int radius, int viewWidth, int viewHeight) {
        square.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        width = viewWidth;
        height = viewHeight;
        frame.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, width, square.top, shade);
        canvas.drawRect(0, square.bottom, width, height, shade);
        canvas.drawRect(0, square.top, square.left, square.bottom, shade);
        canvas.drawRect(square.right, square.top, width, square.bottom, shade);
        canvas.drawRect(square, frame);
    }
}
