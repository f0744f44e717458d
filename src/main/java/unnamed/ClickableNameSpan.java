/*
 * Group-name link in a notice: a click right after a long press only clears the marker tag,
 * otherwise the menu listener renames the group.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

class ClickableNameSpan extends ClickableSpan {
	
	final GroupNoticeHolder owner;

    ClickableNameSpan(GroupNoticeHolder holder) {
		this.owner = holder;
	}
    
    @Override
    public void onClick(View widget) {
      if (widget.getTag() != null) {
        widget.setTag(null);
        return;
      }

      if (owner.menuListener == null) {
        return;
      }
		owner.menuListener.onChangeGroupName();
    }
  }
