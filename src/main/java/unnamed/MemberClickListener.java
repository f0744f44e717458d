/*
 * Throttled click listener bound to one GroupMemberEntity. A click passes that entity to the
 * container's listener through onMemberClick.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.selravik.wheetalk.widget.GroupAvatarContainer;

/**
 * 成员头像点击监听器
 *
 */
public class MemberClickListener extends ThrottledClickListener {

    final GroupAvatarContainer container;
    final GroupMemberEntity entity;

    public MemberClickListener(GroupAvatarContainer container, GroupMemberEntity entity) {
        this.container = container;
        this.entity = entity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The listener is looked up on each click, and the click is ignored while the container
        // has none.
        if (GroupAvatarContainer.getListener(container) != null) {
            GroupAvatarContainer.getListener(container).onMemberClick(entity);
        }
    }
}
