/*
 * Carries one invitation or join request: the peer it concerns with its name, avatar and profile
 * fields, the reason and description text, when it was made, and its status. It is a plain holder
 * with three constructors and accessors, and no method here validates or converts values. The
 * nested InvitationStatus enum pairs each invitation state with a fixed int. The status field
 * itself is a nullable Integer, and nothing in this class ties the two together.
 */
package com.prirara.msg.db.entity;

public class InvitationEntity {

    /**
     * 邀请状态
     */
    public enum InvitationStatus {
        // 发起邀请
        INVITED(0),
        // 同意申请（已同意）
        ACCEPTED(1),
        // 拒绝申请（已拒绝）
        REFUSED(2),
        // 接受申请（待同意）
        ACCEPTING(3),
        // 拒绝申请（待同意，点击拒绝会变成2）
        REFUSING(4),
        // 邀请（群主、管理员发出的邀请）
        INVITING(5),
        // 群主或管理员发起的邀请，自己的邀请状态为0(未响应)，标记为只读不可同意不可拒绝，服务器给发起邀请的5，
        // 其它未响应的6
        INVITED_READ(6);

        /**
         * Distinct per constant, 0 through 6 in declaration order; a new constant needs its own
         * unused number, since getValue exposes this int rather than the ordinal.
         */
        private int value;

        InvitationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 记录自动ID
    private Long id;

    // 验证信息Id(用户userId 群groupId)
    private long peerId;

    // 账号ID
    private String username;

    // 昵称
    private String nickname;

    // 头像地址
    private String avatar;

    // 申请理由
    private String reason;

    // 申请说明，如：XXX邀请你加入群XXX
    private String description;

    // 吉色
    private Integer luckyColor;

    // 生日
    private String birthday;

    // 性别
    private Integer gender;

    // 邀请时间
    private Integer invitedAt;

    // 状态
    private Integer status;

    // 来源
    private String sourceType;

    /**
     * Leaves every field at its default: id and the boxed Integer fields null, peerId 0.
     */
    public InvitationEntity() {
    }

    /**
     * Sets only id; every other field keeps its default.
     */
    public InvitationEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns each parameter to its field one to one; the boxed parameters may be passed as null.
     */
    public InvitationEntity(Long id, long peerId, String username, String nickname, String avatar, String reason,
                            String description, Integer luckyColor, String birthday, Integer gender, Integer invitedAt,
                            Integer status, String sourceType) {
        this.id = id;
        this.peerId = peerId;
        this.username = username;
        this.nickname = nickname;
        this.avatar = avatar;
        this.reason = reason;
        this.description = description;
        this.luckyColor = luckyColor;
        this.birthday = birthday;
        this.gender = gender;
        this.invitedAt = invitedAt;
        this.status = status;
        this.sourceType = sourceType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns 0 when never set, because peerId is a primitive long, unlike the boxed fields, which
     * return null.
     */
    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(Integer luckyColor) {
        this.luckyColor = luckyColor;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Boxed, so it is null until set; unboxing it into an int then throws NullPointerException.
     */
    public Integer getInvitedAt() {
        return invitedAt;
    }

    public void setInvitedAt(Integer invitedAt) {
        this.invitedAt = invitedAt;
    }

    /**
     * May return null; check before comparing with an InvitationStatus getValue(), since unboxing
     * null throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
