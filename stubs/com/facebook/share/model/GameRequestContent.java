/*
 * Stand-in for the Facebook SDK's game request (see com.facebook.share.widget.GameRequestDialog).
 */
package com.facebook.share.model;

public final class GameRequestContent {

    /**
     * The SDK's Filters also has APP_USERS; this stub defines only APP_NON_USERS.
     */
    public enum Filters { APP_NON_USERS }

    private final String message;
    private final String data;
    private final String title;
    private final Filters filters;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
        title = builder.title;
        filters = builder.filters;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public Filters getFilters() {
        return filters;
    }

    /**
     * The SDK's builder also sets recipients, action type and object id.
     */
    public static class Builder {

        private String message;
        private String data;
        private String title;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
