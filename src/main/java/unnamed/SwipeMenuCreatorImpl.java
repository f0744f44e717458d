/*
 * Builds the swipe menu for rows on the new friends screen. Each menu gets exactly one item: the
 * swip_delete_selector icon on the white color resource. With only one item, the index that
 * InvitationDeleteListener ignores can only point to that item.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenu;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenuCreator;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenuItem;

public class SwipeMenuCreatorImpl implements SwipeMenuCreator {

    final NewFriendsActivity activity;

    public SwipeMenuCreatorImpl(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu)
    {
        SwipeMenuItem item = new SwipeMenuItem(this.activity);
        // Every menu gets exactly one item, sized from 40 dp through DensityUtil.dip2px.
        int width = DensityUtil.dip2px(this.activity, 40.0F);
        item.setWidth(width);
        item.setIcon(R.drawable.swip_delete_selector);
        item.setBackground(R.color.white);
        menu.addMenuItem(item);
    }
}
