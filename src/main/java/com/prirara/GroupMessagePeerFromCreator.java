/*
 * Parcelable.Creator that rebuilds GroupMessagePeerFrom objects through their Parcel constructor
 * and creates typed arrays of them. The untyped interface methods simply delegate to the typed
 * ones.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.GroupMessagePeerFrom;

public final class GroupMessagePeerFromCreator implements Parcelable.Creator {
   public GroupMessagePeerFrom createEntity(Parcel in) {
      return new GroupMessagePeerFrom(in);
   }

   public GroupMessagePeerFrom[] createArray(int size) {
      return new GroupMessagePeerFrom[size];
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
