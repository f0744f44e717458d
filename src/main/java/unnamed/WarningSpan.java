package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link at the end of an anonymous chat's warning notice: asks to add the peer as a friend.
 */
class WarningSpan extends ClickableSpan {
    final GroupNoticeHolder holder;

    WarningSpan(GroupNoticeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View widget) {
        holder.acceptRequest();
    }
}
