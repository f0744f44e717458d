/*
 * Manages friend relations for the messaging client. It calls HTTP endpoints through IMHttpManager
 * for the friend list, user search, normal and anonymous invitations, deletion, remarks, mute
 * status and profile edits. Results are mirrored into DBInterface and into an in-memory
 * peerId-to-UserEntity Hashtable. Outcomes reach callers as sticky RelationEvent posts on the
 * default EventBus, not as return values, so callers register for events and read results from
 * them. Several flows also call IMSessionManager to turn an anonymous session into a single chat,
 * or to refresh a session's peer once a user becomes a friend. Remark edits are applied locally
 * first and stay pending until the server confirms them, and both reqFriendList and
 * syncFriendRemark honour that pending state.
 */
package com.prirara.msg.imservice.manager;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.prirara.ApiUrls;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.message.AnonymityBody;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 该类封装联系人的相关api
 */
public class IMContactManager extends IMManager {

    /**
     * Shared logger for this manager; every message below is logged at error level with TAG as the
     * first argument.
     */
    SdkLogger logger = LoggerRegistry.getLogger(IMContactManager.class);
    public static final String TAG = "IMContactManger";

    /**
     * Values a caller can hand to inviteFriend or inviteMultiFriend as sourceType; those methods
     * forward the string unchanged in the source_type form field.
     */
    public static final String SOURCE_TYPE_CP_NORMAL = "cp_2";
    public static final String SOURCE_TYPE_CP_REGISTER = "cp_1";
    public static final String SOURCE_TYPE_NEARBY = "lbs";
    public static final String SOURCE_TYPE_GROUP = "group";

    // 记录用户的列表信息
    Hashtable<Long, UserEntity> userEntityCache = new Hashtable();
    // 防止重复请求的加载标记
    boolean friendListLoading = false;
    /**
     * Re-entry guards for reqFriendList and reqInvitationList. Each is set before its request
     * starts and cleared on every success, server-error, JSON-error and network-error path, so a
     * second call made while a request is in flight does nothing.
     */
    boolean invitationListLoading = false;


    /**
     * Created eagerly when the class loads, so instance() never returns null and every caller
     * shares the same cache and loading flags.
     */
    private static IMContactManager sharedInstance = new IMContactManager();

    public static IMContactManager instance() {
        return sharedInstance;
    }

    @Override
    public void doOnStart() { }

    @Override
    public void reset() { }

    /**
     * 正常登陆成功
     */
    public void onNormalLoginOk() {
        // 当前只有这个操作
        logger.error(TAG, "onNormalLoginOk#onNormalLogin Successful");
        // Login success is forwarded to onLocalNetOk, which has an empty body in this class.
        onLocalNetOk();
    }

    public void onLocalNetOk() { }

    //*****************************    互动api     **************************************//

    private void postEvent(RelationEvent event){
        // postSticky keeps only the last posted event of each class. Since every event here is a
        // RelationEvent, a subscriber that registers later receives only the most recent one,
        // along with whatever fields were last set on it.
        EventBus.getDefault().postSticky(event);
    }

    //*****************************    发起请求的api     **************************************//

    /**
     * http请求全量联系人数据
     */
    public void reqFriendList(String accessToken){
        // If a list request is already running, the call returns without posting anything, and the
        // caller gets the result of the running request instead.
        if(!friendListLoading){
            logger.error(TAG, "reqFriendList# ------------begin---------------------");
            friendListLoading = true;
            // The first page of up to 500 friends is requested; no further pages are fetched, so
            // friends beyond 500 never reach remoteList.
            StringBuilder url = new StringBuilder(ApiUrls.friendsListUrl + "?page=1&count=500");
            ArrayList<String> params = new ArrayList<String>();
            params.add("1");
            params.add("500");
            // The same page and count values are also passed as a list to assmebleGetRequstParams,
            // which produces the final URL that is sent.
            String requestUrl = IMHttpManager.instance().assmebleGetRequstParams(url, params);

            // The request goes out with a null second argument, and the accessToken parameter is
            // not put into it here.
            IMHttpManager.instance().httpStringGetRequest(requestUrl, null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            List<UserEntity> remoteList = new ArrayList<UserEntity>();
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // getInt throws JSONException when errcode is missing or not
                                // numeric, so a malformed body ends in the catch below and posts
                                // GET_USER_LIST_FAIL.
                                int err = responseObject.getInt("errcode");
                                if (err == 0) {
                                    //成功
                                    JSONArray jsonArray = responseObject.getJSONArray("data");
                                    // Each entry needs friend_uid, username, nickname, avatar,
                                    // gender, remark_name and lucky_color, because the get* calls
                                    // throw on a missing key. A single bad entry therefore fails
                                    // the whole list, and no database change is made.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        UserEntity userEntity = new UserEntity();
                                        userEntity.setPeerId(jsonObject.getLong("friend_uid"));
                                        userEntity.setMainName(jsonObject.getString("username"));
                                        userEntity.setNickName(jsonObject.getString("nickname"));
                                        userEntity.setAvatar(jsonObject.getString("avatar"));
                                        userEntity.setGender(UserEntity.Gender.getByString(jsonObject.getString("gender")).getValue());
                                        userEntity.setRemark(jsonObject.getString("remark_name"));
                                        userEntity.setBackGroundColor(jsonObject.getInt("lucky_color"));
                                        // optString and optInt return an empty string or 0 for
                                        // missing keys, so phone, birthday and mute_status are
                                        // optional per entry.
                                        userEntity.setPhone(jsonObject.optString("phone"));
                                        userEntity.setBirthday(jsonObject.optString("birthday"));

                                        // Only a non-zero mute_status is copied onto the entity.
                                        // Both 1 and -1, the values updateFriendBlockingStatus
                                        // sends, are stored, and 0 leaves the entity's default
                                        // block status.
                                        int muteStatus = jsonObject.optInt("mute_status");
                                        if (muteStatus != 0) {
                                            userEntity.setBlockStatus(muteStatus);//0表示远程没有返回
                                        }
                                        //初始化索引
                                        String initial = "";
                                        // The sort index comes from the first non-empty of remark,
                                        // nickname and main name. For example, an entity with an
                                        // empty remark and nickname "Alice" gets the first-spell
                                        // index of "Alice".
                                        if (!TextUtils.isEmpty(userEntity.getRemark())) {
                                            initial = CommonUtil.converterToFirstSpell(userEntity.getRemark());
                                        } else if (!TextUtils.isEmpty(userEntity.getNickName())) {
                                            initial = CommonUtil.converterToFirstSpell(userEntity.getNickName());
                                        } else {
                                            initial = CommonUtil.converterToFirstSpell(userEntity.getMainName());
                                        }
                                        userEntity.setInitial(initial);
                                        remoteList.add(userEntity);

                                        //从anonymity session转换为普通的session
                                        String anonymitySessKey = EntityChangeEngine.getSessionKey(userEntity.getPeerId(), SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode());
                                        // A friend who still has an anonymous session (key built
                                        // from the peer id and the anonymous session type) has
                                        // that session switched to a single chat before the
                                        // database is touched.
                                        SessionEntity anonymitySession = IMSessionManager.instance().findSession(anonymitySessKey);
                                        if(anonymitySession != null){
                                            IMSessionManager.instance().switchSessionFromAnonymityToSingle(anonymitySessKey, userEntity.getPeerId());
                                        }
                                    }

                                    // A database init failure leaves local null, which skips the
                                    // deletion pass but still lets the remote list be saved.
                                    List<UserEntity> local = null;
                                    try {
                                        local = DBInterface.instance().getAllUsers();
                                    } catch (DBInitialFailedException e) {
                                        e.printStackTrace();
                                    }
                                    if (local != null) {
                                        //过滤需要删除的用户
                                        // 遍历本地的联系人,如果不在远程列表里，需要删除该联系人
                                        Iterator<UserEntity> itr = local.iterator();
                                        while (itr.hasNext()) {
                                            UserEntity userEntity = itr.next();
                                            // A local user is removed when remoteList.contains,
                                            // which relies on UserEntity.equals, finds no match.
                                            // Rows with a peer id of 0 or below are never removed
                                            // by this pass.
                                            if (!remoteList.contains(userEntity) && userEntity.getPeerId() > 0) {
                                                DBInterface.instance().deleteUserByMainName(userEntity.getMainName());
                                            }
                                        }
                                    }

                                    //本地数据库需要过滤掉数据
                                    //获取还没有更新的数据
                                    List<UserEntity> updated = null;
                                    try {
                                        // getUsersPendingUpdate returns the same rows that
                                        // syncFriendRemark resubmits. Skipping them keeps a server
                                        // copy from overwriting a remark edit that the server has
                                        // not yet confirmed.
                                        updated = DBInterface.instance().getUsersPendingUpdate();
                                    } catch (DBInitialFailedException e) {
                                        e.printStackTrace();
                                    }
                                    List<UserEntity> savedList = new ArrayList<UserEntity>();
                                    for(UserEntity entity : remoteList){
                                        boolean needSave = true;
                                        // For example, with remote users A(1) and B(2) and pending
                                        // user B(2), B is skipped and only A goes into savedList.
                                        // With nothing pending, every remote user is saved.
                                        if(updated != null && updated.size()>0){
                                            for(UserEntity item : updated){
                                                if(entity.getPeerId() == item.getPeerId()){
                                                    needSave = false;
                                                    break;
                                                }
                                            }
                                            if(!needSave){
                                                logger.error(TAG, "reqFriendList#have not updated data, ignore it!");
                                                continue;
                                            }
                                        }

                                        /**数据通过过滤器，开始保存*/
                                        savedList.add(entity);
                                        //需要同时更新Session
                                        SessionEntity sessionEntity = IMSessionManager.instance().findSession(entity.getSessionKey());
                                        // An open session for this friend is given the fresh
                                        // entity, so session lists show the new name and avatar
                                        // without another database read.
                                        if (sessionEntity != null) {
                                            sessionEntity.setPeerAbs(entity);
                                        }
                                    }

                                    logger.error(TAG, "reqFriendList# success");
                                    //插入新的或修改
                                    DBInterface.instance().saveUsers(savedList);
                                    postEvent(RelationEvent.GET_USER_LIST_SUCCESS);
                                    // The flag is cleared after the success event is posted, so a
                                    // subscriber that calls reqFriendList from its handler is
                                    // still ignored.
                                    friendListLoading = false;
                                } else {
                                    // A non-zero errcode posts the failure event without touching
                                    // the database; getString("msg") below throws when msg is
                                    // missing, which lands in the catch.
                                    postEvent(RelationEvent.GET_USER_LIST_FAIL);
                                    friendListLoading = false;
                                    logger.error(TAG, "http#get friend list data error:" + responseObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // JSON errors and network errors post the same GET_USER_LIST_FAIL,
                                // so subscribers cannot tell them apart.
                                postEvent(RelationEvent.GET_USER_LIST_FAIL);
                                friendListLoading = false;
                                logger.error(TAG, "http#get friend list json exception:" + e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failure: the flag is cleared so the next call can retry.
                            postEvent(RelationEvent.GET_USER_LIST_FAIL);
                            friendListLoading = false;
                            logger.error(TAG, "http#get friend list volly Failure");
                        }
                    }
            );
        }
    }

    /**
     * 根据完整的用户名进行搜索
     */
    public void searchUniqueUser(String accessToken, String username){
        // Looks up one user by the exact username, which is appended to the query string as given
        // and also passed in the params list to assmebleGetRequstParams.
        StringBuilder url = new StringBuilder(ApiUrls.searchUniqUserUrl + "?q=" + username);
        ArrayList<String> params = new ArrayList<String>();
        params.add(username);
        String requestUrl = IMHttpManager.instance().assmebleGetRequstParams(url, params);

        IMHttpManager.instance().httpStringGetRequest(requestUrl, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                // getJSONObject throws JSONException when data is absent or not an
                                // object, so that case reaches the catch and posts
                                // SEARCH_UNIQUE_NONE.
                                JSONObject jsonObject = responseObject.getJSONObject("data");

                                if (jsonObject == null) {
                                    postEvent(RelationEvent.SEARCH_UNIQUE_NONE);
                                } else {
                                    //成功
                                    UserEntity userEntity = new UserEntity();
                                    userEntity.setPeerId(jsonObject.getLong("id"));
                                    userEntity.setMainName(jsonObject.getString("username"));
                                    userEntity.setNickName(jsonObject.getString("nickname"));
                                    userEntity.setAvatar(jsonObject.getString("avatar"));
                                    userEntity.setGender(UserEntity.Gender.getByString(jsonObject.getString("gender")).getValue());

                                    // Setters write onto the SEARCH_UNIQUE_READY constant itself,
                                    // so the isFriend flag and search result travel on the shared
                                    // event object.
                                    RelationEvent event = RelationEvent.SEARCH_UNIQUE_READY;
                                    // Only is_friend equal to 1 counts as a friend; a missing key
                                    // or any other value gives false.
                                    if (jsonObject.has("is_friend") && jsonObject.getInt("is_friend") == 1) {
                                        event.setIsFriend(true);
                                    } else {
                                        event.setIsFriend(false);
                                    }
                                    // lucky_color, birthday and description are required here, so
                                    // a result without them posts SEARCH_UNIQUE_NONE even though
                                    // the other fields parsed.
                                    userEntity.setBackGroundColor(jsonObject.getInt("lucky_color"));
                                    userEntity.setBirthday(jsonObject.getString("birthday"));
                                    userEntity.setSignature(jsonObject.getString("description"));

                                    event.setSearchResult(userEntity);
                                    postEvent(event);
                                }
                            } else {
                                // A server-side error and an empty result both post
                                // SEARCH_UNIQUE_NONE; only a network failure posts
                                // SEARCH_UNIQUE_ERROR.
                                postEvent(RelationEvent.SEARCH_UNIQUE_NONE);
                                logger.error(TAG, "http#search friend data error");
                            }
                        } catch (JSONException e) {
                            postEvent(RelationEvent.SEARCH_UNIQUE_NONE);
                            logger.error(TAG, "http#search friend json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        postEvent(RelationEvent.SEARCH_UNIQUE_ERROR);
                        logger.error(TAG, "http#search friend volly Failure");
                    }
                }
        );
    }

    /**
     * 邀请好友
     */
    public void inviteFriend(String accessToken, final String username, String reason) {
        // Convenience overloads pass null for the current user and, in this form, null for
        // sourceType, so no source_type field is sent.
        this.inviteFriend(accessToken, username, null, reason, null);
    }

    public void inviteFriend(String accessToken, final String username, String reason, String sourceType) {
        this.inviteFriend(accessToken, username, null, reason, sourceType);
    }

    /**
     * Sends a friend invitation by username; the access token travels in the form body here, while
     * the multi and anonymous variants put it in a separate header map.
     */
    public void inviteFriend(String accessToken, final String username, UserEntity current, String reason, String sourceType) {
        final String currentToken = accessToken;
        final String url = ApiUrls.inviteFriendUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", currentToken);
        params.put("username", username);
        params.put("reason", reason);
        // source_type is added only when given, so a null sourceType sends no such field rather
        // than an empty one.
        if(sourceType != null) {
            params.put("source_type", sourceType);
        }

        IMHttpManager.instance().httpStringPostRequest(url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            logger.error(TAG, "invite response:"+response);
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");

                                // If the response data has no is_friend key, the invitation went
                                // out. If the key is present, the server treats the pair as
                                // friends already and returns the other user under invited_user.
                                if (!jsonObject.has("is_friend")) {
                                    RelationEvent event = RelationEvent.INVITATION_SENT;
                                    event.setUsername(username);
                                    postEvent(event);
                                } else {
                                    // If Json2JavaBean returns null for invited_user, NET_ERROR is
                                    // posted, even though the request itself succeeded.
                                    UserEntity entity= Json2JavaBean.getUserEntity(jsonObject.getJSONObject("invited_user"));
                                    if (entity != null) {
                                        RelationEvent event = RelationEvent.ALREADY_FRIEND;
                                        event.setUser(entity);
                                        // An existing friend is written to the database and the
                                        // cache before ALREADY_FRIEND is posted, so handlers can
                                        // read the user straight away.
                                        DBInterface.instance().saveFriend(entity);
                                        //将数据更新到userEntityCache中保存
                                        userEntityCache.put(entity.getPeerId(), entity);
                                        postEvent(event);
                                    } else {
                                        postEvent(RelationEvent.NET_ERROR);
                                    }
                                }
                            } else {
                                // The server's msg is passed on as the reason; a body without msg
                                // throws in getString and ends up posting DATA_ERROR instead.
                                RelationEvent event = RelationEvent.INVITATION_SENT_FAIL;
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                                logger.error(TAG, "http#search friend data Failure");
                            }
                        } catch (JSONException e) {
                            // Parse failures post DATA_ERROR with the username, so the UI can tell
                            // which invitation failed.
                            RelationEvent event = RelationEvent.DATA_ERROR;
                            event.setUsername(username);
                            postEvent(event);
                            logger.error(TAG, "http#invite friend json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failure also carries the username on the shared NET_ERROR event.
                        RelationEvent event = RelationEvent.NET_ERROR;
                        event.setUsername(username);
                        postEvent(event);
                        logger.error(TAG, "http#invite friend volly Failure");
                    }
                }
        );
    }

    /**
     * Invites several users in one request. The usernames are joined with commas into a single
     * username field, and the token is sent in a separate header map.
     */
    public void inviteMultiFriend(String token, final List<String> usernames, String reason, String sourceType) {
        String currentToken = token;
        String url = ApiUrls.inviteMultiUrl;
        Map<String, String> postHeaders = new HashMap<String, String>();
        // The token goes into the map passed as the third argument to httpStringPostRequest, apart
        // from the form body built below.
        postHeaders.put("access_token", currentToken);

        Map<String, String> body = new HashMap<String, String>();
        StringBuilder builder = new StringBuilder();
        int size = usernames.size();
        // No comma is added after the last name, so ["a","b","c"] becomes "a,b,c". An empty list
        // sends an empty string, and a null list throws before any request is made.
        for (int i = 0; i < size; i++) {
            builder.append(usernames.get(i));
            if (i != size - 1) {
                builder.append(",");
            }
        }
        body.put("username", builder.toString());
        body.put("reason", reason);
        // source_type is put in unconditionally, so a null sourceType is placed in the map as
        // null.
        body.put("source_type", sourceType);

        IMHttpManager.instance().httpStringPostRequest(url, body, postHeaders,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");
                                // optString yields an empty string when invited_uid is missing;
                                // the value is forwarded unchanged as the event's extra string.
                                String invitedUid = jsonObject.optString("invited_uid");
                                RelationEvent event = RelationEvent.INVITATION_MULTI_SENT;
                                event.setUserNameList(usernames);
                                event.setExtraString(invitedUid);
                                postEvent(event);
                            } else {
                                RelationEvent event = RelationEvent.INVITATION_MULTI_SENT_FAIL;
                                // optString keeps a missing msg from throwing, so this branch
                                // always posts INVITATION_MULTI_SENT_FAIL with the original
                                // username list.
                                event.setReason(responseObject.optString("msg"));
                                event.setUserNameList(usernames);
                                postEvent(event);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            RelationEvent event = RelationEvent.DATA_MULTI_ERROR;
                            event.setUserNameList(usernames);
                            postEvent(event);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        RelationEvent event = RelationEvent.NET_MULTI_ERROR;
                        event.setUserNameList(usernames);
                        postEvent(event);
                    }
                }
        );
    }

    /**
     * 删除邀请或者被邀请的联系人
     * (只做本地数据删除,不做远端删除的的想法)
     */
    public void deleteInvitation(String accessToken, long uid) {
        //本地数据库删除
        DBInterface.instance().deleteInvitation(uid);
        // Deletes the invitation row only in the local database, makes no request, and posts
        // success at once; the token argument is not used.
        postEvent(RelationEvent.INVITATION_DELETE_SUCCESS);
    }


    /**
     * 删除好友
     */
    public void deleteFriend(String accessToken, final String username, final long peerId){
        // Removes a friend on the server by username. On success both the username row and the
        // peerId cache entry are dropped, so the two arguments must name the same user.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", accessToken);
        params.put("username", username);
        IMHttpManager.instance().httpStringPostRequest(ApiUrls.deleteFriendUrl, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                // The database delete goes by main name while the cache removal
                                // goes by peerId; on any failure path neither is changed.
                                DBInterface.instance().deleteUserByMainName(username);
                                //从userEntityCache中移除
                                userEntityCache.remove(peerId);
                                RelationEvent event = RelationEvent.DELETE_SUCCESS;
                                event.setUsername(username);
                                postEvent(event);
                            } else {
                                // A server error posts DELETE_FAILED without a reason; local data
                                // stays as it was.
                                logger.error(TAG, "http#delete invitation data error");
                                postEvent(RelationEvent.DELETE_FAILED);
                            }
                        } catch (JSONException e) {
                            postEvent(RelationEvent.DELETE_FAILED);
                            logger.error(TAG, "http#delete friend json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        postEvent(RelationEvent.DELETE_FAILED);
                        logger.error(TAG, "http#delete friends Failure");
                    }
                }
        );
    }

    /**
     * 接受邀请
     */
    public void acceptInvitation(String accessToken, final String username, UserEntity userEntity){
        // Accepts a received invitation. The stored invitation for this username supplies the
        // source_type, so the server receives the same source the invitation arrived with.
        String token = accessToken;
        String url = ApiUrls.acceptFriendUrl;
        String sourceType = null;
        // A database init failure or a missing invitation leaves sourceType null, and the request
        // then goes out without source_type.
        try {
            InvitationEntity invitation = DBInterface.instance().getInvitationByUsername(username);
            if (invitation != null) {
                sourceType = invitation.getSourceType();
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("username", username);
        // The emptiness check also drops the empty string that reqInvitationList stores when the
        // server sent no source_type.
        if(!TextUtils.isEmpty(sourceType)) {
            params.put("source_type", sourceType);
        }
        IMHttpManager.instance().httpStringPostRequest(url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                JSONObject jsonObject= responseObject.getJSONObject("data");
                                // The new friend comes from the accepted_user object inside data;
                                // a missing key throws and posts DATA_ERROR.
                                UserEntity entity = Json2JavaBean.getUserEntity(jsonObject.getJSONObject("accepted_user"));

                                //修改状态成为好友
                                DBInterface.instance().markInvitationAccepting((int )entity.getPeerId());
                                // Before this save, the invitation is marked accepted through
                                // markInvitationAccepting, whose parameter is an int, so the peer
                                // id is cast to int. Then the friend is saved to the database and
                                // cached.
                                DBInterface.instance().saveUser(entity);
                                //将更新到userEntityCache中保存
                                userEntityCache.put(entity.getPeerId(), entity);
                                //更新本地Session
                                //从anonymity session转换为普通的session
                                String anonymitySessKey = EntityChangeEngine.getSessionKey(entity.getPeerId(), SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode());
                                // As in reqFriendList, an anonymous session with this peer becomes
                                // a single chat before ACCEPT_INVITATION is posted.
                                SessionEntity anonymitySession = IMSessionManager.instance().findSession(anonymitySessKey);
                                if(anonymitySession != null){
                                    IMSessionManager.instance().switchSessionFromAnonymityToSingle(anonymitySessKey, entity.getPeerId());
                                }

                                RelationEvent event = RelationEvent.ACCEPT_INVITATION;
                                event.setUser(entity);
                                postEvent(event);
                            }else if(err == 30104){
                                //邀请过期
                                RelationEvent event = RelationEvent.INVITATION_EXPIRE;
                                // Code 30104 maps to INVITATION_EXPIRE and 9030109 to
                                // INVITATION_LIMIT; both carry the server msg and the username.
                                // Any other non-zero code posts ACCEPT_INVITATION_FAIL.
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                            }else if(err == 9030109){
                                //邀请次数超过上限
                                RelationEvent event = RelationEvent.INVITATION_LIMIT;
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                            }else {
                                // The generic failure carries the reason but not the username,
                                // unlike the two specific codes above.
                                RelationEvent event = RelationEvent.ACCEPT_INVITATION_FAIL;
                                event.setReason(responseObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#accept invitation data error");
                            }
                        } catch (JSONException e) {
                            RelationEvent event = RelationEvent.DATA_ERROR;
                            postEvent(event);
                            logger.error(TAG, "http#accept invitation json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        postEvent(RelationEvent.NET_ERROR);
                        logger.error(TAG, "http#accept invitation volly Failure");
                    }
                }
        );
    }


    /**
     * 标记已经阅读
     */
    public void markInvitationRead(String accessToken){
        // Marks all received invitations as read, first locally and then on the server. Local
        // state is changed and success is posted before the server answers.
        List<Integer> list = null;
        List<InvitationEntity> entitys = null;
        //清空新朋友计数
        setNewFriendCount(0);

        try {
            // Peer ids and full invitation rows are read in the same try, so a failure on the
            // first read leaves both null.
            list = DBInterface.instance().getInvitationPeerIds();
            entitys = this.getInvitations();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        // With no stored peer ids, no request is sent and success is posted straight away from the
        // else branch.
        if (list != null && !list.isEmpty()) {
            //将全部数据的动作修改为已读
            if (entitys != null) {
                for (InvitationEntity entity : entitys) {
                    // Only INVITED rows become INVITED_READ; rows in any other status are saved
                    // back unchanged.
                    if (entity.getStatus() == InvitationEntity.InvitationStatus.INVITED.getValue()) {
                        entity.setStatus(InvitationEntity.InvitationStatus.INVITED_READ.getValue());
                    }
                }
                DBInterface.instance().saveInvitations(entitys);
            }
            // Success is posted before the server call. A later server failure posts
            // INVITATION_READ_FAILED, but it does not revert the read status saved above.
            postEvent(RelationEvent.INVITATION_READ_SUCCESS);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", accessToken);
            // The peer ids are joined by CommonUtil.list2Str with a comma separator and sent as
            // the uids field.
            params.put("uids", CommonUtil.list2Str(list, ","));

            IMHttpManager.instance().httpStringPostRequest(ApiUrls.markInviteReadUrl, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                int err = responseObject.getInt("errcode");
                                // A successful mark posts nothing more, since
                                // INVITATION_READ_SUCCESS was already posted; only failures
                                // produce events here.
                                if (err != 0) {
                                    logger.error(TAG, "http#mark invitation read data error");
                                    postEvent(RelationEvent.INVITATION_READ_FAILED);
                                }
                            } catch (JSONException e) {
                                RelationEvent event = RelationEvent.DATA_ERROR;
                                postEvent(event);
                                logger.error(TAG, "http#mark invitation read json exception:" + e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failure posts the general NET_ERROR, not an
                            // invitation-specific event.
                            postEvent(RelationEvent.NET_ERROR);
                            logger.error(TAG, "http#mark invitation read volly Failure");

                        }
                    }
            );
        } else {
            //本地没有
            postEvent(RelationEvent.INVITATION_READ_SUCCESS);
        }
    }

    /**
     * 请求被邀请者列表
     */
    public void reqInvitationList(){
        // Guarded like reqFriendList, so overlapping calls are dropped until the running one ends.
        if(!invitationListLoading) {
            invitationListLoading = true;
            // Fetches only the first page of up to 500 received invitations, with page and count
            // also passed as list parameters.
            StringBuilder url = new StringBuilder(ApiUrls.beInvitedListUrl + "?page=1&count=500");
            ArrayList<String> params = new ArrayList<String>();
            params.add("1");
            params.add("500");
            String requestUrl = IMHttpManager.instance().assmebleGetRequstParams(url, params);

            IMHttpManager.instance().httpStringGetRequest(requestUrl, null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            List<InvitationEntity> remoteList = new ArrayList<InvitationEntity>();
                            try {
                                JSONObject responseObject = new JSONObject(response);
                                int err = responseObject.getInt("errcode");
                                if (err == 0) {
                                    //成功
                                    JSONArray jsonArray = responseObject.getJSONArray("data");
                                    // Every entry needs all keys read with get*, so one malformed
                                    // entry fails the whole list and nothing is saved.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        InvitationEntity entity = new InvitationEntity();
                                        /**
                                         * 邀请列表
                                         */
                                        entity.setAvatar(jsonObject.getString("avatar"));
                                        entity.setStatus(jsonObject.getInt("status"));
                                        // invited_at is stored as an int, as
                                        // updateInvitationEntity does with its seconds-since-epoch
                                        // value.
                                        entity.setInvitedAt(jsonObject.getInt("invited_at"));
                                        entity.setNickname(jsonObject.getString("nickname"));
                                        entity.setPeerId(jsonObject.getLong("id"));
                                        entity.setGender(UserEntity.Gender.getByString(jsonObject.getString("gender")).getValue());
                                        entity.setUsername(jsonObject.getString("username"));
                                        entity.setReason(jsonObject.getString("reason"));
                                        entity.setDescription(jsonObject.getString("description"));
                                        entity.setBirthday(jsonObject.getString("birthday"));
                                        entity.setLuckyColor(jsonObject.getInt("lucky_color"));
                                        // A missing source_type becomes an empty string, which
                                        // acceptInvitation treats as absent.
                                        entity.setSourceType(jsonObject.optString("source_type"));

                                        remoteList.add(entity);
                                    }

                                    logger.error(TAG, "reqInvitationList# success");
                                    // The badge is set to the total number of invitations
                                    // returned, whatever their status. For example, three entries,
                                    // two already read, give a count of 3.
                                    setNewFriendCount(remoteList.size());
                                    // Remote invitations are saved over local ones, but local
                                    // invitations missing from the response are not deleted here.
                                    DBInterface.instance().saveInvitations(remoteList);
                                    postEvent(RelationEvent.INVITATION_LIST_READY);
                                    invitationListLoading = false;
                                } else {
                                    // The server msg is the reason; getString throws when it is
                                    // missing, and the catch then posts DATA_ERROR and clears the
                                    // flag.
                                    RelationEvent event = RelationEvent.INVITATION_LIST_FAILED;
                                    event.setReason(responseObject.getString("msg"));
                                    postEvent(event);
                                    invitationListLoading = false;
                                    logger.error(TAG, "http#request invitation data error:" + responseObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                RelationEvent event = RelationEvent.DATA_ERROR;
                                postEvent(event);
                                invitationListLoading = false;
                                logger.error(TAG, "http#request invitation jsonexception");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failure clears the flag so a later call can retry.
                            postEvent(RelationEvent.NET_ERROR);
                            invitationListLoading = false;
                            logger.error(TAG, "http#request invitation list volly Failure");
                        }
                    }
            );
        }
    }

    /**
     * 遇到需要通知客户端信息的RspVo数据这里统一处理
     */
    public void onRelationRsp(Relation.RelationRsp rsp) throws DBInitialFailedException {
        // Handles a relation push from the server. The type decides which local update runs, and
        // the sender's info is then attached to the chosen event.
        RelationEvent event = null;
        // ACCEPT means the other side accepted this user's invitation: their info is saved as a
        // user, an anonymous session with them becomes a single chat, and the invitation is marked
        // accepted.
        if(rsp.getRelationType() ==
                Relation.RelationType.ACCEPT){
            //对方现在成为好朋友
            this.saveUserInfo(rsp.getFromUserInfo());

            //从anonymity session转换为普通的session
            String anonymitySessKey = EntityChangeEngine.getSessionKey(rsp.getFromUserId(), SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode());
            SessionEntity anonymitySession = IMSessionManager.instance().findSession(anonymitySessKey);
            if(anonymitySession != null){
                IMSessionManager.instance().switchSessionFromAnonymityToSingle(anonymitySessKey, rsp.getFromUserId());
            }

            event = RelationEvent.INVITATION_ACCEPTED;
            // Here the protobuf user id goes straight to markInvitationAccepting, after the
            // session switch.
            DBInterface.instance().markInvitationAccepting(rsp.getFromUserId());
        }else if(rsp.getRelationType() ==
                Relation.RelationType.INVITE){
            //被邀请类型
            this.updateInvitationEntity(rsp.getFromUserInfo(), rsp.getReason(), rsp.getSourceType());
            // INVITE stores or refreshes the invitation and may raise the badge count; see
            // updateInvitationEntity for when the count grows.
            event = RelationEvent.INVITATION_RECEIVED;
        }else if(rsp.getRelationType() ==
                Relation.RelationType.RECOMMEND){
            //好友推荐
            event = RelationEvent.RECOMMEND_RECEIVED;
        }
        //需要把数据封装成UserEntity传递给UI层，方便UI操作
        event.setReason(rsp.getReason());
        // Reason and sender are set on whichever event was chosen; a RECOMMEND push changes no
        // local data and only carries these fields.
        event.setUserEntity(ProtoBuf2JavaBean.getUserEntity(rsp.getFromUserInfo()));
        this.postEvent(event);
    }

    /**
     * 获取联系人列表
     */
    public Map<ItemType, List<UserEntity>> getUserMap(String accessToken) {
        //需要从DB里面获取
        List<UserEntity> userEntityList = null;
        // Reads every stored user and buckets them for the contact screen. Along the way each
        // normal contact is put into userEntityCache, which is how the cache is mainly filled.
        try {
            userEntityList = DBInterface.instance().getAllUsers();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        Map<ItemType, List<UserEntity>> userMap = new HashMap<ItemType, List<UserEntity>>();

        if (userEntityList != null) {
            for (UserEntity userEntity : userEntityList) {
                // A row whose main name equals the enum name ITEM_NEW_FRIENDS goes into its own
                // bucket. A new list is created for each such row, so the last one read wins, and
                // that row is not cached.
                if (userEntity.getMainName().equals(ItemType.ITEM_NEW_FRIENDS.toString())) {
                    List<UserEntity> newFriends = new ArrayList<UserEntity>();
                    newFriends.add(userEntity);
                    userMap.put(ItemType.ITEM_NEW_FRIENDS, newFriends);
                }else{
                    // The normal bucket is created lazily on the first regular user and appended
                    // to after that.
                    if (userMap.get(ItemType.ITEM_NORMAL) == null) {
                        List<UserEntity> normalFriends = new ArrayList<UserEntity>();
                        normalFriends.add(userEntity);
                        userMap.put(ItemType.ITEM_NORMAL, normalFriends);
                    } else {
                        userMap.get(ItemType.ITEM_NORMAL).add(userEntity);
                    }
                    // Only normal contacts are cached, keyed by peerId, so
                    // queryUserFromContactsCache can find them later.
                    userEntityCache.put(userEntity.getPeerId(), userEntity);
                }
            }
        }

        // An empty or unreadable database still returns a non-null ITEM_NORMAL list, while
        // ITEM_NEW_FRIENDS stays absent unless such a row exists.
        if(userMap.get(ItemType.ITEM_NORMAL) == null) {
            userMap.put(ItemType.ITEM_NORMAL, new ArrayList<UserEntity>());
        }

        return userMap;
    }

    /**
     * 返回通讯录匹配的联系人列表
     * @param phones
     * @param contactList 本地联系人，主要提供联系人名字列表（和服务器数据求交集）
     */
    public void getMobileContacts(String accessToken, String phones,final List<ContactEntity> contactList, String source) {
        // Sends the given phones string to the server and merges local address-book names into the
        // matched results. An empty or null contactList posts MERGE_CONTACTS_FAILED without a
        // request.
        if(contactList != null && !contactList.isEmpty()){
            String currentToken = accessToken;
            String url = ApiUrls.contactsUrl;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", currentToken);
            params.put("phones", phones);

            IMHttpManager.instance().httpStringPostRequest(url, params,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Map<String, ContactEntity> map = new HashMap<String, ContactEntity>();
                                // The local lookup map is built inside the response handler, keyed
                                // by each contact's phone.
                                for (ContactEntity entity : contactList) {
                                    String key = entity.getPhone();
                                    // Every "86|" in a local phone is removed before it is used as
                                    // a key, so "86|123" is stored under "123". A null phone
                                    // throws NullPointerException here, which the JSONException
                                    // catch does not handle.
                                    if (key.contains("86|")) {
                                        key = key.replace("86|", "");
                                    }
                                    map.put(key, entity);
                                }
                                // The response is parsed only after the local map is built; a
                                // malformed body posts MERGE_CONTACTS_FAILED with a parse-error
                                // message.
                                JSONObject jsonObject = new JSONObject(response);

                                int err = jsonObject.getInt("errcode");
                                if (err == 0) {
                                    //仅仅更新phone type to name的数据
                                    List<ContactEntity> resultList = Json2JavaBean.getContactEntityList(jsonObject.getJSONArray("data"));
                                    for (ContactEntity entity : resultList) {
                                        String key = entity.getPhone();
                                        // A server entry's key is its phone, prefixed by phoneFlag
                                        // and "|" when the flag is non-empty. For example, phone
                                        // "123" with no flag gives key "123", which matches the
                                        // local "86|123" stored under "123".
                                        if (!TextUtils.isEmpty(entity.getPhoneFlag())) {
                                            key = entity.getPhoneFlag()+ "|"+key;
                                        }
                                        //需要判断一下是否包含在内
                                        if(map.containsKey(key)) {
                                            // A match copies the local contact name and rebuilds
                                            // the index from it. Unmatched entries keep the
                                            // server's data but still appear in the posted list.
                                            entity.setContactName(map.get(key).getContactName());
                                            entity.setInitial(CommonUtil.converterToFirstSpell(entity.getContactName()));
                                        }
                                    }

                                    //发出数据更新的通知，更新用户列表
                                    RelationEvent event = RelationEvent.MERGE_CONTACTS_SUCCESS;
                                    // The whole server list, matched or not, is attached to the
                                    // success event; nothing here is written to the database.
                                    event.setContactList(resultList);
                                    postEvent(event);
                                } else {
                                    RelationEvent event = RelationEvent.MERGE_CONTACTS_FAILED;
                                    event.setReason(jsonObject.getString("msg"));
                                    postEvent(event);
                                    logger.error(TAG, "http#get contacts read data error:" + jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                logger.error(TAG, "http#get contacts read json exception");

                                RelationEvent event = RelationEvent.MERGE_CONTACTS_FAILED;
                                event.setReason("数据解析错误，请重新尝试");
                                postEvent(event);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            logger.error(TAG, "http#get contacts read volly Failure");
                            RelationEvent event = RelationEvent.MERGE_CONTACTS_FAILED;
                            event.setReason("当前网络无法连接，请检查网络设置");
                            postEvent(event);
                        }
                    }
            );
        } else {
            // Posted when there are no local contacts to match, with a user-facing reason string.
            RelationEvent event = RelationEvent.MERGE_CONTACTS_FAILED;
            event.setReason("未发现通讯录信息");
            postEvent(event);
        }
    }

    /**
     * 设置好友的备注
     * @param userEntity
     * @param newName
     */
    public void setFriendRemark(String accessToken, final UserEntity userEntity, final String newName){
        // Applies a new remark locally, posts success at once, and then sends it to the server. A
        // rejection rolls the change back; a network or parse failure leaves it pending for
        // syncFriendRemark.
        String currentToken = accessToken;
        String url = ApiUrls.setRemarkUrl;

        logger.error(TAG, "http#set friend remark :" + newName);

        /***将用户的备注先修改到数据库*/
        final String oldName = userEntity.getRemark();
        // The caller's own UserEntity instance is changed. Update status 1 marks the row as
        // waiting for the server, which makes reqFriendList skip it.
        userEntity.setUpdateStatus(1);//标记用户正在更新
        userEntity.setRemark(newName);
        userEntity.setInitial(CommonUtil.converterToFirstSpell(newName));
        /**直接更新数据库*/
        this.updateUserDB(userEntity);
        //发送事件，通过注册方重新获取更新的user
        postEvent(RelationEvent.SET_FRIEND_REMARK_SUCCESS);
        /**设置好友备注的同时，需要同步更新Session*/
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(userEntity.getSessionKey());
        // An open session for this friend is rewritten after the database update, so it picks up
        // the new remark.
        if (sessionEntity != null) {
            IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
        }
        /**本地修改完成，开始提交服务器*/

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", currentToken);
        // The peer id is sent as a decimal string, with the new remark as remark_name.
        params.put("uid", "" + userEntity.getPeerId());
        params.put("remark_name", newName);

        IMHttpManager.instance().httpStringPostRequest(url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            // On success only the update status is changed through
                            // setUserUpdateStatus(true); the remark stays as already saved.
                            if (err == 0) {
                                //提交服务器成功
                                DBInterface.instance().setUserUpdateStatus(userEntity, true);
                            } else {
                                //回滚数据,需要修改数据库
                                userEntity.setRemark(oldName);
                                // On rejection the old remark is restored with update status 0.
                                // updateUserDB then rebuilds the index from oldName, or from the
                                // nickname when oldName is empty, before SET_FRIEND_REMARK_FAILED
                                // is posted.
                                userEntity.setUpdateStatus(0);
                                updateUserDB(userEntity);

                                RelationEvent event = RelationEvent.SET_FRIEND_REMARK_FAILED;
                                event.setReason(responseObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#set friend remark data error:" + responseObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Parse and network failures call setUserUpdateStatus(false) and keep
                            // the new remark locally, so syncFriendRemark can resend it later; no
                            // failure event is posted.
                            logger.error(TAG, "http#set friend remark json exception");
                            // 更新状态，方面下次继续提交
                            DBInterface.instance().setUserUpdateStatus(userEntity, false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        logger.error(TAG, "http#set friend remark volly Failure");
                        // 更新状态，方面下次继续提交
                        DBInterface.instance().setUserUpdateStatus(userEntity, false);
                    }
                }
        );
    }

    /**
     * 1:屏蔽，-1：取消屏蔽
     * @param entity
     * @param isBlock
     */
    public void updateFriendBlockingStatus(String accessToken, final UserEntity entity, boolean isBlock) {
        // Mutes or unmutes a friend on the server and changes the local block status only after
        // the server accepts. On failure the entity is left as it was.
        String currentToken = accessToken;
        String url = ApiUrls.setMuteStatusUrl;
        Map<String, String> queryHeader = new HashMap<String, String>();
        // The token goes in the map passed as the third argument, separate from the uid and
        // mute_status body.
        queryHeader.put("access_token", currentToken);

        Map<String, String> body = new HashMap<String, String>();
        body.put("uid", String.valueOf(entity.getPeerId()));
        // true sends 1 and false sends -1; the same value is stored locally on success.
        final int status = (isBlock) ? 1 : -1;
        body.put("mute_status", String.valueOf(status));

        IMHttpManager.instance().httpStringPostRequest(url, body, queryHeader,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int err = jsonObject.getInt("errcode");
                            // Success stores the new status through updateUserDB, which also
                            // refreshes the cache, and posts the entity on
                            // SET_MUTE_STATUS_SUCCESS.
                            if (err == 0) {
                                /**
                                 * 屏蔽状态修改成功
                                 * 更改数据库
                                 */
                                entity.setBlockStatus(status);
                                updateUserDB(entity);
                                RelationEvent event = RelationEvent.SET_MUTE_STATUS_SUCCESS;
                                event.setUserEntity(entity);
                                postEvent(event);
                            } else {
                                // optString gives an empty string when msg is missing, so this
                                // path always sets a non-null reason.
                                String errorMessage = jsonObject.optString("msg");
                                postMuteStatusFailed(entity, errorMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postMuteStatusFailed(entity, null);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and parse failures pass a null reason, so postMuteStatusFailed
                        // leaves the event's reason field as it was.
                        postMuteStatusFailed(entity, null);
                    }
                }
        );
    }

    /**
     * Posts SET_MUTE_STATUS_FAILED with the entity, and sets the reason only when err is non-null;
     * otherwise the shared constant keeps whatever reason it last held.
     */
    final void postMuteStatusFailed(UserEntity userEntity, String err) {
        RelationEvent event = RelationEvent.SET_MUTE_STATUS_FAILED;
        event.setUserEntity(userEntity);
        if (err != null) {
            event.setReason(err);
        }
        postEvent(event);
    }

    /**
     * 备注名在延迟请求中，需要重新发送
     */
    public void syncFriendRemark(){
        // Resends every remark still pending on the server, using the current login token.
        List<UserEntity> list = null;
        try {
            // A database init failure leaves list null, and nothing is resent.
            list = DBInterface.instance().getUsersPendingUpdate();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            logger.error(TAG, "onEvent#LOGIN_OK with failed request. Need to resend request");
            for (UserEntity userEntity : list) {
                // Each resend goes through setFriendRemark, so it rewrites the database row and
                // posts SET_FRIEND_REMARK_SUCCESS again for each pending user before the server
                // replies.
                setFriendRemark(IMLoginManager.instance().getLoginToken(),
                        userEntity, userEntity.getRemark());
            }
        }
    }

    /**
     * 加载新用户信息
     */
    public void showUserDetails(String accessToken, final String userName, final String sourceType){
        // Loads the latest profile for a username. Local remark and block status are kept, and the
        // database and cache are updated only for users already in the cache.
        StringBuilder url = new StringBuilder(ApiUrls.showUserUrl + "?username=" + userName + "&friend_flag=1");
        ArrayList<String> params = new ArrayList<String>();
        params.add("1");
        params.add(userName);
        String requestUrl = IMHttpManager.instance().assmebleGetRequstParams(url, params);

        // The request goes out with a null second argument; the token and sourceType arguments are
        // not used here.
        IMHttpManager.instance().httpStringGetRequest(requestUrl, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt treats a missing errcode as 0, so such a body takes the
                            // success path, and getJSONObject("data") then decides whether it
                            // parses.
                            if (jsonObject.optInt("errcode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject != null) {
                                    UserEntity user = Json2JavaBean.getUserEntity(dataObject);
                                    UserEntity local = null;
                                    try {
                                        // A database init failure leaves local null, and the
                                        // server copy is posted without local remark or block
                                        // status.
                                        local = DBInterface.instance().getUserByMainName(userName);
                                    } catch (DBInitialFailedException e) {
                                        e.printStackTrace();
                                    }
                                    // The server copy gets the stored remark and block status, and
                                    // its index is rebuilt in the same remark, nickname, main-name
                                    // order as updateUserDB.
                                    if (local != null) {
                                        user.setRemark(local.getRemark());
                                        String initial;
                                        if(!TextUtils.isEmpty(user.getRemark())){
                                            initial = CommonUtil.converterToFirstSpell(user.getRemark());
                                        }else if(!TextUtils.isEmpty(user.getNickName())){
                                            initial = CommonUtil.converterToFirstSpell(user.getNickName());
                                        }else{
                                            initial = CommonUtil.converterToFirstSpell(user.getMainName());
                                        }
                                        user.setInitial(initial);
                                        user.setBlockStatus(local.getBlockStatus());
                                    }
                                    //更新用户列表以及数据库
                                    if (local != null && userEntityCache.get(local.getPeerId()) != null) {
                                        // Only users that are stored and also cached are saved,
                                        // through updateUser. That posts UPDATE_USER_INFO_SUCCESS
                                        // before the SHOW_USER_INFO_SUCCESS below.
                                        updateUser(user);
                                    }
                                    // The merged user is posted whether or not it was saved.
                                    RelationEvent event = RelationEvent.SHOW_USER_INFO_SUCCESS;
                                    event.setUser(user);
                                    postEvent(event);
                                } else {
                                    RelationEvent event = RelationEvent.SHOW_USER_INFO_FAILED;
                                    event.setReason(jsonObject.getString("msg"));
                                    postEvent(event);
                                }
                            } else {
                                RelationEvent event = RelationEvent.SHOW_USER_INFO_FAILED;
                                event.setReason(jsonObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#show user info data error:" + jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            RelationEvent event = RelationEvent.SHOW_USER_INFO_FAILED;
                            event.setReason("show user info jsonexception");
                            postEvent(event);
                            logger.error(TAG, "http#show user info json exception");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        logger.error(TAG, "http#show user info volly Failure");
                        RelationEvent event = RelationEvent.SHOW_USER_INFO_FAILED;
                        event.setReason("http#show user info Failure");
                        postEvent(event);
                    }
                }
        );
    }

    /**
     * 更新当前用户信息
     */
    public void updateUserInfo(String accessToken, final UserEntity userEntity, final String userName){
        // Sends the current user's profile fields and stores the server's returned copy. The index
        // is not rebuilt and the cache is not updated here, since this goes through
        // DBInterface.updateUser.
        String currentToken = accessToken;
        String url = ApiUrls.updateUserUrl;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", currentToken);
        params.put("nickname", userEntity.getNickName());
        // The stored int gender is turned back into the server's string form through
        // UserEntity.Gender.valueOf(...).getString().
        params.put("gender", UserEntity.Gender.valueOf(userEntity.getGender()).getString());
        params.put("avatar", userEntity.getAvatar());
        params.put("description", userEntity.getSignature());
        params.put("lucky_color", "" + userEntity.getBackGroundColor());
        params.put("birthday", userEntity.getBirthday());

        // The token travels in the form body with the profile fields; the userName argument is not
        // sent.
        IMHttpManager.instance().httpStringPostRequest(url, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("errcode") == 0) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                if (dataObject != null) {
                                    // Before the event is posted, the returned profile is written
                                    // with DBInterface.updateUser, not with updateUserDB.
                                    UserEntity updated = Json2JavaBean.getUserEntity(dataObject);
                                    RelationEvent event = RelationEvent.UPDATE_USER_INFO_SUCCESS;
                                    //修改数据库
                                    DBInterface.instance().updateUser(updated);
                                    event.setUser(updated);
                                    postEvent(event);
                                }
                            } else {
                                // A non-zero errcode posts the server msg as the reason; a missing
                                // msg throws and ends in the JSON-error branch.
                                RelationEvent event = RelationEvent.UPDATE_USER_INFO_FAILED;
                                event.setReason(jsonObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#update user info data error:" + jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            logger.error(TAG, "http#update user info json exception");
                            RelationEvent event = RelationEvent.UPDATE_USER_INFO_FAILED;
                            event.setReason("update user info jsonexception");
                            postEvent(event);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        logger.error(TAG, "http#update user info volly Failure");
                        RelationEvent event = RelationEvent.UPDATE_USER_INFO_FAILED;
                        event.setReason("http#show user info Failure");
                        postEvent(event);
                    }
                }
        );
    }

    /**
     * Buckets for contact lists. getUserMap fills only ITEM_NEW_FRIENDS and ITEM_NORMAL, and it
     * uses the name of ITEM_NEW_FRIENDS to spot that special user row.
     */
    public enum ItemType {
        ITEM_NEW_FRIENDS,//新的朋友
        ITEM_NORMAL, // 普通联系人，归属于通讯录列表操作

        ITEM_SEARCH_NEW_FRIEND,//搜索到的新朋友
        ITEM_NEARBY,//附近的人
        ITEM_GROUP,//群组
    }

    /**
     * 根据peerId查找联系人
     *
     * @param peerId
     */
    public UserEntity findContact(long peerId){
        // Reads straight from the database by peer id and skips userEntityCache; unlike the
        // main-name overload, it declares no DBInitialFailedException.
        return DBInterface.instance().getUserByPeerId(peerId);
    }
    /**
     * Database lookups by main name or username; they throw DBInitialFailedException, which
     * callers must handle.
     */
    public UserEntity findContact(String mainName) throws DBInitialFailedException {
        return DBInterface.instance().getUserByMainName(mainName);
    }
    public InvitationEntity findInvitation(String mainName) throws DBInitialFailedException {
        return DBInterface.instance().getInvitationByUsername(mainName);
    }

    /**
     * 获取最近的好友请求计数
     */
    public int getNewFriendsCount() throws DBInitialFailedException {
        // The new-friend badge count lives in the database, so it survives restarts; this class
        // reads and writes it only through these two methods.
        return DBInterface.instance().getNewFriendsUnreadCount();
    }

    public void setNewFriendCount(int count) {
        DBInterface.instance().setNewFriendsUnreadCount(count);
    }

    /**
     * Returns every stored invitation; markInvitationRead uses it to move INVITED rows to
     * INVITED_READ.
     */
    public List<InvitationEntity> getInvitations() throws DBInitialFailedException {
        return DBInterface.instance().getAllInvitations();
    }

    public void increaseNewFriendCount() throws DBInitialFailedException {
        // A read followed by a write: a stored count of 2 becomes 3. A database init failure on
        // the read propagates before anything is written.
        int newCount = getNewFriendsCount() + 1;
        setNewFriendCount(newCount);
    }

    /**
     * 更新邀请的新朋友，收到邀请的数据
     *
     * @param fromUserInfo
     * @param reason
     * @param sourceType
     */
    public void updateInvitationEntity(User.UserInfo fromUserInfo, String reason, String sourceType) {
        // Builds an invitation from a pushed user record, stamps it with the current time, sets
        // status INVITED, and saves it over any earlier invitation from the same username.
        InvitationEntity entity = new InvitationEntity();
        entity.setAvatar(fromUserInfo.getAvatarUrl());
        entity.setGender(fromUserInfo.getUserGender());
        // The invitation time is seconds since the epoch, with milliseconds divided by 1000 and
        // narrowed to int.
        entity.setInvitedAt((int) (new Date().getTime() / 1000));
        entity.setNickname(fromUserInfo.getUserNickName());
        // Each push resets the status to INVITED, so a repeated invitation shows as unread again.
        entity.setStatus(InvitationEntity.InvitationStatus.INVITED.getValue());
        entity.setPeerId(fromUserInfo.getUserId());
        entity.setUsername(fromUserInfo.getUserName());
        entity.setReason(reason);
        entity.setBirthday(fromUserInfo.getBirthday());
        entity.setLuckyColor(fromUserInfo.getBackgroudColor());
        entity.setDescription(fromUserInfo.getSignature());
        entity.setSourceType(sourceType);
        try {
            // The earlier invitation is looked up by username to decide whether the badge should
            // grow.
            InvitationEntity old = this.findInvitation(entity.getUsername());
            // A first invitation adds one to the count. A repeat of one already read adds one, and
            // a repeat of one still unread adds nothing. For example, count 1 with an unread
            // repeat stays 1.
            if (old == null) {
                //第一次收到请求，计数加一
                increaseNewFriendCount();
            } else {
                //已读过的请求再次收到，重新计数
                if (old.getStatus() == InvitationEntity.InvitationStatus.INVITED_READ.getValue()) {
                    increaseNewFriendCount();
                }
            }

        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // The invitation is saved even when the lookup failed, in which case the count is left
        // unchanged.
        DBInterface.instance().saveInvitation(entity);
    }

    /**
     * 更新邀请的新朋友
     */
    public void updateInvitationEntity(UserEntity candidate) throws DBInitialFailedException {
        // Refreshes only the profile fields of an existing invitation from a newer user record.
        // Status, reason, time and source type stay as they were, and nothing happens when no
        // invitation exists.
        InvitationEntity entity = this.findInvitation(candidate.getMainName());
        if (entity != null) {
            entity.setAvatar(candidate.getAvatar());
            entity.setGender(candidate.getGender());
            entity.setNickname(candidate.getNickName());
            entity.setBirthday(candidate.getBirthday());
            entity.setLuckyColor(candidate.getBackGroundColor());
            entity.setDescription(candidate.getSignature());

            // Saved only inside the null check, so a candidate without an invitation creates no
            // row.
            DBInterface.instance().saveInvitation(entity);
        }
    }

    /**
     * 更新用户信息到数据库
     * @param userInfo
     */
    private void saveUserInfo(User.UserInfo userInfo){
        // Copies a protobuf user record into a new UserEntity and stores it through updateUserDB,
        // which also rebuilds the index and refreshes the cache.
        UserEntity mineEntity = new UserEntity();
        mineEntity.setPeerId(userInfo.getUserId());
        mineEntity.setMainName(userInfo.getUserName());
        mineEntity.setNickName(userInfo.getUserNickName());
        mineEntity.setAvatar(userInfo.getAvatarUrl());
        mineEntity.setGender(userInfo.getUserGender());
        mineEntity.setBirthday(userInfo.getBirthday());
        mineEntity.setEmail(userInfo.getEmail());
        mineEntity.setPhone(userInfo.getMobile());
        mineEntity.setPhotoUrl(userInfo.getPhotoUrl());
        mineEntity.setRemark(userInfo.getRemark());
        mineEntity.setBackGroundColor(userInfo.getBackgroudColor());
        // The is-friend field is always set to 0 here, whatever the pushed record holds.
        mineEntity.setIsFriend(0);
        this.updateUserDB(mineEntity);
    }


    /**
     *   更新用户的信息并发出通知
     *   不会进行网络请求，只做本地的存储处理
     */

    public void updateUser(UserEntity user) {
        // A null user is ignored without posting; otherwise the user is saved and cached, then
        // UPDATE_USER_INFO_SUCCESS is posted with it.
        if (user != null) {
            updateUserDB(user);
            RelationEvent event = RelationEvent.UPDATE_USER_INFO_SUCCESS;
            event.setUser(user);
            postEvent(event);
        }
    }

    /**
     * 更新用户到数据库并刷新缓存
     * @param entity
     */
    public void updateUserDB(UserEntity entity){
        //由于排序，索引都需要重建
        String initial;
        // The index is rebuilt on every save because remark or name changes move the contact in
        // the sorted list. The first non-empty of remark, nickname and main name is used; for
        // example, an empty remark with nickname "Bob" indexes by "Bob".
        if(!TextUtils.isEmpty(entity.getRemark())){
            initial = CommonUtil.converterToFirstSpell(entity.getRemark());
        }else if(!TextUtils.isEmpty(entity.getNickName())){
            initial = CommonUtil.converterToFirstSpell(entity.getNickName());
        }else{
            initial = CommonUtil.converterToFirstSpell(entity.getMainName());
        }
        // The index is set before saving so the database row and the cached object agree; the
        // cache put then replaces any older object for this peer id.
        entity.setInitial(initial);

        //只更新数据库，不做事件通知
        DBInterface.instance().saveUser(entity);
        //获取缓存列表并更新
        userEntityCache.put(entity.getPeerId(), entity);
    }

    /**
     * 从缓存获取数据
     * @param peerId
     * @return
     */
    public UserEntity queryUserFromContactsCache (long peerId) {
        // Returns null for a peer that getUserMap, updateUserDB or one of the invite and accept
        // handlers has not cached; it never falls back to the database.
        return userEntityCache.get(peerId);
    }

    public void clearContactsCache(){
        // Empties only the in-memory map; database rows and the badge count are untouched.
        userEntityCache.clear();
    }

    /**
     * 获取所有联系人列表，包括好友，群组
     */
    public List<PeerEntity> getAllContactAndGroupList () {
        // Builds one mixed list, groups first and then friends, for pickers that show both.
        logger.error(TAG, "getAllContactAndGroupList start");
        // The group manager's in-memory list is used when present; a null result falls back to
        // group briefs read from the database.
        List<GroupEntity> groupEntities = IMGroupManager.instance().getGroupListCache();
        List<UserEntity> friends= null;

        // getUserMap rereads all users from the database and refills userEntityCache as a side
        // effect.
        Map<ItemType, List<UserEntity>> userMap = getUserMap(IMLoginManager.instance().getLoginToken());
        friends = userMap.get(ItemType.ITEM_NORMAL);

        List<PeerEntity> dataList = new ArrayList<PeerEntity>();
        if (groupEntities != null) {
            logger.error(TAG, "getAllContactAndGroupList read from memory");
            dataList.addAll(groupEntities);
        } else {
            //读取本地DB
            try {
                List<GroupEntity> result = new ArrayList<GroupEntity>();
                logger.error(TAG, "getAllContactAndGroupList read from DB");
                // Each stored group brief is converted with IMGroupManager.convertToGroupEntity; a
                // database init failure leaves the list with no groups.
                List<GroupBriefEntity> allGroups = DBInterface.instance().getAllGroupBriefs();
                if (allGroups != null) {
                    for (GroupBriefEntity ge : allGroups) {
                        result.add(IMGroupManager.convertToGroupEntity(ge));
                    }
                    logger.error(TAG, "getAllContactAndGroupList read from DB end");
                    dataList.addAll(result);
                }
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }

        // The friends list from getUserMap is appended after the groups.
        if (friends != null) {
            dataList.addAll(friends);
        } else {
            try {
                friends = DBInterface.instance().getAllUsers();
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (friends != null) {
                dataList.addAll(friends);
            }
        }

        logger.error(TAG, "getAllContactAndGroupList end");
        return dataList;
    }

    /**
     * 发送匿名邀请
     * @param peerId
     */
    public void reqInviteAnonymityFriend(final long peerId, String fromUserJson, String toUserJson) {
        // Sends an anonymous friend invitation for the given peer, with the token in a header map.
        // On success it writes an ANONYINVITE message and updates the matching anonymous session
        // before posting.
        String currentToken = IMLoginManager.instance().getLoginToken();
        String url = ApiUrls.inviteAnonymityUrl;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", currentToken);

        // Both user JSON strings are parsed into AnonymityUserEntity and rebuilt into the form the
        // server expects; the username sent is the target's, taken from toUserJson.
        String fromUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(AnonymityUserEntity.parseAnonymousEntityFromJson(fromUserJson));
        AnonymityUserEntity toUserInfo = AnonymityUserEntity.parseAnonymousEntityFromJson(toUserJson);
        String toUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(toUserInfo);
        final String username = toUserInfo.getUserName();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("from_user_info", fromUser);
        params.put("to_user_info", toUser);

        // The rebuilt sender and target info travel as from_user_info and to_user_info next to the
        // username.
        IMHttpManager.instance().httpStringPostRequest(url, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            logger.error(TAG, "reqInviteAnonymityFriend# response:" + response);
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                JSONObject jsonObject = responseObject.getJSONObject("data");

                                // As in inviteFriend, a missing is_friend key means the invitation
                                // was sent, and its presence means the two users are already
                                // friends.
                                if (!jsonObject.has("is_friend")) {
                                    // The invite is recorded locally as a message from the
                                    // logged-in user to peerId, with status 3 and an empty
                                    // AnonymityBody, and it is saved before any session change.
                                    AnonymityMessageEntity anoMsg = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId, MsgType.ANONYINVITE);
                                    anoMsg.setStatus(3);
                                    anoMsg.setMessageBody(new AnonymityBody());
                                    DBInterface.instance().saveMessage(anoMsg);
                                    SessionEntity session = IMSessionManager.instance().findSession(anoMsg.getSessionKey());
                                    //查找到对应的匿名推荐session
                                    if(session != null && session.getSubType() == 1) {
                                        // A session whose sub type is 1 is moved to sub type 2 and
                                        // handed to switchAnonymityRecommendToSession. Sessions
                                        // with other sub types skip this step.
                                        session.setSubType(2);
                                        // The timer start is set only if it is not already
                                        // positive, so an existing timer is never restarted.
                                        if(session.getTimerStart() <= 0L){
                                            // When the master manager reports the server time as
                                            // invalid, the device clock in milliseconds is used;
                                            // otherwise the current server time is used.
                                            if(MasterManager.instance().isServerTimeInvalid()){
                                                session.setTimerStart(System.currentTimeMillis());
                                            }else{
                                                session.setTimerStart(MasterManager.instance().getCurrentServerTime());
                                            }
                                        }
                                        IMSessionManager.instance().switchAnonymityRecommendToSession(session);
                                    }
                                    // The anonymous session is updated with the saved message
                                    // whether or not the sub-type change above ran.
                                    IMSessionManager.instance().updateAnonymitySession(anoMsg, null, null);

                                    //邀请的同时，往session中插入记录
                                    RelationEvent event = RelationEvent.ANONYMITY_INVITE_SENT_SUCCESS;
                                    event.setAnonimityMessage(anoMsg);
                                    event.setUsername(username);

                                    postEvent(event);
                                } else {
                                    // Same already-friend handling as inviteFriend: save as
                                    // friend, cache, and post with the user; a null parse posts
                                    // ANONYMITY_INVITE_SENT_FAILED.
                                    UserEntity entity= Json2JavaBean.getUserEntity(jsonObject.getJSONObject("invited_user"));
                                    if (entity != null) {
                                        RelationEvent event = RelationEvent.ANONYMITY_INVITE_ALREADY_FRIEND;
                                        event.setUser(entity);

                                        DBInterface.instance().saveFriend(entity);

                                        //将数据更新到userEntityCache中保存
                                        userEntityCache.put(entity.getPeerId(), entity);
                                        postEvent(event);
                                    } else {
                                        postEvent(RelationEvent.ANONYMITY_INVITE_SENT_FAILED);
                                    }
                                }
                            } else {
                                // Server errors, parse errors and network errors all post
                                // ANONYMITY_INVITE_SENT_FAILED; only the server-error path carries
                                // a reason.
                                RelationEvent event = RelationEvent.ANONYMITY_INVITE_SENT_FAILED;
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                                logger.error(TAG, "reqInviteAnonymityFriend# data Failure");
                            }
                        } catch (JSONException e) {
                            RelationEvent event = RelationEvent.ANONYMITY_INVITE_SENT_FAILED;
                            event.setReason(null);
                            event.setUsername(username);
                            postEvent(event);
                            logger.error(TAG, "reqInviteAnonymityFriend# json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        RelationEvent event = RelationEvent.ANONYMITY_INVITE_SENT_FAILED;
                        event.setReason(null);
                        event.setUsername(username);
                        postEvent(event);
                        logger.error(TAG, "reqInviteAnonymityFriend# volly Failure");
                    }
                }
        );
    }

    /**
     * Accepts an anonymous invitation and switches the session identified by the caller's
     * sessionKey to a single chat with the accepted user.
     */
    public void reqAcceptAnonymityInvite(final String sessionKey, String fromUserJson, String toUserJson) {
        String currentToken = IMLoginManager.instance().getLoginToken();
        String url = ApiUrls.acceptAnonymityUrl;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", currentToken);

        // The same JSON rebuild as reqInviteAnonymityFriend; the username sent comes from
        // toUserJson.
        String fromUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(AnonymityUserEntity.parseAnonymousEntityFromJson(fromUserJson));
        AnonymityUserEntity toUserInfo = AnonymityUserEntity.parseAnonymousEntityFromJson(toUserJson);
        String toUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(toUserInfo);
        final String username = toUserInfo.getUserName();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("from_user_info", fromUser);
        params.put("to_user_info", toUser);
        IMHttpManager.instance().httpStringPostRequest(url, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                JSONObject jsonObject= responseObject.getJSONObject("data");
                                // The new friend is read from accepted_user and saved and cached;
                                // unlike acceptInvitation, no invitation row is marked accepted.
                                UserEntity entity = Json2JavaBean.getUserEntity(jsonObject.getJSONObject("accepted_user"));

                                //保存成为好友的用户
                                DBInterface.instance().saveUser(entity);
                                //将更新到userEntityCache中保存
                                userEntityCache.put(entity.getPeerId(), entity);
                                //更新本地Session
                                IMSessionManager.instance().switchSessionFromAnonymityToSingle(sessionKey, entity.getPeerId());
                                //发出资料更新的通知
                                RelationEvent event = RelationEvent.ANONYMITY_ACCEPT_INVITE_SUCCESS;
                                // The session key is passed back as the extra string so the UI can
                                // find the switched session.
                                event.setExtraString(sessionKey);
                                event.setUser(entity);
                                postEvent(event);
                            }else if(err == 30104){
                                //邀请过期
                                RelationEvent event = RelationEvent.ANONYMITY_INVITATION_EXPIRE;
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                            }else if(err == 9030109){
                                //邀请次数超过上限
                                RelationEvent event = RelationEvent.ANONYMITY_INVITATION_LIMIT;
                                event.setReason(responseObject.getString("msg"));
                                event.setUsername(username);
                                postEvent(event);
                            }else {
                                // The error codes 30104 and 9030109 map to the anonymous expire
                                // and limit events as in acceptInvitation; other codes post the
                                // generic failure without a username.
                                RelationEvent event = RelationEvent.ANONYMITY_ACCEPT_INVITE_FAILED;
                                event.setReason(responseObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#accept invitation data error");
                            }
                        } catch (JSONException e) {
                            RelationEvent event = RelationEvent.ANONYMITY_ACCEPT_INVITE_FAILED;
                            event.setReason(null);
                            postEvent(event);
                            logger.error(TAG, "http#accept invitation json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        RelationEvent event = RelationEvent.ANONYMITY_ACCEPT_INVITE_FAILED;
                        event.setReason(null);
                        event.setUsername(username);
                        postEvent(event);
                        logger.error(TAG, "reqAcceptAnonymityInvite# volly Failure");
                    }
                }
        );
    }


    /**
     * Rejects an anonymous invitation. On success an ANONYREJECT message is stored and the
     * anonymous session is updated, but no session is switched.
     */
    public void reqRejectAnonymityInvite(final long peerId, String fromUserJson, String toUserJson) {
        String currentToken = IMLoginManager.instance().getLoginToken();
        String url = ApiUrls.rejectInviteAnonymityUrl;

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", currentToken);

        String fromUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(AnonymityUserEntity.parseAnonymousEntityFromJson(fromUserJson));
        AnonymityUserEntity toUserInfo = AnonymityUserEntity.parseAnonymousEntityFromJson(toUserJson);
        String toUser = AnonymityUserEntity.buildUserInfoJsonFromAnonymityEntity(toUserInfo);
        final String username = toUserInfo.getUserName();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("from_user_info", fromUser);
        params.put("to_user_info", toUser);

        IMHttpManager.instance().httpStringPostRequest(url, params, headers,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            int err = responseObject.getInt("errcode");
                            if (err == 0) {
                                // The rejection is recorded as a message from the logged-in user
                                // to peerId, with status 3 and an empty body, the same way as the
                                // invite message.
                                AnonymityMessageEntity anoMsg = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId, MsgType.ANONYREJECT);
                                anoMsg.setStatus(3);
                                anoMsg.setMessageBody(new AnonymityBody());
                                DBInterface.instance().saveMessage(anoMsg);
                                // The session is updated only after the message is saved, so the
                                // session can refer to a stored message.
                                IMSessionManager.instance().updateAnonymitySession(anoMsg, null, null);
                                //发出拒绝成功的通知
                                RelationEvent event = RelationEvent.ANONYMITY_INVITATION_REJECT_SUCCESS;
                                event.setAnonimityMessage(anoMsg);
                                event.setUsername(username);
                                postEvent(event);
                            } else {
                                // Rejection failures carry the server msg; parse failures post the
                                // same event with no new reason.
                                RelationEvent event = RelationEvent.ANONYMITY_INVITATION_REJECT_FAILED;
                                event.setReason(responseObject.getString("msg"));
                                postEvent(event);
                                logger.error(TAG, "http#accept invitation data error");
                            }
                        } catch (JSONException e) {
                            RelationEvent event = RelationEvent.ANONYMITY_INVITATION_REJECT_FAILED;
                            postEvent(event);
                            logger.error(TAG, "http#accept invitation json exception:" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        RelationEvent event = RelationEvent.ANONYMITY_INVITATION_REJECT_FAILED;
                        event.setUsername(username);
                        postEvent(event);
                        logger.error(TAG, "reqAcceptAnonymityInvite# volly Failure");
                    }
                }
        );
    }

    /**
     * Handles the other side accepting an anonymous invitation: the user is saved through
     * saveUserInfo and the anonymous session keyed by their id is switched to a single chat.
     */
    public void acceptAnonymityInvitation(User.UserInfo fromUser) {
        this.saveUserInfo(fromUser);
        //从anonymity session转换为普通的session
        String anonymitySessKey = EntityChangeEngine.getSessionKey(fromUser.getUserId(), SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode());
        // The switch is called without first checking that the session exists, unlike
        // onRelationRsp and reqFriendList.
        IMSessionManager.instance().switchSessionFromAnonymityToSingle(anonymitySessKey, fromUser.getUserId());
        postEvent(RelationEvent.ANONYMITY_INVITATION_ACCEPTED);
    }

    /**
     * Records a remove-card message locally and posts it; no HTTP request is made.
     */
    public void sendRemoveCard(long peerId) {
        AnonymityMessageEntity removeMessage = AnonymityMessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId, MsgType.ANONYREMOVE);
        removeMessage.setStatus(3);
        removeMessage.setMessageBody(new AnonymityBody());
        DBInterface.instance().saveMessage(removeMessage);
        // The saved message is attached to the event so subscribers can show it without reading
        // the database.
        RelationEvent event = RelationEvent.ANONYMITY_SEND_REMOVE_SUCCESS;
        event.setAnonimityMessage(removeMessage);
        postEvent(event);
    }
}
