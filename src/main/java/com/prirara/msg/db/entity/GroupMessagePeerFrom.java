package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.GroupMessagePeerFromCreator;

/**
 * Sender of a group message as the message carries it, kept in the GroupMessage row beside the
 * message.
 */
public class GroupMessagePeerFrom implements Parcelable {

    public static final Parcelable.Creator<GroupMessagePeerFrom> CREATOR = new GroupMessagePeerFromCreator();

    private long userId;
    private String userName;
    private String userNickname;
    private int userLuckyColor;
    private String avatarUrl;

    public GroupMessagePeerFrom(long userId, String userName, String userNickname, int luckyColor, String avatarUrl) {
        this.userId = userId;
        this.userName = userName;
        this.userNickname = userNickname;
        this.userLuckyColor = luckyColor;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public GroupMessagePeerFrom(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getUserLuckyColor() {
        return userLuckyColor;
    }

    public void setUserLuckyColor(int userLuckyColor) {
        this.userLuckyColor = userLuckyColor;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(userNickname);
        dest.writeInt(userLuckyColor);
        dest.writeString(avatarUrl);
    }

    @Override
    public String toString() {
        return "GroupMessagePeerFrom{userId=" + userId + ", userName=" + userName + ", userNickname=" + userNickname
                + ", userLuckyColor=" + userLuckyColor + ", avatarUrl=" + avatarUrl + '}';
    }
}
