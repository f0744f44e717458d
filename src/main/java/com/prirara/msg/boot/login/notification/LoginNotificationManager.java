/*
 * Builds login status records of several numbered kinds and broadcasts each one on the internal
 * push-message action that NotifyReceiver listens for. Every public helper creates a LoginStatus
 * with a fixed type code, optionally fills in a message or timestamps, and passes it to
 * sendLoginStatus, which hands it to the private broadcast step. LoginStatus is a Parcelable whose
 * write order must match the read order in its Parcel constructor.
 */
package com.prirara.msg.boot.login.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.LoginStatusCreator;

public class LoginNotificationManager {
    /**
     * Type 1 has a null message and zero start and end times, because the long fields default to
     * 0.
     */
    public static void sendDefaultStatus(Context context) {
        LoginStatus status = new LoginStatus(1);
        sendLoginStatus(context, status);
    }

    public static void sendStatusMessage(Context context, String msg) {
        LoginStatus status = new LoginStatus(2, msg);
        sendLoginStatus(context, status);
    }

    /**
     * Type 6 pairs a message with a start time; the end time stays 0.
     */
    public static void sendStatusWithTime(Context context, String msg, long startTime) {
        LoginStatus status = new LoginStatus(6, msg);
        status.setStartTime(startTime);
        sendLoginStatus(context, status);
    }

    public static void sendStatusNotice(Context context) {
        LoginStatus status = new LoginStatus(7);
        sendLoginStatus(context, status);
    }

    /**
     * Type 8 carries both times and a null message.
     */
    public static void sendStatusWithTimes(Context context, long startTime, long endTime) {
        LoginStatus status = new LoginStatus(8);
        status.setStartTime(startTime);
        status.setEndTime(endTime);
        sendLoginStatus(context, status);
    }

    /**
     * Takes any type code, including ones no dedicated helper covers.
     */
    public static void sendStatus(Context context, int statusType) {
        LoginStatus status = new LoginStatus(statusType);
        sendLoginStatus(context, status);
    }

    public static void sendLoginStatus(Context context, LoginStatus status) {
         LoginNotificationManager.broadcastLoginStatus(context, status);
    }

    private static  void broadcastLoginStatus(Context context, LoginStatus status) {
        // No component is set on this intent, so it goes to every receiver registered for the
        // action.
        Intent intent = new Intent("com.selravik.android.wms.action.INTERNAL_PUSH_MESSAGE");

        Bundle bundle = new Bundle();
        // The status sits inside a Bundle that is itself stored under the same key, so a reader
        // must fetch the Bundle first and then the parcelable from it.
        bundle.putParcelable("EXTRA_KEY_LOGIN_STATUS", status);

        intent.putExtra("EXTRA_KEY_LOGIN_STATUS", bundle);
        // Push type 2 lets the handler tell login status messages apart from other internal
        // pushes.
        intent.putExtra("EXTRA_KEY_PUSH_TYPE", 2);

        context.sendBroadcast(intent);
    }

    public static class LoginStatus implements Parcelable {
        private int type;
        private String message;
        private long startTime;
        private long endTime;

        public LoginStatus(int type) {
            this.type = type;
        }

        public LoginStatus(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return this.type;
        }

        public String getMessage() {
            return this.message;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel p, int flags) {
            p.writeInt(this.type);
            p.writeString(this.message);
            p.writeLong(this.startTime);
            p.writeLong(this.endTime);
        }

        public static final Creator<LoginStatus> CREATOR = new LoginStatusCreator();

        public LoginStatus(Parcel parcel) {
            this.type = parcel.readInt();
            this.message = parcel.readString();
            this.startTime = parcel.readLong();
            this.endTime = parcel.readLong();
        }
    }
}
