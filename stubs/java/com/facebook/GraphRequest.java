// Facebook SDK stand-in (not served, see README): the Graph server, a static map from path to JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {
    private static final Map<String, Object> GRAPH = new HashMap<>();
    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private HttpMethod method = HttpMethod.GET;
    private Bundle parameters;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /** Not in the SDK: plays the server; path ("me", "me/friends", an id) answers json (null: nothing). */
    public static void putGraphObject(String path, Object json) {
        if (json == null) {
            GRAPH.remove(path);
        } else {
            GRAPH.put(path, json);
        }
    }

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", r -> callback.onCompleted(r.getJSONObject(), r));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends",
                r -> callback.onCompleted(r.json instanceof JSONArray ? (JSONArray) r.json : null, r));
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, callback);
    }

    /**
     * Stored but never read here, unlike the SDK, which sends the parameters with the request.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setHttpMethod(HttpMethod method) {
        this.method = method;
    }

    public void executeAsync() {
        // Answered from the in-memory map on the main thread, with no network call, so only paths
        // set through putGraphObject ever return data.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean logged = token != null && AccessToken.getCurrentAccessToken() != null;
            Object json = !logged ? null : method == HttpMethod.DELETE ? GRAPH.remove(path) : GRAPH.get(path);
            callback.onCompleted(new GraphResponse(json, !logged ? "no access token" : "nothing at " + path));
        });
    }
}
