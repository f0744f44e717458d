/*
 * Full group record that extends GroupBriefEntity with description, note, avatar, capacity, admin,
 * member and outcast strings, membership, notification and privacy flags, VIP level, sticky flag,
 * update status, two version numbers and a stored name initial. It is created through a positional
 * constructor, the Builder or a Parcel. The Parcel constructor lets the parent read its nine
 * fields and then reads sixteen of its own, matching writeToParcel, which calls the parent's
 * writer and then appends. getInitial takes its letter from the current display name and uses the
 * stored initial only when that name is empty.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.GroupEntityCreator;
import com.prirara.msg.utils.CommonUtil;

public class GroupEntity extends GroupBriefEntity implements Parcelable, Cloneable {
    /**
     * Values for groupShouldNotify. The entity and the Builder both default to GROUP_NOTIFY, while
     * the setters accept any int.
     */
    public static final int GROUP_DO_NOT_NOTIFY = 1;
    public static final int GROUP_NOTIFY = 2; // 默认值

    private String groupDescription;
    private String groupNote;
    private int groupMaxUserCount;
    /**
     * Kept as plain strings; this class neither parses nor checks their contents.
     */
    private String groupAdmins;
    private String groupMembers;
    private String groupOutcasts;
    /**
     * Integer flags stored exactly as given; nothing here limits them to particular values.
     */
    private int isMember;
    private int groupShouldNotify = GROUP_NOTIFY; // same ↑
    private int groupIsPrivate;
    private int vipLevel;
    private int isSticky;
    private int updateStatus;
    /**
     * Stored and parceled as longs; this class never compares or increments them.
     */
    private long flagGroupInfoVersion;
    private long flagMemberInfoVersion;
    /**
     * Returned by getGroupNameFirstLetter only when the display name is null or empty.
     */
    private String groupNameFirstLetter;

    public GroupEntity() {
    }

    /**
     * Passes peerId, groupName, groupOwnerId, groupLuckColor and userCount to the parent
     * constructor, with userCount taken from the last parameter. groupAvatar goes into the
     * inherited avatar field. autoName, status and id keep their defaults, since no parameters
     * exist for them.
     */
    public GroupEntity(long peerId, String groupName, String groupDescription, String groupNote, String groupAvatar,
                       int groupMaxUserCount, long groupOwnerId, String groupAdmins,
                       String groupMembers, String groupOutcasts, int groupLuckColor, int isMember, int groupShouldNotify,
                       int groupIsPrivate, int vipLevel, int isSticky, int updateStatus,
                       long flagGroupInfoVersion, long flagMemberInfoVersion, String groupNameFirstLetter, int userCount) {
        super(peerId, groupName, groupOwnerId, groupLuckColor, userCount);
        this.groupDescription = groupDescription;
        this.groupNote = groupNote;
        // avatar is declared neither here nor in GroupBriefEntity; it comes from further up the
        // hierarchy.
        this.avatar = groupAvatar;
        this.groupMaxUserCount = groupMaxUserCount;
        this.groupAdmins = groupAdmins;
        this.groupMembers = groupMembers;
        this.groupOutcasts = groupOutcasts;
        this.isMember = isMember;
        this.groupShouldNotify = groupShouldNotify;
        this.groupIsPrivate = groupIsPrivate;
        this.vipLevel = vipLevel;
        this.isSticky = isSticky;
        this.updateStatus = updateStatus;
        this.flagGroupInfoVersion = flagGroupInfoVersion;
        this.flagMemberInfoVersion = flagMemberInfoVersion;
        this.groupNameFirstLetter = groupNameFirstLetter;
    }


    /**
     * super(in) must come first and consumes the parent's nine values. The sixteen reads below
     * follow the order writeToParcel uses after its own super call.
     */
    public GroupEntity(Parcel in) {
        super(in);
        groupDescription = in.readString();
        groupNote = in.readString();
        avatar = in.readString();
        groupMaxUserCount = in.readInt();
        groupAdmins = in.readString();
        groupMembers = in.readString();
        groupOutcasts = in.readString();
        isMember = in.readInt();
        groupShouldNotify = in.readInt();
        groupIsPrivate = in.readInt();
        vipLevel = in.readInt();
        isSticky = in.readInt();
        updateStatus = in.readInt();
        flagGroupInfoVersion = in.readLong();
        flagMemberInfoVersion = in.readLong();
        groupNameFirstLetter = in.readString();
    }

    /**
     * Hides GroupBriefEntity.CREATOR, so unparceling a GroupEntity goes through a
     * GroupEntityCreator rather than the parent's creator.
     */
    public static final Creator<GroupEntity> CREATOR = new GroupEntityCreator();

    @Override
    public String getInitial() {
        return getGroupNameFirstLetter();
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupNote() {
        return groupNote;
    }

    public void setGroupNote(String groupNote) {
        this.groupNote = groupNote;
    }

    /**
     * The group avatar accessors read and write the inherited avatar field.
     */
    public String getGroupAvatar() {
        return avatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.avatar = groupAvatar;
    }

    public int getGroupMaxUserCount() {
        return groupMaxUserCount;
    }

    public void setGroupMaxUserCount(int groupMaxUserCount) {
        this.groupMaxUserCount = groupMaxUserCount;
    }

    public String getGroupAdmins() {
        return groupAdmins;
    }

    public void setGroupAdmins(String groupAdmins) {
        this.groupAdmins = groupAdmins;
    }

    public String getGroupMembers() {
        return groupMembers;
    }

    public void setGroupMembers(String groupMembers) {
        this.groupMembers = groupMembers;
    }

    public String getGroupOutcasts() {
        return groupOutcasts;
    }

    public void setGroupOutcasts(String groupOutcasts) {
        this.groupOutcasts = groupOutcasts;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getGroupShouldNotify() {
        return groupShouldNotify;
    }

    public void setGroupShouldNotify(int groupShouldNotify) {
        this.groupShouldNotify = groupShouldNotify;
    }

    public int getGroupIsPrivate() {
        return groupIsPrivate;
    }

    public void setGroupIsPrivate(int groupIsPrivate) {
        this.groupIsPrivate = groupIsPrivate;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getIsSticky() {
        return isSticky;
    }

    public void setIsSticky(int isSticky) {
        this.isSticky = isSticky;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getFlagGroupInfoVersion() {
        return flagGroupInfoVersion;
    }

    public void setFlagGroupInfoVersion(long flagGroupInfoVersion) {
        this.flagGroupInfoVersion = flagGroupInfoVersion;
    }

    public long getFlagMemberInfoVersion() {
        return flagMemberInfoVersion;
    }

    public void setFlagMemberInfoVersion(long flagMemberInfoVersion) {
        this.flagMemberInfoVersion = flagMemberInfoVersion;
    }

    /**
     * Uses getGroupName, so an auto name derived from topMember takes precedence. A non-empty name
     * goes through CommonUtil.converterToFirstSpell, and the stored groupNameFirstLetter is
     * returned only when that name is null or empty. For example, with auto naming yielding "" and
     * a null stored name, the stored letter comes back.
     */
    public String getGroupNameFirstLetter() {
        String groupName = getGroupName();
        return !TextUtils.isEmpty(groupName) ? CommonUtil.converterToFirstSpell(groupName) : groupNameFirstLetter;
    }

    /**
     * The getter ignores this stored value whenever a display name exists.
     */
    public void setGroupNameFirstLetter(String groupNameFirstLetter) {
        this.groupNameFirstLetter = groupNameFirstLetter;
    }

    /**
     * Copies all 24 Builder fields, including the parent-level ones, onto the inherited fields
     * after GroupBriefEntity's no-arg constructor has run; id is left null.
     */
    private GroupEntity(Builder builder) {
        this.peerId = builder.peerId;
        this.groupName = builder.groupName;
        this.groupDescription = builder.groupDescription;
        this.groupNote = builder.groupNote;
        this.avatar = builder.groupAvatar;
        this.groupMaxUserCount = builder.groupMaxUserCount;
        this.groupOwnerId = builder.groupOwnerId;
        this.groupAdmins = builder.groupAdmins;
        this.groupMembers = builder.groupMembers;
        this.groupOutcasts = builder.groupOutcasts;
        this.groupLuckColor = builder.groupLuckColor;
        this.isMember = builder.isMember;
        this.groupShouldNotify = builder.groupShouldNotify;
        this.groupIsPrivate = builder.groupIsPrivate;
        this.vipLevel = builder.vipLevel;
        this.isSticky = builder.isSticky;
        this.updateStatus = builder.updateStatus;
        this.flagGroupInfoVersion = builder.flagGroupInfoVersion;
        this.flagMemberInfoVersion = builder.flagMemberInfoVersion;
        this.groupNameFirstLetter = builder.groupNameFirstLetter;
        this.userCount = builder.userCount;
        this.autoName = builder.autoName;
        this.topMember = builder.topMember;
        this.status = builder.status;
    }

    /**
     * Hides GroupBriefEntity.Builder and also carries the detail fields. Defaults mirror the
     * entity: GROUP_NOTIFY for notification and 1 for autoName and status, with every other field
     * 0 or null. Each setter returns the same builder, so calls chain.
     */
    public static class Builder {
        private long peerId;
        private String groupName;
        private String groupDescription;
        private String groupNote;
        private String groupAvatar;
        private int groupMaxUserCount;
        private long groupOwnerId;
        private String groupAdmins;
        private String groupMembers;
        private String groupOutcasts;
        private int groupLuckColor;
        private int isMember;
        private int groupShouldNotify = GROUP_NOTIFY;
        private int groupIsPrivate;
        private int vipLevel;
        private int isSticky;
        private int updateStatus;
        private long flagGroupInfoVersion;
        private long flagMemberInfoVersion;
        private String groupNameFirstLetter;
        private int userCount;
        /**
         * These 1s equal AUTO_NAME and STATUS_DEFAULT respectively.
         */
        private int autoName = 1;
        private String topMember;
        private int status = 1;

        public Builder(long peerId) {
            this.peerId = peerId;
        }

        public Builder groupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder groupDescription(String groupDescription) {
            this.groupDescription = groupDescription;
            return this;
        }

        public Builder groupNote(String groupNote) {
            this.groupNote = groupNote;
            return this;
        }

        public Builder groupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
            return this;
        }

        public Builder groupMaxUserCount(int groupMaxUserCount) {
            this.groupMaxUserCount = groupMaxUserCount;
            return this;
        }

        public Builder groupOwnerId(long groupOwnerId) {
            this.groupOwnerId = groupOwnerId;
            return this;
        }

        public Builder groupAdmins(String groupAdmins) {
            this.groupAdmins = groupAdmins;
            return this;
        }

        public Builder groupMembers(String groupMembers) {
            this.groupMembers = groupMembers;
            return this;
        }

        public Builder groupOutcasts(String groupOutcasts) {
            this.groupOutcasts = groupOutcasts;
            return this;
        }

        public Builder groupLuckColor(int groupLuckColor) {
            this.groupLuckColor = groupLuckColor;
            return this;
        }

        public Builder isMember(int isMember) {
            this.isMember = isMember;
            return this;
        }

        /**
         * Stores any int; GROUP_NOTIFY and GROUP_DO_NOT_NOTIFY are the only values this class
         * names.
         */
        public Builder groupShouldNotify(int groupShouldNotify) {
            this.groupShouldNotify = groupShouldNotify;
            return this;
        }

        public Builder groupIsPrivate(int groupIsPrivate) {
            this.groupIsPrivate = groupIsPrivate;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder isSticky(int isSticky) {
            this.isSticky = isSticky;
            return this;
        }

        public Builder updateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
            return this;
        }

        public Builder flagGroupInfoVersion(long flagGroupInfoVersion) {
            this.flagGroupInfoVersion = flagGroupInfoVersion;
            return this;
        }

        public Builder flagMemberInfoVersion(long flagMemberInfoVersion) {
            this.flagMemberInfoVersion = flagMemberInfoVersion;
            return this;
        }

        public Builder groupNameFirstLetter(String groupNameFirstLetter) {
            this.groupNameFirstLetter = groupNameFirstLetter;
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

        /**
         * Each call creates a new entity from the builder's current values, so one builder can
         * produce several copies.
         */
        public GroupEntity build() {
            return new GroupEntity(this);
        }
    }

    @Override
    public GroupEntity clone() {
        // Delegates to GroupBriefEntity.clone, which returns null when cloning fails; the cast
        // passes that null through.
        return (GroupEntity) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's nine fields must be written first, because the Parcel constructor reads
        // them first through super(in). The fields appended below follow the constructor's read
        // order one for one.
        super.writeToParcel(dest, flags);
        dest.writeString(groupDescription);
        dest.writeString(groupNote);
        // The inherited avatar travels in this class's section, as the third value after the
        // parent's fields.
        dest.writeString(avatar);
        dest.writeInt(groupMaxUserCount);
        dest.writeString(groupAdmins);
        dest.writeString(groupMembers);
        dest.writeString(groupOutcasts);
        dest.writeInt(isMember);
        dest.writeInt(groupShouldNotify);
        dest.writeInt(groupIsPrivate);
        dest.writeInt(vipLevel);
        dest.writeInt(isSticky);
        dest.writeInt(updateStatus);
        dest.writeLong(flagGroupInfoVersion);
        dest.writeLong(flagMemberInfoVersion);
        dest.writeString(groupNameFirstLetter);
    }
}
