/*
 * Stand-in for the Facebook SDK's Graph API response (see GraphRequest).
 */
package com.facebook;

public class GraphResponse {

    private final String rawResponse;
    private final FacebookException error;

    public GraphResponse(String rawResponse, FacebookException error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    /**
     * The SDK's getError returns FacebookRequestError, not FacebookException.
     */
    public FacebookException getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "{Response: " + rawResponse + ", error: " + error + "}";
    }
}
