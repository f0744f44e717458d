package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.EffectGroups;
import unnamed.EffectSelectRelay;
import unnamed.EffectsGridAdapter;
import unnamed.PagerLayoutRunnable;
import unnamed.PagerPageChangeListener;

/**
 * Pager of the effect picker: the effect groups cut into pages of PAGE_SIZE effects, a grid of
 * COLUMNS columns each. The first cell of the first page is the random effect. A tapped cell is
 * selected and reported to the OnEffectSelectedListener.
 */
public class EffectsViewPager extends ViewPager {
    private static final int PAGE_SIZE = 6;
    private static final int COLUMNS = 3;

    private final List<EffectGroup> effectGroups = EffectGroups.getEffectGroups();
    private final List<GridView> pages = new ArrayList<GridView>();
    private final List<EffectsGridAdapter> adapters = new ArrayList<EffectsGridAdapter>();
    private OnEffectSelectedListener onEffectSelectedListener;
    private PageChangeListener pageChangeListener;
    private Effect selectedEffect;
    private int groupPageCount;
    private int currentGroupIndex;
    private int currentPageIndex;

    public EffectsViewPager(Context context) {
        this(context, null);
    }

    public EffectsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (EffectGroup group : effectGroups) {
            List<Effect> list = group.getEffectList();
            for (int i = 0; i < computePageCount(this, group, PAGE_SIZE); i++) {
                GridView grid = new GridView(context);
                grid.setNumColumns(COLUMNS);
                EffectsGridAdapter adapter = new EffectsGridAdapter(context,
                        list.subList(i * PAGE_SIZE, Math.min(list.size(), (i + 1) * PAGE_SIZE)), 0, 0);
                adapter.setEffectIndex(pages.size());
                adapter.setOnEffectClickListener(new EffectSelectRelay(this));
                grid.setAdapter(adapter);
                pages.add(grid);
                adapters.add(adapter);
            }
        }
        groupPageCount = effectGroups.isEmpty() ? 0 : computePageCount(this, effectGroups.get(0), PAGE_SIZE);
        setAdapter(new GridPagerAdapter());
        setOnPageChangeListener(new PagerPageChangeListener(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new PagerLayoutRunnable(this));
    }

    /**
     * Sizes every cell to a column of the pager's width. The cells a grid made before keep their
     * size, so each grid makes its cells anew.
     */
    public static void layoutPages(EffectsViewPager pager) {
        int padding = DensityUtil.dip2px(pager.getContext(), 10);
        for (int i = 0; i < pager.adapters.size(); i++) {
            pager.adapters.get(i).setItemSize(pager.getWidth() / COLUMNS, padding);
            pager.pages.get(i).setAdapter(pager.adapters.get(i));
        }
    }

    public static int computePageCount(EffectsViewPager pager, EffectGroup group, int pageSize) {
        return (group.getEffectList().size() + pageSize - 1) / pageSize;
    }

    /**
     * Selects the cell at position on page pageIndex and clears the others.
     */
    public void setItemSelected(int position, int pageIndex) {
        for (int i = 0; i < adapters.size(); i++) {
            if (i == pageIndex) {
                adapters.get(i).setSelectedPosition(position);
            } else {
                adapters.get(i).clearSelection();
            }
        }
        selectedEffect = (Effect) adapters.get(pageIndex).getItem(position);
    }

    /**
     * Selects the effect of that id and turns to its page; an unknown id (-1: random) selects the
     * first cell.
     */
    public void setItemSelectedByEffectId(int effectId) {
        int page = 0;
        int position = 0;
        for (int i = 0; i < adapters.size(); i++) {
            for (int j = 0; j < adapters.get(i).getCount(); j++) {
                if (((Effect) adapters.get(i).getItem(j)).getId() == effectId) {
                    page = i;
                    position = j;
                }
            }
        }
        setItemSelected(position, page);
        setCurrentItem(page);
    }

    public Effect getSelectedEffect() {
        return selectedEffect;
    }

    /**
     * The effect the random cell stands for: a new random pick each time.
     */
    public Effect getDefaultEffect() {
        return EffectGroups.getRandomEffect();
    }

    /**
     * The current page within its group, and the group's page count.
     */
    public int[] getGroupSelectedInfo() {
        return new int[]{currentPageIndex, groupPageCount};
    }

    /**
     * Turns to the first page of the group at groupIndex.
     */
    public void setCurrentGroup(int groupIndex) {
        int page = 0;
        for (int i = 0; i < groupIndex; i++) {
            page += computePageCount(this, effectGroups.get(i), PAGE_SIZE);
        }
        setCurrentItem(page);
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
        onEffectSelectedListener = listener;
    }

    public static OnEffectSelectedListener getOnEffectSelectedListener(EffectsViewPager pager) {
        return pager.onEffectSelectedListener;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public static PageChangeListener getPageChangeListener(EffectsViewPager pager) {
        return pager.pageChangeListener;
    }

    public static List<EffectGroup> getEffectGroups(EffectsViewPager pager) {
        return pager.effectGroups;
    }

    public static int getGroupPageCount(EffectsViewPager pager) {
        return pager.groupPageCount;
    }

    public static void setGroupPageCount(EffectsViewPager pager, int count) {
        pager.groupPageCount = count;
    }

    public static int getCurrentGroupIndex(EffectsViewPager pager) {
        return pager.currentGroupIndex;
    }

    public static void setCurrentGroupIndex(EffectsViewPager pager, int index) {
        pager.currentGroupIndex = index;
    }

    public static int getCurrentPageIndex(EffectsViewPager pager) {
        return pager.currentPageIndex;
    }

    public static void setCurrentPageIndex(EffectsViewPager pager, int index) {
        pager.currentPageIndex = index;
    }

    public static int getTotalPageCount(EffectsViewPager pager) {
        return pager.pages.size();
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int groupId, Effect effect, int position);
    }

    public interface PageChangeListener {
        void onPageChanged(int position, int groupIndex, int pageIndex, int pageCount, int totalPageCount);

        void onGroupChanged(int pageCount, int groupIndex);

        void onPageInGroupChanged(int pageIndex, int pageCount);
    }

    private class GridPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
