/*
 * Scrolls one text across the screen as a barrage of several copies in three horizontal rows
 * stacked in a vertical container. setText builds one random style record (Barrage) per copy and
 * then the matching stroke text views, and hands them out to the rows. start measures each view
 * and runs a linear TranslateAnimation on it from the right side of the screen to past the left
 * edge. Each copy's random delay becomes extra starting distance. pause and resume cancel those
 * animations and leave the copies still, each indented by its own random left padding.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseFrameLayout;
import com.selravik.effects.animate.model.Barrage;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.Random;

import unnamed.DrawingCacheSaver;

public class WTBarrageView extends BaseFrameLayout {

	private LinearLayout container;
	/**
	 * Parallel to textViews: the barrage at index i styles and delays the view at index i. Each
	 * setText call appends new barrages, while createTextViews fills textViews only on the first
	 * call.
	 */
	private ArrayList<Barrage> barrages = new ArrayList<Barrage>();
	private ArrayList<EffectStrokeTV> textViews = new ArrayList<EffectStrokeTV>();
	private ArrayList<Integer> heights = new ArrayList<Integer>();
	private ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
	private String barrageText;
	private ArrayList<TranslateAnimation> animations = new ArrayList<TranslateAnimation>();
	/**
	 * Four fill colors. A barrage's stroke color is the entry after its fill color, wrapping from
	 * the last entry back to the first.
	 */
	private int colors[] = { 0xFFFFD400, 0xFF58C1FF, 0xFF8A45FF, 0xFFFF5387 };
	private int lastColorIndex = 0;

	public WTBarrageView(Context context) {
		super(context);
		init();
	}

	public WTBarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WTBarrageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The container must exist before initRows runs, because each row is added to it.
	 */
	private void init() {
		initContainer();
		initRows();
		initHeights();
	}
	
	private void createBarrages(){
		// Three rows times the row factor gives 6 copies for text of up to 30 characters and 3
		// copies for longer text.
		int viewCount=computeViewCount(barrageText.length());
		for(int i=0;i<viewCount;i++){
			Barrage barrage=new Barrage();
			int colorIndex=getRandomColor();
			barrage.setColor(colors[colorIndex]);
			barrage.setStrokeColor(colors[(colorIndex+1)%colors.length]);
			barrage.setSpeed(getRandomSpeed());
			barrage.setTextSize(getRandomTextSize());
			barrage.setIsBold(getRandomBold());
			barrage.setTranslateX(getRandomTranslateX());
			barrages.add(barrage);
		}
	}

	private void initContainer() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		container
				.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		addView(container);
		container.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initHeights() {
		// Four fifths of the screen is split into 20 equal steps. For example, a 1920 px screen
		// gives 1536 / 20 = 76, so the offsets run 76, 152, … 1520.
		int screenHeight = DensityUtil.getScreenHeight(ApplicationContext.getInstance()) * 4 / 5;
		int row = 20;
		int rowHeight = screenHeight / row;
		for (int i = 1; i <= row; i++) {
			heights.add(i * rowHeight);
		}
	}

	private void initRows() {
		for (int i = 0; i < 3; i++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(params);
			container.addView(row);
			rows.add(row);
		}
	}
	
	private int getRandomColor(){
		// nextInt(3) yields 0 to 2, and the bump below can raise a repeat to 3, so the result
		// stays inside the four colors. The bump means two copies in a row do not share a fill
		// color.
		int colorIndex=new Random().nextInt(3);
		if(colorIndex==lastColorIndex){
			colorIndex++;
		}
		lastColorIndex=colorIndex;
		return colorIndex;
	}
	
	private int getRandomSpeed(){
		// 0 to 199.
		return new Random().nextInt(200);
	}
	
	private int getRandomTextSize(){
		// A text size from 15 to 29.
		return new Random().nextInt(15)+15;
	}
	
	private int getRandomTranslateX(){
		// From 50 up to 50 plus one third of the screen width, minus one. pause and resume use
		// this value as left padding.
		return new Random().nextInt(DensityUtil.getScreenWidth(getContext())/3)+50;
	}
	
	private boolean getRandomBold(){
		return new Random().nextBoolean();
	}

	public void initDefaults() {
		int startX = DensityUtil.getScreenWidth(ApplicationContext.getInstance());
		int averageLen = textViews.size() / rows.size() + 1;
		animations.clear();
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setText(barrageText);
			textViews.get(i).setTextSize(barrages.get(i).getTextSize());
			if(barrages.get(i).isBold()){
				textViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth reports the text's
			// natural width for the next loop.
			textViews.get(i).measure(0, 0);
		}

		for (int i = 0; i < textViews.size(); i++) {
			// The delay is used as extra pixels of start distance, not as time, so copies with
			// larger delays enter later. The first copy is forced to 0 so that it starts right at
			// the screen edge.
			int duration = barrages.get(i).getDelay();
			if(i==0){
				duration=0;
			}
			int fromXValue = startX + duration;
			// Example: on a 1080 px screen, a copy 400 px wide whose text is 10 characters long
			// moves from 1080 + delay to −(400 × 1.8 + 1080) = −1800.
			int toXValue = -((int) (textViews.get(i).getMeasuredWidth()*computeScaleFactor(barrageText.length())) + startX);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					fromXValue, toXValue, 0, 0);
			// All copies of one text share one duration, so their different start offsets also
			// give them different speeds.
			translateAnimation.setDuration(computeDuration(barrageText.length()));
			translateAnimation.setRepeatCount(0);
			translateAnimation.setInterpolator(new LinearInterpolator());
			translateAnimation.setFillAfter(false);
			animations.add(translateAnimation);
			int width = textViews.get(i).getMeasuredWidth();
			// Fixing the width to the measured width keeps the row from squeezing a copy that is
			// still offscreen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textViews.get(i).setLayoutParams(params);
			textViews.get(i).setAnimation(translateAnimation);
		}

		// Every animation is started only after all of them are built and attached, so the copies
		// begin on the same frame.
		for (TranslateAnimation animation : animations) {
			animation.startNow();
		}
	}

	@Override
	public void start() {
		initDefaults();
	}

	@Override
	public void reset() {
		// A reset leaves the same still state that resume produces.
		resume();
	}

	@Override
	public void pause() {
		// Cancelling stops each copy where it is. Clearing the list further down means the next
		// start builds a fresh set.
		if (this.animations != null) {
			for (TranslateAnimation animation : animations) {
				animation.cancel();
			}
		}
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setText(barrageText);
			this.currentView = textViews.get(i);
			if (this.currentView != null) {
				textViews.get(i).measure(0, 0);
				int width = textViews.get(i).getMeasuredWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textViews.get(i).setLayoutParams(params);
				// In the paused state each copy sits at its barrage's random indent instead of
				// moving.
				currentView.setPadding(barrages.get(i).getTranslateX(), 0, 0, 0);
			}
		}
		this.animations.clear();
		currentView = null;
	}

	@Override
	public void resumeAndSaveSnapshot(String text) {
		resume();
		// The saver is posted, so it runs later on the view's message queue, after resume has
		// re-laid the copies.
		post(new DrawingCacheSaver(this, text));
	}

	@Override
	public void resume() {
		pause();
		for (int i = 0; i < textViews.size(); i++) {
			textViews.get(i).setText(barrageText);
			this.currentView = textViews.get(i);
			if (this.currentView != null) {
				textViews.get(i).measure(0, 0);
				int width = textViews.get(i).getMeasuredWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textViews.get(i).setLayoutParams(params);
				currentView.setPadding(barrages.get(i).getTranslateX(), 0, 0, 0);
			}
		}
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		this.barrageText = text;
		// Barrages must exist before the views, because createTextViews reads each barrage's
		// colors and size by index.
		createBarrages();
		layoutTextViews();
	}

	private void layoutTextViews() {
		int viewCount = computeViewCount(this.barrageText.length());
		createTextViews(viewCount);
		distributeViews();
	}

	private int computeViewCount(int textLen) {
		return rows.size() * computeRowFactor(textLen);
	}

	volatile EffectStrokeTV currentView = null;

	private void createTextViews(int viewCount) {
		// Views are built only once, so later setText calls reuse the existing views and change
		// only their text.
		if (textViews == null || textViews.size() > 0) {
			return;
		}

		for (int i = 0; i < viewCount; i++) {
			EffectStrokeTV view = new EffectStrokeTV(getContext());
			// Assumes barrages already holds at least viewCount entries, which setText ensures by
			// calling createBarrages first.
			view.setStroke(1, barrages.get(i).getStrokeColor());
			view.setTextColor(barrages.get(i).getColor());
			view.setTextSize(barrages.get(i).getTextSize());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view.measure(0, 0);
			view.setLayoutParams(params);
			view.setGravity(Gravity.CENTER);
			view.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), barrages.get(i).getTextSize()));
			view.setSingleLine();
			textViews.add(view);
		}
	}

	private void distributeViews() {
		int rowFactor = rows.size();
		// With 6 views, average is 2: row 1 gets indices 0–1, row 2 gets 2–3 and row 3 gets 4–5,
		// from the formula average × rowId − i.
		int average = textViews.size() / rowFactor;
		Random rand = new Random();
		int rowId = 1;
		for (LinearLayout row : this.rows) {
			for (int i = average; i > 0; i--) {
				if (row.getChildCount() == 0) {
					row.addView(textViews.get(average * rowId - i));
					// The first copy in an empty row gets 500 ms times a random 1 to rowId. Row 1
					// always gets 500, while row 3 can get 500, 1000 or 1500.
					int delay = (rand.nextInt(rowId) + 1) * 500;
					barrages.get(average*rowId-i).setDelay(delay);
				} else {
					// Later copies get 1500 times a random 1 to i, where i counts the copies left
					// for this row. A row that already has children takes this branch for all of
					// its copies.
					int delay = (rand.nextInt(i) + 1) * 1500;
					barrages.get(average*rowId-i).setDelay(delay);
					// The parent check stops a view that is already attached from being added a
					// second time.
					if (textViews.get(average * rowId - i).getParent() == null) {
						row.addView(textViews.get(average * rowId - i));
					}
				}
			}
			rowId++;
		}
	}

	private int computeDuration(int textLen) {
		int duration = 0;
		// The base time is multiplied by the row factor. For example, 10 characters gives 4000 × 2
		// = 8000 ms, 30 characters gives 13000 × 2 = 26000 ms, and 31 characters gives 13000 × 1 =
		// 13000 ms.
		if (textLen <= 10) {
			duration = 4000;
		} else if (textLen <= 20) {
			duration = 5000;
		} else if (textLen < 30) {
			duration = 7000;
		} else {
			duration = 13000;
		}
		duration = duration * computeRowFactor(textLen);
		return duration;
	}

	private int computeRowFactor(int textLen) {
		// Text of up to 30 characters gets two copies per row, and longer text gets one.
		if (textLen <= 30) {
			return 2;
		}
		else {
			return 1;
		}
	}

	private float computeScaleFactor(int textLen) {
		// The scale widens the exit distance: 1.8 up to 40 characters, 1.5 from 41 to 51, and 1.1
		// from 52 on.
		float baseFactor = 1.8f;
		if (textLen > 40 && textLen < 52) {
			baseFactor = 1.5f;
		} else if (textLen >= 52) {
			baseFactor = 1.1f;
		}
		return baseFactor;
	}

	@Override
	public void stop() {

	}

	@Override
	public int getDuration() {
		// Requires setText to have run first, because barrageText is null until then.
		return computeDuration(this.barrageText.length());
	}
}
