/*
 * Both public calls build a request and share one blocking call path. They throw IOException on a
 * transport failure and must not run on the main thread.
 */
package network;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client for the backend's JSON API: one shared OkHttpClient, calls made on the
 * caller's (background) thread, the reply body returned as text.
 */
public final class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();

    private ApiClient() {
    }

    /** POSTs the form to url and returns the reply body. */
    public static String postForm(String url, FormBody body) throws IOException {
        return call(new Request.Builder().url(url).post(body).build());
    }

    /** GETs url and returns the reply body. */
    public static String get(String url) throws IOException {
        return call(new Request.Builder().url(url).get().build());
    }

    private static String call(Request request) throws IOException {
        // execute() blocks until the reply arrives, and an HTTP error status still returns its
        // body instead of throwing. try-with-resources closes the response after the whole body
        // has been read.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
