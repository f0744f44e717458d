package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorUtils;

/**
 * A row of the doodle palette (ColorUtils.HEX_COLORS), one swatch each; the picked one is drawn
 * taller. Touching a swatch picks it and tells the listener its colour, hex and index.
 */
public class DoodleColorPicker extends View {

    public interface OnColorPickedListener {
        void onColorPicked(int colorValue, String hexRgb, int colorIndex);

        default void onColorPicking(int colorValue, String hexRgb, int colorIndex) {
        }

        default void onColorClicked(int colorValue, String hexRgb, int colorIndex) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickedListener listener;
    private int selection;

    public DoodleColorPicker(Context context) {
        super(context);
    }

    public DoodleColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorPickedListener(OnColorPickedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int index) {
        selection = index;
        invalidate();
    }

    private static int colorAt(int index) {
        return Color.parseColor("#" + ColorUtils.HEX_COLORS[index]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = ColorUtils.HEX_COLORS.length;
        float cell = getWidth() / (float) count;
        float inset = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            paint.setColor(colorAt(i));
            canvas.drawRect(i * cell, i == selection ? 0 : inset, (i + 1) * cell,
                    i == selection ? getHeight() : getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = ColorUtils.HEX_COLORS.length;
        int index = Math.max(0, Math.min(count - 1, (int) (event.getX() * count / Math.max(getWidth(), 1))));
        if (listener != null) {
            String hex = ColorUtils.HEX_COLORS[index];
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onColorClicked(colorAt(index), hex, index);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                listener.onColorPicking(colorAt(index), hex, index);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSelection(index);
            if (listener != null) {
                listener.onColorPicked(colorAt(index), ColorUtils.HEX_COLORS[index], index);
            }
        }
        return true;
    }
}
