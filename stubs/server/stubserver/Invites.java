// Invitation codes on the stand-in server: each account's code (made on first use), its invitation link, and the page
// the link opens, naming who invites.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Invites {
    /** code -> uid */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final StubServer s;

    Invites(StubServer s) {
        this.s = s;
        s.http.createContext("/public/wap/invite", ex -> {
            String q = ex.getRequestURI().getQuery(), code = q == null ? "" : q.replaceFirst("^code=", "");
            Store.User u = s.store.user(codes.get(code));
            FileStore.send(ex, u == null ? 404 : 200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>InTalk</title></head><body>"
                    + (u == null ? "No such invitation" : u.nickname + " invites you to InTalk. Invitation code: " + code) + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        s.wallet.links.getJSONObject(0).getJSONArray("list").add(0, JSONObject.parseObject("{name:'Invite friends',type:'1',status:'1'}"));
    }

    /** The account's invitation code. */
    public synchronized String code(Store.User u) {
        for (Map.Entry<String, String> e : codes.entrySet()) if (e.getValue().equals(u.uid)) return e.getKey();
        String c;
        do c = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase(); while (codes.containsKey(c));
        codes.put(c, u.uid);
        return c;
    }

    /** The account's invitation link (its QR code's content). */
    public String link(Store.User u) {
        return "http://127.0.0.1:" + s.httpPort() + "/public/wap/invite?code=" + code(u);
    }
}
