/*
 * Stores and queries group data in four tables: group snapshots (GroupBrief), full group records
 * (GroupInfo), members (GroupMember) and group messages (GroupMessage), through one shared
 * instance from getInstance. Methods that take a DaoSession go through greenDAO's generated DAOs
 * and query builders. Methods that take a raw SQLiteDatabase run hand-built SQL, each wrapped in
 * its own begin, setTransactionSuccessful and end sequence, so a statement that throws is rolled
 * back. The class keeps no database handle, so the caller supplies the session or database on
 * every call. Raw SQL writes bypass the DaoSession, so entity objects already in memory keep their
 * old field values until they are reloaded.
 */
package com.prirara;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.dao.GroupBriefDao;
import com.prirara.msg.db.dao.GroupDao;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.dao.GroupMessageDao;
import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.MessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupDbInterface {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance cannot
     * publish a partly constructed object to another thread.
     */
    private volatile static GroupDbInterface instance = null;
    /**
     * Log tag comes from DBInterface's simple name, so entries from this class appear under that
     * tag; only getGroupMessagesSection writes to it.
     */
    private SdkLogger logger = LoggerRegistry.getLogger(DBInterface.class.getSimpleName());

    /**
     * Private so the only instance is the one getInstance creates.
     */
    private GroupDbInterface() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static GroupDbInterface getInstance() {
        if (instance == null) {
            synchronized (GroupDbInterface.class) {
                if (instance == null) {
                    instance = new GroupDbInterface();
                }
            }
        }
        return instance;
    }

    /**
     * 保存群组快照
     */
    public void saveGroupBrief(DaoSession session, GroupBriefEntity gs) {
        // insertOrReplace overwrites a stored row with the same key, so saving the same snapshot
        // twice updates it instead of adding a duplicate.
        session.getGroupBriefDao().insertOrReplace(gs);
    }

    /**
     * 保存群组快照列表
     */
    public void saveGroupBriefs(DaoSession session, List<GroupBriefEntity> gss) {
        // The whole list is written in one greenDAO transaction, so if one insert fails none of
        // the snapshots are kept.
        session.getGroupBriefDao().insertOrReplaceInTx(gss);
    }

    /**
     * 删除群快照
     */
    public void deleteGroupBrief(DaoSession session, long groupId) {
        // Deletes every snapshot row with this group id directly in SQL; entities already loaded
        // into the session's cache are not detached, so objects held for this group stay in memory
        // after their row is gone.
        session.getGroupBriefDao().queryBuilder()
                .where(
                        GroupBriefDao.Properties.GroupId.eq(groupId)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Empties the GroupBrief table and resets its AUTOINCREMENT counter in one transaction; if the
     * main DELETE throws, setTransactionSuccessful is never reached and endTransaction rolls
     * everything back.
     */
    public void clearGroupBriefs(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "DELETE FROM GroupBrief"
            );
            // Removing the SQLITE_SEQUENCE entry makes new ids start from 1 again. SQLite only has
            // that table once some table uses AUTOINCREMENT, so an error here is printed and
            // swallowed, and the row deletion still commits.
            try {
                db.execSQL(
                        "DELETE FROM SQLITE_SEQUENCE WHERE name = 'GroupBrief'"
                );
            } catch (SQLException e) {
                e.printStackTrace();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The subject is bound through a ? argument, so quotes in it need no escaping, while the long
     * groupId is concatenated as a numeric literal. If no row has this group id, the UPDATE
     * changes nothing and creates no row.
     */
    public void updateGroupBriefSubject(SQLiteDatabase db, long groupId, String subject) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.GroupSubject.columnName + " = ?" +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId,
                    new Object[]{subject}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same pattern as updateGroupBriefSubject but for TopMember; a null topMember is bound as SQL
     * NULL.
     */
    public void updateGroupBriefTopMember(SQLiteDatabase db, long groupId, String topMember) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.TopMember.columnName + " = ?" +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId,
                    new Object[]{topMember}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The flag is stored as 1 for true and 2 for false rather than 1/0: autoGroupName = true
     * writes AutoName = 1, false writes AutoName = 2. Readers of the column must use the same
     * mapping.
     */
    public void updateGroupBriefAutoName(SQLiteDatabase db, long groupId, boolean autoGroupName) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.AutoName.columnName + " = " + (autoGroupName ? 1 : 2) +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * luckColor and groupId are numbers appended straight into the SQL text, so no bound arguments
     * are used.
     */
    public void updateGroupBriefLuckColor(SQLiteDatabase db, long groupId, int luckColor) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.GroupLuckColor.columnName + " = " + luckColor +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Changes only the snapshot's owner id; the GroupInfo row has its own copy, changed separately
     * by updateGroupOwnerId.
     */
    public void updateGroupBriefOwnerId(SQLiteDatabase db, long groupId, long groupOwnerId) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.GroupOwnerId.columnName + " = " + groupOwnerId +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The status is written as given, with no range check.
     */
    public void updateGroupBriefStatus(SQLiteDatabase db, long groupId, int status) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupBrief" +
                            " SET " + GroupBriefDao.Properties.Status.columnName + " = " + status +
                            " WHERE " + GroupBriefDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取群快照
     */
    public GroupBriefEntity getGroupBrief(DaoSession session, long groupId) {
        // unique() gives null when no snapshot has this group id, and that null goes straight back
        // to the caller.
        GroupBriefEntity gbe = session.getGroupBriefDao().queryBuilder()
                .where(
                        GroupBriefDao.Properties.GroupId.eq(groupId)
                )
                .unique();
        return gbe == null ? null : gbe;
    }

    /**
     * 获取未被封禁且未被踢出的群快照
     */
    public List<GroupBriefEntity> getGroupBriefs(DaoSession session) {
        // Loads every snapshot row with no WHERE and no ORDER BY; filtering happens afterwards in
        // memory.
        List<GroupBriefEntity> originList = session.getGroupBriefDao()
                .queryBuilder()
                .build()
                .list();
        List<GroupBriefEntity> formatList = new ArrayList<>();
        // Rows flagged as banned or as kicked out are skipped; the result is a new list, empty
        // rather than null when nothing qualifies.
        if (originList != null && originList.size() > 0) {
            for (GroupBriefEntity brief : originList) {
                if (!brief.isGroupBanned() && !brief.isKickedOut()) {
                    formatList.add(brief);
                }
            }
        }
        return formatList;
    }

    /**
     * 获取未被封禁且未被踢出的群快照，倒序
     */
    public List<GroupBriefEntity> getGroupBriefsReversed(DaoSession session) {
        // Same load and filter as getGroupBriefs, followed by a reversal.
        List<GroupBriefEntity> originList = session.getGroupBriefDao()
                .queryBuilder()
                .build()
                .list();
        List<GroupBriefEntity> formatList = new ArrayList<>();
        if (originList != null && originList.size() > 0) {
            for (GroupBriefEntity brief : originList) {
                if (!brief.isGroupBanned() && !brief.isKickedOut()) {
                    formatList.add(brief);
                }
            }
        }
        // The query sets no ORDER BY, so this reverses whatever order SQLite returned: rows read
        // as A, B, C with B banned come back as [C, A].
        Collections.reverse(formatList);
        return formatList;
    }

    /**
     * 保存群
     */
    public void saveGroup(DaoSession session, GroupEntity group) {
        // Replaces a stored group row with the same key, as saveGroupBrief does for snapshots.
        session.getGroupDao().insertOrReplace(group);
    }

    /**
     * 批量保存群
     */
    public void saveGroups(DaoSession session, List<GroupEntity> groups) {
        // All groups are written in one greenDAO transaction.
        session.getGroupDao().insertOrReplaceInTx(groups);
    }

    /**
     * 删除群
     */
    public void deleteGroup(DaoSession session, long groupId) {
        // Removes the matching GroupInfo rows in SQL without detaching entities already cached in
        // the session.
        session.getGroupDao().queryBuilder()
                .where(
                        GroupDao.Properties.GroupId.eq(groupId)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Mirrors updateGroupBriefSubject on the GroupInfo table; a caller keeping the snapshot in
     * step has to update both tables.
     */
    public void updateGroupSubject(SQLiteDatabase db, long groupId, String subject) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.GroupSubject.columnName + " = ?" +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId,
                    new Object[]{subject}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateGroupTopMember(SQLiteDatabase db, long groupId, String topMember) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.TopMember.columnName + " = ?" +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId,
                    new Object[]{topMember}
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the same 1 = true, 2 = false encoding as updateGroupBriefAutoName.
     */
    public void updateGroupAutoName(SQLiteDatabase db, long groupId, boolean autoGroupName) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.AutoName.columnName + " = " + (autoGroupName ? 1 : 2) +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Colour value is appended as a numeric literal, like the snapshot version of this update.
     */
    public void updateGroupLuckColor(SQLiteDatabase db, long groupId, int luckColor) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.GroupLuckColor.columnName + " = " + luckColor +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateGroupOwnerId(SQLiteDatabase db, long groupId, long groupOwnerId) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.GroupOwnerId.columnName + " = " + groupOwnerId +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the status unchecked into GroupInfo; the snapshot's status is a separate column set
     * by updateGroupBriefStatus.
     */
    public void updateGroupStatus(SQLiteDatabase db, long groupId, int status) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.Status.columnName + " = " + status +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取群
     */
    public GroupEntity getGroup(DaoSession session, long groupId) {
        // Null when no group row has this id.
        GroupEntity group = session.getGroupDao().queryBuilder()
                .where(
                        GroupDao.Properties.GroupId.eq(groupId)
                )
                .unique();
        return group == null ? null : group;
    }

    /**
     * Stores the group-info version that getGroupFlagInfoVersion reads back; when the group row
     * does not exist yet, nothing is stored.
     */
    public void updateGroupFlagInfoVersion(SQLiteDatabase db, long groupId, long flagGroupInfoVersion) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.FlagGroupInfoVersion.columnName + " = " + flagGroupInfoVersion +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long getGroupFlagInfoVersion(DaoSession session, long groupId) {
        GroupEntity group = session.getGroupDao().queryBuilder()
                .where(
                        GroupDao.Properties.GroupId.eq(groupId)
                )
                .unique();
        // A missing group reads as version 0, so callers cannot tell an absent row from a stored
        // version of 0.
        return group != null ? group.getFlagGroupInfoVersion() : 0L;
    }

    /**
     * Member-info version counterpart of updateGroupFlagInfoVersion, read back by
     * getGroupFlagMemberInfoVersion.
     */
    public void updateGroupFlagMemberInfoVersion(SQLiteDatabase db, long groupId, long flagMemberInfoVersion) {
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupInfo" +
                            " SET " + GroupDao.Properties.FlagMemberInfoVersion.columnName + " = " + flagMemberInfoVersion +
                            " WHERE " + GroupDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long getGroupFlagMemberInfoVersion(DaoSession session, long groupId) {
        GroupEntity group = session.getGroupDao().queryBuilder()
                .where(
                        GroupDao.Properties.GroupId.eq(groupId)
                )
                .unique();
        // Same default of 0 for a missing group as getGroupFlagInfoVersion.
        return group != null ? group.getFlagMemberInfoVersion() : 0L;
    }

    /**
     * 保存群成员
     */
    public void saveGroupMembers(DaoSession session, List<GroupMemberEntity> members) {
        // One greenDAO transaction for the whole member list; rows with an existing key are
        // replaced.
        session.getGroupMemberDao().insertOrReplaceInTx(members);
    }

    /**
     * 删除群成员
     */
    public void deleteGroupMembers(SQLiteDatabase db, long groupId, List<Long> peerIds) {
        // A null list is a no-op and opens no transaction; an empty list opens and commits a
        // transaction that does nothing.
        if (peerIds != null) {
            db.beginTransaction();
            try {
                // Each peer gets its own DELETE, but all share one transaction, so if any
                // statement throws none of the members are removed. A null element is appended as
                // the text null, and peerId = null matches no row.
                for (Long peerId : peerIds) {
                    db.execSQL(
                            "DELETE FROM GroupMember" +
                                    " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId + " AND " +
                                    GroupMemberDao.Properties.PeerId.columnName + " = " + peerId
                    );
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除所有的组用户
     */
    public void deleteAllGroupMembers(SQLiteDatabase db, long groupId) {
        // Removes every member row of the group whatever its role, outcasts included.
        db.beginTransaction();
        try {
            db.execSQL(
                    "DELETE FROM GroupMember" +
                            " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询群成员
     */
    public List<GroupMemberEntity> getGroupMembers(DaoSession session, long groupId) {
        // Members whose role code equals ROLE_GROUP_OUTCAST's code are excluded.
        List<GroupMemberEntity> members = session.getGroupMemberDao().queryBuilder()
                .where(
                        GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode())
                )
                .list();
        // Returns null, not an empty list, when no member qualifies, so callers must check for
        // null.
        return members == null || members.size() <= 0 ? null : members;
    }

    /**
     * 查询群成员 limit
     */
    public List<GroupMemberEntity> getGroupMembersLimited(DaoSession session, long groupId, int limitTo) {
        // Same filter as getGroupMembers capped at limitTo rows; with no ORDER BY, which members
        // fall inside the limit is up to SQLite.
        List<GroupMemberEntity> members = session.getGroupMemberDao().queryBuilder()
                .where(
                        GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode())
                )
                .limit(limitTo)
                .list();
        return members == null || members.size() <= 0 ? null : members;
    }

    /**
     * 查询群成员,每次查询一个成员
     */
    public GroupMemberEntity getGroupMember(DaoSession session, long groupId, long memberId) {
        // Outcasts are excluded here too, so a member with role ROLE_GROUP_OUTCAST yields null;
        // getGroupMemberAnyRole returns such rows.
        return session.getGroupMemberDao().queryBuilder()
                .where(
                        GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.PeerId.eq(memberId),
                        GroupMemberDao.Properties.UserRole.notEq(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST.getCode())
                )
                .unique();
    }

    /**
     * 查询群成员,获取任意角色的用户
     */
    public GroupMemberEntity getGroupMemberAnyRole(DaoSession session, long groupId, long memberId) {
        // No role filter: returns this group and peer's row whatever its role, or null if there is
        // none.
        return session.getGroupMemberDao().queryBuilder()
                .where(
                        GroupMemberDao.Properties.GroupId.eq(groupId),
                        GroupMemberDao.Properties.PeerId.eq(memberId)
                )
                .unique();
    }

    /**
     * 更新群成员
     */
    public void updateGroupMember(DaoSession session, GroupMemberEntity member) {
        // greenDAO's update finds the row by the entity's primary key and writes all of its
        // fields.
        session.getGroupMemberDao().update(member);
    }

    /**
     * 更改用户角色
     */
    public void updateGroupMemberRole(SQLiteDatabase db, long groupId, long peerId, GroupMemberDao.GroupMemberRole role) {
        // The role is stored as its numeric code from getCode(); rows for the same peerId in other
        // groups are untouched.
        db.beginTransaction();
        try {
            db.execSQL(
                    "UPDATE GroupMember" +
                            " SET " + GroupMemberDao.Properties.UserRole.columnName + " = " + role.getCode() +
                            " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId + " AND " +
                            GroupMemberDao.Properties.PeerId.columnName + " = " + peerId
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更改用户角色
     */
    public void updateGroupMembersRole(SQLiteDatabase db, long groupId, List<Long> peerIds, GroupMemberDao.GroupMemberRole role) {
        // peerIds must be non-null: iterating null throws NullPointerException inside the try, and
        // endTransaction then ends the transaction without committing.
        db.beginTransaction();
        try {
            // All role changes share the one transaction, so the batch is applied all or nothing.
            for (Long peerId : peerIds) {
                db.execSQL(
                        "UPDATE GroupMember" +
                                " SET " + GroupMemberDao.Properties.UserRole.columnName + " = " + role.getCode() +
                                " WHERE " + GroupMemberDao.Properties.GroupId.columnName + " = " + groupId + " AND " +
                                GroupMemberDao.Properties.PeerId.columnName + " = " + peerId
                );
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies a user's profile onto every GroupMember row with that peerId, in every group at once,
     * because the WHERE clause has no group condition.
     */
    public void updateGroupMemberUserInfo(SQLiteDatabase db, UserEntity user) {
        db.beginTransaction();
        try {
            long peerId = user.getPeerId();
            String userNickName = user.getNickName();
            // Null strings are replaced with empty strings, so these columns receive empty text
            // instead of SQL NULL.
            String nickName = userNickName == null ? "" : userNickName;
            String userRemark = user.getRemark();
            String remark = userRemark == null ? "" : userRemark;
            String userInitial = user.getInitial();
            String initial = userInitial == null ? "" : userInitial;
            String userAvatar = user.getAvatar();
            String avatar = userAvatar == null ? "" : userAvatar;
            int backGroundColor = user.getBackGroundColor();
            String userBirthday = user.getBirthday();
            String birthday = userBirthday == null ? "" : userBirthday;
            int gender = user.getGender();

            // String fields go through ? placeholders, while the two ints (colour and gender) and
            // peerId are appended as literals.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("UPDATE ").append("GroupMember").append(" SET ");
            stringBuilder.append(GroupMemberDao.Properties.UserNickName.columnName).append(" = ?,");
            stringBuilder.append(GroupMemberDao.Properties.UserRemark.columnName).append(" = ?,");
            stringBuilder.append(GroupMemberDao.Properties.UserAvatar.columnName).append(" = ?,");
            // The user's backGroundColor is written into the UserLuckyColor column.
            stringBuilder.append(GroupMemberDao.Properties.UserLuckyColor.columnName).append(" = ").append(backGroundColor).append(",");
            stringBuilder.append(GroupMemberDao.Properties.UserGender.columnName).append(" = ").append(gender).append(",");
            stringBuilder.append(GroupMemberDao.Properties.UserBirthday.columnName).append(" = ?,");
            // The user's initial goes into UserNameFirstLetter.
            stringBuilder.append(GroupMemberDao.Properties.UserNameFirstLetter.columnName).append(" = ? ");
            stringBuilder.append(" WHERE ").append(GroupMemberDao.Properties.PeerId.columnName).append(" = ").append(peerId);
            // Argument order must match placeholder order: nickname, remark, avatar, birthday,
            // then first letter; adding or moving a placeholder needs the same change in this
            // array.
            db.execSQL(stringBuilder.toString(), new Object[]{nickName, remark, avatar, birthday, initial});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存群消息
     */
    public void saveGroupMessage(DaoSession session, GroupMessageEntity message) {
        // insertOrReplace: a message with an existing key overwrites the stored one.
        session.getGroupMessageDao().insertOrReplace(message);
    }

    /**
     * 保存群消息列表
     */
    public void saveGroupMessages(DaoSession session, List<GroupMessageEntity> messages) {
        // The whole list is saved in one greenDAO transaction.
        session.getGroupMessageDao().insertOrReplaceInTx(messages);
    }

    /**
     * 删除群内所有非缓存消息
     */
    public void deleteCachedGroupMessages(SQLiteDatabase db, long groupId) {
        db.beginTransaction();
        try {
            // Deletes only this group's rows with IsCached = 0; rows with IsCached = 1, the ones
            // getCachedGroupMessages lists, are kept.
            db.execSQL(
                    "DELETE FROM GroupMessage" +
                            " WHERE " + GroupMessageDao.Properties.GroupId.columnName + " = " + groupId + " AND " +
                            GroupMessageDao.Properties.IsCached.columnName + " = 0"
            );
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 根据messageId删除群消息
     */
    public void deleteGroupMessageByMessageId(DaoSession session, long messageId) {
        // MessageId, Id and LocalMessageId are separate columns; this removes every row whose
        // MessageId matches, without detaching cached entities.
        session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.MessageId.eq(messageId)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据id删除群消息
     */
    public void deleteGroupMessageById(DaoSession session, long id) {
        // Deletes by the Id column, the same column getGroupMessagesSection uses to exclude rows
        // it has already taken.
        session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.Id.eq(id)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void updateGroupMessage(DaoSession session, GroupMessageEntity message) {
        // Writes every field of the entity to the row matching its key.
        session.getGroupMessageDao().update(message);
    }

    /**
     * 根据messageId获取群消息
     */
    public GroupMessageEntity getGroupMessageByMessageId(DaoSession session, long messageId) {
        // Null when no row has this messageId.
        GroupMessageEntity messageEntity = session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.MessageId.eq(messageId)
                )
                .unique();
        return messageEntity == null ? null : messageEntity;
    }

    /**
     * 根据id获取消息
     */
    public GroupMessageEntity getGroupMessageById(DaoSession session, long id) {
        // Null when no row has this Id.
        GroupMessageEntity messageEntity = session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.Id.eq(id)
                )
                .unique();
        return messageEntity == null ? null : messageEntity;
    }

    /**
     * 根据localMessageId获取消息
     */
    public GroupMessageEntity getGroupMessageByLocalId(DaoSession session, long localMessageId) {
        // Null when no row has this localMessageId.
        GroupMessageEntity messageEntity = session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.LocalMessageId.eq(localMessageId)
                )
                .unique();
        return messageEntity == null ? null : messageEntity;
    }

    /**
     * 通过groupId获取群消息
     */
    public List<GroupMessageEntity> getGroupMessagesByGroupId(DaoSession session, long groupId) {
        // Returns every message of the group, cached or not, in no set order.
        return session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.GroupId.eq(groupId)
                )
                .list();
    }

    /**
     * 获取会话的最新一条消息
     */
    public GroupMessageEntity getLatestGroupMessage(DaoSession session, String sessionKey) {
        // Newest first by ServerTime, with MessageCreatedTime and then Id breaking ties, so two
        // messages with equal server time are ranked by creation time and then by the larger Id.
        // limit(1) keeps only the top row, or null if the session is empty. Cached messages are
        // not filtered out.
        return session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionKey)
                )
                .orderDesc(GroupMessageDao.Properties.ServerTime)
                .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
                .orderDesc(GroupMessageDao.Properties.Id)
                .limit(1)
                .build()
                .unique();
    }

    /**
     * 计算未读数
     */
    public int countUnreadGroupMessages(DaoSession session, String sessionKey, long loginId, long groupId) {
        // A message counts when it is in this session and group, was not sent by loginId, and has
        // IsDisplayed = 0 and IsCached = 0; the long count is cast to int. getUnreadGroupMessages
        // uses the same conditions, so change both together.
        return (int) session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionKey),
                        GroupMessageDao.Properties.GroupId.eq(groupId),
                        GroupMessageDao.Properties.FromId.notEq(loginId),
                        GroupMessageDao.Properties.IsDisplayed.eq(0),
                        GroupMessageDao.Properties.IsCached.eq(0)
                )
                .buildCount()
                .count();
    }

    /**
     * 获取未读消息
     */
    public List<GroupMessageEntity> getUnreadGroupMessages(DaoSession session, String sessionKey, long loginId, long groupId) {
        // Same conditions as countUnreadGroupMessages, so against the same data its size equals
        // that count.
        return session.getGroupMessageDao().queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionKey),
                        GroupMessageDao.Properties.GroupId.eq(groupId),
                        GroupMessageDao.Properties.FromId.notEq(loginId),
                        GroupMessageDao.Properties.IsDisplayed.eq(0),
                        GroupMessageDao.Properties.IsCached.eq(0)
                )
                .build()
                .list();
    }

    /**
     * 跳过 todayZeroMs 之后的消息及其后的 weekNum 条消息，按时间正序返回更早的最多 earlierNum 条消息，
     * 并标记会话是否还有更多消息
     */
    public List<GroupMessageEntity> getGroupMessagesSection(DaoSession session, SessionEntity sessionEntity, long todayZeroMs,
                                                            int weekNum, int earlierNum) throws DBInitialFailedException {

        // Works in three newest-first passes over the session's messages with IsCached = 0, each
        // pass excluding the Ids taken by the earlier ones, and sets sessionEntity's more-message
        // flag as a side effect.
        GroupMessageDao messageDao = session.getGroupMessageDao();
        // Pass 1: messages with ServerTime strictly after todayZeroMs; one stamped exactly at
        // todayZeroMs is left for pass 2.
        List<GroupMessageEntity> todayMessages = messageDao.queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionEntity.getSessionKey()),
                        GroupMessageDao.Properties.ServerTime.gt(todayZeroMs),
                        GroupMessageDao.Properties.IsCached.eq(0)
                )
                .orderDesc(GroupMessageDao.Properties.ServerTime)
                .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
                .orderDesc(GroupMessageDao.Properties.Id)
                .list();
        // Only the Ids are kept, for the NOT IN conditions of the later passes.
        List<Long> todayMessageIds = new ArrayList<>();
        if (todayMessages != null) {
            for (MessageEntity messageEntity : todayMessages) {
                todayMessageIds.add(messageEntity.getId());
            }
        }

        // Pass 2: the newest weekNum messages not taken by pass 1; this is a row count, not a date
        // range.
        List<GroupMessageEntity> weekMessages = messageDao.queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionEntity.getSessionKey()),
                        GroupMessageDao.Properties.Id.notIn(todayMessageIds),
                        GroupMessageDao.Properties.IsCached.eq(0)
                )
                .orderDesc(GroupMessageDao.Properties.ServerTime)
                .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
                .orderDesc(GroupMessageDao.Properties.Id)
                .limit(weekNum)
                .list();
        List<Long> weekMessageIds = new ArrayList<>();
        if (weekMessages != null) {
            for (MessageEntity messageEntity : weekMessages) {
                weekMessageIds.add(messageEntity.getId());
            }
            // Pass 1's Ids are added so pass 3 excludes both sets.
            weekMessageIds.addAll(todayMessageIds);
        }

        // Pass 3 asks for one row more than earlierNum; the extra row only shows whether older
        // messages exist.
        List<GroupMessageEntity> earlierMessages = messageDao.queryBuilder()
                .where(
                        GroupMessageDao.Properties.SessionKey.eq(sessionEntity.getSessionKey()),
                        GroupMessageDao.Properties.Id.notIn(weekMessageIds),
                        GroupMessageDao.Properties.IsCached.eq(0)
                )
                .orderDesc(GroupMessageDao.Properties.ServerTime)
                .orderDesc(GroupMessageDao.Properties.MessageCreatedTime)
                .orderDesc(GroupMessageDao.Properties.Id)
                .limit(earlierNum + 1)
                .list();


        if (earlierMessages != null) {
            // Example: with earlierNum = 20 and 21 rows returned, the flag becomes true and the
            // 21st, oldest row is dropped, leaving 20; with 15 rows the flag becomes false and all
            // 15 stay. With earlierNum = 0, any older row sets the flag and an empty list is
            // returned.
            if (earlierMessages.size() == earlierNum + 1) {
                sessionEntity.setMoreMessage(true);
                earlierMessages.remove(earlierMessages.size() - 1);
            } else {
                sessionEntity.setMoreMessage(false);
            }
            // Turns the newest-first rows into oldest-first order for the caller.
            Collections.reverse(earlierMessages);
            return earlierMessages;
        } else {
            // This is the only branch that returns null, and it leaves sessionEntity's flag
            // unchanged.
            logger.error("GroupDBInterface", "getGroupMsgBySection #msgList is null");
            return null;
        }
    }

    /**
     * 获取某用户发出的状态为 1 的群消息
     */
    public List<GroupMessageEntity> getGroupMessagesByStatus(DaoSession session, long fromId) throws DBInitialFailedException {

        // Matches MessageStatus = 1 for messages sent by fromId, across every group and session,
        // in no set order.
        List<GroupMessageEntity> messageEntityList = session.getGroupMessageDao()
                .queryBuilder()
                .where(
                        GroupMessageDao.Properties.MessageStatus.eq(1),
                        GroupMessageDao.Properties.FromId.eq(fromId)
                )
                .build()
                .list();

        return messageEntityList;
    }

    /**
     * 获取所有本地缓存的群消息
     */
    public List<GroupMessageEntity> getCachedGroupMessages(DaoSession session) {
        // A null session gives null instead of throwing; otherwise every message with IsCached =
        // 1, from every group, is returned.
        return session == null ? null : session.getGroupMessageDao()
                .queryBuilder()
                .where(
                        GroupMessageDao.Properties.IsCached.eq(1)
                )
                .build()
                .list();
    }
}
