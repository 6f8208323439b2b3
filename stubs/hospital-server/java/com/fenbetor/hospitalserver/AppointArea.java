// Hospital server stand-in, booking: departments, doctors, their weekly schedules and numbered time slots
// (seed/appoint.json); holds and bookings take a slot's numbers, a booking is kept for the card.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppointArea implements HospitalServer.Area {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static AppointArea current;

    private JsonObject seed;
    private JsonObject hospitals;
    private int scopeDays;
    /** holds (appointmentState "0") and bookings ("1") as bean.AppointRecord, plus hospitalId, userId, cardNo,
     * cardtype, doctorNo, timeFrameStart */
    private final List<JsonObject> records = new ArrayList<>();
    private int nextOrder = 1;

    public static synchronized AppointArea get() {
        return current;
    }

    @Override
    public void reset() {
        seed = Seed.load("appoint");
        hospitals = seed.getAsJsonObject("hospitals");
        scopeDays = seed.get("scopeDays").getAsInt();
        records.clear();
        synchronized (AppointArea.class) {
            current = this;
        }
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/appoint/datescope.json", this::dateScope);
        server.route("rest/appoint/office.json", this::offices);
        server.route("rest/appoint/doctor.json", this::doctors);
        server.route("rest/appoint/date.json", this::dates);
        server.route("rest/appoint/time.json", this::times);
        server.route("rest/appoint/zhanyong.json", call -> Reply.ok(take(call, false)));
        server.route("rest/appoint/register.json", this::book);
        server.route("rest/doctor/list.json", this::schedules);
        server.route("rest/appoint/record.json", this::records);
        server.route("rest/appoint/cancel.json", this::cancel);
        server.route("rest/appoint/lite.json", this::lite);
        server.route("appoint/web.html", this::webPage);
        server.route("rest/appoint/check.json", this::checks);
        server.route("rest/attendanceguide/query.json", this::guides);
    }

    /** {startDate, endDate} (yyyyMMdd): today to scopeDays ahead. */
    private Reply dateScope(Call call) {
        StartArea.get().hospitalOf(call);
        List<String> days = days();
        JsonObject entity = new JsonObject();
        entity.addProperty("startDate", days.get(0));
        entity.addProperty("endDate", days.get(days.size() - 1));
        return Reply.ok(entity);
    }

    /** [appointmentDate] -> departments {officeId, outpatientOfficeName} (with a doctor at work that day). */
    private Reply offices(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        String date = call.str("appointmentDate");
        JsonArray list = new JsonArray();
        for (JsonObject office : offices(hospitalId)) {
            boolean open = date == null;
            for (JsonObject doctor : doctorsOf(office)) {
                open |= works(doctor, date);
            }
            if (open) {
                JsonObject o = new JsonObject();
                o.add("officeId", office.get("officeId"));
                o.add("outpatientOfficeName", office.get("outpatientOfficeName"));
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    /**
     * officeId, [appointmentDate], [timeFrameStart] -> the department's doctors (bean.AppointDoctor plus doctorNo), only
     * those at work that day (in that period); syhs00 = numbers left that day (in that period).
     */
    private Reply doctors(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        String date = call.str("appointmentDate");
        String start = call.str("timeFrameStart");
        JsonArray list = new JsonArray();
        for (JsonObject doctor : doctorsOf(office(call, hospitalId))) {
            if (date != null && !works(doctor, date) || start != null && period(doctor, start) == null) {
                continue;
            }
            JsonObject d = doctorJson(doctor);
            if (date != null) {
                int left = 0;
                for (JsonObject p : periods(doctor)) {
                    if (start == null || start.equals(Seed.str(p, "start"))) {
                        left += left(hospitalId, doctor, date, p);
                    }
                }
                d.addProperty("syhs00", String.valueOf(left));
            }
            list.add(d);
        }
        return Reply.ok(list);
    }

    /** officeId, [doctorNo] -> the days in scope that the doctor (or any doctor of the department) is at work. */
    private Reply dates(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject office = office(call, hospitalId);
        List<JsonObject> doctors = call.str("doctorNo") != null ? List.of(doctor(hospitalId, call.str("doctorNo"))) : doctorsOf(office);
        JsonArray list = new JsonArray();
        for (String day : days()) {
            boolean am = false;
            boolean pm = false;
            for (JsonObject doctor : doctors) {
                if (works(doctor, day)) {
                    for (JsonObject p : periods(doctor)) {
                        am |= Seed.str(p, "start").compareTo("12:00") < 0;
                        pm |= Seed.str(p, "start").compareTo("12:00") >= 0;
                    }
                }
            }
            if (am || pm) {
                JsonObject d = new JsonObject();
                d.addProperty("appointmentDate", day);
                d.addProperty("isHalt", "1");
                d.addProperty("timeFrame", am && pm ? "全天" : am ? "上午" : "下午");
                list.add(d);
            }
        }
        return Reply.ok(list);
    }

    /**
     * officeId, [doctorNo], appointmentDate -> the day's periods {waitTime, timeFrameStart, timeFrameEnd,
     * surplusNumber, waitNumber (the number a booking would get)}; without a doctor, the department's periods
     * with the numbers left of all its doctors at work.
     */
    private Reply times(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject office = office(call, hospitalId);
        String date = call.need("appointmentDate", "请选择就诊日期");
        Map<String, JsonObject> byStart = new LinkedHashMap<>();
        if (call.str("doctorNo") != null) {
            JsonObject doctor = doctor(hospitalId, call.str("doctorNo"));
            if (!works(doctor, date)) {
                return Reply.fail("该医生当日无排班");
            }
            if ("510101".equals(hospitalId)) {
                return Reply.ok(numberedTimes(hospitalId, doctor, date));
            }
            for (JsonObject p : periods(doctor)) {
                int left = left(hospitalId, doctor, date, p);
                JsonObject t = timeJson(p, left);
                t.addProperty("waitNumber", left > 0 ? String.valueOf(nextNumber(hospitalId, doctor, date, p)) : "");
                byStart.put(Seed.str(p, "start"), t);
            }
        } else {
            for (JsonObject doctor : doctorsOf(office)) {
                if (!works(doctor, date)) {
                    continue;
                }
                for (JsonObject p : periods(doctor)) {
                    int left = left(hospitalId, doctor, date, p);
                    JsonObject t = byStart.get(Seed.str(p, "start"));
                    if (t == null) {
                        byStart.put(Seed.str(p, "start"), timeJson(p, left));
                    } else {
                        t.addProperty("surplusNumber", String.valueOf(Integer.parseInt(Seed.str(t, "surplusNumber")) + left));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        byStart.keySet().stream().sorted().forEach(start -> list.add(byStart.get(start)));
        return Reply.ok(list);
    }

    /** With the orderId of a hold: the hold becomes a booking; without one, a slot is taken and booked at once. */
    private Reply book(Call call) {
        if (call.str("orderId") == null) {
            return Reply.ok(take(call, true));
        }
        Accounts.User user = call.user();
        JsonObject record = null;
        for (JsonObject r : records) {
            if (call.str("orderId").equals(Seed.str(r, "orderId")) && user.webUserId.equals(Seed.str(r, "userId"))) {
                record = r;
            }
        }
        if (record == null) {
            return Reply.fail("预约记录不存在");
        }
        if (!"0".equals(Seed.str(record, "appointmentState"))) {
            return Reply.fail("该号源已预约");
        }
        prepay(record);
        record.addProperty("appointmentState", "1");
        return Reply.ok(record);
    }

    /**
     * doctorNo, appointmentDate, timeFrameStart, cardNo (a card of the user that the hospital knows and has a file
     * for), phone, ghyylx -> the next number of the slot is taken: a hold ("0") or, when booked, a booking ("1"),
     * after the prepay rule. A full slot is refused.
     */
    private JsonObject take(Call call, boolean booked) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject doctor = doctor(hospitalId, call.need("doctorNo", "请选择医生"));
        String date = call.need("appointmentDate", "请选择就诊日期");
        JsonObject period = period(doctor, call.need("timeFrameStart", "请选择就诊时段"));
        if (!works(doctor, date) || period == null) {
            throw new Reply.Failure("该医生当日此时段无排班");
        }
        JsonObject patient = patientOfCard(user, hospitalId, call.need("cardNo", "请先选择就诊卡"));
        if (left(hospitalId, doctor, date, period) <= 0) {
            throw new Reply.Failure("该时段号源已满，请选择其他时段");
        }
        JsonObject office = officeOf(hospitalId, doctor);
        JsonObject r = new JsonObject();
        r.addProperty("orderId", "YY" + hospitalId + String.format("%05d", nextOrder++));
        r.addProperty("hospitalId", hospitalId);
        r.addProperty("userId", user.webUserId);
        r.addProperty("cardNo", call.str("cardNo"));
        r.addProperty("cardtype", call.str("cardtype"));
        r.addProperty("name", Seed.str(patient, "name"));
        r.addProperty("phone", call.str("phone"));
        r.add("doctorNo", doctor.get("doctorNo"));
        r.add("doctorName", doctor.get("doctorName"));
        r.add("outpatientOfficeName", office.get("outpatientOfficeName"));
        r.addProperty("place", Seed.str(office, "outpatientOfficeName") + "门诊");
        r.addProperty("appointmentDate", date);
        r.add("timeFrameStart", period.get("start"));
        r.addProperty("commendTime", Seed.str(period, "start") + "-" + Seed.str(period, "end"));
        r.addProperty("waitNumber", String.valueOf(nextNumber(hospitalId, doctor, date, period)));
        r.add("amount", doctor.get("KFJE"));
        r.addProperty("occupationTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        r.addProperty("yyghlx", "G".equals(call.str("ghyylx")) ? "挂号" : "预约");
        r.addProperty("payOrNo", "0");
        r.addProperty("recordRemark", "");
        r.addProperty("appointmentState", "0");
        if (booked) {
            prepay(r);
            r.addProperty("appointmentState", "1");
        }
        records.add(r);
        return r;
    }

    /** The prepay rule (APPOINTMENT_NEEDPRECHAGREBACK "1"): the fee is taken from the card's prepaid balance. */
    private void prepay(JsonObject record) {
        String hospitalId = Seed.str(record, "hospitalId");
        if (!"1".equals(StartArea.get().config(hospitalId, "APPOINTMENT_NEEDPRECHAGREBACK"))) {
            return;
        }
        BigDecimal fee = new BigDecimal(Seed.str(record, "amount"));
        String cardNo = Seed.str(record, "cardNo");
        if (Balances.get(hospitalId, cardNo).compareTo(fee) < 0) {
            throw new Reply.Failure("预交金余额不足，请先充值");
        }
        Balances.add(hospitalId, cardNo, fee.negate());
        record.addProperty("payOrNo", "1");
    }

    /**
     * A paid registration order (hospitalId, userId, cardNo, money): the order carries no booking, so the fee is for the
     * oldest unpaid hold or booking of the user's card in the hospital with that fee; it becomes paid.
     */
    void feePaid(JsonObject order) {
        for (JsonObject r : records) {
            if (Seed.str(order, "hospitalId").equals(Seed.str(r, "hospitalId")) && Seed.str(order, "userId").equals(Seed.str(r, "userId"))
                    && Seed.str(order, "cardNo").equals(Seed.str(r, "cardNo")) && "0".equals(Seed.str(r, "payOrNo"))
                    && new BigDecimal(Seed.str(order, "money")).compareTo(new BigDecimal(Seed.str(r, "amount"))) == 0) {
                r.addProperty("payOrNo", "1");
                return;
            }
        }
    }

    /** One row per doctor (bean.DoctorSchedule): the doctor's next day at work and the numbers of that day. */
    private Reply schedules(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonArray list = new JsonArray();
        for (JsonObject office : offices(hospitalId)) {
            for (JsonObject doctor : doctorsOf(office)) {
                for (String day : days()) {
                    if (!works(doctor, day)) {
                        continue;
                    }
                    List<JsonObject> periods = periods(doctor);
                    int total = 0;
                    int left = 0;
                    for (JsonObject p : periods) {
                        total += p.get("count").getAsInt();
                        left += left(hospitalId, doctor, day, p);
                    }
                    JsonObject s = new JsonObject();
                    s.add("doctorNo", doctor.get("doctorNo"));
                    s.add("doctorName", doctor.get("doctorName"));
                    s.add("outCallOfficeName", office.get("outpatientOfficeName"));
                    s.add("registrationType", doctor.get("registrationType"));
                    s.addProperty("outCallDate", LocalDate.parse(day, DAY).toString());
                    s.add("outCallStartTime", periods.get(0).get("start"));
                    s.add("outCallEndTime", periods.get(periods.size() - 1).get("end"));
                    s.addProperty("appointmentNumber", String.valueOf(total));
                    s.addProperty("surplusAppointmentNumber", String.valueOf(left));
                    s.add("KFJE", doctor.get("KFJE"));
                    s.add("registrationAmount", doctor.get("KFJE"));
                    s.add("speciality", doctor.get("speciality"));
                    s.add("intro", doctor.get("intro"));
                    list.add(s);
                    break;
                }
            }
        }
        return Reply.ok(list);
    }

    /** Signed; hospitalId, cardNo -> the user's holds and bookings with that card, oldest first. */
    private Reply records(Call call) {
        Accounts.User user = call.user();
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonArray list = new JsonArray();
        for (JsonObject r : records) {
            if (hospitalId.equals(Seed.str(r, "hospitalId")) && user.webUserId.equals(Seed.str(r, "userId"))
                    && Seed.str(r, "cardNo").equals(call.str("cardNo"))) {
                list.add(r);
            }
        }
        return Reply.ok(list);
    }

    /** Signed; orderId of the user's hold or booking -> it is dropped and its number goes back to the slot. */
    private Reply cancel(Call call) {
        Accounts.User user = call.user();
        String orderId = call.need("orderId", "预约记录不存在");
        for (JsonObject r : records) {
            if (orderId.equals(Seed.str(r, "orderId")) && user.webUserId.equals(Seed.str(r, "userId"))) {
                records.remove(r);
                return Reply.ok(null);
            }
        }
        return Reply.fail("预约记录不存在");
    }

    /** hospitalId -> the ways to book: the hospital's phone, its booking page here, its official account, its address. */
    private Reply lite(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject e = new JsonObject();
        e.addProperty("phone", StartArea.get().info(hospitalId, "phone"));
        e.addProperty("website", call.url("appoint/web.html?hospitalId=" + hospitalId));
        e.addProperty("weixin", StartArea.get().info(hospitalId, "hospitalName"));
        e.addProperty("address", StartArea.get().info(hospitalId, "address"));
        return Reply.ok(e);
    }

    /** The hospital's booking web page: its departments and their doctors. */
    private Reply webPage(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        StringBuilder html = new StringBuilder("<h3>" + StartArea.get().info(hospitalId, "hospitalName") + " 网上预约</h3>");
        for (JsonObject office : offices(hospitalId)) {
            html.append("<p>").append(Seed.str(office, "outpatientOfficeName")).append("：");
            doctorsOf(office).forEach(d -> html.append(Seed.str(d, "doctorName")).append(" "));
            html.append("</p>");
        }
        return Reply.html(html.toString());
    }

    /** hospitalId -> the notices {title, content}: the hospital's booking notice (config APPOINTMENT_NOTICE), then the seed's. */
    private Reply guides(Call call) {
        String notice = StartArea.get().config(StartArea.get().hospitalOf(call), "APPOINTMENT_NOTICE");
        JsonArray list = new JsonArray();
        if (notice != null) {
            JsonObject n = new JsonObject();
            n.addProperty("title", "预约须知");
            n.addProperty("content", notice);
            list.add(n);
        }
        list.addAll(seed.getAsJsonArray("guides"));
        return Reply.ok(list);
    }

    /** Signed; hospitalId, cardNo -> the card's check appointments {date "yyyy-MM-dd HH:mm", title, mark}, days from today. */
    private Reply checks(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        String cardNo = call.need("cardNo", "请先选择就诊卡");
        patientOfCard(call.user(), hospitalId, cardNo);
        JsonArray list = new JsonArray();
        JsonArray seeded = seed.getAsJsonObject("checks").getAsJsonArray(cardNo);
        for (JsonElement e : seeded == null ? new JsonArray() : seeded) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("date", LocalDate.now().plusDays(c.get("day").getAsInt()) + " " + Seed.str(c, "time"));
            list.add(c);
        }
        return Reply.ok(list);
    }

    /** The holder of the user's card at the hospital; the card must be bound and the patient must have a file. */
    private static JsonObject patientOfCard(Accounts.User user, String hospitalId, String cardNo) {
        boolean own = false;
        for (JsonObject c : user.healthCards(hospitalId)) {
            own |= cardNo.equals(Seed.str(c, "cardNo"));
        }
        for (JsonObject c : user.sscards) {
            own |= cardNo.equals(Seed.str(c, "sscardNo"));
        }
        JsonObject patient = CardsArea.get().patient(hospitalId, cardNo, null);
        if (!own || patient == null) {
            throw new Reply.Failure("请使用您已绑定的本院就诊卡");
        }
        if (!patient.get("state").getAsBoolean()) {
            throw new Reply.Failure("该卡尚未在医院建档");
        }
        return patient;
    }

    /** The days in scope, yyyyMMdd: today and the next scopeDays days. */
    private List<String> days() {
        List<String> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i <= scopeDays; i++) {
            days.add(today.plusDays(i).format(DAY));
        }
        return days;
    }

    /** Whether the day is in scope and on one of the doctor's weekdays (1 Monday .. 7 Sunday). */
    private boolean works(JsonObject doctor, String day) {
        if (day == null || !days().contains(day)) {
            return false;
        }
        int weekday = LocalDate.parse(day, DAY).getDayOfWeek().getValue();
        for (JsonElement w : doctor.getAsJsonArray("weekdays")) {
            if (w.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> offices(String hospitalId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject h = hospitals.getAsJsonObject(hospitalId);
        if (h != null) {
            for (JsonElement e : h.getAsJsonArray("offices")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The call's department, by officeId or else by outpatientOfficeName. */
    private JsonObject office(Call call, String hospitalId) {
        for (JsonObject office : offices(hospitalId)) {
            if (Seed.str(office, "officeId").equals(call.str("officeId"))
                    || call.str("officeId") == null && Seed.str(office, "outpatientOfficeName").equals(call.str("outpatientOfficeName"))) {
                return office;
            }
        }
        throw new Reply.Failure("请选择科室");
    }

    private JsonObject officeOf(String hospitalId, JsonObject doctor) {
        for (JsonObject office : offices(hospitalId)) {
            if (doctorsOf(office).contains(doctor)) {
                return office;
            }
        }
        return null;
    }

    private JsonObject doctor(String hospitalId, String doctorNo) {
        for (JsonObject office : offices(hospitalId)) {
            for (JsonObject doctor : doctorsOf(office)) {
                if (doctorNo.equals(Seed.str(doctor, "doctorNo"))) {
                    return doctor;
                }
            }
        }
        throw new Reply.Failure("医生不存在");
    }

    private static List<JsonObject> doctorsOf(JsonObject office) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : office.getAsJsonArray("doctors")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> periods(JsonObject doctor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : doctor.getAsJsonArray("periods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject period(JsonObject doctor, String start) {
        for (JsonObject p : periods(doctor)) {
            if (Seed.str(p, "start").equals(start)) {
                return p;
            }
        }
        return null;
    }

    /** Numbers left: the period's count less those booked in the seed and those held by holds and bookings. */
    private int left(String hospitalId, JsonObject doctor, String day, JsonObject period) {
        int booked = period.has("booked") ? period.get("booked").getAsInt() : 0;
        return period.get("count").getAsInt() - booked - held(slot(hospitalId, doctor, day, period)).size();
    }

    /** This period's lowest free number (called only while the period has numbers left). */
    private int nextNumber(String hospitalId, JsonObject doctor, String day, JsonObject period) {
        return freeNumbers(hospitalId, doctor, day, period).get(0);
    }

    /** A doctor's numbers run through the day's periods: this period's numbers after the seed's bookings that are not held. */
    private List<Integer> freeNumbers(String hospitalId, JsonObject doctor, String day, JsonObject period) {
        int first = 1;
        for (JsonObject p : periods(doctor)) {
            if (p == period) {
                break;
            }
            first += p.get("count").getAsInt();
        }
        Set<String> held = held(slot(hospitalId, doctor, day, period));
        List<Integer> free = new ArrayList<>();
        for (int n = first + (period.has("booked") ? period.get("booked").getAsInt() : 0); n < first + period.get("count").getAsInt(); n++) {
            if (!held.contains(String.valueOf(n))) {
                free.add(n);
            }
        }
        return free;
    }

    /** The numbers of the slot that holds and bookings have. */
    private Set<String> held(String slot) {
        Set<String> held = new HashSet<>();
        for (JsonObject r : records) {
            if (slot.equals(slotOf(r))) {
                held.add(Seed.str(r, "waitNumber"));
            }
        }
        return held;
    }

    private static String slot(String hospitalId, JsonObject doctor, String day, JsonObject period) {
        return hospitalId + "|" + Seed.str(doctor, "doctorNo") + "|" + day + "|" + Seed.str(period, "start");
    }

    private static String slotOf(JsonObject record) {
        return String.join("|", Seed.str(record, "hospitalId"), Seed.str(record, "doctorNo"),
                Seed.str(record, "appointmentDate"), Seed.str(record, "timeFrameStart"));
    }

    private static JsonObject doctorJson(JsonObject doctor) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"doctorNo", "doctorName", "levelname", "speciality", "intro", "KFJE"}) {
            d.add(key, doctor.get(key));
        }
        String[] names = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        StringBuilder regDate = new StringBuilder();
        for (JsonElement w : doctor.getAsJsonArray("weekdays")) {
            regDate.append(regDate.length() > 0 ? "、" : "").append(names[w.getAsInt()]);
        }
        d.addProperty("regDate", regDate.toString());
        return d;
    }

    /**
     * The form 510101 reads: one entry per free number, waitTime its part of the day (上午, 中午, 下午), waitNumber the
     * number; surplusNumber is what that part of the day has left.
     */
    private JsonArray numberedTimes(String hospitalId, JsonObject doctor, String date) {
        Map<String, Integer> leftOfPart = new HashMap<>();
        for (JsonObject p : periods(doctor)) {
            leftOfPart.merge(partOfDay(p), left(hospitalId, doctor, date, p), Integer::sum);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : periods(doctor)) {
            for (int n : freeNumbers(hospitalId, doctor, date, p)) {
                JsonObject t = timeJson(p, leftOfPart.get(partOfDay(p)));
                t.addProperty("waitTime", partOfDay(p));
                t.addProperty("waitNumber", String.valueOf(n));
                list.add(t);
            }
        }
        return list;
    }

    private static String partOfDay(JsonObject period) {
        String start = Seed.str(period, "start");
        return start.compareTo("11:30") < 0 ? "上午" : start.compareTo("13:30") < 0 ? "中午" : "下午";
    }

    private static JsonObject timeJson(JsonObject period, int left) {
        JsonObject t = new JsonObject();
        t.addProperty("waitTime", Seed.str(period, "start") + "-" + Seed.str(period, "end"));
        t.add("timeFrameStart", period.get("start"));
        t.add("timeFrameEnd", period.get("end"));
        t.addProperty("surplusNumber", String.valueOf(left));
        return t;
    }
}
