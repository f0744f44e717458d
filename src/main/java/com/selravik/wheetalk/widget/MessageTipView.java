/*
 * Inflates the chat_notice_tip layout straight into this RelativeLayout and keeps handles to its
 * icon, content text and timestamp text. The setters fill those views, and the getters return them
 * for callers to change directly. Only setTimeTip and showTimeStamp change visibility, and both
 * make the timestamp visible.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * IM聊天中常用的消息提示悬浮窗
 * 
 **/
public class MessageTipView extends RelativeLayout {

	private ImageView tipIcon;
	private TextView tipContent;
	private TextView timeStampView;
	private Context context;

	public MessageTipView(Context context) {
		super(context);
		initView(context);
	}

	public MessageTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MessageTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this view.
		inflater.inflate(R.layout.chat_notice_tip, this);
		tipIcon = (ImageView) findViewById(R.id.tip_icon_iv);
		tipContent = (TextView) findViewById(R.id.tip_content_tv);
		timeStampView = (TextView) findViewById(R.id.timestamp_tv);
	}
	
	public ImageView getmMessageTipIcon() {
		return tipIcon;
	}

	public TextView getmTipContent() {
		return tipContent;
	}

	public void setTipIcon(Drawable resId) {
		tipIcon.setImageDrawable(resId);
	}

	public void setTipContent(String resId) {
		tipContent.setText(resId);
	}
	
	public TextView getTimeStampTV() {
		return timeStampView;
	}

	public void setTimeTip(String resId) {
		// Writing a time also shows the timestamp, so callers need no separate showTimeStamp call.
		timeStampView.setText(resId);
		timeStampView.setVisibility(View.VISIBLE);
	}

	public void showTimeStamp() {
		timeStampView.setVisibility(View.VISIBLE);
	}
	
}
