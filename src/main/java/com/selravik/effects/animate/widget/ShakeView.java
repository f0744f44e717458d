/*
 * Lays the text's characters out as TextView children on random cells of a twelve-column grid,
 * shakes each one through a shuffled set of XML animations, and can later slide each child to its
 * reading-order cell. start() runs three steps in order: initDefaults builds slots and
 * pendingChars from the text, adjustRowCount sizes the grid from the parent height, and
 * shuffleAndFill pops pendingChars into children until none remain or no cell is free.
 * usedPositions keeps each cell to one child. slots pairs each character with the final index that
 * animateToSlots uses.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import unnamed.ShakeAnimationListener;
import unnamed.ShakeHandler;

/***
 * 情绪Start：抖动
 */
public class ShakeView extends BaseRelativeLayout {
	/**
	 * Static, so a value set by adjustRowCount on one instance is seen by every ShakeView. It caps
	 * both the letters taken from the text and the range of random root cells.
	 */
	private static int maxChars = 56;
	public Handler handler;

	/** Width and Height of this view */
	private int viewWidth, viewHeight;
	/** Margin between cells. */
	private static int cellMargin = 5;
	private int cellSize;
	private int contentWidth, contentHeight;

	private ArrayList<CharSlot> slots = new ArrayList<CharSlot>();
	/** Characters pending to animate. */
	private List<Character> pendingChars = new ArrayList<Character>();
	/** Positions already occupied. */
	private List<Integer> usedPositions = new ArrayList<Integer>();
	/** Offsets that center the content area in this view. */
	private int positionOffsetX, positionOffsetY;
	Animation.AnimationListener animListener;

	/**
	 * Each of the eight shake animations appears twice, giving sixteen entries that addCharView
	 * plays with staggered start offsets.
	 */
	private Integer[] listOfAnimsIds = { R.anim.effect_shake_anim_1,
			R.anim.effect_shake_anim_2, R.anim.effect_shake_anim_3,
			R.anim.effect_shake_anim_4, R.anim.effect_shake_anim_5,
			R.anim.effect_shake_anim_6, R.anim.effect_shake_anim_7,
			R.anim.effect_shake_anim_8, R.anim.effect_shake_anim_1,
			R.anim.effect_shake_anim_2, R.anim.effect_shake_anim_3,
			R.anim.effect_shake_anim_4, R.anim.effect_shake_anim_5,
			R.anim.effect_shake_anim_6, R.anim.effect_shake_anim_7,
			R.anim.effect_shake_anim_8 };
	/**
	 * After prepareText this is a fixed-size list view of listOfAnimsIds, so shuffling it also
	 * reorders that array.
	 */
	private List<Integer> shuffledAnimsIds = new ArrayList<Integer>();
	/**
	 * resume sets this so that children added afterwards are placed without starting their shake
	 * animation.
	 */
	private boolean stopped;

	/**
	 * Pairs a character with its final grid index. Duplicate letters get separate slots, which
	 * animateToSlots matches first-come.
	 */
	class CharSlot {
		private char chr;
		private int index;

		public CharSlot(char chr, int idx) {
			setCharacter(chr);
			setIndex(idx);
		}

		public char getCharacter() {
			return chr;
		}

		public void setCharacter(char chr) {
			this.chr = chr;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	public ShakeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		handler = new ShakeHandler(this);
		animListener = new ShakeAnimationListener(this);

		initMetrics();
	}

	private void initMetrics() {
		// Example: a 1080 px wide screen with cellMargin 5 gives viewWidth 1080 - 60 = 1020 and
		// cellSize 1020 / 12 = 85. onMeasure later replaces viewWidth, but cellSize keeps this
		// screen-based value.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);

		// full screen width
		viewWidth = displayMetrics.widthPixels - 12 * cellMargin;
		// cell size is width / 12 columns
		cellSize = viewWidth / 12;
	}

	/** Creates chracter slots for this text. */
	private void prepareText() {
		String animText = getText();
		if (!TextUtils.isEmpty(animText)) {

			// Texts of three letters or fewer are repeated many times so the grid gets enough
			// characters. Longer texts take one slot per letter, up to maxChars.
			int maxLetters = Math.min(animText.length(), maxChars);
			if (maxLetters <= 3) {
				prepareShortText(maxLetters);
			} else {
				for (int i = 0; i < maxLetters; i++) {
					slots.add(new CharSlot(animText.charAt(i), i));
					pendingChars.add(animText.charAt(i));
				}
			}

			shuffledAnimsIds = Arrays.asList(listOfAnimsIds);
		}
	}

	private void prepareShortText(int maxLetters) {
		String animText = getText();

		int factor = 0;
		// Example: "ab" gives factor 10, so twenty slots: ten for 'a' at index 0 and ten for 'b'
		// at index 1.
		switch (maxLetters) {
		case 1:
			factor = 15;
			break;
		case 2:
			factor = 10;
			break;
		case 3:
			factor = 8;
			break;
		}

		for (int i = 0; i < maxLetters; i++) {
			for (int j = 0; j < factor; j++) {
				slots.add(new CharSlot(animText.charAt(i), i));
				pendingChars.add(animText.charAt(i));
			}
		}
	}

	private void shuffleAndFill() {
		if (pendingChars == null || pendingChars.size() == 0) {
			return;
		}

		// Each pass places the root cell plus up to three cells two rows down. Positions that are
		// already used are skipped. The loop runs until every pending char has a view or no free
		// position remains. nextInt
		// throws if maxChars is not positive.
		Collections.shuffle(pendingChars);

		Random randomizer = new Random();
		// A root that is already used places nothing, yet fillAround still tries its lower cells.
		// The loop ends once hasFreePosition finds no candidate cell left.
		do {
			int randomIdx = randomizer.nextInt(maxChars);
			addCharView(randomIdx);
			fillAround(randomIdx);
		} while (!pendingChars.isEmpty() && hasFreePosition());
	}

	/** Whether a root position or one of its fillAround cells is still free. */
	private boolean hasFreePosition() {
		// Checks the same cells the fill loop can reach: each root below maxChars and, when root +
		// 24 is within maxChars, its three fillAround cells. Example: with maxChars 36 and roots 0
		// to 35 all used, i = 12 checks cells 35, 42 and 40; 42 is unused, so the result is true.
		for (int i = 0; i < maxChars; i++) {
			if (!usedPositions.contains(i)) {
				return true;
			}
			if (i + 12 * 2 <= maxChars) {
				int[] adyacents = { i + 12 * 2 - 1, i + 12 * 2 + 6, i + 12 * 2 + 4 };
				for (int adyasor : adyacents) {
					if (!usedPositions.contains(adyasor)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// Accessors used by ShakeHandler

	public static void refreshLayout(ShakeView view) {
		view.computeOffsets();
	}

	public static void placeViews(ShakeView view) {
		view.animateToSlots();
	}

	private void computeOffsets() {
		String animText = getText();
		if (!TextUtils.isEmpty(animText)) {

			// Computing offsets
			int lettersCount = Math.min(animText.length(), maxChars);
			// Example: 30 letters give dx 6 and dy 2, so the content is three rows high and the
			// full viewWidth wide. 5 letters give dy 0 and a width of 5 * cellSize + 12 *
			// cellMargin, which positionOffsetX then centers.
			int dx = lettersCount % 12;
			int dy = lettersCount / 12;
			contentHeight = cellSize * (dy + 1);
			if (dy > 0) {
				contentWidth = viewWidth;
			} else {
				contentWidth = cellSize * dx + 12 * cellMargin;
			}
			positionOffsetX = (viewWidth - contentWidth) / 2;
			positionOffsetY = (viewHeight - contentHeight) / 2;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// viewHeight feeds computeOffsets. viewWidth here replaces the screen-based value from
		// initMetrics without changing cellSize.
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	}

	/** Go through the childs translate them to the final positions */
	private void animateToSlots() {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView animatedChar = (TextView) this.getChildAt(i);
			String animatedString = animatedChar.getText().toString();
			int indexFound = -1;
			// Find slot index and remove
			for (ListIterator<CharSlot> iter = slots.listIterator(); iter
					.hasNext();) {
				CharSlot slot = iter.next();
				// Matching is on the first character alone. The first slot holding that character
				// is taken and removed, so each slot is used once, and a child with no remaining
				// slot stays where it is.
				if (slot.getCharacter() == animatedString.toCharArray()[0]) {
					indexFound = slot.getIndex();
					iter.remove();
					break;
				}
			}
			if (indexFound >= 0) {
				animateView(indexFound, animatedChar);
			}
		}
	}

	private void animateView(int index, TextView animatedView) {

		// Example: index 13 with cellSize 85 and cellMargin 5 targets column 1, row 1, at x = 85 +
		// 30 = 115 and y = 90. The deltas subtract the child's current position, so the view ends
		// at that cell plus the centering offsets.
		int animateToX = (index % 12) * cellSize + 6 * cellMargin;
		int animateToY = (index / 12) * (cellSize + cellMargin);

		TranslateAnimation tAnim = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, animateToX - animatedView.getX()
						+ positionOffsetX, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, animateToY - animatedView.getY()
						+ positionOffsetY);
		// A view animation does not move the layout position, so fill-after is what keeps the view
		// at its destination after the 430 ms slide.
		tAnim.setFillAfter(true);
		// set duration
		tAnim.setDuration(430);
		animatedView.startAnimation(tAnim);
	}

	/** Looks for free positions to occupy given a root position. */
	private void fillAround(int position) {
		int[] adyacents = { position + 12 * 2 - 1, position + 12 * 2 + 6,
				position + 12 * 2 + 4 };
		// The cells are 23, 30 and 28 past the root: two rows down with column shifts of -1, +6
		// and +4, which can wrap into a neighbouring row. They are tried only when root + 24 is at
		// most maxChars, and filling stops once pendingChars is empty.
		if (position + 12 * 2 <= maxChars) {
			for (int adyasor : adyacents) {
				if (!pendingChars.isEmpty()) {
					addCharView(adyasor);
				} else {
					return;
				}
			}
		}

	}

	/**
	 * Create a new view in layout at the given position. The position is
	 * different to the final position in the TextView.
	 */
	private void addCharView(int leftMarginIndex) {
		// Returning on a used cell or an empty queue means a character is popped only when it
		// actually gets a view.
		if (usedPositions.contains(leftMarginIndex)) {
			return;
		}
		if (pendingChars.isEmpty()) {
			return;
		}

		Character character = pendingChars.remove(0);

		// Even columns get one cellMargin of extra left margin and odd columns get two, which
		// staggers the cells. Example: index 15 is row 1, column 3, so left = 3 * cellSize + 2 *
		// cellMargin and top = cellSize + cellMargin.
		int marginLeft = (leftMarginIndex % 12) * cellSize
				+ ((leftMarginIndex % 12) % 2 + 1) * cellMargin;
		int marginTop = (leftMarginIndex / 12) * (cellSize + cellMargin);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.leftMargin = marginLeft;
		layoutParams.topMargin = marginTop;
		layoutParams.bottomMargin = 10;
		// Creating a new layout parameter and view
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		TextView childLayout = (TextView) inflater.inflate(
				R.layout.view_effect_sw_content_item, null);
		childLayout.setText(character.toString());

		// The pixel text size is 5 less than cellSize, so each glyph roughly fills its cell.
		childLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize - 5);
		childLayout.setTextColor(textColor);
		if (isForImage()) {
			childLayout.setShadowLayer(shadowParams[0], shadowParams[1],
					shadowParams[2], shadowParams[3]);
		}

		// 为每个动画包班都设置好偏移量
		Collections.shuffle(shuffledAnimsIds);
		// All sixteen shuffled animations are combined, each starting 100 ms after the previous
		// one, so a set runs with offsets from 0 to 1500 ms.
		AnimationSet allAnims = new AnimationSet(true);
		int i = 0;
		for (i = 0; i < listOfAnimsIds.length; i++) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					shuffledAnimsIds.get(i));
			animation.setStartOffset(i * 100);
			allAnims.addAnimation(animation);
		}
		// Only the set of the character that empties the queue gets animListener.
		if (pendingChars.isEmpty()) {
			allAnims.setAnimationListener(animListener);
		}
		// 如果经历过暂停+恢复，则不需要开启动画
		if (!stopped) {
			childLayout.startAnimation(allAnims);
		}

		this.addView(childLayout, layoutParams);
		// The cell is recorded after addView, so later calls skip it until pause or resume clears
		// the list.
		usedPositions.add(leftMarginIndex);
	}

	/**
	 * Adds the first half of the shuffled animations to the given set.
	 */
	public void addRandomAnimations(TextView view, AnimationSet animSet) {
		// Uses eight of the sixteen IDs, half of listOfAnimsIds, staggered by 100 ms, and applies
		// the effect_cycle interpolator to the whole set.
		Collections.shuffle(shuffledAnimsIds);
		int half = listOfAnimsIds.length / 2;
		int i = 0;
		for (i = 0; i < half; i++) {
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					shuffledAnimsIds.get(i));
			animation.setStartOffset(i * 100);
			animSet.addAnimation(animation);
		}
		animSet.setInterpolator(getContext(), R.anim.effect_cycle);
	}

	public void initDefaults() {
		this.setGravity(Gravity.CENTER);
		// COMPLEX_UNIT_PX returns the value unchanged, so cellMargin stays in pixels. Because the
		// field is static, the value is shared with other instances.
		cellMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				cellMargin, getContext().getResources().getDisplayMetrics());
		prepareText();
	}

	@Override
	public void start() {
		stopped = false;
		initDefaults();
		adjustRowCount();
		shuffleAndFill();
	}

	private void adjustRowCount() {
		// 计算行数
		int parentHeight = ((RelativeLayout) this.getParent()).getHeight();
		if (parentHeight > 0) {
			int limitedRow = Math.max(1, parentHeight / cellSize - 2);
			maxChars = limitedRow * 12;
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void pause() {
		if (handler != null) {
			// Drops only messages with what 1. Children and used cells are cleared, while slots
			// and pendingChars are left as they are.
			handler.removeMessages(1);
		}
		this.removeAllViews();
		usedPositions.clear();
	}

	@Override
	public void setForImage(boolean forImage) {
		textColor = Color.WHITE;
		super.setForImage(forImage);
	}

	@Override
	public void resumeAndSaveSnapshot(String content) {

	}

	@Override
	public void resume() {
		// The grid is cleared first; stopped is then set so the rebuilt children appear without
		// their shake animation.
		this.removeAllViews();
		usedPositions.clear();
		stopped = true;
		textColor = Color.WHITE;
		initDefaults();
		adjustRowCount();
		shuffleAndFill();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setText(String content) {
		super.setText(content);
		// content must be non-null.
		setDurationForLength(content.length());
	}

	private void setDurationForLength(int length) {
		// Example: 15 characters fall in the 11 to 20 band and give 6000 ms; anything over 40
		// gives 10000 ms.
		if (length <= 10) {

			setDuration(4000);
		} else if (length > 10 && length <= 20) {

			setDuration(6 * 1000);
		} else if (length > 20 && length <= 40) {

			setDuration(8 * 1000);
		} else if (length > 40) {

			setDuration(10 * 1000);
		}
	}

	@Override
	public void stop() {
		if (handler != null) {
			// Passing null removes every pending callback and message. The handler is then null,
			// which pause checks before using it.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
}
