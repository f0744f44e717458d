/*
 * Shows one text as a column of up to eight lines, each built as a WaveTextView, with a left
 * indent and scroll time taken from its weight. Most lines draw a blurred bitmap of the text, and
 * one line per item draws the text as plain lines. Items go into a ViewFlipper. start calls
 * scheduleFlip, which sends message 1 through a WaveHandler bound to this view. The static
 * accessors give that handler and WaveAddTask access to the flipper, context, flag, cached view
 * and item builder. resume and show build a single cached item at a fixed height of 250 dp, with
 * scrolling turned off.
 */
package com.selravik.effects.animate.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.ViewFlipper;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.effects.emoticon.model.WTCharater;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppLogger;
import unnamed.BlurUtils;
import unnamed.CharacterListUtil;
import unnamed.TextEffectHelper;
import unnamed.WaveAddTask;
import unnamed.WaveHandler;

public class WaveView extends BaseRelativeLayout {

	private View cachedView;
	private ViewFlipper flipper;
	private Context context;
	private int screenWidth;
	/**
	 * Both values are static, so every WaveView shares them. wrapText rewrites charsPerLine and
	 * lowers fontSize to 15, and that change carries into later items of every instance.
	 */
	private static int fontSize = 18;
	private static int charsPerLine = 12;
	private int itemCount;
	private int firstHeight;
	private float topOffset;
	private int screenHeight;
	private Bitmap cachedBitmap;
	private boolean paused;
	private boolean flipEnabled = true;
	/**
	 * One weight per line, in order from top to bottom. Its length sets itemCount, and each weight
	 * sets the line's indent, scroll time and draw offset step.
	 */
	private int[] weights = new int[] { 3, 7, 5, 2, 1, 8, 2, 9 };
	/**
	 * Built during field initialization, after the superclass constructor, so getContext is
	 * already set. pause and stop set it to null, and after that scheduleFlip sends nothing.
	 */
	public Handler handler = new WaveHandler(this, getContext().getMainLooper());
	final Handler mainHandler = new Handler();

	/**
	 * These static helpers read private state for any code that holds a WaveView reference.
	 */
	public static View buildItem(WaveView view, int pendingIndex) {
		return view.createItem(pendingIndex);
	}

	public static ViewFlipper getFlipper(WaveView view) {
		return view.flipper;
	}

	public static Context getOwnerContext(WaveView view) {
		return view.context;
	}

	public static boolean isFlipEnabled(WaveView view) {
		return view.flipEnabled;
	}

	public static View getCachedView(WaveView view) {
		return view.cachedView;
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFlipper();
	}

	private void initFlipper() {
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metric);
		this.screenWidth = metric.widthPixels; // 屏幕宽度
		setDuration(8000);
		this.flipper = new ViewFlipper(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(flipper, params);
	}

	private void prepareText() {
		// Estimates the height of the wrapped text to spread the lines evenly. Example: a 1080 px
		// wide screen at density 3 gives 60 px per character and (810 − 100) / 60 = 11 characters
		// per line, so 25 characters need 3 rows of 96 px each. Each of the 8 lines then gets
		// (screenHeight − 288 × 8) / 8 as its top gap.
		this.itemCount = this.weights.length;
		int textTrimLen = text.length();
		text = text.substring(0, textTrimLen);
		int forImageChars = this.screenWidth * 3 / 60;
		int unitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		int maxWidth = this.screenWidth * 3 / 4;
		charsPerLine = (maxWidth - 100) / (!forImage ? unitWidth : forImageChars);
		int rows = Math.max(1, (textTrimLen + charsPerLine - 1) / charsPerLine);
		float viewHeight = rows * (unitWidth * 1.6f);
		this.topOffset = (this.screenHeight - viewHeight * this.itemCount)
				/ (this.itemCount);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.screenWidth = w;
		this.screenHeight = h;
		// The first item is built only after start has set active, because the real size is known
		// only here. shown stops later size changes from adding a second item.
		if (this.active && !this.shown) {
			prepareText();
			// An index of 0 lets createItem pick the plain-text line at random.
			this.flipper.addView(createItem(0));
			this.flipper.setInAnimation(this.context, R.anim.effect_in_leftright);
			this.flipper.setOutAnimation(this.context,
					R.anim.effect_out_leftright);
			this.flipper.showNext();
			this.shown = true;
		}
	}

	private boolean shown;

	private void clearPending() {
	}

	public void scheduleFlip(int delay) {
		if (this.cachedView != null) {
			this.cachedView.setVisibility(View.GONE);
		}
		clearPending();
		// Stopping and clearing happen only while the flipper is auto-flipping. Otherwise the
		// existing children stay in place and showNext below moves to the next one.
		if (this.flipper.isFlipping()) {
			this.flipper.stopFlipping();
			this.flipper.removeAllViews();
		}
		if (this.flipper.getChildCount() == 0) {
			// An empty flipper is filled almost at once, after 100 ms, instead of waiting the full
			// delay.
			delay = 100;
		}
		this.flipper.setInAnimation(this.context, R.anim.effect_in_leftright);
		this.flipper.setOutAnimation(this.context, R.anim.effect_out_leftright);
		if (this.flipper.getChildCount() != 0) {
			this.flipper.showNext();
		}
		if (this.handler != null && !this.paused) {
			// Message 1 is not sent while paused or after the handler has been set to null.
			this.handler.sendEmptyMessageDelayed(1, delay);
		}
	}

	private final int delayMs = 2000;

	private View createItem(int pendingIndex) {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		LinearLayout item = (LinearLayout) inflater.inflate(
				R.layout.view_effect_hk_add_item, null);
		Random random = new Random();
		if (this.itemCount > 0 && pendingIndex <= 0) {
			// Picks a line from 1 to itemCount to draw as plain text. A positive argument from the
			// caller is used as given.
			pendingIndex = random.nextInt(this.itemCount) % this.itemCount + 1;
		}
		boolean needCut = false;
		int accumulateHeight = 0;
		// The size is captured before the loop, so a fontSize change that wrapText makes inside
		// this loop takes effect only from the next createItem call.
		float initialFontSize = fontSize;
		for (int i = 0; i < this.itemCount; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int textSize50 = this.context.getResources().getDimensionPixelSize(
					R.dimen.effect_text_size_50);
			int textSize30 = this.context.getResources().getDimensionPixelSize(
					R.dimen.effect_text_size_30);
			int textSize20 = this.context.getResources().getDimensionPixelSize(
					R.dimen.effect_text_size_20);
			// topOffset can be negative when the text is tall, so a minimum gap of text_size_20 is
			// kept.
			layoutParams.topMargin = (int) Math.max(textSize20, this.topOffset);
			// The indent is (weight − 1) × text_size_50, and weight 1 is treated as 7. For
			// example, weight 3 indents by 2 units and weight 1 by 6.
			int weightIndex = (this.weights[i] == 1) ? 7 : this.weights[i];
			layoutParams.leftMargin = (weightIndex - 1) * textSize50;
			WaveTextView waveTextView = new WaveTextView(this.getContext(), null);
			waveTextView.setWidth(this.screenWidth);
			waveTextView.setTextColor(Color.WHITE);
			waveTextView.setIndex(this.weights[i]);
			int forImageSize = this.screenWidth * 3 / 60;
			int forChatSize = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			float textSize = this.weights[i] * fontSize / (float) 8.7 + 10;
			waveTextView.setTextSize(initialFontSize);
			String txt = wrapText(this.text, waveTextView, layoutParams,
					!forImage ? forChatSize : forImageSize);
			// wrapText has already set layoutParams.height, so the running total includes this
			// line's height, its top gap and 10 px.
			accumulateHeight += layoutParams.height + layoutParams.topMargin
					+ 10;
			AppLogger.debug("cumulativeHeight:", accumulateHeight + ","
					+ i + "," + waveTextView.getBottom());
			// The first line that fills half the height or more is drawn as plain text with a
			// shadow when used for an image. Every later non-plain line is then drawn blurred.
			if (layoutParams.height * 2 >= screenHeight && !needCut) {
				needCut = true;
				if (isForImage()) {
					waveTextView.setShadowLayer(this.shadowParams[0],
							this.shadowParams[1], this.shadowParams[2],
							this.shadowParams[3]);
				}
				layoutParams.height += 10;
				waveTextView.setText(txt);
			} else if (i != pendingIndex
					&& ((accumulateHeight + textSize20) < screenHeight || needCut)) {
				// setContent sets only WaveTextView's own text field, so this line shows just the
				// blurred bitmap from onDraw and not TextView text.
				waveTextView.setMargin(5);
				waveTextView.setContent(txt);
			} else {
				// Reached for the chosen plain-text line, or for a line that would cross the
				// bottom edge before any cut was made.
				needCut = true;
				if (isForImage()) {
					waveTextView.setShadowLayer(this.shadowParams[0],
							this.shadowParams[1], this.shadowParams[2],
							this.shadowParams[3]);
				}
				layoutParams.height += 10;
				waveTextView.setText(txt);
			}
			layoutParams.width = this.screenWidth;
			item.addView(waveTextView, layoutParams);
			if (!this.paused) {
				// Higher weights scroll faster. For example, weight 9 scrolls one screen width
				// left over 50000 − 9000 = 41000 ms.
				int durationOffset = (50000 - this.weights[i] * 1000);
				waveTextView.startScroll(durationOffset, this.screenWidth);
			}
			// Lines stop once the next one would reach the bottom, so an item can hold fewer than
			// eight lines.
			if (accumulateHeight + textSize20 >= screenHeight) {
				break;
			}
		}
		return item;
	}

	private String wrapText(String text, WaveTextView textView,
			android.widget.LinearLayout.LayoutParams layoutParams,
			int charsPerWord) {
		// Splits the text into WTCharater units, and every count below is in those units rather
		// than Java chars.
		ArrayList<WTCharater> arrayList = CharacterListUtil.splitCharacters(text
				.toCharArray());
		int wordCount = arrayList.size();
		StringBuilder txtBuilder = new StringBuilder();
		// Rewrites the shared static charsPerLine, using the width per character that the caller
		// passed in.
		charsPerLine = ((this.screenWidth * 3 / 4) - 100)
				/ charsPerWord;
		int totalLine = Math.max(1, (wordCount + charsPerLine - 1) / charsPerLine);
		if (wordCount > charsPerLine) {
			// The last line takes the remainder. For example, 25 units at 11 per line give 3 lines
			// of 11, 11 and 3.
			int resedue = wordCount - charsPerLine * (totalLine - 1);
			if (totalLine >= 2) {
				fontSize = 15;
			}
			for (int i = 0; i < totalLine; i++) {
				int start = charsPerLine * i;
				int end = i == (totalLine - 1) ? (charsPerLine * i + resedue)
						: charsPerLine * (i + 1);
				StringBuilder builder = new StringBuilder();
				for (int j = start; j < end; j++) {
					if (j < wordCount)
						builder.append(arrayList.get(j).getChar());
				}
				txtBuilder.append(builder.toString() + "\n");
			}
			if (txtBuilder.length() > 0) {
				txtBuilder.deleteCharAt(txtBuilder.length() - 1);
			}
		} else {
			txtBuilder.append(text);
		}
		// The height is the text size plus 20, per wrapped line.
		layoutParams.height = (int) ((textView.getTextSize() + 20) * totalLine);
		layoutParams.width = this.screenWidth;
		// The line with weight 3, which is first in the loop, records its height. Lines with
		// weight 2 or 1, at positions 3, 4 and 6, reuse that height, which is set earlier in the
		// same loop.
		if (textView.index == weights[0])
			firstHeight = layoutParams.height;
		if (textView.index == weights[3] || textView.index == weights[4])
			layoutParams.height = firstHeight;
		textView.setHeight(layoutParams.height);

		return txtBuilder.toString();
	}

	public void initDefaults() {
		clearPending();
	}

	private boolean active;

	@Override
	public void start() {
		// active must be set first, so that onSizeChanged builds the first item if the size
		// arrives after this call.
		this.active = true;
		initDefaults();
		scheduleFlip(delayMs);
	}

	@Override
	public void reset() {
		// Removing all views also detaches the flipper itself. resume then re-adds it through
		// show.
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
		this.flipper.stopFlipping();
		this.flipper.removeAllViews();
		removeAllViews();
		resume();
	}

	@Override
	public void pause() {
		// Setting the handler to null stops further flip messages from this instance.
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		if (this.active) {
			this.flipper.stopFlipping();
			this.flipper.removeAllViews();
			removeAllViews();
		}
		this.active = false;
	}

	@Override
	public void setForImage(boolean forImage) {
		super.setForImage(forImage);
		if (forImage) {
			this.textColor = Color.WHITE;
		}
	}

	@Override
	public void resume() {
		String msg = null;
		// A null text goes through show, and from there to prepareView and WaveAddTask when
		// nothing is cached yet.
		show(msg);
	}

	public void show(String txt) {
		// Setting paused stops createItem from starting scrolls. The cached view is built once and
		// later calls reattach it when detached and make it visible again.
		this.paused = true;
		this.textColor = Color.WHITE;
		// Re-attaches the flipper when reset or pause has removed it from this view.
		if (this.flipper.getParent() == null) {
			addView(this.flipper, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		if (cachedView != null) {
			if (this.cachedView.getParent() == null) {
				addView(this.cachedView);
			}
			this.cachedView.setVisibility(View.VISIBLE);
		} else {
			prepareView(txt);
		}
	}

	@Override
	public void resumeAndSaveSnapshot(String txt) {
		show(txt);
	}

	private void prepareView(String txt) {
		if (this.cachedView == null) {
			this.itemCount = this.weights.length;
			this.screenWidth = DensityUtil.getScreenWidth(ApplicationContext.getInstance());
			this.screenHeight = DensityUtil.dip2px(ApplicationContext.getInstance(), 250);
			this.cachedView = createItem(1);
			// Posted to a Handler made on the constructing thread, so the task runs after this
			// call returns, once the cached item exists.
			this.mainHandler.post(new WaveAddTask(this, txt));
		}
	}

	/**
	 * Draws its content as a blurred bitmap that the Scroller moves sideways, alongside the normal
	 * TextView drawing of any setText text.
	 */
	class WaveTextView extends EmojiconTextView {
		private int index;
		private Scroller scroller;
		private MaskFilter blurFilter;
		private int blurRadius;
		private Paint paint;
		private int scrollX;
		private int scrollY;
		private float textSizeBase;
		private String text;
		private Rect drawRect;
		private int viewWidth;

		public WaveTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}

		private void initView() {
			initScroller();
			initBlur();
			initMetrics();
		}

		private void initMetrics() {
			DisplayMetrics metric = new DisplayMetrics();
			((WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
					metric);
			this.viewWidth = metric.widthPixels; // 屏幕宽度

		}

		private void initScroller() {
			this.scroller = new Scroller(getContext());
			setScroller(this.scroller);
		}

		private void initBlur() {
			this.paint = new Paint();
			if (blurRadius > 0) {
				this.blurFilter = new BlurMaskFilter(blurRadius,
						BlurMaskFilter.Blur.NORMAL);
				this.paint.setMaskFilter(blurFilter);
			}
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// With no setContent text, only the normal TextView drawing happens.
			if (TextUtils.isEmpty(text)) {
				return;
			}

			advance();

			// cachedBitmap is the enclosing WaveView's field, so the first line to draw renders
			// and blurs it. Every other line of the same WaveView then draws that same bitmap
			// until stop recycles it.
			if (cachedBitmap == null) {
				// A bitmap cannot be made with zero width or height, so drawing waits for a canvas
				// with a real size.
				if (canvas.getWidth() == 0 || canvas.getHeight() == 0) {
					return;
				}
				cachedBitmap = Bitmap.createBitmap(canvas.getWidth(),
						canvas.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas preCanvas = new Canvas(cachedBitmap);
				TextPaint textPaint = new TextPaint();
				if (this.paint != null) {
					textPaint.setColor(this.paint.getColor());
				}
				textPaint.setTextSize(this.getTextSize());
				textPaint.setMaskFilter(this.paint.getMaskFilter());
				Spannable spannable = TextEffectHelper.buildSpannable(getContext(),
						new SpannableString(text),
						DensityUtil.dip2px(ApplicationContext.getInstance(), (int) this.paint.getTextSize() - 5), 1,
						(int) this.paint.getTextSize(), Color.TRANSPARENT,
						Color.WHITE, false);
				StaticLayout staticLayout = new StaticLayout(spannable,
						textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F,
						0.0F, false);
				staticLayout.draw(preCanvas);
				cachedBitmap = BlurUtils.blur(cachedBitmap,
						getOwnerContext(WaveView.this));
			}

			// With no drawRect, the bitmap is drawn unscaled at the view's origin.
			if (drawRect != null) {
				canvas.drawBitmap(cachedBitmap, null, drawRect, this.paint);
			} else {
				canvas.drawBitmap(cachedBitmap, 0, 0, this.paint);
			}
		}

		public void setIndex(int index) {
			this.index = index;
		}

		private void advance() {
			// Each draw pushes the offsets by the weight times 20 and 50. scrollY is read when the
			// next scroll starts.
			this.scrollX += (index * 20);
			this.scrollY += (index * 50);
		}

		public void startScroll(int duration, int displacement) {
			// Moves the content left by displacement pixels from x = 0. computeScroll applies each
			// step.
			this.scroller.startScroll(0, scrollY, -displacement, 0, duration);
			this.postInvalidate();
		}

		@Override
		public void computeScroll() {
			// Each frame copies the scroller's x into the view and asks for another frame until
			// the scroll ends.
			if (this.scroller.computeScrollOffset()) {
				int currentX = this.scroller.getCurrX();
				scrollTo(currentX, 0);
				this.postInvalidate();
			}
		}

		@Override
		public void setTextSize(float size) {
			super.setTextSize(size);
			this.paint.setTextSize(size);
			// Kept at 1.5 times the size given.
			this.textSizeBase = (float) ((1.5) * size);
		}

		public void setMargin(int margin) {
		}

		public void setContent(String txt) {
			this.text = txt;
		}

		@Override
		public void setTextColor(int color) {
			// paint is still null while the superclass constructor runs, because initView runs
			// only afterwards, so a color set then goes only to super.
			if (this.paint != null) {
				this.paint.setColor(color);
			}
			super.setTextColor(color);
		}
	}
	
	@Override
	public void stop(){
		// Only message 1 is removed here, and the handler is then set to null so that scheduleFlip
		// sends no more.
		if(this.handler != null){
			this.handler.removeMessages(1);
			this.handler=null;
		}
		if(this.flipper != null){
			this.flipper.removeAllViews();
			this.flipper.stopFlipping();
		}
		if(this.cachedBitmap != null){
			// Setting the field to null after recycle makes the next onDraw build a fresh bitmap
			// instead of drawing a recycled one.
			this.cachedBitmap.recycle();
			this.cachedBitmap=null;
		}
	}
}
