/*
 * Gives the app one process-wide entry point to a per-login SQLite database reached through
 * generated DAOs, covering users, invitations, sessions, one-to-one and anonymous messages, and,
 * by delegation to GroupDbInterface, groups, members and group messages. init must run first: it
 * stores a helper for the login's database file. Every later call opens a fresh DaoSession over
 * that helper, so isInitOk, close and all queries share the openHelper and userName fields.
 * Methods declaring DBInitialFailedException pass the not-initialized case to the caller; the
 * others print it and return null, -1, 0 or nothing.
 */
package com.prirara.msg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prirara.GroupDbInterface;
import com.prirara.PathUtils;
import com.prirara.SdkLogger;
import com.prirara.LoggerRegistry;
import com.prirara.SwitchSessionTask;
import com.prirara.msg.db.dao.DaoMaster;
import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.dao.GroupMessageDao;
import com.prirara.msg.db.dao.InvitationDao;
import com.prirara.msg.db.dao.MessageDao;
import com.prirara.msg.db.dao.SessionDao;
import com.prirara.msg.db.dao.UserDao;
import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DBInterface {
    /**
     * Lazily created single instance. instance() fills it, and clearSessionMessages reaches group
     * message deletion through it rather than through this.
     */
    private static DBInterface sInstance = null;
    /**
     * Helper for the current login's database file. Null means not initialized: isInitOk tests
     * exactly this, and both session openers throw DBInitialFailedException while it is null.
     * close resets it to null together with userName.
     */
    private DaoMaster.OpenHelper openHelper;
    /**
     * Login name the open helper was built for. init compares the requested login against it to
     * skip reopening the same database, and close clears it so a later init always reopens.
     */
    private String userName;
    private SdkLogger logger = LoggerRegistry.getLogger(DBInterface.class.getSimpleName());

    /**
     * [获取实例的日志对象]
     * @param dbInterface 实例
     * @return
     */
    public static SdkLogger getLogger(DBInterface dbInterface) {
        // Exposes the private logger of the given instance to code outside the class. A null
        // argument throws NullPointerException.
        return dbInterface.logger;
    }

    /**
     * Private so that instance() is the only way to obtain the object.
     */
    private DBInterface() {
    }

    public static DBInterface instance() {
        // Double-checked creation. The unsynchronized test avoids taking the lock on every call
        // once the instance exists. The second test inside the lock stops two threads that both
        // saw null from each building their own instance.
        if (null == sInstance) {
            synchronized (DBInterface.class) {
                if (null == sInstance) {
                    sInstance = new DBInterface();
                }
            }
        }
        return sInstance;
    }

    /**
     * Closes the helper and clears openHelper and userName together, so isInitOk turns false and
     * every session opener throws until init runs again. When nothing is open, only the first
     * debug line is logged and no state changes, so calling close twice does no harm.
     */
    public void close() {
        logger.debug("DBInterface", "close potential!");
        if (openHelper != null) {
            logger.debug("DBInterface", "DB closed!");
            openHelper.close();
            openHelper = null;
            userName = null;
        }
    }

    public void init(Context ctx, String curLoginName) {
        // A null context, or a null or empty login name, is rejected with an unchecked exception
        // before any field is touched, so a bad call leaves the current database open.
        if (ctx == null || TextUtils.isEmpty(curLoginName)) {
            throw new RuntimeException("#DBInterface# init DB exception!");
        }
        logger.debug("DBInterface", "DB initializing! Original mUserName=" + userName
                + ", userName = " + curLoginName);
        // Calling init again for the login that is already open is a no-op, so callers may call it
        // repeatedly. A different login, or a closed helper, falls through and replaces the
        // database.
        if (isInitOk() && curLoginName.equals(userName)) {
            logger.debug("DBInterface", "DB already initialized!");
            return;
        }
        // The previous helper is closed first, so only one user's database is held open at a time
        // and userName never names a database other than the open one.
        close();
        // DataGuard.initKey receives the app data directory and the new login name before userName
        // is set and before the helper is created. Every switch of login follows this order.
        DataGuard.getInstance().initKey(PathUtils.getDataDir(ctx), curLoginName);
        logger.debug("DBInterface", "DB  initialize! DB name = " + curLoginName);
        userName = curLoginName;
        // Each login gets its own database file. For example, login u42 gives hc_u42.db, so
        // different users' data never share tables.
        String defaultDatabase = "hc" + "_" + curLoginName + ".db";
        // Constructing the helper does not open the file. The database is opened lazily by the
        // first getReadableDatabase or getWritableDatabase call in the session openers.
        openHelper = new DaoMaster.DevOpenHelper(ctx, defaultDatabase, null);
    }

    /**
     * Builds a new DaoSession over the readable database on every call. Entities loaded in one
     * call therefore do not share a session cache with another call. Throws
     * DBInitialFailedException when init has not run or close has been called since.
     */
    private DaoSession openReadSession() throws DBInitialFailedException {
        if (!isInitOk()) {
            throw new DBInitialFailedException();
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        return new DaoMaster(db).newSession();
    }

    /**
     * Same as openReadSession but over the writable database. Most insert, update and delete
     * methods in this class open their session through it.
     */
    private DaoSession openWriteSession() throws DBInitialFailedException {
        if (!isInitOk()) {
            throw new DBInitialFailedException();
        }
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    /**
     * Reports only whether a helper exists; it neither opens nor checks the database file. The
     * debug line inside runs only on the false path.
     */
    public boolean isInitOk() {
        boolean ok = true;
        if (openHelper == null) {
            ok = false;
            logger.debug("DBInterface", "DBInterface# isInitOk? "+(openHelper!=null));
        }
        return ok;
    }

    // /////////////////////////!!user info !!//////////////////////////////
    /**
     * [获取全部用户，按首字母排序]
     * @return
     * @throws DBInitialFailedException
     */
    public List<UserEntity> getAllUsers() throws DBInitialFailedException {
        // Returns every user row sorted by the Initial column, ascending. A not-initialized
        // database is thrown to the caller rather than swallowed.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        QueryBuilder<UserEntity> qb = session.getUserDao().queryBuilder();
        qb.orderAsc(UserDao.Properties.Initial);
        return qb.build().list();
    }

    /**
     * 获取用户信息
     * @param peerId
     * @return
     */
    public UserEntity getUserByPeerId(long peerId) {
        // Returns null both when no row has this peer id and when the database is not initialized,
        // because the init failure is only printed. unique() fails if more than one row shares the
        // peer id.
        UserEntity user = null;
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            user = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.PeerId.eq(peerId)).unique();
        }
        return user;
    }

    /**
     * [通过用户名获得用户项]
     * @param userName
     * @return
     * @throws DBInitialFailedException
     */
    public UserEntity getUserByMainName(String userName) throws DBInitialFailedException {
        // Exact match on MainName. Returns null when no row matches; unique() fails if several
        // rows share the name.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getUserDao().queryBuilder()
                .where(UserDao.Properties.MainName.eq(userName)).unique();
    }

    /**
     * insertOrReplace keys on the entity's primary key, so saving a user that is already stored
     * overwrites that row instead of adding a duplicate. Does nothing when the database is not
     * initialized.
     */
    public void saveUser(UserEntity me) {
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getUserDao().insertOrReplace(me);
    }

    /**
     * An empty list returns before any session is opened. A non-empty list is written in a single
     * transaction by insertOrReplaceInTx. A null list throws NullPointerException at size().
     */
    public void saveUsers(List<UserEntity> selfUser) {
        if (selfUser.size() > 0) {
            DaoSession session = null;
            try {
                session = openWriteSession();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (session != null)
                session.getUserDao().insertOrReplaceInTx(selfUser);
        }
    }

    /**
     * Performs the same write as saveUser: insertOrReplace, so an existing row with the same key
     * is overwritten rather than rejected.
     */
    public void insertUser(UserEntity me) {
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getUserDao().insertOrReplace(me);
    }

    /**
     * update overwrites the row matching the entity's key. Unlike insertOrReplace, it does not
     * create a row when none exists.
     */
    public void updateUser(UserEntity user) {
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getUserDao().update(user);
    }

    /**
     * [获得新朋友未读消息数]
     * @return
     * @throws DBInitialFailedException
     */
    public int getNewFriendsUnreadCount() throws DBInitialFailedException {
        // The new-friends counter lives on a pseudo-user row whose MainName is the string form of
        // ITEM_NEW_FRIENDS; this reads that row's unread count. The row must already exist,
        // because the result of unique() is dereferenced without a null test.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        UserDao dao = session.getUserDao();
        UserEntity user = dao.queryBuilder()
                .where(UserDao.Properties.MainName.eq(IMContactManager.ItemType.ITEM_NEW_FRIENDS.toString()))
                .build()
                .unique();
        return user.getUnreadCount();
    }

    /**
     * [设置新朋友未读消息数]
     * @param count
     */
    public void setNewFriendsUnreadCount(int count) {
        // Looks up the same pseudo-user row as getNewFriendsUnreadCount, sets the count and writes
        // the entity back with update. The row must exist beforehand. With no initialized database
        // the call silently does nothing.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            UserDao dao = session.getUserDao();
            UserEntity user = dao.queryBuilder()
                    .where(UserDao.Properties.MainName.eq(IMContactManager.ItemType.ITEM_NEW_FRIENDS.toString()))
                    .build()
                    .unique();
            user.setUnreadCount(count);
            dao.update(user);
        }
    }

    /**
     * [根据用户名删除用户]
     * @param mainName 用户名
     */
    public void deleteUserByMainName(String mainName) {
        // Deletes by MainName with one bulk delete query and does not detach entities already held
        // in memory. Any number of matching rows, including none, is accepted.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.MainName.eq(mainName))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * [删除好友] Removes the friend's row (matched by peer id) from the user table.
     * @param peerId 用户id
     */
    public void deleteFriend(long peerId) {
        // deleteByKey treats peerId as the user table's primary key. A key with no row deletes
        // nothing.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getUserDao().deleteByKey(peerId);
    }

    /**
     * [保存好友] Stores the user marked as a friend, replacing a stored row of the same peer id.
     * @param friend 用户对象
     */
    public void saveFriend(UserEntity friend) {
        // The flag is set on the caller's object before the save. The caller's entity therefore
        // shows friend status even when saveUser does nothing because the database is not
        // initialized.
        friend.setIsFriend(1);
        saveUser(friend);
    }

    /**
     * [设置用户更新状态]
     * @param user 用户对象
     * @param isSucess 是否更新成功
     */
    public void setUserUpdateStatus(UserEntity user, boolean isSucess) {
        // Maps success to updateStatus 0 and failure to 1, the value getUsersPendingUpdate
        // selects. With no initialized database the entity is left unchanged and nothing is
        // written.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            UserDao dao = session.getUserDao();
            if (isSucess) {
                user.setUpdateStatus(0);
            }else {
                user.setUpdateStatus(1);
            }
            dao.update(user);
        }
    }

    /**
     * [获取需要更新的用户 (更新状态为1)]
     * @return
     * @throws DBInitialFailedException
     */
    public List<UserEntity> getUsersPendingUpdate() throws DBInitialFailedException {
        // Returns users whose last update was recorded as failed by setUserUpdateStatus(user,
        // false), that is, those with updateStatus 1.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getUserDao().queryBuilder()
                .where(UserDao.Properties.updateStatus.eq(1))
                .build()
                .list();
    }

    /**
     * [标记为联系人]
     * @param uid 用户id
     */
    public void markUserAsFriend(long uid) {
        // Sets the friend flag with one raw UPDATE, so no entity has to be loaded first. The DAO
        // session serves only as the init check and as the source of the table and column names.
        // uid is bound through the ? placeholder, not concatenated into the SQL.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            String str = "update " + session.getUserDao().getTablename()
                    + " set "
                    + UserDao.Properties.IsFriend.columnName
                    + "=1 where "
                    + UserDao.Properties.PeerId.columnName
                    + "=?";
            // The statement runs on the helper's writable database directly. Any row with this
            // PeerId is updated, and an unknown id simply matches no row.
            this.openHelper.getWritableDatabase().execSQL(str, new Object[]{uid});
        }
    }

    /**
     * [获取用户备注]
     * @param peerId 用户id
     * @return
     */
    public String getUserRemark(long peerId) {
        // Returns null when there is no such user, when the user has no remark, or when the
        // database is not initialized. The local userName hides the field of the same name inside
        // this method.
        String userName = null;
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null){
            UserEntity user = session.getUserDao().queryBuilder()
                    .where(UserDao.Properties.PeerId.eq(peerId)).build()
                    .unique();
            if (user != null) {
                userName = user.getRemark();
            }
        }

        return userName;
    }

    // /////////////////////////!! invitation !!//////////////////////////////

    /**
     * [获取邀请]
     * @param username 名字
     * @return
     * @throws DBInitialFailedException
     */
    public InvitationEntity getInvitationByUsername(String username) throws DBInitialFailedException {
        // Returns the invitation for this username, or null when none matches. More than one match
        // makes unique() fail.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getInvitationDao().queryBuilder()
                .where(InvitationDao.Properties.Username.eq(username)).unique();
    }

    /**
     * [删除邀请]
     * @param id 用户id
     */
    public void deleteInvitation(long id) {
        // Rows are matched on the PeerId column, so every invitation stored for that peer is
        // removed in one bulk delete.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getInvitationDao().queryBuilder()
                    .where(InvitationDao.Properties.PeerId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * [保存邀请]
     * @param invitation 邀请对象
     */
    public void saveInvitation(InvitationEntity invitation) {
        // insertOrReplace overwrites a stored invitation with the same primary key instead of
        // failing on it.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getInvitationDao().insertOrReplace(invitation);
    }

    /**
     * [标志邀请为接受状态ACCEPTING]
     * @param id 邀请ID
     */
    public void markInvitationAccepting(long id) {
        // Sets Status to the ACCEPTING value on every invitation with this peer id in one raw
        // UPDATE. The status number is concatenated into the SQL text, while the id is bound
        // through the ? appended below.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            String str = "update " + session.getInvitationDao().getTablename()
                    + " set "
                    + InvitationDao.Properties.Status.columnName
                    + "=" + InvitationEntity.InvitationStatus.ACCEPTING.getValue()
                    + " where "
                    + InvitationDao.Properties.PeerId.columnName;
            str += "=?";
            this.openHelper.getWritableDatabase().execSQL(str, new Object[]{id});
        }
    }

    /**
     * [保存邀请list]
     * @param invitations 邀请项列表
     */
    public void saveInvitations(List<InvitationEntity> invitations) {
        // An empty list returns without opening a session. Otherwise every invitation is inserted
        // or replaced inside one transaction.
        if (invitations.size() > 0) {
            DaoSession session = null;
            try {
                session = openWriteSession();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (session != null)
                session.getInvitationDao().insertOrReplaceInTx(invitations);
        }
    }

    /**
     * [获取邀请用户id]
     * @return
     * @throws DBInitialFailedException
     */
    public List<Integer> getInvitationPeerIds() throws DBInitialFailedException {
        // Reads the PeerId of every invitation row with a raw query on the Invitation table. An
        // empty table gives an empty list rather than null, and the cursor is closed in finally on
        // every path, including the early return.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        String stringBuilder = "select " +
                InvitationDao.Properties.PeerId.columnName +
                " from Invitation";
        String args[] = {};

        Cursor c = session.getInvitationDao().getDatabase().rawQuery(stringBuilder,args);
        List<Integer> ids = new ArrayList<>();
        try{
            // A false moveToFirst means no rows, so the empty list is returned at once. The
            // do-while then reads the first row before advancing.
            if (!c.moveToFirst()) {
                return ids;
            }
            do {
                // The column index is looked up again for each row. The value is read with getInt
                // and boxed into the Integer list.
                int index = c.getColumnIndex(InvitationDao.Properties.PeerId.columnName);
                ids.add(c.getInt(index));
            } while (c.moveToNext());

        }finally {
            if (c != null)
                c.close();
        }
        return ids;
    }

    /**
     * [获取全部邀请]
     * @return
     * @throws DBInitialFailedException
     */
    public List<InvitationEntity> getAllInvitations() throws DBInitialFailedException {
        // Returns every invitation sorted by InvitedAt descending, so the most recent invitation
        // comes first.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        QueryBuilder<InvitationEntity> qb = session.getInvitationDao()
                .queryBuilder();
        qb.orderDesc(InvitationDao.Properties.InvitedAt);

        return qb.build().list();
    }

    // ///////////////////////!!SessionEntity sessionInfo!!/////////////////////////////////

    /**
     * [获取全部会话列表]
     * @return
     * @throws DBInitialFailedException
     */
    public List<SessionEntity> getAllSessions() throws DBInitialFailedException {
        // Loads sessions not flagged NEED_DELETE, most recently Updated first. It then attaches
        // each session's peer and newest message, and finally drops the sessions whose peer cannot
        // be resolved.
        List<SessionEntity> sessionList = null;
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        sessionList = session.getSessionDao().queryBuilder().where(SessionDao.Properties.NEED_DELETE.eq(0)).orderDesc(SessionDao.Properties.Updated).list();

        // 以下操作会从返回列表中去掉peer不存在的session
        List<SessionEntity> errorSessionList = new ArrayList<SessionEntity>();
        if (sessionList != null && sessionList.size() > 0) {
            for (SessionEntity e : sessionList) {
                // 先让本地的未读计数一致
                e.setUnreadLocalCount(e.getUnreadCountFromDB());
                // peerID可能会是0
                Long peerId = e.getPeerId();
                SessionType type = e.getSessionType();
                // A single session needs a positive peer id and a stored user. A null or zero peer
                // id, or a missing user, puts the session on the error list. The newest message is
                // still attached when only the user is missing, although the session is removed
                // afterwards.
                if (type == SessionType.SESSION_TYPE_SINGLE) {
                    if (peerId != null && peerId > 0) {
                        UserEntity users = getUserByPeerId(peerId);
                        if (users != null)
                            e.setPeerAbs(users);
                        else {
                            // remove的时候会crash 这里使用保存之后删除的策略
                            errorSessionList.add(e);
                        }
                        // 查询最新的一条消息
                        MessageEntity msgEntity = getLatestMessage(e.getSessionKey());
                        if (msgEntity != null) {
                            e.setLatestMessage(msgEntity);
                        }
                    } else {
                        errorSessionList.add(e);
                    }

                } else if (type == SessionType.SESSION_TYPE_GROUP) {
                    // A group session resolves its peer through getGroup, which opens its own
                    // session and may throw DBInitialFailedException out of this method. A missing
                    // group or bad id queues the session for removal in the same way as above.
                    if (peerId != null && peerId > 0) {
                        GroupEntity group = getGroup(peerId);
                        if (group != null)
                            e.setPeerAbs(group);
                        else {
                            // remove的时候会crash 这里使用保存之后删除的策略
                            errorSessionList.add(e);
                        }
                        // 查询最新的一条消息
                        GroupMessageEntity msgEntity = getLatestGroupMessage(e.getSessionKey());
                        if(msgEntity != null)
                            e.setLatestMessage(msgEntity);
                    } else {
                        errorSessionList.add(e);
                    }
                } else if (type == SessionType.SESSION_TYPE_ANONYMOUS) {
                    // PeerInfo and UserInfo storing within session
                    if (e.getPeerInfo() != null && e.getUserInfo() != null) {
                        // An anonymous session carries its peer and user info in its own row, so
                        // no table lookup is needed. If either is null, the session joins the
                        // error list.
                        MessageEntity msgEntity = getLatestMessage(e.getSessionKey());
                        if (msgEntity != null) {
                            e.setLatestMessage(msgEntity);
                        }
                    } else {
                        errorSessionList.add(e);
                    }
                } else if (type == SessionType.SESSION_TYPE_FUNCTION) {
                }
            }

            // Removal is deferred until after the loop because removing from sessionList during
            // the for-each would throw ConcurrentModificationException. Sessions of the function
            // type, or of any other type, stay in the list as loaded, with only their unread count
            // synced.
            for (SessionEntity sessionEntity : errorSessionList) {
                sessionList.remove(sessionEntity);
                logger.debug("DBInterface" ,"loadAllSession#have error entity, remove it! sessionKey " + sessionEntity.getSessionKey());
            }
        }

        // Returns the list without the error sessions. If nothing matched the query, the list is
        // empty rather than null.
        return sessionList;
    }


    /**
     * [获取session]
     * @param sessionEntity 主数据
     * @return
     * @throws DBInitialFailedException
     */
    public SessionEntity fillSessionPeer(SessionEntity sessionEntity) throws DBInitialFailedException {

        // Applies the same per-type resolution as the loop in getAllSessions to one session, but
        // returns null instead of collecting an error entry. Null input, a null or non-positive
        // peer id, a missing user or group, or missing anonymous info all give null. For single
        // and group sessions it returns before fetching the newest message.
        if (sessionEntity == null)
            return null;
        // 先让本地的未读计数一致
        sessionEntity.setUnreadLocalCount(sessionEntity
                .getUnreadCountFromDB());
        // peerID可能会是0
        Long peerId = sessionEntity.getPeerId();

        SessionType type = sessionEntity.getSessionType();

        if (type == SessionType.SESSION_TYPE_SINGLE) {
            if (peerId == null || peerId <= 0) {
                return null;
            }
            UserEntity users = getUserByPeerId(peerId);
            if (users == null)
                return null;
            sessionEntity.setPeerAbs(users);
            // 查询最新的一条消息
            MessageEntity msgEntity = getLatestMessage(sessionEntity.getSessionKey());
            if (msgEntity != null) {
                sessionEntity.setLatestMessage(msgEntity);
            }
        } else if (type == SessionType.SESSION_TYPE_GROUP) {
            if (peerId == null || peerId <= 0) {
                return null;
            }
            GroupEntity group = getGroup(peerId);
            if (group == null)
                return null;
            sessionEntity.setPeerAbs(group);
            // 查询最新的一条消息
            GroupMessageEntity msgEntity = getLatestGroupMessage(sessionEntity
                    .getSessionKey());
            if (msgEntity != null) {
                sessionEntity.setLatestMessage(msgEntity);
            }
        } else if (type == SessionType.SESSION_TYPE_ANONYMOUS) {
            // PeerInfo and UserInfo storing within session
            if (sessionEntity.getPeerInfo() == null || sessionEntity.getUserInfo() == null)
                return null;
            MessageEntity msgEntity = getLatestMessage(sessionEntity.getSessionKey());
            if (msgEntity != null) {
                sessionEntity.setLatestMessage(msgEntity);
            }
        } else if (type == SessionType.SESSION_TYPE_FUNCTION) {
        }

        // Function-type and unrecognized sessions arrive here with only their unread count synced.
        return sessionEntity;
    }

    /**
     * [保存会话]
     * @param sessionEntity 会话实例
     * @return
     */
    public long saveSession(SessionEntity sessionEntity) {
        // Returns the row id produced by insertOrReplace, or -1 when the database is not
        // initialized, so callers can tell a failed write from a real id.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session == null)
            return -1;
        return session.getSessionDao().insertOrReplace(sessionEntity);
    }

    /**
     * [保存选中会话列表]
     * @param entities
     */
    public void saveSessions(List<SessionEntity> entities) {
        // An empty list is skipped. A non-empty list is inserted or replaced inside one
        // transaction.
        if (entities.size() > 0) {
            DaoSession session = null;
            try {
                session = openWriteSession();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (session != null)
                session.getSessionDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * [根据会话key值删除]
     * @param sessionKey  key值
     */
    public void deleteSessionByKey(String sessionKey) {
        // Deletes every session row with this key in one bulk delete. An unknown key removes
        // nothing.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getSessionDao().queryBuilder()
                    .where(SessionDao.Properties.SessionKey.eq(sessionKey))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * [根据会话key值列表删除]
     * @param sessionKeys 会话key值列表
     */
    public void deleteSessionsByKeys(List<String> sessionKeys) {
        // Removes every session whose key appears in the list, using a single delete with an IN
        // clause.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getSessionDao().queryBuilder()
                    .where(SessionDao.Properties.SessionKey.in(sessionKeys))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * [根据sessionKey值获取会话]
     * @param sessionKey key值
     * @return
     */
    public SessionEntity getSessionByKey(String sessionKey) {
        // Returns null when the key is unknown or the database is not initialized. unique() fails
        // if several rows share the key.
        SessionEntity entity = null;
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            entity = session.getSessionDao().queryBuilder()
                    .where(SessionDao.Properties.SessionKey.eq(sessionKey))
                    .build().unique();
        return entity;
    }


    /**
     * [根据会话key值获取会话信息中的草稿]
     * @param sessionKey  key值
     * @return
     */
    public String getSessionDraft(String sessionKey) throws DBInitialFailedException {
        // Reads only the draft text. Returns null both for an unknown key and for a session that
        // has no draft.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        SessionEntity entity = session.getSessionDao().queryBuilder()
                .where(SessionDao.Properties.SessionKey.eq(sessionKey))
                .build().unique();

        if (entity == null)
            return null;
        return entity.getDraft();
    }

    /**
     * [更新会话]
     * @param sessionEntity 会话实例
     */
    public void updateSession(SessionEntity sessionEntity) {
        // update writes over the existing row with the entity's key and creates nothing when that
        // row is absent.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getSessionDao().update(sessionEntity);
    }

    /**
     * [更新会话list]
     * @param sessions 会话列表
     */
    public void updateSessions(List<SessionEntity> sessions) {
        // Updates all the given sessions inside one transaction. Unlike the save methods, there is
        // no check for an empty list before the session is opened.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getSessionDao().updateInTx(sessions);
    }

    //匿名消息
    /**
     * [获取匿名未读消息数目]
     * @param selfId 用户id
     * @return
     * @throws DBInitialFailedException
     */
    public int getUnreadAnonymousMessageCount(long selfId)throws DBInitialFailedException{
        // Works in two steps. It first collects the keys of anonymous sessions with SubType 2. It
        // then counts those sessions' messages addressed to selfId, not sent by selfId, not yet
        // displayed and not cached, using the same unread rule as getUnreadMessageCount.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        List<SessionEntity> sessionEntityList = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()),SessionDao.Properties.SubType.eq(2)).list();
        List<String> sessionKeys = new ArrayList<>();
        for (int i=0,size=sessionEntityList.size();i<size;i++)
            sessionKeys.add(sessionEntityList.get(i).getSessionKey());
        return (int) session.getMessageDao().queryBuilder().where(MessageDao.Properties.SessionKey.in(sessionKeys), MessageDao.Properties.ToId.eq(selfId), MessageDao.Properties.FromId.notEq(selfId),MessageDao.Properties.IsDisplayed.eq(0), MessageDao.Properties.IsCached.eq(0)).buildCount().count();
    }

    /**
     * [获取匿名接收用户id列表]
     * @return
     */
    public List<Long> getAnonymousSubType1PeerIds(){
        // Returns the peer ids of anonymous sessions with SubType 1, in query order. The result is
        // null when the database is not initialized and an empty list when none match; an element
        // is null for a row without a peer id.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        List<Long> anonymousSessionIds = null;
        if(session != null) {
            List<SessionEntity> anonymousSessions = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()), SessionDao.Properties.SubType.eq(1)).list();
            anonymousSessionIds = new ArrayList<>();
            for (int i = 0, size = anonymousSessions.size(); i < size; i++) {
                anonymousSessionIds.add(anonymousSessions.get(i).getPeerId());
            }
        }
        return anonymousSessionIds;
    }

    /**
     * [获取全部匿名会话用户id列表]
     * @return
     */
    public List<Long> getAnonymousPeerIds(){
        // Like getAnonymousPeerIds for SubType 1, but includes anonymous sessions of every
        // SubType.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        List<Long> anonymousSessionIds = null;
        if(session != null) {
            List<SessionEntity> anonymousSessions = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode())).list();
            anonymousSessionIds = new ArrayList<>();
            for (int i = 0, size = anonymousSessions.size(); i < size; i++) {
                anonymousSessionIds.add(anonymousSessions.get(i).getPeerId());
            }
        }
        return anonymousSessionIds;
    }

    /**
     * [取出并删除匿名会话]
     * @return
     */
    public List<SessionEntity> takeAnonymousSubType1Sessions(){
        // Reads and then deletes the anonymous SubType 1 sessions using the same QueryBuilder, so
        // one set of conditions drives both statements. The returned entities were loaded before
        // the delete and no longer exist in the table.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        List<SessionEntity> anonymousSessions = null;
        if(session != null) {
            QueryBuilder<SessionEntity> queryBuilder = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()), SessionDao.Properties.SubType.eq(1));
            anonymousSessions = queryBuilder.list();
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        return anonymousSessions;
    }

    /**
     * [取出并删除显示的匿名会话]
     * @return
     */
    public List<SessionEntity> takeShownAnonymousSessions(){
        // Same read-then-delete as takeAnonymousSubType1Sessions, narrowed to rows with IsShown
        // equal to 1.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        List<SessionEntity> anonymousSessions = null;
        if(session != null) {
            QueryBuilder<SessionEntity> queryBuilder = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()), SessionDao.Properties.SubType.eq(1), SessionDao.Properties.IsShown.eq(1));
            anonymousSessions = queryBuilder.list();
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        return anonymousSessions;
    }

    /**
     * [取出并删除隐藏的匿名会话]
     * @return
     */
    public List<SessionEntity> takeHiddenAnonymousSessions(){
        // The IsShown 0 counterpart of takeShownAnonymousSessions. Together the two cover the
        // SubType 1 rows whose IsShown is 0 or 1.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        List<SessionEntity> anonymousSessions = null;
        if(session != null) {
            QueryBuilder<SessionEntity> queryBuilder = session.getSessionDao().queryBuilder().where(SessionDao.Properties.SessionType.eq(SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()), SessionDao.Properties.SubType.eq(1), SessionDao.Properties.IsShown.eq(0));
            anonymousSessions = queryBuilder.list();
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
        return anonymousSessions;
    }

    /**
     * [在事务中处理该用户单聊会话与新会话key]
     * @param newSessionKey  会话key值
     * @param uId userId
     */
    public void setSessionDraft(String newSessionKey, long uId) {
        // Derives the single-chat session key for uId through EntityChangeEngine. It then runs
        // SwitchSessionTask with that key, newSessionKey and the database inside runInTx, so the
        // task's writes commit together, or roll back together if the task throws.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session == null)
            return;
        SQLiteDatabase db = session.getDatabase();
        String sessionKeyOfPeer = EntityChangeEngine.getSessionKey(uId, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode());
        session.runInTx(new SwitchSessionTask(this, sessionKeyOfPeer, newSessionKey,db));
    }

    /**
     * [取得需要删除的会话项]
     * @return
     */
    public List<SessionEntity> getSessionsNeedDelete() {
        // Returns the rows flagged NEED_DELETE 1, which are exactly the ones getAllSessions leaves
        // out. Returns null when the database is not initialized.
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            return session.getSessionDao().queryBuilder()
                    .where(SessionDao.Properties.NEED_DELETE.eq(1)).build().list();
        return null;
    }

    //消息db
    /**
     * [获取最近id]
     * @param sessionKey key值
     * @return
     * @throws DBInitialFailedException
     */
    public long getLatestMsgId(String sessionKey) throws DBInitialFailedException {

        // Asks SQLite for max(MsgId) among this session's messages, with the key bound as an
        // argument. An aggregate without GROUP BY yields one row, even for a session with no
        // messages, so the value comes from that single row. The cursor is closed in finally.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        String stringBuilder = "select max(" +
                MessageDao.Properties.MsgId.columnName +
                ") from Message where " + MessageDao.Properties.SessionKey.columnName +
                "=?";
        String args[] = {
                sessionKey
        };

        Cursor c =
                session.getMessageDao().getDatabase().rawQuery(stringBuilder,args);
        long  msgId = 0;
        try{
            if (!c.moveToFirst()) {
                return msgId;
            }
             msgId = c.getLong(0);
        }finally {
            if (c != null)
                c.close();
        }

        return msgId;
    }

    /**
     * [获取最后一条消息]
     * @param sessionKey key值
     * @return
     * @throws DBInitialFailedException
     */
    public MessageEntity getLatestMessage(String sessionKey) throws DBInitialFailedException {
        // Returns the newest message by ServerTime, with ties broken by Created and then by the
        // local Id, so equal server times still give one definite row. limit(1) keeps unique()
        // from failing when many rows match.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey))
                .orderDesc(MessageDao.Properties.ServerTime)
                .orderDesc(MessageDao.Properties.Created)
                .orderDesc(MessageDao.Properties.Id).limit(1).build().unique();
    }

    /**
     * [查询会话内最近的消息]
     * @param sessionKey key值
     * @return
     */
    public GroupMessageEntity getLatestGroupMessage(String sessionKey) throws DBInitialFailedException {
        // Group counterpart of getLatestMessage, ordered by ServerTime, then MessageCreatedTime,
        // then Id, and limited to one row for the same reason.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getGroupMessageDao().queryBuilder()
                .where(GroupMessageDao.Properties.SessionKey
                        .eq(sessionKey))
                .orderDesc(GroupMessageDao.Properties.ServerTime)
                .orderDesc(
                        GroupMessageDao.Properties.MessageCreatedTime)
                .orderDesc(GroupMessageDao.Properties.Id).limit(1)
                .build().unique();
    }

    /**
     * [查询会话内的全部消息]
     * @param sessionKey key值
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getSessionMessages(String sessionKey) throws DBInitialFailedException {
        // Loads all of the session's messages newest first, using the same ordering as
        // getLatestMessage. It then reverses the list in place, so the caller receives the
        // messages oldest first.
        List<MessageEntity> msgList = null;
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        MessageDao messageDao = session.getMessageDao();
        msgList = messageDao.queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey))
                .orderDesc(MessageDao.Properties.ServerTime)
                .orderDesc(MessageDao.Properties.Created)
                .orderDesc(MessageDao.Properties.Id).list();
        Collections.reverse(msgList);
        return msgList;
    }

    /**
     * [分页查询会话内的消息
     * 返回的消息是有时序的
     *由远到近
     * 加载历史消息时调用]
     * @param entity
     * @param localId
     * @param pageSize
     * @param curPage
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getSessionMessagesBySection(SessionEntity entity,long localId, int pageSize, int curPage) throws DBInitialFailedException
    {
        // Pages backwards through a session's non-cached messages in three queries. The first
        // collects the ids of messages newer than localId, compared on ServerTime. The second
        // skips the pageSize newest of the remaining messages. The third reads curPage + 1 of what
        // is left. The log prints pageSize as start and curPage as count, which matches these
        // roles.
        logger.debug("DBInterface", "getSessionMsgBySection# serverTime:"
                        + localId + " start:" + pageSize + " count:"
                        + curPage);
        DaoSession session = openReadSession();
        if (session == null)
            return null;

        MessageDao msgEntityDao = session.getMessageDao();
        // Messages whose ServerTime is above localId are collected only for their ids, so the
        // later queries can exclude them.
        List<MessageEntity> localInvisMessageList = msgEntityDao.queryBuilder()
				.where(MessageDao.Properties.SessionKey.eq(entity.getSessionKey()),
                        MessageDao.Properties.ServerTime.gt(localId),
                        MessageDao.Properties.IsCached.eq(0))
				.orderDesc(MessageDao.Properties.ServerTime)
                .orderDesc(MessageDao.Properties.Created).
                orderDesc(MessageDao.Properties.Id)
                .list();

        List<Long> localInvisIds = new ArrayList<>();
        if (localInvisMessageList != null)
        {
            // 记录serverTime之后的消息
            for (MessageEntity msg : localInvisMessageList)
            {
                localInvisIds.add(msg.getId());
            }
        }

        // The pageSize newest of the remaining messages are treated as already shown, and their
        // ids join the exclusion list. For example, pageSize 20 skips the 20 newest rows left
        // after the first query.
        List<MessageEntity> localInvisMessageList1 = msgEntityDao.queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(entity.getSessionKey()),
                        MessageDao.Properties.Id.notIn(localInvisIds),
                        MessageDao.Properties.IsCached.eq(0))
                .orderDesc(MessageDao.Properties.ServerTime)
                .orderDesc(MessageDao.Properties.Created)
                .orderDesc(MessageDao.Properties.Id).limit(pageSize)
                .list();

        // 跳过已加载的消息
        List<Long> localInvisIds1 =new ArrayList<>();
        if(localInvisMessageList1 != null)
        {
            for (MessageEntity msg : localInvisMessageList1)
            {
                localInvisIds1.add(msg.getId());
            }
            localInvisIds1.addAll(localInvisIds);
        }

        // One row more than curPage is requested, which shows whether older messages exist without
        // a separate count query. For example, curPage 20 asks for 21 rows: if 21 come back, the
        // session is marked as having more messages and the 21st, the oldest, is dropped; 15 rows
        // mean there are no more.
        List<MessageEntity> messageList = msgEntityDao.queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(entity.getSessionKey()),
                        MessageDao.Properties.Id.notIn(localInvisIds1),
                        MessageDao.Properties.IsCached.eq(0))
                .orderDesc(MessageDao.Properties.ServerTime)
                .orderDesc(MessageDao.Properties.Created)
                .orderDesc(MessageDao.Properties.Id)
                .limit(curPage + 1)
                .list();

        if (messageList != null)
        {
            if (messageList.size() == curPage + 1)
            {
                entity.setMoreMessage(true);
                messageList.remove(messageList.size() - 1);
            }
            else
            {
                entity.setMoreMessage(false);
            }
            // Reversed from the query's newest-first order, so the returned page runs oldest to
            // newest.
            Collections.reverse(messageList);
            logger.debug("DBInterface", "getSessionMsgBySection# end");
        }
        else{
            logger.debug("DBInterface", "getSessionMsgBySection #msgList is null");
            // Returning null here keeps callers from mistaking a failed query for an empty page.
            return null;
        }
        return messageList;
    }

    /**
     * [获取会话消息统计]
     * @param sessionKey 会话key值
     * @return
     * @throws DBInitialFailedException
     */
    public int getSessionMessageCount(String sessionKey) throws DBInitialFailedException {
        // Counts every message of the session, cached ones included, unlike the unread and paging
        // queries.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        return (int) (session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey))
                .buildCount().count());
    }

    /**
     * [获取未读消息统计]
     * @param sessionKey 会话Key值
     * @param selfId 自己id
     * @return
     * @throws DBInitialFailedException
     */
    public int getUnreadMessageCount(String sessionKey, long selfId)
            throws DBInitialFailedException {
        // A message counts as unread when it is addressed to selfId, was not sent by selfId, has
        // not been displayed and is not cached. The count is narrowed from long to int.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        return (int) session
                .getMessageDao()
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.ToId.eq(selfId),
                        MessageDao.Properties.FromId
                                .notEq(selfId),
                        MessageDao.Properties.IsDisplayed.eq(0),
                        MessageDao.Properties.IsCached.eq(0))
                .buildCount().count();

    }

    /**
     * [存储消息]
     * @param messageEntity
     * @return
     */
    public long saveMessage(MessageEntity messageEntity) {
        // Returns the row id from insertOrReplace, or -1 when the database is not initialized.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session == null)
            return -1;
        return session.getMessageDao().insertOrReplace(messageEntity);
    }

    /**
     * [更新数据]
     * @param messageEntity
     */
    public void updateMessage(MessageEntity messageEntity) {
        // Overwrites the stored row with this entity's key. A row that does not exist is not
        // created.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getMessageDao().update(messageEntity);
    }


    /**
     * [保存消息]
     * @param list
     */
    public void saveMessages(List<MessageEntity> list) {

        // Writes the whole list in one transaction with insertOrReplace, so entities already
        // stored are replaced rather than duplicated.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            session.getMessageDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * [根据信息id删除信息]
     * @param msgId
     */
    public void deleteMessageById(long msgId) {
        // Ids of zero or below are ignored. A valid id is wrapped in a one-element set, so single
        // deletes and batch deletes share one code path.
        if(msgId <= 0)
            return;
        Set<Long> deleteSet = new TreeSet<>();
        deleteSet.add(msgId);
        deleteMessagesByIds(deleteSet);
    }

    /**
     * @param sessionEntity
     * @brief 清空会话内所有的消息
     */
    public void clearSessionMessages(SessionEntity sessionEntity) {
        // Clears a session's messages according to its type. Single and anonymous sessions delete
        // their non-cached rows from the message table by session key. Group sessions hand their
        // peer id to deleteGroupMessages. Other types delete nothing. Cached rows of single and
        // anonymous sessions survive the call.
        if (null == sessionEntity) {
            return;
        }

        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        if (session == null || (null == sessionEntity)) {
            return;
        }

        if (sessionEntity.getSessionType() == SessionType.SESSION_TYPE_SINGLE) {
            session.getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.SessionKey
                                    .eq(sessionEntity.getSessionKey()),
                            MessageDao.Properties.IsCached.eq(0)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } else if (sessionEntity.getSessionType() == SessionType.SESSION_TYPE_GROUP) {
            // Reached through sInstance, which is the same object as this once instance() has run.
            // A not-initialized failure here is printed rather than thrown.
            try {
                sInstance.deleteGroupMessages(sessionEntity.getPeerId());
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        } else if (sessionEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS){
            session.getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.SessionKey
                                    .eq(sessionEntity.getSessionKey()),
                            MessageDao.Properties.IsCached.eq(0)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * [根据id集合删除消息]
     * @param msgIds
     */
    public void deleteMessagesByIds(Set<Long> msgIds) {
        // An empty set returns before any session is opened. Otherwise all ids are deleted by
        // primary key inside one transaction.
        if(msgIds.size() > 0){
            DaoSession session = null;
            try {
                session = openWriteSession();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if(session != null)
                session.getMessageDao().deleteByKeyInTx(msgIds);
        }
    }

    /**
     * [根据key值删除数据]
     * @param sessionKeys
     */
    public void deleteMessagesBySessionKeys(List<String> sessionKeys) {
        // A null or empty key list returns early. Otherwise every message of the listed sessions
        // is removed in one bulk delete.
        if(sessionKeys == null || sessionKeys.size() == 0)
            return;
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null)
            session.getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.SessionKey.in(sessionKeys))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * [根据key值和信息id查询]
     * @param sessionKey
     * @param msgId
     * @return
     */
    public MessageEntity getMessageBySessionKeyAndMsgId(String sessionKey, long msgId)
    {
        // Returns null when no message matches or the database is not initialized.
        MessageEntity messageEntity = null;
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            MessageDao msgDao = session.getMessageDao();

            List<MessageEntity> msgList;
            // 按照msgId和sessionKey进行查询
            msgList = msgDao
                    .queryBuilder()
                    .where(MessageDao.Properties.MsgId.eq(msgId),
                            MessageDao.Properties.SessionKey.eq(sessionKey))
                    .build()
                    .list();
            // Duplicates are only logged here. The next query is limited to one row, so unique()
            // returns one of them, and this log records those rows first.
            if (msgList.size() > 1) {
                logger.info("msg not unique: {}", (Object) msgList.toString());
            }

            messageEntity = msgDao
                    .queryBuilder()
                    .where(MessageDao.Properties.MsgId.eq(msgId),
                            MessageDao.Properties.SessionKey.eq(sessionKey))
                    .limit(1)
                    .build().unique();
        }

        return messageEntity;
    }

    /**
     * [根据msgId查找]
     * @param msgId 消息id
     * @return
     * @throws DBInitialFailedException
     */
    public MessageEntity getMessageByMsgId(long msgId)
            throws DBInitialFailedException {
        // Matches MsgId across all sessions. unique() fails if several rows share that id, unlike
        // getMessageBySessionKeyAndMsgId, which limits the result to one row.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.MsgId.eq(msgId))
                .build().unique();

    }

    /**
     * [根据messageId查找]
     * @param MessageId 消息id
     * @return
     * @throws DBInitialFailedException
     */
    public MessageEntity getMessageById(long MessageId) throws DBInitialFailedException {
        // Looks up by the local primary key Id, so at most one row can match.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        return session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Id.eq(MessageId)).unique();
    }

    /**
     * [根据本地消息id查询]
     * @param id id
     * @return
     * @throws DBInitialFailedException
     */
    public MessageEntity getMessageByLocalId(long id)
            throws DBInitialFailedException {
        // Loads every match and keeps the first one, so duplicate LocalMsgId values return one row
        // instead of failing as unique() would. No ordering is set, so SQLite decides which
        // duplicate comes first.
        MessageEntity msgEntity = null;
        DaoSession session = openReadSession();
        if (session == null)
            return msgEntity;
        MessageDao msgDao = session.getMessageDao();
        List<MessageEntity> msgList = msgDao.queryBuilder()
                .where(MessageDao.Properties.LocalMsgId.eq(id)).list();
        if (msgList.size() > 0)
            msgEntity = msgList.get(0);
        return msgEntity;
    }

    /**
     * [根据key值和用户id查询未显示的数据]
     * @param sessionKey sessionKey
     * @param selfId 用户id
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getUndisplayedMessages(String sessionKey,long selfId)
            throws DBInitialFailedException {
        // Returns messages to selfId that are not displayed and not cached, newest Created first
        // with MsgId as the tiebreak. Unlike the unread count, this does not exclude messages sent
        // by selfId.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        MessageDao msgDao = session.getMessageDao();
        List<MessageEntity> list = msgDao
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.ToId.eq(selfId),
                        MessageDao.Properties.IsDisplayed.eq(0),
                        MessageDao.Properties.IsCached.eq(0))
                .orderDesc(MessageDao.Properties.Created)
                .orderDesc(MessageDao.Properties.MsgId)
                .list();
        return list;
    }

    /**
     * [查询失败消息]
     * @param sessionKey key值
     * @param fromId fromId
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getFailedMessages(String sessionKey,long fromId) throws DBInitialFailedException {
        // Returns the messages from fromId in this session with Status 2, the value the Javadoc
        // here calls failed. getSendingMessages and the count methods below use Status 1 for
        // sending.
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        MessageDao msgDao = session.getMessageDao();
        return msgDao
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.Status
                                .eq(2),
                        MessageDao.Properties.FromId.eq(fromId))
                .build().list();
    }

    /**
     * [查询发送消息]
     * @param sessionKey key值
     * @param fromId fromId
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getSendingMessages(String sessionKey,long fromId) throws DBInitialFailedException {
        // Same filter as getFailedMessages, but with Status 1 (sending).
        DaoSession session = openReadSession();
        if (session == null)
            return null;
        MessageDao msgDao = session.getMessageDao();
        return msgDao
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.Status.eq(1),
                        MessageDao.Properties.FromId.eq(fromId)).build()
                .list();
    }

    /**
     * [查询失败消息数]
     * @param sessionKey key值
     * @param fromId fromId
     * @return
     * @throws DBInitialFailedException
     */
    public int countFailedMessages(String sessionKey, long fromId) throws DBInitialFailedException {
        // Counts the same rows that getFailedMessages returns, narrowed from long to int.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;
        MessageDao msgDao = session.getMessageDao();
        return (int) (msgDao
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.Status
                                .eq(2),
                        MessageDao.Properties.FromId.eq(fromId)).buildCount()
                .count());
    }

    /**
     * [查询发送中信息数]
     * @param sessionKey key值
     * @param fromId fromId
     * @return
     * @throws DBInitialFailedException
     */
    public int countSendingMessages(String sessionKey,long fromId) throws DBInitialFailedException {
        // Counts the same rows that getSendingMessages returns, narrowed from long to int.
        DaoSession session = openReadSession();
        if (session == null)
            return -1;

        MessageDao msgDao = session.getMessageDao();
        return (int) (msgDao
                .queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey),
                        MessageDao.Properties.Status.eq(1),
                        MessageDao.Properties.FromId.eq(fromId)).buildCount()
                .count());
    }

    /**
     * [查询发送中消息]
     * @param fromId fromId
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getSendingMessagesFrom(long fromId) throws DBInitialFailedException {
        // Like getSendingMessages, but without the session filter, so it returns sending messages
        // from fromId across all sessions.
        DaoSession session = openReadSession();
        if (session == null)
            return null;

        MessageDao msgDao = session.getMessageDao();
        return   msgDao
                .queryBuilder()
                .where(MessageDao.Properties.Status.eq(1),
                        MessageDao.Properties.FromId.eq(fromId)).build()
                .list();
    }

    /**
     * [通过bulkid查询消息]
     * @param bulkId
     * @return
     * @throws DBInitialFailedException
     */
    public List<MessageEntity> getMessagesByBulkId(long bulkId) throws DBInitialFailedException {
        // Returns every message sharing this bulk id, across all sessions.
        DaoSession session = openReadSession();
        if (session == null)
            return null;

        MessageDao msgDao = session.getMessageDao();
        return   msgDao
                .queryBuilder()
                .where(MessageDao.Properties.BulkId.eq(bulkId))
                .build()
                .list();
    }

    /**
     * [最后的serverTime]
     * @return
     */
    public Long getLatestServerTime() {
    // Returns the largest of three maxima: Message ServerTime, GroupMessage ServerTime and Session
    // Updated. For example, 1500, 1700 and 1600 give 1700. It returns -1 when the database is not
    // initialized, and any cursor without a row contributes 0.
    Long latestServerTime;
        DaoSession session = null;
        try {
            session = openReadSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        if (session == null)
            return (long) -1;

        long  messageTime = 0,groupMessageTime=0,sessionTime = 0;

        MessageDao msgDao = session.getMessageDao();
        String stringBuilder = "select max(" +
                MessageDao.Properties.ServerTime.columnName +
                ") from Message";
        String args[] = {
        };

        // All three queries run on the database behind the message DAO, which is the single
        // database of this session.
        Cursor c =
                msgDao.getDatabase().rawQuery(stringBuilder,args);

        String stringBuilder2 = "select max(" +
                GroupMessageDao.Properties.ServerTime.columnName +
                ") from GroupMessage";

        String args2[] = {
        };

        Cursor c2 =
                msgDao.getDatabase().rawQuery(stringBuilder2,args2);

        String stringBuilder3 = "select max(" +
                SessionDao.Properties.Updated.columnName +
                ") from Session";

        String args3[] = {
        };

        Cursor c3 =
                msgDao.getDatabase().rawQuery(stringBuilder3,args3);
        // The three cursors are opened before the try, and the finally closes each one that is
        // non-null.
        try{
            if (c.moveToFirst())
            {
                messageTime = c.getLong(0);
            }

            if (c2.moveToFirst()) {
                groupMessageTime = c2.getLong(0);
            }
            if (c3.moveToFirst())
            {
                sessionTime = c3.getLong(0);
            }
        }finally {
            if (c != null)
                c.close();
            if (c2 != null)
                c2.close();
            if (c3 != null)
                c3.close();
        }

        // The first ternary picks the larger of the two message maxima; the second compares it
        // with the session maximum.
        long maxTime = messageTime > groupMessageTime ? messageTime:groupMessageTime;
        latestServerTime = maxTime > sessionTime ? maxTime:sessionTime;

        return latestServerTime;
    }

    /**
     * [将消息和群组消息都重置下cache]
     */
    public void resetCachedMessages(){

        // Clears the IsCached flag in both the Message and GroupMessage tables with two raw
        // UPDATEs, which touch only rows where the flag is 1. The statements run one after another
        // outside a transaction, so if the second fails, the first stays applied.
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            MessageDao msgDao = session.getMessageDao();
            GroupMessageDao groupMessageDao = session.getGroupMessageDao();

            String sql = "update " + msgDao.getTablename()
                    + " set " + MessageDao.Properties.IsCached.columnName + "=0"
                    + " where " + MessageDao.Properties.IsCached.columnName + "=1";

            String sql2 = "update " + groupMessageDao.getTablename()
                    + " set " + GroupMessageDao.Properties.IsCached.columnName + "=0"
                    + " where " + GroupMessageDao.Properties.IsCached.columnName + "=1";
            SQLiteDatabase dbInstance = openHelper
                    .getWritableDatabase();
            dbInstance.execSQL(sql);
            dbInstance.execSQL(sql2);
        }
    }

    /**
     * [获取被cached的部分]
     * @return
     */
    public List<MessageEntity> getCachedMessages(){
        // Returns the messages from the one-to-one message table whose IsCached is 1. It returns
        // null when the database is not initialized; getCachedGroupMessages covers the group
        // table.
        List<MessageEntity> list = null;
        DaoSession session = null;
        try {
            session = openWriteSession();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (session != null) {
            MessageDao msgDao = session.getMessageDao();
            list = msgDao
                    .queryBuilder()
                    .where(MessageDao.Properties.IsCached.eq(1))
                    .build()
                    .list();
        }
        return list;
    }

    //群组
    /**
     * [存储群组信息]
     * @param groupBriefEntity
     * @throws DBInitialFailedException
     */
    public void saveGroupBrief(GroupBriefEntity groupBriefEntity) throws DBInitialFailedException {
        // This and the group methods below open a session and pass it, or its database, to
        // GroupDbInterface, which does the work. A not-initialized database reaches the caller as
        // DBInitialFailedException.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroupBrief(session,groupBriefEntity);
    }

    /**
     * [批量存储]
     * @param groupBriefEntityList
     * @throws DBInitialFailedException
     */
    public void saveGroupBriefs(List<GroupBriefEntity> groupBriefEntityList) throws DBInitialFailedException {
        // Passes the whole list to GroupDbInterface.saveGroupBriefs with one session.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroupBriefs(session,groupBriefEntityList);
    }

    /**
     * [删除群组]
     * @param groupId
     * @throws DBInitialFailedException
     */
    public void deleteGroupBrief(long groupId) throws DBInitialFailedException {
        // Passes the group id to GroupDbInterface.deleteGroupBrief.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteGroupBrief(session,groupId);
    }

    /**
     * [删除群组]
     * @throws DBInitialFailedException
     */
    public void clearGroupBriefs() throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        // Only the raw database is passed on here, not the DAO session.
        GroupDbInterface.getInstance().clearGroupBriefs(session.getDatabase());
    }

    /**
     * [查询群组]
     * @param groupId
     * @return
     * @throws DBInitialFailedException
     */
    public GroupBriefEntity getGroupBrief(long groupId) throws DBInitialFailedException {
        // Read passed to GroupDbInterface.getGroupBrief over a writable session.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupBrief(session,groupId);
    }

    /**
     * [查询群组]
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupBriefEntity> getAllGroupBriefs() throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        // getGroupBriefs returns the briefs; loadGroupBriefs below calls getGroupBriefsReversed
        // for the other order.
        return GroupDbInterface.getInstance().getGroupBriefs(session);
    }


    /**
     * Same session setup as getAllGroupBriefs, but delegates to getGroupBriefsReversed.
     */
    public List<GroupBriefEntity> loadGroupBriefs() throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupBriefsReversed(session);
    }

    /**
     * Passes the full group entity to GroupDbInterface.saveGroup; the brief table is not touched,
     * unlike saveGroupWithBrief.
     */
    public void saveGroup(GroupEntity groupEntity) throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroup(session,groupEntity);
    }

    public void saveGroups(List<GroupEntity> groupEntitys) throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroups(session,groupEntitys);
    }

    /**
     * Removes the full group row only; deleteGroupBrief handles the brief table separately.
     */
    public void deleteGroup(long groupId) throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteGroup(session,groupId);
    }

    /**
     * [存储群组]
     * @param groupEntity
     * @throws DBInitialFailedException
     */
    public void saveGroupWithBrief(GroupEntity groupEntity ) throws DBInitialFailedException {
        // Writes both the brief row and the full group row for one group. The brief comes from
        // IMGroupManager.convertToBrief. When a brief for this group id already exists, its row id
        // is copied over, so the save replaces that row instead of adding another. The brief is
        // saved before the group, and the two writes are not in one transaction.
        DaoSession session = openWriteSession();
        GroupBriefEntity groupBriefEntity = IMGroupManager.convertToBrief(groupEntity);
        //在更新的时候需要一样的Id
        GroupBriefEntity old = GroupDbInterface.getInstance().getGroupBrief(session,groupEntity.getGroupId());
        if (old != null) {
            groupBriefEntity.setId(old.getId());
        }
        GroupDbInterface.getInstance().saveGroupBrief(session,groupBriefEntity);
        GroupDbInterface.getInstance().saveGroup(session,groupEntity);
    }

    /**
     * [更新群组名称]
     * @param groupId 群组id
     * @param subject 名称
     * @throws DBInitialFailedException
     */
    public void updateGroupName(long groupId, String subject) throws DBInitialFailedException {
        // Writes the new subject to the brief table and then to the full group table, so both
        // copies agree. The update methods that follow use the same brief-then-group pattern on
        // the raw database.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefSubject(session.getDatabase(),groupId,subject);
        GroupDbInterface.getInstance().updateGroupSubject(session.getDatabase(),groupId,subject);

    }

    /**
     * [更新群组头像]
     * @param groupId 群组id
     * @param avatar 头像
     * @throws DBInitialFailedException
     */
    public void updateGroupAvatar(long groupId, String avatar) throws DBInitialFailedException {
        // Stores the avatar value through the TopMember updaters of both the brief and the group
        // table.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefTopMember(session.getDatabase(),groupId,avatar);
        GroupDbInterface.getInstance().updateGroupTopMember(session.getDatabase(),groupId,avatar);
    }

    /**
     * [更新小组flag]
     * @param groupId 群组id
     * @param flag flag
     * @throws DBInitialFailedException
     */
    public void updateGroupFlag(long groupId, boolean flag) throws DBInitialFailedException {
        // The boolean goes to the AutoName updaters of both tables.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefAutoName(session.getDatabase(),groupId,flag);
        GroupDbInterface.getInstance().updateGroupAutoName(session.getDatabase(),groupId,flag);
    }

    /**
     * [更新小组状态]
     * @param groupId 群组id
     * @param status 状态
     * @throws DBInitialFailedException
     */
    public void updateGroupStatus(long groupId, int status) throws DBInitialFailedException {
        // The status number goes to the LuckColor updaters of both tables.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefLuckColor(session.getDatabase(),groupId,status);
        GroupDbInterface.getInstance().updateGroupLuckColor(session.getDatabase(),groupId,status);
    }

    /**
     * [更新群组主人]
     * @param groupId 群组id
     * @param ownerId 用户id
     * @throws DBInitialFailedException
     */
    public void updateGroupOwner(long groupId, long ownerId) throws DBInitialFailedException {
        // Changes the owner id in the brief table and then in the group table.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefOwnerId(session.getDatabase(),groupId,ownerId);
        GroupDbInterface.getInstance().updateGroupOwnerId(session.getDatabase(),groupId,ownerId);
    }

    /**
     * [更新群状态]
     * @param groupId 群组ID
     * @param status 状态
     * @throws DBInitialFailedException
     */
    public void updateGroupMode(long groupId, int status) throws DBInitialFailedException {
        // The status number goes to the Status updaters of both tables, unlike updateGroupStatus,
        // which writes LuckColor.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupBriefStatus(session.getDatabase(),groupId,status);
        GroupDbInterface.getInstance().updateGroupStatus(session.getDatabase(),groupId,status);
    }

    /**
     * [查询群组]
     * @param groupId 群组id
     * @return
     * @throws DBInitialFailedException
     */
    public GroupEntity getGroup(long groupId) throws DBInitialFailedException {
        // getAllSessions and fillSessionPeer call this to resolve group sessions, so an init
        // failure here propagates out of them.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroup(session,groupId);
    }

    /**
     * [更新群组信息版本]
     * @param groupId 群组id
     * @param updatedTime 时间
     * @throws DBInitialFailedException
     */
    public void updateGroupLink(long groupId, long updatedTime) throws DBInitialFailedException {
        // Writes updatedTime through updateGroupFlagInfoVersion. getGroupMemberCount reads back
        // the same value.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupFlagInfoVersion(session.getDatabase(),groupId,updatedTime);
    }

    /**
     * [获取群组信息版本]
     * @param groupId 群组id
     * @return
     */
    public long getGroupMemberCount(long groupId) {
        // Returns the value from getGroupFlagInfoVersion for the group, which is what
        // updateGroupLink writes. Returns 0 when the database is not initialized, since the
        // failure is caught here.
        long avatar = 0;
        try {
            DaoSession session = openWriteSession();
            avatar = GroupDbInterface.getInstance().getGroupFlagInfoVersion(session,groupId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        return avatar;
    }

    /**
     * [更新群成员信息版本]
     * @param groupId 群组id
     * @param updatedTime 时间
     * @throws DBInitialFailedException
     */
    public void removeGroupMember(long groupId, long updatedTime) throws DBInitialFailedException {
        // Writes updatedTime through updateGroupFlagMemberInfoVersion; no member row is deleted.
        // getGroupCount reads this value.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupFlagMemberInfoVersion(session.getDatabase(),groupId,updatedTime);
    }

    /**
     * [获取群成员信息版本]
     * @param groupId 群组id
     * @return
     */
    public long getGroupCount(long groupId) {
        // Returns the value from getGroupFlagMemberInfoVersion, or 0 when the database is not
        // initialized.
        long avatar = 0;
        try {
            DaoSession session = openWriteSession();
            avatar = GroupDbInterface.getInstance().getGroupFlagMemberInfoVersion(session,groupId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return avatar;
    }

    /**
     * [存储群成员]
     * @param groupMemberEntityList
     * @throws DBInitialFailedException
     */
    public void saveGroupMembers(List<GroupMemberEntity> groupMemberEntityList) throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        // The whole list goes to GroupDbInterface.saveGroupMembers with one session.
        GroupDbInterface.getInstance().saveGroupMembers(session, groupMemberEntityList);
    }

    /**
     * [移除群成员]
     * @param groupId 群组id
     * @param ownerId 用户id
     * @throws DBInitialFailedException
     */
    public void removeGroupMembers(long groupId, List<Long> ownerId)
            throws DBInitialFailedException {
        // Deletes only the listed user ids from the group, through deleteGroupMembers on the raw
        // database.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteGroupMembers(session.getDatabase(), groupId, ownerId);
    }

    /**
     * [删除群组成员]
     * @param groupId 群组id
     * @throws DBInitialFailedException
     */
    public void deleteGroupMembers(long groupId) throws DBInitialFailedException {
        // Deletes every member of the group, unlike removeGroupMembers, which takes a list of ids.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteAllGroupMembers(session.getDatabase(), groupId);
    }

    /**
     * [获取群成员]
     * @param groupId 群组id
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMemberEntity> getGroupMembers(long groupId) throws DBInitialFailedException {
        // Returns all members of the group from GroupDbInterface.getGroupMembers.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupMembers(session, groupId);
    }

    /**
     * [获取群成员]
     * @param groupId
     * @param role
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMemberEntity> getGroupMembersByRole(long groupId,int role) throws DBInitialFailedException {
        // Passes the role to getGroupMembersLimited to filter members.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupMembersLimited(session, groupId,role);
    }

    /**
     * [查找群成员]
     * @param groupId 群组id
     * @param userId 用户id
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMemberEntity getGroupMember(long groupId, long userId) throws DBInitialFailedException {
        // Delegates to getGroupMember; findGroupMember below uses getGroupMemberAnyRole for the
        // same ids.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupMember(session, groupId, userId);
    }

    /**
     * [获取群成员]
     * @param groupId
     * @param userId
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMemberEntity findGroupMember(long groupId, long userId) throws DBInitialFailedException {
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getGroupMemberAnyRole(session, groupId, userId);
    }

    /**
     * [存储群成员entity]
     * @param groupMemberEntity
     * @throws DBInitialFailedException
     */
    public void saveGroupMember(GroupMemberEntity groupMemberEntity) throws DBInitialFailedException {
        // Saving goes through GroupDbInterface.updateGroupMember.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupMember(session,groupMemberEntity);
    }

    /**
     * [更新角色]
     * @param groupId
     * @param userId
     * @param role
     * @throws DBInitialFailedException
     */
    public void updateGroupMemberRole(long groupId, long userId,GroupMemberDao.GroupMemberRole role)
            throws DBInitialFailedException {
        // Changes one member's role through the raw database.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupMemberRole(session.getDatabase(),groupId,userId,role);
    }

    /**
     * [更新角色]
     * @param groupId
     * @param userIds
     * @param role
     * @throws DBInitialFailedException
     */
    public void updateGroupMembersRole(long groupId,List<Long> userIds, GroupMemberDao.GroupMemberRole role)
            throws DBInitialFailedException {
        // Batch form of updateGroupMemberRole: applies one role to every listed user in the group.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupMembersRole(session.getDatabase(),groupId,userIds,role);
    }

    /**
     * [更新群用户信息]
     * @param userEntity
     * @throws DBInitialFailedException
     */
    public void updateGroupUserInfo( UserEntity userEntity )throws DBInitialFailedException {
        // Passes the user entity to updateGroupMemberUserInfo, so member rows for that user can be
        // brought in line with it.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupMemberUserInfo(session.getDatabase(),userEntity);
    }

    /**
     * [群组消息]
     * @param entity
     * @throws DBInitialFailedException
     */
    public void saveGroupMessage(GroupMessageEntity entity) throws DBInitialFailedException {
        // Delegates the single group message write to GroupDbInterface.saveGroupMessage.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroupMessage(session, entity);
    }

    /**
     * [群组消息list]
     * @param entities
     * @throws DBInitialFailedException
     */
    public void saveGroupMessages(List<GroupMessageEntity> entities) throws DBInitialFailedException {
        // Passes the whole list to GroupDbInterface.saveGroupMessages with one session.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().saveGroupMessages(session, entities);
    }

    /**
     * [删除群组消息]
     * @param groupId
     * @throws DBInitialFailedException
     */
    public void deleteGroupMessages(long groupId) throws DBInitialFailedException {
        // Delegates to deleteCachedGroupMessages with the group id. clearSessionMessages uses this
        // method for group sessions.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteCachedGroupMessages(session.getDatabase(),groupId);
    }

    /**
     * [群组信息废弃]
     * @param localId
     * @throws DBInitialFailedException
     */
    public void markGroupMessageHandled(long localId)
            throws DBInitialFailedException {
        // Passes localId to GroupDbInterface.deleteGroupMessageByMessageId.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteGroupMessageByMessageId(session,localId);
    }

    /**
     * [群组消息显示]
     * @param msgId
     * @throws DBInitialFailedException
     */
    public void markGroupMessageDisplayed(long msgId) throws DBInitialFailedException {
        // Passes msgId to GroupDbInterface.deleteGroupMessageById.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().deleteGroupMessageById(session,msgId);
    }

    /**
     * [群组消息更新]
     * @param pendingEntity
     * @throws DBInitialFailedException
     */
    public void updateGroupMessage(GroupMessageEntity pendingEntity) throws DBInitialFailedException {
        // Delegates the update of the given group message entity to
        // GroupDbInterface.updateGroupMessage.
        DaoSession session = openWriteSession();
        GroupDbInterface.getInstance().updateGroupMessage(session,pendingEntity);
    }

    /**
     * [根据id查询消息]
     * @param uniqueId
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMessageEntity getGroupMessageByMsgId(long uniqueId) throws DBInitialFailedException {
        // The group message lookups from here on open a read session rather than a write session.
        // This one delegates to getGroupMessageByMessageId.
        DaoSession session = openReadSession();
        return  GroupDbInterface.getInstance().getGroupMessageByMessageId(session,uniqueId);
    }

    /**
     * [根据id查询消息]
     * @param uniqueId
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMessageEntity getGroupMessageByLocalId(long uniqueId) throws DBInitialFailedException {
        // Delegates to GroupDbInterface.getGroupMessageById with the given id.
        DaoSession session = openReadSession();
        return  GroupDbInterface.getInstance().getGroupMessageById(session,uniqueId);
    }

    /**
     * [根据id查询消息]
     * @param uniqueId
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMessageEntity getGroupMessageByServerId(long uniqueId) throws DBInitialFailedException {
        // Delegates to GroupDbInterface.getGroupMessageByLocalId with the given id.
        DaoSession session = openReadSession();
        return  GroupDbInterface.getInstance().getGroupMessageByLocalId(session,uniqueId);
    }

    /**
     * [根据群id查询]
     * @param groupId
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMessageEntity> getGroupMessagesByGroupId(long groupId) throws DBInitialFailedException {
        // Returns the group's messages as provided by getGroupMessagesByGroupId.
        DaoSession session = openReadSession();
        return GroupDbInterface.getInstance().getGroupMessagesByGroupId(session,groupId);
    }

    /**
     * [ 根据SessionKey查询最后一条消息]
     * @param relateKey
     * @return
     * @throws DBInitialFailedException
     */
    public GroupMessageEntity getGroupMessageByKey(
            String relateKey) throws DBInitialFailedException {
        // Delegates to GroupDbInterface.getLatestGroupMessage with the session key.
        DaoSession session = openReadSession();
        return   GroupDbInterface.getInstance().getLatestGroupMessage(session,relateKey);
    }

    /**
     * [数目统计]
     * @param relateKey
     * @param userLastMsgId
     * @param latestMsgId
     * @return
     * @throws DBInitialFailedException
     */
    public int countGroupMessages(
            String relateKey,long userLastMsgId,long latestMsgId) throws DBInitialFailedException {
        // Passes the key and both message id bounds unchanged to countUnreadGroupMessages.
        DaoSession session = openReadSession();
        return   GroupDbInterface.getInstance().countUnreadGroupMessages(session, relateKey,userLastMsgId, latestMsgId);
    }

    /**
     * [查询消息]
     * @param relateKey
     * @param userLastMsgId
     * @param latestMsgId
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMessageEntity> getGroupMessagesInRange(
            String relateKey, long userLastMsgId, long latestMsgId) throws DBInitialFailedException {
        // Same arguments as countGroupMessages, passed to getUnreadGroupMessages to fetch the rows
        // instead of counting them.
        DaoSession session = openReadSession();
        return GroupDbInterface.getInstance().getUnreadGroupMessages(session, relateKey,userLastMsgId, latestMsgId);
    }

    /**
     * [群组消息]
     * @param entity
     * @param l
     * @param i
     * @param pageSize
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMessageEntity> getGroupSessionMessagesBySection(SessionEntity entity,long l,int i,int pageSize) throws DBInitialFailedException {
        // Forwards the session entity, l, i and pageSize unchanged to getGroupMessagesSection.
        DaoSession session = openReadSession();
        return GroupDbInterface.getInstance().getGroupMessagesSection(session, entity,l,i, pageSize);
    }

    /**
     * [根据bulkId查询]
     * @param bulkId
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMessageEntity> getGroupMessagesByBulkId(long bulkId) throws DBInitialFailedException {
        // Passes the bulk id to GroupDbInterface.getGroupMessagesByStatus.
        DaoSession session = openReadSession();
        return GroupDbInterface.getInstance().getGroupMessagesByStatus(session,bulkId);
    }

    /**
     * [缓存消息]
     * @return
     * @throws DBInitialFailedException
     */
    public List<GroupMessageEntity> getCachedGroupMessages() throws DBInitialFailedException {
        // Group counterpart of getCachedMessages, but a not-initialized database is thrown here
        // rather than returning null.
        DaoSession session = openWriteSession();
        return GroupDbInterface.getInstance().getCachedGroupMessages(session);
    }

}
