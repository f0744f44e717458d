/*
 * Horizontally scrolling tab strip for emoticon categories, built as ImageViews inside one
 * horizontal LinearLayout. setCategories rebuilds the strip with the built-in emoji tab at
 * position 0 and one tab per downloaded set after it. addRecentCategory then inserts a tab at
 * position 1 and rebinds the later tabs so each click listener carries its new child index.
 * setCurrentItem moves the selected state between children and posts a scroll to the chosen one.
 * Small helper listener and runnable classes do the click handling and scrolling, reading the
 * registered listener, current index and container through the static accessors.
 */
package com.selravik.effects.emoticon.intergration;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FirstTabClickListener;
import unnamed.ScrollToTabRunnable;
import unnamed.SecondTabClickListener;
import unnamed.StoragePaths;
import unnamed.TabClickListener;
import unnamed.TabItemClickListener;

public class EmoController extends HorizontalScrollView {
    private static final String logTag = EmoController.class.getSimpleName();
    /**
     * Tab height in pixels, from 35dp; each tab is this plus 10dp wide.
     */
    private int itemSize;
    /**
     * Child index of the selected tab; starts at 0, the emoji tab.
     */
    private int currentIndex;
    private LinearLayout container;
    private OnItemClickListener onItemClickListener;

    // accessors used by the helper listeners and runnable
    public static OnItemClickListener getOnItemClickListener(EmoController controller) {
        return controller.onItemClickListener;
    }

    public static int getCurrentIndex(EmoController controller) {
        return controller.currentIndex;
    }

    public static LinearLayout getContainer(EmoController controller) {
        return controller.container;
    }

    public EmoController(Context context) {
        super(context);
        this.init();
    }

    public EmoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public EmoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        Context context = getContext();
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        // HorizontalScrollView takes a single direct child, so all tabs go in this container; its
        // wrap_content width can grow past the scroll view's width, which is what makes the strip
        // scroll.
        this.addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Each inner list of downloaded must hold at least one item, because its first item supplies
     * the gid and thumbnail URL for the cover.
     */
    public void setCategories(List<EmoticonSet> sets, ArrayList<ArrayList<EmotionItem>> downloaded) {
        // clear all view if it exist;
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // getItemSize ignores its argument, so every tab is itemSize high and itemSize plus 10dp
        // (as DensityUtil converts it) wide, whatever the set count.
        int itemHeight = getItemSize(downloaded != null ? downloaded.size() : 0);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(DensityUtil.dip2px(container.getContext(), 10) + itemHeight, itemHeight);
        Context context = getContext();
        // the emoji tab always comes first
        ImageView emojiView = createIconView(context);
        emojiView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        emojiView.setImageResource(R.drawable.chat_inputbar_emoji_ic);
        // The emoji tab gets its own listener type; downloaded tabs below get TabClickListener
        // with index i + 1, because the emoji tab occupies position 0.
        emojiView.setOnClickListener(new FirstTabClickListener(this));
        container.addView(emojiView, params);
        // check if downloaded is null
        if (downloaded != null) {
            // add downloaded emoticons
            String emoRootPath = StoragePaths.getBasePath();
            for (int i = 0; i < downloaded.size(); i++) {
                ImageView iconView = createIconView(context);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // construct the emo cover path
                String cover = emoRootPath + downloaded.get(i).get(0).getGid() + File.separator + "cover.png";
                // if the cover pic is not existed, use network url instead
                if (!new File(cover).exists()) {
                    cover = downloaded.get(i).get(0).getThumbUrl();
                } else {
                    // A cover on disk is wrapped in the image loader's file scheme so the loader
                    // reads it from storage; otherwise the set's thumbnail URL is used unchanged.
                    cover = ImageDownloader.Scheme.FILE.wrap(cover);
                }
                // display cover
                DisplayImageOptions options =
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(false)
                                .build();
                // Memory caching is turned off for these covers.
                ImageLoader.getInstance().displayImage(cover, iconView, options);
                iconView.setOnClickListener(new TabClickListener(this, i + 1));
                container.addView(iconView, params);
            }
        }
    }

    /**
     * add recent category item
     * @param downloaded emo set
     */
    public void addRecentCategory(ArrayList<ArrayList<EmotionItem>> downloaded) {
        // Does nothing for null or empty input; it does not check for an existing recent tab, so
        // each call inserts another one at position 1.
        if (downloaded != null && downloaded.size() > 0) {
            Context context = getContext();
            String emoRootPath = StoragePaths.getBasePath();
            int itemHeight = getItemSize(downloaded.size());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(container.getContext(), 10) + itemHeight, itemHeight);
            // The recent tab's cover comes from the first item of the first downloaded set.
            ImageView firstItem = createIconView(context);

            firstItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // construct the emo cover path
            String cover = emoRootPath + downloaded.get(0).get(0).getGid() + File.separator + "cover.png";
            // if the cover pic is not existed, use network url instead
            if (!new File(cover).exists()) {
                cover = downloaded.get(0).get(0).getThumbUrl();
            } else {
                cover = ImageDownloader.Scheme.FILE.wrap(cover);
            }
            // display cover
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(false)
                            .build();
            ImageLoader.getInstance().displayImage(cover, firstItem, options);

            firstItem.setOnClickListener(new SecondTabClickListener(this));
            // Inserting at index 1 shifts every downloaded tab right by one, so the listeners
            // setCategories gave them carry stale indices until bindClickListeners replaces them.
            container.addView(firstItem, 1, params);

            bindClickListeners();
        }
    }

    /**
     * bind item view onClickListener
     */
    private void bindClickListeners() {
        // Starts at 2 to skip the emoji tab at 0 and the recent tab at 1, whose listeners are set
        // directly; with three downloaded sets, children 2, 3 and 4 get indices 2, 3 and 4.
        for (int i = 2; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnClickListener(new TabItemClickListener(this, i));
        }
    }

    /**
     * set current selected view
     * @param index of item
     */
    public void setCurrentItem(int index) {
        // The old selection is cleared first; getChildAt returns null for an index outside the
        // children, which the null check covers.
        View lastView = container.getChildAt(currentIndex);
        if (lastView != null) {
            lastView.setSelected(false);
        }
        // An index at or past the child count is ignored and currentIndex stays as it was,
        // although the previous tab has already been deselected.
        if (index < container.getChildCount()) {
            View currView = container.getChildAt(index);
            if (currView != null) {
                currView.setSelected(true);
            }
            // Scrolls only when the selection actually moves.
            if (index != currentIndex) {
                scrollToChild(index);
            }
            currentIndex = index;
        }
    }

    /**
     * scroll to the child of index
     * @param index of the child
     */
    public void scrollToChild(int index) {
        if (index <= container.getChildCount()) {
            // Posted so the scroll runs after pending layout, when child positions are known.
            post(new ScrollToTabRunnable(this, index));
        }
    }

    private ImageView createIconView(Context context) {
        // The 1dp padding leaves the state background visible as a thin frame around the icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        ImageView iconView = new ImageView(context);
        // Callers replace this scale type with CENTER_INSIDE or FIT_CENTER.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        iconView.setPadding(padding, padding, padding, padding);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(getResources().getColor(R.color.emoticon_controller_selected));
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(getResources().getColor(R.color.emoticon_controller_selected));
        StateListDrawable drawable = new StateListDrawable();
        // Pressed and selected both use the emoticon_controller_selected color; in any other state
        // neither entry matches and no background is drawn.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_selected}, normal);
        iconView.setBackgroundDrawable(drawable);
        return iconView;
    }

    /**
     * Ignores itemCount and returns the fixed 35dp size.
     */
    private int getItemSize(int itemCount) {
        return this.itemSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives the clicked tab's child index.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
