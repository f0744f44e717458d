/*
 * Contact variant of UserEntity that adds a phone flag and its own int friend flag. getIsFriend is
 * overridden to return that flag, which starts at 0 and which only setIsFriend(int) here writes.
 */
package com.prirara.msg.db.entity;

import java.io.Serializable;

public class ContactEntity extends UserEntity implements Serializable {

    private static final long serialVersionUID = -1924707098392423572L;

    private String phoneFlag = "";
    private int isFriend2;

    public ContactEntity() {
        super();
    }

    public String getPhoneFlag() {
        return phoneFlag;
    }

    public void setPhoneFlag(String phoneFlag) {
        this.phoneFlag = phoneFlag;
    }

    @Override
    public Integer getIsFriend() {
        return isFriend2;
    }

    public void setIsFriend(int isFriend2) {
        this.isFriend2 = isFriend2;
    }
}
