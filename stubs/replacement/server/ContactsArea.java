package replacement.server;

import com.prirara.msg.protobuf.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server area: contacts. User search and cards, friend requests (the invitee gets an
 * IM relation push, the inviter another when it is accepted) and the list of requests waiting,
 * deleting friends, remarks, blocking (kept in the Store, where the IM server honours it),
 * phone book matching, reports, people nearby (locations the users sent; whoever saw someone on
 * his nearby list is on that person's flash list) and CP suggestions. Replies are
 * {errcode, msg, data}; 9030101 no such user, 9030102 a request to oneself, 30104 a friend request
 * that is no longer waiting.
 */
public class ContactsArea implements Area {
    static final int NO_USER = 9030101;
    static final int SELF = 9030102;
    static final int EXPIRED = 30104;
    static final int PAGE = 25;

    /** A friend request waiting for the invitee. */
    static class Invitation {
        final String reason;
        final String sourceType;
        final long invitedAt = System.currentTimeMillis() / 1000;
        /** 0 waiting, 6 seen by the invitee. */
        int status;

        Invitation(String reason, String sourceType) {
            this.reason = reason;
            this.sourceType = sourceType;
        }
    }

    private Store store;
    private ImServer im;
    private AccountArea accounts;
    private AnonymityArea anonymity;
    /** Waiting requests by invitee, then by inviter. */
    private final Map<Long, Map<Long, Invitation>> invitations = new ConcurrentHashMap<>();
    /** Remarks by "owner|friend". */
    private final Map<String, String> remarks = new ConcurrentHashMap<>();
    /** Last sent location {lat, lng} of the users who show themselves nearby. */
    private final Map<Long, double[]> locations = new ConcurrentHashMap<>();
    /** By user: who saw him on a nearby list, and when (ms). */
    private final Map<Long, Map<Long, Long>> flashes = new ConcurrentHashMap<>();
    /** The phone list each user last uploaded. */
    private final Map<Long, String> phoneBooks = new ConcurrentHashMap<>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void register(ReplacementServer server) {
        store = server.store();
        im = server.im();
        accounts = server.area(AccountArea.class);
        anonymity = server.area(AnonymityArea.class);
        Api api = server.api();
        api.json("/search/uniq_user.json", r -> {
            Store.User me = r.user();
            String q = r.param("q") == null ? "" : r.param("q");
            Store.User found = store.userByName(q);
            if (found == null && q.matches("\\d{4,}")) {
                for (Store.User user : store.users()) {
                    Map<String, Object> card = accounts.userJson(user, "");
                    if (q.equals(card.get("phone")) && Integer.valueOf(1).equals(card.get("find_by_phone"))) {
                        found = user;
                    }
                }
            }
            if (found == null) {
                throw new Api.Error(NO_USER, "no such user");
            }
            return card(found, me);
        });
        api.json("/users/show.json", r -> card(named(r.param("username")), r.user()));
        api.json("/friends/invite.json", r -> {
            Store.User me = r.user();
            Store.User to = named(r.param("username"));
            if (to.id == me.id) {
                throw new Api.Error(SELF, "you cannot add yourself");
            }
            if (store.areFriends(me.id, to.id)) {
                return map("is_friend", 1, "invited_user", card(to, me));
            }
            invitations.computeIfAbsent(to.id, k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                    .put(me.id, new Invitation(r.param("reason"), r.param("source_type")));
            im.pushRelation(to.id, Relation.RelationType.INVITE, me.id, r.param("reason"), r.param("source_type"));
            System.out.println("[contacts] " + me.name + " asks " + to.name + " to be friends");
            return map();
        });
        api.json("/friends/accept.json", r -> {
            Store.User me = r.user();
            Store.User from = named(r.param("username"));
            Invitation invitation = waiting(me.id).remove(from.id);
            if (invitation == null && !store.areFriends(me.id, from.id)) {
                throw new Api.Error(EXPIRED, "this friend request is no longer valid");
            }
            waiting(from.id).remove(me.id);
            store.befriend(me.id, from.id);
            im.pushRelation(from.id, Relation.RelationType.ACCEPT, me.id, "", invitation == null ? "" : invitation.sourceType);
            System.out.println("[contacts] " + me.name + " and " + from.name + " are friends");
            return map("accepted_user", card(from, me));
        });
        api.json("/friends/delete.json", r -> {
            Store.User me = r.user();
            Store.User other = named(r.param("username"));
            store.unfriend(me.id, other.id);
            remarks.remove(me.id + "|" + other.id);
            return map();
        });
        api.json("/friends/show_list.json", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            // the user's own card comes too: the app keeps only the cards this list holds, and
            // its group picker counts the user among them
            List<Long> ids = new ArrayList<>(store.friends(me.id));
            ids.add(me.id);
            for (long id : ids) {
                Map<String, Object> card = card(store.user(id), me);
                card.put("friend_uid", id);
                list.add(card);
            }
            return list;
        });
        api.json("/friends/beinvited_list.json", r -> {
            Store.User me = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Invitation> entry : new ArrayList<>(waiting(me.id).entrySet())) {
                Invitation invitation = entry.getValue();
                Map<String, Object> card = card(store.user(entry.getKey()), me);
                card.put("reason", invitation.reason == null ? "" : invitation.reason);
                card.put("source_type", invitation.sourceType == null ? "" : invitation.sourceType);
                card.put("status", invitation.status);
                card.put("invited_at", invitation.invitedAt);
                list.add(card);
            }
            return list;
        });
        api.json("/friends/mark_invite_readed.json", r -> {
            Map<Long, Invitation> mine = waiting(r.user().id);
            for (String uid : (r.param("uids") == null ? "" : r.param("uids")).split(",")) {
                Invitation invitation = uid.isEmpty() ? null : mine.get(Long.parseLong(uid.trim()));
                if (invitation != null) {
                    invitation.status = 6;
                }
            }
            return map();
        });
        api.json("/friends/set_remark.json", r -> {
            Store.User me = r.user();
            long uid = r.longParam("uid");
            String remark = r.param("remark_name") == null ? "" : r.param("remark_name");
            if (remark.isEmpty()) {
                remarks.remove(me.id + "|" + uid);
            } else {
                remarks.put(me.id + "|" + uid, remark);
            }
            return map();
        });
        api.json("/friends/set_mute_status.json", r -> {
            store.block(r.user().id, r.longParam("uid"), "1".equals(r.param("mute_status")));
            return map();
        });
        api.json("/users/get_contacts.json", r -> {
            Store.User me = r.user();
            String phones = r.param("phones");
            if (phones == null || phones.isEmpty()) {
                phones = phoneBooks.getOrDefault(me.id, "");
            } else {
                phoneBooks.put(me.id, phones);
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (String entry : phones.split(",")) {
                int bar = entry.indexOf('|');
                String flag = bar < 0 ? "" : entry.substring(0, bar);
                String phone = entry.substring(bar + 1);
                for (Store.User user : store.users()) {
                    Map<String, Object> card = accounts.userJson(user, "");
                    if (user.id != me.id && !phone.isEmpty() && phone.equals(card.get("phone"))
                            && (flag.isEmpty() || flag.equals(String.valueOf(card.get("phone_flag")).replace("+", "")))
                            && Integer.valueOf(1).equals(card.get("find_mobile_contact"))) {
                        Map<String, Object> contact = card(user, me);
                        contact.put("phone", phone);
                        contact.put("phone_flag", flag);
                        found.add(contact);
                    }
                }
            }
            return found;
        });
        api.json("/report_spam/index.json", r -> report(r.user(), "user " + anonymity.named(r.param("username")).name, r));
        api.json("/report_spam/groups.json", r -> {
            long group = r.longParam("group_id");
            if (!store.groupExists(group)) {
                throw new Api.Error(NO_USER, "no such group");
            }
            return report(r.user(), "group " + group, r);
        });
        api.json("/lbs/nearby.json", r -> {
            Store.User me = r.user();
            double lat = Double.parseDouble(r.param("lat"));
            double lng = Double.parseDouble(r.param("lng"));
            if ("1".equals(r.param("set_loc"))) {
                locations.put(me.id, new double[]{lat, lng});
            }
            String gender = r.param("gender") == null ? "" : r.param("gender");
            String after = r.param("maxdis");
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map.Entry<Long, double[]> entry : locations.entrySet()) {
                Store.User user = store.user(entry.getKey());
                float distance = distance(lat, lng, entry.getValue());
                if (user == null || user.id == me.id || !gender.isEmpty() && !gender.equals(gender(user))
                        || after != null && !after.isEmpty() && distance < Float.parseFloat(after)) {
                    continue;
                }
                Map<String, Object> card = card(user, me);
                card.put("distance", distance);
                people.add(card);
            }
            if ("1".equals(r.param("rand"))) {
                Collections.shuffle(people);
            } else {
                people.sort(Comparator.comparingDouble(p -> (Float) p.get("distance")));
            }
            people = new ArrayList<>(people.subList(0, Math.min(PAGE, people.size())));
            for (Map<String, Object> person : people) {
                flashes.computeIfAbsent((Long) person.get("id"), k -> new ConcurrentHashMap<>())
                        .put(me.id, System.currentTimeMillis());
            }
            return people;
        });
        api.json("/lbs/get_flash_list.json", r -> {
            Store.User me = r.user();
            double[] here = locations.get(me.id);
            List<Map.Entry<Long, Long>> seen = new ArrayList<>(flashes.getOrDefault(me.id, Collections.emptyMap()).entrySet());
            seen.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            int count = r.param("count") == null || r.param("count").isEmpty() ? PAGE : Integer.parseInt(r.param("count"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : seen.subList(0, Math.min(count, seen.size()))) {
                Store.User user = store.user(entry.getKey());
                Map<String, Object> card = card(user, me);
                double[] there = locations.get(user.id);
                card.put("distance", here == null || there == null ? 0f : distance(here[0], here[1], there));
                list.add(map("from_user_id", user.id, "from_user", card));
            }
            return list;
        });
        api.json("/lbs/clear_loc.json", r -> {
            locations.remove(r.user().id);
            return map();
        });
        api.json("/cp_friends/more_page.json", r -> cpUsers(r.user()));
        // the CP tip on the home chat list, and the users it suggests: shown while there are any
        api.json("/cp_friends/show_tip_flag.json", r -> map("need_show", cpUsers(r.user()).isEmpty() ? 0 : 1));
        api.json("/cp_friends/register_page.json", r -> cpUsers(r.user()));
    }

    /** Up to 10 other users with CP on who are not the user's friends, in random order. */
    private List<Map<String, Object>> cpUsers(Store.User me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User user : store.users()) {
            if (user.id != me.id && !store.areFriends(me.id, user.id)
                    && Integer.valueOf(1).equals(accounts.userJson(user, "").get("open_cp"))) {
                Map<String, Object> card = card(user, me);
                card.put("is_invited", waiting(user.id).containsKey(me.id) ? 1 : 0);
                list.add(card);
            }
        }
        Collections.shuffle(list);
        return list.subList(0, Math.min(10, list.size()));
    }

    /** The user card the contact screens show, as seen by viewer. */
    private Map<String, Object> card(Store.User user, Store.User viewer) {
        Map<String, Object> account = accounts.userJson(user, "");
        Map<String, Object> card = map("id", user.id, "username", user.name, "nickname", user.nickname,
                "avatar", user.avatar, "gender", gender(user), "birthday", account.get("birthday"),
                "description", account.get("description"), "lucky_color", account.get("lucky_color"),
                "is_friend", store.areFriends(viewer.id, user.id) ? 1 : 0);
        card.put("remark_name", remarks.getOrDefault(viewer.id + "|" + user.id, ""));
        card.put("remark", card.get("remark_name"));
        card.put("mute_status", store.blocks(viewer.id, user.id) ? 1 : -1);
        return card;
    }

    private Store.User named(String name) throws Api.Error {
        Store.User user = name == null ? null : store.userByName(name);
        if (user == null) {
            throw new Api.Error(NO_USER, "no such user");
        }
        return user;
    }

    private Map<Long, Invitation> waiting(long invitee) {
        return invitations.getOrDefault(invitee, Collections.emptyMap());
    }

    private Object report(Store.User reporter, String what, Api.Request r) {
        String line = reporter.name + " reports " + what + ": reason " + r.param("reason_type")
                + (r.param("reason") == null ? "" : " (" + r.param("reason") + ")")
                + (r.param("source_type") == null ? "" : " from " + r.param("source_type"));
        reports.add(line);
        System.out.println("[contacts] " + line);
        return map();
    }

    /** The reports received so far, one line each. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    private static String gender(Store.User user) {
        return user.gender == 1 ? "m" : user.gender == 2 ? "f" : "";
    }

    /** Metres between a point and a location, on a sphere of the earth's mean radius. */
    static float distance(double lat, double lng, double[] to) {
        double dLat = Math.toRadians(to[0] - lat);
        double dLng = Math.toRadians(to[1] - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
