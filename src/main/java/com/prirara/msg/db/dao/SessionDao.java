/*
 * Maps SessionEntity objects to rows of the SQLite "Session" table for greenDAO. Static methods
 * create, drop and extend the table, and bindValues writes an entity's fields into a prepared
 * statement. The two readEntity overloads turn a cursor row back into an entity, one building a
 * new object and one filling an existing one. Only the draft text passes through DataGuard: it is
 * encrypted when bound and decrypted when read. Column positions are shared by the Properties
 * ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets, so all four must stay
 * aligned.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Session".
*/
public class SessionDao extends AbstractDao<SessionEntity, Long> {

    /**
     * The SQL strings below write 'Session' literally instead of using this constant, so renaming
     * the table means changing both.
     */
    public static final String TABLENAME = "Session";

    /**
     * Properties of entity SessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first argument is the column position. It equals the offset added in readEntity and
         * is one less than the bind index in bindValues: SessionKey is ordinal 1, read at offset +
         * 1 and bound at index 2. Only Id passes true as the primary-key flag, and it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionKey = new Property(1, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property TalkId = new Property(2, int.class, "talkId", false, "TALK_ID");
        public final static Property Created = new Property(3, Long.class, "created", false, "CREATED");
        public final static Property Updated = new Property(4, Long.class, "updated", false, "UPDATED");
        public final static Property Color = new Property(5, int.class, "color", false, "COLOR");
        public final static Property LastViewedMsgId = new Property(6, Long.class, "lastViewedMsgId", false, "LAST_VIEWED_MSG_ID");
        /**
         * The third argument is the entity-side name and the last is the SQL column name. Here
         * they are spelled differently, so code that needs the column should use this constant
         * rather than either string.
         */
        public final static Property LatestMsgId = new Property(7, Long.class, "lastestMsgId", false, "LATEST_MSG_ID");
        public final static Property LastUpdateMsgId = new Property(8, Long.class, "lastUpdateMsgId", false, "LAST_UPDATE_MSG_ID");
        public final static Property PeerId = new Property(9, Long.class, "peerId", false, "PEER_ID");
        public final static Property UnreadServerCnt = new Property(10, Integer.class, "unreadServerCount", false, "UNREAD_SERVER_COUNT");
        public final static Property UnreadLocalCnt = new Property(11, Integer.class, "unreadLocalCount", false, "UNREAD_LOCAL_COUNT");
        public final static Property SessionType = new Property(12, Integer.class, "sessionType", false, "SESSION_TYPE");
        public final static Property Draft = new Property(13, String.class, "draft", false, "DRAFT");
        public final static Property SubType = new Property(14, Integer.class, "subType", false, "SUB_TYPE");
        public final static Property TimerStart = new Property(15, Integer.class, "timerStart", false, "TIMER_START");
        public final static Property IsShown = new Property(16, Integer.class, "isShown", false, "IS_SHOWN");
        public final static Property PeerInfo = new Property(17, String.class, "peerInfo", false, "PEER_INFO");
        public final static Property UserInfo = new Property(18, String.class, "userInfo", false, "USER_INFO");
        /**
         * NEED_DELETE and FLAG occupy the last two positions, 19 and 20. These columns come from
         * addExtraColumns and addFlagColumn on upgraded databases.
         */
        public final static Property NEED_DELETE = new Property(19, Integer.class, "needDelete", false, "NEED_DELETE");
        public final static Property FLAG = new Property(20, Short.class, "flag", false, "FLAG");
    }

    /**
     * Kept so that attachEntity can hand the session to each entity this DAO attaches.
     */
    private DaoSession daoSession;


    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS 'Session'", so the call does not fail
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SESSION_KEY is NOT NULL UNIQUE, so storing a second row with the same key fails with a
        // constraint error. Leaving _id NULL lets AUTOINCREMENT pick the id. The DEFAULT values
        // fill any insert that omits the column.
        db.execSQL("CREATE TABLE " + constraint + "'Session' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SESSION_KEY' TEXT NOT NULL UNIQUE ," + // 1: sessionKey
                "'TALK_ID' INTEGER NOT NULL ," + // 2: talkId
                "'CREATED' INTEGER," + // 3: created
                "'UPDATED' INTEGER," + // 4: updated
                "'COLOR' INTEGER," + // 5: color
                "'LAST_VIEWED_MSG_ID' INTEGER," + // 6: lastViewedMsgId
                "'LATEST_MSG_ID' INTEGER," + // 7: lastestMsgId
                "'LAST_UPDATE_MSG_ID' INTEGER," + // 8: lastUpdateMsgId
                "'PEER_ID' INTEGER," + // 9: peerId
                "'UNREAD_SERVER_COUNT' INTEGER," + // 10: unreadServerCount
                "'UNREAD_LOCAL_COUNT' INTEGER," + // 11: unreadLocalCount
                "'SESSION_TYPE' INTEGER DEFAULT 1," + // 12: sessionType
                "'DRAFT' TEXT," + // 13: draft
                "'SUB_TYPE' INTEGER DEFAULT 1," + // 14: subType
                "'TIMER_START' INTEGER DEFAULT -1," + // 15: timerStart
                "'IS_SHOWN' INTEGER DEFAULT 1," + // 16: isShown
                "'PEER_INFO' TEXT," + // 17: peerInfo
                "'USER_INFO' TEXT," + // 18: userInfo
                "'NEED_DELETE' INTEGER DEFAULT 0," + // 19: needDelete
                "'FLAG' INTEGER DEFAULT 0);"); // 20: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Session'";
        db.execSQL(sql);
    }

    /** Adds the DRAFT column to an existing table. */
    public static void addDraftColumn(SQLiteDatabase db) {
        // SQLite rejects ADD for a column that already exists, so each of these migration helpers
        // may run only once per database.
        db.execSQL("ALTER TABLE 'Session' ADD DRAFT TEXT");
    }

    /** Adds the SUB_TYPE, TIMER_START, IS_SHOWN, PEER_INFO, USER_INFO and NEED_DELETE columns to an existing table. */
    public static void addExtraColumns(SQLiteDatabase db) {
        // Existing rows receive the same defaults that createTable declares: SUB_TYPE 1,
        // TIMER_START -1, IS_SHOWN 1 and NEED_DELETE 0, while PEER_INFO and USER_INFO stay NULL.
        // Upgraded and freshly created tables therefore start out alike.
        db.execSQL("ALTER TABLE 'Session' ADD SUB_TYPE INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE 'Session' ADD TIMER_START INTEGER DEFAULT -1");
        db.execSQL("ALTER TABLE 'Session' ADD IS_SHOWN INTEGER DEFAULT 1");
        db.execSQL("ALTER TABLE 'Session' ADD PEER_INFO TEXT");
        db.execSQL("ALTER TABLE 'Session' ADD USER_INFO TEXT");
        db.execSQL("ALTER TABLE 'Session' ADD NEED_DELETE INTEGER DEFAULT 0");
    }

    /** Adds the FLAG column to an existing table. */
    public static void addFlagColumn(SQLiteDatabase db) {
        // Existing rows get FLAG 0, matching the default in createTable.
        db.execSQL("ALTER TABLE 'Session' ADD FLAG INTEGER DEFAULT 0");
    }
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        // The statement is reused across entities, and each nullable field below is bound only
        // when non-null. Without clearing, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so SQLite assigns the key on insert, and
        // updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionKey and talkId are bound with no null check, which matches their NOT NULL
        // columns.
        stmt.bindString(2, entity.getSessionKey());
        stmt.bindLong(3, entity.getTalkId());
 
        Long created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(4, created);
        }
 
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(5, updated);
        }
        stmt.bindLong(6, entity.getColor());
 
        Long lastViewedMsgId = entity.getLastViewedMsgId();
        if (lastViewedMsgId != null) {
            stmt.bindLong(7, lastViewedMsgId);
        }
 
        Long lastestMsgId = entity.getLatestMsgId();
        if (lastestMsgId != null) {
            stmt.bindLong(8, lastestMsgId);
        }
 
        Long lastUpdateMsgId = entity.getLastUpdateMsgId();
        if (lastUpdateMsgId != null) {
            stmt.bindLong(9, lastUpdateMsgId);
        }
 
        Long peerId = entity.getPeerId();
        if (peerId != null) {
            stmt.bindLong(10, peerId);
        }
 
        Integer unreadServerCount = entity.getUnreadServerCount();
        if (unreadServerCount != null) {
            stmt.bindLong(11, unreadServerCount);
        }
 
        Integer unreadLocalCount = entity.getUnreadLocalCount();
        if (unreadLocalCount != null) {
            stmt.bindLong(12, unreadLocalCount);
        }
        // The column stores the enum's numeric code, not its name or ordinal. readEntity maps the
        // number back with SessionType.valueOf(int), so the codes must stay stable once rows
        // exist.
        Integer sessionType = entity.getSessionType() == null ? null : entity.getSessionType().getSessionTypeCode();
        if (sessionType != null) {
            stmt.bindLong(13, sessionType);
        }
 
        // Only the draft goes through DataGuard, so the DRAFT column holds whatever encrypt
        // returns. Anything that reads the column outside this DAO sees that text rather than the
        // draft.
        String draft = entity.getDraft();
        if (draft != null) {
            final String draftAfterEncrypt = draft.toString();
            stmt.bindString(14, DataGuard.getInstance().encrypt(draftAfterEncrypt));
        }
        stmt.bindLong(15, entity.getSubType());
        stmt.bindLong(16, entity.getTimerStart());
        stmt.bindLong(17, entity.getIsShown());
        String peerInfo = entity.getPeerInfo();
        if(peerInfo != null) {
            stmt.bindString(18, peerInfo);
        }
        String userInfo = entity.getUserInfo();
        if(userInfo != null) {
            stmt.bindString(19,userInfo);
        }
        stmt.bindLong(20,entity.getNeedDelete());
        stmt.bindLong(21,entity.getFlag());
    }

    /**
     * The base class runs first, and then the entity receives the DaoSession stored by the
     * constructor.
     */
    @Override
    protected void attachEntity(SessionEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, read at offset. The offset lets this entity's columns
        // start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionEntity readEntity(Cursor cursor, int offset) {
        // The cipher text is read before the constructor call so it can be passed to decrypt as a
        // single argument. A NULL DRAFT column passes null to decrypt.
        final String cipherText_draft = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        // Arguments follow the constructor's parameter order, which is the column order. Nullable
        // columns are checked with isNull first, because the cursor getters cannot return null and
        // a NULL would otherwise arrive as a number.
        SessionEntity entity = new SessionEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sessionKey
            cursor.getInt(offset + 2), // talkId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // created
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // updated
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // color
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastViewedMsgId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastestMsgId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastUpdateMsgId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // peerId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // unreadServerCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // unreadLocalCount
            cursor.isNull(offset + 12)  ? null : SessionType.valueOf(cursor.getInt(offset + 12)), // sessionType
            DataGuard.getInstance().decrypt(cipherText_draft), // draft
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // subType
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // timerStart
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset +16), //isShown
            cursor.isNull(offset + 17)? null : cursor.getString(offset + 17), // peerInfo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userInfo
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), //needDelete
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) //flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor overload.
        // Any column added to the table must be handled here, in the other readEntity and in
        // bindValues.
        final String cipherText_draft = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionKey(cursor.getString(offset + 1));
        entity.setTalkId(cursor.getInt(offset + 2));
        entity.setCreated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUpdated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setColor(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastViewedMsgId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Column 7 is written from getLatestMsgId in bindValues and read back here through
        // setLastMsgId.
        entity.setLastMsgId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastUpdateMsgId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPeerId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUnreadServerCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUnreadLocalCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSessionType(cursor.isNull(offset + 12) ? null : SessionType.valueOf(cursor.getInt(offset + 12)));
        // The draft is decrypted just as in the constructor-based read, so both read paths give
        // the entity plain text.
        entity.setDraft(DataGuard.getInstance().decrypt(cipherText_draft));
        entity.setSubType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTimerStart(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setIsShown(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPeerInfo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUserInfo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNeedDelete(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFlag(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20));

    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row, for example 1 for the first insert into an
        // empty table. Storing it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks this DAO's entities as updatable in the greenDAO base class.
        return true;
    }
    
}
