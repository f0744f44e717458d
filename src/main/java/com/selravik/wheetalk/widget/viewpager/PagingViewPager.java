package com.selravik.wheetalk.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import unnamed.EmoticonPage;
import unnamed.EmoticonGridPagerAdapter;

/**
 * Pager of emoticon grids: one page per EmoticonPage, each grid filled by an adapter of the class
 * given to setPagerAdapter.
 */
public class PagingViewPager extends ViewPager {
    private final EmoticonGridPagerAdapter pagerAdapter;

    public PagingViewPager(Context context) {
        this(context, null);
    }

    public PagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagerAdapter = new EmoticonGridPagerAdapter(null, context);
        setAdapter(pagerAdapter);
    }

    public void setPagerAdapter(Class adapterClass) {
        pagerAdapter.setAdapterClass(adapterClass);
    }

    public void setPages(List<EmoticonPage> pages) {
        pagerAdapter.setPages(pages);
    }
}
