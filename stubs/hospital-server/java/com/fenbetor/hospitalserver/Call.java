// One request to the hospital server stand-in: path, headers, JSON body and the user it is made for.
package com.fenbetor.hospitalserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Call {

    public final String path;
    /** Header names in lower case (username, token, password, versionname, versioncode...). */
    public final Map<String, String> headers;
    public final Map<String, String> query;
    public final JsonObject body;
    private final String host;
    /** Set when the call was signed with a password: sent back as the reply's "token". */
    String newToken;
    private Accounts.User signedUser;

    Call(String path, Map<String, String> headers, Map<String, String> query, JsonObject body, String host) {
        this.path = path;
        this.headers = headers;
        this.query = query;
        this.body = body;
        this.host = host;
    }

    /** A body value (or query parameter) as text, null when absent. */
    public String str(String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull()) {
            return query.get(key);
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A body value that must be present and non-empty, otherwise the call fails with the message. */
    public String need(String key, String message) {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply.Failure(Reply.fail(message));
        }
        return value.trim();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /**
     * The user the call is signed for (headers username + token, or username + password).
     * Fails with errorCode 102 when the token has expired and 101 when the login is no longer valid.
     */
    public Accounts.User user() {
        if (signedUser == null) {
            signedUser = Accounts.get().authenticate(this);
        }
        return signedUser;
    }

    /** The signed-in user if the call carries valid credentials, else null (no failure). */
    public Accounts.User userIfSigned() {
        if (header("username") == null) {
            return null;
        }
        try {
            return user();
        } catch (Reply.Failure f) {
            return null;
        }
    }

    /** An absolute URL on the host the app called, for a path of this server (e.g. "images/ad.png"). */
    public String url(String relative) {
        return "http://" + (host != null ? host : "127.0.0.1:" + HospitalServer.DEFAULT_PORT) + "/" + relative;
    }
}
