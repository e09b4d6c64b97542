/*
 * Stand-in for the Facebook SDK's Graph API request (see CallbackManager): an HTTP call to the
 * address in the "facebook.graph.url" setting, with the parameters and the access token; the
 * callback runs on the main thread. A reply other than 2xx, or no reply, is an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final String DEFAULT_GRAPH_URL = "https://graph.facebook.com";

    private final AccessToken accessToken;
    private final String graphPath;
    private final String httpMethod;
    private final Callback callback;
    private Bundle parameters;

    /**
     * The SDK takes an HttpMethod enum here, not a String.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, "GET", callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The SDK's executeAsync returns a GraphRequestAsyncTask; this one returns nothing.
     */
    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = execute();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private GraphResponse execute() {
        try {
            StringBuilder query = new StringBuilder();
            for (String key : parameters.keySet()) {
                appendParameter(query, key, String.valueOf(parameters.get(key)));
            }
            if (accessToken != null) {
                appendParameter(query, "access_token", accessToken.getToken());
            }
            // The SDK also puts an API version before the path; this stub sends the path as given.
            String url = System.getProperty("facebook.graph.url", DEFAULT_GRAPH_URL) + "/" + graphPath;
            boolean post = "POST".equals(httpMethod);
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(httpMethod);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            boolean ok = code / 100 == 2;
            String body = read(ok ? connection.getInputStream() : connection.getErrorStream());
            return new GraphResponse(body, ok ? null : new FacebookException("HTTP " + code + ": " + body));
        } catch (IOException e) {
            return new GraphResponse(null, new FacebookException(e.toString()));
        }
    }

    private static void appendParameter(StringBuilder query, String key, String value) throws IOException {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
