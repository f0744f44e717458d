/*
 * Parcelable.Creator that rebuilds GroupMemberEntity objects through their Parcel constructor and
 * creates typed arrays of them. The untyped interface methods simply delegate to the typed ones.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.GroupMemberEntity;

public final class GroupMemberEntityCreator implements Parcelable.Creator {
   public GroupMemberEntity createEntity(Parcel in) {
      return new GroupMemberEntity(in);
   }

   public GroupMemberEntity[] createArray(int size) {
      return new GroupMemberEntity[size];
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
