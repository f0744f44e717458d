/*
 * A group chat notice row inflated from R.layout.groupchat_notice_tip into this RelativeLayout,
 * exposing its timestamp text, tip text and RoundImageView through getters and setters. The child
 * views are looked up once in init, so the layout must hold views with those ids and types, or the
 * casts or later setters fail.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

public class GroupMessageTipView extends RelativeLayout {

    private Context context;

    private TextView timeStampView;

    private TextView tipContentView;

    private RoundImageView luckyColorView;

    public GroupMessageTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public GroupMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public GroupMessageTipView(Context context) {
        super(context);
        this.init(context);
    }

    public RoundImageView getLuckyRV() {
        return luckyColorView;
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.groupchat_notice_tip, this);

        timeStampView = (TextView) this.findViewById(R.id.timestamp_tv);
        tipContentView = (TextView) this.findViewById(R.id.group_tip_content_tv);
        luckyColorView = (RoundImageView) this.findViewById(R.id.lucky_color_rv);
    }

    public TextView getmTipContent() {
        return this.tipContentView;
    }

    /**
     * setCompoundDrawables uses the drawable's existing bounds, so the caller must have set them.
     * The drawable goes on the right, and any left, top or bottom drawables are cleared.
     */
    public void setLuckColorDrawable(Drawable drawable) {
        this.tipContentView.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTipContent(String content) {
        this.tipContentView.setText(content);
    }

    public TextView getTimeStampTV() {
        return this.timeStampView;
    }

    public void setTimeTip(String timeTip) {
        this.timeStampView.setText(timeTip);
    }
}
