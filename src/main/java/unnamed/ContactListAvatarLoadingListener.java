/*
 * Applies an asynchronously loaded contact avatar to a row only if the row still shows the same
 * user. getView tags the avatar view with the peer id before starting the load. onLoadingComplete
 * compares that tag with this user's id and drops the bitmap when the row now belongs to another
 * peer, or when the drawable or its bitmap is null.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ContactListAvatarLoadingListener extends SimpleImageLoadingListener {
    final ContactListAdapter adapter;
    final ContactListAdapter.ContactViewHolder holder;
    final UserEntity user;

    ContactListAvatarLoadingListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder, UserEntity user) {
        this.adapter = adapter;
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable baseBitmapDrawable) {
        super.onLoadingComplete(imageUri, view, baseBitmapDrawable);

        if (baseBitmapDrawable != null && holder.avatar.getTag() != null &&
                holder.avatar.getTag().equals(user.getPeerId()) && baseBitmapDrawable.getBitmap() != null) {
            holder.avatar.setImageBitmap(baseBitmapDrawable.getBitmap());
        }
    }
}
