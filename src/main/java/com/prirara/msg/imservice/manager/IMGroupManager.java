/*
 * Manages chat groups for the logged-in user. It creates groups, invites members, undoes
 * invitations, removes members, leaves groups, updates group settings, and syncs the group list
 * and each group's info and members from the server. Each network action reads the login token,
 * sends a Volley request through IMHttpManager and, on a zero errcode, writes entities through
 * DBInterface, may add local notification messages that go to IMGroupMessageManager, and posts a
 * GroupEvent on the default EventBus. Paged fetches call themselves page by page and collect
 * results in shared fields, which are flushed on the last page or dropped on failure. Static
 * helpers convert between user, member, brief and full group entities, and maintain the top member
 * JSON array of up to five uid/nickname pairs that automatic group names are built from.
 */
package com.prirara.msg.imservice.manager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.prirara.ApiUrls;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.SystemConfig;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.msg.db.entity.MsgNotificationCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Singleton manager built on IMManager. Its doOnStart and reset hooks are empty. So the group list
 * cache, the pending page lists and the in-flight fetch markers below are only cleared by this
 * class's own completion paths or by clearGroupListCache.
 */
public class IMGroupManager extends IMManager {

    public static final String TAG = "IMGroupManager";

    /**
     * Marked volatile so that the double-checked locking in instance() publishes a fully built
     * object to threads that read the field without taking the lock.
     */
    private static volatile IMGroupManager sInstance;

    private SdkLogger logger = LoggerRegistry.getLogger(IMGroupManager.class);

    /**
     * These keys are sent as request parameter names to the update endpoint and are also matched
     * when the update is applied locally and when the notification is built. KEY_GROUP_REMARK is
     * "alias_name", the same field read from each member object during the info fetch.
     */
    public static final String KEY_GROUP_LUCKY_COLOR = "lucky_color";
    public static final String KEY_GROUP_NAME = "name";
    public static final String KEY_GROUP_DESCRIPTION = "description";
    public static final String KEY_GROUP_NOTICE = "notice";
    public static final String KEY_GROUP_MUTE_NOTIFY = "mute_notify";
    public static final String KEY_GROUP_REMARK = "alias_name";

    public static final String KEY_GROUP_CONFIG_MAX_COUNT = "group_config_max_count";

    /**
     * START_PAGE is the first page number sent for both paged fetches. DEFAULT_LIMIT is sent as
     * the "count" parameter for each page.
     */
    public static final int START_PAGE = 1;
    public static final int DEFAULT_LIMIT = 50;

    /**
     * Caps the top member list at five. constructTopMember stops after index 4,
     * addUidIntoTopMember refuses to add once five entries are stored, convertGroupName joins at
     * most five names, and the info fetch asks getGroupMembersByRole for at most this many
     * members.
     */
    public static final int MAX_AUTO_NAME_MEMBER_COUNT = 5;

    private IMGroupManager() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check, made under the
     * class lock, makes sure that two threads racing past the outer check still build only one
     * manager.
     */
    public static IMGroupManager instance() {
        if (sInstance == null) {
            synchronized (IMGroupManager.class) {
                if (sInstance == null) {
                    sInstance = new IMGroupManager();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }

    // Methods for posting events

    private void postEvent(GroupEvent event) {
        // Every post helper here uses EventBus.getDefault(). The variants below set one or more
        // fields on the event before posting, so a subscriber must read the field that the event
        // type carries, for example errorMsg on GROUP_CREATE_FAILED or paramsExt on update
        // results.
        EventBus.getDefault().post(event);
    }

    private void postEventWithError(GroupEvent event, String errorMessage) {
        event.setErrorMsg(errorMessage);
        EventBus.getDefault().post(event);
    }

    private void postEventWithGroup(GroupEvent event, GroupEntity group) {
        event.setGroupEntity(group);
        EventBus.getDefault().post(event);
    }

    private void postEventWithUsers(GroupEvent event, List<UserEntity> users) {
        event.setUserList(users);
        EventBus.getDefault().post(event);
    }

    private void postEventWithGroupAndUsers(GroupEvent event, GroupEntity group, List<UserEntity> users) {
        event.setGroupEntity(group);
        event.setUserList(users);
        EventBus.getDefault().post(event);
    }

    private void postEventWithParams(GroupEvent event, Map<String, String> params) {
        event.setParamsExt(params);
        EventBus.getDefault().post(event);
    }

    private void postEventWithParamsAndError(GroupEvent event, Map<String, String> params, String errorMessage) {
        event.setParamsExt(params);
        event.setErrorMsg(errorMessage);
        EventBus.getDefault().post(event);
    }

    private void postEventWithGroupId(GroupEvent event, long groupId) {
        event.setGroupId(groupId);
        EventBus.getDefault().post(event);
    }

    private void postEventWithGroupIdAndMembers(GroupEvent event, long groupId, List<GroupMemberEntity> members) {
        event.setGroupId(groupId);
        event.setGroupMemberEntityList(members);
        EventBus.getDefault().post(event);
    }

    // Methods for user data operations of group

    public static List<UserEntity> queryUsers(List<UserEntity> users, String uids) {
        // Returns the users whose peer id appears in the comma-separated uids, in the order of the
        // ids, by scanning the whole users list for each id. Example: users with ids 7, 9 and 12
        // and uids "12,7," give [12, 7], because split drops the trailing empty piece. The result
        // is null rather than empty when nothing matched, uids is empty, users is null, or any
        // piece fails Long.parseLong. A leading comma produces an empty piece, and the catch then
        // discards any partial matches. An id listed twice adds its user twice.
        List<UserEntity> queryUsers = null;
        if (!TextUtils.isEmpty(uids) && users != null) {
            try {
                // linear search
                List<UserEntity> tempUsers = new ArrayList<>();
                String[] ids = uids.split(",");
                if (ids.length > 0) {
                    for (String id : ids) {
                        long numId = Long.parseLong(id);
                        for (UserEntity user : users) {
                            if (user.getPeerId() == numId) {
                                tempUsers.add(user);
                            }
                        }
                    }

                    if (tempUsers.size() > 0) {
                        queryUsers = tempUsers;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return queryUsers;
    }

    /**
     * Returns a copy of users without any user whose peer id equals a filter's peer id. The loop
     * runs from the last index down, so removing index i from the copy leaves the lower indexes,
     * not yet visited, lined up with the source list. Example: users [3, 5, 8] with filters [5]
     * give [3, 8]. A null users or filters list gives null, and an empty filter list returns an
     * unchanged copy.
     */
    public static List<UserEntity> queryUsersInverse(List<UserEntity> users, List<UserEntity> filters) {
        List<UserEntity> queryUsers = null;
        if (filters != null && users != null && filters.size() >= 0) {
            queryUsers = new ArrayList<>(users);
            int size = users.size();
            int len = filters.size();
            for (int i = size - 1; i >= 0; i--) {
                UserEntity src = users.get(i);
                for (int j = 0; j < len; j++) {
                    UserEntity target = filters.get(j);
                    if (src.getPeerId() == target.getPeerId()) {
                        queryUsers.remove(i);
                        break;
                    }
                }
            }
        }

        return queryUsers;
    }

    /**
     * Same removal as the list overload, but the ids come as strings and are parsed with
     * Integer.parseInt again for every user they are compared against. A piece that fails to parse
     * is logged and compared as 0, so it removes only a user whose peer id is 0. Example: users
     * [3, 5, 8] with uids {"8"} give [3, 5].
     */
    public static List<UserEntity> queryUsersInverse(List<UserEntity> users, String[] uids) {
        List<UserEntity> queryUsers = null;
        if (uids != null && users != null) {
            queryUsers = new ArrayList<>(users);
            int size = users.size();
            int len = uids.length;
            for (int i = size - 1; i >= 0; i--) {
                UserEntity src = users.get(i);
                for (int j = 0; j < len; j++) {
                    String id = uids[j];
                    int numId = 0;
                    try {
                        numId = Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (src.getPeerId() == numId) {
                        queryUsers.remove(i);
                        break;
                    }
                }
            }
        }

        return queryUsers;
    }

    /**
     * Same contract as queryUsers, but it first indexes users by peer id in a Hashtable, so each
     * id costs one lookup instead of a full scan. If two users share a peer id, the one later in
     * the list replaces the earlier one in the table. No match, an empty uids string or a parse
     * failure still gives null.
     */
    public static List<UserEntity> queryUsersHashtable(List<UserEntity> users, String uids) {
        List<UserEntity> queryUsers = null;
        if (!TextUtils.isEmpty(uids) && users != null) {
            try {
                // Hashtable search
                List<UserEntity> tempUsers = new ArrayList<>();
                String[] ids = uids.split(",");
                if (ids.length > 0) {
                    Hashtable<Long, UserEntity> table = new Hashtable<>(users.size());
                    for (UserEntity user : users) {
                        table.put(user.getPeerId(), user);
                    }
                    for (String id : ids) {
                        long numId = Long.parseLong(id);
                        if (table.containsKey(numId)) {
                            tempUsers.add(table.get(numId));
                        }
                    }

                    if (tempUsers.size() > 0) {
                        queryUsers = tempUsers;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return queryUsers;
    }

    /**
     * A null user gives null. The first letter comes from the remark when the remark is
     * non-empty, otherwise from the nickname. With both empty it stays unset.
     * No role is set here.
     */
    public static GroupMemberEntity convertToGroupMemberEntity(long groupId, UserEntity user) {
        GroupMemberEntity member = null;
        if (user != null) {
            member = new GroupMemberEntity();

            member.setGroupId(groupId);
            member.setPeerId(user.getPeerId());
            member.setMainName(user.getMainName());
            String nickname = user.getNickName();
            member.setNickName(nickname);
            if (!TextUtils.isEmpty(nickname)) {
                member.setUserNameFirstLetter(CommonUtil.converterToFirstSpell(nickname));
            }
            String remark = user.getRemark();
            if (remark != null) {
                member.setRemark(remark);
                member.setRemark(remark);
                if (!TextUtils.isEmpty(remark)) {
                    member.setUserNameFirstLetter(CommonUtil.converterToFirstSpell(remark));
                }
            }
            String avatar = user.getAvatar();
            if (avatar != null) {
                member.setAvatar(avatar);
            }
            member.setBackGroundColor(user.getBackGroundColor());
            member.setGender(user.getGender());
            member.setBirthday(user.getBirthday());
        }

        return member;
    }

    /**
     * Delegates with an owner id of -1, so no member gets the owner role unless some user's peer
     * id is -1.
     */
    public static List<GroupMemberEntity> convertToGroupMemberEntity(long groupId, List<UserEntity> users) {
        return convertToGroupMemberEntity(groupId, -1, users);
    }

    /**
     * Converts each user with the single-user overload, then sets ROLE_GROUP_OWNER on the one
     * whose peer id equals groupOwnerId. The others keep the role a new GroupMemberEntity starts
     * with, since no role is set for them. A null or empty input list gives null, not an empty
     * list, and callers such as saveGroupMembers receive that null directly.
     */
    public static List<GroupMemberEntity> convertToGroupMemberEntity(long groupId, long groupOwnerId, List<UserEntity> users) {
        List<GroupMemberEntity> members = null;

        if (users != null) {
            List<GroupMemberEntity> tempMembers = new ArrayList<>();
            for (UserEntity user : users) {
                GroupMemberEntity member = convertToGroupMemberEntity(groupId, user);
                if (groupOwnerId == user.getPeerId()) {
                    member.setUserRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
                }
                tempMembers.add(member);
            }

            if (tempMembers.size() > 0) {
                members = tempMembers;
            }
        }

        return members;
    }

    /**
     * Copies the summary fields used for list display, including the database id, which is what
     * lets a later save of the brief target an existing row. The name is read through
     * getOriginalGroupName. Description, notice, version flags and the notify setting are not
     * copied and stay at the brief's defaults.
     */
    public static GroupBriefEntity convertToBrief(GroupEntity groupEntity) {
        GroupBriefEntity briefEntity = new GroupBriefEntity();

        briefEntity.setId(groupEntity.getId());
        briefEntity.setGroupId(groupEntity.getGroupId());
        briefEntity.setGroupOwnerId(groupEntity.getGroupOwnerId());
        briefEntity.setUserCount(groupEntity.getUserCount());
        briefEntity.setGroupName(groupEntity.getOriginalGroupName());
        briefEntity.setGroupLuckColor(groupEntity.getGroupLuckColor());
        briefEntity.setAutoName(groupEntity.getAutoName());
        briefEntity.setTopMember(groupEntity.getTopMember());
        briefEntity.setStatus(groupEntity.getStatus());

        return briefEntity;
    }

    /**
     * The reverse of convertToBrief. The resulting group holds only the fields a brief carries, so
     * descriptions, notices, version flags and the notify setting keep GroupEntity's defaults.
     */
    public static GroupEntity convertToGroupEntity(GroupBriefEntity briefEntity) {
        GroupEntity groupEntity = new GroupEntity();

        groupEntity.setId(briefEntity.getId());
        groupEntity.setGroupId(briefEntity.getGroupId());
        groupEntity.setGroupOwnerId(briefEntity.getGroupOwnerId());
        groupEntity.setUserCount(briefEntity.getUserCount());
        groupEntity.setGroupName(briefEntity.getOriginalGroupName());
        groupEntity.setGroupLuckColor(briefEntity.getGroupLuckColor());
        groupEntity.setAutoName(briefEntity.getAutoName());
        groupEntity.setTopMember(briefEntity.getTopMember());
        groupEntity.setStatus(briefEntity.getStatus());

        return groupEntity;
    }

    // Methods for http operations

    public void createGroup(List<UserEntity> users) {
        // With no name given, no "name" parameter is sent, and the group name comes from whatever
        // the server returns.
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestCreateGroup(loginToken, users, null);
    }

    public void createGroup(List<UserEntity> users, String groupName) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestCreateGroup(loginToken, users, groupName);
    }

    /**
     * Sends the peer ids as one comma-joined string with a trailing comma, for example "4,9," for
     * users 4 and 9, with the token in an access_token header. All work on the reply happens in
     * the listener, on whatever thread IMHttpManager delivers it.
     */
    private void requestCreateGroup(String loginToken, final List<UserEntity> users, String groupName) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        // The size argument is only the builder's starting capacity. It grows as ids and commas
        // are appended.
        StringBuilder b = new StringBuilder(users.size());
        for (UserEntity user : users) {
            b.append(String.valueOf(user.getPeerId()));
            b.append(",");
        }
        params.put("uids", b.toString());
        if (groupName != null) {
            params.put(KEY_GROUP_NAME, groupName);
        }

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.createGroupUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // errcode is read with getInt, so a body without it throws
                            // JSONException. The generic catch then posts GROUP_CREATE_FAILED with
                            // no message.
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            if (errorCode == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                JSONObject group = data.getJSONObject("group");
                                // Fields read with optLong, optInt and optString fall back to 0 or
                                // an empty string when missing. A partial group object is
                                // therefore saved with zeros, while a missing data or group object
                                // throws and fails the creation.
                                long groupId = group.optLong("id");
                                int userCount = group.optInt("users_count");
                                long groupOwnerId = group.optLong("owner_uid");
                                String groupName = group.optString("name");
                                int autoName = group.optInt("auto_name");
                                int groupLuckyColor = group.optInt("lucky_color");
                                int flagGroupInfoVersion = group.optInt("flag_group");
                                int flagGroupMemberVersion = group.optInt("flag_users");
                                int status = group.optInt("status");
                                String groupMembers = data.optString("member_uids");
                                String noFriendUids = data.optString("no_friend_uids");

                                // Put group info to database
                                GroupEntity groupEntity = new GroupEntity();
                                // The full entity also keeps member_uids as the raw string and
                                // both version flags. The brief built below carries neither.
                                groupEntity.setGroupId(groupId);
                                groupEntity.setUserCount(userCount);
                                groupEntity.setGroupOwnerId(groupOwnerId);
                                groupEntity.setGroupName(groupName);
                                groupEntity.setGroupLuckColor(groupLuckyColor);
                                groupEntity.setGroupMembers(groupMembers);
                                groupEntity.setFlagGroupInfoVersion(flagGroupInfoVersion);
                                groupEntity.setFlagMemberInfoVersion(flagGroupMemberVersion);
                                groupEntity.setAutoName(autoName);
                                groupEntity.setStatus(status);
                                // The first-letter index is set only for a non-empty name. An
                                // empty name from the server leaves that field unset.
                                if (!TextUtils.isEmpty(groupName)) {
                                    String groupNamePinyin = CommonUtil.converterToFirstSpell(groupName);
                                    groupEntity.setGroupNameFirstLetter(groupNamePinyin);
                                }

                                // The brief mirrors the summary fields of the entity above and
                                // gets the same top member string once it is known.
                                GroupBriefEntity briefEntity = new GroupBriefEntity();
                                briefEntity.setGroupId(groupId);
                                briefEntity.setUserCount(userCount);
                                briefEntity.setGroupOwnerId(groupOwnerId);
                                briefEntity.setGroupName(groupName);
                                briefEntity.setGroupLuckColor(groupLuckyColor);
                                briefEntity.setAutoName(autoName);
                                briefEntity.setStatus(status);
                                // Store the first members as top member of the group
                                String topMember = null;
                                List<GroupMemberEntity> groupMemberEntities;
                                List<UserEntity> filtered = null;
                                // When the server lists users who are not friends, those users are
                                // kept aside for joined messages. Only users named in member_uids
                                // become member rows and top members. Otherwise every requested
                                // user is treated as a member. Example: requested [4, 9, 12] with
                                // no_friend_uids "12" and member_uids "4,9" store members 4 and 9
                                // and add a joined message for 12. If member_uids matches nobody,
                                // both the top member and the member list come back null.
                                if (!TextUtils.isEmpty(noFriendUids)) {
                                    List<UserEntity> filterUsers = queryUsers(users, noFriendUids);
                                    filtered = filterUsers;
                                    List<UserEntity> restUsers = queryUsers(users, groupMembers);
                                    topMember = constructTopMember(restUsers);
                                    groupMemberEntities = convertToGroupMemberEntity(groupId, groupOwnerId, restUsers);
                                } else {
                                    topMember = constructTopMember(users);
                                    groupMemberEntities = convertToGroupMemberEntity(groupId, groupOwnerId, users);
                                }

                                if (!TextUtils.isEmpty(topMember)) {
                                    briefEntity.setTopMember(topMember);
                                    groupEntity.setTopMember(topMember);
                                }

                                // The brief, the group and then the members are saved before any
                                // local message is added. A DBInitialFailedException from any of
                                // these skips the messages and the success event and posts
                                // GROUP_CREATE_FAILED instead. Saves that already ran are not
                                // undone here.
                                DBInterface.instance().saveGroupBrief(briefEntity);
                                DBInterface.instance().saveGroup(groupEntity);
                                DBInterface.instance().saveGroupMembers(groupMemberEntities);

                                // Add local message for group notification in database
                                addGroupCreatedMessage(groupId);
                                // The invite message lists the new members. A null group entity is
                                // passed, so the top member string is not touched. If the member
                                // list is null or empty, addGroupNotificationMessage returns
                                // without storing a message.
                                addGroupNotificationMessage(MsgNotificationCode.CODE_CREATED_INVITE, groupId, groupMemberEntities, null);
                                if (filtered != null && filtered.size() > 0) {
                                    addGroupMemberJoinedMessages(filtered, groupId);
                                }

                                // Post event
                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_CREATE_SUCCESS);
                                postEventWithGroup(event, groupEntity);
                            } else {
                                // On a nonzero errcode, the not-friend ids are read from the top
                                // level of the response, not from data. If any of them match,
                                // GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND is posted with
                                // those users, followed by GROUP_CREATE_FAILED with the server's
                                // msg. A subscriber can therefore get two events for one failed
                                // request.
                                String diffUids = obj.optString("no_friend_uids");
                                if (!TextUtils.isEmpty(diffUids)) {
                                    List<UserEntity> diffUsers = queryUsers(users, diffUids);
                                    GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND);
                                    postEventWithUsers(event, diffUsers);
                                }

                                String errorMsg = obj.optString("msg");
                                onCreateGroupFailed(errorMsg);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            onCreateGroupFailed(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCreateGroupFailed(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // A network or HTTP failure reaches the UI as GROUP_CREATE_FAILED with a
                        // null error message.
                        err.printStackTrace();
                        onCreateGroupFailed(null);
                    }
                }
        );
    }

    private void onCreateGroupFailed(String errorMsg) {
        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_CREATE_FAILED);
        postEventWithError(event, errorMsg);
    }

    /**
     * Builds a received notification in the group for the logged-in user with CODE_NAME_YOUR_GROUP
     * and no JSON payload. It saves the message, then hands it to
     * IMGroupMessageManager.onRecvMessage, the same save-then-dispatch order the other
     * notification builders here follow.
     */
    private void addGroupCreatedMessage(long groupId) throws DBInitialFailedException {
        GroupMessageEntity msgEntity = GroupMessageEntity.buildForReceive(IMLoginManager.instance().getLoginId(), groupId,
                MsgType.NOTIFICATION_GROUP);
        msgEntity.setMessageBody(new GroupNotificationBody(MsgNotificationCode.CODE_NAME_YOUR_GROUP, null));
        DBInterface.instance().saveGroupMessage(msgEntity);

        IMGroupMessageManager.instance().onRecvMessage(msgEntity);
    }

    /**
     * Builds one notification that lists the given members, skipping the logged-in user. Names are
     * joined with "、", and a uids array holds an id/nickname pair for each listed member. If
     * groupEntity is auto-named and has a stored top member string, members not yet in it are
     * appended. If that changes the string, the group and its brief are saved again and
     * GROUP_NOTIFICATION_GROUP_INFO_UPDATE is posted before the message itself is saved and
     * dispatched.
     */
    private void addGroupNotificationMessage(int notificationCode, long groupId, List<GroupMemberEntity> users,
            GroupEntity groupEntity) throws DBInitialFailedException {

        String groupName = null;
        String originalGroupName = null;
        if (groupEntity != null) {
            // groupName holds the top member JSON string here, not a display name.
            // originalGroupName keeps the starting value so the end of the method can tell whether
            // anything was appended.
            groupName = groupEntity.getTopMember();
            originalGroupName = groupName;
        }

        // The early return comes before any message is built, so a null or empty member list
        // leaves no empty notification behind.
        if (users == null || users.size() <= 0) {
            return;
        }

        long loginId = IMLoginManager.instance().getLoginId();

        GroupMessageEntity msgEntity = GroupMessageEntity.buildForReceive(IMLoginManager.instance().getLoginId(), groupId,
                MsgType.NOTIFICATION_GROUP);
        JSONObject json = new JSONObject();
        StringBuilder brief = new StringBuilder();
        JSONArray uids = new JSONArray();

        int userCount = users.size();
        for (int i = 0; i < userCount; i++) {
            GroupMemberEntity member = users.get(i);
            if (member != null) {
                long userId = member.getPeerId();
                String fallbackName = member.getNickName();

                if (userId != loginId) {
                    String stranger = member.getRemark();
                    String remark = stranger;
                    UserEntity contact = IMContactManager.instance().queryUserFromContactsCache(userId);
                    if (contact != null) {
                        remark = contact.getRemark();
                    }
                    String userGroupRemark = member.getUserGroupRemark();

                    // The separator goes before every name except the first, for example "A、B" for
                    // two members. Skipped entries, meaning the logged-in user and null members,
                    // add nothing, so no stray separators appear.
                    if (brief.length() > 0) {
                        brief.append("、");
                    }
                    // When the user is in the contacts cache, the contact's remark replaces the
                    // member's own remark, even if the contact's remark is empty. The name used is
                    // then the first non-empty of that remark, the member's group remark and the
                    // nickname.
                    if (!TextUtils.isEmpty(remark)) {
                        brief.append(remark);
                    } else if (!TextUtils.isEmpty(userGroupRemark)) {
                        brief.append(userGroupRemark);
                    } else {
                        brief.append(fallbackName);
                    }

                    try {
                        JSONObject user = new JSONObject();
                        user.put("id", userId);
                        user.put("nickname", fallbackName);

                        uids.put(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Presence is tested by looking for the uid among the stored top member entries.
                // addUidIntoTopMember adds nothing once MAX_AUTO_NAME_MEMBER_COUNT
                // entries are stored.
                if (groupEntity != null && groupEntity.isAutoName()
                        && !TextUtils.isEmpty(groupName) && !topMemberContainsUid(groupName, userId)) {
                    // This step sits outside the loginId check, so the logged-in user's own id can
                    // also be appended to the top member list.
                    groupName = addUidIntoTopMember(groupName, userId, fallbackName);
                }
            }
        }
        // The group is written only when the top member string actually changed. For example, four
        // stored entries plus one new invitee make five and trigger the save, while a list already
        // holding five entries stays equal and nothing is saved or posted. A failed save is only
        // logged, and the notification is still stored.
        if (groupEntity != null && groupEntity.isAutoName() && !TextUtils.isEmpty(originalGroupName)
                && !originalGroupName.equals(groupName)) {
            groupEntity.setTopMember(groupName);
            try {
                DBInterface.instance().saveGroupWithBrief(groupEntity);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
            event.setGroupId(groupId);
            postEvent(event);
        }

        // The payload holds local_text, the joined display names, and uids, the id/nickname array.
        // It is wrapped in a GroupNotificationBody with the caller's notification code.
        try {
            json.put("local_text", brief.toString());
            json.put("uids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msgEntity.setMessageBody(new GroupNotificationBody(notificationCode, json.toString()));
        DBInterface.instance().saveGroupMessage(msgEntity);

        IMGroupMessageManager.instance().onRecvMessage(msgEntity);
    }

    /**
     * Makes one CODE_NOT_FRIEND message per user. Its payload carries id, username and nickname,
     * plus remark_name when the remark is non-null. Each message is passed straight to
     * IMGroupMessageManager.onRecvMessage. A JSON failure for one user leaves that user's payload
     * partial but still sends the message.
     */
    private void addGroupMemberJoinedMessages(List<UserEntity> users, long groupId) throws DBInitialFailedException {
        if (users == null || users.size() <= 0) {
            return;
        }

        for (UserEntity user : users) {
            GroupMessageEntity msgEntity = GroupMessageEntity.buildForReceive(IMLoginManager.instance().getLoginId(),
                    groupId, MsgType.NOTIFICATION_GROUP);
            JSONObject json = new JSONObject();

            try {
                json.put("id", user.getPeerId());
                json.put("username", user.getMainName());
                json.put("nickname", user.getNickName());
                if (user.getRemark() != null) {
                    json.put("remark_name", user.getRemark());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msgEntity.setMessageBody(new GroupNotificationBody(MsgNotificationCode.CODE_NOT_FRIEND, json.toString()));
            IMGroupMessageManager.instance().onRecvMessage(msgEntity);
        }
    }

    public void inviteUserIntoGroup(GroupEntity groupEntity, final List<UserEntity> users) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestInviteUsers(loginToken, groupEntity, users);
    }

    /**
     * The uids parameter has the same trailing-comma format as group creation, for example "4,9,"
     * for users 4 and 9, and the group id goes in group_id.
     */
    private void requestInviteUsers(String loginToken, GroupEntity groupEntity, final List<UserEntity> users) {
        final long groupId = groupEntity.getGroupId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        StringBuilder b = new StringBuilder(users.size());
        for (UserEntity user : users) {
            b.append(String.valueOf(user.getPeerId()));
            b.append(",");
        }
        params.put("uids", b.toString());

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.inviteGroupUsersUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            // A zero errcode splits into two paths. The first runs when data
                            // carries no_friend_uids and handles users the server would not add as
                            // members. The second runs when every requested user was accepted or
                            // was already in the group.
                            if (errorCode == 0) {
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null && !TextUtils.isEmpty(data.optString("no_friend_uids"))) {
                                    // Contain exist uids and no-friend uids
                                    // Let's handle the exist uids firstly then the no-friend uids.

                                    String[] existUids = null;
                                    // Example for this path: inviting [4, 9, 12], where 12 is not
                                    // a friend and 9 is already a member, gives exist_uids "9" and
                                    // no_friend_uids "12". Users 4 and 9 are saved as member rows,
                                    // with 9 reusing its stored row id. The invite notice names
                                    // only 4, and user 12 gets a joined message.
                                    String existUidString = data.optString("exist_uids");
                                    if (!TextUtils.isEmpty(existUidString)) {
                                        existUids = existUidString.split(",");
                                    }

                                    List<UserEntity> diffUsers = null;
                                    String noFriendUidString = data.optString("no_friend_uids");
                                    List<UserEntity> intersectionUsers = null;
                                    List<GroupMemberEntity> diffMemberEntities = null;
                                    if (!TextUtils.isEmpty(noFriendUidString)) {
                                        // If no requested user matches no_friend_uids, diffUsers
                                        // is null. queryUsersInverse then returns null and no
                                        // member rows or invite notice are produced, but
                                        // GROUP_INVITE_SUCCESS is still posted.
                                        diffUsers = queryUsers(users, noFriendUidString);
                                        intersectionUsers = queryUsersInverse(users, diffUsers);
                                        diffMemberEntities = convertToGroupMemberEntity(groupId, intersectionUsers);
                                    } else {
                                        diffMemberEntities = convertToGroupMemberEntity(groupId, users);
                                    }

                                    List<UserEntity> newlyInvitedUsers = null;
                                    List<GroupMemberEntity> newlyInvitedMembers = null;
                                    // newlyInvitedMembers leaves out users listed in exist_uids.
                                    // It only feeds the notification text; all of
                                    // diffMemberEntities are saved.
                                    if (existUids != null && existUids.length > 0) {
                                        newlyInvitedUsers = queryUsersInverse(intersectionUsers, existUids);
                                        newlyInvitedMembers = convertToGroupMemberEntity(groupId, newlyInvitedUsers);
                                    }

                                    // Save new group member entities to database
                                    if (diffMemberEntities != null && diffMemberEntities.size() > 0) {
                                        // Copying the stored row id onto each matching entity is
                                        // what lets saveGroupMembers update the row instead of
                                        // inserting a second row for the same user in the group.
                                        for (GroupMemberEntity diffMemberEntity : diffMemberEntities) {
                                            long userId = diffMemberEntity.getPeerId();
                                            GroupMemberEntity memberEntity = DBInterface.instance().getGroupMember(groupId, userId);
                                            if (memberEntity != null) {
                                                // Reuse the id of the existing record
                                                diffMemberEntity.setId(memberEntity.getId());
                                            }
                                        }
                                        DBInterface.instance().saveGroupMembers(diffMemberEntities);

                                        // Add this notification message to local storage
                                        if (existUids != null && existUids.length > 0) {
                                            // Just some are newly invited users, remove exist users
                                            addGroupNotificationMessage(MsgNotificationCode.CODE_NORMAL_INVITE, groupId, newlyInvitedMembers, groupEntity);
                                        } else {
                                            // All are newly invited users, no need to remove exist users
                                            addGroupNotificationMessage(MsgNotificationCode.CODE_NORMAL_INVITE, groupId, diffMemberEntities, groupEntity);
                                        }
                                    }

                                    // Add a joined message for each no-friend user
                                    if (diffUsers != null && diffUsers.size() > 0) {
                                        // Joined messages for not-friend users come after the
                                        // member save and the invite notice. A
                                        // DBInitialFailedException earlier in this path skips them
                                        // and posts GROUP_INVITE_FAILED.
                                        addGroupMemberJoinedMessages(diffUsers, groupId);
                                    }

                                    postEvent(new GroupEvent(GroupEvent.Event.GROUP_INVITE_SUCCESS));
                                } else {
                                    // Just inserted or exist users
                                    String[] existUids = null;
                                    if (data != null && !TextUtils.isEmpty(data.optString("exist_uids"))) {
                                        existUids = data.optString("exist_uids").split(",");
                                    }

                                    // Every requested user becomes a member row, including users
                                    // the server reports in exist_uids. Only the notice leaves
                                    // them out. Example: inviting [4, 9] with exist_uids "9" saves
                                    // rows for 4 and 9 and names only 4 in the notice. If every
                                    // user is already in the group, the filtered list is empty,
                                    // convertToGroupMemberEntity returns null, and no notice is
                                    // stored.
                                    List<GroupMemberEntity> entities = convertToGroupMemberEntity(groupId, users);
                                    for (GroupMemberEntity entity : entities) {
                                        long userId = entity.getPeerId();
                                        GroupMemberEntity memberEntity = DBInterface.instance().getGroupMember(groupId, userId);
                                        if (memberEntity != null) {
                                            // Reuse the id of the existing record
                                            entity.setId(memberEntity.getId());
                                        }
                                    }
                                    DBInterface.instance().saveGroupMembers(entities);

                                    if (existUids != null && existUids.length > 0) {
                                        List<UserEntity> diffUsers = queryUsersInverse(users, existUids);
                                        List<GroupMemberEntity> diffMemberEntities = convertToGroupMemberEntity(groupId, diffUsers);
                                        addGroupNotificationMessage(MsgNotificationCode.CODE_NORMAL_INVITE, groupId, diffMemberEntities, groupEntity);
                                    } else {
                                        addGroupNotificationMessage(MsgNotificationCode.CODE_NORMAL_INVITE, groupId, entities, groupEntity);
                                    }

                                    postEvent(new GroupEvent(GroupEvent.Event.GROUP_INVITE_SUCCESS));
                                }
                            } else {
                                // Here no_friend_uids is read from data, unlike the create path,
                                // which reads it from the top level.
                                // GROUP_INVITE_FAILED_NOT_FRIEND carries the group and the
                                // matching users, and the generic GROUP_INVITE_FAILED with the
                                // server msg always follows on this path.
                                JSONObject data = obj.optJSONObject("data");
                                if (data != null) {
                                    String diffUids = data.optString("no_friend_uids");
                                    if (!TextUtils.isEmpty(diffUids)) {
                                        List<UserEntity> diffUsers = queryUsers(users, diffUids);
                                        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_INVITE_FAILED_NOT_FRIEND);
                                        postEventWithGroupAndUsers(event, groupEntity, diffUsers);
                                    }
                                }

                                String errorMsg = obj.optString("msg");
                                onInviteFailed(errorMsg);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            onInviteFailed(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onInviteFailed(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        onInviteFailed(null);
                    }
                }
        );
    }

    private void onInviteFailed(String errorMsg) {
        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_INVITE_FAILED);
        postEventWithError(event, errorMsg);
    }

    public void undoInvitation(GroupEntity groupEntity, List<UserEntity> users) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestUndoInvitation(loginToken, groupEntity, users);
    }

    /**
     * Sends the same group_id and trailing-comma uids pair as an invite.
     */
    private void requestUndoInvitation(String loginToken, GroupEntity groupEntity, final List<UserEntity> users) {
        final long groupId = groupEntity.getGroupId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        StringBuilder b = new StringBuilder(users.size());
        for (UserEntity user : users) {
            b.append(String.valueOf(user.getPeerId()));
            b.append(",");
        }
        params.put("uids", b.toString());

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.cancelGroupInviteUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            // On success the users' member rows for this group are removed locally
                            // and no notification message is made. A JSONException or a
                            // DBInitialFailedException both post GROUP_UNDO_INVITE_FAILED, and
                            // only those two types are caught in this listener.
                            if (errorCode == 0) {
                                List<Long> userIds = new ArrayList<>();
                                for (UserEntity user : users) {
                                    userIds.add(user.getPeerId());
                                }
                                DBInterface.instance().removeGroupMembers(groupId, userIds);

                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UNDO_INVITE_SUCCESS);
                                postEvent(event);
                            } else {
                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UNDO_INVITE_FAILED);
                                postEvent(event);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UNDO_INVITE_FAILED);
                            postEvent(event);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UNDO_INVITE_FAILED);
                            postEvent(event);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UNDO_INVITE_FAILED);
                        postEvent(event);
                    }
                }
        );
    }

    public void deleteUser(GroupEntity groupEntity, final List<GroupMemberEntity> members) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestDeleteUsers(loginToken, groupEntity, members);
    }

    /**
     * Builds the uids list from the members' peer ids, with the same trailing-comma format as the
     * other member requests.
     */
    private void requestDeleteUsers(String loginToken, GroupEntity groupEntity, final List<GroupMemberEntity> members) {
        final long groupId = groupEntity.getGroupId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        StringBuilder b = new StringBuilder();
        for (GroupMemberEntity member : members) {
            b.append(String.valueOf(member.getPeerId()));
            b.append(",");
        }
        params.put("uids", b.toString());

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.deleteGroupUserUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            // Removed members keep their rows and are given ROLE_GROUP_OUTCAST
                            // instead of being deleted. A kicked-out notice is then added before
                            // GROUP_DELETE_USER_SUCCESS is posted. A database failure at either
                            // step posts GROUP_DELETE_USER_FAILED, and a role update that already
                            // ran is not reverted.
                            if (errorCode == 0) {
                                List<Long> userIds = new ArrayList<>();
                                for (GroupMemberEntity member : members) {
                                    userIds.add(member.getPeerId());
                                }
                                DBInterface.instance().updateGroupMembersRole(groupId, userIds, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST);

                                // Add local tip message
                                addGroupUserRemovedMessage(groupId, members, groupEntity);

                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_DELETE_USER_SUCCESS);
                                postEvent(event);
                            } else {
                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_DELETE_USER_FAILED);
                                postEvent(event);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_DELETE_USER_FAILED);
                            postEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_DELETE_USER_FAILED);
                            postEvent(event);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_DELETE_USER_FAILED);
                        postEvent(event);
                    }
                }
        );
    }

    /**
     * Works like addGroupNotificationMessage, with three differences: the logged-in user is not
     * skipped, the payload key is delete_uids, and the code is CODE_MEMBER_KICKED_OUT. For an
     * auto-named group, each removed uid is taken out of the top member string. If that changes
     * the string, the group and brief are saved again and GROUP_NOTIFICATION_GROUP_INFO_UPDATE is
     * posted.
     */
    private void addGroupUserRemovedMessage(long groupId, List<GroupMemberEntity> users, GroupEntity groupEntity) throws DBInitialFailedException {
        String groupName = null;
        String originalGroupName = null;
        if (groupEntity != null) {
            groupName = groupEntity.getTopMember();
            originalGroupName = groupName;
        }

        GroupMessageEntity msgEntity = GroupMessageEntity.buildForReceive(IMLoginManager.instance().getLoginId(), groupId,
                MsgType.NOTIFICATION_GROUP);
        JSONObject json = new JSONObject();
        StringBuilder brief = new StringBuilder();
        JSONArray uids = new JSONArray();

        int userCount = users.size();
        for (int i = 0; i < userCount; i++) {
            GroupMemberEntity member = users.get(i);

            if (member != null) {
                String fallbackName = member.getNickName();
                String stranger = member.getRemark();
                String remark = stranger;
                long peerId = member.getPeerId();
                UserEntity user = IMContactManager.instance().queryUserFromContactsCache(peerId);
                if (user != null) {
                    remark = user.getRemark();
                }
                String userGroupRemark = member.getUserGroupRemark();

                if (!TextUtils.isEmpty(remark)) {
                    brief.append(remark);
                } else if (!TextUtils.isEmpty(userGroupRemark)) {
                    brief.append(userGroupRemark);
                } else {
                    brief.append(fallbackName);
                }
                // The separator is added by position rather than by count of names written, so
                // removing members A and B gives "A、B" with none after the last index.
                if (i < userCount - 1) {
                    brief.append("、");
                }

                try {
                    JSONObject userJson = new JSONObject();
                    userJson.put("id", peerId);
                    userJson.put("nickname", fallbackName);

                    uids.put(userJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The presence test is a substring search for the decimal id in the JSON text,
                // which is looser than topMemberContainsUid. removeUidFromTopMember then compares
                // exact uid values, so a substring hit with no exact entry removes nothing.
                if (groupEntity != null && groupEntity.isAutoName()
                        && !TextUtils.isEmpty(groupName) && groupName.contains(String.valueOf(peerId))) {
                    groupName = removeUidFromTopMember(groupName, peerId);
                }
            }
        }

        if (groupEntity != null && groupEntity.isAutoName() && !TextUtils.isEmpty(originalGroupName)
                && !originalGroupName.equals(groupName)) {
            groupEntity.setTopMember(groupName);
            try {
                DBInterface.instance().saveGroupWithBrief(groupEntity);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }

            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
            event.setGroupId(groupId);
            postEvent(event);
        }

        try {
            json.put("local_text", brief.toString());
            json.put("delete_uids", uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msgEntity.setMessageBody(new GroupNotificationBody(MsgNotificationCode.CODE_MEMBER_KICKED_OUT, json.toString()));
        DBInterface.instance().saveGroupMessage(msgEntity);

        IMGroupMessageManager.instance().onRecvMessage(msgEntity);
    }

    public void leaveGroup(GroupEntity groupEntity, long userId) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestLeaveGroup(loginToken, groupEntity, userId);
    }

    /**
     * Only group_id is sent. The userId argument is not part of the request.
     */
    private void requestLeaveGroup(String loginToken, GroupEntity groupEntity, long userId) {
        final long groupId = groupEntity.getGroupId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.leaveGroupUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            // On success the local session is removed first. Then the brief, the
                            // group, its members and its messages are deleted, in that order. A
                            // DBInitialFailedException partway through posts GROUP_LEAVE_FAILED,
                            // and the deletions that already ran are not undone here.
                            if (errorCode == 0) {
                                // Clean database data
                                IMSessionManager.instance().removeLocalSession(groupEntity.getSessionKey());

                                DBInterface.instance().deleteGroupBrief(groupId);
                                DBInterface.instance().deleteGroup(groupId);
                                DBInterface.instance().deleteGroupMembers(groupId);
                                DBInterface.instance().deleteGroupMessages(groupId);

                                // Update UI
                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_LEAVE_SUCCESS);
                                postEvent(event);
                            } else {
                                postEvent(new GroupEvent(GroupEvent.Event.GROUP_LEAVE_FAILED));
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_LEAVE_FAILED);
                            postEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                            postEvent(new GroupEvent(GroupEvent.Event.GROUP_LEAVE_FAILED));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        postEvent(new GroupEvent(GroupEvent.Event.GROUP_LEAVE_FAILED));
                    }
                }
        );
    }

    public void updateGroup(GroupEntity groupEntity, GroupMemberEntity memberEntity, final Map<String, String> updates) {
        final String loginToken = IMLoginManager.instance().getLoginToken();

        requestUpdateGroup(loginToken, groupEntity, memberEntity, updates);
    }

    /**
     * Every entry in updates is copied into the request next to group_id, so the map keys must be
     * the server's field names, which are the KEY_GROUP_* constants. Example: {name: "Trip"} sends
     * group_id and name=Trip.
     */
    private void requestUpdateGroup(String loginToken, final GroupEntity groupEntity, GroupMemberEntity memberEntity,
            final Map<String, String> updates) {
        final long groupId = groupEntity.getGroupId();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        for (String key : updates.keySet()) {
            params.put(key, updates.get(key));
        }

        IMHttpManager.instance().httpStringPostRequest(ApiUrls.updateGroupUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            if (errorCode == 0) {
                                // Changes go onto a clone, so the caller's entity is left
                                // unchanged. The clone is saved once, after all keys are applied,
                                // together with its brief.
                                GroupEntity updatedGroup = groupEntity.clone();
                                for (String key : updates.keySet()) {
                                    if (key.equals(KEY_GROUP_NAME)) {
                                        String groupName = updates.get(KEY_GROUP_NAME);

                                        updatedGroup.setGroupName(groupName);
                                        updatedGroup.setGroupNameFirstLetter(CommonUtil.converterToFirstSpell(groupName));
                                        // Setting auto_name to 2 marks the name as user-chosen.
                                        // The list sync reads top members only when auto_name is
                                        // exactly 1.
                                        updatedGroup.setAutoName(2); // Custom group name
                                    } else if (key.equals(KEY_GROUP_DESCRIPTION)) {
                                        updatedGroup.setGroupDescription(updates.get(KEY_GROUP_DESCRIPTION));
                                    } else if (key.equals(KEY_GROUP_NOTICE)) {
                                        updatedGroup.setGroupNote(updates.get(KEY_GROUP_NOTICE));
                                    } else if (key.equals(KEY_GROUP_LUCKY_COLOR)) {
                                        // Integer.parseInt throws NumberFormatException for a
                                        // non-numeric lucky color or mute value. The generic catch
                                        // then posts GROUP_UPDATE_FAILED, although the server has
                                        // already accepted the change.
                                        int luckyColor = Integer.parseInt(updates.get(KEY_GROUP_LUCKY_COLOR));

                                        updatedGroup.setGroupLuckColor(luckyColor);
                                    } else if (key.equals(KEY_GROUP_MUTE_NOTIFY)) {
                                        int mute = Integer.parseInt(updates.get(KEY_GROUP_MUTE_NOTIFY));

                                        updatedGroup.setGroupShouldNotify(mute);
                                    } else if (key.equals(KEY_GROUP_REMARK)) {
                                        // The alias is written to a clone of the given member row
                                        // only. With a null member, nothing is written for the
                                        // alias, but the group is still saved and the notice still
                                        // added.
                                        if (memberEntity != null) {
                                            GroupMemberEntity updatedMember = memberEntity.clone();
                                            updatedMember.setUserGroupRemark(updates.get(KEY_GROUP_REMARK));
                                            DBInterface.instance().saveGroupMember(updatedMember);
                                        }
                                    }
                                }

                                DBInterface.instance().saveGroupWithBrief(updatedGroup);

                                // Add local message for notification
                                addGroupUpdateMessage(groupId, updates);

                                // The success event carries the same updates map, so subscribers
                                // can tell which fields changed. Local failures post
                                // GROUP_UPDATE_FAILED with the map and no message.
                                postEventWithParams(new GroupEvent(GroupEvent.Event.GROUP_UPDATE_SUCCESS), updates);
                            } else {
                                String errorMsg = obj.optString("msg");
                                GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UPDATE_FAILED);
                                // Only a server rejection carries the server's msg as the error.
                                // Network and local failures post the event without one.
                                postEventWithParamsAndError(event, updates, errorMsg);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UPDATE_FAILED);
                            postEventWithParams(event, updates);
                        } catch (Exception e) {
                            e.printStackTrace();
                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UPDATE_FAILED);
                            postEventWithParams(event, updates);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_UPDATE_FAILED);
                        postEventWithParams(event, updates);
                    }
                }
        );
    }

    private void addGroupUpdateMessage(long groupId, Map<String, String> updates) throws DBInitialFailedException {
        // A mute_notify entry makes this method skip the message entirely. It looks up the stored
        // group's session and passes it to updateSession, and any other keys in the same map get
        // no notice.
        if (updates.get(KEY_GROUP_MUTE_NOTIFY) != null) {
            GroupEntity groupEntity = DBInterface.instance().getGroup(groupId);
            if (groupEntity != null) {
                SessionEntity sessionEntity = IMSessionManager.instance().findSession(groupEntity.getSessionKey());
                if (sessionEntity != null) {
                    // Notify UI to update
                    IMSessionManager.instance().updateSession(sessionEntity);
                }
            }
        } else {
            GroupMessageEntity msgEntity = GroupMessageEntity.buildForReceive(IMLoginManager.instance().getLoginId(),
                    groupId, MsgType.NOTIFICATION_GROUP);
            JSONObject json = new JSONObject();
            String localText = null;
            int subCode = -1;
            // local_text ends up holding the value of the last recognised key visited, and
            // sub_code holds the last name or lucky-color code seen, or -1 when neither occurred.
            // HashMap order is unspecified, so with several keys the chosen text depends on
            // iteration order. Example: {name: "Trip"} gives local_text "Trip",
            // SUB_CODE_UPDATE_GROUP_NAME and name "Trip".
            for (String key : updates.keySet()) {
                if (key.equals(KEY_GROUP_NAME)) {
                    localText = updates.get(KEY_GROUP_NAME);
                    subCode = MsgNotificationCode.SUB_CODE_UPDATE_GROUP_NAME;
                    try {
                        json.put("name", updates.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (key.equals(KEY_GROUP_DESCRIPTION)) {
                    localText = updates.get(KEY_GROUP_DESCRIPTION);
                } else if (key.equals(KEY_GROUP_NOTICE)) {
                    localText = updates.get(KEY_GROUP_NOTICE);
                } else if (key.equals(KEY_GROUP_LUCKY_COLOR)) {
                    localText = updates.get(KEY_GROUP_LUCKY_COLOR);
                    subCode = MsgNotificationCode.SUB_CODE_UPDATE_LUCKY_COLOR;
                    try {
                        // A color that fails to parse is logged and written to the payload as 0.
                        int luckyColor = 0;
                        try {
                            luckyColor = Integer.parseInt(updates.get(key));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        json.put("lucky_color", luckyColor);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (key.equals(KEY_GROUP_REMARK)) {
                    localText = updates.get(KEY_GROUP_REMARK);
                }
            }
            try {
                json.put("local_text", localText);
                json.put("sub_code", subCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msgEntity.setMessageBody(new GroupNotificationBody(MsgNotificationCode.CODE_UPDATE, json.toString()));
            DBInterface.instance().saveGroupMessage(msgEntity);

            IMGroupMessageManager.instance().onRecvMessage(msgEntity);
        }
    }

    // Methods for group list feature

    public static boolean hasNextPage(int flag) {
        // Only a flag of exactly 1 means another page. A value of 0, 2, or a missing field (optInt
        // gives 0) ends the paging.
        return (flag == 1 ? true : false);
    }

    /**
     * isLoadingGroupList stops overlapping list syncs. The two pending lists collect groups and
     * briefs across pages and are flushed by onGetGroupListAllSuccess or dropped by
     * onGetGroupListAllFailed. None of these fields is synchronized.
     */
    private boolean isLoadingGroupList = false;
    List<GroupEntity> pendingGroupList;
    List<GroupBriefEntity> pendingBriefList;

    /**
     * Holds clones of the groups from the last completed list sync, leaving out banned and
     * kicked-out groups. It is null before the first successful sync and after
     * clearGroupListCache.
     */
    private List<GroupEntity> groupListCache;

    /**
     * Returns the live list, not a copy. The next successful sync clears and refills the same list
     * object, so anyone holding it sees the new contents.
     */
    public List<GroupEntity> getGroupListCache() {
        return groupListCache;
    }

    /**
     * Empties the list before dropping it, so callers that kept the old reference from
     * getGroupListCache also see it empty.
     */
    public void clearGroupListCache() {
        if (groupListCache != null) {
            groupListCache.clear();
            groupListCache = null;
        }
    }

    /**
     * Returns silently while a sync is running. Each way the page chain can end resets the flag:
     * both finishers do. If the success flush itself throws, the listener's catch calls
     * onGetGroupListAllFailed, which resets it.
     */
    public void getGroupListFromServer() {
        if (isLoadingGroupList) {
            return;
        }
        logger.error(TAG, "getGroupListFromServer# ------------begin---------------------");
        isLoadingGroupList = true;
        requestGroupListPage(IMLoginManager.instance().getLoginToken(), START_PAGE);
    }

    /**
     * Each page asks for DEFAULT_LIMIT groups. When has_next_page is 1, the next page is requested
     * from inside this response with page + 1 and the same token, so pages are fetched strictly
     * one after another. Example: 120 groups take pages 1, 2 and 3.
     */
    private void requestGroupListPage(String loginToken, final int page) {
        logger.error(TAG, "getGroupListInnerLimitByDefaultCount# page:" + page);

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(DEFAULT_LIMIT));

        IMHttpManager.instance().httpStringGetRequest(ApiUrls.groupListUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            if (errorCode == 0) {
                                JSONObject data = obj.optJSONObject("data");
                                // A success response without data ends the sync as a success,
                                // keeping whatever earlier pages collected.
                                if (data == null) {
                                    onGetGroupListAllSuccess();
                                    return;
                                }
                                int hasNextPage = data.optInt("has_next_page");
                                JSONArray jsonGroupList = data.optJSONArray("group_list");

                                if (pendingBriefList == null) {
                                    pendingBriefList = new ArrayList<>();
                                }
                                if (pendingGroupList == null) {
                                    pendingGroupList = new ArrayList<>();
                                }

                                if (jsonGroupList != null && jsonGroupList.length() > 0) {
                                    for (int i = 0; i < jsonGroupList.length(); i++) {
                                        JSONObject group = jsonGroupList.getJSONObject(i);
                                        // getLong and getString throw when id, owner_uid or name
                                        // is missing. That fails the whole sync and discards
                                        // earlier pages. The other fields fall back to 0 through
                                        // optInt.
                                        long groupId = group.getLong("id");
                                        int userCount = group.optInt("users_count");
                                        long groupOwnerId = group.getLong("owner_uid");
                                        String groupName = group.getString("name");
                                        int autoName = group.optInt("auto_name");
                                        JSONArray groupTopMember = null;
                                        // Top members are read only when auto_name is exactly 1.
                                        // The server array is stored through
                                        // constructTopMember(JSONArray), which renames id to uid.
                                        if (autoName == 1) {
                                            groupTopMember = group.optJSONArray("top_member");
                                        }
                                        int luckColor = group.optInt("lucky_color");
                                        int shouleNotify = group.optInt("mute_notify");
                                        int groupStatus = group.optInt("status");

                                        GroupEntity.Builder builder = new GroupEntity.Builder(groupId);
                                        String pingyin = CommonUtil.converterToFirstSpell(groupName);
                                        builder.groupNameFirstLetter(pingyin);
                                        if (groupTopMember != null) {
                                            builder.topMember(constructTopMember(groupTopMember));
                                        }

                                        GroupEntity groupEntity = builder.userCount(userCount).groupOwnerId(groupOwnerId)
                                                .groupName(groupName).groupLuckColor(luckColor).autoName(autoName)
                                                .status(groupStatus).build();

                                        // A mute_notify of 0 keeps the stored group's notify
                                        // value, or the builder's default when the group is not
                                        // stored. Any other value replaces it. This is the one
                                        // database read in the loop and can throw
                                        // DBInitialFailedException.
                                        if (shouleNotify == 0) {
                                            GroupEntity storedGroup = DBInterface.instance().getGroup(groupId);
                                            if (storedGroup != null) {
                                                groupEntity.setGroupShouldNotify(storedGroup.getGroupShouldNotify());
                                            }
                                        } else {
                                            groupEntity.setGroupShouldNotify(shouleNotify);
                                        }

                                        pendingGroupList.add(groupEntity);
                                        GroupBriefEntity briefEntity = convertToBrief(groupEntity);
                                        pendingBriefList.add(briefEntity);
                                    }
                                }

                                // Paging decisions come after the page's groups are added, so the
                                // last page's groups are included in the flush.
                                if (hasNextPage(hasNextPage)) {
                                    requestGroupListPage(loginToken, page + 1);
                                } else {
                                    onGetGroupListAllSuccess();
                                }
                            } else {
                                onGetGroupListAllFailed();
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            onGetGroupListAllFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                            onGetGroupListAllFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        onGetGroupListAllFailed();
                    }
                }
        );
    }

    final void onGetGroupListAllSuccess() throws DBInitialFailedException {
        logger.error(TAG, "onGetGroupListAllSuccess# ");

        // Stored briefs are cleared even when no groups came back, so an empty result empties the
        // brief table. Groups are saved without a clear, so groups that disappeared from the
        // server keep their stored rows.
        DBInterface.instance().clearGroupBriefs();
        if (pendingBriefList != null) {
            if (pendingBriefList.size() > 0) {
                DBInterface.instance().saveGroupBriefs(pendingBriefList);
            }
            pendingBriefList.clear();
            pendingBriefList = null;
        }

        // The cache is rebuilt in place from clones, so later edits to the saved entities do not
        // reach it.
        if (groupListCache == null) {
            groupListCache = new ArrayList<>();
        } else {
            groupListCache.clear();
        }
        if (pendingGroupList != null) {
            if (pendingGroupList.size() > 0) {
                DBInterface.instance().saveGroups(pendingGroupList);

                for (GroupEntity groupEntity : pendingGroupList) {
                    if (!groupEntity.isGroupBanned() && !groupEntity.isKickedOut()) {
                        groupListCache.add(groupEntity.clone());
                    }
                }
            }
            pendingGroupList.clear();
            pendingGroupList = null;
        }

        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_GET_GROUP_LIST_ALL_SUCCESS);
        postEvent(event);

        isLoadingGroupList = false;
    }

    /**
     * Posts the failure before discarding the pending pages. The stored briefs, the stored groups
     * and the cache from the last good sync are not touched.
     */
    final void onGetGroupListAllFailed() {
        logger.error(TAG, "onGetGroupListAllFailed# ");

        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_GET_GROUP_LIST_ALL_FAILED);
        postEvent(event);

        if (pendingBriefList != null) {
            pendingBriefList.clear();
            pendingBriefList = null;
        }
        if (pendingGroupList != null) {
            pendingGroupList.clear();
            pendingGroupList = null;
        }

        isLoadingGroupList = false;
    }

    // Methods for group info and users feature

    public static class GroupInfoAndUsersFetchCache {
        /**
         * Holds the ids of groups with an info fetch in flight. Because the argument is a long,
         * remove(groupId) boxes it and removes by value, not by index. The list is not
         * synchronized.
         */
        private List<Long> fetchingGroupIds = new ArrayList<>();

        private boolean isFetching(long groupId) {
            return fetchingGroupIds.contains(groupId);
        }

        private void markFetching(long groupId) {
            fetchingGroupIds.add(groupId);
        }

        private void unmarkFetching(long groupId) {
            fetchingGroupIds.remove(groupId);
        }
    }

    private GroupInfoAndUsersFetchCache groupInfoFetchCache = new GroupInfoAndUsersFetchCache();

    /**
     * Ignores a repeat call for a group already being fetched. The marker is cleared only by the
     * success or failure finisher, so each request chain must reach one of them.
     */
    public void getGroupInfoAndUsersAll(long groupId) {
        logger.error(TAG, "getGroupInfoAndUsersAll# groupId: " + groupId);

        if (groupInfoFetchCache.isFetching(groupId)) {
            logger.error(TAG, "getGroupInfoAndUsersAll# already fired! groupId: " + groupId);
            return;
        }
        groupInfoFetchCache.markFetching(groupId);

        // The first page sends getGroupMemberCount as flag_group and getGroupCount as flag_users.
        // A fresh ArrayList collects members across pages; the success finisher relies on it being
        // an ArrayList when it clones it.
        requestGroupInfoAndUsersPage(IMLoginManager.instance().getLoginToken(), groupId, START_PAGE,
                DBInterface.instance().getGroupMemberCount(groupId), DBInterface.instance().getGroupCount(groupId),
                new ArrayList<GroupMemberEntity>());
    }

    /**
     * Each page may carry a group object, which is saved right away together with its brief, and a
     * users array, whose members go into groupMembers. The member list is written to the database
     * only once, after the last page.
     */
    final void requestGroupInfoAndUsersPage(String loginToken, final long groupId, final int currentPage,
            final long currentFlagGroupVersion, final long currentFlagMemberVersion,
            final List<GroupMemberEntity> groupMembers) {

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", loginToken);

        Map<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupId));
        params.put("page", String.valueOf(currentPage));
        params.put("count", String.valueOf(DEFAULT_LIMIT));
        params.put("flag_group", String.valueOf(currentFlagGroupVersion));
        params.put("flag_users", String.valueOf(currentFlagMemberVersion));

        IMHttpManager.instance().httpStringGetRequest(ApiUrls.groupInfoAndUsersUrl, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.getInt("errcode");
                            if (errorCode == 0) {
                                JSONObject data = obj.optJSONObject("data");
                                if (data == null) {
                                    onGetGroupInfoAndUsersAllSuccess(groupId, groupMembers);
                                    return;
                                }

                                int hasNextPage = data.optInt("has_next_page");
                                // The owner id starts from the stored group, or -1 when the group
                                // is not stored. A group object in the page replaces it with
                                // owner_uid. This value decides which member gets the owner role.
                                long groupOwnerId = -1;
                                long newFlagMemberVersion = 0;
                                GroupEntity groupEntity = DBInterface.instance().getGroup(groupId);
                                if (groupEntity != null) {
                                    groupOwnerId = groupEntity.getGroupOwnerId();
                                }
                                JSONObject group = data.optJSONObject("group");
                                if (group != null) {
                                    // Inside this block groupId is the server's id and shadows the
                                    // captured parameter. Outside the block the captured id is
                                    // used.
                                    long groupId = group.getLong("id");
                                    int userCount = group.getInt("users_count");
                                    groupOwnerId = group.getLong("owner_uid");
                                    String groupName = group.getString("name");
                                    int autoName = group.getInt("auto_name");
                                    int luckyColor = group.getInt("lucky_color");
                                    int muteNotify = group.getInt("mute_notify");
                                    int flagGroupVersion = group.getInt("flag_group");
                                    int flagMemberVersion = group.getInt("flag_users");
                                    int status = group.optInt("status");

                                    newFlagMemberVersion = flagMemberVersion;

                                    GroupEntity serverGroup;
                                    if (groupEntity == null) {
                                        serverGroup = new GroupEntity();
                                    } else {
                                        // Starting from a clone of the stored group keeps fields
                                        // this response does not carry, such as description,
                                        // notice and top member. users_count is stored through
                                        // setGroupMaxUserCount.
                                        serverGroup = groupEntity.clone();
                                    }
                                    serverGroup.setGroupId(groupId);
                                    serverGroup.setGroupMaxUserCount(userCount);
                                    serverGroup.setGroupOwnerId(groupOwnerId);
                                    serverGroup.setGroupName(groupName);
                                    serverGroup.setGroupLuckColor(luckyColor);

                                    // A server value of 0 keeps a stored nonzero setting and falls
                                    // back to 2 when there is none. A nonzero server value wins.
                                    // Example: stored 1 with server 0 gives 1, and no stored group
                                    // with server 0 gives 2.
                                    if (muteNotify == 0) {
                                        if (groupEntity != null && groupEntity.getGroupShouldNotify() != 0) {
                                            serverGroup.setGroupShouldNotify(groupEntity.getGroupShouldNotify());
                                        } else {
                                            serverGroup.setGroupShouldNotify(2);
                                        }
                                    } else {
                                        serverGroup.setGroupShouldNotify(muteNotify);
                                    }

                                    serverGroup.setFlagGroupInfoVersion(flagGroupVersion);
                                    serverGroup.setFlagMemberInfoVersion(flagMemberVersion);
                                    serverGroup.setGroupNameFirstLetter(CommonUtil.converterToFirstSpell(groupName));
                                    serverGroup.setAutoName(autoName);
                                    serverGroup.setStatus(status);

                                    // Keep the id of the stored brief so it is updated instead of duplicated
                                    GroupBriefEntity briefEntity = convertToBrief(serverGroup);
                                    GroupBriefEntity storedBrief = DBInterface.instance().getGroupBrief(serverGroup.getGroupId());
                                    if (storedBrief != null) {
                                        briefEntity.setId(storedBrief.getId());
                                    }
                                    DBInterface.instance().saveGroupBrief(briefEntity);
                                    DBInterface.instance().saveGroup(serverGroup);
                                }

                                JSONArray users = data.optJSONArray("users");
                                // id, username, nickname, gender, lucky_color and birthday are
                                // required through the get* readers, so one incomplete member
                                // fails the whole fetch. The first-letter index starts from
                                // username.
                                if (users != null && users.length() > 0) {
                                    for (int i = 0; i < users.length(); i++) {
                                        JSONObject userJson = users.getJSONObject(i);
                                        long userId = userJson.getLong("id");
                                        String username = userJson.getString("username");
                                        String nickname = userJson.getString("nickname");
                                        String avatar = userJson.optString("avatar");
                                        String genderStr = userJson.getString("gender");
                                        int gender = GroupMemberDao.parseGender(genderStr);
                                        int backgroundColor = userJson.getInt("lucky_color");
                                        String birthday = userJson.getString("birthday");
                                        String aliasName = userJson.optString("alias_name");

                                        GroupMemberEntity groupMemberEntity = new GroupMemberEntity();
                                        groupMemberEntity.setGroupId(groupId);
                                        groupMemberEntity.setPeerId(userId);
                                        // The -1 check stops a member from becoming owner through
                                        // the placeholder used when no owner is known.
                                        if (userId == groupOwnerId && groupOwnerId != -1) {
                                            groupMemberEntity.setUserRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
                                        } else {
                                            groupMemberEntity.setUserRole(GroupMemberDao.GroupMemberRole.ROLE_GROUP_MEMBER);
                                        }
                                        groupMemberEntity.setMainName(username);
                                        groupMemberEntity.setUserNameFirstLetter(CommonUtil.converterToFirstSpell(username));
                                        groupMemberEntity.setNickName(nickname);
                                        if (avatar != null) {
                                            groupMemberEntity.setAvatar(avatar);
                                        }
                                        groupMemberEntity.setGender(gender);
                                        groupMemberEntity.setBackGroundColor(backgroundColor);
                                        groupMemberEntity.setBirthday(birthday);
                                        // optString returns an empty string, not null, for a
                                        // missing key, so the null check on avatar always
                                        // passes. A member without alias_name gets no group
                                        // remark and keeps the first letter taken from
                                        // username.
                                        if (!TextUtils.isEmpty(aliasName)) {
                                            groupMemberEntity.setUserGroupRemark(aliasName);
                                            groupMemberEntity.setUserNameFirstLetter(CommonUtil.converterToFirstSpell(aliasName));
                                        }

                                        groupMembers.add(groupMemberEntity);
                                    }
                                }

                                // The next page gets flags read again from the database with the
                                // same two getters as the first call. The same groupMembers list
                                // is passed along, so members keep accumulating.
                                if (hasNextPage(hasNextPage)) {
                                    long nextFlagGroupVersion;
                                    long nextFlagMemberVersion;
                                    nextFlagGroupVersion = DBInterface.instance().getGroupMemberCount(groupId);
                                    nextFlagMemberVersion = DBInterface.instance().getGroupCount(groupId);
                                    requestGroupInfoAndUsersPage(loginToken, groupId, currentPage + 1, nextFlagGroupVersion,
                                            nextFlagMemberVersion, groupMembers);
                                } else {
                                    // newFlagMemberVersion reflects only the last page's group
                                    // object. If that page has no group object, the value stays 0
                                    // and removeGroupMember is not called.
                                    if (newFlagMemberVersion != 0) {
                                        DBInterface.instance().removeGroupMember(groupId, newFlagMemberVersion);
                                    }

                                    onGetGroupInfoAndUsersAllSuccess(groupId, groupMembers);
                                }
                            } else {
                                onGetGroupInfoAndUsersAllFailed(groupId);
                            }
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                            onGetGroupInfoAndUsersAllFailed(groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onGetGroupInfoAndUsersAllFailed(groupId);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                        onGetGroupInfoAndUsersAllFailed(groupId);
                    }
                }
        );
    }

    private void onGetGroupInfoAndUsersAllSuccess(long groupId, List<GroupMemberEntity> groupMembers)
            throws DBInitialFailedException {

        logger.error(TAG, "onGetGroupInfoAndUsersAllSuccess# groupId:" + groupId);

        List<GroupMemberEntity> clonedMembers = null;
        if (groupMembers != null && groupMembers.size() > 0) {
            // Stored members are replaced only when something was collected, so an empty result
            // keeps the old rows. A database failure here is caught by the listener, which calls
            // the failure finisher and clears the in-flight marker.
            DBInterface.instance().deleteGroupMembers(groupId);
            DBInterface.instance().saveGroupMembers(groupMembers);
            // The event receives a shallow clone because the collected list is cleared right
            // after. With nothing collected, the event carries null members.
            clonedMembers = (List<GroupMemberEntity>) ((ArrayList<GroupMemberEntity>) groupMembers).clone();
            groupMembers.clear();
        }

        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS);
        postEventWithGroupIdAndMembers(event, groupId, clonedMembers);

        groupInfoFetchCache.unmarkFetching(groupId);

        // Store the first members as top member of the group
        List<GroupMemberEntity> memberEntities = DBInterface.instance().getGroupMembersByRole(groupId, MAX_AUTO_NAME_MEMBER_COUNT);
        // After the marker is cleared, the first members by role, up to five, are turned into a
        // top member string and stored through updateGroupAvatar, followed by an info update
        // event. A failed write is logged, and the success event has already gone out.
        if (memberEntities != null && memberEntities.size() > 0) {
            String topMember = constructTopMember(memberEntities);
            try {
                DBInterface.instance().updateGroupAvatar(groupId, topMember);

                GroupEvent infoUpdateEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                infoUpdateEvent.setGroupId(groupId);
                postEvent(infoUpdateEvent);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    private void onGetGroupInfoAndUsersAllFailed(long groupId) {
        logger.error(TAG, "onGetGroupInfoAndUsersAllFailed# groupId:" + groupId);

        GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_GET_GROUP_INFO_AND_USERS_ALL_FAILED);
        postEventWithGroupId(event, groupId);

        // Each database call has its own try, so a failure in the first does not skip the second.
        // The in-flight marker is cleared last, so a retry for this group is refused until both
        // calls return.
        try {
            DBInterface.instance().updateGroupLink(groupId, 0);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        try {
            DBInterface.instance().removeGroupMember(groupId, 0);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        groupInfoFetchCache.unmarkFetching(groupId);
    }

    // Methods for some operations

    public void requestGroupConfig() {
        // The map named params holds access_token and is passed third, the slot the other requests
        // use for headers. The empty map is passed in the parameter slot, so the token travels the
        // same way as in the other calls.
        final String loginToken = IMLoginManager.instance().getLoginToken();

        Map<String, String> params = new HashMap<>();
        params.put("access_token", loginToken);
        HashMap<String, String> headers = new HashMap<>();

        IMHttpManager.instance().httpStringGetRequest(ApiUrls.groupConfigUrl, headers, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                int errorCode = obj.getInt("errcode");
                                if (errorCode == 0) {
                                    JSONObject data = obj.optJSONObject("data");
                                    if (data != null) {
                                        int maxCount = data.optInt("max_users_count");
                                        // Only a positive max_users_count is saved and broadcast.
                                        // A nonzero errcode, a missing or non-positive value, a
                                        // JSON error or a network failure posts nothing, so
                                        // callers get no event in those cases.
                                        if (maxCount > 0) {
                                            saveGroupConfigMaxUserCount(maxCount);

                                            GroupEvent event = new GroupEvent(GroupEvent.Event.GROUP_GET_GROUP_CONFIGURATION);
                                            event.setIntExtra(maxCount);
                                            postEvent(event);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError err) {
                    }
                }
        );
    }

    /**
     * Saves the server's member limit through SystemConfig. getGroupConfigMaxUserCount reads it
     * back and passes defValue on to SystemConfig.
     */
    public void saveGroupConfigMaxUserCount(int count) {
        SystemConfig.setGroupConfigMaxCount(context, count);
    }

    public int getGroupConfigMaxUserCount(int defValue) {
        return SystemConfig.getGroupConfigMaxCount(context, defValue);
    }

    /**
     * These accessors call DBInterface directly and pass DBInitialFailedException on to the
     * caller. updateGroupOwner, by contrast, catches it and only logs it.
     */
    public List<GroupBriefEntity> getAllGroups() throws DBInitialFailedException {
        return DBInterface.instance().getAllGroupBriefs();
    }

    public GroupEntity getGroup(long groupId) throws DBInitialFailedException {
        return DBInterface.instance().getGroup(groupId);
    }

    public List<GroupBriefEntity> getAllGroupsDESC() throws DBInitialFailedException {
        return DBInterface.instance().loadGroupBriefs();
    }

    /**
     * The member's role is set before the group's owner id. If the first write throws, the second
     * is skipped, and the failure is only logged.
     */
    public void updateGroupOwner(long groupId, long userId) {
        try {
            DBInterface.instance().updateGroupMemberRole(groupId, userId, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER);
            DBInterface.instance().updateGroupOwner(groupId, userId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }

    public List<GroupMemberEntity> getGroupAllMembers(long groupId) throws DBInitialFailedException {
        return DBInterface.instance().getGroupMembers(groupId);
    }

    public GroupMemberEntity getGroupMemberIncludeOutcast(long groupId, long userId) throws DBInitialFailedException {
        return DBInterface.instance().findGroupMember(groupId, userId);
    }

    public void updateGroupMemberInfoInAllGroup(UserEntity userEntity) throws DBInitialFailedException {
        DBInterface.instance().updateGroupUserInfo(userEntity);
    }

    public void updateGroupMember(GroupMemberEntity groupMemberEntity) throws DBInitialFailedException {
        DBInterface.instance().saveGroupMember(groupMemberEntity);
    }

    public List<GroupMessageEntity> getGroupAllMessage(long groupId) throws DBInitialFailedException {
        return DBInterface.instance().getGroupMessagesByGroupId(groupId);
    }

    public void deleteAllMessagesOfGroup(long groupId) throws DBInitialFailedException {
        DBInterface.instance().deleteGroupMessages(groupId);
    }

    public void updateGroupMessage(GroupMessageEntity messageEntity) throws DBInitialFailedException {
        DBInterface.instance().updateGroupMessage(messageEntity);
    }

    // Util methods to handle auto group name action

    public static String constructTopMember(List<? extends UserEntity> users) {
        // Returns a JSON array of {uid, nickname} objects for the first users, or null for a null
        // or empty list. The break tests the index, not how many entries were added, so null users
        // among the first five shrink the result. Example: eight users give entries for indexes 0
        // to 4, and five nulls give "[]".
        if (users == null || users.size() == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < users.size(); i++) {
            UserEntity user = users.get(i);
            if (user != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", user.getPeerId());
                    String nickName = user.getNickName();
                    json.put("nickname", nickName);

                    jsonArray.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Index 4 is the fifth user, so at most MAX_AUTO_NAME_MEMBER_COUNT entries are
            // written.
            if (i >= MAX_AUTO_NAME_MEMBER_COUNT - 1) { // Just save the MAX_AUTO_NAME_MEMBER_COUNT record at most
                break;
            }
        }

        return jsonArray.toString();
    }

    /**
     * Converts server top_member objects, which use "id", into the stored form, which uses "uid",
     * capped at five entries. A missing id becomes 0 and a missing nickname an empty string. A
     * non-object entry is logged but still counts toward the cap, and an empty array gives "[]".
     */
    public static String constructTopMember(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        JSONArray uidArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);

                JSONObject uidJson = new JSONObject();
                long uid = json.optLong("id");
                String nickName = json.optString("nickname");
                uidJson.put("uid", uid);
                uidJson.put("nickname", nickName);

                uidArray.put(uidJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (i >= MAX_AUTO_NAME_MEMBER_COUNT - 1) {
                break;
            }
        }

        return uidArray.toString();
    }

    /**
     * Parses the string and compares uid values exactly. An unparseable string gives false, and
     * addUidIntoTopMember, which parses the same string, then returns it unchanged.
     */
    private static boolean topMemberContainsUid(String topMember, long uid) {
        try {
            JSONArray jsonArray = new JSONArray(topMember);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null && json.optLong("uid") == uid) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the array without entries whose uid equals the given one. Example:
     * [{uid:4},{uid:9}] minus 9 gives [{uid:4}]. An empty or unparseable string is returned as it
     * was.
     */
    public static String removeUidFromTopMember(String topMember, long uid) {
        if (!TextUtils.isEmpty(topMember)) {
            try {
                JSONArray jsonArray = new JSONArray(topMember);
                List<Object> filtered = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (json.optLong("uid") != uid) {
                        filtered.add(json);
                    }
                }

                topMember = new JSONArray(filtered).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return topMember;
    }

    /**
     * Appends one {uid, nickname} entry while fewer than five are stored. It does not check for
     * duplicates, so callers test with topMemberContainsUid first. An empty string comes back
     * unchanged, so a group with no stored top members gets none from here.
     */
    public static String addUidIntoTopMember(String topMember, long uid, String nickName) {
        if (!TextUtils.isEmpty(topMember)) {
            try {
                JSONArray jsonArray = new JSONArray(topMember);
                // Just to make sure the jsonArray is no bigger than MAX_AUTO_NAME_MEMBER_COUNT
                if (jsonArray.length() < MAX_AUTO_NAME_MEMBER_COUNT) {
                    JSONObject json = new JSONObject();
                    json.put("uid", uid);
                    json.put("nickname", nickName);

                    jsonArray.put(json);
                }

                topMember = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return topMember;
    }

    /**
     * Builds the display name for an auto-named group from stored top members. Each name is the
     * contact-cache remark when it is cached and non-empty, otherwise the stored nickname.
     * Example: [{uid:4,nickname:"n4"},{uid:9,nickname:"n9"}] with contact 9 remarked "r9" gives
     * "n4、r9". An empty or unparseable string gives null.
     */
    public static String convertGroupName(String topMember) {
        if (!TextUtils.isEmpty(topMember)) {
            try {
                JSONArray jsonArray = new JSONArray(topMember);
                StringBuilder groupName = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    long uid = json.optLong("uid");
                    String nickName = json.optString("nickname");
                    String userRemark = "";

                    UserEntity user = IMContactManager.instance().queryUserFromContactsCache(uid);
                    if (user != null && !TextUtils.isEmpty(user.getRemark())) {
                        userRemark = user.getRemark();
                    } else {
                        userRemark = nickName;
                    }
                    groupName.append(userRemark);
                    // The separator is skipped after the last entry and after the fifth, so a
                    // longer array still ends without a trailing "、".
                    if (i < jsonArray.length() - 1 && i < MAX_AUTO_NAME_MEMBER_COUNT - 1) {
                        groupName.append("、");
                    }
                    if (i >= MAX_AUTO_NAME_MEMBER_COUNT - 1) {
                        break;
                    }
                }

                return groupName.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
