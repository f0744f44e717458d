/*
 * Builds each pager page as a RelativeLayout holding a GridView, with its own adapter filled from
 * that EmoticonPage's items and rows spaced from the stored keyboard height and screen width. Grid
 * touches come back through EmoticonGridTouchListener into postEvent, which posts an
 * EmoticonClickEvent on the default EventBus. Because getItemPosition returns POSITION_NONE,
 * setPages and refresh rebuild every page.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.List;
import de.greenrobot.event.EventBus;

/**
 * Pager adapter that builds one grid page per EmoticonPage. V is the grid adapter class that
 * createAdapter instantiates for each page.
 */
public class EmoticonGridPagerAdapter<V extends EmoticonAdapter> extends PagerAdapter {

    private List<EmoticonPage> pages;
    private Class<V> adapterClass;
    private Context context;

    public EmoticonGridPagerAdapter(List<EmoticonPage> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that no page survives a data change, so each
        // notifyDataSetChanged destroys and re-instantiates every page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        RelativeLayout layout = new RelativeLayout(context);
        GridView gridView = new GridView(context);
        layout.addView(gridView);

        // The layout is new and not yet attached, so its params are normally null and fresh
        // ViewPager params are used.
        ViewPager.LayoutParams vlp = (ViewPager.LayoutParams) layout.getLayoutParams();
        if (vlp == null) {
            vlp = new ViewPager.LayoutParams();
        }
        ViewGroup vg = (ViewGroup) container;
        vg.addView(layout, vlp);

        EmoticonPage pageModel = pages.get(position);
        gridView.setNumColumns(pageModel.getColumns());

        int margin = (int) context.getResources().getDimension(R.dimen.emoticon_spacing);
        gridView.setPadding(margin, margin, margin, margin);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        int spacing = (int) context.getResources().getDimension(R.dimen.emoticon_spacing);

        // spread the keyboard height, minus half the screen width and a fixed header, over three gaps
        int halfWidth = DensityUtil.getScreenWidth(context) / 4 * 2;
        // halfWidth divides before doubling, so a 1081-pixel width gives 1081 / 4 = 270, times 2 =
        // 540.
        int keyboardRawHeight = KeyboardHeightStore.getKeyboardHeight();
        int fixedHeaderHeight = 35;
        // Example: keyboard height 900, half width 540 and dip2px results of 105 and 15 give (900
        // - 540 - 105) / 3 - 15 = 70. A stored height of 0 makes the result negative.
        int verticalSpacing = (keyboardRawHeight - halfWidth - DensityUtil
                .dip2px(ApplicationContext.getInstance(), fixedHeaderHeight)) / 3 - DensityUtil.dip2px(context, 5f);

        List list = pageModel.getItems();
        // Only the first item decides the layout, and only when it is an EmotionItem. Empty pages
        // and other item types keep the default params and vertical spacing.
        if (list != null && !list.isEmpty()) {
            Object object = list.get(0);
            if (object != null && object instanceof EmotionItem) {
                boolean isEmoji = "emoji".equals(((EmotionItem) object).getType());
                if (isEmoji) {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    int marginBottom = DensityUtil.dip2px(context, 49) * 3;
                    gridView.setVerticalSpacing(verticalSpacing);
                } else {
                    // The top margin is applied only once a keyboard height is known, but the row
                    // spacing gets the extra 5 dp either way.
                    if (keyboardRawHeight > 0) {
                        lp.topMargin = DensityUtil.dip2px(context, 5f) + verticalSpacing;
                    }
                    gridView.setVerticalSpacing(DensityUtil.dip2px(context, 5f) + verticalSpacing);
                }
            }
        }
        gridView.setLayoutParams(lp);

        gridView.setHorizontalSpacing(spacing);
        // 遮罩滚动条
        gridView.setVerticalScrollBarEnabled(false);

        // Each page gets its own adapter instance, which is handed the page model's item list.
        EmoticonAdapter adapter = createAdapter();
        gridView.setAdapter(adapter);
        adapter.setItems(pageModel.getItems());
        bindTouch(gridView, position);
        return layout;
    }

    private void bindTouch(GridView gridView, int position) {
        EmoticonGridTouchListener listener = new EmoticonGridTouchListener(this, gridView, position);
        gridView.setOnTouchListener(new EmoticonGridPressTouchListener(listener));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewGroup vg = (ViewGroup) container;
        // The object is the RelativeLayout returned by instantiateItem, which matches the identity
        // test in isViewFromObject.
        vg.removeView((View) object);
    }

    public void setPages(List<EmoticonPage> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    /**
     * The class is instantiated reflectively, so it needs an accessible no-argument constructor.
     * On either reflective exception the trace is printed and null is returned.
     */
    public EmoticonAdapter createAdapter() {
        EmoticonAdapter adapter = null;
        if (adapterClass != null) {
            try {
                adapter = adapterClass.newInstance();
                adapter.setContext(context);
            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            }
        } else {
            adapter = new EmoticonAdapter.Default(context);
        }
        return adapter;
    }

    public void setAdapterClass(Class<V> adapterClass) {
        this.adapterClass = adapterClass;
    }

    final void postEvent(int type, int page, int position, View view) {
        EmoticonClickEvent event = new EmoticonClickEvent();
        event.setType(type);
        event.setGroup(page);

        // A position of -1 marks events not tied to an item, such as drag start and end, and
        // leaves the item unset. Any other value must index an existing item on that page.
        if (position != -1) {
            EmoticonPage pageModel = pages.get(page);
            Object item = pageModel.getItems().get(position);
            event.setItem(item);
        }

        event.setView(view);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
