/*
 * Gives one unit of work a DAO for each of nine tables, all bound to the same SQLiteDatabase. The
 * constructor takes the config map built by DaoMaster and clones each entry, so this session's
 * identity cache stays apart from other sessions. It then builds each DAO on its clone and
 * registers it under its entity class, which lets the generic AbstractDaoSession methods route an
 * entity to its DAO. The getters return these same DAO objects for the whole life of the session.
 */
package com.prirara.msg.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.MissedSessionEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the master's configs. Each one carries the identity scope chosen for
     * this session, so entities cached through one session are not handed out by another session's
     * DAOs.
     */
    private final DaoConfig userConfig;
    private final DaoConfig messageConfig;
    private final DaoConfig sessionConfig;
    private final DaoConfig missedSessionConfig;
    private final DaoConfig invitationConfig;
    private final DaoConfig groupConfig;
    private final DaoConfig groupBriefConfig;
    private final DaoConfig groupMemberConfig;
    private final DaoConfig groupMessageConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * every time.
     */
    private final UserDao userDao;
    private final MessageDao messageDao;
    private final SessionDao sessionDao;
    private final MissedSessionDao missedSessionDao;
    private final InvitationDao invitationDao;
    private final GroupDao groupDao;
    private final GroupBriefDao groupBriefDao;
    private final GroupMemberDao groupMemberDao;
    private final GroupMessageDao groupMessageDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold every DAO class used here, as DaoMaster registers them; an absent
        // class makes get return null and clone throw NullPointerException. clone runs before
        // initIdentityScope, so the master's shared config never receives a scope.
        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(MessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        sessionConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionConfig.initIdentityScope(type);

        missedSessionConfig = daoConfigMap.get(MissedSessionDao.class).clone();
        missedSessionConfig.initIdentityScope(type);

        invitationConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationConfig.initIdentityScope(type);

        groupConfig = daoConfigMap.get(GroupDao.class).clone();
        groupConfig.initIdentityScope(type);

        groupBriefConfig = daoConfigMap.get(GroupBriefDao.class).clone();
        groupBriefConfig.initIdentityScope(type);

        groupMemberConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberConfig.initIdentityScope(type);

        groupMessageConfig = daoConfigMap.get(GroupMessageDao.class).clone();
        groupMessageConfig.initIdentityScope(type);

        // DAOs are built only after their configs are scoped, because each DAO takes its config
        // when it is constructed; passing this lets the DAOs reach the session.
        userDao = new UserDao(userConfig, this);
        messageDao = new MessageDao(messageConfig, this);
        sessionDao = new SessionDao(sessionConfig, this);
        missedSessionDao = new MissedSessionDao(missedSessionConfig, this);
        invitationDao = new InvitationDao(invitationConfig, this);
        groupDao = new GroupDao(groupConfig, this);
        groupBriefDao = new GroupBriefDao(groupBriefConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberConfig, this);
        groupMessageDao = new GroupMessageDao(groupMessageConfig, this);

        // Keys are entity classes, so passing an entity to the session-level insert, update or
        // delete picks its DAO from here. MessageEntity comes from the message package but maps to
        // MessageDao in the same way.
        registerDao(UserEntity.class, userDao);
        registerDao(MessageEntity.class, messageDao);
        registerDao(SessionEntity.class, sessionDao);
        registerDao(MissedSessionEntity.class, missedSessionDao);
        registerDao(InvitationEntity.class, invitationDao);
        registerDao(GroupEntity.class, groupDao);
        registerDao(GroupBriefEntity.class, groupBriefDao);
        registerDao(GroupMemberEntity.class, groupMemberDao);
        registerDao(GroupMessageEntity.class, groupMessageDao);
    }
    
    public UserDao getUserDao() {
        return userDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupBriefDao getGroupBriefDao() {
        return groupBriefDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public GroupMessageDao getGroupMessageDao() {
        return groupMessageDao;
    }

}
