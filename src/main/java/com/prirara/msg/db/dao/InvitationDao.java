/*
 * Stores InvitationEntity objects in the Invitation SQLite table through greenDAO, with one row
 * per peer enforced by a UNIQUE constraint and an index on PEER_ID. bindValues writes an entity
 * into an insert or update statement, and the two readEntity overloads build or refill an entity
 * from a cursor using the same column order. Nickname, avatar, reason, description and birthday go
 * through the shared DataGuard singleton, encrypted when bound and decrypted when read, while
 * username and source type are stored as given. addSourceTypeColumn adds the SOURCE_TYPE column to
 * a table created without it.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.db.entity.InvitationEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Invitation".
*/
public class InvitationDao extends AbstractDao<InvitationEntity, Long> {

    public static final String TABLENAME = "Invitation";

    /**
     * Properties of entity Invitation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int because the column is NOT NULL; readEntity reads it without a NULL
         * check.
         */
        public final static Property PeerId = new Property(1, int.class, "peerId", false, "PEER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Reason = new Property(5, String.class, "reason", false, "REASON");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        /**
         * Nullable Integer properties map to nullable INTEGER columns; a null value is left
         * unbound and read back as null.
         */
        public final static Property LuckyColor = new Property(7, Integer.class, "luckyColor", false, "LUCKY_COLOR");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(9, Integer.class, "gender", false, "GENDER");
        public final static Property InvitedAt = new Property(10, Integer.class, "invitedAt", false, "INVITED_AT");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        /**
         * Last ordinal, 12; the column may be missing from a table until addSourceTypeColumn runs.
         */
        public final static Property SourceType = new Property(12, String.class, "sourceType", false, "SOURCE_TYPE");
    }

    /**
     * The session type is resolved from this package and passed to the greenDAO base class
     * together with the config.
     */
    public InvitationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index below, so with ifNotExists both the table and
        // index statements tolerate existing objects.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PEER_ID is UNIQUE, so inserting a second row with the same peerId fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'Invitation' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PEER_ID' INTEGER NOT NULL UNIQUE ," + // 1: peerId
                "'USERNAME' TEXT," + // 2: username
                "'NICKNAME' TEXT," + // 3: nickname
                "'AVATAR' TEXT," + // 4: avatar
                "'REASON' TEXT," + // 5: reason
                "'DESCRIPTION' TEXT," + // 6: description
                "'LUCKY_COLOR' INTEGER," + // 7: luckyColor
                "'BIRTHDAY' TEXT," + // 8: birthday
                "'GENDER' INTEGER," + // 9: gender
                "'INVITED_AT' INTEGER," + // 10: invitedAt
                "'STATUS' INTEGER," + // 11: status
                "'SOURCE_TYPE' TEXT);"); // 12: sourceType
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_" + TABLENAME + "_" + Properties.PeerId.columnName +
                " ON " + TABLENAME + " (" + Properties.PeerId.columnName + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Existing rows get NULL in the new column, which readEntity maps to a null source type;
     * running it twice makes SQLite reject the duplicate column.
     */
    public static void addSourceTypeColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Properties.SourceType.columnName + " TEXT");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InvitationEntity entity) {
        // Clears the values left from the previous entity so that every skipped parameter below is
        // bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // peerId is always bound because the column is NOT NULL and UNIQUE.
        stmt.bindLong(2, entity.getPeerId());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            // Each encrypted field is encrypted only when non-null, so a NULL column always means
            // the value was absent and is never passed to decrypt.
            stmt.bindString(4, DataGuard.getInstance().encrypt(nickname));
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, DataGuard.getInstance().encrypt(avatar));
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(6, DataGuard.getInstance().encrypt(reason));
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, DataGuard.getInstance().encrypt(description));
        }
 
        Integer luckyColor = entity.getLuckyColor();
        if (luckyColor != null) {
            // The Integer is unboxed for bindLong only after the null check, which avoids a
            // NullPointerException.
            stmt.bindLong(8, luckyColor);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, DataGuard.getInstance().encrypt(birthday));
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(10, gender);
        }

        Integer invitedAt = entity.getInvitedAt();
        if (invitedAt != null) {
            stmt.bindLong(11, invitedAt);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status);
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            // Bind index 13 is ordinal 12 plus one, the last column in the table.
            stmt.bindString(13, sourceType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 at the offset is the _id key; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public InvitationEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity; the five encrypted columns are decrypted only when non-NULL, so
        // null stays null without calling DataGuard.
        return new InvitationEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // peerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 3)), // nickname
            cursor.isNull(offset + 4) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 4)), // avatar
            cursor.isNull(offset + 5) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 5)), // reason
            cursor.isNull(offset + 6) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 6)), // description
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // luckyColor
            cursor.isNull(offset + 8) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 8)), // birthday
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // invitedAt
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // status
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // sourceType
        );
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvitationEntity entity, int offset) {
        // Overwrites every field of the given entity in the same order and with the same
        // decryption as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeerId(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 3)));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 4)));
        entity.setReason(cursor.isNull(offset + 5) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 5)));
        entity.setDescription(cursor.isNull(offset + 6) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 6)));
        entity.setLuckyColor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 8)));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setInvitedAt(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSourceType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InvitationEntity entity, long rowId) {
        // Puts the id SQLite assigned into the entity so it can be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InvitationEntity entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows greenDAO update calls for invitations.
        return true;
    }
    
}
