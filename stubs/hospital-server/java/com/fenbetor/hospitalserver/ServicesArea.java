// Hospital server stand-in, hospital services: director's letters, meals, parking, discharge, admission slips, prescriptions (seed/services.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ServicesArea implements HospitalServer.Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private JsonObject seed;
    /** Letters to the director: {hospitalId, userName, secret, content, images (sizes in bytes), time}. */
    private final List<JsonObject> letters = new ArrayList<>();
    /** When the seed was loaded: discharge times in the seed are minutes before this. */
    private LocalDateTime loadedAt;

    @Override
    public void reset() {
        seed = Seed.load("services");
        letters.clear();
        loadedAt = LocalDateTime.now().withSecond(0).withNano(0);
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/director/email/send.json", this::sendLetter);
        server.route("rest/ordermeal/type.json", this::mealTypes);
        server.route("rest/ordermeal/detail.json", this::dishes);
        server.route("rest/park/detail.json", call -> Reply.ok(section("parks", hospital(call))));
        server.route("rest/inhospital/out/info.json", call -> Reply.ok(discharge(call, false)));
        server.route("rest/inhospital/out/queue.json", call -> Reply.ok(discharge(call, true)));
        server.route("rest/inhospital/reservation.json", this::reservation);
        server.route("rest/medical/alarm/list.json", this::prescriptions);
    }

    private static String hospital(Call call) {
        return StartArea.get().hospitalOf(call);
    }

    private JsonArray section(String name, String hospitalId) {
        JsonElement e = seed.getAsJsonObject(name).get(hospitalId);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** hospitalId, content, secret ("1" keep private), images (base64 pictures), userName (optional) -> stored. */
    private Reply sendLetter(Call call) {
        String hospitalId = hospital(call);
        JsonObject letter = new JsonObject();
        letter.addProperty("hospitalId", hospitalId);
        letter.addProperty("userName", call.str("userName"));
        letter.addProperty("secret", "1".equals(call.str("secret")));
        letter.addProperty("content", call.need("content", "输入内容不能为空"));
        JsonArray sizes = new JsonArray();
        JsonElement images = call.body.get("images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement image : images.getAsJsonArray()) {
                try {
                    sizes.add(Base64.getDecoder().decode(image.getAsString()).length);
                } catch (IllegalArgumentException e) {
                    return Reply.fail("图片格式不正确");
                }
            }
        }
        letter.add("images", sizes);
        letter.addProperty("time", LocalDateTime.now().format(TIME));
        letters.add(letter);
        HospitalServer.log("letter to the director of " + hospitalId + ": " + letter);
        return Reply.ok(null).message("提交成功");
    }

    /** [{id, name}] of the hospital's meal types. */
    private Reply mealTypes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : section("meals", hospital(call))) {
            JsonObject type = new JsonObject();
            type.addProperty("id", Seed.str(e.getAsJsonObject(), "id"));
            type.addProperty("name", Seed.str(e.getAsJsonObject(), "name"));
            list.add(type);
        }
        return Reply.ok(list);
    }

    /** hospitalId, typeId -> [{name, price, intro}] of that meal type. */
    private Reply dishes(Call call) {
        String typeId = call.need("typeId", "缺少餐别");
        for (JsonElement e : section("meals", hospital(call))) {
            if (typeId.equals(Seed.str(e.getAsJsonObject(), "id"))) {
                return Reply.ok(e.getAsJsonObject().get("dishes"));
            }
        }
        return Reply.fail("餐别不存在");
    }

    /** The card cardNo of the signed user (health, in-patient, social-security or a relative's card). */
    static JsonObject cardOf(Call call) {
        Accounts.User user = call.user();
        String cardNo = call.need("cardNo", "请选择就诊卡");
        List<JsonObject> cards = new ArrayList<>(user.healthCards);
        cards.addAll(user.ipCards);
        cards.addAll(user.frequentCards);
        for (JsonObject c : cards) {
            if (cardNo.equals(Seed.str(c, "cardNo"))) {
                return c;
            }
        }
        for (JsonObject c : user.sscards) {
            if (cardNo.equals(Seed.str(c, "sscardNo"))) {
                return c;
            }
        }
        throw new Reply.Failure("就诊卡不存在");
    }

    /**
     * Signed; hospitalId, cardNo -> the patient's discharge: {status, sqtime, sltime, shtgtime, waitNumber, waitPeople}.
     * Patients are accepted acceptMinutes after applying and approved one at a time, approveMinutes each, in the order
     * they applied; status 1 applied, 2 accepted, 3 approved (0 not applied). The queue lists the patients not yet approved.
     */
    private JsonObject discharge(Call call, boolean queueOnly) {
        String hospitalId = hospital(call);
        String idCard = Seed.str(cardOf(call), "idCard");
        JsonObject desk = seed.getAsJsonObject("discharge").getAsJsonObject(hospitalId);
        JsonObject entity = new JsonObject();
        entity.addProperty("status", "0");
        if (desk == null) {
            return entity;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime lastApproved = null;
        int ahead = 0;
        int number = 0;
        for (JsonElement e : desk.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject();
            number++;
            LocalDateTime applied = loadedAt.minusMinutes(p.get("appliedMinutesAgo").getAsLong());
            LocalDateTime accepted = applied.plusMinutes(desk.get("acceptMinutes").getAsLong());
            LocalDateTime start = lastApproved == null || accepted.isAfter(lastApproved) ? accepted : lastApproved;
            LocalDateTime approved = start.plusMinutes(desk.get("approveMinutes").getAsLong());
            lastApproved = approved;
            if (!idCard.equalsIgnoreCase(Seed.str(p, "idCard"))) {
                if (approved.isAfter(now)) {
                    ahead++;
                }
                continue;
            }
            int status = approved.isAfter(now) ? accepted.isAfter(now) ? 1 : 2 : 3;
            if (!queueOnly) {
                entity.addProperty("status", String.valueOf(status));
                entity.addProperty("sqtime", applied.format(TIME));
                entity.addProperty("sltime", status >= 2 ? accepted.format(TIME) : "");
                entity.addProperty("shtgtime", status >= 3 ? approved.format(TIME) : "");
            }
            entity.addProperty("waitNumber", status < 3 ? String.valueOf(number) : "");
            entity.addProperty("waitPeople", status < 3 ? String.valueOf(ahead) : "");
            return entity;
        }
        return entity;
    }

    /** Signed; hospitalId, cardNo -> the patient's admission slip [{title, content}]. */
    private Reply reservation(Call call) {
        String hospitalId = hospital(call);
        JsonObject card = cardOf(call);
        JsonObject slips = seed.getAsJsonObject("reservations").getAsJsonObject(hospitalId);
        JsonObject slip = slips == null ? null : slips.getAsJsonObject(Seed.str(card, "idCard"));
        if (slip == null) {
            return Reply.fail("暂无预约入院信息");
        }
        JsonArray list = new JsonArray();
        list.add(item("患者姓名", Seed.str(card, "name")));
        list.add(item("入院科室", Seed.str(slip, "deptName")));
        list.add(item("入院日期", LocalDate.now().plusDays(slip.get("inDays").getAsInt()).toString()));
        list.add(item("预交金", Seed.str(slip, "deposit") + "元"));
        list.add(item("入院须知", Seed.str(slip, "notice")));
        return Reply.ok(list);
    }

    private static JsonObject item(String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        return o;
    }

    /** Signed; hospitalId, cardNo -> {medicalList: [{chargeDate, prescriptionNo, illness, amount}]}, newest first. */
    private Reply prescriptions(Call call) {
        String hospitalId = hospital(call);
        JsonObject card = cardOf(call);
        JsonObject byPatient = seed.getAsJsonObject("prescriptions").getAsJsonObject(hospitalId);
        JsonElement list = byPatient == null ? null : byPatient.get(Seed.str(card, "idCard"));
        JsonArray medicalList = new JsonArray();
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.addProperty("chargeDate", LocalDate.now().minusDays(p.get("daysAgo").getAsInt()).toString());
                m.addProperty("prescriptionNo", Seed.str(p, "prescriptionNo"));
                m.addProperty("illness", Seed.str(p, "illness"));
                m.addProperty("amount", Seed.str(p, "amount"));
                medicalList.add(m);
            }
        }
        JsonObject entity = new JsonObject();
        entity.add("medicalList", medicalList);
        return Reply.ok(entity);
    }
}
