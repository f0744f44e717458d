/*
 * Maps GroupEntity objects to rows of the SQLite table GroupInfo through greenDAO's AbstractDao,
 * keyed by the autoincrement _ID column. The Properties ordinals 0 to 24 set one column order that
 * the create statement, the migration copy, the statement binds (ordinal plus one) and the cursor
 * reads (offset plus ordinal) all follow, so a column added or moved must change in each of them.
 * Static createTable, dropTable and migrateTable work on the schema, while the instance methods
 * are callbacks greenDAO invokes when it inserts, updates, loads or refreshes an entity. A unique
 * index on GROUP_ID keeps at most one row per group id.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.entity.GroupEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GroupInfo".
*/
public class GroupDao extends AbstractDao<GroupEntity, Long> {

    /**
     * Used by create, drop and index statements here; migrateTable spells GroupInfo literally, so
     * changing only this constant would leave the migration working on the old name.
     */
    public static final String TABLENAME = "GroupInfo";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static final class Properties {
        /**
         * Ordinal 0 is the key; because _ID is declared INTEGER PRIMARY KEY it aliases SQLite's
         * row id, which is why updateKeyAfterInsert can store the insert row id as this value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        /**
         * GROUP_ID carries the unique index built in createTable and migrateTable, so two entities
         * with the same group id cannot both be stored.
         */
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupSubject = new Property(2, String.class, "groupSubject", false, "GROUP_SUBJECT");
        public final static Property GroupDescription = new Property(3, String.class, "groupDescription", false, "GROUP_DESCRIPTION");
        public final static Property GroupNote = new Property(4, String.class, "groupNote", false, "GROUP_NOTE");
        public final static Property GroupAvatar = new Property(5, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property GroupMaxUserCount = new Property(6, int.class, "groupMaxUserCount", false, "GROUP_MAX_USER_COUNT");
        public final static Property GroupOwnerId = new Property(7, long.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupAdmins = new Property(8, String.class, "groupAdmins", false, "GROUP_ADMINS");
        public final static Property GroupMembers = new Property(9, String.class, "groupMembers", false, "GROUP_MEMBERS");
        public final static Property GroupOutcasts = new Property(10, String.class, "groupOutcasts", false, "GROUP_OUTCASTS");
        public final static Property GroupLuckColor = new Property(11, int.class, "groupLuckColor", false, "GROUP_LUCK_COLOR");
        public final static Property IsMember = new Property(12, int.class, "isMember", false, "IS_MEMBER");
        public final static Property GroupShouldNotify = new Property(13, int.class, "groupShouldNotify", false, "GROUP_SHOULD_NOTIFY");
        public final static Property GroupIsPrivate = new Property(14, int.class, "groupIsPrivate", false, "GROUP_IS_PRIVATE");
        public final static Property VIPLevel = new Property(15, int.class, "VIPLevel", false, "VIP_LEVEL");
        public final static Property IsSticky = new Property(16, int.class, "isSticky", false, "IS_STICKY");
        public final static Property UpdateStatus = new Property(17, int.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property FlagGroupInfoVersion = new Property(18, long.class, "flagGroupInfoVersion", false, "FLAG_GROUP_INFO_VERSION");
        public final static Property FlagMemberInfoVersion = new Property(19, long.class, "flagMemberInfoVersion", false, "FLAG_MEMBER_INFO_VERSION");
        /**
         * The field name and column name differ here: queries must refer to column FIRST_LETTER.
         */
        public final static Property GroupNameFirstLetter = new Property(20, String.class, "groupNameFirstLetter", false, "FIRST_LETTER");
        public final static Property UserCount = new Property(21, int.class, "userCount", false, "USER_COUNT");
        public final static Property AutoName = new Property(22, int.class, "autoName", false, "AUTO_NAME");
        public final static Property TopMember = new Property(23, String.class, "topMember", false, "TOP_MEMBER");
        /**
         * Last ordinal, 24; both readers fill it after the other columns and fall back to 1 when
         * the column is NULL.
         */
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
    };


    /**
     * Built by greenDAO's session with a DaoConfig describing this table; nothing is added to the
     * base constructor.
     */
    public GroupDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The flag only switches the IF NOT EXISTS clause of the table; the index statement below
        // always uses IF NOT EXISTS, so calling with true on an existing schema changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL(buildCreateTableSql(TABLENAME, constraint));
        // The index name is derived from the column, giving IDX_GroupInfo_GROUP_ID; creating it
        // fails if the table already holds duplicate group ids.
        db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupInfo_" + Properties.GroupId.columnName + " ON " + TABLENAME +" (" + Properties.GroupId.columnName + ")");
    }

    /**
     * Shared by createTable and migrateTable so the temporary copy gets the identical schema. The
     * constraint text is spliced verbatim between CREATE TABLE and the quoted name, so it must
     * bring its own trailing space; an empty string gives a plain CREATE TABLE.
     */
    private static String buildCreateTableSql(String tableName, String constraint) {
        // Three columns are NOT NULL: GROUP_SUBJECT, GROUP_OWNER_ID and USER_COUNT. A DEFAULT
        // applies only when an insert leaves the column out; an explicitly bound NULL is stored as
        // NULL, and the readers then map it to their own fallback, for example -1 for IS_MEMBER
        // rather than the default 1.
        return "CREATE TABLE " + constraint + "'" + tableName + "' ('" + //
                Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT,'" + //
                Properties.GroupId.columnName + "' INTEGER,'" + //
                Properties.GroupSubject.columnName + "' TEXT NOT NULL,'" + //
                Properties.GroupDescription.columnName + "' TEXT,'" + //
                Properties.GroupNote.columnName + "' TEXT,'" + //
                Properties.GroupAvatar.columnName + "' TEXT,'" + //
                Properties.GroupMaxUserCount.columnName + "' INTEGER,'" + //
                Properties.GroupOwnerId.columnName + "' INTEGER NOT NULL,'" + //
                Properties.GroupAdmins.columnName + "' TEXT,'" + //
                Properties.GroupMembers.columnName + "' TEXT,'" + //
                Properties.GroupOutcasts.columnName + "' TEXT,'" + //
                Properties.GroupLuckColor.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.IsMember.columnName + "' INTEGER DEFAULT 1,'" + //
                Properties.GroupShouldNotify.columnName + "' INTEGER DEFAULT 2,'" + //
                Properties.GroupIsPrivate.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.VIPLevel.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.IsSticky.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.UpdateStatus.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.FlagGroupInfoVersion.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.FlagMemberInfoVersion.columnName + "' INTEGER DEFAULT 0,'" + //
                Properties.GroupNameFirstLetter.columnName + "' TEXT,'" + //
                Properties.UserCount.columnName + "' INTEGER NOT NULL,'" + //
                Properties.AutoName.columnName + "' INTEGER,'" + //
                Properties.TopMember.columnName + "' TEXT,'" + //
                Properties.Status.columnName + "' INTEGER);"; //
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** Rebuilds the table through a temporary copy; all columns except the row id are carried over. */
    public static void migrateTable(SQLiteDatabase db) {
        // The five statements run in one transaction so a failure at any step leaves the original
        // GroupInfo as it was.
        db.beginTransaction();
        try {
            // The temporary table takes its columns and defaults from buildCreateTableSql, the
            // current schema, not from the old table.
            db.execSQL(buildCreateTableSql("GroupInfoTemp", " IF NOT EXISTS "));
            // Copies the 24 data columns by name; _ID is left out, so the temporary table numbers
            // rows afresh through AUTOINCREMENT and stored ids can change. Every listed column
            // must already exist in GroupInfo, otherwise this throws and the transaction rolls
            // back. Each SELECT column is aliased to its own name, which does not alter the
            // result.
            db.execSQL("INSERT INTO GroupInfoTemp (" + //
                    Properties.GroupId.columnName + "," + //
                    Properties.GroupSubject.columnName + "," + //
                    Properties.GroupDescription.columnName + "," + //
                    Properties.GroupNote.columnName + "," + //
                    Properties.GroupAvatar.columnName + "," + //
                    Properties.GroupMaxUserCount.columnName + "," + //
                    Properties.GroupOwnerId.columnName + "," + //
                    Properties.GroupAdmins.columnName + "," + //
                    Properties.GroupMembers.columnName + "," + //
                    Properties.GroupOutcasts.columnName + "," + //
                    Properties.GroupLuckColor.columnName + "," + //
                    Properties.IsMember.columnName + "," + //
                    Properties.GroupShouldNotify.columnName + "," + //
                    Properties.GroupIsPrivate.columnName + "," + //
                    Properties.VIPLevel.columnName + "," + //
                    Properties.IsSticky.columnName + "," + //
                    Properties.UpdateStatus.columnName + "," + //
                    Properties.FlagGroupInfoVersion.columnName + "," + //
                    Properties.FlagMemberInfoVersion.columnName + "," + //
                    Properties.GroupNameFirstLetter.columnName + "," + //
                    Properties.UserCount.columnName + "," + //
                    Properties.AutoName.columnName + "," + //
                    Properties.TopMember.columnName + "," + //
                    Properties.Status.columnName + ") SELECT " + //
                    Properties.GroupId.columnName + " " + Properties.GroupId.columnName + "," + //
                    Properties.GroupSubject.columnName + " " + Properties.GroupSubject.columnName + "," + //
                    Properties.GroupDescription.columnName + " " + Properties.GroupDescription.columnName + "," + //
                    Properties.GroupNote.columnName + " " + Properties.GroupNote.columnName + "," + //
                    Properties.GroupAvatar.columnName + " " + Properties.GroupAvatar.columnName + "," + //
                    Properties.GroupMaxUserCount.columnName + " " + Properties.GroupMaxUserCount.columnName + "," + //
                    Properties.GroupOwnerId.columnName + " " + Properties.GroupOwnerId.columnName + "," + //
                    Properties.GroupAdmins.columnName + " " + Properties.GroupAdmins.columnName + "," + //
                    Properties.GroupMembers.columnName + " " + Properties.GroupMembers.columnName + "," + //
                    Properties.GroupOutcasts.columnName + " " + Properties.GroupOutcasts.columnName + "," + //
                    Properties.GroupLuckColor.columnName + " " + Properties.GroupLuckColor.columnName + "," + //
                    Properties.IsMember.columnName + " " + Properties.IsMember.columnName + "," + //
                    Properties.GroupShouldNotify.columnName + " " + Properties.GroupShouldNotify.columnName + "," + //
                    Properties.GroupIsPrivate.columnName + " " + Properties.GroupIsPrivate.columnName + "," + //
                    Properties.VIPLevel.columnName + " " + Properties.VIPLevel.columnName + "," + //
                    Properties.IsSticky.columnName + " " + Properties.IsSticky.columnName + "," + //
                    Properties.UpdateStatus.columnName + " " + Properties.UpdateStatus.columnName + "," + //
                    Properties.FlagGroupInfoVersion.columnName + " " + Properties.FlagGroupInfoVersion.columnName + "," + //
                    Properties.FlagMemberInfoVersion.columnName + " " + Properties.FlagMemberInfoVersion.columnName + "," + //
                    Properties.GroupNameFirstLetter.columnName + " " + Properties.GroupNameFirstLetter.columnName + "," + //
                    Properties.UserCount.columnName + " " + Properties.UserCount.columnName + "," + //
                    Properties.AutoName.columnName + " " + Properties.AutoName.columnName + "," + //
                    Properties.TopMember.columnName + " " + Properties.TopMember.columnName + "," + //
                    Properties.Status.columnName + " " + Properties.Status.columnName + " FROM GroupInfo");
            // Dropping the old table also drops its unique index, which is why the index is
            // rebuilt after the rename.
            db.execSQL("DROP TABLE GroupInfo");
            db.execSQL("ALTER TABLE " + "GroupInfoTemp" + " RENAME TO " + "GroupInfo");
            // Duplicate GROUP_ID values copied from the old table make this statement fail, which
            // rolls back the whole migration.
            db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_GroupInfo_" + Properties.GroupId.columnName + " ON GroupInfo (" + Properties.GroupId.columnName + ")");
            // Reached only when every statement succeeded; without this mark endTransaction
            // discards all the changes.
            db.setTransactionSuccessful();
        } finally {
            // Runs on success or exception and commits only if marked successful; an exception
            // still propagates to the caller.
            db.endTransaction();
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Bind indices are Property ordinals plus one. Clearing first matters because the
        // statement is reused: a null field skips its bind, and only the clear makes that slot
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next id, for example 42, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());
 
        // The subject column is written from getOriginalGroupName, while the readers put it back
        // through the GroupEntity constructor or setGroupName. If this getter returns null, slot 3
        // stays NULL and the NOT NULL constraint on GROUP_SUBJECT rejects the row.
        String groupSubject = entity.getOriginalGroupName();
        if (groupSubject != null) {
            stmt.bindString(3, groupSubject);
        }
 
        String groupDescription = entity.getGroupDescription();
        if (groupDescription != null) {
            stmt.bindString(4, groupDescription);
        }
 
        String groupNote = entity.getGroupNote();
        if (groupNote != null) {
            stmt.bindString(5, groupNote);
        }
 
        String groupAvatar = entity.getGroupAvatar();
        if (groupAvatar != null) {
            stmt.bindString(6, groupAvatar);
        }
        // Primitive getters are bound unconditionally, so these columns never take their SQL
        // DEFAULT through this method; int values widen to long without loss.
        stmt.bindLong(7, entity.getGroupMaxUserCount());
        stmt.bindLong(8, entity.getGroupOwnerId());
 
        String groupAdmins = entity.getGroupAdmins();
        if (groupAdmins != null) {
            stmt.bindString(9, groupAdmins);
        }
 
        String groupMembers = entity.getGroupMembers();
        if (groupMembers != null) {
            stmt.bindString(10, groupMembers);
        }
 
        String groupOutcasts = entity.getGroupOutcasts();
        if (groupOutcasts != null) {
            stmt.bindString(11, groupOutcasts);
        }
        stmt.bindLong(12, entity.getGroupLuckColor());
        stmt.bindLong(13, entity.getIsMember());
        stmt.bindLong(14, entity.getGroupShouldNotify());
        stmt.bindLong(15, entity.getGroupIsPrivate());
        stmt.bindLong(16, entity.getVipLevel());
        stmt.bindLong(17, entity.getIsSticky());
        stmt.bindLong(18, entity.getUpdateStatus());
        stmt.bindLong(19, entity.getFlagGroupInfoVersion());
        stmt.bindLong(20, entity.getFlagMemberInfoVersion());
 
        String groupNameFirstLetter = entity.getGroupNameFirstLetter();
        if (groupNameFirstLetter != null) {
            stmt.bindString(21, groupNameFirstLetter);
        }
        // USER_COUNT is NOT NULL, and as a primitive it is always bound here, so rows written by
        // this method always supply it.
        stmt.bindLong(22, entity.getUserCount());
        stmt.bindLong(23, entity.getAutoName());
 
        String topMember = entity.getTopMember();
        if (topMember != null) {
            stmt.bindString(24, topMember);
        }
        stmt.bindLong(25, entity.getStatus());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _ID; the offset lets greenDAO read this entity from a cursor whose
        // columns start later, such as a joined query. A NULL id returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected GroupEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes columns 1 to 21 in ordinal order, so any change to its parameter
        // list must keep this order. With offset 0, a NULL in column 6 gives groupMaxUserCount -1,
        // while NULL version flags or a NULL user count give 0.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupSubject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupNote
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupAvatar
            cursor.isNull(offset + 6) ? -1 : cursor.getInt(offset + 6), // groupMaxUserCount
            cursor.isNull(offset + 7) ? -1 : cursor.getLong(offset + 7), // groupOwnerId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupAdmins
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupMembers
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // groupOutcasts
            cursor.isNull(offset + 11) ? -1 : cursor.getInt(offset + 11), // groupLuckColor
            cursor.isNull(offset + 12) ? -1 : cursor.getInt(offset + 12), // isMember
            cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13), // groupShouldNotify
            cursor.isNull(offset + 14) ? -1 : cursor.getInt(offset + 14), // groupIsPrivate
            cursor.isNull(offset + 15) ? -1 : cursor.getInt(offset + 15), // VIPLevel
            cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16), // isSticky
            cursor.isNull(offset + 17) ? -1 : cursor.getInt(offset + 17), // updateStatus
            cursor.isNull(offset + 18) ? 0 : cursor.getLong(offset + 18), // flagGroupInfoVersion
            cursor.isNull(offset + 19) ? 0 : cursor.getLong(offset + 19), // flagMemberInfoVersion
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // groupNameFirstLetter
            cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21) // userCount
        );
        // The id and the last three columns are not constructor arguments and are set afterwards;
        // a NULL status becomes 1, unlike the -1 used for most other int flags.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setAutoName(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22)); // autoName
        entity.setTopMember(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23)); // topMember
        entity.setStatus(cursor.isNull(offset + 24) ? 1 : cursor.getInt(offset + 24)); // status
       
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refreshes an already loaded entity in place, with the same null fallbacks as the
        // constructing reader, so both paths give equal field values for one row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        entity.setGroupId(cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1)); // groupId
        // Column 2 goes through setGroupName here, the counterpart of getOriginalGroupName in
        // bindValues.
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // groupSubject
        entity.setGroupDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // groupDescription
        entity.setGroupNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // groupNote
        entity.setGroupAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // groupAvatar
        entity.setGroupMaxUserCount(cursor.isNull(offset + 6) ? -1 : cursor.getInt(offset + 6)); // groupMaxUserCount
        entity.setGroupOwnerId(cursor.isNull(offset + 7) ? -1 : cursor.getLong(offset + 7)); // groupOwnerId
        entity.setGroupAdmins(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)); // groupAdmins
        entity.setGroupMembers(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)); // groupMembers
        entity.setGroupOutcasts(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)); // groupOutcasts
        entity.setGroupLuckColor(cursor.isNull(offset + 11) ? -1 : cursor.getInt(offset + 11)); // groupLuckColor
        entity.setIsMember(cursor.isNull(offset + 12) ? -1 : cursor.getInt(offset + 12)); // isMember
        entity.setGroupShouldNotify(cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13)); // groupShouldNotify
        entity.setGroupIsPrivate(cursor.isNull(offset + 14) ? -1 : cursor.getInt(offset + 14)); // groupIsPrivate
        entity.setVipLevel(cursor.isNull(offset + 15) ? -1 : cursor.getInt(offset + 15)); // VIPLevel
        entity.setIsSticky(cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16)); // isSticky
        entity.setUpdateStatus(cursor.isNull(offset + 17) ? -1 : cursor.getInt(offset + 17)); // updateStatus
        entity.setFlagGroupInfoVersion(cursor.isNull(offset + 18) ? 0 : cursor.getLong(offset + 18)); // flagGroupInfoVersion
        entity.setFlagMemberInfoVersion(cursor.isNull(offset + 19) ? 0 : cursor.getLong(offset + 19)); // flagMemberInfoVersion
        entity.setGroupNameFirstLetter(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)); // groupNameFirstLetter
        entity.setUserCount(cursor.isNull(offset + 21) ? 0 : cursor.getInt(offset + 21)); // userCount
        entity.setAutoName(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22)); // autoName
        entity.setTopMember(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23)); // topMember
        entity.setStatus(cursor.isNull(offset + 24) ? 1 : cursor.getInt(offset + 24)); // status
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // rowId is SQLite's row id of the new row, which equals _ID because that column is an
        // INTEGER PRIMARY KEY; storing it lets later updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    protected Long getKey(GroupEntity entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity not yet
        // inserted also returns null through getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao the entity objects may be modified, which greenDAO
        // checks before writing the new key back after an insert.
        return true;
    }
    
}
