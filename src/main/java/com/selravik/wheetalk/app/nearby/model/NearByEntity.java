/*
 * Serializable record for one nearby user, with field names such as lucky_color and is_friend. Two
 * entries count as the same user when both id and username match, and equals and hashCode use only
 * those two fields. buildNearByEntity turns a UserEntity into an entry: it copies only the fields
 * that are set and sets is_friend by looking the id up in IMContactManager. getSessionKey derives
 * the key of a one-to-one chat with this user.
 */
package com.selravik.wheetalk.app.nearby.model;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.io.Serializable;

public class NearByEntity implements Serializable {

    /**
     * A fixed ID lets Java serialization accept stored data after compatible changes to the class.
     */
    private static final long serialVersionUID = -5988143120533223440L;

    private long id;
    private String username;
    private String nickname;
    private String remark;
    private String avatar;
    private String gender;
    private String description;
    private int lucky_color;
    private float distance;
    /**
     * Holds 1 when the user is a contact and 0 when not, as set by buildNearByEntity.
     */
    private int is_friend;
    private String birthday;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLucky_color() {
        return lucky_color;
    }

    public void setLucky_color(int lucky_color) {
        this.lucky_color = lucky_color;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Always uses the single-chat session type, so the key depends only on id.
     */
    public String getSessionKey() {
        return EntityChangeEngine.getSessionKey(id, getType());
    }

    private int getType() {
        return SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode();
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (this == obj) {
            equals = true;
        } else if (obj instanceof NearByEntity) {
            NearByEntity nearByEntity = (NearByEntity) obj;
            // A null username matches only another null username. For example, id 7 "amy" equals
            // id 7 "amy", but not id 8 "amy" or id 7 with a null name.
            equals = (this.id == nearByEntity.getId() && (this.username == null
                    ? nearByEntity.getUsername() == null
                    : this.username.equals(nearByEntity.getUsername())));
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the 64-bit id into an int by XORing its high and low halves. For id 5 and a null
        // username: 31*1+5 = 36, then 31*36+0 = 1116.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (username == null ? 0 : username.hashCode());

        return result;
    }

    /**
     * 根据UserEntity对象生成NearByEntity对象
     */
    public static NearByEntity buildNearByEntity(UserEntity userEntity) {
        NearByEntity nearByEntity = new NearByEntity();
        // A peer id of zero or less leaves id at 0, and that 0 is also used for the contact lookup
        // below.
        if (userEntity.getPeerId() > 0) {
            nearByEntity.setId(userEntity.getPeerId());
        }

        if (userEntity.getMainName() != null) {
            nearByEntity.setUsername(userEntity.getMainName());
        }

        if (userEntity.getNickName() != null) {
            nearByEntity.setNickname(userEntity.getNickName());
        }

        if (userEntity.getRemark() != null) {
            nearByEntity.setRemark(userEntity.getRemark());
        }

        if (userEntity.getAvatar() != null) {
            nearByEntity.setAvatar(userEntity.getAvatar());
        }

        // -1 means no gender; any other value is converted through
        // Gender.valueOf(...).getString().
        if (userEntity.getGender() > -1) {
            nearByEntity.setGender(UserEntity.Gender.valueOf(userEntity.getGender()).getString());
        }

        if (userEntity.getSignature() != null) {
            nearByEntity.setDescription(userEntity.getSignature());
        }

        if (userEntity.getBackGroundColor() > -1) {
            nearByEntity.setLucky_color(userEntity.getBackGroundColor());
        }

        if (userEntity.getBirthday() != null) {
            nearByEntity.setBirthday(userEntity.getBirthday());
        }
        // Distance ends up 0 either way, because a new float field already starts at 0.
        if (userEntity.getPeerId() > 0) {
            nearByEntity.setDistance(0);
        }

        // Any contact found for the id makes the entry a friend (1); otherwise it is 0.
        UserEntity sessionEntity = IMContactManager
                .instance().findContact(nearByEntity.getId());
        if (sessionEntity != null) {
            nearByEntity.setIs_friend(1);
        } else {
            nearByEntity.setIs_friend(0);
        }

        return nearByEntity;
    }
}
