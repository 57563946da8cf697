// Official accounts on the stand-in server: each with a logo, a bottom menu of links and its messages.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Subscriptions {
    public static class Account {
        public String id, name, logo;
        /** Menu buttons in order: each a name and its links (name to url). */
        public final Map<String, Map<String, String>> menu = new LinkedHashMap<>();
        public final List<JSONObject> messages = new ArrayList<>();

        /** Adds a link under a menu button. */
        public Account link(String button, String name, String url) {
            menu.computeIfAbsent(button, k -> new LinkedHashMap<>()).put(name, url);
            return this;
        }

        /** Adds a message: title, summary, picture and its page (HTML). */
        public synchronized Account message(String title, String description, String picture, String html) {
            JSONObject m = new JSONObject();
            m.put("title", title);
            m.put("description", description);
            m.put("picture", picture);
            m.put("message", html);
            m.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            messages.add(m);
            return this;
        }

        JSONObject json() {
            JSONArray buttons = new JSONArray();
            menu.forEach((b, links) -> {
                JSONArray subs = new JSONArray();
                links.forEach((n, u) -> subs.add(new JSONObject(Map.of("name", n, "url", u))));
                buttons.add(new JSONObject(Map.of("name", b, "sub_button", subs)));
            });
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("name", name);
            o.put("logo", logo);
            o.put("menu", new JSONObject(Map.of("button", buttons)));
            return o;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();

    Subscriptions(StubServer s) {
        Api api = s.api;
        api.on("Subscription/Intalk_Subscription/list", r -> {
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Account a : accounts.values()) out.add(a.json());
            }
            return out;
        });
        api.on("Subscription/Intalk_Subscription/get", r -> account(r.need("id")).json());
        api.on("Subscription/Intalk_SubscriptionMessage/list", r -> {
            Account a = account(r.need("sub_id"));
            JSONObject o = new JSONObject();
            synchronized (a) {
                o.put("offset", 0);
                o.put("limit", a.messages.size());
                o.put("total", String.valueOf(a.messages.size()));
                o.put("rows", new JSONArray(new ArrayList<>(a.messages)));
            }
            return o;
        });
    }

    /** Opens an official account. */
    public synchronized Account add(String name, String logo) {
        Account a = new Account();
        a.id = String.valueOf(accounts.size() + 1);
        a.name = name;
        a.logo = logo;
        accounts.put(a.id, a);
        return a;
    }

    private synchronized Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) throw new Api.Fail(Api.FAIL, "No such official account");
        return a;
    }
}
