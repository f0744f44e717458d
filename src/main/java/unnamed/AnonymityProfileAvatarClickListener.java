/*
 * Handles avatar taps on the anonymity profile row by posting a ValueHolder holding 0 on the
 * default EventBus. SendAvatarClickListener posts 1 instead.
 */
package unnamed;

import android.view.View;

import de.greenrobot.event.EventBus;

class AnonymityProfileAvatarClickListener extends ThrottledClickListener {
    final AnonymityProfileViewHolder holder;

    AnonymityProfileAvatarClickListener(AnonymityProfileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        ValueHolder valueHolder = new ValueHolder();
        valueHolder.setValue(0);
        EventBus.getDefault().post(valueHolder);
    }
}
