/*
 * A long press on link-bearing text marks the view with tagMarker before opening the menu for the
 * captured message. Returning true stops the press from being handled further.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;

class TextLongClickListener implements View.OnLongClickListener {
    final TextMessageHolder owner;
    final MessageEntity entity;

    TextLongClickListener(TextMessageHolder owner, MessageEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public boolean onLongClick(View v) {
        v.setTag(TextMessageHolder.tagMarker);
        owner.showMenu(v, owner.position, entity);
        return true;
    }
}
