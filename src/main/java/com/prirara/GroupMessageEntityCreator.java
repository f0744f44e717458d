/*
 * Parcelable.Creator that rebuilds GroupMessageEntity objects through their Parcel constructor and
 * creates typed arrays of them. The untyped interface methods simply delegate to the typed ones.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.GroupMessageEntity;

public final class GroupMessageEntityCreator implements Parcelable.Creator {
   public GroupMessageEntity createEntity(Parcel in) {
      return new GroupMessageEntity(in);
   }

   public GroupMessageEntity[] createArray(int size) {
      return new GroupMessageEntity[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createEntity(parcel);
   }

   @Override
   public Object[] newArray(int i) {
      return this.createArray(i);
   }
}
