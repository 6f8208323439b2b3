// Hospital server stand-in, the start: update check, hospital list, functions, settings and ads (seed/start.json).
package com.fenbetor.hospitalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StartArea implements HospitalServer.Area {

    private static StartArea current;

    private JsonObject update;
    private JsonObject catalog;
    private final Map<String, JsonObject> hospitals = new LinkedHashMap<>();
    private final Map<String, String> imageColors = new HashMap<>();

    /** The start area of the running server (hospitals, their functions and settings). */
    public static synchronized StartArea get() {
        return current;
    }

    @Override
    public void reset() {
        JsonObject seed = Seed.load("start");
        update = seed.getAsJsonObject("update");
        catalog = seed.getAsJsonObject("functions");
        hospitals.clear();
        imageColors.clear();
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            hospitals.put(Seed.str(h, "hospitalId"), h);
            for (JsonElement ad : h.getAsJsonArray("ads")) {
                imageColors.put(Seed.str(ad.getAsJsonObject(), "image"), Seed.str(ad.getAsJsonObject(), "color"));
            }
        }
        synchronized (StartArea.class) {
            current = this;
        }
    }

    @Override
    public void register(HospitalServer server) {
        server.route("AppUpdate/app/public/lastversion.json", this::lastVersion);
        server.route("rest/hospital/query/all.json", call -> Reply.ok(hospitalList()));
        server.route("rest/hospital/function/query.json", call -> Reply.ok(functions(hospitalOf(call))));
        server.route("rest/hospital/query/param.json", this::param);
        server.route("rest/advimage/query.json", this::ads);
        server.route("images/", this::image);
    }

    /** The latest version; forced when the caller's versionCode header is below minVersionCode. */
    private Reply lastVersion(Call call) {
        int client = parseInt(call.header("versionCode"));
        JsonObject entity = new JsonObject();
        entity.addProperty("versionCode", update.get("versionCode").getAsInt());
        entity.addProperty("versionName", Seed.str(update, "versionName"));
        entity.addProperty("forceUpdate", String.valueOf(client < update.get("minVersionCode").getAsInt()));
        entity.addProperty("updateInfo", Seed.str(update, "updateInfo"));
        entity.addProperty("downloadUrl", call.url(Seed.str(update, "downloadPath")));
        return Reply.ok(entity);
    }

    private Reply param(Call call) {
        String hospitalId = hospitalOf(call);
        JsonObject entity = hospital(hospitalId);
        entity.add("businessConfigList", configList(hospitalId));
        return Reply.ok(entity);
    }

    private Reply ads(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : hospitals.get(hospitalOf(call)).getAsJsonArray("ads")) {
            JsonObject ad = new JsonObject();
            ad.addProperty("url", call.url("images/" + Seed.str(e.getAsJsonObject(), "image") + ".png"));
            ad.addProperty("title", Seed.str(e.getAsJsonObject(), "title"));
            list.add(ad);
        }
        return Reply.ok(list);
    }

    /** images/<ad image>.png: a plain placeholder picture of the ad's colour. */
    private Reply image(Call call) {
        String color = imageColors.get(call.path.substring("images/".length()).replaceFirst("\\.png$", ""));
        if (color == null) {
            return Reply.fail("404", "图片不存在").status(404);
        }
        return picture(color);
    }

    /** A plain PNG picture of the colour (#rrggbb). */
    static Reply picture(String color) {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Color c = Color.decode(color);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Reply.raw("image/png", out.toByteArray());
    }

    /** The body's hospitalId; fails when it names no hospital. */
    public String hospitalOf(Call call) {
        String id = call.need("hospitalId", "缺少医院ID");
        if (!hospitals.containsKey(id)) {
            throw new Reply.Failure("医院不存在");
        }
        return id;
    }

    public boolean knows(String hospitalId) {
        return hospitalId != null && hospitals.containsKey(hospitalId);
    }

    /** All hospitals as bean.Hospital. */
    public JsonArray hospitalList() {
        JsonArray list = new JsonArray();
        for (String id : hospitals.keySet()) {
            list.add(hospital(id));
        }
        return list;
    }

    /** One hospital as bean.Hospital (its seed without functions, config and ads). */
    public JsonObject hospital(String hospitalId) {
        JsonObject h = hospitals.get(hospitalId).deepCopy();
        h.remove("functions");
        h.remove("config");
        h.remove("ads");
        return h;
    }

    /** A seed value of the hospital (address, phone, ...). */
    public String info(String hospitalId, String key) {
        return Seed.str(hospitals.get(hospitalId), key);
    }

    /** The hospital's functions as bean.HospitalFunction. */
    public JsonArray functions(String hospitalId) {
        return expand(hospitalId, hospitals.get(hospitalId).getAsJsonArray("functions"));
    }

    /** Functions are catalogue keys, or objects ("key" of a catalogue entry plus overrides, or a whole entry with "children"). */
    private JsonArray expand(String hospitalId, JsonArray entries) {
        JsonArray list = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject f;
            if (e.isJsonPrimitive()) {
                f = catalog.getAsJsonObject(e.getAsString()).deepCopy();
                f.addProperty("funCode", e.getAsString());
            } else {
                JsonObject entry = e.getAsJsonObject();
                String key = Seed.str(entry, "key");
                f = key != null ? catalog.getAsJsonObject(key).deepCopy() : new JsonObject();
                for (Map.Entry<String, JsonElement> over : entry.entrySet()) {
                    if (!over.getKey().equals("key") && !over.getKey().equals("children")) {
                        f.add(over.getKey(), over.getValue());
                    }
                }
                f.addProperty("funCode", key != null ? key : Seed.str(entry, "funCode"));
                if (entry.has("children")) {
                    f.add("children", expand(hospitalId, entry.getAsJsonArray("children")));
                }
            }
            f.addProperty("functionId", hospitalId + "_" + Seed.str(f, "funCode"));
            list.add(f);
        }
        return list;
    }

    /** The hospital's business config as [{configCode, configValue}]. */
    public JsonArray configList(String hospitalId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : hospitals.get(hospitalId).getAsJsonObject("config").entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("configCode", e.getKey());
            c.add("configValue", e.getValue());
            list.add(c);
        }
        return list;
    }

    /** One business config value of the hospital (BusinessConfigCode key), or null. */
    public String config(String hospitalId, String code) {
        return Seed.str(hospitals.get(hospitalId).getAsJsonObject("config"), code);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
