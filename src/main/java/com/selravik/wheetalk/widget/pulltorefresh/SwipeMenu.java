package com.selravik.wheetalk.widget.pulltorefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row shows, left to right, when swiped open.
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
