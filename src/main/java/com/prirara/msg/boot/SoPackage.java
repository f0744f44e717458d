/*
 * Carries a typed byte payload across the binder: writeToParcel writes the type int and then the
 * byte array, and the Parcel constructor reads them back in that order. CREATOR is supplied by
 * SoPackageCreator.
 */
package com.prirara.msg.boot;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.SoPackageCreator;

/**
 * CoreService所需传输包
 */
public class SoPackage implements Parcelable {

    protected byte[] data;

    protected int type;

    /**
     * Leaves type at Java's default of 0.
     */
    public SoPackage(byte[] data) {
        super();
        this.data = data;
    }

    public SoPackage(int type, byte[] data) {
        super();
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return this.type;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters because the Parcel constructor reads type first; a null array is
        // written as length -1 and comes back null.
        dest.writeInt(this.type);
        dest.writeByteArray(this.data);
    }

    public static final Parcelable.Creator<SoPackage> CREATOR = new SoPackageCreator();

    public SoPackage(Parcel in) {
        this.type = in.readInt();
        this.data = in.createByteArray();
    }

}
