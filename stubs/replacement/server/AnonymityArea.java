package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;

/**
 * Replacement server area: anonymous chat. Each user's anonymity settings (expected gender, age
 * range, location switch, anonymous avatar) and identity tag, the identity list, matching (people
 * with anonymity open who fit the asker's settings and whose settings fit him, not already on his
 * list, nearest first when both share their location), the anonymity blacklist and the anonymous
 * invitation: inviting a matched person (an ANONYINVITE message pushed to him), accepting (friends
 * from then on) or rejecting it (ANONYREJECT to the inviter), and ending an anonymous session
 * (ANONYREMOVE to the peer). Whether a user has anonymity open is his account's open_anonymous
 * privacy setting. Anonymous users are named "anonymous-<id>", never by their account name.
 * Replies are {errcode, msg, data}; 9030101 no such user, 30104 an invitation no longer waiting.
 */
public class AnonymityArea implements Area {
    static final int NO_USER = 9030101;
    static final int EXPIRED = 30104;
    static final String HANDLE = "anonymous-";
    /** The key the app encrypts its account name with on its anonymous card. */
    static final byte[] NAME_KEY = "AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8);
    static final String[] TAGS = {"Night owl", "Stargazer", "Daydreamer", "Wanderer", "Bookworm", "Early bird",
            "Music lover", "Film buff", "Night runner", "Coffee addict"};

    /** What the anonymity endpoints keep for one user. */
    static class Anonymous {
        String tag;
        String avatar = "";
        String genderExpected = "n";
        int minAge = 0;
        int maxAge = 200;
        int location;
        /** The last {lat, lng} the user sent while his location switch was on. */
        double[] at;
    }

    private final Gson gson = new Gson();
    private final Map<Long, Anonymous> users = new ConcurrentHashMap<>();
    /** Waiting invitations by invitee, then inviter. */
    private final Map<Long, Set<Long>> invitations = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private Store store;
    private ImServer im;
    private AccountArea accounts;

    @Override
    public void register(ReplacementServer server) {
        store = server.store();
        im = server.im();
        accounts = server.area(AccountArea.class);
        Api api = server.api();
        api.json("/anonymities/tag_list.json", r -> {
            r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < TAGS.length; i++) {
                list.add(Map.of("id", i + 1, "name", TAGS[i]));
            }
            return list;
        });
        api.json("/anonymities/set_tag.json", r -> {
            Store.User me = r.user();
            Anonymous a = anonymous(me);
            a.tag = field(r, Map.of(), "tag_name", a.tag);
            return Map.of();
        });
        api.json("/anonymities/get_setting.json", r -> setting(r.user()));
        accounts.route(server, "/anonymities/setting.json", (r, parts, base) -> {
            Store.User me = r.user();
            Anonymous a = anonymous(me);
            a.genderExpected = field(r, parts, "gender_expected", a.genderExpected);
            a.minAge = Integer.parseInt(field(r, parts, "min_age_expected", "" + a.minAge));
            a.maxAge = Integer.parseInt(field(r, parts, "max_age_expected", "" + a.maxAge));
            a.location = Integer.parseInt(field(r, parts, "location", "" + a.location));
            if (parts.get("avatar") instanceof byte[]) {
                String file = me.id + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                avatars.put(file, (byte[]) parts.get("avatar"));
                a.avatar = base + "/anonymity_avatars/" + file;
            } else if ("1".equals(field(r, parts, "default_avatar", "0"))) {
                a.avatar = "";
            }
            return setting(me);
        });
        api.raw("/anonymity_avatars/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/anonymity_avatars/".length()).replaceFirst("!.*$", "");
            byte[] body = avatars.get(name);
            Api.send(exchange, body == null ? 404 : 200, "image/jpeg", body == null ? new byte[0] : body);
        });
        api.json("/anonymities/match.json", r -> match(r));
        api.json("/anonymities/blacklist.json", r -> {
            store.block(r.user().id, named(r.param("username")).id, true);
            return Map.of();
        });
        api.json("/anonymities/blacklist_remove.json", r -> {
            store.block(r.user().id, named(r.param("username")).id, false);
            return Map.of();
        });
        api.json("/friends/invite_anonymity.json", r -> {
            Store.User me = r.user();
            Store.User to = named(r.param("username"));
            if (store.areFriends(me.id, to.id)) {
                return Map.of("is_friend", 1, "invited_user", accounts.userJson(to, ""));
            }
            invitations.computeIfAbsent(to.id, k -> ConcurrentHashMap.newKeySet()).add(me.id);
            pushAnonymous(me.id, to.id, Message.MsgType.ANONYINVITE, r.param("from_user_info"), r.param("to_user_info"));
            System.out.println("[anonymity] " + me.name + " invites " + to.name);
            return Map.of();
        });
        api.json("/friends/accept_anonymity.json", r -> {
            Store.User me = r.user();
            Store.User from = named(r.param("username"));
            if (!waiting(me.id).remove(from.id)) {
                throw new Api.Error(EXPIRED, "this invitation is no longer valid");
            }
            store.befriend(me.id, from.id);
            im.pushRelation(from.id, Relation.RelationType.ACCEPT, me.id, "", "");
            pushAnonymous(me.id, from.id, Message.MsgType.ANONYACCEPT, r.param("from_user_info"), r.param("to_user_info"));
            System.out.println("[anonymity] " + me.name + " and " + from.name + " are friends");
            return Map.of("accepted_user", accounts.userJson(from, ""));
        });
        api.json("/friends/reject_invite_anonymity.json", r -> {
            Store.User me = r.user();
            Store.User from = named(r.param("username"));
            if (waiting(me.id).remove(from.id)) {
                pushAnonymous(me.id, from.id, Message.MsgType.ANONYREJECT, r.param("from_user_info"), r.param("to_user_info"));
            }
            return Map.of();
        });
        api.json("/sessions/remove_anonymity.json", r -> {
            Store.User me = r.user();
            long peer = r.longParam("peer_id");
            waiting(me.id).remove(peer);
            waiting(peer).remove(me.id);
            if ("1".equals(r.param("notify")) && store.user(peer) != null) {
                pushAnonymous(me.id, peer, Message.MsgType.ANONYREMOVE, null, null);
            }
            return Map.of();
        });
    }

    private Anonymous anonymous(Store.User user) {
        return users.computeIfAbsent(user.id, id -> {
            Anonymous a = new Anonymous();
            a.tag = TAGS[(int) (id % TAGS.length)];
            return a;
        });
    }

    private Set<Long> waiting(long invitee) {
        return invitations.computeIfAbsent(invitee, k -> ConcurrentHashMap.newKeySet());
    }

    /**
     * A user by account name, by his anonymous name or by the name his own anonymous card carries
     * (reports of an anonymous chat too): the app sends its account name AES-encrypted under the
     * anonymity key, Base64 (AnonymityUserFactory.createLocalUser).
     */
    Store.User named(String name) throws Api.Error {
        Store.User user = name == null ? null : store.userByName(name);
        if (user == null && name != null && name.startsWith(HANDLE)) {
            user = store.user(Long.parseLong(name.substring(HANDLE.length())));
        } else if (user == null && name != null) {
            user = store.userByName(accountName(name));
        }
        if (user == null) {
            throw new Api.Error(NO_USER, "no such user");
        }
        return user;
    }

    /** The account name sealed in an anonymous card's name; "" when it holds none. */
    private static String accountName(String sealed) {
        try {
            byte[] plain = ImConnection.crypt(Cipher.DECRYPT_MODE, NAME_KEY, Base64.getDecoder().decode(sealed));
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return "";
        }
    }

    private static String field(Api.Request r, Map<String, Object> parts, String name, String fallback) {
        Object part = parts.get(name);
        String value = part instanceof String ? (String) part : r.param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private Map<String, Object> setting(Store.User user) {
        Anonymous a = anonymous(user);
        return Map.of("default_avatar", a.avatar.isEmpty() ? 1 : 0, "gender_expected", a.genderExpected,
                "min_age_expected", a.minAge, "max_age_expected", a.maxAge, "location", a.location,
                "open_anonymous", accounts.userJson(user, "").get("open_anonymous"), "avatar", a.avatar,
                "tag_name", a.tag, "min_age_expected_allowed", 0, "max_age_expected_allowed", 200);
    }

    /**
     * Up to count people for the asker: anonymity open, not himself, a friend, blocked either way
     * or on his not_in_list, and each fitting the other's expected gender and age range.
     */
    private Map<String, Object> match(Api.Request r) throws Api.Error {
        Store.User me = r.user();
        Anonymous mine = anonymous(me);
        mine.genderExpected = field(r, Map.of(), "gender_expected", "n");
        mine.minAge = Integer.parseInt(field(r, Map.of(), "min_age_expected", "0"));
        mine.maxAge = Integer.parseInt(field(r, Map.of(), "max_age_expected", "200"));
        mine.location = Integer.parseInt(field(r, Map.of(), "location", "0"));
        mine.at = mine.location == 1 && r.param("latitude") != null && r.param("longitude") != null
                ? new double[]{Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude"))} : null;
        Set<Long> excluded = new HashSet<>();
        for (String id : field(r, Map.of(), "not_in_list", "").split(",")) {
            if (!id.trim().isEmpty()) {
                excluded.add(Long.parseLong(id.trim()));
            }
        }
        Map<String, Object> myCard = accounts.userJson(me, "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User other : store.users()) {
            Map<String, Object> card = accounts.userJson(other, "");
            Anonymous theirs = anonymous(other);
            if (other.id == me.id || excluded.contains(other.id) || store.areFriends(me.id, other.id)
                    || store.blocks(me.id, other.id) || store.blocks(other.id, me.id)
                    || !Integer.valueOf(1).equals(card.get("open_anonymous"))
                    || !fits(mine, card) || !fits(theirs, myCard)) {
                continue;
            }
            double[] at = theirs.location == 1 ? theirs.at : null;
            list.add(Map.of("id", other.id, "username", HANDLE + other.id, "avatar", theirs.avatar,
                    "gender", card.get("gender"), "tag_name", theirs.tag, "birthday", card.get("birthday"),
                    "distance", mine.at == null || at == null ? -1 : ContactsArea.distance(mine.at[0], mine.at[1], at),
                    "lucky_color", card.get("lucky_color")));
        }
        list.sort(Comparator.comparingDouble(m -> ((Number) m.get("distance")).doubleValue() < 0
                ? Double.MAX_VALUE : ((Number) m.get("distance")).doubleValue()));
        int count = Integer.parseInt(field(r, Map.of(), "count", "7"));
        List<Map<String, Object>> picked = new ArrayList<>(list.subList(0, Math.min(count, list.size())));
        System.out.println("[anonymity] " + me.name + " matched " + picked.size() + " of " + list.size());
        return Map.of("default_count", 7, "push_interval", 0, "push_daily_time", "", "list", picked);
    }

    /** Whether a user (his account card) fits the expected gender and age range of a setting. */
    private static boolean fits(Anonymous setting, Map<String, Object> card) {
        String gender = String.valueOf(card.get("gender"));
        if (!"n".equals(setting.genderExpected) && !setting.genderExpected.equals(gender)) {
            return false;
        }
        String birthday = String.valueOf(card.get("birthday"));
        if (!birthday.matches("\\d{4}.*")) {
            return true;
        }
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        return age >= setting.minAge && age <= setting.maxAge;
    }

    /**
     * An anonymous system message (3,527) from one user to another, carrying the anonymous cards
     * the client sent (keys as in User.UserInfo); its body is the empty {"body":{},"ext":{}} that the
     * sender's app stores for its own copy (AnonymityBody).
     */
    private void pushAnonymous(long from, long to, Message.MsgType type, String fromInfo, String toInfo) {
        long msgId = im.newMsgId();
        im.push(to, 3, 527, Message.MsgInfo.newBuilder().setFromId(from).setToId(to)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(msgId).setCreatedAt(msgId >> 22))
                .setMsgData(Message.MsgData.newBuilder().setMsgType(type)
                        .setMsgBody(ByteString.copyFrom(GroupsArea.deflate(gson.toJson(Map.of("body", Map.of(), "ext", Map.of()))))))
                .setFromUserInfo(card(from, fromInfo)).setToUserInfo(card(to, toInfo)).build());
    }

    private User.UserInfo card(long id, String json) {
        JsonObject o = json == null ? new JsonObject() : gson.fromJson(json, JsonObject.class);
        Store.User user = store.user(id);
        Anonymous a = anonymous(user);
        return User.UserInfo.newBuilder().setUserId(id)
                .setAnonymousUserName(o.has("anonymous_user_name") ? o.get("anonymous_user_name").getAsString() : HANDLE + id)
                .setAnonymousNickName(o.has("anonymous_nick_name") ? o.get("anonymous_nick_name").getAsString() : a.tag)
                .setAnonymousAvatarUrl(o.has("anonymous_avatar_url") ? o.get("anonymous_avatar_url").getAsString() : a.avatar)
                .setUserGender(o.has("user_gender") ? o.get("user_gender").getAsInt() : user.gender)
                .setBirthday(o.has("birthday") ? o.get("birthday").getAsString() : String.valueOf(accounts.userJson(user, "").get("birthday")))
                .setAnonymousDistance(o.has("anonymous_distance") ? o.get("anonymous_distance").getAsFloat() : 0)
                .setBackgroudColor(o.has("backgroud_color") ? o.get("backgroud_color").getAsInt() : 0).build();
    }
}
