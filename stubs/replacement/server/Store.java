package replacement.server;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement server (stand-in for the app's backend): the in-memory state that the HTTP areas and
 * the IM socket server share. Users and their access tokens (the account endpoints create them,
 * the IM login checks them), friendships and group memberships.
 */
public class Store {

    /**
     * One account. Fields are public so that each HTTP area can keep what it serves.
     */
    public static class User {
        public final long id;
        public volatile String name;
        public volatile String nickname;
        public volatile String avatar = "";
        public volatile int gender;
        public volatile String token;
        /**
         * Seconds since the epoch; 0 means the token does not expire.
         */
        public volatile long tokenExpiresAt;
        public volatile long lastLoginAt;

        User(long id, String name) {
            this.id = id;
            this.name = name;
            this.nickname = name;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private final AtomicLong nextId = new AtomicLong(10001);
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> groups = new ConcurrentHashMap<>();
    /** "owner|other" for each user an owner blocked. */
    private final Set<String> blocks = ConcurrentHashMap.newKeySet();

    /**
     * A new user with a fresh id and access token.
     */
    public User addUser(String name) {
        User user = new User(nextId.getAndIncrement(), name);
        newToken(user);
        users.put(user.id, user);
        return user;
    }

    public String newToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        user.token = sb.toString();
        return user.token;
    }

    public User user(long id) {
        return users.get(id);
    }

    /**
     * Every account, in no particular order.
     */
    public Collection<User> users() {
        return users.values();
    }

    public User userByName(String name) {
        for (User user : users.values()) {
            if (user.name.equals(name)) {
                return user;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    private static Set<Long> set(Map<Long, Set<Long>> map, long key) {
        return map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    public void befriend(long a, long b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
    }

    public void unfriend(long a, long b) {
        set(friends, a).remove(b);
        set(friends, b).remove(a);
    }

    public boolean areFriends(long a, long b) {
        return set(friends, a).contains(b);
    }

    public Set<Long> friends(long user) {
        return Collections.unmodifiableSet(set(friends, user));
    }

    /**
     * The owner blocks (or unblocks) the other user: the other's messages to him fail.
     */
    public void block(long owner, long other, boolean blocked) {
        if (blocked) {
            blocks.add(owner + "|" + other);
        } else {
            blocks.remove(owner + "|" + other);
        }
    }

    public boolean blocks(long owner, long other) {
        return blocks.contains(owner + "|" + other);
    }

    /**
     * The member ids of a group, empty for an unknown group; add and remove through the set.
     */
    public Set<Long> groupMembers(long groupId) {
        return set(groups, groupId);
    }

    public boolean groupExists(long groupId) {
        return groups.containsKey(groupId);
    }

    /**
     * A new group id (ids are shared with users, so they never clash).
     */
    public long newGroupId() {
        long id = nextId.getAndIncrement();
        set(groups, id);
        return id;
    }
}
