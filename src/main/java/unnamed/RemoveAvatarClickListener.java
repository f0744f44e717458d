/*
 * Throttled click listener that calls the container listener's onDelClick, looked up again on each
 * click, and does nothing while the container has no listener set.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.widget.GroupAvatarContainer;

/**
 * 删除头像的事件监听器
 *
 */
public class RemoveAvatarClickListener extends ThrottledClickListener {

    final GroupAvatarContainer container;

    public RemoveAvatarClickListener(GroupAvatarContainer container) {
        this.container = container;
    }

    @Override
    public void onThrottledClick(View v) {
        if (GroupAvatarContainer.getListener(container) != null) {
            GroupAvatarContainer.getListener(container).onDelClick();
        }
    }
}
