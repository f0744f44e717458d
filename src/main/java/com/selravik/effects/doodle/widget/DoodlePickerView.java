/*
 * Builds a doodle picker panel in code: a color strip across the top, a texture page indicator at
 * the bottom and a texture pager filling the space between them. Color picks from the strip go to
 * a listener object that is handed this view and reads colorPickedListener back through the static
 * accessors. The pager's page changes go to a PickerPagerListener that is also handed this view.
 * Turning the picker off makes the panel swallow every touch before its children see it.
 */
package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.PickerPagerListener;

public class DoodlePickerView extends RelativeLayout {

    private static final String TAG = DoodlePickerView.class.getSimpleName();

    private DoodleColorPicker colorPicker;
    private DoodleTextureIndicator textureIndicator;
    private DoodlePager pager;
    /**
     * Set by setOnColorPickedListener and may stay null; the listener attached to the color strip
     * reads it through getColorPickedListener.
     */
    private ColorPickedListener colorPickedListener;

    // 以下静态方法供监听器类访问内部状态
    public static ColorPickedListener getColorPickedListener(DoodlePickerView view) {
        return view.colorPickedListener;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static DoodlePager getPager(DoodlePickerView view) {
        return view.pager;
    }

    public static DoodleTextureIndicator getTextureIndicator(DoodlePickerView view) {
        return view.textureIndicator;
    }

    public DoodlePickerView(Context context) {
        super(context);
        initViews();
    }

    public DoodlePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoodlePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnColorPickedListener(ColorPickedListener listener) {
        this.colorPickedListener = listener;
    }


    /**
     * Runs from every constructor, so the children exist before any setter is called; every size
     * is given in dp and converted to pixels with the current display density.
     */
    private void initViews() {
        Context context = getContext();
        getResources().getDisplayMetrics();

        colorPicker = new DoodleColorPicker(context);
        // Ids are set before any rule refers to them, because the pager's BELOW and ABOVE rules
        // are built from getId(); the framework ids only give each child a distinct id inside this
        // layout.
        colorPicker.setId(android.R.id.widget_frame);
        // The strip is 20 dp tall, 20 dp from the top and 16 dp in from each side; at density 2.0
        // that is 40 px high with 32 px side margins.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int margin20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        int margin16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        LayoutParams lpColorPicker = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lpColorPicker.addRule(CENTER_HORIZONTAL);
        lpColorPicker.addRule(ALIGN_PARENT_TOP);
        lpColorPicker.setMargins(margin16, margin20, margin16, 0);
        colorPicker.setLayoutParams(lpColorPicker);
        colorPicker.setOnColorPickedListener(new unnamed.ColorPickedListener(this));
        addView(colorPicker);


        textureIndicator = new DoodleTextureIndicator(context);
        textureIndicator.setId(android.R.id.tabs);
        LayoutParams lpIndicator = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpIndicator.addRule(ALIGN_PARENT_BOTTOM);
        lpIndicator.addRule(CENTER_HORIZONTAL);
        textureIndicator.setLayoutParams(lpIndicator);
        addView(textureIndicator);


        pager = new DoodlePager(context);
        LayoutParams lpPager = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpPager.addRule(CENTER_IN_PARENT);
        // Anchored below the color strip and above the indicator, so its height is whatever space
        // is left between them.
        lpPager.addRule(BELOW, colorPicker.getId());
        lpPager.addRule(ABOVE, textureIndicator.getId());
        pager.setLayoutParams(lpPager);
        addView(pager);

        bindPager();
    }


    /**
     * Sizes the indicator from the second entry of the pager's current-set info and starts it on
     * the first page; this runs only once, during construction.
     */
    private void bindPager() {
        int[] info = pager.getCurrentSetInfo();
        textureIndicator.setCount(info[1]);
        textureIndicator.setSelectedIndex(0);

        pager.setPageChangeListener(new PickerPagerListener(this));
    }

    public void setOnTextureSelectedListener(DoodlePager.TextureSelectedListener listener) {
        pager.setOnTextureSelectedListener(listener);
    }

    public void setSelection(int index) {
        colorPicker.setSelection(index);
    }

    /**
     * Moves the pager and the indicator to the same page so they stay in step; the indicator keeps
     * its existing count here.
     */
    public void selectTexture(int setIndex, int index) {
        pager.selectPage(setIndex, index);
        textureIndicator.setSelectedIndex(index);
    }

    /**
     * Returning true while the picker is disabled takes every touch away from the strip, pager and
     * indicator; while enabled, touches pass to the children as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !enablePicker;
    }

    /**
     * Starts enabled, so the children get touches until setEnablePicker(false) is called.
     */
    private boolean enablePicker = true;

    public void setEnablePicker(boolean enable) {
        enablePicker = enable;
    }

    /**
     * Receives the previous color index and the new one from the strip.
     */
    public interface ColorPickedListener {
        void onColorPicked(int oldIndex, int index);
    }
}
