// Stand-in for Facebook's graph request: answers from a graph kept in the process (the user, app requests); no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class GraphRequest {
    /** Callback with the response. */
    public interface b {
        void a(k response);
    }

    /** Callback of a /me request, with the user object. */
    public interface c {
        void a(JSONObject user, k response);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    /** App requests waiting for each user, by recipient id. */
    private static final Map<String, List<JSONObject>> inboxes = new HashMap<>();
    private static int nextRequestId = 1;

    private final AccessToken token;
    private final String path;
    private Bundle parameters;
    private final l method;
    private final b callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, l method, b callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters != null ? parameters : new Bundle();
        this.method = method;
        this.callback = callback;
    }

    /** A GET request for the token's user. */
    public static GraphRequest a(AccessToken token, final c callback) {
        return new GraphRequest(token, "/me", null, l.GET, new b() {
            @Override
            public void a(k response) {
                callback.a(response.b(), response);
            }
        });
    }

    /** Sets the parameters. */
    public void a(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Runs the request; the callback gets the response on the main looper. */
    public void h() {
        // The real class sends the request over the network off the main thread; here all the
        // answering runs on the main looper.
        main.post(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        });
    }

    /** Runs the batch's requests in order, then its callbacks, on the main looper. */
    public static void b(final j batch) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : batch.requests) {
                    request.answer();
                }
                for (j.a batchCallback : batch.callbacks) {
                    batchCallback.a();
                }
            }
        });
    }

    /**
     * Puts one app request from a user into each recipient's inbox, as a sent game request does,
     * and returns the request id; each recipient's copy is "id_recipient".
     */
    public static String deliverAppRequest(String fromId, String fromName, List<String> toIds, String message, String data) {
        // The public class has no such method; request ids here count up from 1 for the life of
        // the process.
        String id = String.valueOf(nextRequestId++);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        try {
            for (String toId : toIds) {
                // The recipient's name is set to its id, where the real graph gives the user's
                // name.
                JSONObject request = new JSONObject()
                        .put("id", id + "_" + toId)
                        .put("message", message)
                        .put("created_time", created)
                        .put("to", new JSONObject().put("id", toId).put("name", toId))
                        .put("from", new JSONObject().put("id", fromId).put("name", fromName));
                if (data != null) {
                    request.put("data", data);
                }
                List<JSONObject> inbox = inboxes.get(toId);
                if (inbox == null) {
                    inbox = new ArrayList<>();
                    inboxes.put(toId, inbox);
                }
                inbox.add(request);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        return id;
    }

    private void answer() {
        k response;
        try {
            response = new k(respond(), null);
        } catch (FacebookException e) {
            response = new k(null, e);
        } catch (JSONException e) {
            response = new k(null, new FacebookException(e.toString()));
        }
        if (callback != null) {
            callback.a(response);
        }
    }

    private JSONObject respond() throws JSONException {
        if (!h.isInitialized()) {
            throw new FacebookException("The Facebook SDK has not been initialized");
        }
        // The real SDK sends the request with whatever token it was built with and leaves the
        // server to judge it; this stub fails here unless the token is the current, unexpired one.
        if (token == null || token != AccessToken.a() || token.j()) {
            throw new FacebookException("No valid access token for " + path);
        }
        String me = token.getUserId();
        if (method == l.GET && path.equals("/me")) {
            JSONObject user = new JSONObject().put("id", me).put("name", token.getUserName());
            String fields = parameters.getString("fields");
            if (fields != null) {
                List<String> wanted = Arrays.asList(fields.split(","));
                for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                    if (!wanted.contains(keys.next())) {
                        keys.remove();
                    }
                }
            }
            return user;
        }
        List<JSONObject> inbox = inboxes.containsKey(me) ? inboxes.get(me) : new ArrayList<JSONObject>();
        if (method == l.GET && path.equals("/me/apprequests")) {
            int limit = parameters.getInt("limit", inbox.size());
            JSONArray data = new JSONArray();
            for (int i = 0; i < inbox.size() && i < limit; i++) {
                data.put(inbox.get(i));
            }
            return new JSONObject().put("data", data);
        }
        if (method == l.DELETE && path.startsWith("/")) {
            String id = path.substring(1);
            for (Iterator<JSONObject> requests = inbox.iterator(); requests.hasNext(); ) {
                if (id.equals(requests.next().getString("id"))) {
                    requests.remove();
                    return new JSONObject().put("success", true);
                }
            }
            throw new FacebookException("No app request " + id);
        }
        throw new FacebookException("Unsupported " + method + " " + path);
    }
}
