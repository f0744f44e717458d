package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.prirara.msg.db.entity.UserEntity;

/**
 * The link at the end of a "not your friend" notice: opens the friend request to that user.
 */
class FriendRequestSpan extends ClickableSpan {
    final GroupNoticeHolder holder;
    final UserEntity user;

    FriendRequestSpan(GroupNoticeHolder holder, UserEntity user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View widget) {
        holder.startInviteVerify(user);
    }
}
