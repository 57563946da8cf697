// The stand-in server's files (avatars, profile photos and voices, chat files...) with its upload and download handlers.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class FileStore {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();

    public interface Stored {
        /** Runs after an upload is kept; the request holds the form fields (user_uid, file_name...). */
        void call(Api.Req r, byte[] file) throws Exception;
    }

    public void put(String kind, String name, byte[] data) {
        files.put(kind + "/" + name, data);
    }

    public byte[] get(String kind, String name) {
        return files.get(kind + "/" + name);
    }

    public int downloads(String kind, String name) {
        AtomicInteger n = downloads.get(kind + "/" + name);
        return n == null ? 0 : n.get();
    }

    /** Multipart upload: the "file" part is kept as kind/file_name (the form's file_name field, else the part's file name). */
    public HttpHandler uploader(String kind, Stored stored) {
        return ex -> {
            try {
                Api.Req r = Api.parse(ex);
                byte[] f = r.files.get("file");
                String name = r.get("file_name") != null ? r.get("file_name") : r.fileNames.get("file");
                if (f == null || name == null) throw new Api.Fail(400, "no file");
                if (stored != null) stored.call(r, f);
                put(kind, name, f);
                send(ex, 200, "1".getBytes(), "text/plain");
            } catch (Exception e) {
                send(ex, 400, String.valueOf(e.getMessage()).getBytes(), "text/plain");
            }
        };
    }

    /** GET download of the file that key(query) names as "kind/name"; 404 when none. */
    public HttpHandler downloader(Function<Map<String, String>, String> key) {
        return ex -> {
            Map<String, String> q = new HashMap<>();
            Api.form(ex.getRequestURI().getRawQuery(), q);
            String k = key.apply(q);
            byte[] f = k == null ? null : files.get(k);
            if (f == null) send(ex, 404, "no such file".getBytes(), "text/plain");
            else {
                downloads.computeIfAbsent(k, x -> new AtomicInteger()).incrementAndGet();
                send(ex, 200, f, "application/octet-stream");
            }
        };
    }

    /** Serves fixed text pages, by request path. */
    static HttpHandler pages(Map<String, String> pages) {
        return ex -> {
            String p = pages.get(ex.getRequestURI().getPath());
            if (p == null) send(ex, 404, "no such page".getBytes(), "text/plain");
            else send(ex, 200, p.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        };
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
