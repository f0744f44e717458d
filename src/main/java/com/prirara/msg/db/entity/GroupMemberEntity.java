/*
 * Holds one member of a group: the group id, the member's per-group nickname and role code, plus
 * user fields inherited from the superclass, and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor write and read the same thirteen values in the same
 * order, so a field added to one must be added to the other at the same position. The role is kept
 * as an int, and only the role accessors convert it to and from GroupMemberDao.GroupMemberRole, so
 * the int is what gets parcelled.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.GroupMemberEntityCreator;
import com.prirara.msg.db.dao.GroupMemberDao;

/**
 * 群成员Entity
 */
@SuppressWarnings("UnusedDeclaration")
public class GroupMemberEntity extends UserEntity implements Parcelable, Cloneable{

    public static final Parcelable.Creator<GroupMemberEntity> CREATOR = new GroupMemberEntityCreator();

    private Long id;

    // 群组ID
    private long groupId;

    // 在群组中---群昵称
    private String userGroupRemark;

    // 在群组中---角色等级
    private int roleCode;

    public GroupMemberEntity() {
    }

    /**
     * Sets the inherited fields (peerId, mainName, remark, nickName, avatar, gender,
     * backGroundColor, birthday, initial) together with the three declared here; the
     * backgroundColor parameter lands in the superclass field backGroundColor.
     */
    public GroupMemberEntity(Long id, long groupId, long peerId, String mainName, String remark, String userGroupRemark,
                             String nickName, String avatar, int gender, int backgroundColor, String birthday,
                             int roleCode, String initial) {
        this.id = id;
        this.groupId = groupId;
        this.peerId = peerId;
        this.mainName = mainName;
        this.remark = remark;
        this.userGroupRemark = userGroupRemark;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.backGroundColor = backgroundColor;
        this.birthday = birthday;
        this.roleCode = roleCode;
        this.initial = initial;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getUserGroupRemark() {
        return userGroupRemark;
    }

    public void setUserGroupRemark(String userGroupRemark) {
        this.userGroupRemark = userGroupRemark;
    }

    /**
     * Decodes on each call, so a roleCode set by the constructor or a Parcel reads back the same
     * way as one set through setUserRole.
     */
    public GroupMemberDao.GroupMemberRole getUserRole() {
        return GroupMemberDao.GroupMemberRole.fromCode(roleCode);
    }

    public void setUserRole(GroupMemberDao.GroupMemberRole userRole) {
        this.roleCode = userRole.getCode();
    }

    /**
     * Reads the inherited initial field; setUserNameFirstLetter writes that same field.
     */
    public String getUserNameFirstLetter() {
        return this.initial;
    }

    public void setUserNameFirstLetter(String nameFirstLetter) {
        this.initial = nameFirstLetter;
    }

    @Override
    public GroupMemberEntity clone(){
        GroupMemberEntity groupMemberEntity = null;
        try {
            groupMemberEntity = (GroupMemberEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return groupMemberEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id survives the round trip; the
        // Parcel constructor reads it back with readValue.
        dest.writeValue(this.id);
        dest.writeLong(this.groupId);
        dest.writeLong(this.peerId);
        dest.writeString(this.mainName);
        dest.writeString(this.remark);
        dest.writeString(this.userGroupRemark);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeInt(this.backGroundColor);
        dest.writeString(this.birthday);
        dest.writeInt(this.roleCode);
        dest.writeString(this.initial);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a mismatch would shift every later field,
     * for example reading a string where a long was written.
     */
    public GroupMemberEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = in.readLong();
        this.peerId = in.readLong();
        this.mainName = in.readString();
        this.remark = in.readString();
        this.userGroupRemark = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.backGroundColor = in.readInt();
        this.birthday = in.readString();
        this.roleCode = in.readInt();
        this.initial = in.readString();
    }
}
