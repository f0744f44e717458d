/*
 * Maps MessageEntity objects to rows of the SQLite table Message for the greenDAO base class,
 * whose hooks each forward to a helper here: bindEntity for writes, createEntity or fillEntity for
 * reads, and readId, getEntityId and updateId for keys. Writing binds 21 statement parameters in
 * Properties order, and reading pulls the same columns from a cursor starting at a given offset.
 * The message body and the text content pass through the DataGuard singleton, encrypted on write
 * and decrypted on read, but a body whose ext text_type is doodles is stored as plain JSON. Static
 * helpers create or drop the table and add single columns when the schema is upgraded.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.message.MessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "Message";
    /**
     * JSON keys used to find a body's text type; a body whose ext.text_type equals the doodles
     * value is written and read without DataGuard.
     */
    public static final String KEY_EXT = "ext";
    public static final String KEY_TEXT_TYPE = "text_type";
    public static final String KEY_DOODLES = "doodles";

    /**
     * Each Property's first argument is its ordinal, which is the cursor offset read in
     * createEntity and fillEntity and, plus one, the parameter index bound in bindEntity, so the
     * three must change together; Id is the only primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, Integer.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, Integer.class, "toId", false, "TO_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property MessageBody = new Property(5, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property MsgType = new Property(6, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Created = new Property(8, long.class, "created", false, "CREATED");
        public final static Property IsDelivered = new Property(9, int.class, "isDelivered", false, "IS_DELIVERED");
        public final static Property IsAcked = new Property(10, int.class, "isAcked", false, "IS_ACKED");
        public final static Property Participant = new Property(11, String.class, "participant", false, "PARTICIPANT");
        public final static Property IsListened = new Property(12, int.class, "isListened", false, "ISLISTENED");
        public final static Property GroupName = new Property(13, String.class, "groupName", false, "GROUPNAME");
        public final static Property IsDisplayed = new Property(14, int.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property BulkId = new Property(15, long.class, "bulkId", false, "BULK_ID");
        public final static Property LocalMsgId = new Property(16, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property ServerTime = new Property(17, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TextContent = new Property(18, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property IsResend = new Property(19, int.class, "isResend", false, "IS_RESEND");
        public final static Property IsCached = new Property(20, int.class, "IsCached", false, "IS_CACHED");
    }


    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches the Property ordinals, and columns without NOT NULL hold the NULLs
        // that bindEntity leaves when a string or the message type is absent.
        db.execSQL("CREATE TABLE " + constraint + "'Message' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MSG_ID' INTEGER NOT NULL ," + // 1: msgId
                "'FROM_ID' INTEGER," + // 2: fromId
                "'TO_ID' INTEGER," + // 3: toId
                "'SESSION_KEY' TEXT," + // 4: sessionKey
                "'MESSAGE_BODY' TEXT," + // 5: messageBody
                "'MSG_TYPE' INTEGER," + // 6: msgType
                "'STATUS' INTEGER NOT NULL ," + // 7: status
                "'CREATED' INTEGER NOT NULL ," + // 8: created
                "'IS_DELIVERED' INTEGER DEFAULT 0," + // 9: isDelivered
                "'IS_ACKED' INTEGER DEFAULT 0," + // 10: isAcked
                "'PARTICIPANT' TEXT," + // 11: participant
                "'ISLISTENED' INTEGER DEFAULT 0," + // 12: isListened
                "'GROUPNAME' TEXT," + // 13: groupName
                "'IS_DISPLAYED' INTEGER DEFAULT 0," + // 14: isDisplayed
                "'BULK_ID' INTEGER DEFAULT 0," + // 15: bulkId
                "'LOCAL_MSG_ID' INTEGER NOT NULL," + // 16: localMsgId
                "'SERVER_TIME' INTEGER DEFAULT 0," + // 17: server time
                "'TEXT_CONTENT' TEXT," + // 18: text content
                "'IS_RESEND' TEXT," + // 19: is resend message
                "'IS_CACHED' INTEGER DEFAULT 0);"); // 20: is cached message
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_STATUS ON Message (STATUS);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_Message_CREATED ON Message (CREATED);");
        // A second row with the same MSG_ID and SESSION_KEY pair fails to insert; SQLite treats
        // NULLs as distinct in a unique index, so rows with a null session key never clash here.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_Message_MSG_ID_SESSION_KEY ON Message (MSG_ID,SESSION_KEY);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Message'";
        db.execSQL(sql);
    }

    /**
     * add a column for bulk message.
     */
    public static void addBulkIdColumn(SQLiteDatabase db) {
        // Each add...Column helper appends one column to an existing table during an upgrade, and
        // rows already present take the column's DEFAULT.
        db.execSQL("ALTER TABLE 'Message' ADD BULK_ID INTEGER DEFAULT 0");
    }

    /**
     * add a column for local message id.
     */
    public static void addLocalMsgIdColumn(SQLiteDatabase db) {
        // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0 is
        // required; existing rows get local message id 0.
        db.execSQL("ALTER TABLE 'Message' ADD LOCAL_MSG_ID INTEGER NOT NULL DEFAULT 0");
    }

    /**
     * add a column for server time.
     */
    public static void addServerTimeColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE 'Message' ADD SERVER_TIME INTEGER NOT NULL DEFAULT 0");
    }

    /**
     * add a column for message text content.
     */
    public static void addTextContentColumn(SQLiteDatabase db) {
        // No default is given, so rows that existed before the upgrade read back a null text
        // content.
        db.execSQL("ALTER TABLE 'Message' ADD TEXT_CONTENT TEXT");
    }

    /**
     * add a column for message resend.
     */
    public static void addIsResendColumn(SQLiteDatabase db) {
        // Existing rows get resend number 0, which fillEntity turns into MsgSendType.valueOf(0).
        db.execSQL("ALTER TABLE 'Message' ADD IS_RESEND INTEGER NOT NULL DEFAULT 0");
    }

    /**
     * add a column for cached message.
     */
    public static void addIsCachedColumn(SQLiteDatabase db) {
        // The column name comes from Properties, so it stays equal to the IS_CACHED name used by
        // the rest of the mapping.
        db.execSQL("ALTER TABLE Message ADD " + Properties.IsCached.columnName + " INTEGER DEFAULT 0");
    }

    protected void bindEntity(SQLiteStatement stmt, MessageEntity entity) {
        // The statement is reused across entities; clearing first makes every parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT rowid, which
        // updateId then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());

        stmt.bindLong(3, entity.getFromId());

        stmt.bindLong(4, entity.getToId());

        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        MessageBody msg = entity.getMessageBody();
        if (msg != null) {
            // The body is stored in its toString form and rebuilt on read by
            // MsgType.createMessageBody.
            String msgJson = msg.toString();
            try {
                // If reading the text type throws JSONException, the catch encrypts, so only a
                // body whose text type is exactly doodles stays plain; the readers depend on this,
                // keeping stored text that parses as doodles JSON and decrypting everything else.
                String txtType = entity.getStringAttribute(KEY_TEXT_TYPE);
                if (txtType != null && txtType.equals(KEY_DOODLES)) {
                    // doodles are stored unencrypted
                } else {
                    msgJson = DataGuard.getInstance().encrypt(msgJson);
                }
            } catch (JSONException e) {
                msgJson = DataGuard.getInstance().encrypt(msgJson);
            }
            stmt.bindString(6, msgJson);
        }

        // A null type number leaves MSG_TYPE NULL, which both readers turn back into type 0.
        Integer msgType = entity.getMsgType().getNumber();
        if (msgType != null) {
            stmt.bindLong(7, msgType);
        }
        stmt.bindLong(8, entity.getStatus());

        stmt.bindLong(9, entity.getCreated());

        // Unset flags are written as 0 rather than NULL, matching the 0 that both readers
        // substitute for a NULL column.
        Integer isDelivered = entity.getIsDelivered();
        if (isDelivered != null) {
            stmt.bindLong(10, isDelivered);
        } else {
            stmt.bindLong(10, (long)0);
        }

        Integer isAcked = entity.getIsAcked();
        if (isAcked != null) {
            stmt.bindLong(11, isAcked);
        } else {
            stmt.bindLong(11, (long)0);
        }

        String participant = entity.getParticipant();
        if (participant != null) {
            stmt.bindString(12, participant);
        }

        Integer isListened = entity.getIsListened();
        if (isListened != null) {
            stmt.bindLong(13, isListened);
        } else {
            stmt.bindLong(13, (long)0);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(14, groupName);
        }
        Integer isDisplayed = entity.getIsDisplayed();
        if(isDisplayed != null) {
            stmt.bindLong(15, isDisplayed);
        } else {
            stmt.bindLong(15, (long) 0);
        }

        // The long fields get the same zero default; a null localMsgId becomes 0, which also
        // satisfies the NOT NULL on LOCAL_MSG_ID.
        Long bulkId = entity.getBulkId();
        if (bulkId != null) {
            stmt.bindLong(16, bulkId);
        } else {
            stmt.bindLong(16, (long) 0);
        }

        Long localMsgId = entity.getLocalMsgId();
        if (localMsgId != null) {
            stmt.bindLong(17, localMsgId);
        } else {
            stmt.bindLong(17, (long) 0);
        }
        Long serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindLong(18, serverTime);
        } else {
            stmt.bindLong(18, (long) 0);
        }

        String text = entity.getTextContent();
        if (text != null) {
            // Non-null text content is encrypted whatever the text type, and both readers decrypt
            // it unconditionally.
            text = DataGuard.getInstance().encrypt(text);
            stmt.bindString(19, text);
        }

        // IS_RESEND holds the MsgSendType number, which fillEntity maps back with
        // MsgSendType.valueOf.
        stmt.bindLong(20, entity.getIsResend().getNumber());

        stmt.bindLong(21, entity.getIsCached());
    }

    public Long readId(Cursor cursor, int offset) {
        // Offset 0 is the _id column; a NULL there maps to a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    public MessageEntity createEntity(Cursor cursor, int offset) {
        // A NULL MSG_TYPE falls back to 0, and MsgType.valueOf of that number decides how the body
        // string is parsed below.
        int msgType = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        String message = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // Detects a plain doodles body by parsing the stored text: JSON with ext.text_type equal
        // to doodles is kept as is. Ciphertext, a body without ext or text_type, and a NULL column
        // (parsed as the empty string) all throw JSONException and reach decrypt; for a NULL
        // column decrypt receives null.
        try {
            JSONObject param = new JSONObject(message == null ? "" : message);
            JSONObject extJson = param.getJSONObject(KEY_EXT);
            String txtType = extJson.getString(KEY_TEXT_TYPE);
            if (txtType != null && txtType.equals(KEY_DOODLES)) {
                // doodles are stored unencrypted
            } else {
                message = DataGuard.getInstance().decrypt(message);
            }
        } catch (JSONException e) {
            message = DataGuard.getInstance().decrypt(message);
        }
        // Arguments follow the Property ordinals; NULL flags and counters become 0, NULL ids and
        // strings stay null, and IS_RESEND is passed as a nullable Integer.
        MessageEntity entity = new MessageEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // msgId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fromId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // toId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sessionKey
                MsgType.valueOf(msgType).createMessageBody(message), // messageBody
                msgType, // msgType
                cursor.getInt(offset + 7), // status
                cursor.getLong(offset + 8), // created
                cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // isDelivered
                cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10), // isAcked
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // participant
                cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12), // isListened
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // groupName
                cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // IS_DISPLAYED
                cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15), // BULK_ID
                cursor.isNull(offset + 16) ? 0 : cursor.getLong(offset + 16), // LOCAL_MSG_ID
                cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17), // SERVER_TIME
                cursor.isNull(offset + 18) ? null : DataGuard.getInstance().decrypt(//TEXT_CONTENT
                        cursor.getString(offset + 18)),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), //IS_RESEND
                cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));//IS_CACHED
        return entity;
    }

    /**
     * Repeats createEntity's decoding but writes into an existing entity through setters, so a
     * change to one reader must be made in the other.
     */
    public void fillEntity(Cursor cursor, MessageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setFromId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setToId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        String message = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        try {
            JSONObject param = new JSONObject(message == null ? "" : message);
            JSONObject extJson = param.getJSONObject(KEY_EXT);
            String txtType = extJson.getString(KEY_TEXT_TYPE);
            if (txtType != null && txtType.equals(KEY_DOODLES)) {
                // doodles are stored unencrypted
            } else {
                message = DataGuard.getInstance().decrypt(message);
            }
        } catch (JSONException e) {
            message = DataGuard.getInstance().decrypt(message);
        }
        int msgType = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        // The type is set on the entity as a MsgType and then used to build the body from the
        // decoded string.
        MsgType type = MsgType.valueOf(msgType);
        entity.setMsgType(type);
        entity.setMessageBody(type.createMessageBody(message));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setCreated(cursor.getLong(offset + 8));
        entity.setIsDelivered(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));
        entity.setIsAcked(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setParticipant(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsListened(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));
        entity.setGroupName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsDisplayed(cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14));
        entity.setBulkId(cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15));
        entity.setLocalMsgId(cursor.isNull(offset + 16) ? 0 : cursor.getLong(offset + 16));
        entity.setServerTime(cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17));
        entity.setTextContent(cursor.isNull(offset + 18) ? null : //TEXT_CONTENT
                 DataGuard.getInstance().decrypt(cursor.getString(offset + 18)));
        // A NULL resend column is treated as number 0 before MsgSendType.valueOf maps it.
        entity.setIsResend(MsgSendType.valueOf(cursor.isNull(offset + 19) ? 0 : cursor.getInt(offset + 19)));
        entity.setIsCached(cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20));//IS_CACHED
    }

    /**
     * Called by the base class after an insert, so the entity carries the rowid SQLite assigned
     * and later updates target that row.
     */
    protected Long updateId(MessageEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    public Long getEntityId(MessageEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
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
    public Long getKey(MessageEntity entity) {
        return getEntityId(entity);
    }

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        return createEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntity arg1, int offset) {
        fillEntity(cursor, arg1, offset);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity arg1) {
        bindEntity(stmt, arg1);
    }

    @Override
    protected Long updateKeyAfterInsert(MessageEntity arg1, long rowId) {
        return updateId(arg1, rowId);
    }

}
