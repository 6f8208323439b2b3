// A reply of the hospital server stand-in: the envelope {"success","message","errorCode","entity"} or raw content.
package com.fenbetor.hospitalserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    /** The envelope; null for raw replies. */
    public final JsonObject json;
    private byte[] raw;

    private Reply(JsonObject json) {
        this.json = json;
    }

    /** success true, the payload under "entity" (any object, list or value; null allowed). */
    public static Reply ok(Object entity) {
        JsonObject json = envelope(true, "", "");
        json.add("entity", entity == null ? JsonNull.INSTANCE
                : entity instanceof JsonElement ? (JsonElement) entity : GSON.toJsonTree(entity));
        return new Reply(json);
    }

    public static Reply fail(String message) {
        return fail("", message);
    }

    public static Reply fail(String errorCode, String message) {
        return new Reply(envelope(false, message, errorCode));
    }

    /** Raw bytes (an image, a web page). */
    public static Reply raw(String contentType, byte[] bytes) {
        Reply reply = new Reply(null);
        reply.contentType = contentType;
        reply.raw = bytes;
        return reply;
    }

    public static Reply html(String html) {
        return raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Sets another top-level key beside the envelope's (e.g. "token"). */
    public Reply with(String key, Object value) {
        json.add(key, value == null ? JsonNull.INSTANCE
                : value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    public Reply message(String message) {
        json.addProperty("message", message);
        return this;
    }

    public Reply status(int status) {
        this.status = status;
        return this;
    }

    byte[] bytes() {
        return raw != null ? raw : json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject envelope(boolean success, String message, String errorCode) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("message", message);
        json.addProperty("errorCode", errorCode);
        return json;
    }

    /** Thrown by a route (or by Call) to answer with a failure envelope. */
    public static class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(reply.json.get("message").getAsString());
            this.reply = reply;
        }

        public Failure(String message) {
            this(fail(message));
        }
    }
}
