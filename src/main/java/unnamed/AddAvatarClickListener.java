/*
 * Forwards a throttled click to the container's listener by calling onAddClick, and does nothing
 * when the container has no listener set.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.widget.GroupAvatarContainer;

/**
 * 添加头像事件监听器
 *
 */
public class AddAvatarClickListener extends ThrottledClickListener {

    final GroupAvatarContainer container;

    public AddAvatarClickListener(GroupAvatarContainer container) {
        this.container = container;
    }

    @Override
    public void onThrottledClick(View v) {
        // The listener is fetched from the container on every click, so one set after construction
        // is still reached.
        if (GroupAvatarContainer.getListener(container) != null) {
            GroupAvatarContainer.getListener(container).onAddClick();
        }
    }
}
