// Hospital server stand-in, daily expense list: a card's outpatient bills and in-patient days, totalled from their items (seed/daylist.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DailyListingArea implements HospitalServer.Area {

    private JsonObject seed;

    @Override
    public void reset() {
        seed = Seed.load("daylist");
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/daylist/halfyear.json", this::halfYear);
        server.route("rest/daylist/list.json", this::day);
        server.route("rest/daylist/outpatient/detail.json", call -> details(call, "outpatient"));
        server.route("rest/daylist/inpatient/detail.json", call -> details(call, "hospitalized"));
    }

    /**
     * Signed; hospitalId, cardNo (a card of the user) -> the card's charges of the last half year (after the last day
     * of the month six months back), one entry per day and kind, newest first: {chargeDate, type, daylist}. A daylist
     * head is one outpatient bill (type "outpatient") or one in-patient day (type "hospitalized") with its total
     * split into insurance, account and own payment; every head carries totalCost, the sum of all these charges.
     */
    private Reply halfYear(Call call) {
        LocalDate cutoff = LocalDate.now().minusMonths(6);
        cutoff = cutoff.withDayOfMonth(cutoff.lengthOfMonth());
        List<JsonObject> heads = new ArrayList<>();
        BigDecimal totalCost = BigDecimal.ZERO;
        for (JsonObject charge : chargesOf(call, ServicesArea.cardOf(call))) {
            if (date(charge).isAfter(cutoff)) {
                JsonObject head = head(call, charge);
                heads.add(head);
                totalCost = totalCost.add(new BigDecimal(Seed.str(head, "totalCharge")));
            }
        }
        Map<String, JsonObject> days = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject head : heads) {
            head.addProperty("totalCost", totalCost.toPlainString());
            String key = Seed.str(head, "chargeDate") + " " + Seed.str(head, "type");
            JsonObject day = days.get(key);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("chargeDate", Seed.str(head, "chargeDate"));
                day.addProperty("type", Seed.str(head, "type"));
                day.add("daylist", new JsonArray());
                days.put(key, day);
            }
            day.getAsJsonArray("daylist").add(head);
        }
        JsonArray entity = new JsonArray();
        days.values().forEach(entity::add);
        return Reply.ok(entity);
    }

    /** Signed; hospitalId, cardNo, chargeDate -> {chargeDate, daylist} of the card's charges that day. */
    private Reply day(Call call) {
        JsonObject card = ServicesArea.cardOf(call);
        String date = call.need("chargeDate", "请选择日期").replaceAll("[^0-9]", "");
        JsonObject entity = new JsonObject();
        JsonArray daylist = new JsonArray();
        for (JsonObject charge : chargesOf(call, card)) {
            if (date(charge).toString().replace("-", "").equals(date)) {
                daylist.add(head(call, charge));
            }
        }
        entity.addProperty("chargeDate", date);
        entity.add("daylist", daylist);
        return Reply.ok(entity);
    }

    /**
     * Signed; hospitalId and, for outpatient bills, chargeSerialNo (comma-separated), for in-patient days, bycc00 and
     * chargeDate -> the items of those charges of the user's cards: {itemName, spec, unit, count, price, money} with
     * chargeSerialNo and officeName (outpatient) or itemType (in-patient).
     */
    private Reply details(Call call, String kind) {
        Accounts.User user = call.user();
        List<String> serialNos = "outpatient".equals(kind)
                ? Arrays.asList(call.need("chargeSerialNo", "缺少处方号").split(",")) : null;
        String bycc00 = serialNos == null ? call.need("bycc00", "缺少住院号") : null;
        String date = serialNos == null ? call.need("chargeDate", "缺少日期").replaceAll("[^0-9]", "") : null;
        JsonArray items = new JsonArray();
        for (JsonObject card : cardsOf(user)) {
            for (JsonObject charge : chargesOf(call, card)) {
                if (!kind.equals(Seed.str(charge, "kind"))
                        || (serialNos != null && !serialNos.contains(Seed.str(charge, "chargeSerialNo")))
                        || (bycc00 != null && !(bycc00.equals(Seed.str(charge, "bycc00"))
                        && date(charge).toString().replace("-", "").equals(date)))) {
                    continue;
                }
                for (JsonElement e : charge.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("money", money(item).toPlainString());
                    if (serialNos != null) {
                        item.addProperty("chargeSerialNo", Seed.str(charge, "chargeSerialNo"));
                        item.addProperty("officeName", Seed.str(charge, "officeName"));
                    }
                    items.add(item);
                }
            }
        }
        return Reply.ok(items);
    }

    /** The head of one charge (an outpatient bill or an in-patient day) as bean.DailyListing.DailyListingHead. */
    private static JsonObject head(Call call, JsonObject charge) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : charge.getAsJsonArray("items")) {
            total = total.add(money(e.getAsJsonObject()));
        }
        BigDecimal insurance = share(total, charge, "medRate");
        BigDecimal account = share(total, charge, "accountRate");
        BigDecimal own = total.subtract(insurance).subtract(account);
        JsonObject head = new JsonObject();
        String day = date(charge).toString();
        head.addProperty("chargeDate", day);
        head.addProperty("sortTime", day + " " + Seed.str(charge, "time"));
        head.addProperty("type", Seed.str(charge, "kind"));
        head.addProperty("cardNo", call.str("cardNo"));
        head.addProperty("name", Seed.str(charge, "name"));
        head.addProperty("officeName", Seed.str(charge, "officeName"));
        head.addProperty("totalCharge", total.toPlainString());
        if ("outpatient".equals(Seed.str(charge, "kind"))) {
            head.addProperty("outpatientOfficeName", Seed.str(charge, "officeName"));
            head.addProperty("outpatientNo", Seed.str(charge, "outpatientNo"));
            head.addProperty("chargeSerialNo", Seed.str(charge, "chargeSerialNo"));
            head.addProperty("jssjh", Seed.str(charge, "jssjh"));
            head.addProperty("doctorName", Seed.str(charge, "doctorName"));
            head.addProperty("totalMedMoney", insurance.toPlainString());
            head.addProperty("totalMoney", account.toPlainString());
            head.addProperty("totalSelfMoney", own.toPlainString());
        } else {
            head.addProperty("bycc00", Seed.str(charge, "bycc00"));
            head.addProperty("medicalInsurancePayment", insurance.toPlainString());
            head.addProperty("accountPayment", account.toPlainString());
            head.addProperty("individualPayment", own.toPlainString());
        }
        return head;
    }

    private static BigDecimal money(JsonObject item) {
        return new BigDecimal(Seed.str(item, "price")).multiply(new BigDecimal(Seed.str(item, "count")))
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal share(BigDecimal total, JsonObject charge, String rate) {
        String value = Seed.str(charge, rate);
        return value == null ? BigDecimal.ZERO.setScale(2) : total.multiply(new BigDecimal(value)).setScale(2, RoundingMode.HALF_UP);
    }

    private static LocalDate date(JsonObject charge) {
        return LocalDate.now().minusDays(charge.get("daysAgo").getAsInt());
    }

    /** The seeded charges of the card in the call's hospital, each with the card holder's name. */
    private List<JsonObject> chargesOf(Call call, JsonObject card) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject byCard = seed.getAsJsonObject("charges").getAsJsonObject(StartArea.get().hospitalOf(call));
        String cardNo = Seed.str(card, card.has("sscardNo") ? "sscardNo" : "cardNo");
        JsonElement charges = byCard == null ? null : byCard.get(cardNo);
        if (charges != null) {
            for (JsonElement e : charges.getAsJsonArray()) {
                JsonObject charge = e.getAsJsonObject().deepCopy();
                charge.addProperty("name", Seed.str(card, "name"));
                list.add(charge);
            }
        }
        return list;
    }

    private static List<JsonObject> cardsOf(Accounts.User user) {
        List<JsonObject> cards = new ArrayList<>(user.healthCards);
        cards.addAll(user.ipCards);
        cards.addAll(user.frequentCards);
        cards.addAll(user.sscards);
        return cards;
    }
}
