package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Replacement server area: accounts. Phone verification codes (printed in the log), registration
 * and account creation, password and username login (a picture captcha after three refused
 * tries), token check, the current user and profile updates with the avatar, privacy, passwords,
 * rebinding the phone, feedback, the version check (against the setting replacement.latest.version)
 * and the terms page. Replies are {errcode, msg, data}; 9021001 a phone already registered, 9021101
 * a wrong account or password, 20002 a captcha is needed (with captcha_token and captcha_url).
 */
public class AccountArea implements Area {
    static final int PHONE_REGISTERED = 9021001;
    static final int BAD_LOGIN = 9021101;
    static final int CAPTCHA_NEEDED = 20002;
    static final long TOKEN_LIFE = 30L * 24 * 3600;

    /** What the account endpoints keep beside the shared Store.User. */
    static class Profile {
        String phoneFlag = "";
        String phone = "";
        String password;
        String birthday = "";
        String description = "";
        int luckyColor;
        int findByPhone = 1;
        int findMobileContact = 1;
        int openCp = 1;
        int openAnonymous = -1;
        /** The AES-128 file key, Base64 as the client decodes it before encrypting an upload. */
        final String encryptKey = java.util.Base64.getEncoder().encodeToString(UUID.randomUUID().toString().substring(0, 16).getBytes());
    }

    private static final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();
    /** Sent SMS codes by "type|flag|phone". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Registrations waiting for their account: initial_login_token to {flag, phone, password}. */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    /** Tokens proving a checked code (reset password) or a checked password (change password). */
    private final Map<String, String> proofs = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    /** Captcha token to its code. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private Store store;

    interface Handler {
        Object handle(Api.Request request, Map<String, Object> parts, String base) throws Exception;
    }

    /** An error reply, optionally with more top-level fields. */
    static class Failure extends Exception {
        final int code;
        final Map<String, String> extra = new LinkedHashMap<>();

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    @Override
    public void register(final ReplacementServer server) {
        store = server.store();
        route(server, "/oauth/access_token.json", this::accessToken);
        route(server, "/oauth/check_token.json", (r, p, b) -> userJson(user(r, p), b));
        route(server, "/files/reset_key.json", (r, p, b) -> map("encrypt_key", profile(user(r, p)).encryptKey));
        route(server, "/common/send_verify_code_to_phone.json", this::sendCode);
        route(server, "/users/send_verify_code_to_phone.json", this::sendCode);
        route(server, "/oauth/access_register_token.json", this::registerToken);
        route(server, "/oauth/access_verified_phone_token.json", (r, p, b) -> {
            checkCode(r, "verify_phone_login", p);
            String token = token();
            pending.put(token, new String[]{r.param("phone_flag"), r.param("phone"), null});
            return map("initial_login_token", token);
        });
        route(server, "/oauth/get_verify_code_token.json", (r, p, b) -> {
            checkCode(r, "reset_password", p);
            String proof = token();
            proofs.put(proof, r.param("phone_flag") + "|" + r.param("phone"));
            return map("verify_token", proof);
        });
        route(server, "/users/reset_password.json", this::resetPassword);
        route(server, "/users/confirm_password.json", (r, p, b) -> {
            Store.User user = user(r, p);
            if (!r.param("password").equals(profile(user).password)) {
                throw new Failure(BAD_LOGIN, "wrong password");
            }
            String proof = token();
            proofs.put(proof, "user|" + user.id);
            return map("password_verified_flag", proof);
        });
        route(server, "/users/change_password.json", this::changePassword);
        route(server, "/users/rebind_phone.json", (r, p, b) -> {
            Store.User user = user(r, p);
            checkCode(r, "change_phone", p);
            ownerOfPhone(r.param("phone_flag"), r.param("phone"), true);
            Profile profile = profile(user);
            profile.phoneFlag = r.param("phone_flag");
            profile.phone = r.param("phone");
            return userJson(user, b);
        });
        route(server, "/users/create_in_initial_login.json", this::createUser);
        route(server, "/users/show_current_user.json", (r, p, b) -> userJson(user(r, p), b));
        route(server, "/users/update.json", this::update);
        route(server, "/users/set_privacy.json", (r, p, b) -> {
            Profile profile = profile(user(r, p));
            if (field(r, p, "find_by_phone") != null) {
                profile.findByPhone = Integer.parseInt(field(r, p, "find_by_phone"));
                profile.findMobileContact = Integer.parseInt(field(r, p, "find_mobile_contact"));
            }
            if (field(r, p, "open_cp") != null) {
                profile.openCp = Integer.parseInt(field(r, p, "open_cp"));
            }
            if (field(r, p, "open_anonymous") != null) {
                profile.openAnonymous = Integer.parseInt(field(r, p, "open_anonymous"));
            }
            System.out.println("[account] privacy of " + user(r, p).name + ": find_by_phone " + profile.findByPhone
                    + ", open_cp " + profile.openCp + ", open_anonymous " + profile.openAnonymous);
            return map("find_by_phone", profile.findByPhone, "find_mobile_contact", profile.findMobileContact,
                    "open_cp", profile.openCp);
        });
        route(server, "/feedbacks/create.json", (r, p, b) -> {
            Store.User user = user(r, p);
            System.out.println("[account] feedback from " + user.name + " (" + r.param("contact") + "): " + r.param("content"));
            return map();
        });
        route(server, "/common/versions.json", (r, p, b) -> {
            int version = r.param("version_code") == null ? 0 : Integer.parseInt(r.param("version_code"));
            // the latest version is the setting replacement.latest.version; unset, the app's own
            int latest = Integer.getInteger("replacement.latest.version", version);
            // that version's package, a file the file server holds for it
            String apk = "wheetalk-" + latest + ".apk";
            server.area(RouteFilesArea.class).hold(apk, ("WheeTalk version " + latest + " package").getBytes(StandardCharsets.UTF_8));
            return map("version", latest, "need_update", latest > version ? 1 : 0, "must_upgrade", 0,
                    "caption", "Version " + latest, "description", latest > version ? "A newer WheeTalk is out." : "", "url", b + "/files/" + apk);
        });
        server.api().raw("/protocol/register.json", exchange -> Api.send(exchange, 200, "text/html; charset=utf-8",
                ("<html><body><h3>Terms of service</h3><p>Be kind to the people you talk to. Do not send what you"
                        + " may not share. Your account and messages stay on this server.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        server.api().raw("/captcha.png", this::captchaImage);
        server.api().raw("/avatars/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/avatars/".length()).replaceFirst("!.*$", "");
            byte[] body = avatars.get(name);
            Api.send(exchange, body == null ? 404 : 200, "image/jpeg", body == null ? new byte[0] : body);
        });
    }

    void route(ReplacementServer server, String path, Handler handler) {
        server.api().raw(path, exchange -> {
            JsonObject reply = new JsonObject();
            try {
                Api.Request request = new Api.Request(exchange, store);
                Map<String, Object> parts = multipart(exchange, request.body);
                Object data = handler.handle(request, parts, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                reply.addProperty("errcode", 0);
                reply.addProperty("msg", "ok");
                reply.add("data", gson.toJsonTree(data));
            } catch (Failure e) {
                reply.addProperty("errcode", e.code);
                reply.addProperty("msg", e.getMessage());
                for (Map.Entry<String, String> entry : e.extra.entrySet()) {
                    reply.addProperty(entry.getKey(), entry.getValue());
                }
            } catch (Api.Error e) {
                reply.addProperty("errcode", e.code);
                reply.addProperty("msg", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply.addProperty("errcode", 500);
                reply.addProperty("msg", String.valueOf(e));
            }
            Api.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object accessToken(Api.Request r, Map<String, Object> p, String base) throws Exception {
        boolean byPhone = "phone".equals(r.param("grant_type"));
        String account = byPhone ? r.param("phone_flag") + "|" + r.param("phone") : r.param("username");
        if (failures.getOrDefault(account, 0) >= 3) {
            String expected = captchas.remove(String.valueOf(r.header("captcha_token")));
            if (expected == null || !expected.equalsIgnoreCase(String.valueOf(r.param("captcha_code")))) {
                throw captchaNeeded(base, expected == null ? "please enter the picture code" : "wrong picture code");
            }
        }
        Store.User user = byPhone ? ownerOfPhone(r.param("phone_flag"), r.param("phone"), false)
                : store.userByName(String.valueOf(r.param("username")));
        if (user == null || !String.valueOf(r.param("password")).equals(profile(user).password)) {
            int count = failures.merge(account, 1, Integer::sum);
            System.out.println("[account] refused login of " + account + " (" + count + " refused)");
            throw count >= 3 ? captchaNeeded(base, "wrong account or password") : new Failure(BAD_LOGIN, "wrong account or password");
        }
        failures.remove(account);
        store.newToken(user);
        user.tokenExpiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFE;
        user.lastLoginAt = System.currentTimeMillis();
        System.out.println("[account] " + user.name + " logged in");
        return session(user, base);
    }

    private Failure captchaNeeded(String base, String msg) {
        String token = token();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append((char) ('a' + random.nextInt(26)));
        }
        captchas.put(token, code.toString());
        System.out.println("[account] picture code " + code);
        Failure failure = new Failure(CAPTCHA_NEEDED, msg);
        failure.extra.put("captcha_token", token);
        failure.extra.put("captcha_url", base + "/captcha.png");
        return failure;
    }

    private void captchaImage(HttpExchange exchange) throws IOException {
        String code = captchas.get(String.valueOf(exchange.getRequestHeaders().getFirst("captcha_token")));
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code == null ? "----" : code, 16, 36);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Api.send(exchange, code == null ? 404 : 200, "image/png", png.toByteArray());
    }

    private Object sendCode(Api.Request r, Map<String, Object> p, String base) throws Exception {
        String flag = field(r, p, "phone_flag");
        String phone = field(r, p, "phone");
        String type = field(r, p, "type");
        if (flag == null || phone == null || phone.isEmpty()) {
            throw new Failure(400, "phone missing");
        }
        Store.User owner = ownerOfPhone(flag, phone, false);
        if (type == null) {
            // changing the phone: the signed-in user proves the password, the new number is free
            Store.User user = user(r, p);
            if (!String.valueOf(field(r, p, "password")).equals(profile(user).password)) {
                throw new Failure(BAD_LOGIN, "wrong password");
            }
            type = "change_phone";
        }
        if (("register".equals(type) || "change_phone".equals(type)) && owner != null) {
            throw new Failure(PHONE_REGISTERED, "this phone number is already registered");
        }
        if ("reset_password".equals(type) && owner == null) {
            throw new Failure(BAD_LOGIN, "no account has this phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + "|" + flag + "|" + phone, code);
        System.out.println("[account] SMS to " + flag + " " + phone + ": verify code " + code + " (" + type + ")");
        return map();
    }

    private void checkCode(Api.Request r, String type, Map<String, Object> p) throws Failure {
        String key = type + "|" + field(r, p, "phone_flag") + "|" + field(r, p, "phone");
        String code = codes.get(key);
        if (code == null || !code.equals(field(r, p, "verify_code"))) {
            throw new Failure(400, "wrong verify code");
        }
        codes.remove(key);
    }

    private Object registerToken(Api.Request r, Map<String, Object> p, String base) throws Exception {
        checkCode(r, "register", p);
        String token = token();
        pending.put(token, new String[]{r.param("phone_flag"), r.param("phone"), r.param("password")});
        return map("initial_login_token", token);
    }

    private Object createUser(Api.Request r, Map<String, Object> p, String base) throws Exception {
        String[] registration = pending.get(String.valueOf(field(r, p, "initial_login_token")));
        if (registration == null) {
            throw new Failure(400, "registration expired, please start again");
        }
        String name = field(r, p, "username");
        if (name == null || name.length() < 4) {
            throw new Failure(400, "user name too short");
        }
        if (store.userByName(name) != null) {
            throw new Failure(9021002, "this user name is taken");
        }
        if (ownerOfPhone(registration[0], registration[1], false) != null) {
            throw new Failure(PHONE_REGISTERED, "this phone number is already registered");
        }
        pending.remove(field(r, p, "initial_login_token"));
        Store.User user = store.addUser(name);
        Profile profile = new Profile();
        profile.phoneFlag = registration[0];
        profile.phone = registration[1];
        profile.password = registration[2];
        profiles.put(user.id, profile);
        applyProfile(user, profile, r, p, base);
        // the register screen's one choice ("let friends find me") is kept for finding by phone too
        profile.findByPhone = profile.findMobileContact;
        user.tokenExpiresAt = System.currentTimeMillis() / 1000 + TOKEN_LIFE;
        System.out.println("[account] registered " + name + " (id " + user.id + ", " + profile.phoneFlag + " " + profile.phone + ")");
        return session(user, base);
    }

    private Object update(Api.Request r, Map<String, Object> p, String base) throws Exception {
        Store.User user = user(r, p);
        applyProfile(user, profile(user), r, p, base);
        return userJson(user, base);
    }

    private void applyProfile(Store.User user, Profile profile, Api.Request r, Map<String, Object> p, String base) {
        if (field(r, p, "nickname") != null) {
            user.nickname = field(r, p, "nickname");
        }
        if (field(r, p, "gender") != null) {
            user.gender = "m".equals(field(r, p, "gender")) ? 1 : "f".equals(field(r, p, "gender")) ? 2 : 0;
        }
        if (field(r, p, "birthday") != null) {
            profile.birthday = field(r, p, "birthday");
        }
        if (field(r, p, "description") != null) {
            profile.description = field(r, p, "description");
        }
        if (field(r, p, "lucky_color") != null) {
            profile.luckyColor = Integer.parseInt(field(r, p, "lucky_color"));
        }
        if (field(r, p, "find_mobile_contact") != null) {
            profile.findMobileContact = Integer.parseInt(field(r, p, "find_mobile_contact"));
        }
        if (p.get("avatar") instanceof byte[]) {
            String file = user.id + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            avatars.put(file, (byte[]) p.get("avatar"));
            user.avatar = base + "/avatars/" + file;
        }
    }

    private Object resetPassword(Api.Request r, Map<String, Object> p, String base) throws Exception {
        String phone = proofs.remove(String.valueOf(r.param("verify_code_token")));
        if (phone == null || !phone.equals(r.param("phone_flag") + "|" + r.param("phone"))) {
            throw new Failure(400, "verification expired, please start again");
        }
        Store.User user = ownerOfPhone(r.param("phone_flag"), r.param("phone"), false);
        if (user == null) {
            throw new Failure(BAD_LOGIN, "no account has this phone number");
        }
        profile(user).password = r.param("password");
        failures.clear();
        return map();
    }

    private Object changePassword(Api.Request r, Map<String, Object> p, String base) throws Exception {
        Store.User user = user(r, p);
        if (!("user|" + user.id).equals(proofs.remove(String.valueOf(r.param("origin_password_verified_flag"))))) {
            throw new Failure(400, "please confirm the current password first");
        }
        String password = r.param("password");
        if (password == null || !password.equals(r.param("confirm_password"))) {
            throw new Failure(400, "the two passwords differ");
        }
        profile(user).password = password;
        return map();
    }

    private Map<String, Object> session(Store.User user, String base) {
        return map("access_token", user.token, "expires_at", user.tokenExpiresAt, "user", userJson(user, base),
                "encrypt_key", profile(user).encryptKey);
    }

    Map<String, Object> userJson(Store.User user, String base) {
        Profile profile = profile(user);
        return map("id", user.id, "username", user.name, "nickname", user.nickname, "avatar", user.avatar,
                "gender", user.gender == 1 ? "m" : user.gender == 2 ? "f" : "", "phone", profile.phone,
                "phone_flag", profile.phoneFlag, "birthday", profile.birthday, "description", profile.description,
                "lucky_color", profile.luckyColor, "find_by_phone", profile.findByPhone,
                "find_mobile_contact", profile.findMobileContact, "open_cp", profile.openCp,
                "open_anonymous", profile.openAnonymous);
    }

    /** The user's file key, as the client decodes it before encrypting an upload. */
    byte[] fileKey(Store.User user) {
        return java.util.Base64.getDecoder().decode(profile(user).encryptKey);
    }

    private Profile profile(Store.User user) {
        return profiles.computeIfAbsent(user.id, id -> new Profile());
    }

    private Store.User user(Api.Request r, Map<String, Object> p) throws Api.Error {
        Object token = p.get("access_token");
        if (token instanceof String && r.token() == null) {
            r.params.put("access_token", (String) token);
        }
        return r.user();
    }

    private Store.User ownerOfPhone(String flag, String phone, boolean mustBeFree) throws Failure {
        for (Map.Entry<Long, Profile> entry : profiles.entrySet()) {
            Profile profile = entry.getValue();
            if (profile.phone.equals(phone) && samePhoneFlag(profile.phoneFlag, flag)) {
                if (mustBeFree) {
                    throw new Failure(PHONE_REGISTERED, "this phone number is already registered");
                }
                return store.user(entry.getKey());
            }
        }
        return null;
    }

    private static boolean samePhoneFlag(String a, String b) {
        return b != null && a.replace("+", "").equals(b.replace("+", ""));
    }

    /** A form or query parameter, or a text part of a multipart body. */
    private static String field(Api.Request r, Map<String, Object> p, String name) {
        Object part = p.get(name);
        return part instanceof String ? (String) part : r.param(name);
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The parts of a multipart/form-data body: text parts as String, file parts as byte[]. */
    private static Map<String, Object> multipart(HttpExchange exchange, byte[] body) {
        Map<String, Object> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                parts.put(name, head.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
