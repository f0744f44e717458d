/*
 * Parcelable.Creator for GroupEntity: its untyped interface methods delegate to createEntity,
 * which reads a GroupEntity from a Parcel, and createEntityArray, which allocates a typed array.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.GroupEntity;

public final class GroupEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public GroupEntity createEntity(Parcel source) {
        return new GroupEntity(source);
    }

    public GroupEntity[] createEntityArray(int size) {
        return new GroupEntity[size];
    }
}
