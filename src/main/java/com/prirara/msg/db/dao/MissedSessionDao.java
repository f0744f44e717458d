/*
 * Maps MissedSessionEntity objects to rows of the MissedSession table for greenDAO, one row per
 * session key holding a peer id and type, a missed-message count, a latest message time and a
 * status. The base class hooks forward to bindEntity for writes, createEntity or fillEntity for
 * reads, and readId, getEntityId and updateId for keys. Every column except _id is NOT NULL, so
 * values are bound and read directly without null defaults.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.entity.MissedSessionEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MissedSessionDao extends AbstractDao<MissedSessionEntity, Long> {

    public static final String TABLENAME = "MissedSession";

    /**
     * Each ordinal is the cursor offset used by the readers and, plus one, the parameter index
     * used by bindEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionKey = new Property(1, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property PeerId = new Property(2, int.class, "peerId", false, "PEER_ID");
        public final static Property PeerType = new Property(3, int.class, "peerType", false, "PEER_TYPE");
        public final static Property MissedMsgCount = new Property(4, int.class, "missedMsgCount", false, "MISSED_MSG_COUNT");
        public final static Property LatestMsgTime = new Property(5, long.class, "latestMsgTime", false, "LATEST_MSG_TIME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public MissedSessionDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SESSION_KEY UNIQUE rejects a second row for the same session, and every column but _id
        // is NOT NULL with no default, so each insert must supply all six values.
        db.execSQL("CREATE TABLE " + constraint + "'MissedSession' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SESSION_KEY' TEXT NOT NULL UNIQUE ," + // 1: sessionKey
                "'PEER_ID' INTEGER NOT NULL ," + // 2: peerId
                "'PEER_TYPE' INTEGER NOT NULL ," + // 3: peerType
                "'MISSED_MSG_COUNT' INTEGER NOT NULL ," + // 4: missedMsgCount
                "'LATEST_MSG_TIME' INTEGER NOT NULL ," + // 5: latestMsgTime
                "'STATUS' INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The name comes from TABLENAME so it matches the table that createTable builds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    protected void bindEntity(SQLiteStatement stmt, MissedSessionEntity entity) {
        // Clearing first leaves _id NULL when the entity has no id, so SQLite assigns a rowid
        // instead of reusing the previous entity's binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString rejects null, so a null session key fails here before the NOT NULL
        // constraint is reached.
        stmt.bindString(2, entity.getSessionKey());
        stmt.bindLong(3, entity.getPeerId());
        stmt.bindLong(4, entity.getPeerType());
        stmt.bindLong(5, entity.getMissedMsgCount());
        stmt.bindLong(6, entity.getLatestMsgTime());
        stmt.bindLong(7, entity.getStatus());
    }

    public Long readId(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public MissedSessionEntity createEntity(Cursor cursor, int offset) {
        // Only _id is checked for NULL; the schema makes the other columns NOT NULL, so they are
        // read directly at offsets 1 to 6.
        MissedSessionEntity entity = new MissedSessionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // key
                cursor.getInt(offset + 2), // peerId
                cursor.getInt(offset + 3), // peerType
                cursor.getInt(offset + 4), // missedMsgCount
                cursor.getLong(offset + 5), // latestMsgTime
                cursor.getInt(offset + 6) // status
        );
        return entity;
    }

    public void fillEntity(Cursor cursor, MissedSessionEntity entity, int offset) {
        // Same column mapping as createEntity, written into an existing entity, so the two must
        // stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionKey(cursor.getString(offset + 1));
        entity.setPeerId(cursor.getInt(offset + 2));
        entity.setPeerType(cursor.getInt(offset + 3));
        entity.setMissedMsgCount(cursor.getInt(offset + 4));
        entity.setLatestMsgTime(cursor.getLong(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
    }

    /**
     * Stores the rowid SQLite assigned on insert so the entity can be updated or deleted by key.
     */
    protected Long updateId(MissedSessionEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getEntityId(MissedSessionEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long getKey(MissedSessionEntity entity) {
        return getEntityId(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    @Override
    public MissedSessionEntity readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, MissedSessionEntity arg1, int offset) {
        fillEntity(cursor, arg1, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MissedSessionEntity arg1) {
        bindEntity(stmt, arg1);
    }

    @Override
    protected Long updateKeyAfterInsert(MissedSessionEntity arg1, long rowId) {
        return updateId(arg1, rowId);
    }

}
