/*
 * Builds and evolves the SQLite schema for nine greenDAO tables and hands out DaoSession objects
 * over one database. createAllTables and dropAllTables call each DAO's static createTable or
 * dropTable. The constructor registers the same nine DAO classes so that newSession can pass their
 * configs to DaoSession. OpenHelper creates every table on first open. DevOpenHelper's
 * upgradeSchema chains the static step methods in version order through a fall-through switch, and
 * a SQLiteException, an unknown start version or a downgrade ends with dropping and recreating all
 * tables, which discards their rows.
 */
package com.prirara.msg.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 34): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base class and, through OpenHelper, to SQLiteOpenHelper. Raising it triggers
     * onUpgrade on existing databases, and upgradeSchema sends a stored version that has no case
     * to the default branch, which recreates the tables empty.
     */
    public static final int SCHEMA_VERSION = 34;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, SQLite's CREATE TABLE fails on an existing table, so onCreate
        // relies on an empty database or a preceding dropAllTables.
        UserDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        MissedSessionDao.createTable(db, ifNotExists);
        InvitationDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
        GroupBriefDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
        GroupMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, absent tables are skipped, so the recreate paths also work on a
        // partly migrated schema.
        UserDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        MissedSessionDao.dropTable(db, ifExists);
        InvitationDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
        GroupBriefDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
        GroupMessageDao.dropTable(db, ifExists);
    }

    /**
     * Step run for a database at version 12; its body only calls UserDao.addUpdateStatusColumn.
     */
    public static void createUserTable(SQLiteDatabase db) {
        UserDao.addUpdateStatusColumn(db);
    }

    /**
     * Step for version 13, delegating to SessionDao.addDraftColumn.
     */
    public static void createSessionTable(SQLiteDatabase db) {
        SessionDao.addDraftColumn(db);
    }

    /**
     * Step for version 14, delegating to MessageDao.addBulkIdColumn.
     */
    public static void createMessageTable(SQLiteDatabase db) {
        MessageDao.addBulkIdColumn(db);
    }

    public static void upgradeUserTable(SQLiteDatabase db) {
        UserDao.addIsFriendColumn(db);
    }

    public static void upgradeMessageTable(SQLiteDatabase db) {
        MessageDao.addLocalMsgIdColumn(db);
    }

    public static void upgradeMessageTableV17(SQLiteDatabase db) {
        MessageDao.addServerTimeColumn(db);
    }

    /**
     * Run from case 18. It drops with IF EXISTS first because onCreate creates tables without it.
     * The switch then keeps falling through, so the steps for 19 onward also run against these
     * freshly created tables.
     */
    public static void recreateDatabase(SQLiteOpenHelper openHelper, SQLiteDatabase db) {
        dropAllTables(db, true);
        openHelper.onCreate(db);
    }

    public static void upgradeMessageTableV19(SQLiteDatabase db) {
        MessageDao.addTextContentColumn(db);
    }

    /**
     * Step for version 20. The four group tables use IF NOT EXISTS, so this does no harm if they
     * already exist, and then the message and user changes run.
     */
    public static void upgradeGroupTables(SQLiteDatabase db) {
        GroupDao.createTable(db, true);
        GroupBriefDao.createTable(db, true);
        GroupMemberDao.createTable(db, true);
        GroupMessageDao.createTable(db, true);
        MessageDao.addIsResendColumn(db);
        UserDao.insertGroupRow(db);
    }

    public static void upgradeMessageAndGroupMessage(SQLiteDatabase db) {
        MessageDao.addIsCachedColumn(db);
        GroupMessageDao.addIsCachedColumn(db);
    }

    public static void createInvitationTable(SQLiteDatabase db) {
        InvitationDao.addSourceTypeColumn(db);
    }

    public static void upgradeSessionAndUser(SQLiteDatabase db) {
        SessionDao.addExtraColumns(db);
        UserDao.deleteSpecialRows(db);
    }

    public static void upgradeGroupBriefAndGroup(SQLiteDatabase db) {
        GroupBriefDao.upgradeTable(db);
        GroupDao.migrateTable(db);
    }

                public static void upgradeUserTableV32(SQLiteDatabase db) {
                    UserDao.addBlockingStatusColumn(db);
                }

            public static void upgradeSessionTable(SQLiteDatabase db) {
                SessionDao.addFlagColumn(db);
            }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession reads all nine by class,
     * so a class not registered here gives a null from daoConfigMap.get and fails on clone.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(MissedSessionDao.class);
        registerDaoClass(InvitationDao.class);
        registerDaoClass(GroupDao.class);
        registerDaoClass(GroupBriefDao.class);
        registerDaoClass(GroupMemberDao.class);
        registerDaoClass(GroupMessageDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Each call builds a separate session whose DAOs get their own identity scope of the given
        // type; this overload uses IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link OpenHelper#onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here makes SQLiteOpenHelper compare the stored version
            // against it, so newVersion in onUpgrade and onDowngrade is this constant.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Migrates older schemas step by step; recreates all tables on downgrade,
     * on an unknown old version or when a migration fails.
     */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        /**
         * Obtained per helper instance from LoggerRegistry and used for the version-change
         * messages and the recreate warning.
         */
        SdkLogger logger = LoggerRegistry.getLogger(DevOpenHelper.class);

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.error("DaoMaster","onDowngrade# downgrade database from version "
                    + oldVersion + " to " + newVersion);
            // The framework calls onDowngrade when the stored version is higher, so the
            // drop-and-create branch is the one that normally runs; the transaction makes the drop
            // and the re-creation commit together.
            if (oldVersion > newVersion) {
                db.beginTransaction();
                try {
                    dropAllTables(db, true);
                    this.onCreate(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                super.onDowngrade(db, oldVersion, newVersion);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A failing step leaves the schema partly migrated. Instead of propagating, all tables
            // are dropped and recreated at SCHEMA_VERSION, so local rows are lost but the database
            // still opens.
            try {
                upgradeSchema(db, oldVersion, newVersion);
            } catch (SQLiteException e) {
                e.printStackTrace();
                logger.error("DaoMaster", "onUpgrade# SQLiteException! Recreate tables");
                dropAllTables(db, true);
                this.onCreate(db);
            }
        }

        private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
            logger.error("DaoMaster","onUpgrade# upgrade database from version "
                    + oldVersion + " to " + newVersion);
            // Step migrations exist only for reaching SCHEMA_VERSION; any other target drops and
            // recreates all tables.
            if (newVersion == SCHEMA_VERSION) {
                // Each step falls through to the following ones.
                switch (oldVersion) {
                    // Entry is at the case for the stored version. A database at 29 runs the steps
                    // for 29, 30, 31, 32 and 33 and stops at break, while one at 12 runs all
                    // fifteen steps.
                    case 12: DaoMaster.createUserTable(db);
                    case 13: DaoMaster.createSessionTable(db);
                    case 14: DaoMaster.createMessageTable(db);
                    case 15: DaoMaster.upgradeUserTable(db);
                    case 16: DaoMaster.upgradeMessageTable(db);
                    case 17: DaoMaster.upgradeMessageTableV17(db);
                    case 18: DaoMaster.recreateDatabase(this, db);
                    case 19: DaoMaster.upgradeMessageTableV19(db);
                    case 20: DaoMaster.upgradeGroupTables(db);
                    case 28: DaoMaster.upgradeMessageAndGroupMessage(db);
                    case 29: DaoMaster.createInvitationTable(db);
                    case 30: DaoMaster.upgradeSessionAndUser(db);
                    case 31: DaoMaster.upgradeGroupBriefAndGroup(db);
                    case 32: DaoMaster.upgradeUserTableV32(db);
                    case 33:
                    DaoMaster.upgradeSessionTable(db);
                    break;
                // Stored versions without a case, such as anything below 12 or 21 through 27, lose
                // their data here.
                default:
                    DaoMaster.dropAllTables(db, true);
                    onCreate(db);
                    break;
                }
            } else {
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        }
    }

}
