// Hospital server stand-in, rating visits: a card's visits awaiting a rating, the questions per kind and the ratings (seed/evaluation.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class EvaluationArea implements HospitalServer.Area {

    private static EvaluationArea current;

    private JsonObject questions;
    /** visits awaiting a rating: visitId, cardNo, hospitalId, categoryTag, date, kind, doctorName, officeName */
    private final List<JsonObject> pending = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();

    public static synchronized EvaluationArea get() {
        return current;
    }

    /** The ratings submitted so far: visitId, cardNo, comment, answers [{titleId, optionId, result}]. */
    public static List<JsonObject> ratings() {
        EvaluationArea area = get();
        synchronized (area) {
            return new ArrayList<>(area.ratings);
        }
    }

    @Override
    public synchronized void reset() {
        JsonObject seed = Seed.load("evaluation");
        questions = seed.getAsJsonObject("questions");
        pending.clear();
        ratings.clear();
        for (JsonElement e : seed.getAsJsonArray("visits")) {
            pending.add(e.getAsJsonObject().deepCopy());
        }
        synchronized (EvaluationArea.class) {
            current = this;
        }
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/evaluation/init.json", this::dates);
        server.route("rest/evaluation/bytime.json", this::visitsOfDate);
        server.route("rest/evaluation/bytype.json", this::questionsOfVisit);
        server.route("rest/evaluation/submit.json", this::submit);
    }

    /** Signed; hospitalId, cardNo, categoryTag -> {dateList: [{date}]}, the dates of visits awaiting a rating, oldest first. */
    private synchronized Reply dates(Call call) {
        TreeSet<String> dates = new TreeSet<>();
        for (JsonObject visit : visits(call)) {
            dates.add(Seed.str(visit, "date"));
        }
        JsonArray list = new JsonArray();
        for (String date : dates) {
            JsonObject d = new JsonObject();
            d.addProperty("date", date);
            list.add(d);
        }
        JsonObject entity = new JsonObject();
        entity.add("dateList", list);
        return Reply.ok(entity);
    }

    /**
     * Signed; date -> {evaluateItemList: [{type (the visit), typeName (its kind), doctorName, officeName}],
     * firstEvaluatePageConfig: the questions of the first}.
     */
    private synchronized Reply visitsOfDate(Call call) {
        String date = call.need("date", "请选择就诊日期");
        JsonArray types = new JsonArray();
        JsonArray first = new JsonArray();
        for (JsonObject visit : visits(call)) {
            if (date.equals(Seed.str(visit, "date"))) {
                if (types.size() == 0) {
                    first = questionsOf(visit);
                }
                JsonObject t = new JsonObject();
                t.addProperty("type", Seed.str(visit, "visitId"));
                t.addProperty("typeName", Seed.str(visit, "kind"));
                t.addProperty("doctorName", Seed.str(visit, "doctorName"));
                t.addProperty("officeName", Seed.str(visit, "officeName"));
                types.add(t);
            }
        }
        JsonObject entity = new JsonObject();
        entity.add("evaluateItemList", types);
        entity.add("firstEvaluatePageConfig", first);
        return Reply.ok(entity);
    }

    /** Signed; type (a visit awaiting a rating) -> the questions of its kind: [{titleId, title, options}]. */
    private synchronized Reply questionsOfVisit(Call call) {
        return Reply.ok(questionsOf(visit(call)));
    }

    /**
     * Signed; type (a visit awaiting a rating), comment, evaluateList [{titleId, optionId, result}] -> the rating is
     * kept and the visit no longer awaits one. Every result must be a star count of its option, and at least one
     * question must have all its options rated.
     */
    private synchronized Reply submit(Call call) {
        JsonObject visit = visit(call);
        JsonElement list = call.body.get("evaluateList");
        if (list == null || !list.isJsonArray()) {
            return Reply.fail("评价内容不能为空");
        }
        JsonArray answers = list.getAsJsonArray();
        boolean oneComplete = false;
        for (JsonElement q : questionsOf(visit)) {
            JsonObject question = q.getAsJsonObject();
            boolean complete = true;
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                int stars = Seed.str(option, "choiceDesc").split(",").length;
                int result = resultOf(answers, Seed.str(question, "titleId"), Seed.str(option, "optionId"));
                if (result < 0 || result > stars) {
                    return Reply.fail("评价内容有误");
                }
                complete &= result >= 1;
            }
            oneComplete |= complete;
        }
        if (!oneComplete) {
            return Reply.fail("请至少完整评价一项");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("visitId", Seed.str(visit, "visitId"));
        rating.addProperty("cardNo", Seed.str(visit, "cardNo"));
        rating.addProperty("comment", call.str("comment"));
        rating.add("answers", answers);
        ratings.add(rating);
        pending.remove(visit);
        return Reply.ok(null);
    }

    /** The caller's visits awaiting a rating (its card, hospital and category). */
    private List<JsonObject> visits(Call call) {
        call.user();
        String hospitalId = call.need("hospitalId", "缺少医院ID");
        String cardNo = call.need("cardNo", "请选择就诊卡");
        String category = call.str("categoryTag") == null ? "outpatient" : call.str("categoryTag");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject visit : pending) {
            if (cardNo.equals(Seed.str(visit, "cardNo")) && hospitalId.equals(Seed.str(visit, "hospitalId"))
                    && category.equals(Seed.str(visit, "categoryTag"))) {
                list.add(visit);
            }
        }
        return list;
    }

    private JsonObject visit(Call call) {
        String visitId = call.need("type", "请选择就诊");
        for (JsonObject visit : visits(call)) {
            if (visitId.equals(Seed.str(visit, "visitId"))) {
                return visit;
            }
        }
        throw new Reply.Failure("该就诊无需评价或已评价");
    }

    private JsonArray questionsOf(JsonObject visit) {
        return questions.getAsJsonArray(Seed.str(visit, "kind")).deepCopy();
    }

    /** The answer's result for the option, -1 when missing or not a number. */
    private static int resultOf(JsonArray answers, String titleId, String optionId) {
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            if (titleId.equals(Seed.str(a, "titleId")) && optionId.equals(Seed.str(a, "optionId"))) {
                try {
                    return Integer.parseInt(Seed.str(a, "result"));
                } catch (NumberFormatException ex) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
