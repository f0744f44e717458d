package com.selravik.wheetalk.app.anonymity.entity;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IdentityEntityCreator;

/**
 * One anonymous identity (tag) offered by /anonymities/tag_list.json: {id, name}.
 */
public class IdentityEntity implements Parcelable {
    private int id;
    private String name;

    public IdentityEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<IdentityEntity> CREATOR = new IdentityEntityCreator();
}
