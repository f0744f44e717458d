package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.boot.SoPackage;

/**
 * Raw creator; newArray returns SoPackage[], so the result can be cast to the element type.
 */
public final class SoPackageCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(final Parcel p) {
		return this.createSoPackage(p);
	}

	@Override
	public Object[] newArray(final int size) {
		return this.createSoPackageArray(size);
	}

	public SoPackage createSoPackage(final Parcel parcel) {
		return new SoPackage(parcel);
	}

	public SoPackage[] createSoPackageArray(final int size) {
		return new SoPackage[size];
	}
}
