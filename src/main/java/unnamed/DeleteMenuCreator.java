package unnamed;

import com.selravik.wheetalk.R;

/**
 * Gives each swipe menu a single delete item 55 dp wide, sized using the fragment's activity.
 */
class DeleteMenuCreator implements coo {

    final AnonymityRecommendFragment activity;

    DeleteMenuCreator(AnonymityRecommendFragment activity) {

        this.activity = activity;
    }

    @Override
    public void a(com_2 menu) {
        cop deleteItem = new cop(activity.activity);
        deleteItem.c(DensityUtil.dip2px(activity.activity, 55));
        deleteItem.a(R.drawable.swip_delete_selector);
        deleteItem.b(R.color.transperant);
        menu.a(deleteItem);
    }
}
