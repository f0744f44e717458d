/*
 * Long-press handler for effect text that contains links: it tags the pressed view with the
 * owner's lock, opens the owner's menu for this message, and consumes the press by returning true.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;

class EffectTextLongClickListener implements View.OnLongClickListener {
	final MessageEntity messageEntity;
	final EffectTextMessageView owner;
	
	EffectTextLongClickListener(EffectTextMessageView owner, MessageEntity messageEntity){
		this.owner=owner;
		this.messageEntity=messageEntity;
		
	}

	@Override
	public boolean onLongClick(View v) {
		v.setTag(owner.lock);
		owner.showMenu(v, owner.position, messageEntity);
		return true;
	}

}
