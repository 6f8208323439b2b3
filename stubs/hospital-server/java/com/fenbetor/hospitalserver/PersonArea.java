// Hospital server stand-in, the person centre: about the hospital, FAQ, personal details (seed/person.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PersonArea implements HospitalServer.Area {

    private JsonObject seed;

    @Override
    public void reset() {
        seed = Seed.load("person");
    }

    @Override
    public void register(HospitalServer server) {
        server.route("rest/hospital/about.json", this::about);
        server.route("rest/faq/query.json", this::faq);
        server.route("rest/user/auth/update.json", this::updateAuth);
        for (String hospitalId : seed.getAsJsonObject("about").keySet()) {
            server.route("images/about_" + hospitalId + ".png", call -> picture(hospitalId));
        }
    }

    /** hospitalId -> {mainTitle, content, telus, officialWebsite, image}. */
    private Reply about(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonObject about = seed.getAsJsonObject("about").getAsJsonObject(hospitalId);
        JsonObject entity = new JsonObject();
        entity.addProperty("mainTitle", StartArea.get().info(hospitalId, "hospitalName"));
        entity.addProperty("telus", StartArea.get().info(hospitalId, "phone"));
        if (about != null) {
            entity.addProperty("content", fill(Seed.str(about, "intro"), hospitalId));
            entity.addProperty("officialWebsite", Seed.str(about, "officialWebsite"));
            entity.addProperty("image", call.url("images/about_" + hospitalId + ".png"));
        }
        return Reply.ok(entity);
    }

    /** hospitalId -> [{question, answer}] with the hospital's name and phone. */
    private Reply faq(Call call) {
        String hospitalId = StartArea.get().hospitalOf(call);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("faq")) {
            JsonObject q = new JsonObject();
            q.addProperty("question", fill(Seed.str(e.getAsJsonObject(), "question"), hospitalId));
            q.addProperty("answer", fill(Seed.str(e.getAsJsonObject(), "answer"), hospitalId));
            list.add(q);
        }
        return Reply.ok(list);
    }

    /**
     * Signed; area, userId, name, idCard, cardNo (a social-security card of the user, cardType "1") -> the new
     * userAuth {name, sex, idCard, cardNo, area}; sex comes from the ID number.
     */
    private Reply updateAuth(Call call) {
        Accounts.User user = call.user();
        if (!user.webUserId.equals(call.str("userId"))) {
            return Reply.fail("用户信息不符");
        }
        String area = call.need("area", "请选择您的地区");
        String name = call.need("name", "姓名不能为空");
        String idCard = call.need("idCard", "身份证号码不能为空").toUpperCase();
        if (!validIdCard(idCard)) {
            return Reply.fail("身份证号码不正确");
        }
        String cardNo = call.need("cardNo", "请选择社保卡");
        String authCardNo = user.userAuth == null ? null : Seed.str(user.userAuth, "cardNo");
        if (!cardNo.equals(authCardNo)) {
            boolean holder = false;
            for (JsonObject c : user.sscards) {
                if (cardNo.equals(Seed.str(c, "sscardNo")) && idCard.equalsIgnoreCase(Seed.str(c, "idCard"))
                        && name.equals(Seed.str(c, "name"))) {
                    holder = true;
                }
            }
            if (!holder) {
                return Reply.fail("社保卡与身份信息不符");
            }
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("name", name);
        auth.addProperty("sex", (idCard.charAt(16) - '0') % 2 == 0 ? "女" : "男");
        auth.addProperty("idCard", idCard);
        auth.addProperty("cardNo", cardNo);
        auth.addProperty("area", area);
        user.userAuth = auth;
        return Reply.ok(auth).message("信息提交成功");
    }

    /** An 18-digit ID number with a valid birth date and check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private String fill(String text, String hospitalId) {
        StartArea start = StartArea.get();
        return text.replace("{hospitalName}", start.info(hospitalId, "hospitalName"))
                .replace("{level}", String.valueOf(start.info(hospitalId, "level")))
                .replace("{address}", String.valueOf(start.info(hospitalId, "address")))
                .replace("{phone}", String.valueOf(start.info(hospitalId, "phone")));
    }

    /** images/about_<hospitalId>.png: a plain picture of the hospital's colour. */
    private Reply picture(String hospitalId) {
        return StartArea.picture(Seed.str(seed.getAsJsonObject("about").getAsJsonObject(hospitalId), "color"));
    }
}
