/*
 * Builds a horizontal row of dot indicators from two solid-color bitmaps that init creates once.
 * setCount grows the row on demand and hides extra dots instead of removing them, so views never
 * shrinks. setSelectedIndex gives every dot the normal bitmap again and the chosen dot the
 * selected one. Every dot is drawn at half scale.
 */
package com.selravik.effects.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommonIndicator extends LinearLayout {
    /**
     * Read only in init, which runs in the constructor, so the bitmaps and views use the value
     * present at that time.
     */
    protected int dotSizeDp = 14;
    protected int indicatorSize;
    protected Bitmap normalBitmap;
    protected Bitmap selectedBitmap;
    protected int normalColor;
    protected int selectedColor;
    protected List<SelectableRoundedImageView> views;

    public CommonIndicator(Context context) {
        super(context);
        init();
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Converts dp to pixels for the display density, e.g. 14 dp at density 2.0 gives 28 px;
        // this one value sizes the bitmaps, the layout params and the corner radii.
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSizeDp, getContext().getResources().getDisplayMetrics());

        Context context = getContext();
        normalColor = context.getResources().getColor(R.color.common_indicator_nomal);
        selectedColor = context.getResources().getColor(R.color.common_indicator_pressed);

        // All dots share these two bitmaps, so selecting a dot only swaps references and allocates
        // nothing.
        normalBitmap = Bitmap.createBitmap(createSolidPixels(normalColor, indicatorSize, indicatorSize), indicatorSize, indicatorSize, Bitmap.Config.ARGB_8888);
        selectedBitmap = Bitmap.createBitmap(createSolidPixels(selectedColor, indicatorSize, indicatorSize), indicatorSize, indicatorSize, Bitmap.Config.ARGB_8888);

        views = new ArrayList<>();
    }

    /**
     * Returns width*height entries of one ARGB color, laid out row by row as Bitmap.createBitmap
     * expects.
     */
    private int[] createSolidPixels(int color, int width, int height) {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = color;
        }
        return pixels;
    }

    public void setCount(int newCount) {
        final int oldCount = views.size();
        // Existing dots are shown or hidden before any dot is added: with 5 dots, setCount(3)
        // hides indices 3 and 4, and a later setCount(6) shows all five and appends one.
        updateVisibility(newCount);
        if (oldCount == 0) {
            for (int i = 0; i < newCount; i++) {
                SelectableRoundedImageView imageView = createItemView(getContext());
                addView(imageView);
                views.add(imageView);
            }
        } else if (newCount > oldCount){
            for (int i = oldCount; i < newCount; i++) {
                SelectableRoundedImageView imageView = createItemView(getContext());
                addView(imageView);
                views.add(imageView);
            }
        }
    }

    private void updateVisibility(int newCount) {
        final int oldCount = views.size();
        if (oldCount > 0) {
            for (int i = 0; i < oldCount; i++) {
                if (i >= newCount) {
                    views.get(i).setVisibility(View.GONE);
                } else {
                    views.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing while there are no dots; otherwise index must be below views.size() or get
     * throws.
     */
    public void setSelectedIndex(int index) {
        if (views == null || views.size() == 0) {
            return;
        }

        // Resetting every dot first removes the previous highlight without keeping track of which
        // dot had it.
        for (SelectableRoundedImageView view : views) {
            view.setImageBitmap(normalBitmap);
            ViewCompat.setScaleX(view, 0.5f);
            ViewCompat.setScaleY(view, 0.5f);
        }

        SelectableRoundedImageView v = views.get(index);
        v.setImageBitmap(selectedBitmap);
        ViewCompat.setScaleX(v, 0.5f);
        ViewCompat.setScaleY(v, 0.5f);
    }

    private SelectableRoundedImageView createItemView(Context context) {
        SelectableRoundedImageView view = new SelectableRoundedImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new LayoutParams(indicatorSize, indicatorSize));
        view.setCornerRadiiDP(indicatorSize, indicatorSize, indicatorSize, indicatorSize);

        // New dots start unselected, at the same half scale that setSelectedIndex applies.
        view.setImageBitmap(normalBitmap);
        ViewCompat.setScaleX(view, 0.5f);
        ViewCompat.setScaleY(view, 0.5f);
        return view;
    }
}
