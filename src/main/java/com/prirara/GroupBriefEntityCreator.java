/*
 * Parcelable.Creator for GroupBriefEntity: createFromParcel and newArray return Object but
 * delegate to createEntity and createEntityArray, which return GroupBriefEntity types for callers
 * needing them.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.GroupBriefEntity;

public final class GroupBriefEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public GroupBriefEntity createEntity(Parcel source) {
        return new GroupBriefEntity(source);
    }

    public GroupBriefEntity[] createEntityArray(int size) {
        return new GroupBriefEntity[size];
    }
}
