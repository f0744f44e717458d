/*
 * Maps UserEntity objects to rows of the UserInfo SQLite table through greenDAO, keyed by peer id.
 * Writes go from bindValues to bindUserValues, which binds 30 values by position and passes most
 * free-text fields through DataGuard.encrypt. Reads go through readUserEntity or fillEntity, which
 * call DataGuard.decrypt on the same fields at the same positions. Static helpers create and drop
 * the table, add the update-status, is-friend and blocking-status columns, delete the nearby and
 * group placeholder rows, and insert a group row. createTable also seeds a placeholder row with
 * peer id -1 for the new-friends item.
 */
package com.prirara.msg.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirara.msg.db.DataGuard;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access for the UserInfo table. Column order is shared by Properties, createTable, the bind
 * indexes and the cursor offsets; changing one means changing all four.
 */
public class UserDao extends AbstractDao<UserEntity, Long> {

    /**
     * Table name for greenDAO; the static SQL helpers below spell the name out literally instead
     * of using this constant, so renaming the table means editing every string.
     */
    public static final String TABLENAME = "UserInfo";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * The first Property argument is the 0-based column position, which is also the cursor
         * offset readUserEntity adds; the SQLite bind index in bindUserValues is that value plus
         * one. For example, Avatar is position 3, read at offset + 3 and bound at index 4. Only
         * PeerId passes true as the primary-key flag.
         */
        public final static Property PeerId = new Property(0, Long.class, "peerId", true, "PEER_ID");
        public final static Property MainName = new Property(1, String.class, "mainName", false, "MAIN_NAME");
        public final static Property ContactName = new Property(2, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Initial = new Property(5, String.class, "initial", false, "INITIAL");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property NickName = new Property(8, String.class, "nickName", false, "NICK_NAME");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Signature = new Property(10, String.class, "signature", false, "SIGNATURE");
        public final static Property UnreadCount = new Property(11, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Single = new Property(12, Integer.class, "bSingle", false, "SINGLE");
        public final static Property BackGroundColor = new Property(13, Integer.class, "backGroundColor", false, "BACKGROUND_COLOR");
        public final static Property BackGroundUrl = new Property(14, String.class, "backgroundUrl", false, "BACKGROUND_URL");
        public final static Property AcctLevel = new Property(15, Integer.class, "acctLevel", false, "ACCOUNT_LEVEL");
        public final static Property VisitCount = new Property(16, Integer.class, "lVisitCount", false, "VISIT_COUNT");
        public final static Property VoteCount = new Property(17, Integer.class, "lVoteCount", false, "VOTE_COUNT");
        public final static Property LocationCodes = new Property(18, String.class, "locationCodes", false, "LOCATION_CODES");
        public final static Property LocationDes = new Property(19, String.class, "locationDes", false, "LOCATION_DES");
        public final static Property ProfileUrl = new Property(20, String.class, "profileUrl", false, "PROFILE_URL");
        public final static Property Tags = new Property(21, String.class, "tags", false, "TAGS");
        public final static Property ISVIP = new Property(22, Integer.class, "isVip", false, "IS_VIP");
        public final static Property PhotoUrl = new Property(23, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Age = new Property(24, Integer.class, "age", false, "AGE");
        public final static Property Remark = new Property(25, String.class, "remark", false, "REMARK");
        public final static Property ReportTimes = new Property(26, Integer.class, "reportTimes", false, "REPORT_TIMES");
        public final static Property updateStatus = new Property(27, Integer.class, "updateStatus", false, "UPDATE_STATUS");
        public final static Property IsFriend = new Property(28, Integer.class, "isFriend", false, "IS_FRIEND");
        public final static Property BlockingStatus = new Property(29, Integer.class, "BlockingStatus", false, "BLOCKING_STATUS");
    };


    /**
     * Passes the config and session straight to AbstractDao, which uses them for its statements
     * and identity scope.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the CREATE and the seeding INSERT below tolerate an existing
        // table and an existing seed row, so the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // 'PEER_ID' INTEGER PRIMARY KEY makes the peer id the SQLite rowid, which is what
        // updatePeerIdKey relies on. Only IS_FRIEND and BLOCKING_STATUS declare defaults here, and
        // both match the defaults used by their ALTER helpers.
        db.execSQL("CREATE TABLE " + constraint + "'UserInfo' (" + //
                "'PEER_ID' INTEGER PRIMARY KEY ," + // 0: peerId
                "'MAIN_NAME' TEXT," + // 1: mainName
                "'CONTACT_NAME' TEXT," + // 2: contactName
                "'AVATAR' TEXT," + // 3: avatar
                "'GENDER' INTEGER ," + // 4: gender
                "'INITIAL' TEXT," + // 5: initial
                "'PHONE' TEXT," + // 6: phone
                "'EMAIL' TEXT," + // 7: email
                "'NICK_NAME' TEXT," + // 8: nickName
                "'BIRTHDAY' TEXT," + // 9: birthday
                "'SIGNATURE' TEXT," + // 10: signature
                "'UNREAD_COUNT' INTEGER," + // 11: unreadCount
                "'SINGLE' INTEGER," + // 12: bSingle
                "'BACKGROUND_COLOR' INTEGER," + // 13: backGroundColor
                "'BACKGROUND_URL' TEXT," + // 14: backgroundUrl
                "'ACCOUNT_LEVEL' INTEGER," + // 15: acctLevel
                "'VISIT_COUNT' INTEGER," + // 16: lVisitCount
                "'VOTE_COUNT' INTEGER," + // 17: lVoteCount
                "'LOCATION_CODES' TEXT," + // 18: locationCodes
                "'LOCATION_DES' TEXT," + // 19: locationDes
                "'PROFILE_URL' TEXT," + // 20: profileUrl
                "'TAGS' TEXT," + // 21: tags
                "'IS_VIP' INTEGER," + // 22: isVip
                "'PHOTO_URL' TEXT," + // 23: photoUrl
                "'AGE' INTEGER," + // 24: age
                "'REMARK' TEXT," + // 25: remark
                "'REPORT_TIMES' INTEGER," + // 26: reportTimes
                "'UPDATE_STATUS' INTEGER," + // 27: updateStatus
                "'IS_FRIEND' INTEGER DEFAULT 0," + // 28: isFriend
                "'BLOCKING_STATUS' INTEGER DEFAULT -1);"); // 29: blockingStatus
        //insert new friends row
        db.execSQL("INSERT " + (ifNotExists ? "OR IGNORE " : "") + "INTO UserInfo (PEER_ID, MAIN_NAME, UNREAD_COUNT) values (-1, '" + IMContactManager.ItemType.ITEM_NEW_FRIENDS.toString() + "', 0)");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the statement throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UserInfo'";
        db.execSQL(sql);
    }

    /**
     * Rows that already exist get 0 in the new column. SQLite rejects ADD for a column that
     * already exists, so this must run only once per database, on the upgrade that first
     * introduces it.
     */
    public static void addUpdateStatusColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE 'UserInfo' ADD UPDATE_STATUS INTEGER DEFAULT 0");
    }

    /**
     * Uses the column name from Properties, so the added column matches what createTable builds;
     * existing rows read back as isFriend 0.
     */
    public static void addIsFriendColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE 'UserInfo' ADD " + Properties.IsFriend.columnName + " INTEGER DEFAULT 0");
    }

    /**
     * Removes every row whose MAIN_NAME equals the nearby or group item name. Real users whose
     * main name happened to equal those strings would be deleted as well, because the match is on
     * MAIN_NAME and not on peer id.
     */
    public static void deleteSpecialRows(SQLiteDatabase db){
        db.execSQL("DELETE FROM UserInfo WHERE " + Properties.MainName.columnName + " = '" +
                IMContactManager.ItemType.ITEM_NEARBY.toString() + "'");
        db.execSQL("DELETE FROM UserInfo WHERE " + Properties.MainName.columnName + " = '" +
                IMContactManager.ItemType.ITEM_GROUP.toString() + "'");
    }

    /**
     * The default of -1 matches the value readUserEntity and fillEntity substitute for a NULL
     * blocking status, so upgraded rows and rows read with NULL look the same to callers.
     */
    public static void addBlockingStatusColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE 'UserInfo' ADD " + Properties.BlockingStatus.columnName + " INTEGER DEFAULT -1");
    }

    /**
     * Plain INSERT with no OR IGNORE: if a row with peer id -3 already exists, the primary key
     * conflict makes execSQL throw. deleteSpecialRows removes rows named ITEM_GROUP, but it
     * matches on MAIN_NAME and not on peer id.
     */
    public static void insertGroupRow(SQLiteDatabase db){
        //insert group row
        db.execSQL("INSERT INTO UserInfo (PEER_ID, MAIN_NAME, UNREAD_COUNT) values (-3, '" + IMContactManager.ItemType.ITEM_GROUP.toString() + "', 0)");
    }

    /**
     * Bind indexes are 1-based, one above each Properties position. Each null field is skipped,
     * leaving its parameter NULL after clearBindings. Fields written through DataGuard.encrypt are
     * stored in encrypted form, so SQL queries comparing those columns to plain text will not
     * match them.
     */
    protected void bindUserValues(SQLiteStatement stmt, UserEntity entity) {
        // greenDAO reuses prepared statements across entities, so without clearing, a field that
        // is null on this entity would keep the previous entity's bound value.
        stmt.clearBindings();
 
        // When the peer id is null it stays unbound, so the insert stores NULL in the INTEGER
        // PRIMARY KEY column and SQLite assigns a new rowid, which updateKeyAfterInsert then
        // copies back.
        Long peerId = entity.getPeerId();
        if (peerId != null) {
            stmt.bindLong(1, peerId);
        }
 
        // mainName is stored unencrypted; deleteSpecialRows and the seeded rows depend on
        // comparing it to plain item-type strings.
        String mainName = entity.getMainName();
        if (mainName != null) {
            stmt.bindString(2, mainName);
        }
 
        // contactName is encrypted before binding; readUserEntity and fillEntity decrypt position
        // 2, and the two sides must list the same fields.
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(3, DataGuard.getInstance().encrypt(contactName));
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, DataGuard.getInstance().encrypt(avatar));
        }
 
        // A null gender is skipped here, but both readers call getInt on position 4 without an
        // isNull check, so the entity never gets a null gender back from this DAO.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(5, gender);
        }
 
        // initial is stored unencrypted, like mainName.
        String initial = entity.getInitial();
        if (initial != null) {
            stmt.bindString(6, initial);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, DataGuard.getInstance().encrypt(phone));
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, DataGuard.getInstance().encrypt(email));
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(9, DataGuard.getInstance().encrypt(nickName));
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, DataGuard.getInstance().encrypt(birthday));
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, DataGuard.getInstance().encrypt(signature));
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(12, unreadCount);
        }
 
        Integer bSingle = entity.getSingle();
        if (bSingle != null) {
            stmt.bindLong(13, bSingle);
        }
 
        Integer backGroundColor = entity.getBackGroundColor();
        if (backGroundColor != null) {
            stmt.bindLong(14, backGroundColor);
        }
 
        String backgroundUrl = entity.getBackGroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(15, DataGuard.getInstance().encrypt(backgroundUrl));
        }
 
        Integer acctLevel = entity.getAcctLevel();
        if (acctLevel != null) {
            stmt.bindLong(16, acctLevel);
        }
 
        Integer visitCount = entity.getVisitCount();
        if (visitCount != null) {
            stmt.bindLong(17, visitCount);
        }
 
        // The getter is getVoteCont while the setter fillEntity uses is setVoteCount; both refer
        // to column 17, VOTE_COUNT.
        Integer voteCont = entity.getVoteCont();
        if (voteCont != null) {
            stmt.bindLong(18, voteCont);
        }
 
        String locationCodes = entity.getLocationCodes();
        if (locationCodes != null) {
            stmt.bindString(19, DataGuard.getInstance().encrypt(locationCodes));
        }
 
        String locationDes = entity.getLocationDes();
        if (locationDes != null) {
            stmt.bindString(20, DataGuard.getInstance().encrypt(locationDes));
        }
 
        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(21, DataGuard.getInstance().encrypt(profileUrl));
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, DataGuard.getInstance().encrypt(tags));
        }
 
        Integer isVip = entity.getVip();
        if (isVip != null) {
            stmt.bindLong(23, isVip);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(24, DataGuard.getInstance().encrypt(photoUrl));
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(26, DataGuard.getInstance().encrypt(remark));
        }
 
        Integer reportTimes = entity.getReportTimes();
        if (reportTimes != null) {
            stmt.bindLong(27, reportTimes);
        }
 
        Integer updateStatus = entity.getUpdateStatus();
        if (updateStatus != null) {
            stmt.bindLong(28, updateStatus);
        }
 
        Integer isFriend = entity.getIsFriend();
        if (isFriend != null) {
            stmt.bindLong(29, isFriend);
        }

        // Bound with no null check, unlike every other field, so each write through this method
        // stores a value in BLOCKING_STATUS and never leaves it NULL.
        stmt.bindLong(30, entity.getBlockStatus());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Delegates so bindUserValues can also be called directly with a statement prepared
        // outside greenDAO's insert and update paths.
        bindUserValues(stmt, entity);
    }

    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Called by greenDAO after an insert with the new rowid. Because PEER_ID is the rowid
        // alias, that rowid is the entity's key.
        return updatePeerIdKey(entity, rowId);
    }
    
    @Override
    public Long getKey(UserEntity entity) {
        // Used by greenDAO for identity-scope lookups and for update and delete by key.
        return getPeerIdKey(entity);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0 the columns
        // are read from positions 0 to 29; with offset 5, from 5 to 34.
        return readUserEntity(cursor, offset);
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Refreshes an existing instance instead of allocating one, for example on greenDAO
        // refresh.
        fillEntity(cursor, entity, offset);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, so greenDAO can check its identity scope before building
        // a full entity.
        return readPeerIdKey(cursor, offset);
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO build and run UPDATE statements for this entity type.
        return true;
    }
    
    public Long readPeerIdKey(Cursor cursor, int offset) {
        // A NULL PEER_ID gives a null key instead of 0, keeping it distinct from a real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public UserEntity readUserEntity(Cursor cursor, int offset) {
        // Every field except the blocking status goes through the constructor, in the same order
        // as the table columns. Each text column that bindUserValues encrypts is decrypted here,
        // and decrypt is called only on non-NULL values. Other fields map NULL to null.
        UserEntity entity = new UserEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // peerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mainName
                cursor.isNull(offset + 2) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 2)), // contactName
                cursor.isNull(offset + 3) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 3)), // avatar
                cursor.getInt(offset + 4), // gender
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // initial
                cursor.isNull(offset + 6) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 6)), // phone
                cursor.isNull(offset + 7) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 7)), // email
                cursor.isNull(offset + 8) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 8)), // nickName
                cursor.isNull(offset + 9) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 9)), // birthday
                cursor.isNull(offset + 10) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 10)), // signature
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // unreadCount
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // bSingle
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // backGroundColor
                cursor.isNull(offset + 14) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 14)), // backgroundUrl
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // acctLevel
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // visitCount
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // voteCont
                cursor.isNull(offset + 18) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 18)), // locationCodes
                cursor.isNull(offset + 19) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 19)), // locationDes
                cursor.isNull(offset + 20) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 20)), // profileUrl
                cursor.isNull(offset + 21) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 21)), // tags
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // isVip
                cursor.isNull(offset + 23) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 23)), // photoUrl
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // age
                cursor.isNull(offset + 25) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 25)), // remark
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // reportTimes
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // updateStatus
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28) // isFriend
        );
        // The blocking status is set after construction because the constructor has no parameter
        // for it. NULL becomes -1, the same as the column default, so rows written before the
        // column existed read as -1.
        entity.setBlockStatus(cursor.isNull(offset + 29) ? -1 : cursor.getInt(offset + 29)); // blockingStatus
        return entity;
    }

    /**
     * Must mirror readUserEntity field for field, including which positions are decrypted and the
     * -1 fallback at position 29. Otherwise refreshing an entity would give different values than
     * loading it.
     */
    public void fillEntity(Cursor cursor, UserEntity entity, int offset) {
        entity.setPeerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMainName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactName(cursor.isNull(offset + 2) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 2)));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 3)));
        // As in readUserEntity, gender has no isNull check, so a NULL column sets whatever
        // Cursor.getInt returns instead of null.
        entity.setGender(cursor.getInt(offset + 4));
        entity.setInitial(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 6)));
        entity.setEmail(cursor.isNull(offset + 7) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 7)));
        entity.setNickName(cursor.isNull(offset + 8) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 8)));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 9)));
        entity.setSignature(cursor.isNull(offset + 10) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 10)));
        entity.setUnreadCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setSingle(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBackGroundColor(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setBackGroundUrl(cursor.isNull(offset + 14) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 14)));
        entity.setAcctLevel(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setVisitCount(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setVoteCount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLocationCodes(cursor.isNull(offset + 18) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 18)));
        entity.setLocationDes(cursor.isNull(offset + 19) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 19)));
        entity.setProfileUrl(cursor.isNull(offset + 20) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 20)));
        entity.setTags(cursor.isNull(offset + 21) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 21)));
        entity.setVip(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setPhotoUrl(cursor.isNull(offset + 23) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 23)));
        entity.setAge(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setRemark(cursor.isNull(offset + 25) ? null : DataGuard.getInstance().decrypt(cursor.getString(offset + 25)));
        entity.setReportTimes(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setUpdateStatus(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setIsFriend(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        // Same -1 fallback as readUserEntity, so loading and refreshing a row agree on the
        // blocking status.
        entity.setBlockStatus(cursor.isNull(offset + 29) ? -1 : cursor.getInt(offset + 29));
    }
    
    protected Long updatePeerIdKey(UserEntity entity, long rowId) {
        // Overwrites any peer id the entity already had. For an INTEGER PRIMARY KEY row this
        // equals the stored PEER_ID; for example, an insert given rowid 57 leaves the entity with
        // peer id 57.
        entity.setPeerId(rowId);
        return rowId;
    }
    
    public Long getPeerIdKey(UserEntity entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // that has not yet been given a peer id.
        return entity != null ? entity.getPeerId() : null;
    }

}
