/*
 * Shows texture choices as a ViewPager whose pages are single-row grids of three cells. Two lists
 * of texture sets are loaded at construction: textureSets supplies the pages and textures, and the
 * first default set supplies the preview at the same position. Each set is split into ceil(size /
 * 3) pages, and each page gets its own TextureGridAdapter numbered by its global page position, so
 * that number also serves as the pager item in selectPage. Selection state (set, page, index)
 * lives in fields that outside code reads and writes through static accessors. The pages are built
 * once, and later calls to updateViews return at once.
 */
package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.model.TextureSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.ParticleTextures;
import unnamed.TextureGridAdapter;
import unnamed.PagerViewAdapter;
import unnamed.PagerUpdateTask;
import unnamed.TextureSetListener;
import unnamed.PageChangeHandler;

public class DoodlePager extends ViewPager {

    /**
     * 纹理选择监听
     */
    public interface TextureSelectedListener {
        void onTextureSelected(int set, Texture texture,
                               int setTextureCount);
    }

    public interface PageChangeListener {
        void onPageScrolled(int page, int pageCount);

        void onTouchPage(int page, int motionID, int actionType, int prePage,
                         int state);

        void onPageSelected(int page, int setTextureCount);
    }

    private Context context;
    /**
     * Non-null once the pages are built; updateViews then does nothing more.
     */
    private PagerViewAdapter pagerAdapter;
    /**
     * Grid pages across all sets, in set order.
     */
    private List<View> pages;
    /**
     * One adapter per page; its position in this list equals its texture index.
     */
    private List<TextureGridAdapter> gridAdapters;
    private PageChangeListener pageChangeListener;
    private TextureSelectedListener textureSelectedListener;
    private ArrayList<TextureSet> textureSets;
    private ArrayList<TextureSet> defaultSets;
    /**
     * Pages counted from the default sets, at three cells each.
     */
    private int pageCount;
    private int selectedSet = 0;
    private int selectedPage = 0;
    private int selectedIndex = 0;
    /**
     * Last size from onSizeChanged; zero until the first layout.
     */
    private int width;
    private int height;

    private static final String TAG = DoodlePager.class.getSimpleName();

    /**
     * Static accessors hand the private selection state to code outside the class; each setter
     * returns the value it stores.
     */
    public static int setSelectedPage(DoodlePager pager, int selectedPage) {
        pager.selectedPage = selectedPage;
        return selectedPage;
    }

    public static int getPagesFor(DoodlePager pager, TextureSet set, int cellsPerPage) {
        return pager.pagesFor(set, cellsPerPage);
    }

    public static void refreshViews(DoodlePager pager) {
        pager.updateViews();
    }

    public static int setSelectedIndex(DoodlePager pager, int selectedIndex) {
        pager.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static TextureSelectedListener getTextureSelectedListener(DoodlePager pager) {
        return pager.textureSelectedListener;
    }

    public static int setSelectedSet(DoodlePager pager, int selectedSet) {
        pager.selectedSet = selectedSet;
        return selectedSet;
    }

    public static PageChangeListener getPageChangeListener(DoodlePager pager) {
        return pager.pageChangeListener;
    }

    public static ArrayList<TextureSet> getTextureSets(DoodlePager pager) {
        return pager.textureSets;
    }

    public static int getSelectedPage(DoodlePager pager) {
        return pager.selectedPage;
    }

    public static int getPageCount(DoodlePager pager) {
        return pager.pageCount;
    }

    public static int getSelectedSet(DoodlePager pager) {
        return pager.selectedSet;
    }

    public static int countSetPages(DoodlePager pager, TextureSet set, int cellsPerPage) {
        return pager.pagesFor(set, cellsPerPage);
    }

    public static int getSelectedIndex(DoodlePager pager) {
        return pager.selectedIndex;
    }

    public DoodlePager(Context context) {
        super(context);
        init(context);
    }

    public DoodlePager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.pages = new ArrayList<View>();
        loadTextureSets();
        updateViews();
    }

    private void loadTextureSets() {
        this.defaultSets = ParticleTextures.getPngTextureSets();
        this.textureSets = ParticleTextures.getJpgTextureSets();
        // Counts pages over the default sets: sets of 4 and 7 textures give 2 + 3 = 5.
        this.pageCount = totalPages(defaultSets, 3);
        selectedSet = 0;
        // The starting page is the page count of the first default set.
        selectedPage = pagesFor(defaultSets.get(0), 3);
        selectedIndex = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLogger.debug(TAG, "onSizeChanged ," +
                "w:" + w +
                ",h:" + h +
                ",oldw:" + oldw +
                ",oldh:" + oldh);
        this.width = w;
        this.height = h;
        // The rebuild runs from the message queue, after the current layout pass.
        post(new PagerUpdateTask(this));
    }

    private int totalPages(ArrayList<TextureSet> textureSets, int CELLS_PER_PAGE) {
        int total = 0;
        for (TextureSet textures : textureSets) {
            total += pagesFor(textures, CELLS_PER_PAGE);
        }
        return total;
    }

    /**
     * Pages needed for a set, rounded up: 7 textures at 3 per page give 3 pages. A null set or a
     * null texture list gives 0.
     */
    private int pagesFor(TextureSet set, int CELLS_PER_PAGE) {
        if (set == null || set.getTextures() == null) {
            return 0;
        }
        return (int) Math.ceil(set.getTextures().size() / (double) CELLS_PER_PAGE);
    }

    private void updateViews() {
        AppLogger.debug(TAG, "updateViews");
        // There is nothing to build before the sets are loaded, and nothing more once the adapter
        // exists.
        if (textureSets == null) {
            return;
        }
        if (pagerAdapter != null) {
            return;
        }
        if (gridAdapters == null) {
            gridAdapters = new ArrayList<TextureGridAdapter>();
        } else {
            gridAdapters.clear();
        }
        int pageWidth = this.width;
        int pageHeight = this.height;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final int CELLS_PER_PAGE = 3;
        final int COLUMNS = 3;
        final int ROWS = 1;
        int defaultHorizSpacing = 10;
        // The 10 dp spacings and margins become pixels; at density 2 each one is 20 px.
        defaultHorizSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultHorizSpacing, dm);
        int defaultVertSpacing = 10;
        defaultVertSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultVertSpacing, dm);
        int desiredGridMargin = 10;
        desiredGridMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                desiredGridMargin, dm);
        // Example at density 2 with a 720 x 300 px page: width 720 - 40 - 40 = 640, so each cell
        // is 213 wide; height 300 - 40 = 260; cellSize takes the smaller value, 213.
        int avaiWidth = pageWidth - desiredGridMargin * 2 - defaultHorizSpacing
                * (COLUMNS - 1);
        int avaiHeight = pageHeight - desiredGridMargin * 2 - defaultVertSpacing
                * (ROWS - 1);
        int cellWidth = avaiWidth / COLUMNS;
        int cellHeight = avaiHeight / ROWS;
        int cellSize = Math.min(cellWidth, cellHeight);
        int texturePadding = 10;
        texturePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                texturePadding, dm);
        // One params object, centered with equal margins, is used for every grid.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.setMargins(desiredGridMargin, desiredGridMargin,
                desiredGridMargin, desiredGridMargin);
        for (TextureSet textureSet : textureSets) {
            List<Texture> textures = textureSet.getTextures();
            // Previews come from the first default set at the same positions, so that set must
            // hold at least as many textures as any set shown, or get throws.
            List<Texture> defaultTextures = defaultSets.get(0).getTextures();
            if (textures == null) {
                continue;
            }
            int pageCount = pagesFor(textureSet, CELLS_PER_PAGE);
            int textureSize = textures.size();
            for (int page = 0; page < pageCount; page++) {
                RelativeLayout gridLayout = new RelativeLayout(context);
                GridView grid = new GridView(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Keeps each touch sequence on a single cell, so two cells can't be pressed at
                    // once.
                    grid.setMotionEventSplittingEnabled(false);
                }
                grid.setNumColumns(COLUMNS);
                grid.setBackgroundColor(Color.TRANSPARENT);
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                grid.setCacheColorHint(Color.TRANSPARENT);
                grid.setHorizontalSpacing(defaultHorizSpacing);
                grid.setVerticalSpacing(defaultVertSpacing);
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                grid.setGravity(Gravity.CENTER);
                grid.setVerticalScrollBarEnabled(false);
                grid.setVerticalFadingEdgeEnabled(false);
                // Takes the slice [start, end) of the set: with 7 textures, page 2 has start 6 and
                // only 1 texture left, so end is 7.
                int start = page * CELLS_PER_PAGE;
                int end = start + CELLS_PER_PAGE;
                if (textureSize - start >= 3) {
                    end = start + CELLS_PER_PAGE;
                } else {
                    end = textureSize;
                }
                List<Texture> subtextures = new ArrayList<Texture>();
                for (int i = start; i < end; i++) {
                    subtextures.add(textures.get(i));
                }
                List<Texture> subpreviews = new ArrayList<Texture>();
                start = page * CELLS_PER_PAGE;
                end = start + CELLS_PER_PAGE;
                if (textureSize - start >= 3) {
                    end = start + CELLS_PER_PAGE;
                } else {
                    end = textureSize;
                }
                for (int i = start; i < end; i++) {
                    subpreviews.add(defaultTextures.get(i));
                }
                TextureGridAdapter gridAdapter = new TextureGridAdapter(context,
                        subtextures, subpreviews, cellSize, texturePadding);
                gridAdapter.setOnTextureClickListener(new TextureSetListener(this));
                // The adapter's number is its global page position across all sets.
                gridAdapter.setTextureIndex(gridAdapters.size());
                gridAdapters.add(gridAdapter);
                grid.setAdapter(gridAdapter);
                if (gridLayout.getLayoutParams() == null) {
                    gridLayout.setLayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                gridLayout.addView(grid, layoutParams);
                pages.add(gridLayout);
            }
        }
        pagerAdapter = new PagerViewAdapter(pages);
        setAdapter(pagerAdapter);
        // Paging events go to PageChangeHandler, which is given this pager.
        setOnPageChangeListener(new PageChangeHandler(this));
    }

    /**
     * 配置选择
     */
    public void selectPage(int pos, int index) {
        // Marks pos in the adapter numbered index, clears the selection of every other adapter
        // that has one, and moves the pager to page index.
        if (gridAdapters == null) {
            return;
        }
        for (TextureGridAdapter textureAdapter : gridAdapters) {
            int textureIndex = textureAdapter.getTextureIndex();
            if (textureIndex == index) {
                textureAdapter.setSelectedPosition(pos);
            } else {
                if (textureAdapter.hasSelection()) {
                    textureAdapter.clearSelection();
                }
            }
        }
        this.setCurrentItem(index);
    }

    /**
     * 配置刷新
     */
    public void refreshAdapters(int pos) {
        // Clears the selection on every page.
        if (gridAdapters == null) {
            return;
        }
        for (TextureGridAdapter textureAdapter : gridAdapters) {
            textureAdapter.clearSelection();
        }
    }

    /**
     * get packlist
     */
    public List<TextureSet> getTextureSetList() {
        return textureSets;
    }

    /**
     * Set the current package.
     */
    public void setCurrentSet(int set) {
        // A set's first page is the sum of the pages of all sets before it: with sets of 4 and 7
        // textures, set 2 starts at item 5. set must not exceed the number of sets.
        int count = 0;
        for (int i = 0; i < set; i++) {
            count += pagesFor(textureSets.get(i), 3);
        }
        this.setCurrentItem(count);
    }

    /**
     * Returns a new array of {selectedSet, selectedPage, selectedIndex}.
     */
    public int[] getCurrentSetInfo() {
        return new int[] { selectedSet, selectedPage, selectedIndex };
    }

    public void setPageChangeListener(PageChangeListener pageChangeListner) {
        this.pageChangeListener = pageChangeListner;
    }

    public void setOnTextureSelectedListener(
            TextureSelectedListener textureSelectedListener) {
        this.textureSelectedListener = textureSelectedListener;
    }

}
