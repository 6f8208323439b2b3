// Hospital server stand-in, hospital information: news, notices, stopped clinics, articles, departments, navigation, health knowledge and education (seed/info.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class InfoArea implements HospitalServer.Area {

    private JsonObject seed;
    /** Article id -> times read in the app (rest/api/news/addCnView.json). */
    private final Map<String, Integer> views = new HashMap<>();

    @Override
    public void reset() {
        seed = Seed.load("info");
        views.clear();
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/news/list.json", call -> Reply.ok(news(hospital(call))));
        server.route("rest/news/stop/list.json", this::stops);
        server.route("rest/news/view.json", this::newsPage);
        server.route("rest/hospital/navigation.json", this::navigation);
        server.route("rest/api/news/getNewsType.json", call -> Reply.ok(tabs("01")));
        server.route("rest/api/news/getDiagnosis.json", call -> Reply.ok(tabs("02")));
        server.route("rest/api/news/getMedicalPolicy.json", call -> Reply.ok(tabs("03")));
        server.route("rest/api/news/getColorDepartment.json", call -> Reply.ok(tabs("04")));
        server.route("rest/api/news/getHospitalInformation.json", call -> Reply.ok(tabs("05")));
        server.route("rest/api/news/queryPage.json", call -> articlePage(call, "01"));
        server.route("rest/api/news/queryDiagnosis.json", call -> articlePage(call, "02"));
        server.route("rest/api/news/queryMedicalPolicy.json", call -> articlePage(call, "03"));
        server.route("rest/api/news/queryColorDepartment.json", call -> articlePage(call, "04"));
        server.route("rest/api/news/queryHospitalInformation.json", call -> articlePage(call, "05"));
        server.route("rest/api/news/getNews.json", call -> Reply.ok(articleContent(call)));
        server.route("rest/api/news/addCnView.json", this::addView);
        server.route("rest/departmentintro/init.json", this::departmentInit);
        server.route("rest/departmentintro/department.json", this::department);
        server.route("rest/departmentintro/clinicitem.json", this::clinicItem);
        server.route("rest/healthknowledge/type.json", call -> Reply.ok(seed.getAsJsonArray("knowledgeTypes")));
        server.route("rest/healthknowledge/list.json", this::knowledge);
        server.route("rest/healthedu/area.json", call -> Reply.ok(education(call).get("area")));
        server.route("rest/healthedu/doctors.json", call -> Reply.ok(education(call).get("doctors")));
        server.route("rest/healthedu/rules.json", call -> Reply.ok(education(call).get("rules")));
        server.route("rest/healthedu/disease.json", call -> Reply.ok(education(call).get("diseases")));
    }

    private static String hospital(Call call) {
        return StartArea.get().hospitalOf(call);
    }

    /** The hospital's part of a seed section (an empty array when the hospital has none). */
    private JsonArray list(String section, String hospitalId) {
        JsonElement e = seed.getAsJsonObject(section).get(hospitalId);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** [{id, title, newstype, createDate}], newest first as seeded. */
    private JsonArray news(String hospitalId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : list("news", hospitalId)) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("content");
            list.add(n);
        }
        return list;
    }

    /** Stopped clinics from today on: [{doctorName, deptName, stopDate, stopTime}]; the seed gives days from today. */
    private Reply stops(Call call) {
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonElement e : list("stops", hospital(call))) {
            JsonObject s = e.getAsJsonObject();
            JsonObject stop = new JsonObject();
            stop.addProperty("doctorName", Seed.str(s, "doctorName"));
            stop.addProperty("deptName", Seed.str(s, "deptName"));
            stop.addProperty("stopDate", today.plusDays(s.get("inDays").getAsInt()).toString());
            stop.addProperty("stopTime", Seed.str(s, "stopTime"));
            list.add(stop);
        }
        return Reply.ok(list);
    }

    /** rest/news/view.json?id=: the news item as a web page. */
    private Reply newsPage(Call call) {
        String id = call.need("id", "缺少新闻ID");
        for (String hospitalId : seed.getAsJsonObject("news").keySet()) {
            for (JsonElement e : list("news", hospitalId)) {
                JsonObject n = e.getAsJsonObject();
                if (id.equals(Seed.str(n, "id"))) {
                    return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + Seed.str(n, "title") + "</title></head><body>"
                            + "<h3>" + Seed.str(n, "title") + "</h3><p>" + StartArea.get().info(hospitalId, "hospitalName")
                            + " " + Seed.str(n, "createDate") + "</p>" + Seed.str(n, "content") + "</body></html>");
                }
            }
        }
        return Reply.html("<html><body><p>新闻不存在</p></body></html>").status(404);
    }

    /** {hospitalName, address, tel} of the hospital plus its bus, email, fax and website. */
    private Reply navigation(Call call) {
        String hospitalId = hospital(call);
        JsonObject entity = new JsonObject();
        entity.addProperty("hospitalName", StartArea.get().info(hospitalId, "hospitalName"));
        entity.addProperty("address", StartArea.get().info(hospitalId, "address"));
        entity.addProperty("tel", StartArea.get().info(hospitalId, "phone"));
        JsonObject contacts = seed.getAsJsonObject("navigation").getAsJsonObject(hospitalId);
        if (contacts != null) {
            for (Map.Entry<String, JsonElement> e : contacts.entrySet()) {
                entity.add(e.getKey(), e.getValue());
            }
        }
        return Reply.ok(entity);
    }

    /** The categories of a list type: [{id, codeName}]. */
    private JsonArray tabs(String listType) {
        return seed.getAsJsonObject("articleTabs").getAsJsonArray(listType);
    }

    /**
     * hospitalId, newstype (a tab id), page (from 1), pagesize -> {aaData, iTotalRecords (articles of the tab),
     * iTotalDisplayRecords (page x pagesize)}; a page past the end has no articles.
     */
    private Reply articlePage(Call call, String listType) {
        String hospitalId = hospital(call);
        String newstype = call.need("newstype", "缺少分类");
        int page = Math.max(1, Integer.parseInt(call.need("page", "缺少页码")));
        int pageSize = Math.max(1, Integer.parseInt(call.need("pagesize", "缺少每页条数")));
        JsonArray all = new JsonArray();
        for (JsonElement e : list("articles", hospitalId)) {
            JsonObject a = e.getAsJsonObject();
            if (listType.equals(Seed.str(a, "listType")) && newstype.equals(Seed.str(a, "newstype"))) {
                all.add(a);
            }
        }
        JsonArray aaData = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", Seed.str(a, "id"));
            item.addProperty("title", Seed.str(a, "title"));
            item.addProperty("createDate", Seed.str(a, "createDate"));
            item.addProperty("cnView", views.getOrDefault(Seed.str(a, "id"), 0));
            aaData.add(item);
        }
        JsonObject entity = new JsonObject();
        entity.add("aaData", aaData);
        entity.addProperty("iTotalRecords", all.size());
        entity.addProperty("iTotalDisplayRecords", page * pageSize);
        return Reply.ok(entity);
    }

    private JsonObject article(String id) {
        for (String hospitalId : seed.getAsJsonObject("articles").keySet()) {
            for (JsonElement e : list("articles", hospitalId)) {
                if (id.equals(Seed.str(e.getAsJsonObject(), "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Reply.Failure("文章不存在");
    }

    /** id -> {content}: the article's HTML. */
    private JsonObject articleContent(Call call) {
        JsonObject a = article(call.need("id", "缺少文章ID"));
        JsonObject entity = new JsonObject();
        entity.addProperty("content", "<h3>" + Seed.str(a, "title") + "</h3><p>" + Seed.str(a, "createDate") + "</p>"
                + Seed.str(a, "content"));
        return entity;
    }

    /** id, userid, browertype: counts one reading of the article; answers its content. */
    private Reply addView(Call call) {
        JsonObject entity = articleContent(call);
        call.need("userid", "缺少用户ID");
        views.merge(call.str("id"), 1, Integer::sum);
        return Reply.ok(entity);
    }

    private JsonObject departmentItem(JsonObject d) {
        JsonObject item = d.deepCopy();
        item.remove("items");
        return item;
    }

    private JsonArray clinicItems(JsonObject d) {
        JsonArray items = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("itemId", Seed.str(i, "itemId"));
            item.addProperty("itemName", Seed.str(i, "itemName"));
            items.add(item);
        }
        return items;
    }

    /** {departmentList, firstDepartment, firstDepartmentClinicItemList} of the hospital. */
    private Reply departmentInit(Call call) {
        JsonArray departments = list("departments", hospital(call));
        JsonObject entity = new JsonObject();
        JsonArray names = new JsonArray();
        for (JsonElement e : departments) {
            JsonObject d = e.getAsJsonObject();
            JsonObject name = new JsonObject();
            name.addProperty("departmentId", Seed.str(d, "departmentId"));
            name.addProperty("departmentName", Seed.str(d, "departmentName"));
            names.add(name);
        }
        entity.add("departmentList", names);
        if (departments.size() > 0) {
            JsonObject first = departments.get(0).getAsJsonObject();
            entity.add("firstDepartment", departmentItem(first));
            entity.add("firstDepartmentClinicItemList", clinicItems(first));
        }
        return Reply.ok(entity);
    }

    private JsonObject findDepartment(String hospitalId, String departmentId) {
        for (JsonElement e : list("departments", hospitalId)) {
            if (departmentId.equals(Seed.str(e.getAsJsonObject(), "departmentId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Failure("科室不存在");
    }

    /** hospitalId, departmentId -> {department, clinicItemList}. */
    private Reply department(Call call) {
        JsonObject d = findDepartment(hospital(call), call.need("departmentId", "缺少科室ID"));
        JsonObject entity = new JsonObject();
        entity.add("department", departmentItem(d));
        entity.add("clinicItemList", clinicItems(d));
        return Reply.ok(entity);
    }

    /** itemId -> {itemId, itemName, intro} (item ids are unique over all hospitals). */
    private Reply clinicItem(Call call) {
        String itemId = call.need("itemId", "缺少诊疗项目ID");
        for (String hospitalId : seed.getAsJsonObject("departments").keySet()) {
            for (JsonElement d : list("departments", hospitalId)) {
                for (JsonElement i : d.getAsJsonObject().getAsJsonArray("items")) {
                    if (itemId.equals(Seed.str(i.getAsJsonObject(), "itemId"))) {
                        return Reply.ok(i);
                    }
                }
            }
        }
        return Reply.fail("诊疗项目不存在");
    }

    /** hospitalId, articletype -> [{title, content}] of that category. */
    private Reply knowledge(Call call) {
        String type = call.need("articletype", "缺少分类");
        JsonArray list = new JsonArray();
        for (JsonElement e : list("knowledge", hospital(call))) {
            JsonObject k = e.getAsJsonObject();
            if (type.equals(Seed.str(k, "articletype"))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", Seed.str(k, "title"));
                item.addProperty("content", Seed.str(k, "content"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    /** The hospital's ward education {area, rules, doctors, diseases}. */
    private JsonObject education(Call call) {
        JsonObject e = seed.getAsJsonObject("education").getAsJsonObject(hospital(call));
        if (e == null) {
            throw new Reply.Failure("本院暂无健康宣教");
        }
        return e;
    }
}
