package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Index bar beside a contact list: "↑" (the top) and A to Z, #. Touching a label scrolls the list
 * to the first row of that section, as named by the list adapter's SectionIndexer (whose section
 * "↑" is at position -1). With setContainHeader(true) the jump positions count the list's header
 * views.
 */
public class Sidebar extends View {

	private static final String[] LABELS = { "\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private boolean containHeader;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setContainHeader(boolean containHeader) {
		this.containHeader = containHeader;
	}

	/** With wrap_content: two text sizes wide and one and a half text sizes high per label. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textSize = paint.getTextSize();
		setMeasuredDimension(resolveSize((int) (textSize * 2), widthMeasureSpec),
				resolveSize((int) (textSize * 1.5f * LABELS.length), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (float) getHeight() / LABELS.length;
		for (int i = 0; i < LABELS.length; i++) {
			canvas.drawText(LABELS[i], getWidth() / 2f, rowHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			return true;
		}
		int index = (int) (event.getY() / getHeight() * LABELS.length);
		if (listView == null || listView.getAdapter() == null || index < 0 || index >= LABELS.length) {
			return true;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int section = 0; section < sections.length; section++) {
			if (LABELS[index].equals(sections[section])) {
				int position = indexer.getPositionForSection(section);
				listView.setSelection(position < 0 ? 0 : position + (containHeader ? listView.getHeaderViewsCount() : 0));
				break;
			}
		}
		return true;
	}
}
