/*
 * greenDAO data-access object that maps OfflineEntity to the "Offline" SQLite table with seven
 * columns. The generic AbstractDao overrides cast their arguments and hand off to typed helpers.
 * bindEntity fills statement parameters 1 to 7 in column order, and readFields reads cursor
 * columns offset+0 to offset+6 in the same order. The Property ordinals, the CREATE TABLE column
 * order, the bind indexes and the cursor offsets therefore all have to stay in step. The entity's
 * state field is never stored.
 */
package com.selravik.wheetalk.app.common.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selravik.wheetalk.app.common.offline.OfflineEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class OfflineDAO extends AbstractDao {

    /**
     * Shared by createTable, dropTable and the generated SQL, so renaming it means the existing
     * table is no longer found.
     */
    public static final String TABLENAME = "Offline";

    /**
     * Properties of entity OfflineEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static final class Properties {
        /**
         * Ordinal n is the cursor offset n and the bind index n+1 used below. The id column is
         * named "_id" and is the primary key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property body = new Property(1, String.class, "body", false, "_body");
        public final static Property method = new Property(2, String.class, "method", false, "_method");
        public final static Property url = new Property(3, String.class, "url", false, "_url");
        /**
         * Holds OfflineEntity's timestamp, even though the property is named ts.
         */
        public final static Property ts = new Property(4, Long.class, "ts", false, "_ts");
        public final static Property header = new Property(5, String.class, "header", false, "_header");
        public final static Property userId = new Property(6, Long.class, "userId", false, "_userId");
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object entity) {
        // AbstractDao is used raw here, so every override casts Object to OfflineEntity before
        // calling the typed helper.
        bindEntity(statement, (OfflineEntity) entity);
    }

    @Override
    protected Object getKey(Object entity) {
        return keyOf((OfflineEntity) entity);
    }

    @Override
    protected Object readEntity(Cursor cursor, int offset) {
        return buildEntity(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        fillEntity(cursor, (OfflineEntity) entity, offset);
    }

    @Override
    protected Object readKey(Cursor cursor, int offset) {
        // Unlike readFields, this returns null for a NULL key column instead of -1.
        return readLongKey(cursor, offset);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // Writes the new row id back into the entity, so later updates or deletes of the same
        // object use that key.
        return assignId((OfflineEntity) entity, rowId);
    }

    public OfflineDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The entity is built fresh, so its state is always the default 0 no matter what was set
     * before it was stored.
     */
    protected OfflineEntity buildEntity(Cursor cursor, int i) {
        OfflineEntity offlineEntity = new OfflineEntity();
        readFields(cursor, offlineEntity, i);
        return offlineEntity;
    }

    protected Long readLongKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : cursor.getLong(i + 0);
    }

    protected void fillEntity(Cursor cursor, OfflineEntity offlineEntity, int i) {
        readFields(cursor, offlineEntity, i);
    }

    protected void bindEntity(SQLiteStatement sQLiteStatement, OfflineEntity entity) {
        // Clearing matters because the statement may be reused: a null field is simply not bound
        // and so becomes SQL NULL, instead of keeping the previous entity's value. For example, an
        // entity with a null url leaves parameter 4 as NULL.
        sQLiteStatement.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT primary key picks the row id, and
        // updateKeyAfterInsert then copies it into the entity.
        if (id != null) {
            sQLiteStatement.bindLong(1, id);
        }
        String body = entity.getBody();
        if (body != null) {
            sQLiteStatement.bindString(2, body);
        }

        String method = entity.getMethod();
        if (method != null) {
            sQLiteStatement.bindString(3, method);
        }

        String url = entity.getUrl();
        if (url != null) {
            sQLiteStatement.bindString(4, url);
        }

        // The timestamp is a primitive and is always bound, so a never-set timestamp is stored as
        // 0, not NULL.
        sQLiteStatement.bindLong(5, entity.getTimestamp());

        String header = entity.getHeader();
        if (header != null) {
            sQLiteStatement.bindString(6, header);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            sQLiteStatement.bindLong(7, userId);
        }
    }

    protected Long assignId(OfflineEntity entity, long newId) {
        entity.setId(newId);
        return newId;
    }

    protected Long keyOf(OfflineEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;// The entity has a primary key marked autoincrement, updates can happen.
    }

    /**
     * NULL columns read back as null for strings and userId but as -1 for id and ts. A stored NULL
     * userId therefore returns as null.
     */
    private void readFields(Cursor cursor, OfflineEntity entity, int offset) {
        // Every column is read relative to offset, so the same code also works when the entity's
        // columns do not start at index 0 of the cursor.
        entity.setId(cursor.isNull(offset + 0) ? -1L : cursor.getLong(offset + 0));
        entity.setBody(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMethod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? -1 : cursor.getLong(offset + 4));
        entity.setHeader(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false the SQL has no guard, so calling this while the table exists
        // makes execSQL throw an SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : " ";
        // The column order here matches the Property ordinals, which bindEntity and readFields
        // rely on.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + " (" + Properties.id.columnName
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Properties.body.columnName + " TEXT, "
                + Properties.method.columnName + " TEXT, " + Properties.url.columnName + " TEXT, "
                + Properties.ts.columnName + " INTEGER, " + Properties.header.columnName + " TEXT, "
                + Properties.userId.columnName + " INTEGER);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : " ") + TABLENAME;
        db.execSQL(sql);
    }
}
