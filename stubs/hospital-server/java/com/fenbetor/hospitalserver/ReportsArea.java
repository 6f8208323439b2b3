// Hospital server stand-in, reports: lab and imaging reports per card, health examinations per name and phone (seed/reports.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportsArea implements HospitalServer.Area {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter NO_SEPARATOR = DateTimeFormatter.ofPattern("yyyyMMdd");

    private JsonObject seed;

    @Override
    public void reset() {
        seed = Seed.load("reports");
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/report/test/list.json", call -> reports(call, false));
        server.route("rest/report/medical/list.json", call -> reports(call, true));
        server.route("rest/report/healthexam/list.json", this::examinations);
        server.route("rest/report/healthexam/detail.json", this::examination);
    }

    /**
     * Signed; hospitalId, cardNo (a card of the user), startDate, endDate (yyyyMMdd) -> the card's lab reports
     * (inspectionType other than "3") or imaging reports ("3") dated within the range, newest first. Lab reports are
     * dated by billingDate, imaging reports by imageCheckDate. Each entry carries the report's details (patient,
     * doctors, times, items or findings) for the report page.
     */
    private Reply reports(Call call, boolean imaging) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject card = ServicesArea.cardOf(call);
        String start = call.need("startDate", "请选择开始日期");
        String end = call.need("endDate", "请选择结束日期");
        JsonObject byCard = seed.getAsJsonObject("reports").getAsJsonObject(hospitalId);
        JsonElement seeded = byCard == null ? null : byCard.get(call.str("cardNo"));
        LocalDate today = LocalDate.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (imaging != "3".equals(Seed.str(r, "inspectionType"))) {
                continue;
            }
            LocalDate billing = today.minusDays(r.remove("daysAgo").getAsInt());
            JsonElement imageDaysAgo = r.remove("imageDaysAgo");
            LocalDate image = imageDaysAgo == null ? billing : today.minusDays(imageDaysAgo.getAsInt());
            String date = (imaging ? image : billing).format(NO_SEPARATOR);
            if (date.compareTo(start) < 0 || date.compareTo(end) > 0) {
                continue;
            }
            r.addProperty("billingDate", billing.format(DAY) + " " + Seed.str(r, "time"));
            r.addProperty("applytime", billing.format(DAY) + " " + Seed.str(r, "time"));
            if (imaging) {
                r.addProperty("imageCheckDate", image.format(DAY) + " 10:00:00");
                r.addProperty("exectime", image.format(DAY) + " 10:00:00");
            }
            r.addProperty("reporttime", (imaging ? image : billing).format(DAY) + " 16:30:00");
            r.remove("time");
            r.addProperty("cardno", call.str("cardNo"));
            r.addProperty("patname", Seed.str(card, "name"));
            list.add(r);
        }
        list.sort((a, b) -> (imaging ? Seed.str(b, "imageCheckDate") : Seed.str(b, "billingDate"))
                .compareTo(imaging ? Seed.str(a, "imageCheckDate") : Seed.str(a, "billingDate")));
        JsonArray entity = new JsonArray();
        list.forEach(entity::add);
        return Reply.ok(entity);
    }

    /** Signed; hospitalId, name, tel -> [{reportNo, regDate, progress}] of the examinations registered under that name and phone. */
    private Reply examinations(Call call) {
        call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        String name = call.need("name", "请输入姓名").trim();
        String tel = call.need("tel", "缺少手机号");
        JsonArray list = new JsonArray();
        for (JsonObject exam : examinationsOf(hospitalId)) {
            if (name.equals(Seed.str(exam, "name")) && tel.equals(Seed.str(exam, "tel"))) {
                JsonObject item = new JsonObject();
                item.addProperty("reportNo", Seed.str(exam, "reportNo"));
                item.addProperty("regDate", Seed.str(exam, "regDate"));
                item.addProperty("progress", Seed.str(exam, "progress"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    /**
     * Signed; hospitalId, reportNo (an examination registered with the user's phone) -> {suggest, summarize,
     * exception, detail}; null while the report is not finished (progress below 100).
     */
    private Reply examination(Call call) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        String reportNo = call.need("reportNo", "缺少体检号");
        for (JsonObject exam : examinationsOf(hospitalId)) {
            if (reportNo.equals(Seed.str(exam, "reportNo")) && user.telMobile.equals(Seed.str(exam, "tel"))) {
                if (!"100".equals(Seed.str(exam, "progress"))) {
                    return Reply.ok(null).message("报告制作中");
                }
                JsonObject detail = new JsonObject();
                for (String key : Arrays.asList("suggest", "summarize", "exception", "detail")) {
                    detail.add(key, exam.get(key));
                }
                return Reply.ok(detail);
            }
        }
        return Reply.fail("体检报告不存在");
    }

    private List<JsonObject> examinationsOf(String hospitalId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement exams = seed.getAsJsonObject("examinations").get(hospitalId);
        if (exams != null) {
            for (JsonElement e : exams.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
