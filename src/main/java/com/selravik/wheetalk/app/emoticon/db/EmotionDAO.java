/*
 * greenDAO data-access object mapping the Emotion entity to the 20-column `Emotion` SQLite table.
 * Each Property carries an ordinal, Java type, property name, primary-key flag and column name.
 * createTable builds its DDL from those column names in ordinal order. bindValues writes each
 * field to statement position ordinal + 1, and readColumns reads each field from cursor index
 * offset + ordinal, so the three must stay aligned. The key is the autoincrement `_id` column,
 * held in the entity's keyId and written back after insert. The overridden greenDAO hooks delegate
 * to protected helpers that do the actual work.
 */
package com.selravik.wheetalk.app.emoticon.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class EmotionDAO extends AbstractDao<Emotion, Long> {

    /**
     * Matches the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "Emotion";

    /**
     * Properties of entity Emotion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static final class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal fixes the bind position (ordinal + 1) and the cursor index (offset + ordinal).
         */
        public final static Property keyId = new Property(0, Long.class, "id", true, "_id");
        public final static Property emotionId = new Property(1, Long.class, "emotionid", false, "_emotionid");
        public final static Property uid = new Property(2, Long.class, "uid", false, "_uid");
        public final static Property name = new Property(3, String.class, "name", false, "_name");
        public final static Property coverUrl = new Property(4, String.class, "coverUrl", false, "_coverUrl");
        public final static Property zipUrl = new Property(5, String.class, "zipUrl", false, "_zipUrl");
        public final static Property shortDesc = new Property(6, String.class, "shortDesc", false, "_shortDesc");

        public final static Property status = new Property(7, Integer.class, "status", false, "_status");
        public final static Property isHot = new Property(8, Integer.class, "isHot", false, "_isHot");
        public final static Property isSlide = new Property(9, Integer.class, "isSlide", false, "_isSlide");
        public final static Property description = new Property(10, String.class, "description", false, "_description");
        public final static Property authorId = new Property(11, Long.class, "authorID", false, "_authorID");

        public final static Property emoCount = new Property(12, Integer.class, "EmotionCount", false, "_EmotionCount");
        public final static Property zipSize = new Property(13, Integer.class, "zipSize", false, "_zipSize");
        public final static Property source = new Property(14, String.class, "source", false, "_source");
        public final static Property createAt = new Property(15, Long.class, "createAt", false, "_createAt");
        public final static Property downloadState = new Property(16, Integer.class, "downloadState", false, "_downloadState");
        public final static Property downloadTs = new Property(17, Long.class, "downloadTs", false, "_downloadTs");
        public final static Property userId = new Property(18, Long.class, "userId", false, "_userId");
        public final static Property ver = new Property(19, Integer.class, "ver", false, "_ver");
    };


    public EmotionDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false this yields a plain space, and the doubled space in the SQL is
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": " ";
        // Column order here must follow the Properties ordinals, because reads and binds go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "Emotion (" + //
                Properties.keyId.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                Properties.emotionId.columnName + " INTEGER ," + // 1: id
                Properties.uid.columnName + " INTEGER ," + // 2: uid
                Properties.name.columnName + " TEXT ," + // 3: name
                Properties.coverUrl.columnName + " TEXT ," + // 4: coverUrl
                Properties.zipUrl.columnName + " TEXT ," + // 5: zipUrl
                Properties.shortDesc.columnName + " TEXT," +    // 6: shortDesc
                Properties.status.columnName + " INTEGER ," + // 7: status
                Properties.isHot.columnName + " INTEGER ," + // 8: isHot
                Properties.isSlide.columnName + " INTEGER ," + // 9: isSlide
                Properties.description.columnName + " TEXT ," + // 10: description
                Properties.authorId.columnName + " INTEGER  ," + // 11: authorId
                Properties.emoCount.columnName + " INTEGER ," + // 12: EmotionCount
                Properties.zipSize.columnName + " INTEGER ," + // 13: ZipSize
                Properties.source.columnName + " TEXT ," + //14: source
                Properties.createAt.columnName + " INTEGER ," + //15: createAt
                Properties.downloadState.columnName + " INTEGER ," + //16: downloadState
                Properties.downloadTs.columnName + " INTEGER, " + //17: downloadTs
                Properties.userId.columnName + " INTERGER, " +      //18: userId
                Properties.ver.columnName + " INTERGER);"); // 19: ver
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : " ") + "Emotion";
        db.execSQL(sql);
    }



    @Override
    protected void bindValues(SQLiteStatement stmt, Emotion entity) {
        // Clearing first makes every parameter NULL, so a null string that is skipped below is
        // stored as NULL rather than keeping a value left over from a previous entity.
        stmt.clearBindings();


        Long id = entity.getKeyId();
        // A null key leaves `_id` unbound, so SQLite assigns the next autoincrement value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The numeric fields are bound with no null check. Position is ordinal + 1, so emotionId
        // (ordinal 1) goes to position 2.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getUid());

        String name = entity.getName();
        if(name != null) {
            stmt.bindString(4, name);
        }

        String coverUrl = entity.getCoverUrl();
        if(coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }


        String zipUrl = entity.getZipUrl();
        if(zipUrl != null) {
            stmt.bindString(6, zipUrl);
        }

        String shortDesc = entity.getShortDesc();
        if(shortDesc != null) {
            stmt.bindString(7, shortDesc);
        }

        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.isHot());
        stmt.bindLong(10, entity.isSlide());

        String description = entity.getDescription();
        if(description != null) {
            stmt.bindString(11, description);
        }

        stmt.bindLong(12, entity.getAuthorId());

        stmt.bindLong(13, entity.getEmoCount());

        stmt.bindLong(14, entity.getZipSize());

        String source = entity.getSource();
        if(source != null) {
            stmt.bindString(15, source);
        }

        stmt.bindLong(16, entity.getCreateAt());
        stmt.bindLong(17, entity.getDownloadState());
        stmt.bindLong(18, entity.getDownloadTs());
        stmt.bindLong(19, entity.getUserId());
        stmt.bindLong(20, entity.getVer());
    }


    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns null when the `_id` column is NULL.
        return readKeyValue(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    protected Emotion readEntity(Cursor cursor, int offset) {
        return readEmotion(cursor, offset);
    }


    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Emotion entity, int offset) {
        readEntityFields(cursor, entity, offset);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Emotion entity, long rowId) {
        // greenDAO passes the SQLite row id here after an insert.
        return applyKeyId(entity,rowId);
    }

    protected Long applyKeyId(Emotion entity, long keyId) {
        // Storing the row id in the entity lets later updates and deletes find its row through
        // getKey.
        entity.setKeyId(keyId);
        return keyId;
    }


    /** @inheritdoc */
    @Override
    protected Long getKey(Emotion entity) {
        return extractKey(entity);
    }

    /**
     * A null entity yields a null key instead of throwing.
     */
    protected Long extractKey(Emotion entity) {
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }


    /**
     * Returning true tells greenDAO that existing Emotion objects can be refilled in place through
     * the three-argument readEntity.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }



    /**
     * Always builds a fresh Emotion and fills every column into it.
     */
    protected Emotion readEmotion(Cursor cursor, int offset) {
        Emotion entity = new Emotion();
        readColumns(cursor, entity, offset);
        return entity;
    }


    protected Long readKeyValue(Cursor cursor, int offset) {
        // Index offset + 0 is the `_id` column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    protected void readEntityFields(Cursor cursor, Emotion entity, int offset) {
        readColumns(cursor, entity, offset);
    }


    /**
     * `offset` is the cursor index of this entity's first column. NULL columns get defaults: longs
     * become -1L, ints become 0 except `ver`, which becomes -1, and strings stay null. For
     * example, a row with NULL downloadTs and NULL downloadState reads as downloadTs -1L and
     * downloadState 0. Unlike readKeyValue, a NULL key here is stored as -1L, not null.
     */
    private void readColumns(Cursor cursor, Emotion entity, int offset) {
        entity.setKeyId(cursor.isNull(offset + 0) ? -1L : cursor.getLong(offset + 0));

        entity.setId(cursor.isNull(offset + 1) ? -1L : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? -1L : cursor.getLong(offset + 2));

        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setZipUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));

        entity.setStatus(cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7));

        entity.setIsHot(cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8));
        entity.setIsSlide(cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9));

        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthorId(cursor.isNull(offset + 11) ? -1L : cursor.getLong(offset + 11));
        entity.setEmoCount(cursor.isNull(offset + 12) ? 0 : cursor.getInt(offset + 12));

        entity.setZipSize(cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13));
        entity.setSource(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateAt(cursor.isNull(offset + 15) ? -1L : cursor.getLong(offset + 15));

        entity.setDownloadState(cursor.isNull(offset + 16) ? 0 : cursor.getInt(offset + 16));
        entity.setDownloadTs(cursor.isNull(offset + 17) ? -1L : cursor.getLong(offset + 17));

        entity.setUserId(cursor.isNull(offset + 18) ? -1L : cursor.getLong(offset + 18));
        entity.setVer(cursor.isNull(offset + 19) ? -1 : cursor.getInt(offset + 19));
    }


}
