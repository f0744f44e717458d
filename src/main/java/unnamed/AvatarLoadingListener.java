/*
 * Puts the avatar bitmap on a contact row once a load started by ContactAdapter.getView finishes.
 * getView sets the row's avatar tag to main name plus initial, and the bitmap is applied only when
 * that tag still equals the same key built from this listener's entity. A recycled row therefore
 * keeps the image of the contact it now shows.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadingListener extends SimpleImageLoadingListener {

  final ContactAdapter adapter;
  final ContactAdapter.ViewHolder holder;
  final UserEntity entity;

  AvatarLoadingListener(ContactAdapter adapter, ContactAdapter.ViewHolder holder, UserEntity entity) {
    this.adapter = adapter;
    this.holder = holder;
    this.entity = entity;
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable backable) {
    super.onLoadingComplete(imageUri, view, backable);
    // skip if the view has been recycled for another contact
    if (backable != null && holder.avatar.getTag() != null
      && holder.avatar.getTag().equals(entity.getMainName() + entity.getInitial())
      && null != backable.getBitmap()) {
      holder.avatar.setImageBitmap(backable.getBitmap());
    }
  }
}
