package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GroupMember": one row per member of a group. Columns follow GroupMemberEntity's
 * constructor; bind index = ordinal + 1, cursor offset = ordinal. A member is unique per
 * (GROUP_ID, PEER_ID), so saving a member again replaces its row.
 */
public class GroupMemberDao extends AbstractDao<GroupMemberEntity, Long> {

    public static final String TABLENAME = "GroupMember";

    /** Role of a member in a group, stored as its code in USER_ROLE. */
    public enum GroupMemberRole {
        ROLE_GROUP_OWNER(1),
        ROLE_GROUP_MEMBER(0),
        ROLE_GROUP_OUTCAST(2);

        private final int code;

        GroupMemberRole(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** Unknown codes give ROLE_GROUP_MEMBER. */
        public static GroupMemberRole fromCode(int code) {
            for (GroupMemberRole role : values()) {
                if (role.code == code) {
                    return role;
                }
            }
            return ROLE_GROUP_MEMBER;
        }
    }

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property PeerId = new Property(2, long.class, "peerId", false, "PEER_ID");
        public final static Property UserMainName = new Property(3, String.class, "mainName", false, "USER_MAIN_NAME");
        public final static Property UserRemark = new Property(4, String.class, "remark", false, "USER_REMARK");
        public final static Property UserGroupRemark = new Property(5, String.class, "userGroupRemark", false, "USER_GROUP_REMARK");
        public final static Property UserNickName = new Property(6, String.class, "nickName", false, "USER_NICK_NAME");
        public final static Property UserAvatar = new Property(7, String.class, "avatar", false, "USER_AVATAR");
        public final static Property UserGender = new Property(8, int.class, "gender", false, "USER_GENDER");
        public final static Property UserLuckyColor = new Property(9, int.class, "backGroundColor", false, "USER_LUCKY_COLOR");
        public final static Property UserBirthday = new Property(10, String.class, "birthday", false, "USER_BIRTHDAY");
        public final static Property UserRole = new Property(11, int.class, "roleCode", false, "USER_ROLE");
        public final static Property UserNameFirstLetter = new Property(12, String.class, "initial", false, "USER_NAME_FIRST_LETTER");
    }

    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'GROUP_ID' INTEGER NOT NULL," + // 1: groupId
                "'PEER_ID' INTEGER NOT NULL," + // 2: peerId
                "'USER_MAIN_NAME' TEXT," + // 3: mainName
                "'USER_REMARK' TEXT," + // 4: remark
                "'USER_GROUP_REMARK' TEXT," + // 5: userGroupRemark
                "'USER_NICK_NAME' TEXT," + // 6: nickName
                "'USER_AVATAR' TEXT," + // 7: avatar
                "'USER_GENDER' INTEGER DEFAULT 0," + // 8: gender
                "'USER_LUCKY_COLOR' INTEGER DEFAULT 0," + // 9: lucky color
                "'USER_BIRTHDAY' TEXT," + // 10: birthday
                "'USER_ROLE' INTEGER DEFAULT 0," + // 11: role code
                "'USER_NAME_FIRST_LETTER' TEXT);"); // 12: initial
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GroupMember_GROUP_ID_PEER_ID ON " + TABLENAME
                + " (GROUP_ID,PEER_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'");
    }

    /** The gender code of an HTTP "gender" string ("m", "f"). */
    public static int parseGender(String gender) {
        return UserEntity.Gender.getByString(gender).getValue();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMemberEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
        stmt.bindLong(3, entity.getPeerId());
        bindString(stmt, 4, entity.getMainName());
        bindString(stmt, 5, entity.getRemark());
        bindString(stmt, 6, entity.getUserGroupRemark());
        bindString(stmt, 7, entity.getNickName());
        bindString(stmt, 8, entity.getAvatar());
        stmt.bindLong(9, entity.getGender());
        stmt.bindLong(10, entity.getBackGroundColor());
        bindString(stmt, 11, entity.getBirthday());
        stmt.bindLong(12, entity.getUserRole().getCode());
        bindString(stmt, 13, entity.getUserNameFirstLetter());
    }

    /** Null text stays unbound, that is NULL. */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected GroupMemberEntity readEntity(Cursor cursor, int offset) {
        return new GroupMemberEntity(
                readKey(cursor, offset),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getString(offset + 3),
                cursor.getString(offset + 4),
                cursor.getString(offset + 5),
                cursor.getString(offset + 6),
                cursor.getString(offset + 7),
                cursor.getInt(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getString(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getString(offset + 12));
    }

    @Override
    protected void readEntity(Cursor cursor, GroupMemberEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setPeerId(cursor.getLong(offset + 2));
        entity.setMainName(cursor.getString(offset + 3));
        entity.setRemark(cursor.getString(offset + 4));
        entity.setUserGroupRemark(cursor.getString(offset + 5));
        entity.setNickName(cursor.getString(offset + 6));
        entity.setAvatar(cursor.getString(offset + 7));
        entity.setGender(cursor.getInt(offset + 8));
        entity.setBackGroundColor(cursor.getInt(offset + 9));
        entity.setBirthday(cursor.getString(offset + 10));
        entity.setUserRole(GroupMemberRole.fromCode(cursor.getInt(offset + 11)));
        entity.setUserNameFirstLetter(cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(GroupMemberEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GroupMemberEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
