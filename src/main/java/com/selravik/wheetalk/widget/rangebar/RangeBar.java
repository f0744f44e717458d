package com.selravik.wheetalk.widget.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of tick indices (the age range of the anonymity
 * settings: ticks 0 to 50, one per year). Dragging a thumb moves it to the nearest tick and tells
 * the listener; a thumb cannot pass the other one. Pins with a value are drawn above the thumbs
 * when the pin radius is above 0, only while dragging when the pins are temporary.
 */
public class RangeBar extends View {

    public interface OnRangeChangeListener {
        void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue,
                String rightPinValue);
    }

    private static final int TICK_COUNT = 51;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float barWeight = 2;
    private float connectingLineWeight = 4;
    private float tickHeight = 8;
    private float pinRadius = 0;
    private boolean temporaryPins;
    private int barColor = Color.LTGRAY;
    private int connectingLineColor = Color.DKGRAY;
    private int leftIndex;
    private int rightIndex = TICK_COUNT - 1;
    /** The thumb being dragged: -1 none, 0 left, 1 right. */
    private int dragging = -1;
    private OnRangeChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarWeight(float weight) {
        barWeight = weight;
        invalidate();
    }

    public void setConnectingLineWeight(float weight) {
        connectingLineWeight = weight;
        invalidate();
    }

    public void setTickHeight(float height) {
        tickHeight = height;
        invalidate();
    }

    public void setPinRadius(float radius) {
        pinRadius = radius;
        invalidate();
    }

    public void setTemporaryPins(boolean temporary) {
        temporaryPins = temporary;
        invalidate();
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumbs without telling the listener; indices out of range are ignored.
     */
    public void setRangePinsByIndices(int left, int right) {
        if (left < 0 || right >= TICK_COUNT || left > right) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density + 2 * pinRadius * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float xOf(int index) {
        float start = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - start;
        return start + width * index / (TICK_COUNT - 1);
    }

    private int indexAt(float x) {
        float start = xOf(0);
        float width = xOf(TICK_COUNT - 1) - start;
        int index = width <= 0 ? 0 : Math.round((x - start) / width * (TICK_COUNT - 1));
        return Math.max(0, Math.min(TICK_COUNT - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - 24 * density;
        paint.setColor(barColor);
        paint.setStrokeWidth(barWeight * density);
        canvas.drawLine(xOf(0), y, xOf(TICK_COUNT - 1), y, paint);
        if (tickHeight > 0) {
            for (int i = 0; i < TICK_COUNT; i++) {
                canvas.drawLine(xOf(i), y - tickHeight * density / 2, xOf(i), y + tickHeight * density / 2, paint);
            }
        }
        paint.setColor(connectingLineColor);
        paint.setStrokeWidth(connectingLineWeight * density);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        for (int thumb = 0; thumb < 2; thumb++) {
            int index = thumb == 0 ? leftIndex : rightIndex;
            paint.setColor(connectingLineColor);
            canvas.drawCircle(xOf(index), y, thumbRadius(), paint);
            if (pinRadius > 0 && (!temporaryPins || dragging == thumb)) {
                float radius = pinRadius * density;
                float pinY = y - thumbRadius() - radius;
                canvas.drawCircle(xOf(index), pinY, radius, paint);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(radius);
                canvas.drawText(String.valueOf(index), xOf(index), pinY + radius / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int toLeft = Math.abs(index - leftIndex);
                int toRight = Math.abs(index - rightIndex);
                dragging = toLeft < toRight || toLeft == toRight && index < rightIndex ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int index) {
        int left = dragging == 0 ? Math.min(index, rightIndex) : leftIndex;
        int right = dragging == 1 ? Math.max(index, leftIndex) : rightIndex;
        invalidate();
        if (left != leftIndex || right != rightIndex) {
            leftIndex = left;
            rightIndex = right;
            if (listener != null) {
                listener.onRangeChanged(this, left, right, String.valueOf(left), String.valueOf(right));
            }
        }
    }
}
