/*
 * Parcelable.Creator that rebuilds LoginNotificationManager.LoginStatus objects. createFromParcel
 * delegates to readStatus, which calls the LoginStatus constructor that takes a Parcel. newArray
 * delegates to newStatusArray, which allocates an array of the requested length with every slot
 * null.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.boot.login.notification.LoginNotificationManager;

public final class LoginStatusCreator
        implements Parcelable.Creator<LoginNotificationManager.LoginStatus> {

    public LoginStatusCreator() {
    }

    @Override
    public LoginNotificationManager.LoginStatus createFromParcel(Parcel parcel) {
        return readStatus(parcel);
    }

    public LoginNotificationManager.LoginStatus readStatus(Parcel parcel) {
        return new LoginNotificationManager.LoginStatus(parcel);
    }

    @Override
    public LoginNotificationManager.LoginStatus[] newArray(int i) {
        return newStatusArray(i);
    }

    public LoginNotificationManager.LoginStatus[] newStatusArray(int i) {
        return new LoginNotificationManager.LoginStatus[i];
    }
}
