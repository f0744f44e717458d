/*
 * Holds one stored record (body, method, url, header, timestamp, state and owning user id) and
 * moves it between components through Android Parcels. The Parcel constructor and writeToParcel
 * must read and write fields in exactly the same order. The database mapping in OfflineDAO has no
 * column for state, so state survives a Parcel round trip but not a database round trip.
 */
package com.selravik.wheetalk.app.common.offline;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.OfflineEntityCreator;

public class OfflineEntity implements Parcelable {
    private Long id;
    private String body;
    private String method;
    private String url;
    private String header;
    private long timestamp;
    private Long userId;
    /**
     * Starts at 0, and entities built from database rows keep this default because no state column
     * is read back.
     */
    private int state = 0;

    /**
     * Android finds this static field by name when it rebuilds an OfflineEntity from a Parcel.
     */
    public static final Parcelable.Creator<OfflineEntity> CREATOR = new OfflineEntityCreator();

    public OfflineEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The read order here must mirror writeToParcel field for field. readValue is used for the two
     * Long fields so that a null id or user id comes back as null instead of failing.
     */
    public OfflineEntity(Parcel parcel) {
        this.id = (Long) parcel.readValue(Long.class.getClassLoader());
        this.body = parcel.readString();
        this.header = parcel.readString();
        this.method = parcel.readString();
        this.url = parcel.readString();
        this.timestamp = parcel.readLong();
        this.state = parcel.readInt();
        this.userId = (Long) parcel.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records the value's type along with the value, which lets a boxed Long that
        // is null be written and later read by readValue.
        parcel.writeValue(id);
        parcel.writeString(body);
        parcel.writeString(header);
        parcel.writeString(method);
        parcel.writeString(url);
        parcel.writeLong(timestamp);
        parcel.writeInt(state);
        parcel.writeValue(userId);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
