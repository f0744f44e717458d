/*
 * Scrolls a background image endlessly to the left using two ImageViews that show the same
 * drawable and sit one screen width apart. startScroll queues message 1 after 800 ms; each time it
 * arrives, handleMessage moves both images by scrollSpeed pixels and queues the next tick 25 ms
 * later. The loop runs until stopScroll removes the pending message. moveImages snaps both images
 * back to their start positions once the first has slid a full screen width off, so the strip
 * never shows a gap.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selravik.wheetalk.R;

import unnamed.MessageCallbackHandler;
import unnamed.DensityUtil;
import unnamed.MessageCallback;

public class BackgroundView extends FrameLayout implements MessageCallback {

    private ImageView firstImageView;

    private ImageView secondImageView;

    /**
     * Carries the scroll ticks; it is created with this view as its MessageCallback.
     */
    private MessageCallbackHandler scrollHandler;

    private int screenWidth;

    /** 滚动速度 */
    private int scrollSpeed;

    private Context context;

    public BackgroundView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scrollHandler = new MessageCallbackHandler(this);
        scrollSpeed = 1;
        screenWidth = DensityUtil.getScreenSize(context).x;

        firstImageView = new ImageView(context);
        ViewGroup.LayoutParams firstImgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        firstImageView.setLayoutParams(firstImgParams);
        firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        firstImageView.setImageResource(R.drawable.splash_bg);
        firstImageView.setX(0);

        secondImageView = new ImageView(context);
        ViewGroup.LayoutParams secondImgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        secondImageView.setLayoutParams(secondImgParams);
        secondImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        secondImageView.setImageResource(R.drawable.splash_bg);
        // Starts exactly one screen width right of the first image, so the two form a strip twice
        // the screen width.
        secondImageView.setX(screenWidth);
        this.context = context;

        addView(firstImageView);
        addView(secondImageView);
    }

    public void startScroll() {
        // The hasMessages check stops repeated calls from starting a second, parallel tick loop
        // that would double the speed.
        if (!scrollHandler.hasMessages(1)) {
            scrollHandler.sendEmptyMessageDelayed(1, 800);
        }
    }

    public void stopScroll() {
        scrollHandler.removeMessages(1);
    }

    private void moveImages() {
        // 获取图片的当前坐标位置
        int firstCoordinate = (int) firstImageView.getX();
        int secondCoordinate = (int) secondImageView.getX();

        // Both images move by the same amount and start screenWidth apart, so the first reaches
        // -screenWidth on the same tick the second reaches 0, and both jump back together. With
        // screenWidth 1080 and speed 1 that happens every 1080 ticks, about 27 seconds at 25 ms
        // per tick.
        if (firstCoordinate <= -screenWidth) {
            firstCoordinate = 0;
            firstImageView.setX(0);
        }
        if (secondCoordinate <= 0) {
            secondCoordinate = screenWidth;
            secondImageView.setX(screenWidth);
        }

        // 移动坐标位置
        firstImageView.setX(firstCoordinate - scrollSpeed);
        secondImageView.setX(secondCoordinate - scrollSpeed);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                moveImages();
                // Rescheduling after the move keeps the animation alive; stopScroll ends it by
                // removing this pending message.
                scrollHandler.sendEmptyMessageDelayed(1, 25);
                break;
        }
    }
}
