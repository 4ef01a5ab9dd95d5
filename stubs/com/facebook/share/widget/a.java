// Stand-in for Facebook's game request dialog (obfuscated com.facebook.share.widget.a): sends to the preselected
// recipients, or with none preselected to the friends its picker offers (all of them picked), through the in-process
// graph, whose inboxes keep what was sent; the content's object id goes out as the request's data.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a {
    /** Result of a sent request. */
    public static final class a_2 {
        private final String requestId;
        private final List<String> recipients;

        a_2(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        /** The request id. */
        public String a() {
            return requestId;
        }

        /** The recipients' ids. */
        public List<String> b() {
            return recipients;
        }
    }

    private static final int REQUEST_CODE = 0xFB02;
    /** The local user's friends, offered by the picker. */
    private static final List<String> FRIENDS = Arrays.asList("1000002", "1000003");
    private final Handler main = new Handler(Looper.getMainLooper());
    private com.facebook.internal.e callbackManager;

    public a(Activity activity) {
    }

    /** Registers the result callback with the callback manager. */
    @SuppressWarnings("unchecked")
    public void a(com.facebook.e manager, final com.facebook.g callback) {
        callbackManager = (com.facebook.internal.e) manager;
        callbackManager.register(REQUEST_CODE, new com.facebook.internal.e.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.a(new a_2(data.getStringExtra("request"), data.getStringArrayListExtra("to")));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.a();
                } else {
                    callback.b();
                }
            }
        });
    }

    /** Shows the dialog for the content; the result comes back through the callback manager. */
    public void a(final GameRequestContent content) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callbackManager == null) {
                    return;
                }
                AccessToken token = AccessToken.a();
                if (token == null || token.j()) {
                    callbackManager.a(REQUEST_CODE, Activity.RESULT_FIRST_USER, null);
                    return;
                }
                ArrayList<String> to = new ArrayList<>(content.getRecipients());
                if (to.isEmpty()) {
                    to.addAll(FRIENDS);
                }
                String requestId = GraphRequest.deliverAppRequest(token.getUserId(), token.getUserName(), to, content.getMessage(), content.getObjectId());
                Intent result = new Intent().putExtra("request", requestId).putStringArrayListExtra("to", to);
                callbackManager.a(REQUEST_CODE, Activity.RESULT_OK, result);
            }
        });
    }
}
