/*
 * Parcelable creator for OfflineEntity: both interface methods delegate to public helpers, one
 * calling the Parcel constructor and the other allocating an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.selravik.wheetalk.app.common.offline.OfflineEntity;

public final class OfflineEntityCreator implements Parcelable.Creator<OfflineEntity> {

    @Override
    public OfflineEntity createFromParcel(Parcel source) {
        return OfflineEntityCreator.this.createEntity(source);
    }

    @Override
    public OfflineEntity[] newArray(int size) {
        return OfflineEntityCreator.this.newEntityArray(size);
    }

    public OfflineEntity createEntity(Parcel src) {
        return new OfflineEntity(src);
    }

    public OfflineEntity[] newEntityArray(int size) {
        return new OfflineEntity[size];
    }
}
