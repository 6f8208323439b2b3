// State of the hospital server stand-in's users: accounts with MD5 passwords, their cards, tokens and SMS codes.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Accounts {

    public static final String REGISTER = "register";
    public static final String FORGET_PASSWORD = "forget";

    static final long CODE_TTL_MS = 10 * 60 * 1000L;
    static final long TICKET_TTL_MS = 10 * 60 * 1000L;

    private static Accounts current;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Expiring> codes = new HashMap<>();
    private final Map<String, Expiring> tickets = new HashMap<>();
    private int nextUserId = 10001;

    /** The accounts of the running server (replaced on reset). */
    public static synchronized Accounts get() {
        return current;
    }

    static synchronized void load(JsonObject seed) {
        Accounts accounts = new Accounts();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = User.fromSeed(e.getAsJsonObject());
            accounts.users.put(user.telMobile, user);
            accounts.nextUserId = Math.max(accounts.nextUserId, Integer.parseInt(user.webUserId) + 1);
        }
        current = accounts;
    }

    /** A registered user and what the server keeps for it. Cards are kept as the JSON the app reads. */
    public static class User {
        public String webUserId;
        public String telMobile;
        /** Lower-case MD5 of the password. */
        public String password;
        public String username;
        public String patientId;
        public String registerTime;
        public String logonTime;
        public String lastLogonTime;
        /** name, sex, idCard, cardNo, area */
        public JsonObject userAuth;
        /** health cards: cardId, hospitalId, cardNo, name, idCard, phone, state */
        public final List<JsonObject> healthCards = new ArrayList<>();
        /** in-patient cards, same keys as health cards */
        public final List<JsonObject> ipCards = new ArrayList<>();
        /** social-security cards: id, sscardNo, name, idCard, phone, state */
        public final List<JsonObject> sscards = new ArrayList<>();
        /** hospitalId -> card number of the default card (a health card of that hospital or a social-security card) */
        public final Map<String, String> defaultCards = new HashMap<>();
        /** hospitalId -> card number of the default in-patient card */
        public final Map<String, String> defaultIPCards = new HashMap<>();
        /** relatives' cards (DefaultCard keys: cardNo, cardtype, name, idCard, phone, state, hospitalId) */
        public final List<JsonObject> frequentCards = new ArrayList<>();
        /** hospital ids, most recent first */
        public final LinkedList<String> frequentHospitals = new LinkedList<>();

        static User fromSeed(JsonObject o) {
            User u = new User();
            u.webUserId = Seed.str(o, "webUserId");
            u.telMobile = Seed.str(o, "telMobile");
            u.password = Seed.str(o, "password").toLowerCase();
            u.username = Seed.str(o, "username");
            u.patientId = Seed.str(o, "patientId");
            u.registerTime = Seed.str(o, "registerTime");
            u.userAuth = o.has("userAuth") ? o.getAsJsonObject("userAuth") : null;
            addAll(u.healthCards, o.getAsJsonArray("healthCards"));
            addAll(u.ipCards, o.getAsJsonArray("ipCards"));
            addAll(u.sscards, o.getAsJsonArray("sscards"));
            addAll(u.frequentCards, o.getAsJsonArray("frequentCards"));
            putAll(u.defaultCards, o.getAsJsonObject("defaultCards"));
            putAll(u.defaultIPCards, o.getAsJsonObject("defaultIPCards"));
            if (o.has("frequentHospitals")) {
                for (JsonElement e : o.getAsJsonArray("frequentHospitals")) {
                    u.frequentHospitals.add(e.getAsString());
                }
            }
            return u;
        }

        /** The user as the app's bean.User reads it. */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("webUserId", webUserId);
            o.addProperty("username", username);
            o.addProperty("password", password);
            o.addProperty("patientId", patientId);
            o.addProperty("telMobile", telMobile);
            o.addProperty("userStatusCode", "1");
            o.addProperty("registerTime", registerTime);
            o.addProperty("logonTime", logonTime);
            o.addProperty("lastLogonTime", lastLogonTime);
            return o;
        }

        /** Health cards of a hospital. */
        public List<JsonObject> healthCards(String hospitalId) {
            return ofHospital(healthCards, hospitalId);
        }

        public List<JsonObject> ipCards(String hospitalId) {
            return ofHospital(ipCards, hospitalId);
        }

        /** The default card of a hospital as bean.DefaultCard (cardtype "0" health card, "1" social-security card), or null. */
        public JsonObject defaultCard(String hospitalId) {
            String cardNo = defaultCards.get(hospitalId);
            if (cardNo == null) {
                return null;
            }
            for (JsonObject c : healthCards(hospitalId)) {
                if (cardNo.equals(Seed.str(c, "cardNo"))) {
                    return asDefault(c, cardNo, "0");
                }
            }
            for (JsonObject c : sscards) {
                if (cardNo.equals(Seed.str(c, "sscardNo"))) {
                    return asDefault(c, cardNo, "1");
                }
            }
            return null;
        }

        /** The default in-patient card of a hospital (cardtype "2"), or null. */
        public JsonObject defaultIPCard(String hospitalId) {
            String cardNo = defaultIPCards.get(hospitalId);
            for (JsonObject c : ipCards(hospitalId)) {
                if (cardNo != null && cardNo.equals(Seed.str(c, "cardNo"))) {
                    return asDefault(c, cardNo, "2");
                }
            }
            return null;
        }

        /** The card as bean.DefaultCard reads it. */
        static JsonObject asDefault(JsonObject card, String cardNo, String cardtype) {
            JsonObject d = new JsonObject();
            d.addProperty("cardNo", cardNo);
            d.addProperty("cardtype", cardtype);
            d.addProperty("name", Seed.str(card, "name"));
            d.addProperty("idCard", Seed.str(card, "idCard"));
            d.addProperty("phone", Seed.str(card, "phone"));
            d.add("state", card.get("state"));
            return d;
        }

        private static List<JsonObject> ofHospital(List<JsonObject> cards, String hospitalId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : cards) {
                if (hospitalId == null || hospitalId.equals(Seed.str(c, "hospitalId"))) {
                    list.add(c);
                }
            }
            return list;
        }

        private static void addAll(List<JsonObject> list, JsonArray array) {
            if (array != null) {
                for (JsonElement e : array) {
                    list.add(e.getAsJsonObject());
                }
            }
        }

        private static void putAll(Map<String, String> map, JsonObject o) {
            if (o != null) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    private static class Token {
        final String phone;
        long expiresAt;

        Token(String phone, long expiresAt) {
            this.phone = phone;
            this.expiresAt = expiresAt;
        }
    }

    private static class Expiring {
        final String value;
        final long expiresAt;

        Expiring(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    public synchronized User find(String phone) {
        return phone == null ? null : users.get(phone);
    }

    public synchronized User register(String phone, String md5Password) {
        User user = new User();
        user.webUserId = String.valueOf(nextUserId++);
        user.telMobile = phone;
        user.username = phone;
        user.password = md5Password.toLowerCase();
        user.registerTime = now();
        users.put(phone, user);
        return user;
    }

    /** Records a log-in at a hospital, which becomes the first of the user's frequent hospitals. */
    public synchronized void logon(User user, String hospitalId) {
        user.lastLogonTime = user.logonTime;
        user.logonTime = now();
        if (hospitalId != null) {
            user.frequentHospitals.remove(hospitalId);
            user.frequentHospitals.addFirst(hospitalId);
        }
    }

    /** A new token for the user, valid for -Dhospital.server.tokenMinutes (default 120). */
    public synchronized String issueToken(User user) {
        String token = hex(16);
        tokens.put(token, new Token(user.telMobile, System.currentTimeMillis() + Long.getLong("hospital.server.tokenMinutes", 120L) * 60_000L));
        return token;
    }

    /** Makes every token of the user out of date (its next call gets errorCode 102). */
    public synchronized void expireTokens(String phone) {
        for (Token t : tokens.values()) {
            if (t.phone.equals(phone)) {
                t.expiresAt = 0;
            }
        }
    }

    /** Drops every token of the user (after a password change): its next call gets errorCode 101. */
    public synchronized void dropTokens(String phone) {
        for (Iterator<Token> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().phone.equals(phone)) {
                it.remove();
            }
        }
    }

    /**
     * Headers username + token: an expired (or empty) token answers errorCode 102 (get a new one with the password);
     * a token that is no longer known (dropped after a password reset) answers 101 (log in again).
     * Headers username + password: the right password signs the call and a new token goes back in the reply's
     * "token"; a wrong one (or no such user, or no credentials) answers errorCode 101.
     */
    synchronized User authenticate(Call call) {
        User user = find(call.header("username"));
        if (user == null) {
            throw new Reply.Failure(Reply.fail("101", "请先登录"));
        }
        String token = call.header("token");
        if (token != null) {
            Token t = tokens.get(token);
            if (!token.isEmpty() && (t == null || !t.phone.equals(user.telMobile))) {
                throw new Reply.Failure(Reply.fail("101", "登录已失效，请重新登录"));
            }
            if (t == null || t.expiresAt <= System.currentTimeMillis()) {
                throw new Reply.Failure(Reply.fail("102", "身份认证已过期"));
            }
            return user;
        }
        String password = call.header("password");
        if (password != null && password.equalsIgnoreCase(user.password)) {
            call.newToken = issueToken(user);
            return user;
        }
        throw new Reply.Failure(Reply.fail("101", "登录已失效，请重新登录"));
    }

    /** Sends a new 6-digit code of the kind (REGISTER, FORGET_PASSWORD) to the phone by SMS. */
    public synchronized void sendCode(String kind, String phone, String textFormat) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + phone, new Expiring(code, System.currentTimeMillis() + CODE_TTL_MS));
        Sms.send(phone, String.format(textFormat, code), code);
    }

    public synchronized boolean hasPendingCode(String kind, String phone) {
        Expiring c = codes.get(kind + ":" + phone);
        return c != null && c.expiresAt > System.currentTimeMillis();
    }

    /** Checks the code last sent to the phone for the kind; fails with the reason otherwise. */
    public synchronized void checkCode(String kind, String phone, String code) {
        Expiring c = codes.get(kind + ":" + phone);
        if (c == null || !c.value.equals(code)) {
            throw new Reply.Failure("验证码错误");
        }
        if (c.expiresAt <= System.currentTimeMillis()) {
            throw new Reply.Failure("验证码已过期，请重新获取");
        }
    }

    /** Checks the code and uses it up. */
    public synchronized void useCode(String kind, String phone, String code) {
        checkCode(kind, phone, code);
        codes.remove(kind + ":" + phone);
    }

    /** A one-time ticket that allows the phone's password to be reset. */
    public synchronized String issueResetTicket(String phone) {
        String ticket = hex(8);
        tickets.put(phone, new Expiring(ticket, System.currentTimeMillis() + TICKET_TTL_MS));
        return ticket;
    }

    public synchronized void useResetTicket(String phone, String ticket) {
        Expiring t = tickets.get(phone);
        if (t == null || !t.value.equals(ticket) || t.expiresAt <= System.currentTimeMillis()) {
            throw new Reply.Failure("校验已失效，请重新找回密码");
        }
        tickets.remove(phone);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
