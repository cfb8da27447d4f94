/*
 * The one shared instance must get init(context) before its first sendRequest, because init sets
 * host and the saved-settings store; otherwise getHost and the token lookup fail. Each call builds
 * a URL and a form on the caller's thread. It then queues the network work on one worker thread,
 * so requests run strictly one after another. Each answer is posted back through a main-looper
 * handler. Any IOException, including a status other than 200, goes to onFail.
 */
package com.common.sns.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welverex.majiabao.R;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests to the API server named by the setting api_host: the parameters go as
 * a form, with the saved "user_token", off the main thread, one after another; the answers come
 * back on the main thread in the order the requests were sent.
 */
public class HttpManager {

    /**
     * Built eagerly, so every caller of getInstance shares one worker thread and one host.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * A single thread keeps requests in order. A slow request, which can take up to the 10 s
     * connect plus 20 s read timeouts, delays every request queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String host;
    private Context context;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application context, so no Activity is held. BaseActivity.onCreate calls this for
     * every screen, and repeated calls just set the same host and preferences again.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        host = this.context.getString(R.string.api_host);
        SPUtils.getInstance().init(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The server address, without a trailing slash.
     */
    public String getHost() {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public void sendRequest(final HttpCallback callback, String method, Map<String, ?> params, String path) {
        final String url = getHost() + (path.startsWith("/") ? path : "/" + path);
        final StringBuilder form = new StringBuilder();
        // The token always goes first. When no token is saved it is sent as an empty field. A
        // "token" key in params is added as a second field, not a replacement.
        append(form, "token", SPUtils.getInstance().getString("user_token", ""));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values become empty fields, and other values use String.valueOf, e.g.
                // Integer 5 gives "5".
                append(form, entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        // A null method means POST, and case does not matter: "post" gives "POST".
        final String verb = method == null ? "POST" : method.toUpperCase();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the worker thread. Timeouts, connection errors and status
                    // failures all arrive as IOException, and the catch below turns them into
                    // onFail.
                    final String body = request(url, verb, form.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins pairs with '&' after the first and URL-encodes both sides in UTF-8, e.g. key "a b" and
     * value "x&y" give "a+b=x%26y".
     */
    private static void append(StringBuilder form, String key, String value) {
        try {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            // Java always supports UTF-8, so this wrap of UnsupportedEncodingException is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String request(String url, String verb, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Times are in milliseconds: 10 s to connect and 20 s between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod(verb);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Output is enabled for every verb, so the form is always written as the request body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // Only exactly 200 counts as success, e.g. 204 or 302 also throws "HTTP 204" or "HTTP
        // 302".
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, so the whole body is held in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
