package replacement.server;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.prirara.msg.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;

/**
 * Replacement server area: groups. Creating one (with the creator's friends among the uids; the
 * others come back in no_friend_uids), inviting and removing members, leaving (the first member
 * left becomes owner), renaming, colour and per-member settings, the lists. Members hear of each
 * change by a group notice over IM (3,522): 2001 joined, 2003 renamed (sub_code 1) or recoloured
 * (2), 2004 someone left, 2005 removed. Replies are {errcode, msg, data}; 40301 no such group or
 * not a member, 40302 not the owner, 40303 nobody to add.
 */
public class GroupsArea implements Area {
    static final int NO_GROUP = 40301;
    static final int NOT_OWNER = 40302;
    static final int NO_MEMBERS = 40303;
    static final int MAX_USERS = 40;

    /** What the server keeps of a group besides its members (those are in the Store). */
    static class Group {
        volatile long owner;
        volatile String name = "";
        volatile int luckyColor;
        /** Bumped on every change of the group or of its members. */
        volatile int flagGroup = 1;
        volatile int flagUsers = 1;
        /** Per member: mute_notify and alias_name. */
        final Map<Long, Integer> mute = new ConcurrentHashMap<>();
        final Map<Long, String> alias = new ConcurrentHashMap<>();
    }

    private Store store;
    private ImServer im;
    private AccountArea accounts;
    private final Map<Long, Group> groups = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    @Override
    public void register(ReplacementServer server) {
        store = server.store();
        im = server.im();
        accounts = server.area(AccountArea.class);
        Api api = server.api();
        api.json("/groups/create.json", r -> {
            Store.User me = r.user();
            List<Long> friends = new ArrayList<>();
            List<Long> strangers = new ArrayList<>();
            for (long uid : uids(r.param("uids"))) {
                if (uid != me.id) {
                    (store.areFriends(me.id, uid) ? friends : strangers).add(uid);
                }
            }
            if (friends.isEmpty()) {
                throw new Api.Error(NO_MEMBERS, "choose friends for the group");
            }
            long id = store.newGroupId();
            Group group = new Group();
            group.owner = me.id;
            group.name = r.param("name") == null ? "" : r.param("name");
            groups.put(id, group);
            Set<Long> members = store.groupMembers(id);
            members.add(me.id);
            members.addAll(friends);
            notice(id, me.id, 2001, joinContent(group, friends, me));
            System.out.println("[groups] " + me.name + " created group " + id + " with " + friends);
            return map("group", groupJson(id, group, me.id), "member_uids", join(members), "no_friend_uids", join(strangers));
        });
        api.json("/groups/invite_users.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            List<Long> added = new ArrayList<>();
            List<Long> exist = new ArrayList<>();
            List<Long> strangers = new ArrayList<>();
            for (long uid : uids(r.param("uids"))) {
                if (store.groupMembers(id).contains(uid)) {
                    exist.add(uid);
                } else if (store.areFriends(me.id, uid)) {
                    added.add(uid);
                } else {
                    strangers.add(uid);
                }
            }
            store.groupMembers(id).addAll(added);
            if (!added.isEmpty()) {
                group.flagUsers++;
                notice(id, me.id, 2001, joinContent(group, added, me));
            }
            return map("exist_uids", join(exist), "no_friend_uids", join(strangers));
        });
        api.json("/groups/cancel_invite.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            store.groupMembers(id).removeAll(uids(r.param("uids")));
            group.flagUsers++;
            return map();
        });
        api.json("/groups/del_user.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            if (group.owner != me.id) {
                throw new Api.Error(NOT_OWNER, "only the owner removes members");
            }
            List<Long> removed = uids(r.param("uids"));
            removed.remove(me.id);
            Map<String, Object> content = map("text", names(removed) + " removed from the group", "delete_uids", removed);
            notice(id, me.id, 2005, content);
            store.groupMembers(id).removeAll(removed);
            group.flagUsers++;
            return map();
        });
        api.json("/groups/leave.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            Set<Long> members = store.groupMembers(id);
            members.remove(me.id);
            group.flagUsers++;
            if (group.owner == me.id && !members.isEmpty()) {
                group.owner = members.iterator().next();
            }
            List<Long> left = new ArrayList<>();
            left.add(me.id);
            notice(id, me.id, 2004, map("text", me.nickname + " left the group", "owner_uid", group.owner, "delete_uids", left));
            System.out.println("[groups] " + me.name + " left group " + id);
            return map();
        });
        api.json("/groups/update.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            if (r.param("name") != null) {
                group.name = r.param("name");
                group.flagGroup++;
                notice(id, me.id, 2003, map("sub_code", 1, "text", me.nickname + " renamed the group " + group.name, "name", group.name));
                System.out.println("[groups] " + me.name + " renamed group " + id + " to " + group.name);
            }
            if (r.param("lucky_color") != null) {
                group.luckyColor = Integer.parseInt(r.param("lucky_color"));
                group.flagGroup++;
                notice(id, me.id, 2003, map("sub_code", 2, "text", me.nickname + " changed the group colour", "lucky_color", group.luckyColor));
            }
            if (r.param("mute_notify") != null) {
                group.mute.put(me.id, Integer.parseInt(r.param("mute_notify")));
            }
            if (r.param("alias_name") != null) {
                group.alias.put(me.id, r.param("alias_name"));
                group.flagUsers++;
            }
            return map();
        });
        api.json("/groups/get_list.json", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Group> entry : groups.entrySet()) {
                if (store.groupMembers(entry.getKey()).contains(me.id)) {
                    list.add(groupJson(entry.getKey(), entry.getValue(), me.id));
                }
            }
            return map("has_next_page", 0, "group_list", list);
        });
        api.json("/groups/get_info_and_users.json", r -> {
            Store.User me = r.user();
            long id = r.longParam("group_id");
            Group group = member(id, me);
            List<Map<String, Object>> users = new ArrayList<>();
            for (long uid : store.groupMembers(id)) {
                Map<String, Object> user = accounts.userJson(store.user(uid), "");
                user.put("alias_name", group.alias.getOrDefault(uid, ""));
                users.add(user);
            }
            return map("has_next_page", 0, "group", groupJson(id, group, me.id), "users", users);
        });
        api.json("/groups/get_config.json", r -> {
            r.user();
            return map("max_users_count", MAX_USERS);
        });
    }

    /** The group, when the user is one of its members. */
    private Group member(long id, Store.User user) throws Api.Error {
        Group group = groups.get(id);
        if (group == null || !store.groupMembers(id).contains(user.id)) {
            throw new Api.Error(NO_GROUP, "you are not in this group");
        }
        return group;
    }

    private Map<String, Object> groupJson(long id, Group group, long viewer) {
        Set<Long> members = store.groupMembers(id);
        List<Map<String, Object>> top = new ArrayList<>();
        for (long uid : members) {
            if (top.size() < 5) {
                top.add(map("id", uid, "nickname", store.user(uid).nickname));
            }
        }
        return map("id", id, "users_count", members.size(), "owner_uid", group.owner, "name", group.name,
                "auto_name", group.name.isEmpty() ? 1 : 0, "top_member", top, "lucky_color", group.luckyColor,
                "mute_notify", group.mute.getOrDefault(viewer, 0), "flag_group", group.flagGroup,
                "flag_users", group.flagUsers, "status", 0);
    }

    private Map<String, Object> joinContent(Group group, List<Long> joined, Store.User by) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long uid : joined) {
            list.add(map("id", uid, "nickname", store.user(uid).nickname));
        }
        return map("name", group.name.isEmpty() ? by.nickname : group.name, "lucky_color", group.luckyColor,
                "uids", list, "text", by.nickname + " invited " + names(joined));
    }

    /**
     * A group notice (message type NOTIFICATION_GROUP, body {code, content}) from the user to the
     * group's current members.
     */
    private void notice(long groupId, long from, int code, Map<String, Object> content) {
        Map<String, Object> json = map("body", map("code", code, "content", gson.toJson(content)), "ext", map());
        long msgId = im.newMsgId();
        Message.GroupMsgInfo info = Message.GroupMsgInfo.newBuilder().setFromId(from).setGroupId(groupId)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(msgId).setCreatedAt(msgId >> 22))
                .setMsgData(Message.MsgData.newBuilder().setMsgType(Message.MsgType.NOTIFICATION_GROUP)
                        .setMsgBody(ByteString.copyFrom(deflate(gson.toJson(json)))))
                .setFromUserInfo(im.userInfo(store.user(from))).build();
        for (long member : store.groupMembers(groupId)) {
            if (member != from) {
                im.push(member, 3, 522, info);
            }
        }
    }

    static byte[] deflate(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    private String names(List<Long> uids) {
        StringBuilder sb = new StringBuilder();
        for (long uid : uids) {
            sb.append(sb.length() == 0 ? "" : ", ").append(store.user(uid).nickname);
        }
        return sb.toString();
    }

    private static List<Long> uids(String text) {
        List<Long> list = new ArrayList<>();
        for (String part : (text == null ? "" : text).split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(Long.parseLong(part.trim()));
            }
        }
        return list;
    }

    private static String join(Iterable<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (long id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
