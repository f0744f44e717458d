/*
 * Parcelable creator for AnimDownloadProgressButton.SavedState. The untyped createFromParcel and
 * newArray delegate to typed methods: one builds a state from the Parcel, the other returns an
 * array of nulls of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.selravik.wheetalk.widget.AnimDownloadProgressButton;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return createStateArray(size);
    }

    public AnimDownloadProgressButton.SavedState createState(Parcel in) {
        return new AnimDownloadProgressButton.SavedState(in, null);
    }

    public AnimDownloadProgressButton.SavedState[] createStateArray(int size) {
        return new AnimDownloadProgressButton.SavedState[size];
    }
}
