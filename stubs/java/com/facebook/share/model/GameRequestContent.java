// Facebook SDK stand-in (not served, see README): a game request; only its recipients are kept.
package com.facebook.share.model;

public final class GameRequestContent {
    private String to;

    public enum ActionType {
        SEND
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        /**
         * Drops the message, while Facebook's builder keeps it; setData and setActionType do the
         * same.
         */
        public Builder setMessage(String message) {
            return this;
        }

        public Builder setTo(String to) {
            content.to = to;
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            return this;
        }

        public GameRequestContent build() {
            return content;
        }
    }
}
