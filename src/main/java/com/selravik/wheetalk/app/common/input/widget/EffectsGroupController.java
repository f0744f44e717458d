package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.effects.animate.model.EffectGroup;
import com.selravik.wheetalk.R;

import java.util.List;

import unnamed.EffectsGroupTabClickListener;
import unnamed.ScrollToChildRunnable;

/**
 * Row of effect group tabs above the effect picker; the current group's tab is selected and
 * scrolled into view.
 */
public class EffectsGroupController extends HorizontalScrollView {
    private final LinearLayout groupContainer;
    private OnGroupClickListener onGroupClickListener;

    public EffectsGroupController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        groupContainer = new LinearLayout(context);
        addView(groupContainer);
    }

    public void setGroups(List<EffectGroup> groups) {
        groupContainer.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(groups.get(i).getDescription());
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(R.drawable.effects_group_item_bg);
            tab.setOnClickListener(new EffectsGroupTabClickListener(this, i, groups.get(i)));
            groupContainer.addView(tab);
        }
    }

    public void setCurrentItem(int index) {
        for (int i = 0; i < groupContainer.getChildCount(); i++) {
            groupContainer.getChildAt(i).setSelected(i == index);
        }
        post(new ScrollToChildRunnable(this, index));
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        onGroupClickListener = listener;
    }

    public static OnGroupClickListener getOnGroupClickListener(EffectsGroupController controller) {
        return controller.onGroupClickListener;
    }

    public static LinearLayout getGroupContainer(EffectsGroupController controller) {
        return controller.groupContainer;
    }

    public interface OnGroupClickListener {
        void onGroupClick(int groupId, EffectGroup group);
    }
}
