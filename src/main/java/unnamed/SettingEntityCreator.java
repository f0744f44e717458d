/*
 * Parcelable creator that rebuilds SettingEntity objects from a Parcel through the entity's Parcel
 * constructor. The untyped interface methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

public final class SettingEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return this.createSetting(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createSettingArray(size);
    }

    public SettingEntity createSetting(Parcel in) {
        return new SettingEntity(in);
    }

    public SettingEntity[] createSettingArray(int size) {
        // Array elements start null and are filled by the caller.
        return new SettingEntity[size];
    }
}
