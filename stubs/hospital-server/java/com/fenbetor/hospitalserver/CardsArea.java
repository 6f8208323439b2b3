// Hospital server stand-in, cards: the patients each hospital knows (seed/cards.json), binding, unbinding and
// choosing the default card (kept on the user in Accounts), a card's patient information and balances.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardsArea implements HospitalServer.Area {

    private static CardsArea current;

    /** hospitalId, patientId, name, idCard, phone, birthday, sexCode, cardNo, sscardNo, ipCardNo, ipPassword,
     * state (has a patient file), prepay, balance (cash account), hasCashAccount, pin000, sfzy, zyState */
    private final List<JsonObject> patients = new ArrayList<>();
    /** Prepaid balances of card numbers that no patient has ("hospitalId:cardNo"). */
    private final Map<String, BigDecimal> otherPrepay = new HashMap<>();
    private int nextCard = 1;

    public static synchronized CardsArea get() {
        return current;
    }

    @Override
    public void reset() {
        patients.clear();
        otherPrepay.clear();
        for (JsonElement e : Seed.load("cards").getAsJsonArray("patients")) {
            patients.add(e.getAsJsonObject());
        }
        synchronized (CardsArea.class) {
            current = this;
        }
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/card/health/bind.json", call -> bind(call, "0"));
        server.route("rest/card/sscard/bind.json", call -> bind(call, "1"));
        server.route("rest/card/inpatient/bind.json", call -> bind(call, "2"));
        server.route("rest/card/health/unbind.json", this::unbindHealth);
        server.route("rest/card/sscard/unbind.json", this::unbindSscard);
        server.route("rest/card/default/set.json", this::setDefault);
        server.route("rest/card/buildcheck.json", this::buildCheck);
        server.route("rest/card/baseinfo.json", this::baseInfo);
        server.route("rest/card/jkt/info.json", this::jktInfo);
    }

    /** The patient of the hospital with the card number under key ("cardNo", "sscardNo", "ipCardNo"; null = any). */
    public synchronized JsonObject patient(String hospitalId, String number, String key) {
        for (JsonObject p : patients) {
            if (!p.get("hospitalId").getAsString().equals(hospitalId) || number == null) {
                continue;
            }
            for (String k : key != null ? new String[]{key} : new String[]{"cardNo", "sscardNo", "ipCardNo"}) {
                if (number.equals(Seed.str(p, k))) {
                    return p;
                }
            }
        }
        return null;
    }

    synchronized BigDecimal prepay(String hospitalId, String cardNo) {
        JsonObject p = patient(hospitalId, cardNo, null);
        if (p != null) {
            return new BigDecimal(Seed.str(p, "prepay"));
        }
        BigDecimal other = otherPrepay.get(hospitalId + ":" + cardNo);
        return other == null ? BigDecimal.ZERO : other;
    }

    synchronized void addPrepay(String hospitalId, String cardNo, BigDecimal amount) {
        JsonObject p = patient(hospitalId, cardNo, null);
        if (p != null) {
            p.addProperty("prepay", new BigDecimal(Seed.str(p, "prepay")).add(amount).toPlainString());
        } else {
            otherPrepay.put(hospitalId + ":" + cardNo, prepay(hospitalId, cardNo).add(amount));
        }
    }

    /**
     * cardNo (sscardNo for a social-security card; with password for an in-patient number), name, idCard -> the new
     * card (bean.HealthCard, bean.Sscard), which becomes the hospital's default card of its kind.
     */
    private Reply bind(Call call, String cardtype) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        boolean ss = "1".equals(cardtype), ip = "2".equals(cardtype);
        String numberKey = ss ? "sscardNo" : "cardNo";
        String number = call.need(numberKey, ss ? "请输入社保卡号" : ip ? "请输入住院号" : "请输入卡号");
        JsonObject p = known(call, hospitalId, ip ? "ipCardNo" : numberKey, number);
        if (ip && !Seed.str(p, "ipPassword").equals(call.str("password"))) {
            return Reply.fail("住院号或密码错误");
        }
        if (find(bound(user, cardtype, hospitalId), numberKey, number) != null) {
            return Reply.fail("该卡已绑定");
        }
        JsonObject card = card(user, p, hospitalId, cardtype, number);
        (ip ? user.defaultIPCards : user.defaultCards).put(hospitalId, number);
        frequent(user, card, number, cardtype, hospitalId);
        return Reply.ok(card);
    }

    /** hospitalId, cardId -> the health card is no longer the user's (nor the default or a frequent card). */
    private Reply unbindHealth(Call call) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject card = find(user.healthCards(hospitalId), "cardId", call.need("cardId", "缺少卡片ID"));
        if (card == null) {
            return Reply.fail("卡片不存在或已解绑");
        }
        user.healthCards.remove(card);
        String cardNo = Seed.str(card, "cardNo");
        if (cardNo.equals(user.defaultCards.get(hospitalId))) {
            user.defaultCards.remove(hospitalId);
        }
        removeFrequent(user, cardNo, "0");
        return Reply.ok(null);
    }

    /** id -> the social-security card is no longer the user's; it stops being a default card at every hospital. */
    private Reply unbindSscard(Call call) {
        Accounts.User user = call.user();
        JsonObject card = find(user.sscards, "id", call.need("id", "缺少卡片ID"));
        if (card == null) {
            return Reply.fail("卡片不存在或已解绑");
        }
        user.sscards.remove(card);
        String sscardNo = Seed.str(card, "sscardNo");
        user.defaultCards.values().removeIf(sscardNo::equals);
        removeFrequent(user, sscardNo, "1");
        return Reply.ok(null);
    }

    /**
     * hospitalId, cardtype ("0" health, "1" social security, "2" in-patient), cardNo -> the card becomes the default
     * (in-patient) card. A relative's card from the frequent list that the user has not bound is bound first.
     */
    private Reply setDefault(Call call) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        String cardtype = call.need("cardtype", "缺少卡类型");
        String cardNo = call.need("cardNo", "缺少卡号");
        JsonObject card = find(bound(user, cardtype, hospitalId), "1".equals(cardtype) ? "sscardNo" : "cardNo", cardNo);
        if (card == null) {
            JsonObject relative = null;
            for (JsonObject f : user.frequentCards) {
                if (cardNo.equals(Seed.str(f, "cardNo")) && cardtype.equals(Seed.str(f, "cardtype"))) {
                    relative = f;
                }
            }
            JsonObject p = patient(hospitalId, cardNo, "1".equals(cardtype) ? "sscardNo" : "2".equals(cardtype) ? "ipCardNo" : "cardNo");
            if (relative == null || p == null) {
                return Reply.fail("该卡未绑定，请先绑卡");
            }
            card = card(user, p, hospitalId, cardtype, cardNo);
        }
        ("2".equals(cardtype) ? user.defaultIPCards : user.defaultCards).put(hospitalId, cardNo);
        frequent(user, card, cardNo, cardtype, hospitalId);
        return Reply.ok(null);
    }

    /** hospitalId -> the user's cards at the hospital as the login gives them (lists, default cards, frequent cards). */
    private Reply buildCheck(Call call) {
        return Reply.ok(AccountArea.cardLists(new JsonObject(), call.user(), StartArea.get().hospitalOf(call)));
    }

    /** hospitalId, cardNo -> the card's patient (bean.PatientBaseInfo) with the prepaid balance. */
    private Reply baseInfo(Call call) {
        JsonObject p = patientOf(call);
        JsonObject entity = new JsonObject();
        for (String key : new String[]{"patientId", "prepay", "pin000", "birthday", "sexCode", "sfzy", "zyState", "hasCashAccount"}) {
            entity.add(key, p.get(key));
        }
        return Reply.ok(entity);
    }

    /** Signed; hospitalId, cardNo -> the card's patient at the hospital. */
    private JsonObject patientOf(Call call) {
        call.user();
        JsonObject p = patient(StartArea.get().hospitalOf(call), call.need("cardNo", "缺少卡号"), null);
        if (p == null) {
            throw new Reply.Failure("未找到该卡的患者信息");
        }
        return p;
    }

    /** hospitalId, cardNo -> {balance} of the card's cash account. */
    private Reply jktInfo(Call call) {
        JsonObject p = patientOf(call);
        JsonObject entity = new JsonObject();
        entity.addProperty("balance", new BigDecimal(Seed.str(p, "balance")));
        return Reply.ok(entity);
    }

    /** The hospital's patient with the number; the call's name (and ID number, when given) must be the holder's. */
    private JsonObject known(Call call, String hospitalId, String key, String number) {
        JsonObject p = patient(hospitalId, number, key);
        if (p == null) {
            throw new Reply.Failure("该卡号在本院不存在，请核对后重新输入");
        }
        if (!Seed.str(p, "name").equals(call.need("name", "请输入持卡人姓名"))) {
            throw new Reply.Failure("持卡人姓名与卡号不符");
        }
        String idCard = call.str("idCard");
        if (idCard != null && !idCard.trim().isEmpty() && !idCard.trim().equalsIgnoreCase(Seed.str(p, "idCard"))) {
            throw new Reply.Failure("身份证号与卡号不符");
        }
        return p;
    }

    /** The user's bound cards of the type ("0" health, "1" social security, "2" in-patient) at the hospital. */
    private static List<JsonObject> bound(Accounts.User user, String cardtype, String hospitalId) {
        return "1".equals(cardtype) ? user.sscards : "2".equals(cardtype) ? user.ipCards(hospitalId) : user.healthCards(hospitalId);
    }

    /** A new card of the patient bound to the user (bean.HealthCard, or bean.Sscard for type "1"), first in its list. */
    private JsonObject card(Accounts.User user, JsonObject p, String hospitalId, String cardtype, String number) {
        boolean ss = "1".equals(cardtype);
        JsonObject card = new JsonObject();
        card.addProperty(ss ? "id" : "cardId", (ss ? "SS" : "2".equals(cardtype) ? "ZY" : "HC") + "B" + (nextCard++));
        if (!ss) {
            card.addProperty("hospitalId", hospitalId);
        }
        card.addProperty(ss ? "sscardNo" : "cardNo", number);
        card.addProperty("name", Seed.str(p, "name"));
        card.addProperty("idCard", Seed.str(p, "idCard"));
        card.addProperty("phone", Seed.str(p, "phone"));
        card.add("state", p.get("state"));
        (ss ? user.sscards : "2".equals(cardtype) ? user.ipCards : user.healthCards).add(0, card);
        return card;
    }

    /** The card becomes the user's most recent frequent card (bean.DefaultCard keys plus hospitalId). */
    private static void frequent(Accounts.User user, JsonObject card, String cardNo, String cardtype, String hospitalId) {
        removeFrequent(user, cardNo, cardtype);
        JsonObject f = Accounts.User.asDefault(card, cardNo, cardtype);
        f.addProperty("hospitalId", hospitalId);
        user.frequentCards.add(0, f);
    }

    private static void removeFrequent(Accounts.User user, String cardNo, String cardtype) {
        for (Iterator<JsonObject> it = user.frequentCards.iterator(); it.hasNext(); ) {
            JsonObject f = it.next();
            if (cardNo.equals(Seed.str(f, "cardNo")) && cardtype.equals(Seed.str(f, "cardtype"))) {
                it.remove();
            }
        }
    }

    private static JsonObject find(List<JsonObject> cards, String key, String value) {
        for (JsonObject c : cards) {
            if (value.equals(Seed.str(c, key))) {
                return c;
            }
        }
        return null;
    }
}
