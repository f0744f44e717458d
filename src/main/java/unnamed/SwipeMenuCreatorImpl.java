package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class SwipeMenuCreatorImpl implements coo {

    final NewFriendsActivity activity;

    public SwipeMenuCreatorImpl(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(com_2 menu)
    {
        cop item = new cop(this.activity);
        // Every menu gets exactly one item, sized from 40 dp through DensityUtil.dipToPx.
        int width = DensityUtil.dipToPx(this.activity, 40.0F);
        item.c(width);
        item.a(R.drawable.swip_delete_selector);
        item.b(R.color.white);
        menu.a(item);
    }
}
