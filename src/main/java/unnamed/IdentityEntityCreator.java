/*
 * Parcelable creator that rebuilds IdentityEntity objects from a Parcel through the entity's
 * Parcel constructor. The untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;

public final class IdentityEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return this.createEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createEntityArray(size);
    }

    public IdentityEntity createEntity(Parcel in) {
        return new IdentityEntity(in);
    }

    public IdentityEntity[] createEntityArray(int size) {
        // Array elements start null and are filled by the caller.
        return new IdentityEntity[size];
    }
}
