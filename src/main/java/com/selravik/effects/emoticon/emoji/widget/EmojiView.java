/*
 * Builds a white panel in which an emoji pager fills the space above a page indicator pinned
 * bottom-center. It then sets the indicator's total from the pager's page count, selects page 0
 * and registers a page-change listener built with this view. Each constructor runs the same setup,
 * and emoji clicks are handed straight to the pager.
 */
package com.selravik.effects.emoticon.emoji.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import unnamed.EmojiPageChangeListener;
import unnamed.OnEmojiClickedListener;

public class EmojiView extends RelativeLayout {

	private EmojiPager pager;
	private EmojiIndicator indicator;

	public EmojiView(Context context) {
		super(context);
		initViews();
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews(){
		Context mContext = getContext();
		Resources r = getResources();

		DisplayMetrics metrics = r.getDisplayMetrics();

		indicator = new EmojiIndicator(mContext);
		// The indicator needs its id before the pager's layout rule below, because ABOVE refers to
		// the indicator by that id.
		indicator.setId(android.R.id.tabs);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 10dp bottom margin is converted to pixels with the screen density, e.g. 10dp at
		// density 2.0 gives 20 px.
		indicatorParams
				.setMargins(
						0,
						0,
						0,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
		indicator.setLayoutParams(indicatorParams);

		pager = new EmojiPager(mContext);
		pager.setId(android.R.id.tabcontent);
		RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pagerParams.addRule(RelativeLayout.ABOVE, indicator.getId());
		pager.setLayoutParams(pagerParams);
		addView(pager);
		addView(indicator);

		setBackgroundColor(0xFFFFFFFF);
		// Binding runs only after both children exist, because it reads the pager's total and
		// writes it into the indicator.
		bindPagerAndIndicator();
	}

	/**
	 * Static accessor that gives outside classes the private indicator.
	 */
	public static EmojiIndicator getIndicator(EmojiView view) {
		return view.indicator;
	}

	private void bindPagerAndIndicator() {
		indicator.setTotal(pager.getTotal());
		indicator.setCurrentPage(0);
		pager.setPageChangeListener(new EmojiPageChangeListener(this));
	}

	public void setOnEmojiClickedListener(OnEmojiClickedListener listener) {
		pager.setOnEmojiClickedListener(listener);
	}
}
