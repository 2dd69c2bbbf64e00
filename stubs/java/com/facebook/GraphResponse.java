// Facebook SDK stand-in (not served, see README): a graph path's JSON, or else an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    final Object json;
    private final String error;

    GraphResponse(Object json, String error) {
        this.json = json;
        this.error = json == null ? error : null;
    }

    public JSONObject getJSONObject() {
        return json instanceof JSONObject ? (JSONObject) json : null;
    }

    @Override
    public String toString() {
        return "{GraphResponse " + (error != null ? "error: " + error : json) + "}";
    }
}
