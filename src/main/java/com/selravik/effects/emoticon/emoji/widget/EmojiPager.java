/*
 * Lays out the emoji table as horizontally paged grids, each full page ending in a delete cell.
 * The flat cell list and page count are built eagerly, at construction and again on setStyle,
 * while the page views are built lazily. onSizeChanged records the measured size and posts a
 * runnable, and updateViews, which helpers reach through the static refreshViews accessor, slices
 * the list into one GridView adapter per page and installs the pager adapter once. Clicks and page
 * changes go to helper listener objects, which read the registered callbacks back through the
 * static accessors.
 */
package com.selravik.effects.emoticon.emoji.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selravik.effects.emoticon.emoji.model.Emojicon;
import com.selravik.effects.emoticon.emoji.model.EmojiconDel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.EmojiClickCallback;
import unnamed.EmojiconAdapter;
import unnamed.EmojiconTable;
import unnamed.EmojiPagerAdapter;
import unnamed.EmojiPagerRunnable;
import unnamed.EmojiItemClickListener;
import unnamed.EmojiPageChangeListener;

public class EmojiPager extends ViewPager {
	private static final String logTag = EmojiPager.class.getSimpleName();
	private int width;
	private int height;
	private boolean compact = false;
	private int row;
	private int column;
	/**
	 * The initializer runs while compact is still false, so this starts at 28 until buildEmojiList
	 * recomputes it from row and column.
	 */
	private int emojisPerPage = compact ? 21 : 28;
	private int pageCount;
	/**
	 * Flat cell list holding the source emojis, with a delete cell inserted after every
	 * emojisPerPage - 1 of them and after the last one.
	 */
	private ArrayList<Emojicon> emojis;
	private List<View> pageViews;
	/**
	 * One adapter per page, in page order; updateViews clears and refills it.
	 */
	private List<EmojiconAdapter> pages;
	private EmojiPagerAdapter pagerAdapter;
	private PageChangeListener pageChangeListener;

	private EmojiClickCallback emojiClickListener;
	private Context context;

	public interface PageChangeListener {
		void onPageSelected(int position);
	}

	// accessors used by the helper runnable and listeners
	public static void refreshViews(EmojiPager pager) {
		pager.updateViews();
	}

	public static EmojiClickCallback getEmojiClickListener(EmojiPager pager) {
		return pager.emojiClickListener;
	}

	public static PageChangeListener getPageChangeListener(EmojiPager pager) {
		return pager.pageChangeListener;
	}

	public EmojiPager(Context context) {
		super(context);
		this.init(context);
	}

	public EmojiPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	/**
	 * Only rebuilds the cell list, row, column and pageCount; updateViews creates grid pages only
	 * while no pager adapter exists, so pages already built are left as they are.
	 */
	public void setStyle(boolean compact) {
		this.compact = compact;
		this.buildEmojiList();
	}

	private void init(Context context) {
		this.context = context;
		pageViews = new ArrayList<View>();
		buildEmojiList();
	}

	private void buildEmojiList() {
		// Compact drops one row; column is 7 in both branches, so a page holds 21 or 28 cells.
		row = compact ? 3 : 4;
		if (compact) {
			column = 7;
		} else {
			column = 7;
		}
		emojisPerPage = row * column;
		emojis = new ArrayList<Emojicon>();
		int length = EmojiconTable.EMOJIS.length;
		for (int i = 0; i < length; i++) {
			// A delete cell is added before every (emojisPerPage - 1)th source emoji, so each full
			// page is emojisPerPage - 1 emojis plus a delete cell; with 28 cells, i = 27 puts the
			// delete at list position 27, the last slot of page 0, and emoji 27 opens page 1.
			if (i > 0 && i % (emojisPerPage - 1) == 0) {
				EmojiconDel del = new EmojiconDel(-1, '1', "-1");
				del.setType("emoji");
				emojis.add(del);
			}
			emojis.add(EmojiconTable.EMOJIS[i]);
			// A final delete cell closes the last, possibly partial, page; an empty table adds
			// none, leaving the list empty and pageCount 0.
			if (i == length - 1) {
				EmojiconDel del = new EmojiconDel(-1, '1', "-1");
				del.setType("emoji");
				emojis.add(del);
			}
		}
		pageCount = this.computePageCount(emojis.size(), emojisPerPage);
	}

	/**
	 * Rounds up so a partial last page still counts: 100 cells at 28 per page gives ceil(3.57) =
	 * 4; count is always 21 or 28 here, never zero.
	 */
	private int computePageCount(int emojis, int count) {
		return (int) Math.ceil((double) emojis / (double) count);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLogger.debug(logTag, "onSizeChanged ,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        // remember the view size
        width = w;
        height = h;
        // Posting defers the page build to a later pass on the UI thread, after this size change
        // is applied; the grid sizing reads the stored width and height.
        this.post(new EmojiPagerRunnable(this));
    }

	private void updateViews() {
		AppLogger.debug(logTag, "updateViews");
		int vw;
		int vh;
		vw = width;
		vh = height;
		// Builds only once: after pagerAdapter is set, later size changes leave the existing pages
		// in place.
		if (emojis != null && pagerAdapter == null) {
            if (pages == null) {
                pages = new ArrayList<EmojiconAdapter>();
            } else {
                pages.clear();
            }
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
			int verticalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
			int itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

			int itemWidth = (vw - itemMargin * 2 - ((column - 1) * horizontalSpacing)) / column;
			int itemHeight = (vh - itemMargin * 2 - ((row - 1) * verticalSpacing)) / row;
			int minSize = Math.min(itemWidth, itemHeight);
			int gridPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
			int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
			// One LayoutParams instance is shared by every page's grid, filling and centering it
			// in its RelativeLayout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			int total = emojis.size();
			for (int i = 0; i < pageCount; i++) {
				RelativeLayout layout = new RelativeLayout(context);
				GridView gridView = new GridView(context);
				// setMotionEventSplittingEnabled exists from API 11; turning splitting off keeps a
				// second finger from sending touches to another cell of the same grid while one is
				// down.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					gridView.setMotionEventSplittingEnabled(false);
				}
				gridView.setNumColumns(column);
				gridView.setBackgroundColor(Color.TRANSPARENT);
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setCacheColorHint(Color.TRANSPARENT);
				gridView.setHorizontalSpacing(horizontalSpacing);
				gridView.setVerticalSpacing(verticalSpacing);
				gridView.setGravity(Gravity.CENTER);
				gridView.setVerticalScrollBarEnabled(false);
				gridView.setVerticalFadingEdgeEnabled(false);
				// Page i takes cells from i * emojisPerPage up to next, which is capped at total
				// for the last page: 30 cells at 28 per page give page 0 cells 0-27 and page 1
				// cells 28-29.
				int last = i * emojisPerPage;
				int next;
				if (total - last >= emojisPerPage) {
					next = (i + 1) * emojisPerPage;
				} else {
					next = total;
				}
				List<Emojicon> per = new ArrayList<Emojicon>();
				for (; last < next; last++) {
					per.add(emojis.get(last));
				}
				EmojiconAdapter gridAdapter = new EmojiconAdapter(context, per);
                pages.add(gridAdapter);
				gridView.setAdapter(gridAdapter);
				// Each grid gets its own listener holding this pager, through which it can reach
				// the emoji click callback.
				gridView.setOnItemClickListener(new EmojiItemClickListener(this));
				layout.addView(gridView, params);
				pageViews.add(layout);
			}
			pagerAdapter = new EmojiPagerAdapter(pageViews);
			this.setAdapter(pagerAdapter);
			this.setOnPageChangeListener(new EmojiPageChangeListener(this));
		}
	}

	/**
	 * Returns the number of pages, not the number of emojis.
	 */
	public int getTotal() {
		return pageCount;
	}

	public void setPageChangeListener(PageChangeListener changeListener) {
		this.pageChangeListener = changeListener;
	}

	public void setOnEmojiClickedListener(EmojiClickCallback listener) {
		this.emojiClickListener = listener;
	}

}
