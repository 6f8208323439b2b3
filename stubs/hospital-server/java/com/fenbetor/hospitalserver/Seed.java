// Seed data of the hospital server stand-in: one JSON file per area, resources/seed/<area>.json.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Seed {

    /** The parsed seed/&lt;area&gt;.json from the classpath (a fresh copy each time). */
    public static JsonObject load(String area) {
        String name = "/seed/" + area + ".json";
        InputStream in = Seed.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("hospital server: no seed " + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("hospital server: cannot read " + name, e);
        }
    }

    /** Text of a JSON value, null when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
