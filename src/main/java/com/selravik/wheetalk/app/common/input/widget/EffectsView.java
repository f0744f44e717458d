package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.selravik.effects.widget.CommonIndicator;
import com.selravik.wheetalk.R;

import unnamed.EffectsViewPageListener;
import unnamed.EffectsGroupSelectListener;

/**
 * The effect picker of an input board: the effects pager, its page dots and, when there is more
 * than one group, the group tabs.
 */
public class EffectsView extends RelativeLayout {
    private final EffectsViewPager effectsPager;
    private final CommonIndicator indicator;
    private final EffectsGroupController groupBar;

    public EffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_effects, this);
        effectsPager = (EffectsViewPager) findViewById(R.id.effects_pager);
        indicator = (CommonIndicator) findViewById(R.id.effects_indicator);
        groupBar = (EffectsGroupController) findViewById(R.id.effects_group_controller);
        groupBar.setGroups(EffectsViewPager.getEffectGroups(effectsPager));
        groupBar.setVisibility(EffectsViewPager.getEffectGroups(effectsPager).size() > 1 ? VISIBLE : GONE);
        int[] info = effectsPager.getGroupSelectedInfo();
        indicator.setCount(info[1]);
        indicator.setSelectedIndex(info[0]);
        effectsPager.setPageChangeListener(new EffectsViewPageListener(this));
        groupBar.setOnGroupClickListener(new EffectsGroupSelectListener(this));
    }

    public EffectsViewPager getEffectsViewPager() {
        return effectsPager;
    }

    public static CommonIndicator getIndicator(EffectsView view) {
        return view.indicator;
    }

    public static EffectsGroupController getGroupBar(EffectsView view) {
        return view.groupBar;
    }
}
