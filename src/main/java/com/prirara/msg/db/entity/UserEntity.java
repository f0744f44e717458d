package com.prirara.msg.db.entity;

import java.io.Serializable;

/**
 * A user: a friend row of the UserInfo table (see UserDao for the columns), a contact or a group
 * member. Text fields start empty and numbers at 0; blockStatus starts at -1 like its column.
 */
public class UserEntity extends PeerEntity implements Serializable {

    private static final long serialVersionUID = 4930652743163211418L;

    /**
     * Gender codes as stored and sent in UserInfo.user_gender, and the strings of the HTTP
     * "gender" fields ("m", "f").
     */
    public enum Gender {
        Unkown(0, ""),
        Male(1, "m"),
        Female(2, "f");

        private final int value;
        private final String string;

        Gender(int value, String string) {
            this.value = value;
            this.string = string;
        }

        public int getValue() {
            return value;
        }

        public String getString() {
            return string;
        }

        /**
         * "m" and "f" give Male and Female, anything else Unkown.
         */
        public static Gender getByString(String string) {
            for (Gender gender : values()) {
                if (gender != Unkown && gender.string.equals(string)) {
                    return gender;
                }
            }
            return Unkown;
        }

        public static Gender valueOf(int value) {
            for (Gender gender : values()) {
                if (gender.value == value) {
                    return gender;
                }
            }
            return Unkown;
        }
    }

    protected int gender;
    protected String initial = "";
    private String phone = "";
    private String email = "";
    protected String nickName = "";
    protected String birthday = "";
    private String signature = "";
    private Integer unreadCount = 0;
    private Integer single = 0;
    protected Integer backGroundColor = 0;
    private String backGroundUrl = "";
    private Integer acctLevel = 0;
    private Integer visitCount = 0;
    private Integer voteCont = 0;
    private String locationCodes = "";
    private String locationDes = "";
    private String profileUrl = "";
    private String tags = "";
    private Integer vip = 0;
    private String photoUrl = "";
    private Integer age = 0;
    protected String remark = "";
    private Integer reportTimes = 0;
    private Integer updateStatus = 0;
    private Integer isFriend = 0;
    private int blockStatus = -1;

    public UserEntity() {
    }

    public UserEntity(Long peerId) {
        this.peerId = peerId;
    }

    public UserEntity(Long peerId, String mainName, String contactName, String avatar, int gender, String initial,
                      String phone, String email, String nickName, String birthday, String signature,
                      Integer unreadCount, Integer single, Integer backGroundColor, String backGroundUrl,
                      Integer acctLevel, Integer visitCount, Integer voteCont, String locationCodes,
                      String locationDes, String profileUrl, String tags, Integer vip, String photoUrl,
                      Integer age, String remark, Integer reportTimes, Integer updateStatus, Integer isFriend) {
        this.peerId = peerId;
        this.mainName = mainName;
        this.contactName = contactName;
        this.avatar = avatar;
        this.gender = gender;
        this.initial = initial;
        this.phone = phone;
        this.email = email;
        this.nickName = nickName;
        this.birthday = birthday;
        this.signature = signature;
        this.unreadCount = unreadCount;
        this.single = single;
        this.backGroundColor = backGroundColor;
        this.backGroundUrl = backGroundUrl;
        this.acctLevel = acctLevel;
        this.visitCount = visitCount;
        this.voteCont = voteCont;
        this.locationCodes = locationCodes;
        this.locationDes = locationDes;
        this.profileUrl = profileUrl;
        this.tags = tags;
        this.vip = vip;
        this.photoUrl = photoUrl;
        this.age = age;
        this.remark = remark;
        this.reportTimes = reportTimes;
        this.updateStatus = updateStatus;
        this.isFriend = isFriend;
    }

    @Override
    public String getInitial() {
        return initial;
    }

    @Override
    public int getType() {
        return SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode();
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Integer getSingle() {
        return single;
    }

    public void setSingle(Integer single) {
        this.single = single;
    }

    public Integer getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(Integer backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public Integer getAcctLevel() {
        return acctLevel;
    }

    public void setAcctLevel(Integer acctLevel) {
        this.acctLevel = acctLevel;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getVoteCont() {
        return voteCont;
    }

    public void setVoteCount(Integer voteCont) {
        this.voteCont = voteCont;
    }

    public String getLocationCodes() {
        return locationCodes;
    }

    public void setLocationCodes(String locationCodes) {
        this.locationCodes = locationCodes;
    }

    public String getLocationDes() {
        return locationDes;
    }

    public void setLocationDes(String locationDes) {
        this.locationDes = locationDes;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getReportTimes() {
        return reportTimes;
    }

    public void setReportTimes(Integer reportTimes) {
        this.reportTimes = reportTimes;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    public Integer getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    /**
     * Users are the same user when their peer ids match, whatever else differs. An entry without
     * a peer id (a phone-book contact) only equals itself.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (peerId != 0 && o instanceof UserEntity && ((UserEntity) o).peerId == peerId);
    }

    @Override
    public int hashCode() {
        return (int) (peerId ^ (peerId >>> 32));
    }
}
