/*
 * Keeps the banner's dots, description text and shown page in step with the pager. On each page
 * selection it maps the pager position onto a detail, highlights that detail's dot, shows that
 * emotion's name and asks the pager adapter to refresh the page. setupIndicator creates one of
 * these per header bind, holding that header's views.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.AutoSwipeViewPager;

class EmotionSharePageChangeListener implements ViewPager.OnPageChangeListener {
    final EmotionShareAdapter adapter;
    final AutoSwipeViewPager pager;
    final TextView descriptionView;
    final LinearLayout indicatorLayout;

    EmotionSharePageChangeListener(EmotionShareAdapter adapter, AutoSwipeViewPager pager, TextView descriptionView, LinearLayout indicatorLayout) {
        super();
        this.adapter = adapter;
        this.pager = pager;
        this.descriptionView = descriptionView;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if((this.adapter.details != null) && (this.adapter.pagerAdapter != null) && (this.adapter.details != null) && (this.pager != null) && (this.descriptionView != null)) {
            this.pager.setResetAutoSwipe();
            int detailCount = this.adapter.details.size();
            // Example: 5 details and position 12 select detail 2.
            int selected = position % detailCount;
            int childCount = this.indicatorLayout.getChildCount();
            if(detailCount > 1) {
                // Every dot is reset before the selected one is highlighted, so only one dot stays
                // pink.
                for(int childIndex = 0; childIndex < childCount; ++childIndex) {
                    ((ImageView)this.indicatorLayout.getChildAt(childIndex)).setImageResource(R.drawable.input_effects_indicator_nomal);
                }

                // getChildAt returns null for an index equal to the child count, and the null
                // check below covers that case.
                if(childCount >= selected) {
                    ImageView selectedDot = ((ImageView)this.indicatorLayout.getChildAt(selected));
                    if(selectedDot != null) {
                        selectedDot.setImageResource(R.drawable.viewpager_indicator_circle_pink);
                    }
                }
            }

            this.descriptionView.setText(this.adapter.details.get(selected).getEmotion().getName());
            // The refresh uses the pager's current item modulo the detail count, the same mapping
            // getView uses on rebind.
            this.adapter.pagerAdapter.refreshPage(this.pager, this.pager.getCurrentItem() % detailCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
