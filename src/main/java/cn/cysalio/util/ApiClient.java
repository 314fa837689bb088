/*
 * Sends the app's HTTP calls through one shared AsyncHttpClient, and joins each path to a base URL
 * that is read again on every call. A change to the "shop.baseUrl" property therefore sends later
 * requests to the new host without rebuilding the client. request skips the join when the caller
 * passes a full URL.
 */
package cn.cysalio.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The app's one http client. A path is relative to the base URL, which the system property
 * "shop.baseUrl" sets.
 */
public class ApiClient {

    /**
     * Static and shared, so its cookie store, retries and pending requests are the same for every
     * caller.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static String baseUrl() {
        return System.getProperty("shop.baseUrl", "https://shop.example/");
    }

    public static AsyncHttpClient getInstance() {
        return client;
    }

    public static void get(String path, RequestParams params, ResponseHandlerInterface handler) {
        client.get(baseUrl() + path, params, handler);
    }

    public static void post(String path, RequestParams params, ResponseHandlerInterface handler) {
        client.post(baseUrl() + path, params, handler);
    }

    /**
     * GET; absolute is true when url is a full URL rather than a path.
     */
    public static void request(String url, RequestParams params, boolean absolute, ResponseHandlerInterface handler) {
        client.get(absolute ? url : baseUrl() + url, params, handler);
    }
}
