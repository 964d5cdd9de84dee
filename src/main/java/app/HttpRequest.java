/*
 * Runs one form-encoded POST per execute call on a shared pool of daemon threads, then delivers
 * the parsed result on the main looper. execute gathers everything on the calling thread first:
 * the session token, the target URL after the optional backend override, and the encoded body. The
 * worker then touches only those values and the static answer cache. post does the network
 * exchange and returns the raw body or null. parse turns that body into the requested type or
 * null, and the callback receives it as a plain Object that callers cast to the class they passed.
 */
package app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts its params form-encoded to its URL off the main thread and hands the answer, parsed with
 * the session's Gson into its class, or null on any failure, to its callback on the main thread.
 * The signed-in user's token goes in the "token" header. The system property app.backend (for
 * example http://127.0.0.1:8080) replaces the scheme, host and port of every URL.
 */
public class HttpRequest<T> {
    public static final String BACKEND_PROPERTY = "app.backend";

    public interface ResponseCallback<T> {
        void onResponse(Object data);
    }

    /**
     * Keyed by target, body and token, so different params or users get separate entries. Only
     * answers with status 200 are stored, and they are kept for the life of the process.
     */
    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones. Daemon
     * threads do not hold the process open.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final Class<T> type;
    private final ResponseCallback callback;
    /**
     * Insertion order is kept, so the same params added in the same order give the same body and
     * therefore the same cache key.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(String url) {
        this(url, null, null);
    }

    public HttpRequest(String url, Class<T> type, ResponseCallback callback) {
        this.url = url;
        this.type = type;
        this.callback = callback;
    }

    public void addParam(String name, Object value) {
        // Null values are dropped instead of being sent as the text "null". Adding a name a second
        // time replaces the earlier value.
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
    }

    /**
     * Sends the request; with useCache true an earlier answer to the same request is reused.
     */
    public void execute(final boolean useCache) {
        // Read on the calling thread, so the request carries the token of whoever is signed in at
        // the moment of the call.
        final String token = AppSession.isLoggedIn() ? AppSession.getUser().getToken() : null;
        final String target = target();
        final String body = encode();
        final String key = target + "?" + body + "#" + token;
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called execute.
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // With useCache false the cache is not read, but a fresh answer still overwrites the
            // entry for later cached calls.
            String answer = useCache ? cache.get(key) : null;
            if (answer == null) {
                answer = post(target, body, token);
                if (answer != null) {
                    cache.put(key, answer);
                }
            }
            // Parsing happens on the worker thread, so Gson work stays off the main thread.
            final Object result = parse(answer);
            main.post(() -> {
                // A null callback still sends the request; only the delivery is skipped.
                if (callback != null) {
                    callback.onResponse(result);
                }
            });
        });
    }

    private String target() {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return backend.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    private String encode() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are both encoded as UTF-8, so a space becomes + and an & or =
            // inside a value cannot split a pair. A param a with value "b c" gives a=b+c.
            body.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    private static String post(String target, String body, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            // Ten seconds each for connecting and for reading, so a silent server ends in an
            // exception that is caught below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, yields null, so nothing is
            // cached for it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                in.transferTo(answer);
                return answer.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Every failure, from a malformed URL to a timeout, is logged and turned into null. It
            // runs on a pool thread, where a thrown exception would reach no caller.
            Log.w("HttpRequest", target + ": " + e);
            return null;
        }
    }

    private Object parse(String answer) {
        if (answer == null || type == null) {
            return null;
        }
        try {
            return AppSession.getSerializer().fromJson(answer, type);
        } catch (RuntimeException e) {
            // Gson throws unchecked exceptions on malformed JSON, and this turns them into null.
            // The raw answer still stays in the cache.
            Log.w("HttpRequest", "unreadable answer from " + url + ": " + e);
            return null;
        }
    }
}
