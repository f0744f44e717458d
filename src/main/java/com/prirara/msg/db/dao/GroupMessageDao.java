/*
 * Maps GroupMessageEntity objects to rows of the GroupMessage SQLite table for greenDAO, including
 * table creation, dropping and adding the IS_CACHED column to an existing table. Writes go through
 * bindValues and reads through the two readEntity overloads; all three rely on the same fixed
 * column order, where a Property ordinal is the cursor offset and one less than the statement bind
 * index. The message body and text content pass through the shared DataGuard singleton: they are
 * encrypted on write and decrypted on read, except that a body whose text_type is "doodles" is
 * stored and read as plain JSON.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.GroupMessagePeerFrom;
import com.prirara.msg.message.MessageBody;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "GroupMessage".
*/
public class GroupMessageDao extends AbstractDao<GroupMessageEntity, Long> {

    /**
     * createTable and readEntity use the quoted literal name instead, so renaming the table means
     * changing both.
     */
    public static final String TABLENAME = "GroupMessage";

    /**
     * Properties of entity GroupMessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static final class Properties {
        /**
         * Ordinal 0 marks the primary key; it is a nullable Long so an unsaved entity can be
         * inserted and get its id from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property FromId = new Property(3, long.class, "fromId", false, "FROM_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        /**
         * Holds the serialized MessageBody, usually encrypted; see bindValues for when it is left
         * as plain text.
         */
        public final static Property MessageBody = new Property(5, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property MessageType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MessageStatus = new Property(7, int.class, "status", false, "STATUS");
        public final static Property MessageCreatedTime = new Property(8, long.class, "created", false, "CREATED_TIME");
        public final static Property IsDisplayed = new Property(9, int.class, "isDisplayed", false, "IS_DISPLAYED");
        public final static Property ServerTime = new Property(10, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TextContent = new Property(11, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property AtIdList = new Property(12, String.class, "atIdList", false, "AT_ID_LIST");
        public final static Property AtAll = new Property(13, int.class, "atAll", false, "AT_ALL");
        public final static Property LocalMessageId = new Property(14, long.class, "localMsgId", false, "LOCAL_MSG_ID");
        public final static Property BulkId = new Property(15, long.class, "bulkId", false, "BULK_ID");
        public final static Property IsResend = new Property(16, int.class, "isResend", false, "IS_RESEND");
        /**
         * Ordinals 17 to 21 are not entity fields but the parts of the entity's
         * GroupMessagePeerFrom, flattened into separate columns.
         */
        public final static Property UserId = new Property(17, long.class, "UserId", false, "USER_ID");
        public final static Property UserName = new Property(18, String.class, "UserName", false, "USER_NAME");
        public final static Property UserNickname = new Property(19, String.class, "UserNickname", false, "USER_NICKNAME");
        public final static Property UserLuckyColor = new Property(20, int.class, "UserLuckyColor", false, "USER_LUCKYCOLOR");
        public final static Property UserAvatar = new Property(21, int.class, "UserAvatar", false, "USER_AVATAR");
        /**
         * Last ordinal, 22; the column defaults to 0 both in createTable and when added later by
         * addIsCachedColumn.
         */
        public final static Property IsCached = new Property(22, int.class, "IsCached", false, "IS_CACHED");
    }


    /**
     * The config and session are handed to the greenDAO base class, which uses this DAO's
     * overrides for every insert, update and load.
     */
    public GroupMessageDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must stay in step with the Properties ordinals, the offsets in
        // readEntity and the indexes in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "'GroupMessage' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'MSG_ID' INTEGER NOT NULL," + // 1: msgId
                "'GROUP_ID' INTEGER NOT NULL," + // 2: groupId
                "'FROM_ID' INTEGER NOT NULL," + // 3: fromId
                "'SESSION_KEY' TEXT," + // 4: sessionKey
                "'MESSAGE_BODY' TEXT," + // 5: messageBody
                "'MSG_TYPE' TEXT NOT NULL," + // 6: msgType
                "'STATUS' INTEGER NOT NULL," + // 7: status
                "'CREATED_TIME' INTEGER NOT NULL," + // 8: created
                "'IS_DISPLAYED' INTEGER NOT NULL," + // 9: isDisplayed
                "'SERVER_TIME' INTEGER NOT NULL," + // 10: serverTime
                "'TEXT_CONTENT' TEXT," + // 11: textContent
                "'AT_ID_LIST' INTEGER," + // 12: atIdList
                "'AT_ALL' INTEGER," + // 13: atAll
                "'LOCAL_MSG_ID' INTEGER NOT NULL," + // 14: localMsgId
                "'BULK_ID' INTEGER NOT NULL," + // 15: bulkId
                "'IS_RESEND' INTEGER NOT NULL," + // 16: isResend
                "'USER_ID' INTEGER," + // 17: UserId
                "'USER_NAME' TEXT," + // 18: UserName
                "'USER_NICKNAME' TEXT," + // 19: UserNickname
                "'USER_LUCKYCOLOR' INTEGER," + // 20: UserLuckyColor
                "'USER_AVATAR' TEXT," + // 21: UserAvatar
                "'IS_CACHED' INTEGER DEFAULT 0);"); // 22: IsCached
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * Adds IS_CACHED to a GroupMessage table created without it; existing rows take the default 0.
     * Running it on a table that already has the column makes SQLite reject the ALTER.
     */
    public static void addIsCachedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLENAME + " ADD " + Properties.IsCached.columnName + " INTEGER DEFAULT 0");
    }

    /** @inheritdoc */
    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id; a NULL key is returned as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row that starts at offset in the cursor.
     */
    @Override
    protected GroupMessageEntity readEntity(Cursor cursor, int offset) {

        // The stored body is read raw first, because whether it needs decrypting depends on
        // whether it parses as JSON.
        String msgBody = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        try {
            // A null body becomes an empty string, which org.json rejects with JSONException, so
            // null bodies also go down the decrypt path.
            JSONObject jsonObject = new JSONObject(msgBody == null ? "" : msgBody);
            // getJSONObject and getString throw JSONException when "ext" or "text_type" is
            // missing, so any body that is not plain JSON with that field ends up in the catch and
            // is decrypted.
            String textType = jsonObject.getJSONObject("ext").getString("text_type");
            // Only a plain JSON body whose ext.text_type is exactly "doodles" is kept as read; any
            // other parsed body is decrypted.
            if (textType == null || !textType.equals("doodles")) {
                msgBody = DataGuard.getInstance().decrypt(msgBody);
            }
        } catch (JSONException e) {
            // Ciphertext is not valid JSON, so encrypted bodies normally reach this line.
            msgBody = DataGuard.getInstance().decrypt(msgBody);
        }
        // A NULL type falls back to the number of MsgType.UNKNOWN, so valueOf below still gets a
        // value.
        int msgType = cursor.isNull(offset + 6) ? MsgType.UNKNOWN.getNumber() : cursor.getInt(offset + 6);
        String textContent = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        // Text content is always passed to decrypt, including when the column was NULL.
        textContent = DataGuard.getInstance().decrypt(textContent);

        // NULL numeric columns become -1, except lucky color and IS_CACHED which become 0; NULL
        // strings stay null.
        return new GroupMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3),
                cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2),
                cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                MsgType.valueOf(msgType).createMessageBody(msgBody),
                MsgType.valueOf(msgType),
                cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10),
                textContent,
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14),
                cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15),
                cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16),
                new GroupMessagePeerFrom(
                        cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
                        cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                        cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                        cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20),
                        cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21)),
                cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22)
        );
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, GroupMessageEntity entity, int offset) {
        // Same decrypt decision as the other readEntity: only a parsable JSON body with
        // ext.text_type "doodles" is left as stored.
        String msgBody = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        try {
            JSONObject jsonObject = new JSONObject(msgBody == null ? "" : msgBody);
            String textType = jsonObject.getJSONObject("ext").getString("text_type");
            if (textType == null || !textType.equals("doodles")) {
                msgBody = DataGuard.getInstance().decrypt(msgBody);
            }
        } catch (JSONException e) {
            msgBody = DataGuard.getInstance().decrypt(msgBody);
        }
        int msgType = cursor.isNull(offset + 6) ? MsgType.UNKNOWN.getNumber() : cursor.getInt(offset + 6);
        String textContent = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        textContent = DataGuard.getInstance().decrypt(textContent);

        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? -1 : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? -1 : cursor.getLong(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? -1 : cursor.getLong(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageBody(MsgType.valueOf(msgType).createMessageBody(msgBody));
        entity.setMsgType(MsgType.valueOf(msgType));
        entity.setStatus(cursor.isNull(offset + 7) ? -1 : cursor.getInt(offset + 7));
        entity.setCreated(cursor.isNull(offset + 8) ? -1 : cursor.getLong(offset + 8));
        entity.setIsDisplayed(cursor.isNull(offset + 9) ? -1 : cursor.getInt(offset + 9));
        entity.setServerTime(cursor.isNull(offset + 10) ? -1 : cursor.getLong(offset + 10));
        entity.setTextContent(textContent);
        entity.setAtIdList(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAtAll(cursor.isNull(offset + 13) ? -1 : cursor.getInt(offset + 13));
        entity.setLocalMsgId(cursor.isNull(offset + 14) ? -1 : cursor.getLong(offset + 14));
        entity.setBulkId(cursor.isNull(offset + 15) ? -1 : cursor.getLong(offset + 15));
        // Unlike the constructor path, the resend flag is turned into a MsgSendType here; a NULL
        // column gives MsgSendType.valueOf(-1).
        entity.setIsResend(MsgSendType.valueOf(cursor.isNull(offset + 16) ? -1 : cursor.getInt(offset + 16)));
        // A fresh GroupMessagePeerFrom is always set, so after loading the entity's peer is never
        // null even if all five user columns were NULL.
        entity.setPeerFrom(new GroupMessagePeerFrom(
                cursor.isNull(offset + 17) ? -1 : cursor.getLong(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? 0 : cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21))
        );
        entity.setIsCached(cursor.isNull(offset + 22) ? 0 : cursor.getInt(offset + 22));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMessageEntity entity, long rowId) {
        // Writes SQLite's new row id back into the entity so later updates and deletes by key find
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    protected Long getKey(GroupMessageEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMessageEntity entity) {
        // The statement is reused between entities; clearing it makes every parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, the AUTOINCREMENT column receives NULL and SQLite picks the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based, so each is the Property ordinal plus one; for example
        // MSG_ID, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getFromId());
 
        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }

        String msgBody;
        MessageBody messageBody = entity.getMessageBody();

        // A null MessageBody leaves MESSAGE_BODY NULL, which readEntity then sends to decrypt as
        // an empty string.
        if (messageBody != null) {
            msgBody = messageBody.toString();
            try {
                // The choice mirrors readEntity: a "doodles" body is stored as plain JSON so that
                // readEntity can parse it and find text_type, while every other body, or any
                // failure to read the attribute, is encrypted.
                String textType = entity.getStringAttribute("text_type");
                if (textType == null || !textType.equals("doodles")) {
                    msgBody = DataGuard.getInstance().encrypt(msgBody);
                }
            } catch (JSONException e) {
                msgBody = DataGuard.getInstance().encrypt(msgBody);
            }
            stmt.bindString(6, msgBody);
        }
        // getMsgType and getIsResend are dereferenced without a check, so the entity must have
        // both set before it is saved.
        stmt.bindLong(7, entity.getMsgType().getNumber());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getIsDisplayed());
        stmt.bindLong(11, entity.getServerTime());
 
        String textContent = entity.getTextContent();
        if (textContent != null) {
            // Null text content is left unbound, giving a NULL column; only non-null text is
            // encrypted.
            stmt.bindString(12, DataGuard.getInstance().encrypt(textContent));
        }
        String atIdList = entity.getAtIdList();
        if (atIdList != null) {
            stmt.bindString(13, atIdList);
        }
        stmt.bindLong(14, entity.getAtAll());
        stmt.bindLong(15, entity.getLocalMsgId());
        stmt.bindLong(16, entity.getBulkId());
        stmt.bindLong(17, entity.getIsResend().getNumber());

        GroupMessagePeerFrom peerFrom = entity.getPeerFrom();
        // Without a peer, columns 18 to 22 stay NULL and read back as user id -1, lucky color 0
        // and null strings.
        if (peerFrom != null) {
            stmt.bindLong(18, peerFrom.getUserId());

            String userName = peerFrom.getUserName();
            if (userName != null) {
                stmt.bindString(19, userName);
            }
            String userNickname = peerFrom.getUserNickname();
            if (userNickname != null) {
                stmt.bindString(20, userNickname);
            }
            stmt.bindLong(21, peerFrom.getUserLuckyColor());

            String userAvatar = peerFrom.getAvatarUrl();
            if (userAvatar != null) {
                stmt.bindString(22, userAvatar);
            }
        }

        // Always bound, so IS_CACHED is written explicitly and its column default applies only to
        // rows that existed before addIsCachedColumn.
        stmt.bindLong(23, entity.getIsCached());
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update calls run for this entity type.
        return true;
    }
    
}
