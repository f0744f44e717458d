package com.selravik.wheetalk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A row swiped left shows its menu; a tap on an item reports the adapter position. */
    @Test
    public void swipeMenuRow() {
        PullToRefreshSwipeMenuListView list = new PullToRefreshSwipeMenuListView(activity, null);
        final List<int[]> clicks = new ArrayList<int[]>();
        list.setMenuCreator(menu -> {
            SwipeMenuItem item = new SwipeMenuItem(activity);
            item.setWidth(100);
            item.setIcon(R.drawable.swip_delete_selector);
            item.setBackground(R.color.white);
            menu.addMenuItem(item);
        });
        list.setOnMenuItemClickListener((position, menu, index) -> clicks.add(new int[] { position, index }));
        list.addHeaderView(new View(activity));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ViewGroup row = (ViewGroup) list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 350, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_UP, 250, y);
        assertEquals(100, row.getScrollX());
        assertTrue(((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
        assertEquals(0, row.getScrollX());
    }

    /** Touching a letter selects the first row of its section, after the header; "↑" the top. */
    @Test
    public void sidebarJumpsToSection() {
        final int[] selected = { -1 };
        ListView list = new ListView(activity) {
            @Override
            public void setSelection(int position) {
                selected[0] = position;
                super.setSelection(position);
            }
        };
        class Indexed extends ArrayAdapter<String> implements SectionIndexer {
            Indexed() {
                super(activity, android.R.layout.simple_list_item_1, Arrays.asList("a1", "a2", "b1"));
            }

            public Object[] getSections() {
                return new String[] { "\u2191", "A", "B" };
            }

            public int getPositionForSection(int section) {
                return new int[] { -1, 0, 2 }[section];
            }

            public int getSectionForPosition(int position) {
                return 0;
            }
        }
        list.addHeaderView(new View(activity));
        list.setAdapter(new Indexed());
        Sidebar sidebar = new Sidebar(activity, null);
        sidebar.setContainHeader(true);
        sidebar.setListView(list);
        sidebar.layout(0, 0, 20, 280); // 28 labels, 10 px each
        touch(sidebar, MotionEvent.ACTION_DOWN, 10, 25);
        assertEquals(3, selected[0]);
        touch(sidebar, MotionEvent.ACTION_DOWN, 10, 5);
        assertEquals(0, selected[0]);
    }
}
