/*
 * Parcelable.Creator that rebuilds AnonymityMessageEntity objects from a Parcel and allocates
 * arrays of that type; the untyped interface methods delegate to typed helpers that callers can
 * also use directly.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.db.entity.AnonymityMessageEntity;

public final class AnonymityMessageEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createEntityArray(size);
    }

    public AnonymityMessageEntity createEntity(Parcel source) {
        return new AnonymityMessageEntity(source);
    }

    public AnonymityMessageEntity[] createEntityArray(int size) {
        return new AnonymityMessageEntity[size];
    }
}
