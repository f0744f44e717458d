/*
 * Draws a text as a square grid of characters and scrolls alternating rows or columns in opposite
 * directions. setText splits the text into characters, sizes the grid at 6, 7 or 8, repeats the
 * characters to fill it and builds three arrangements in textRows. start begins an onDraw loop
 * that plays textRows[2] and then textRows[1], sliding two cells per pass and switching between
 * horizontal and vertical motion after each pass. resume sets finished, after which onDraw draws
 * one static frame and stops.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseView;
import com.selravik.effects.emoticon.model.WTCharater;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.CharacterListUtil;
import unnamed.DrawingCacheSaver;

public class AutoScrollView extends BaseView {
	public static final String TAG = AutoScrollView.class.getSimpleName();
	/**
	 * These belong to each instance; a size chosen by layoutText is never set back to 6 in this
	 * class.
	 */
	private int columnCount = 6;
	private int rowCount = 6;
	/**
	 * Three arrangements of columnCount strings each: [0] holds the grid rows in reading order,
	 * [1] holds its columns rotated, and [2] holds the rows of [1] transposed back and rotated
	 * again.
	 */
	private String[][] textRows;

	/**
	 * Scroll distances for each direction: two cell widths for POSITIVE and two cell heights for
	 * NEGATIVE.
	 */
	private float positiveEnd = 0;
	private float negativeEnd = 0;
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float cellWidth = 0;
	private float cellHeight = 0;
	/**
	 * Current scroll amount in pixels; it grows by speed each frame until it equals target.
	 */
	private float offset = 0;
	private float target = 0;
	/**
	 * While true, each unfinished onDraw requests the next frame.
	 */
	public boolean running = false;

	private Paint paint = null;

	private String scrollText = "";

	/**
	 * Set by start, so the next onDraw picks its lines and measures the view once the view has a
	 * size.
	 */
	private boolean needsInit = true;
	private float speed = 2.5f;
	private Direction direction = Direction.POSITIVE;
	/**
	 * The strings drawn in the current frame, one per row or column; the constructor argument only
	 * sets initial capacity.
	 */
	private List<String> lines = new ArrayList<String>(columnCount);
	/**
	 * Counts finished scroll passes since start; the next grid index is derived from it.
	 */
	private int scrollCount;
	/**
	 * Set by resume; it switches onDraw to the static drawHorizontal path.
	 */
	private boolean finished;
	/**
	 * Static, so each new instance's constructor overwrites the one shared value.
	 */
	private static int emojilySpacing = 10;
	public AutoScrollView(Context context) {
		super(context);
		initPaint();
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Only 5, 2.5 and 1 pixels per frame are accepted; any other value, such as 3, becomes 2.5.
	 */
	public void setSpeed(float s) {
		if (s == 5 || s == 2.5 || s == 1) {
			speed = s;
		} else {
			speed = 2.5f;
		}
	}

	/**
	 * Text size is 21dp in pixels; cells are later laid out from this size.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 21, getResources()
						.getDisplayMetrics()));
		getEmojiAdapterSize();
	}

	/**
	 * Requesting a draw while running is true starts the onDraw frame loop.
	 */
	public void initDefaults() {
		running = true;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reads textRows, so setText must have run before the first draw after start. An
		// unfinished view starts from textRows[2], and a finished one from textRows[0].
		if (needsInit) {
			int index = 0;
			if (!finished) {
				index = 2;
			}
			setLines(textRows[index]);
			measureLayout(scrollText);
			offset = 0;
			needsInit = false;
		}
		// The finished path never calls invalidate, so it draws only when something else requests
		// a frame.
		if (finished) {
			drawHorizontal(viewWidth, canvas, paint, 0);
		} else {
			drawVertical(viewWidth, canvas, paint, 0);
			// The tolerance counts offset as having reached target; the clamp below makes it land
			// exactly.
			if (Math.abs(offset - target) < 0.0001f) {
				offset = 0;
				scrollCount++;
				toggleDirection();
				// With three grids, pass 1 switches to textRows[1] and pass 2 switches to
				// textRows[0] and clears running, so no further frame is requested.
				int index = textRows.length - 1 - scrollCount % textRows.length;
				setLines(textRows[index]);
				if (textRows.length - 1 - scrollCount % textRows.length == 0) {
					running = false;
				}
			} else {
				// At width 720 with six columns, cellWidth is 120 and positiveEnd is 240, so speed
				// 2.5 takes 96 frames for one pass.
				offset += speed;
				if (offset > target) {
					offset = target;
				}
			}
			if (running) {
				invalidate();
			}
		}
	}

	/**
	 * Also moves target to the new direction's end, so the next pass scrolls its own distance.
	 */
	private void toggleDirection() {
		if (direction == Direction.NEGATIVE) {
			direction = Direction.POSITIVE;
			target = positiveEnd;
		} else if (direction == Direction.POSITIVE) {
			direction = Direction.NEGATIVE;
			target = negativeEnd;
		}
	}

	/**
	 * Reads the current view size, which is why it runs from onDraw and not from setText.
	 */
	private void measureLayout(String text) {
		viewWidth = getWidth();
		viewHeight = getHeight();
		int length = text.length();
		// Only an exact match with 145dp in pixels switches to 5 columns, and that change is
		// kept for this view.
		if (viewHeight == DensityUtil.dip2px(getContext(), 145)) {
			columnCount = 5;
		}
		// Rows and columns share columnCount, so cellHeight also divides by it.
		cellWidth = viewWidth / columnCount;
		cellHeight = viewHeight / columnCount;
		// The ends are cleared here and then set two cells out.
		positiveEnd = 0;
		negativeEnd = 0;
		for (int i = 0; i < 2; i++) {
			positiveEnd = positiveEnd + cellWidth;
			negativeEnd = negativeEnd + cellHeight;
		}
		if (direction == Direction.POSITIVE) {
			target = positiveEnd;
		} else if (direction == Direction.NEGATIVE) {
			target = negativeEnd;
		}
	}

	/**
	 * Plain offset is the parameter, which onDraw passes as 0, while this.offset is the scroll
	 * amount. POSITIVE lays each line out as a row at i * cellHeight. NEGATIVE lays each line out
	 * as a column at i * cellWidth.
	 */
	private void drawVertical(float viewWidth, Canvas canvas, Paint paint,
			float offset) {
		int lineRows = lines.size();
		String text = null;
		float textSize = this.paint.getTextSize();
		this.paint.setColor(Color.WHITE);
		int textSizeInt = (int) textSize;
		for (int i = 0; i < lineRows; i++) {
			// Each line is doubled, so characters shifted past one end are followed by repeats
			// rather than a gap.
			text = lines.get(i) + lines.get(i);
			char[] txtarr = text.toCharArray();
			ArrayList<WTCharater> charatersList = CharacterListUtil
					.splitCharacters(txtarr);
			int size = charatersList.size();
			for (int j = 0; j < size; j++) {
				if (direction == Direction.POSITIVE) {
					int emojilySize = 0;
					// Emoji are shifted 3 pixels left, checked at the same mirrored index that is
					// drawn.
					if (charatersList.get((i + 1) % 2 == 0 ? size - 1 - j : j).isEmoji()) {
						emojilySize = 3;
					}

					// Odd-index rows are read backwards and placed from the right edge, moving
					// right as this.offset grows; even-index rows run left to right and move left.
					if ((i + 1) % 2 == 0) {
						WTCharater charater = charatersList.get(size - 1 - j);
						// An emoji whose icon id is 1 falls through to drawText. Any other emoji
						// draws its resource, which must be a BitmapDrawable for the cast.
						if (charater.isEmoji()&&charater.getIcon()!=1) {	
							Drawable dw = getContext().getResources().getDrawable(charater.getIcon());
							dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
							BitmapDrawable d = (BitmapDrawable) dw;
							// The text baseline is the cell's top plus half of cellHeight plus
							// textSize; the bitmap's top sits one text size above that baseline.
							canvas.drawBitmap(d.getBitmap(), viewWidth
									- cellWidth * (j) - (cellWidth + textSize)
									/ 2 + this.offset-emojilySize, i * cellHeight  + offset
									+ (cellHeight + textSize) / 2 - textSizeInt,
									paint);
						} else {
							canvas.drawText(String.valueOf(charater.getChar()),
									viewWidth - cellWidth * (j)
											- (cellWidth + textSize) / 2 + this.offset-emojilySize, i
											* cellHeight + offset + (cellHeight + textSize)
											/ 2, paint);
						}

					} else {
						if (charatersList.get(j).isEmoji()&&charatersList.get(j).getIcon()!=1) {
							Drawable dw = getContext().getResources().getDrawable(charatersList.get(j).getIcon());
							dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
							BitmapDrawable d = (BitmapDrawable) dw;
							canvas.drawBitmap(d.getBitmap(), j * cellWidth
									+ (cellWidth - textSize) / 2 - this.offset-emojilySize, i
									* cellHeight + offset
									+ (cellHeight + textSize) / 2 - textSizeInt,
									this.paint);
						} else {
							canvas.drawText(String.valueOf(charatersList.get(j).getChar()), j * cellWidth
									+ (cellWidth - textSize) / 2 - this.offset-emojilySize, i
									* cellHeight + offset + (cellHeight + textSize)
									/ 2, paint);
						}
						
					}

				} else if (direction == Direction.NEGATIVE) {
					int emojilySize = 0;
					if (charatersList.get((i + 1) % 2 == 0 ? size - 1 - j : j).isEmoji()) {
						emojilySize = 3;
					}
					// Odd-index columns are read backwards and placed from the bottom, moving down
					// as this.offset grows; even-index columns run top to bottom and move up.
					if ((i + 1) % 2 == 0) {
						WTCharater charater = charatersList.get(size - 1 - j);
						if (charater.isEmoji()&&charater.getIcon()!=1) {
							Drawable dw = getContext().getResources().getDrawable(charater.getIcon());
							dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
							BitmapDrawable d = (BitmapDrawable) dw;
							canvas.drawBitmap(d.getBitmap(),
									(cellWidth * (i)) + (cellWidth - textSize)  / 2-emojilySize,
									( viewHeight -(cellHeight * (j) + offset
											+ (cellHeight - textSize) / 2)) + this.offset-textSizeInt,
									this.paint);
						} else {
							canvas.drawText(String.valueOf(charater.getChar()) , 
									(cellWidth * (i)) + (cellWidth - textSize)  / 2-emojilySize,
									(viewHeight -(cellHeight * (j)	+ offset
											+ (cellHeight - textSize) / 2)) + this.offset, paint);
						}
						

					} else {
						if (charatersList.get(j).isEmoji()&&charatersList.get(j).getIcon()!=1) {
							Drawable dw = getContext().getResources().getDrawable(charatersList.get(j).getIcon());
							dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
							BitmapDrawable d = (BitmapDrawable) dw;
							// Only this branch truncates its coordinates to whole pixels.
							canvas.drawBitmap(d.getBitmap(), (int) (cellWidth * (i)
									+ (cellWidth - textSize) / 2-emojilySize), (int) (cellHeight * (j)
									+ offset + (cellHeight + textSize) / 2 - this.offset - textSizeInt),
									this.paint);
						} else {
							canvas.drawText(String.valueOf(charatersList.get(j).getChar()), cellWidth * (i)
									+ (cellWidth - textSize) / 2-emojilySize, cellHeight * (j)
									+ offset + (cellHeight + textSize) / 2 - this.offset,
									paint);
						}
						
					}

				}
			}
		}
	}

	/**
	 * Draws lines without mirroring: POSITIVE as rows and NEGATIVE as columns, shifted by the
	 * current this.offset, which resume does not reset. The paint colour is not set here; resume
	 * and setForImage set it to white.
	 */
	private void drawHorizontal(float viewWidth, Canvas canvas, Paint paint,
			float offset) {
		int lineRows = lines.size();
		String text = null;
		float textSize = this.paint.getTextSize();
		int textSizeInt = (int) textSize;
		for (int i = 0; i < lineRows; i++) {
			text = lines.get(i) + lines.get(i);
			char[] txtarr = text.toCharArray();
			ArrayList<WTCharater> charatersList = CharacterListUtil
					.splitCharacters(txtarr);
			int size = charatersList.size();
			for (int j = 0; j < size; j++) {
				if (direction == Direction.POSITIVE) {
					int emojilySize = 0;
					if (charatersList.get(j).isEmoji()) {
						emojilySize = 3;
					}
					if (charatersList.get(j).isEmoji()&&charatersList.get(j).getIcon()!=1) {
						Drawable dw = getContext().getResources().getDrawable(charatersList.get(j).getIcon());
						dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
						BitmapDrawable d = (BitmapDrawable) dw;
						canvas.drawBitmap(d.getBitmap(), (j * cellWidth)
								+ (cellWidth - textSize) / 2 - this.offset-emojilySize, i
								* cellHeight + offset + (cellHeight + textSize) / 2 - textSizeInt,
								paint);
					} else {
						canvas.drawText(String.valueOf(charatersList.get(j).getChar()), (j * cellWidth)
								+ (cellWidth - textSize) / 2 - this.offset-emojilySize, i
								* cellHeight + offset + (cellHeight + textSize) / 2, paint);
					}

				} else if (direction == Direction.NEGATIVE) {
					int emojilySize = 0;
					if (charatersList.get(j).isEmoji()) {
						emojilySize = 3;
					}
					if (charatersList.get(j).isEmoji()&&charatersList.get(j).getIcon()!=1) {
						Drawable dw = getContext().getResources().getDrawable(charatersList.get(j).getIcon());
						dw.setBounds(0, 0, textSizeInt * 2, textSizeInt * 2);
						BitmapDrawable d = (BitmapDrawable) dw;
						canvas.drawBitmap(d.getBitmap(), (cellWidth * (i)
								+ (cellWidth - textSize) / 2-emojilySize), (cellHeight * (j) + offset
								+ (cellHeight + textSize) / 2 - this.offset - textSizeInt),
								paint);
					} else {
						canvas.drawText(String.valueOf(charatersList.get(j).getChar()), (cellWidth * (i)
								+ (cellWidth - textSize) / 2-emojilySize), (cellHeight * (j) + offset
								+ (cellHeight + textSize) / 2 - this.offset), paint);
					}
					

				}
			}
		}

	}

	@Override
	public void setText(String text) {
		this.scrollText = text;
		layoutText();
	}

	/**
	 * Up to 36 characters use the 6 × 6 grid, 37 to 49 use 7 × 7 and more than 49 use 8 × 8.
	 */
	private void layoutText() {
		ArrayList<WTCharater> lists = CharacterListUtil
				.splitCharacters(scrollText.toCharArray());
		ArrayList<WTCharater> gridChars = new ArrayList<WTCharater>();
		int length = lists.size();
		gridChars.addAll(lists);
		if (length > 36&&length<=49) {
			rowCount = 7;
			columnCount = 7;

		} else if(length > 49){
			rowCount = 8;
			columnCount = 8;
		} 
		textRows = new String[3][columnCount];
		// Texts longer than the grid are cut to its first columnCount * rowCount characters, so 70
		// characters become 64 in the 8 × 8 grid.
		if (length > columnCount * rowCount) {
			lists = subList(lists, 0, columnCount
					* rowCount);
			length = lists.size();
		}
		// For "HELLO", repeate = 36 / 5 = 7, and the loop adds six more copies, for 35 characters.
		// setText needs at least one character, because with none this integer division throws
		// ArithmeticException.
		int repeate = (columnCount * rowCount) / length;
		for (int i = 0; i < repeate - 1; i++) {
			gridChars.addAll(lists);
		}
		// The shortfall is copied from the start of gridChars, so "HELLO" gets one more H, giving
		// 36.
		if (gridChars.size() < columnCount
				* rowCount)
			gridChars.addAll(subList(gridChars,
					0,columnCount
							* rowCount - gridChars.size()));

		// Order matters: fillSecondRow reads gridChars, and fillThirdRow reads textRows[1], which
		// fillSecondRow writes.
		fillFirstRow(gridChars);
		fillSecondRow(gridChars);
		fillThirdRow();
	}

	/**
	 * Copies elements start through end - 1; end must not exceed lists.size().
	 */
	private ArrayList<WTCharater> subList(ArrayList<WTCharater> lists,
			int start, int end) {
		ArrayList<WTCharater> ls = new ArrayList<WTCharater>();
		for (int i = start; i < end; i++) {
			ls.add(lists.get(i));
		}
		return ls;
	}

	/**
	 * Rebuilds rows from the columns of textRows[1], then rotates each row as fillSecondRow does.
	 */
	private void fillThirdRow() {
		String[] txt = transpose(textRows[1]);
		int rowCount = txt.length;
		for (int m = 0; m < rowCount; m++) {
			ArrayList<WTCharater> ls = CharacterListUtil
					.splitCharacters(txt[m].toCharArray());
			StringBuilder sb;
			// Odd-index strings move their first two characters to the end, so ABCDEF becomes
			// CDEFAB. Even-index strings move their last two to the front, so ABCDEF becomes
			// EFABCD. Each string needs at least two characters.
			if ((m + 1) % 2 == 0) {
				StringBuilder startTxt = new StringBuilder();
				for (int i = 2; i < ls.size(); i++) {
					startTxt.append(ls.get(i).getChar());
				}
				sb = new StringBuilder(String.valueOf(startTxt.toString()));
				sb.append(ls.get(0).getChar());
				sb.append(ls.get(1).getChar());
			} else {
				sb = new StringBuilder();
				sb.append(ls.get(ls.size() - 2).getChar());
				sb.append(ls.get(ls.size() - 1).getChar());

				StringBuilder startTxt = new StringBuilder();
				for (int i = 0; i < ls.size() - 2; i++) {
					startTxt.append(ls.get(i).getChar());
				}
				sb.append(startTxt.toString());
			}

			textRows[2][m] = sb.toString();
		}

	}

	/**
	 * Character j of every input string is appended to result j % columnCount, so the first
	 * characters of all strings form result 0.
	 */
	private String[] transpose(String[] origins) {
		int rowLen = origins.length;
		String[] ret = new String[columnCount];
		for (int i = 0; i < rowLen; i++) {
			ArrayList<WTCharater> ls = CharacterListUtil
					.splitCharacters(origins[i].toCharArray());
			int len = origins[i].length();
			for (int j = 0; j < len; j++) {
				if (TextUtils.isEmpty(ret[j % columnCount])) {
					ret[j % columnCount] = "";
				}
				if (j < ls.size()) {
					ret[j % columnCount] += String.valueOf(ls.get(j).getChar());
				} else {
					// When the string's char length exceeds its split character count, the extra
					// positions repeat its first or second character.
					ret[j % columnCount] += (String.valueOf(ls.get(j % 2).getChar()));
				}
			}
		}
		return ret;
	}

	/**
	 * Applies the same two-character rotation as fillThirdRow, to the columns of the character
	 * grid.
	 */
	private void fillSecondRow(ArrayList<WTCharater> gridChars) {
		String[] txt = distributeChars(gridChars);
		int rowCount = txt.length;
		for (int m = 0; m < rowCount; m++) {
			ArrayList<WTCharater> ls = CharacterListUtil
					.splitCharacters(txt[m].toCharArray());
			StringBuilder sb;
			if ((m + 1) % 2 == 0) {
				StringBuilder startTxt = new StringBuilder();
				for (int i = 2; i < ls.size(); i++) {
					startTxt.append(ls.get(i).getChar());
				}
				sb = new StringBuilder(String.valueOf(startTxt.toString()));
				sb.append(ls.get(0).getChar());
				sb.append(ls.get(1).getChar());
			} else {
				sb = new StringBuilder();
				sb.append(ls.get(ls.size() - 2).getChar());
				sb.append(ls.get(ls.size() - 1).getChar());

				StringBuilder startTxt = new StringBuilder();
				for (int i = 0; i < ls.size() - 2; i++) {
					startTxt.append(ls.get(i).getChar());
				}
				sb.append(startTxt.toString());
			}

			textRows[1][m] = sb.toString();
		}

	}

	/**
	 * Character j goes to column j % columnCount, so with 36 characters column 0 gets characters
	 * 0, 6, 12, 18, 24 and 30. ls holds gridChars twice, so the index check passes for every j
	 * below rowLen.
	 */
	private String[] distributeChars(ArrayList<WTCharater> gridChars) {
		String[] col = new String[columnCount];
		int rowLen = gridChars.size();
		ArrayList<WTCharater> ls = new ArrayList<WTCharater>();
		ls.addAll(gridChars);
		ls.addAll(gridChars);
		for (int j = 0; j < rowLen; j++) {
			if (TextUtils.isEmpty(col[j % columnCount])) {
				col[j % columnCount] = "";
			}
			if (j < ls.size()) {
				col[j % columnCount] += String.valueOf(ls.get(j).getChar());
			} else {
				col[j % columnCount] += (String.valueOf(ls.get(j % 2).getChar()));
			}
		}
		return col;
	}

	/**
	 * Row i takes characters i * columnCount up to (i + 1) * columnCount; layoutText pads
	 * gridChars to columnCount * rowCount characters for this.
	 */
	private void fillFirstRow(ArrayList<WTCharater> lists) {
		int hor = textRows[0].length;
		for (int i = 0; i < hor; i++) {
			int start = i * columnCount;
			int end = (i + 1) * columnCount;
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < end - start; j++) {
				sb.append(String.valueOf(lists.get(start + j).getChar()));
			}
			textRows[0][i] = sb.toString();
		}
	}

	/**
	 * Copies the first columnCount strings, so after measureLayout switches to 5 columns, a grid
	 * built with 6 drops its last string.
	 */
	private void setLines(String[] array) {
		lines.clear();
		for (int i = 0; i < columnCount; i++) {
			lines.add(array[i]);
		}
	}

	@Override
	public void start() {
		needsInit = true;
		finished = false;
		scrollCount = 0;
		direction = Direction.POSITIVE;
		initDefaults();

	}

	@Override
	public int getDuration() {
		return 7000;
	}

	@Override
	public void reset() {

	}

	@Override
	public void pause() {
		running = false;
	}

	@Override
	public void stop() {
	}

	public enum Direction {
		POSITIVE, NEGATIVE
	}

	/**
	 * 根据屏幕分辨率取
	 */
	private void getEmojiAdapterSize() {
		if (DensityUtil.getScreenWidth(ApplicationContext.getInstance()) <= 480) {
			emojilySpacing = DensityUtil.dip2px(ApplicationContext.getInstance(), 5);

		} else if (DensityUtil.getScreenWidth(getContext()) <= 720) {
			emojilySpacing = DensityUtil.dip2px(ApplicationContext.getInstance(), 30);

		} else {
			emojilySpacing = DensityUtil.dip2px(ApplicationContext.getInstance(), 40);
		}

	}
	
	@Override
	public void setForImage(boolean forImage) {
		if(paint!=null){
			paint.setColor(Color.WHITE);
		}		
		super.setForImage(forImage);
	}
	

	@Override
	public void resumeAndSaveSnapshot(String text) {
		resume();
		post(new DrawingCacheSaver(this, text));
	}

	@Override
	public void resume() {
		finished = true;
		if(paint!=null){
			paint.setColor(Color.WHITE);
		}		
		invalidate();
	
	}
}
