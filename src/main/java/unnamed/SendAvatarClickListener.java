/*
 * Posts a ValueHolder holding 1 on the default EventBus when the avatar in a sent row is tapped.
 * The anonymity profile avatar posts 0 instead.
 */
package unnamed;

import android.view.View;

import de.greenrobot.event.EventBus;

class SendAvatarClickListener implements View.OnClickListener {
    final BaseSendViewHolder holder;

    SendAvatarClickListener(BaseSendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(1);
        EventBus.getDefault().post(valueHolder);
    }
}
