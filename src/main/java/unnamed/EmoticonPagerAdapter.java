/*
 * ViewPager adapter that shows one four-column grid page per emoticon set, repeated repeatFactor
 * times so the pager can be swiped much further than the real count. Positions are mapped back to
 * a set by modulo. With no data it shows a single blank page. Because getItemPosition always
 * returns POSITION_NONE, setEmotionDetails rebuilds every page, while refreshPage updates one live
 * page in place, found by its tag. A tap on any cell opens that set's detail screen.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.widget.ExpandableHeightGridView;

import java.util.ArrayList;

public class EmoticonPagerAdapter extends PagerAdapter {

    ArrayList<EmotionDetail> emotionDetails;
    Context context;
    private static final String TAG = EmoticonPagerAdapter.class.getName();
    /**
     * Static, so every instance shares it. With 3 sets the count is 3000, and page 2501 shows set
     * 2501 % 3 = 2.
     */
    public static int repeatFactor = 1000;
    /**
     * Holds only the most recently built page.
     */
    private ExpandableHeightGridView gridView;

    public EmoticonPagerAdapter(ArrayList<EmotionDetail> emotionDetails, Context context) {
        this.emotionDetails = emotionDetails;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (emotionDetails == null || emotionDetails.size() <= 0) {
            // One page, so the pager has something to show; instantiateItem gives it an empty
            // grid.
            return 1;
        } else {
            return emotionDetails.size() * repeatFactor;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager rebuild every page after notifyDataSetChanged, so new details replace
        // all grids.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (emotionDetails == null || emotionDetails.size() <= 0) {
            gridView = new ExpandableHeightGridView(context);
            container.addView(gridView);
            return gridView;
        }
        // Maps the repeated index back to a set, so pages 1, 4, 7 and so on share set 1 and its
        // tag.
        position = position % emotionDetails.size();
        gridView = new ExpandableHeightGridView(context);
        // refreshPage finds a set's page by this tag.
        gridView.setTag(position);
        container.addView(gridView);
        EmotionGridAdapter adapter = new EmotionGridAdapter(emotionDetails.get(position).getEmoticons().toArray(), context);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(4);
        gridView.setExpanded(true);
        // Side padding and spacing use the same dimension, so two paddings and three gaps give the
        // five margins that EmotionGridAdapter subtracts when sizing its cells.
        int horMargin = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
        gridView.setPadding(horMargin, 0, horMargin, 0);
        int spacing = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        // The listener gets the set index rather than the cell index, so every cell opens the same
        // set.
        gridView.setOnItemClickListener(new EmotionShareGridItemClickListener(this, position));
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setEmotionDetails(ArrayList<EmotionDetail> emotionDetails) {
        this.emotionDetails = emotionDetails;
        this.notifyDataSetChanged();
    }

    public void refreshPage(ViewPager viewPager, int mPagerIndex) {
        // The index must be below the set count. When several copies of the set are attached, only
        // the first view found with that tag is updated.
        if (emotionDetails != null && emotionDetails.size() > mPagerIndex) {
            try {
                // The pager keeps its children in no page order, so the set's page is found by its tag.
                View view = viewPager.findViewWithTag(mPagerIndex);
                if (view != null) {
                    ExpandableHeightGridView gridView = (ExpandableHeightGridView) view;
                    EmotionGridAdapter gridAdapter = (EmotionGridAdapter) gridView.getAdapter();
                    gridAdapter.setItems(emotionDetails.get(mPagerIndex).getEmoticons().toArray());
                }
            } catch (ClassCastException e) {
                AppLogger.debug(TAG, e.getMessage());
            }
        }
    }

}
