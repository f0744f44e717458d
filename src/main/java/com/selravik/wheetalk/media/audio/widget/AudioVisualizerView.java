package com.selravik.wheetalk.media.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.util.Random;

/**
 * Class to draw waveform visualizer.
 */
public class AudioVisualizerView extends View {

	private static final String TAG = AudioVisualizerView.class.getSimpleName();
	/**
	 * Smallest half height of a bar
	 */
	private final float minBarHeight;
	private final float maxValue = 128f;
	private final float spacing;
	private final float cornerRadius;
	private final float barWidth;
	private final float barStep;
	private final long startTime;

	private Paint paint = new Paint();

	/**
	 * Latest amplitude value, scaled against 1500 when drawing
	 */
	private int amplitude;
	private boolean active = false;
	private boolean useWaveform = true;
	/**
	 * Data source for waveform data
	 */
	private byte[] waveData = null;
	private int[] colorPool;

	public AudioVisualizerView(Context context, boolean multiply) {
		super(context);
		float width = getContext().getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFF00FF);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		minBarHeight = 14 * width * 0.5f;
		// multiply doubles both gap and bar width; the value here is display density, so at
		// density 2 bars are 4 px wide with 6 px gaps, or 8 px and 12 px.
		spacing = multiply ? 6 * width : 3 * width;
		cornerRadius = 3 * width;
		barWidth = multiply ? 4 * width : 2 * width;
		barStep = barWidth + spacing;
		startTime = System.currentTimeMillis();
		reset();
	}

	/**
	 * Picks a random pool color that differs from the given one.
	 */
	private int pickColor(int seed, int color) {
		int newColor = 0xFFFF00FF;
		if (colorPool != null && colorPool.length > 0) {
			int pickIndex = -1;
			Random read = new Random();
			do {
				pickIndex = read.nextInt(colorPool.length);
			} while (colorPool.length > 1 && color == colorPool[pickIndex]);
			newColor = colorPool[pickIndex];
		}
		return newColor;
	}

	/**
	 * Picks a pool color that differs from the given one, seeded by the bar index and the start time.
	 */
	private int pickSeededColor(int seed, int color) {
		int newColor = 0xFFFF00FF;
		if (colorPool != null && colorPool.length > 0) {
			int pickIndex = -1;
			// A new generator seeded with index + startTime on each call gives the same pick for a
			// given bar and current color on every draw.
			Random read = new Random(seed + startTime);
			do {
				pickIndex = read.nextInt(colorPool.length);
			} while (colorPool.length > 1 && color == colorPool[pickIndex]);
			newColor = colorPool[pickIndex];
		}
		return newColor;
	}

	/**
	 * 设置初始颜色池
	 * 
	 * @param colors
	 */
	public void setColorPool(int[] colors) {
		colorPool = colors;
	}

	/**
	 * Enables drawing from amplitude updates passed to {@link #updateAmplitude(int)}.
	 */
	public void start() {
		active = true;
	}

	/**
	 * Stops using amplitude updates.
	 */
	public void stop() {
		active = false;
	}

	/**
	 * Stops and redraws the default display.
	 */
	public void reset() {
		stop();
		invalidate();
	}

	/**
	 * Update amplitude to show in visualizer.
	 * 
	 * @param amplitude
	 *            Raw amplitude value.
	 */
	public void updateAmplitude(int amplitude) {
		if (active) {
			useWaveform = false;
			this.amplitude = amplitude;
			// postInvalidate allows calls from other threads; updates are dropped while stopped.
			postInvalidate();
		}
	}

	/**
	 * Draws the view on canvas. Makes the view stand in middle in its boundary. <br/>
	 * Calculates how many bars can be placed depending on the total available canvas. <br/>
	 * First and last bar are always placed and rest of the space is filled by available number of
	 * bars. Places the bars in middle of view.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// setColorPool must be called before the first draw.
		if (colorPool == null) {
			throw new IllegalArgumentException("mColors is not set!");
		}
		int paddingStart = getPaddingLeft();
		int paddingEnd = getPaddingRight();
		int vHalf = getHeight() / 2;
		// n bars take n*barWidth + (n-1)*spacing, so one spacing is added to the free width before
		// dividing. With 100 px free, 4 px bars and 6 px gaps: 106 / 10 = 10 bars.
		int count = (int) ((getWidth() - paddingStart - paddingEnd + spacing) / (barWidth + spacing));
		// The leftover width is split between both sides: 10 bars use 94 of 100 px, so startPos
		// becomes 3 px.
		float startPos = (getWidth() - paddingStart - paddingEnd)
				- (count * barWidth + (count - 1) * spacing);
		startPos /= 2f;
		if (active) {
			// useWaveform is cleared by the first amplitude update and never set back.
			if (useWaveform) {
				drawWaveBars(canvas, count, paddingStart, startPos, vHalf);
			} else {
				drawRandomBars(canvas, count, paddingStart, startPos, vHalf);
			}
		} else {
			drawStaticBars(canvas, count, paddingStart, startPos, vHalf);
		}
	}

	/**
	 * Bars with random heights scaled by the latest amplitude.
	 */
	private void drawRandomBars(Canvas canvas, int count, int paddingStart, float startPos,
			int verticalCenter) {
		// random
		Random read = new Random();
		float ratio = 0f, ratioPre = 0f;
		for (int i = 0; i < count; ++i) {
			float left = paddingStart + startPos + (i * barStep);
			boolean regenerate = true;
			do {
				ratio = (read.nextInt(8) + 3f) / 10f;
				// Ratios run from 0.3 to 1.0 in tenths; a draw is retried when it equals the
				// previous ratio or differs from it by one or two tenths. The first bar never
				// retries, since ratioPre starts at 0.
				regenerate = Math.round(Math.abs(ratioPre - ratio) * 10f) <= 2;
			} while (regenerate);
			ratioPre = ratio;
			// At amplitude 1500 the ratio maps straight to half height: with center 100 and ratio
			// 0.5 that is 50, and at amplitude 750 it is 25.
			float heightHalf = ((verticalCenter * ratio) * (amplitude / 1500f));
			if (heightHalf < minBarHeight) {
				heightHalf = minBarHeight;
			}
			float top = verticalCenter - heightHalf;
			float right = left + barWidth;
			float bottom = verticalCenter + heightHalf;
			// Draw on canvas
			paint.setColor(pickColor(i, paint.getColor()));
			// The coordinate overload of drawRoundRect needs API 21, so older devices get square
			// corners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
			else
				canvas.drawRect(left, top, right, bottom, paint);
		}
	}

	/**
	 * Bars with heights from the waveform data.
	 */
	private void drawWaveBars(Canvas canvas, int count, int paddingStart, float startPos,
			int verticalCenter) {
		if (waveData != null) {
			// One sample per bar, taken at offset 1 of each step-sized slice: 1024 bytes over 10
			// bars gives step 102 and indexes 1, 103, 205 and so on.
			int step = waveData.length / count;
			for (int i = 0; i < count; ++i) {
				float left = paddingStart + startPos + (i * barStep);
				// Adds 128 and wraps back into a byte: -128 becomes 0, -1 becomes 127 and 0
				// becomes -128.
				byte value = (byte) (128 + (int) waveData[i * step + 1]);
				// Negative samples give negative heights; the added 1.5 * minBarHeight and the
				// floor below keep every bar at least minBarHeight.
				float heightHalf = value / 128f * verticalCenter;
				heightHalf += minBarHeight * 1.5f;
				if (heightHalf < minBarHeight) {
					heightHalf = minBarHeight;
				}
				float top = verticalCenter - heightHalf;
				float right = left + barWidth;
				float bottom = verticalCenter + heightHalf;
				// Draw on canvas
				paint.setColor(pickColor(i, paint.getColor()));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
				else
					canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}

	/**
	 * Idle bars with heights and colors from a fixed seed.
	 */
	private void drawStaticBars(Canvas canvas, int count, int paddingStart, float startPos,
			int verticalCenter) {
		// static
		Random read = new Random(startTime);
		float ratio = 0f, ratioPre = 0f;
		for (int i = 0; i < count; ++i) {
			float left = paddingStart + startPos + (i * barStep);
			boolean regenerate = true;
			do {
				ratio = (read.nextInt(8) + 3f) / 10f;
				regenerate = Math.round(Math.abs(ratioPre - ratio) * 10f) <= 2;
			} while (regenerate);
			ratioPre = ratio;
			float heightHalf = (verticalCenter * ratio);
			float top = verticalCenter - heightHalf;
			float right = left + barWidth;
			float bottom = verticalCenter + heightHalf;
			// Draw on canvas
			paint.setColor(pickSeededColor(i, paint.getColor()));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
			else
				canvas.drawRect(left, top, right, bottom, paint);
		}
	}
}
