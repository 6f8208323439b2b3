// Hospital server stand-in, the account: log in, register, forgotten password, reset (seed/account.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class AccountArea implements HospitalServer.Area {

    static final String REGISTER_TEXT = "【掌上医院】您正在注册掌上医院账号，验证码：%s，10分钟内有效。";
    static final String FORGET_TEXT = "【掌上医院】您正在找回掌上医院登录密码，验证码：%s，10分钟内有效。";

    @Override
    public void reset() {
        Accounts.load(Seed.load("account"));
        Sms.clear();
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/user/login/init.json", this::login);
        server.route("rest/user/register/code.json", this::registerCode);
        server.route("rest/user/register.json", this::register);
        server.route("rest/user/forgetpwd/code.json", this::forgetCode);
        server.route("rest/user/forgetpwd/cardtail.json", this::cardTail);
        server.route("rest/user/forgetpwd/check.json", this::check);
        server.route("rest/user/resetpwd.json", this::resetPassword);
    }

    /** username, password (lower-case MD5), hospitalId -> UserInfoEntity, and "token". */
    private Reply login(Call call) {
        String phone = call.need("username", "手机号码不能为空！");
        String password = call.need("password", "密码不能为空！");
        String hospitalId = call.str("hospitalId");
        if (hospitalId != null && !StartArea.get().knows(hospitalId)) {
            return Reply.fail("医院不存在");
        }
        Accounts accounts = Accounts.get();
        Accounts.User user = accounts.find(phone);
        if (user == null) {
            return Reply.fail("该手机号码尚未注册");
        }
        if (!password.equalsIgnoreCase(user.password)) {
            return Reply.fail("手机号码或密码错误");
        }
        accounts.logon(user, hospitalId);
        return Reply.ok(userInfo(user, hospitalId)).with("token", accounts.issueToken(user)).message("登录成功");
    }

    /** phone -> a register code by SMS. */
    private Reply registerCode(Call call) {
        String phone = phone(call);
        if (Accounts.get().find(phone) != null) {
            return Reply.fail("该手机号码已注册");
        }
        Accounts.get().sendCode(Accounts.REGISTER, phone, REGISTER_TEXT);
        return Reply.ok(null).message("验证码已发送");
    }

    /** phone, password (as typed; stored as its MD5), code. */
    private Reply register(Call call) {
        String phone = phone(call);
        String password = call.need("password", "密码不能为空！");
        String code = call.need("code", "验证码不能为空！");
        if (password.length() < 6 || !password.matches("[0-9a-zA-Z]*")) {
            return Reply.fail("密码须为至少6位的数字或字母");
        }
        Accounts accounts = Accounts.get();
        if (accounts.find(phone) != null) {
            return Reply.fail("该手机号码已注册");
        }
        accounts.useCode(Accounts.REGISTER, phone, code);
        accounts.register(phone, Accounts.md5(password));
        return Reply.ok(null).message("注册成功");
    }

    /** phone -> a code by SMS for a registered phone. */
    private Reply forgetCode(Call call) {
        String phone = phone(call);
        if (Accounts.get().find(phone) == null) {
            return Reply.fail("该手机号码尚未注册");
        }
        Accounts.get().sendCode(Accounts.FORGET_PASSWORD, phone, FORGET_TEXT);
        return Reply.ok(null).message("验证码已发送");
    }

    /**
     * phone (hospitalId optional) -> {cardNoSort: last 4 digits, cardtype} of the user's card (the default
     * card of the hospital first); both empty when the user has no card. Only while a code is pending.
     */
    private Reply cardTail(Call call) {
        String phone = phone(call);
        Accounts.User user = Accounts.get().find(phone);
        if (user == null) {
            return Reply.fail("该手机号码尚未注册");
        }
        if (!Accounts.get().hasPendingCode(Accounts.FORGET_PASSWORD, phone)) {
            return Reply.fail("请先获取验证码");
        }
        JsonObject card = call.str("hospitalId") != null ? user.defaultCard(call.str("hospitalId")) : null;
        if (card == null) {
            List<JsonObject> all = cards(user, null);
            card = all.isEmpty() ? null : all.get(0);
        }
        JsonObject entity = new JsonObject();
        String cardNo = card == null ? "" : Seed.str(card, "cardNo");
        entity.addProperty("cardNoSort", cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo);
        entity.addProperty("cardtype", card == null ? "" : Seed.str(card, "cardtype"));
        return Reply.ok(entity);
    }

    /**
     * phone, code, cardtype, cardNoSort, idCard -> a one-time "vCode" (entity) for resetpwd. With cards, the ID number
     * must be that of a holder of one of the user's cards of that type ending in cardNoSort.
     */
    private Reply check(Call call) {
        String phone = phone(call);
        String code = call.need("code", "验证码不能为空！");
        Accounts accounts = Accounts.get();
        Accounts.User user = accounts.find(phone);
        if (user == null) {
            return Reply.fail("该手机号码尚未注册");
        }
        accounts.checkCode(Accounts.FORGET_PASSWORD, phone, code);
        String idCard = call.str("idCard") == null ? "" : call.str("idCard").trim();
        List<JsonObject> all = cards(user, null);
        if (!all.isEmpty()) {
            String tail = call.str("cardNoSort") == null ? "" : call.str("cardNoSort");
            boolean holder = false;
            for (JsonObject c : cards(user, call.str("cardtype"))) {
                if (Seed.str(c, "cardNo").endsWith(tail) && idCard.equalsIgnoreCase(Seed.str(c, "idCard"))) {
                    holder = true;
                }
            }
            if (!holder) {
                return Reply.fail("身份证号码与持卡人不符");
            }
        } else if (!idCard.isEmpty() && user.userAuth != null && Seed.str(user.userAuth, "idCard") != null
                && !idCard.equalsIgnoreCase(Seed.str(user.userAuth, "idCard"))) {
            return Reply.fail("身份证号码与实名信息不符");
        }
        accounts.useCode(Accounts.FORGET_PASSWORD, phone, code);
        return Reply.ok(accounts.issueResetTicket(phone));
    }

    /** phone, vCode (from check), password (lower-case MD5). Drops the user's tokens. */
    private Reply resetPassword(Call call) {
        String phone = phone(call);
        String ticket = call.need("vCode", "校验已失效，请重新找回密码");
        String password = call.need("password", "密码不能为空！");
        Accounts accounts = Accounts.get();
        Accounts.User user = accounts.find(phone);
        if (user == null) {
            return Reply.fail("该手机号码尚未注册");
        }
        if (!password.matches("[0-9a-fA-F]{32}")) {
            return Reply.fail("密码格式不正确");
        }
        accounts.useResetTicket(phone, ticket);
        user.password = password.toLowerCase();
        accounts.dropTokens(phone);
        return Reply.ok(null).message("密码重置成功");
    }

    /** What the app reads after log-in (remote.entitys.UserInfoEntity) for the hospital. */
    public static JsonObject userInfo(Accounts.User user, String hospitalId) {
        StartArea start = StartArea.get();
        JsonObject o = new JsonObject();
        o.add("user", user.toJson());
        o.add("userAuth", user.userAuth);
        o.add("businessConfigList", hospitalId == null ? new JsonArray() : start.configList(hospitalId));
        o.add("hospitalFunctionList", hospitalId == null ? new JsonArray() : start.functions(hospitalId));
        JsonArray frequent = new JsonArray();
        for (String id : user.frequentHospitals) {
            if (start.knows(id)) {
                frequent.add(start.hospital(id));
            }
        }
        o.add("hospitalFrequentUsedList", frequent);
        return cardLists(o, user, hospitalId);
    }

    /** Adds the user's cards at the hospital as the app's CardManager reads them (lists, default and frequent cards). */
    static JsonObject cardLists(JsonObject o, Accounts.User user, String hospitalId) {
        o.add("healthCardList", array(user.healthCards(hospitalId)));
        o.add("healthCardList_zy", array(user.ipCards(hospitalId)));
        o.add("sscardList", array(user.sscards));
        o.add("defaultCard", user.defaultCard(hospitalId));
        o.add("defaultCard_zy", user.defaultIPCard(hospitalId));
        o.add("cardFrequentUsedList", array(user.frequentCards));
        return o;
    }

    /** The user's cards as {cardNo, cardtype, idCard}, optionally of one type ("0" health, "1" social security, "2" in-patient). */
    private static List<JsonObject> cards(Accounts.User user, String cardtype) {
        List<JsonObject> list = new ArrayList<>();
        addCards(list, user.healthCards, "cardNo", "0", cardtype);
        addCards(list, user.sscards, "sscardNo", "1", cardtype);
        addCards(list, user.ipCards, "cardNo", "2", cardtype);
        return list;
    }

    private static void addCards(List<JsonObject> list, List<JsonObject> cards, String numberKey, String type, String wanted) {
        if (wanted != null && !wanted.isEmpty() && !wanted.equals(type)) {
            return;
        }
        for (JsonObject c : cards) {
            JsonObject card = new JsonObject();
            card.addProperty("cardNo", Seed.str(c, numberKey));
            card.addProperty("cardtype", type);
            card.addProperty("idCard", Seed.str(c, "idCard"));
            list.add(card);
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static String phone(Call call) {
        String phone = call.need("phone", "手机号码不能为空！");
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Failure("手机号码格式不正确！");
        }
        return phone;
    }
}
