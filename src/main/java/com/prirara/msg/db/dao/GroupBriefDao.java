/*
 * Maps GroupBriefEntity objects to rows of the GroupBrief table for greenDAO. It writes the
 * table's DDL, binds an entity's fields into insert and update statements, and reads cursor rows
 * back into entities. Columns 0 to 8 follow one order shared by buildCreateTableSql, Properties,
 * bindValues and both readers, with _ID as an autoincrement key and a unique index on GROUP_ID.
 * upgradeTable rebuilds the table inside a transaction to bring an older layout to this one, and
 * any SQL failure there rolls back and propagates to the caller.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.entity.GroupBriefEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class GroupBriefDao extends AbstractDao<GroupBriefEntity, Long> {

    public static final String TABLENAME = "GroupBrief";

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Shares buildCreateTableSql with upgradeTable, so a fresh table and a rebuilt one get the
        // same column list.
        String sql = buildCreateTableSql(TABLENAME, ifNotExists ? "IF NOT EXISTS " : "");
        db.execSQL(sql);
        // The index always uses IF NOT EXISTS, whatever ifNotExists says, so repeated calls do not
        // fail on it. Because it is UNIQUE, inserting a second row with an existing GROUP_ID fails
        // with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_"+TABLENAME+"_" + Properties.GroupId.columnName  + " " +
                "ON "+TABLENAME+" ("+Properties.GroupId.columnName+")");
    }

    /**
     * Column order here is the ordinal order used everywhere: bind position n is column n-1, and
     * cursor offset+n is column n. A new column has to be appended here, in Properties, in
     * bindValues and in both readers together. ifNotExistsStr must end in a space, as in "IF NOT
     * EXISTS ", because it sits directly before the quoted name.
     */
    private static String buildCreateTableSql(String tableName, String ifNotExistsStr) {
        return "CREATE TABLE " + ifNotExistsStr + "'" + tableName + "' (" + //
                "'" + Properties.Id.columnName + "' INTEGER PRIMARY KEY AUTOINCREMENT," + //0: id
                "'" + Properties.GroupId.columnName + "' INTEGER," + // 1: groupId
                "'" + Properties.GroupSubject.columnName + "' TEXT," + // 2: groupSubject
                "'" + Properties.GroupOwnerId.columnName + "' INTEGER NOT NULL," + // 3: groupOwnerId
                "'" + Properties.GroupLuckColor.columnName + "' INTEGER," + // 4: groupLuckColor
                "'" + Properties.UserCount.columnName + "' INTEGER," + // 5: userCount
                "'" + Properties.AutoName.columnName + "' INTEGER," + // 6: autoName
                "'" + Properties.TopMember.columnName + "' TEXT," + // 7: topMember
                "'" + Properties.Status.columnName + "' INTEGER" + // 8: status
                ");";
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupBriefEntity entity) {
        // Clearing first makes a null id, subject or top member go in as SQL NULL instead of a
        // value left over from the previous entity bound to the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 as NULL, so SQLite assigns the next AUTOINCREMENT value,
            // which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGroupId());

        // The GROUP_SUBJECT column is written from getOriginalGroupName, while the readers hand it
        // to the constructor and to setGroupName.
        String roomName = entity.getOriginalGroupName();
        if (roomName != null) {
            stmt.bindString(3, roomName);
        }
        // These values are bound without a null check, so every written row has them and
        // GROUP_OWNER_ID's NOT NULL holds.
        stmt.bindLong(4, entity.getGroupOwnerId());
        stmt.bindLong(5, entity.getGroupLuckColor());
        stmt.bindLong(6, entity.getUserCount());
        stmt.bindLong(7, entity.getAutoName());

        String topMember = entity.getTopMember();
        if (topMember != null) {
            stmt.bindString(8, topMember);
        }

        stmt.bindLong(9, entity.getStatus());
    }

    public GroupBriefDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO run update statements on this table, keyed by _ID.
        return true;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, matching Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected GroupBriefEntity readEntity(Cursor cursor, int offset) {
        return readRow(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GroupBriefEntity entity, int offset) {
        readRowInto(cursor, entity, offset);
    }

    /**
     * NULL columns read as fixed defaults: -1 for group id, owner id and luck color, 0 for user
     * count and auto name, 1 for status, and null for strings. For example, a row whose STATUS is
     * NULL yields status 1. Only the first five columns go through the constructor; the id and the
     * rest are set afterwards.
     */
    protected GroupBriefEntity readRow(Cursor cursor, int offset) {
        GroupBriefEntity entity = new GroupBriefEntity(
                (cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1)) // groupId
                , (cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)) // groupSubject data
                , (cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3)) // owner id
                , (cursor.isNull(offset + 4) ? -1 : cursor.getInt(offset + 4)) // group luck color
                , (cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5)) // total user count
        );
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAutoName((cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6))); // autoName
        entity.setTopMember(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // topMember
        entity.setStatus(cursor.isNull(offset + 8) ? 1 : cursor.getInt(offset + 8)); // status
        return entity;
    }

    /**
     * Fills an existing entity using the same defaults as readRow, so greenDAO can refresh a
     * cached object in place.
     */
    protected void readRowInto(Cursor cursor, GroupBriefEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId((cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1)));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupOwnerId((cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3)));
        entity.setGroupLuckColor((cursor.isNull(offset + 4) ? -1 : cursor.getInt(offset + 4))); // group luck color
        entity.setUserCount((cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5)));
        entity.setAutoName((cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6))); // autoName
        entity.setTopMember(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // topMember
        entity.setStatus(cursor.isNull(offset + 8) ? 1 : cursor.getInt(offset + 8)); // status
    }

    @Override
    protected Long updateKeyAfterInsert(GroupBriefEntity entity, long rowId) {
        // The row id returned by SQLite becomes the entity's id, so an object inserted with a null
        // id holds its assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GroupBriefEntity entity) {
        // Returns null both for a null entity and for an entity that has not been saved yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name;
     * the ordinals must match the DDL order.
     */
    public static final class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_ID");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupSubject = new Property(2, String.class, "groupSubject", false, "GROUP_SUBJECT");
        public final static Property GroupOwnerId = new Property(3, long.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupLuckColor = new Property(4, int.class, "groupLuckColor", false, "GROUP_LUCK_COLOR");
        public final static Property UserCount = new Property(5, int.class, "userCount", false, "USER_COUNT");
        public final static Property AutoName = new Property(6, int.class, "autoName", false, "AUTO_NAME");
        public final static Property TopMember = new Property(7, String.class, "topMember", false, "TOP_MEMBER");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }

    /**
     * Names the staging table that exists only while upgradeTable runs; the rename at the end
     * removes it.
     */
    private static final String TMP_TABLE_NAME = TABLENAME+"Temp";

    // version upgrade: copies all rows except the id into a fresh table, then swaps it in
    public static void upgradeTable(SQLiteDatabase db) {
        // Until setTransactionSuccessful runs, endTransaction rolls back, so a failure in any step
        // restores the old table and its index. In DaoMaster's onUpgrade, that SQLiteException
        // then leads to recreating all tables.
        db.beginTransaction();
        try {
            // IF NOT EXISTS lets the create succeed when the staging table is already present, in
            // which case the copy adds to the rows it already holds.
            String ifNotExistsStr = " IF NOT EXISTS ";
            String createSql = buildCreateTableSql(TMP_TABLE_NAME, ifNotExistsStr);
            db.execSQL(createSql);
            StringBuilder sb = new StringBuilder();
            // _ID is left out, so each copied row gets a new AUTOINCREMENT id. The old table must
            // already have all eight named columns, or this INSERT fails.
            sb.append("INSERT INTO " + TMP_TABLE_NAME + " (");
            sb.append(Properties.GroupId.columnName + ",");
            sb.append(Properties.GroupSubject.columnName + ",");
            sb.append(Properties.GroupOwnerId.columnName + ",");
            sb.append(Properties.GroupLuckColor.columnName + ",");
            sb.append(Properties.UserCount.columnName + ",");
            sb.append(Properties.AutoName.columnName + ",");
            sb.append(Properties.TopMember.columnName + ",");
            sb.append(Properties.Status.columnName+") ");
            // Each column is aliased to its own name; the copy matches columns by their position
            // in the INSERT list.
            sb.append("SELECT ");
            sb.append(Properties.GroupId.columnName + " "+Properties.GroupId.columnName+",");
            sb.append(Properties.GroupSubject.columnName + " "+Properties.GroupSubject.columnName+",");
            sb.append(Properties.GroupOwnerId.columnName + " "+Properties.GroupOwnerId.columnName+",");
            sb.append(Properties.GroupLuckColor.columnName + " "+Properties.GroupLuckColor.columnName+",");
            sb.append(Properties.UserCount.columnName + " "+Properties.UserCount.columnName+",");
            sb.append(Properties.AutoName.columnName + " "+Properties.AutoName.columnName+",");
            sb.append(Properties.TopMember.columnName + " "+Properties.TopMember.columnName+",");
            sb.append(Properties.Status.columnName+" "+Properties.Status.columnName);
            sb.append(" FROM " + TABLENAME);

            String oldTableName = TABLENAME;
            db.execSQL(sb.toString());
            // Dropping the old table also drops its GROUP_ID index, which frees that index name to
            // be created again on the renamed table.
            db.execSQL("DROP TABLE "+oldTableName);
            db.execSQL("ALTER TABLE "+TMP_TABLE_NAME+" RENAME TO "+TABLENAME);
            // The staging table had no unique index, so duplicate GROUP_ID values copy across and
            // fail only here, which rolls back the whole rebuild.
            db.execSQL("CREATE UNIQUE INDEX  IF NOT EXISTS IDX_"+TABLENAME+"_" + Properties.GroupId.columnName  + " " +
                    "ON "+TABLENAME+" ("+Properties.GroupId.columnName+")");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
