/*
 * Parcelable creator that rebuilds a ShareKey through its Parcel constructor and makes ShareKey
 * arrays. The untyped interface methods delegate to the typed helpers.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.utils.secret.ShareKey;

public final class ShareKeyCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return createShareKey(p);
    }

    @Override
    public Object[] newArray(int size) {
        return newShareKeyArray(size);
    }

    public ShareKey createShareKey(Parcel in) {
        return new ShareKey(in);
    }

    public ShareKey[] newShareKeyArray(int size) {
        return new ShareKey[size];
    }
}
