// Moments (circle of friends) on the stand-in server: posts with pictures or a video, likes, comments, covers, the
// new-post logo; uploaded files are kept in memory and served back under /moments/.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.Api.FAIL;

public class Moments {
    public static class Post {
        public int id;
        public String uid, content, type, video;
        public final List<String> pics = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        long at;
    }

    public static class Comment {
        public int id, pid;
        public String uid, content;
    }

    static final int PAGE = 10;
    /** Posts by id (ids grow with time). */
    public final TreeMap<Integer, Post> posts = new TreeMap<>();
    /** Cover picture URL per user. */
    public final Map<String, String> covers = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final StubServer s;

    Moments(StubServer s) {
        this.s = s;
        Api api = s.api;
        api.on("Moments/Intalk_Moments/listData", r -> {
            String me = me(r), who = r.get("id"), ts = r.get("timestamp");
            int t = ts == null || ts.isEmpty() ? 0 : Integer.parseInt(ts);
            boolean up = "up".equals(r.get("sort"));
            JSONArray out = new JSONArray();
            synchronized (this) {
                for (Post p : posts.descendingMap().values()) {
                    if (out.size() == PAGE) break;
                    if (!sees(me, p.uid) || who != null && !who.isEmpty() && !who.equals(p.uid)) continue;
                    if (up ? p.id < t : t == 0 || p.id > t) out.add(json(p, me));
                }
            }
            return out;
        });
        api.on("Moments/Intalk_Moments/doUpload", r -> {
            Post p = new Post();
            p.content = r.get("content");
            if ("1".equals(r.get("type"))) {
                if (!r.files.containsKey("video")) throw new Api.Fail(FAIL, "No video");
                p.type = "3";
                p.video = keep(r, "video");
            } else p.type = "0";
            for (int i = 1; r.files.containsKey("pic_" + i); i++) p.pics.add(keep(r, "pic_" + i));
            if (p.video == null && p.pics.isEmpty() && (p.content == null || p.content.isEmpty()))
                throw new Api.Fail(FAIL, "Nothing to publish");
            return add(me(r), p);
        });
        api.on("moments/intalk_moments/forward", r -> {
            Post p = new Post();
            p.content = r.get("content");
            p.type = "3";
            p.video = r.need("video");
            if (r.get("pic_1") != null) p.pics.add(r.get("pic_1"));
            return add(me(r), p);
        });
        api.on("moments/intalk_moments/delmoments", r -> {
            String me = me(r);
            synchronized (this) {
                Post p = post(r, me);
                if (!p.uid.equals(me)) throw new Api.Fail(FAIL, "Not your moment");
                posts.remove(p.id);
            }
            return "";
        });
        api.on("Moments/Intalk_Like/doLike", r -> like(r, true));
        api.on("Moments/Intalk_Like/delLike", r -> like(r, false));
        api.on("Moments/Intalk_Comment/insert", r -> {
            String me = me(r);
            synchronized (this) {
                Post p = post(r, me);
                Comment c = new Comment();
                c.uid = me;
                c.content = r.need("content");
                String pid = r.get("pid");
                c.pid = pid == null || pid.isEmpty() ? 0 : Integer.parseInt(pid);
                if (c.pid != 0 && comment(p, c.pid) == null) throw new Api.Fail(FAIL, "No such comment");
                c.id = ids.getAndIncrement();
                p.comments.add(c);
                return json(p, c);
            }
        });
        api.on("Moments/Intalk_Comment/delete", r -> {
            String me = me(r);
            int id = Integer.parseInt(r.need("id"));
            synchronized (this) {
                for (Post p : posts.values()) {
                    Comment c = comment(p, id);
                    if (c == null) continue;
                    if (!me.equals(c.uid) && !me.equals(p.uid)) throw new Api.Fail(FAIL, "Not your comment");
                    p.comments.remove(c);
                    return "";
                }
            }
            throw new Api.Fail(FAIL, "No such comment");
        });
        api.on("moments/intalk_moments/uploadback", r -> {
            String me = me(r);
            if (!r.files.containsKey("file")) throw new Api.Fail(FAIL, "No picture");
            covers.put(me, keep(r, "file"));
            return covers.get(me);
        });
        api.on("moments/intalk_moments/getback", r -> {
            String who = r.get("id");
            return covers.getOrDefault(who == null || who.isEmpty() ? me(r) : who, "");
        });
        api.on("moments/intalk_moments/getlogo", r -> {
            String me = me(r), time = r.get("time");
            long after = time == null || time.isEmpty() ? 0 : Long.parseLong(time);
            synchronized (this) {
                for (Post p : posts.descendingMap().values()) {
                    if (p.at <= after) break;
                    if (p.uid.equals(me) || !sees(me, p.uid)) continue;
                    JSONObject o = new JSONObject();
                    o.put("time", String.valueOf(p.at));
                    o.put("id", String.valueOf(p.id));
                    o.put("userAvatarFileName", p.uid); // the app builds the avatar URL from it as a uid
                    return o;
                }
            }
            return null;
        });
        s.http.createContext("/moments/", ex -> {
            byte[] b = files.get(ex.getRequestURI().getPath().substring("/moments/".length()));
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (b != null) os.write(b);
            }
        });
    }

    /** One sees one's own moments and one's friends' (the server's roster). */
    boolean sees(String me, String uid) {
        return me.equals(uid) || s.roster.areFriends(me, uid);
    }

    private String me(Api.Req r) {
        if (s.store.user(r.uid) == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
        return r.uid;
    }

    /** Publishes a post as the given user; returns its id. */
    public synchronized String add(String me, Post p) {
        p.uid = me;
        p.id = ids.getAndIncrement();
        p.at = Math.max(System.currentTimeMillis(), posts.isEmpty() ? 0 : posts.lastEntry().getValue().at + 1);
        posts.put(p.id, p);
        return String.valueOf(p.id);
    }

    private Post post(Api.Req r, String me) {
        Post p = posts.get(Integer.parseInt(r.need("id")));
        if (p == null || !sees(me, p.uid)) throw new Api.Fail(FAIL, "No such moment");
        return p;
    }

    private JSONObject like(Api.Req r, boolean on) {
        String me = me(r);
        synchronized (this) {
            Post p = post(r, me);
            if (on) p.likes.add(me);
            else p.likes.remove(me);
            JSONObject o = new JSONObject();
            o.put("is_like", on ? "1" : "0");
            o.put("like", names(p.likes));
            return o;
        }
    }

    private static Comment comment(Post p, int id) {
        for (Comment c : p.comments) if (c.id == id) return c;
        return null;
    }

    private String keep(Api.Req r, String part) {
        String name = ids.getAndIncrement() + "_" + r.fileNames.get(part).replaceAll("[^\\w.]", "");
        files.put(name, r.files.get(part));
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.httpPort() + "/moments/" + name;
    }

    private String name(String uid) {
        Store.User u = s.store.user(uid);
        return u == null ? uid : u.nickname;
    }

    private String names(Set<String> uids) {
        List<String> n = new ArrayList<>();
        for (String u : uids) n.add(name(u));
        return String.join(",", n);
    }

    private JSONObject json(Post p, String me) {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(p.id));
        o.put("user_uid", p.uid);
        o.put("user_name", name(p.uid));
        o.put("logo", p.uid);
        o.put("content", p.content);
        o.put("type", p.type);
        o.put("mulImg", String.join(",", p.pics));
        o.put("video", p.video);
        o.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.at)));
        o.put("is_like", p.likes.contains(me) ? "1" : "0");
        o.put("nickname", names(p.likes));
        JSONArray cs = new JSONArray();
        for (Comment c : p.comments) cs.add(json(p, c));
        o.put("comment_list", cs);
        return o;
    }

    private JSONObject json(Post p, Comment c) {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(c.id));
        o.put("pid", String.valueOf(c.pid));
        o.put("user_id", c.uid);
        o.put("user_name", name(c.uid));
        Comment to = comment(p, c.pid);
        if (to != null) o.put("p_name", name(to.uid));
        o.put("content", c.content);
        return o;
    }
}
