/*
 * Summary of a group peer: name, owner, colour, member count, auto-naming mode, a topMember string
 * and a status bit field, with the group id kept in the inherited peerId. getGroupName prefers a
 * name derived from topMember while auto naming is on and falls back to the stored name. Instances
 * come from the constructors, the Builder or a Parcel. GroupEntity parcels its own fields after
 * the nine written here, so read and write order must stay in step.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.GroupBriefEntityCreator;
import com.prirara.msg.imservice.manager.IMGroupManager;

public class GroupBriefEntity extends PeerEntity implements Parcelable, Cloneable {
    /**
     * Nullable Long separate from peerId. Neither the value constructors nor the Builder set it,
     * and parceling keeps a null.
     */
    protected Long id;
    protected String groupName;
    protected long groupOwnerId;
    protected int groupLuckColor;
    protected int userCount;

    public static final int STATUS_DEFAULT = 1;

    /**
     * 群组被封禁
     */
    public static final int STATUS_CODE_GROUP_BANNED = 1 << 3;
    /**
     * Not a single bit like the banned and kicked-out codes; neither isGroupBanned nor isKickedOut
     * tests it.
     */
    public static final int STATUS_CODE_GROUP_REPORTED = 3;

    //群成员被踢信息
    public static final int STATUS_CODE_GROUP_KICKED_OUT = (1 << 3) * (1 << 7);

    /**
     * The kicked-out code is 8 * 128 = 1024, which is bit 10. Only that bit matters: the default
     * status 1 is not kicked out, 1025 is, and the banned bit (8) does not interfere.
     */
    public static boolean isKickedOut(int status) {
        return (status & STATUS_CODE_GROUP_KICKED_OUT) == STATUS_CODE_GROUP_KICKED_OUT;
    }

    public boolean isKickedOut() {
        return isKickedOut(status);
    }

    // 自动命名
    public static final int AUTO_NAME = 1;
    public static final int AUTO_NAME_NOT = 2;

    /**
     * isAutoName tests for exactly AUTO_NAME (1), so AUTO_NAME_NOT or any other value keeps the
     * stored groupName.
     */
    protected int autoName = AUTO_NAME;

    /**
     * Input that IMGroupManager.convertGroupName turns into the automatic name.
     */
    protected String topMember;

    /**
     * Starts at STATUS_DEFAULT (1), which has neither the banned nor the kicked-out bit.
     */
    protected int status = STATUS_DEFAULT;

    public GroupBriefEntity() {
    }

    /**
     * Stores groupId in peerId; autoName, status and id keep their field defaults.
     */
    public GroupBriefEntity(long groupId, String groupName, long groupOwnerId, int groupLuckColor, int userCount) {
        this.peerId = groupId;
        this.groupName = groupName;
        this.groupOwnerId = groupOwnerId;
        this.groupLuckColor = groupLuckColor;
        this.userCount = userCount;
    }


    @Override
    public int getType() {
        return SessionType.SESSION_TYPE_GROUP.getSessionTypeCode();
    }

    @Override
    public String getInitial() {
        // No initial at this level; GroupEntity overrides it.
        return null;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return peerId;
    }

    public void setGroupId(long groupId) {
        this.peerId = groupId;
    }

    /**
     * With auto naming on, a non-empty result of convertGroupName(topMember) wins. An empty
     * result, or an autoName other than 1, falls back to the stored field, which may be null.
     */
    public String getGroupName() {
        String groupName = "";

        if (isAutoName()) {
            groupName = IMGroupManager.convertGroupName(topMember);
            if (!TextUtils.isEmpty(groupName)) {
                return groupName;
            }
        }

        groupName = this.groupName;
        return groupName;
    }

    /**
     * Returns the stored field without the substitution getGroupName applies.
     */
    public String getOriginalGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(long groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public int getGroupLuckColor() {
        return groupLuckColor;
    }

    public void setGroupLuckColor(int groupLuckColor) {
        this.groupLuckColor = groupLuckColor;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getAutoName() {
        return autoName;
    }

    public void setAutoName(int autoName) {
        this.autoName = autoName;
    }

    public boolean isAutoName() {
        return autoName == AUTO_NAME;
    }

    public String getTopMember() {
        return topMember;
    }

    public void setTopMember(String topMember) {
        this.topMember = topMember;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isGroupBanned() {
        return isGroupBanned(this.status);
    }

    public static boolean isGroupBanned(int status) {
        // Tests bit 3 (value 8): status 9 is banned, status 1 is not.
        return (status & STATUS_CODE_GROUP_BANNED) == STATUS_CODE_GROUP_BANNED;
    }


    /**
     * Reads the nine fields in writeToParcel's order. GroupEntity's Parcel constructor runs this
     * first and then reads its own fields.
     */
    public GroupBriefEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        peerId = in.readLong();
        groupName = in.readString();
        groupOwnerId = in.readLong();
        groupLuckColor = in.readInt();
        userCount = in.readInt();
        autoName = in.readInt();
        topMember = in.readString();
        status = in.readInt();
    }

    public static final Creator<GroupBriefEntity> CREATOR = new GroupBriefEntityCreator();

    /**
     * Copies every Builder field; id stays null.
     */
    private GroupBriefEntity(Builder builder) {
        this.peerId = builder.peerId;
        this.groupName = builder.groupName;
        this.groupOwnerId = builder.groupOwnerId;
        this.groupLuckColor = builder.groupLuckColor;
        this.userCount = builder.userCount;
        this.autoName = builder.autoName;
        this.topMember = builder.topMember;
        this.status = builder.status;
    }

    public static class Builder {
        private long peerId;
        private String groupName;
        private long groupOwnerId;
        private int groupLuckColor;
        private int userCount;
        /**
         * Both literal 1s match the entity defaults: 1 is AUTO_NAME for autoName and
         * STATUS_DEFAULT for status.
         */
        private int autoName = 1;
        private String topMember;
        private int status = 1;

        public Builder(long groupId) {
            this.peerId = groupId;
        }

        public Builder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder groupOwnerId(long groupOwnerId) {
            this.groupOwnerId = groupOwnerId;
            return this;
        }

        public Builder groupLuckColor(int groupLuckColor) {
            this.groupLuckColor = groupLuckColor;
            return this;
        }

        public Builder userCount(int userCount) {
            this.userCount = userCount;
            return this;
        }

        public Builder autoName(int autoName) {
            this.autoName = autoName;
            return this;
        }

        public Builder topMember(String topMember) {
            this.topMember = topMember;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public GroupBriefEntity build() {
            return new GroupBriefEntity(this);
        }
    }

    @Override
    public GroupBriefEntity clone() {
        GroupBriefEntity obj = null;
        try {
            // If super.clone throws CloneNotSupportedException, the trace is printed and null is
            // returned.
            obj = (GroupBriefEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror the Parcel constructor. GroupEntity calls this before appending its own
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(peerId);
        dest.writeString(groupName);
        dest.writeLong(groupOwnerId);
        dest.writeInt(groupLuckColor);
        dest.writeInt(userCount);
        dest.writeInt(autoName);
        dest.writeString(topMember);
        dest.writeInt(status);
    }
}
