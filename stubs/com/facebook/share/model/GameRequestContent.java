// Stand-in for Facebook's game request content: message, action type, title, object id and recipients, made by its builder.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameRequestContent {
    /** Action type of a request. */
    public enum a {
        SEND,
        ASKFOR
    }

    /** Builder. */
    public static final class b {
        private String message, title, objectId;
        private GameRequestContent.a actionType;
        private List<String> recipients = Collections.emptyList();

        public b a(String message) {
            this.message = message;
            return this;
        }

        public b a(GameRequestContent.a actionType) {
            this.actionType = actionType;
            return this;
        }

        public b c(String title) {
            this.title = title;
            return this;
        }

        public b b(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public b a(List<String> recipients) {
            this.recipients = new ArrayList<>(recipients);
            return this;
        }

        /** Builds the content. */
        public GameRequestContent a() {
            return new GameRequestContent(this);
        }
    }

    private final String message;
    private final String title;
    private final String objectId;
    private final GameRequestContent.a actionType;
    private final List<String> recipients;

    private GameRequestContent(b builder) {
        message = builder.message;
        title = builder.title;
        objectId = builder.objectId;
        actionType = builder.actionType;
        recipients = builder.recipients;
    }

    /**
     * Unlike the public class, title and action type have no getters here, so they can be seen
     * only through toString.
     */
    public String getMessage() {
        return message;
    }

    public String getObjectId() {
        return objectId;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    @Override
    public String toString() {
        return "GameRequestContent(" + title + ", " + actionType + ", " + objectId + ", " + recipients + ")";
    }
}
