// "Me" on the stand-in server: profile fields, avatars, photos, voice intros, QR card, real-name identity, pages, customer service, updates.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;
import static stubserver.Api.FAIL;

public class Profile {
    /** Paths of the fixed web pages the app opens (help, agreement, privacy, usage rules...), with their HTML. */
    final Map<String, String> pages = new ConcurrentHashMap<>();
    /** Each user's profile photos and voice intros, in upload order: [id, file name, size]. */
    final Map<String, List<Object[]>> photos = new ConcurrentHashMap<>(), voices = new ConcurrentHashMap<>();
    /** Real-name submissions by uid; status "0" in review, "1" passed, "2" refused (with reason). */
    public final Map<String, JSONObject> identities = new ConcurrentHashMap<>();
    /** The latest APK version code the legacy update check offers (its file is the API's downloadLink). */
    public volatile int apkVersionCode = 1;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final StubServer s;
    final String fileRoot;

    Profile(StubServer s) {
        this.s = s;
        Store st = s.store;
        fileRoot = "http://127.0.0.1:" + s.httpPort() + "/1902OZChatServer/";
        st.apkRoot = fileRoot + "BinaryDownloader?action=apk_d&file_name=";
        st.offerVersion("1.0", false);
        for (String dir : new String[]{"/1902OZChatServer/clause/", "/ChatServer/clause/", "/chatserver/clause/"})
            for (String[] p : new String[][]{{"agreement", "User agreement", "用户协议"}, {"privacy", "Privacy policy", "隐私政策"}, {"qna", "Questions and answers", "常见问题"}}) {
                pages.put(dir + p[0] + ".html", page(p[1], "The " + p[1].toLowerCase() + " of InTalk."));
                pages.put(dir + p[0] + "_cn.html", page(p[2], "InTalk的" + p[2] + "。"));
            }
        pages.put("/1902OZChatServer/clause/service.html", page("Customer service", "Write to us: support@chat-demo.example"));
        pages.put("/public/wap/dist/intalk/index.html", page("InTalk", "<div id=\"intalk_intalk_protocol\">Agreement and usage rules</div>"
                + "<div id=\"intalk_intalk_notice_list\">Help and notices</div><div id=\"intalk_intalk_bonus\">Bonus</div>"
                + "<div id=\"intalk_intalk_coin_info\">Coin information</div><div id=\"intalk_intalk_transfer_list\">Transfers</div>"));

        Legacy lg = s.legacy;
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_BASE_INFO, d -> {
            JSONObject j = Legacy.data(d);
            Store.User u = user(j.getString("user_uid"));
            u.nickname = j.getString("nickname");
            u.sex = j.getString("user_sex");
            return "1";
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_WHATSUP, d -> {
            JSONObject j = Legacy.data(d);
            user(j.getString("user_uid")).whatsUp = j.getString("what_s_up");
            return "1";
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_MODIFY_OTHER_CAPTION, d -> {
            JSONObject j = Legacy.data(d);
            user(j.getString("user_uid")).userDesc = j.getString("user_desc");
            return "1";
        });
        lg.on(PROCESSOR_USER, JOB_DISPATCH_COMMON, ACTION_GET_PROFILE_RESOURCES, d -> {
            JSONObject j = Legacy.data(d);
            boolean photo = j.getIntValue("res_type") == 0;
            JSONArray rows = new JSONArray();
            for (Object[] r : list(photo ? photos : voices, j.getString("user_uid")))
                rows.add(new Object[]{r[0], r[1], r[2], s.files.downloads(photo ? "photo" : "pvoice", (String) r[1])});
            return rows.toJSONString();
        });
        lg.on(PROCESSOR_LOGIN, JOB_DISPATCH_COMMON, ACTION_CHECK_UPDATE, d -> {
            JSONObject o = new JSONObject();
            o.put("needUpdate", apkVersionCode > Legacy.data(d).getIntValue("version_code"));
            o.put("latestClientAPKVercionCode", apkVersionCode);
            String apk = "app-" + st.version.getString("versionName") + ".apk";
            o.put("latestClientAPKFileSize", s.files.get("apk", apk) == null ? 0 : s.files.get("apk", apk).length);
            o.put("latestClientAPKURL", st.version.getString("downloadLink"));
            return o.toJSONString();
        });

        Api api = s.api;
        api.on("user/intalk_user/qrcode", r -> {
            Store.User u = authed(r);
            JSONObject card = new JSONObject(), o = new JSONObject();
            card.put("type", "addFriend");
            card.put("fid", u.uid);
            o.put("qrcode", card.toJSONString());
            o.put("nickname", u.nickname);
            o.put("id", u.uid);
            o.put("avatr", fileRoot + "UserAvatarDownloader?user_uid=" + u.uid);
            o.put("url", s.invites.link(u));
            return o;
        });
        api.on("Base/Intalk_Index/uploadImage", r -> {
            authed(r);
            byte[] f = r.files.get("file");
            if (f == null) throw new Api.Fail(FAIL, "Please choose a picture");
            String name = UUID.randomUUID() + ".jpg";
            s.files.put("identity", name, f);
            JSONObject o = new JSONObject();
            o.put("src", fileRoot + "BinaryDownloader?action=identity_d&file_name=" + name);
            o.put("url", name);
            return o;
        });
        api.on("Identity/Intalk_Identity/insert", r -> {
            Store.User u = authed(r);
            JSONObject old = identities.get(u.uid);
            if (old != null && !"2".equals(old.getString("status"))) throw new Api.Fail(FAIL, "Already submitted");
            JSONObject o = new JSONObject();
            for (String k : new String[]{"true_name", "idcard", "pic_1", "pic_2", "pic_3"}) {
                o.put(k, r.need(k));
                if (k.startsWith("pic") && s.files.get("identity", r.get(k)) == null) throw new Api.Fail(FAIL, "No such picture: " + k);
            }
            for (String k : new String[]{"surname", "city", "address"}) o.put(k, r.get(k));
            o.put("status", "0");
            identities.put(u.uid, o);
            return "";
        });
        api.on("Identity/Intalk_Identity/info", r -> {
            JSONObject o = identities.get(authed(r).uid);
            if (o == null) return null;
            JSONObject shown = o.clone();
            for (String k : new String[]{"pic_1", "pic_2", "pic_3"}) shown.put(k, fileRoot + "BinaryDownloader?action=identity_d&file_name=" + o.getString(k));
            return shown;
        });
        api.on("base/intalk_index/customer", r -> fileRoot + "clause/service.html");
    }

    private Store.User user(String uid) {
        Store.User u = s.store.user(uid);
        if (u == null) throw new Api.Fail(FAIL, "No such user");
        return u;
    }

    private Store.User authed(Api.Req r) {
        Store.User u = s.store.user(r.uid);
        if (u == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
        return u;
    }

    private static List<Object[]> list(Map<String, List<Object[]>> m, String uid) {
        return m.computeIfAbsent(String.valueOf(uid), k -> new CopyOnWriteArrayList<>());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    void avatarStored(Api.Req r, byte[] f) {
        user(r.get("user_uid")).avatar = r.get("file_name");
    }

    String avatarOf(Map<String, String> q) {
        Store.User u = s.store.user(q.get("user_uid"));
        return u == null || u.avatar == null ? null : "avatar/" + u.avatar;
    }

    void photoStored(Api.Req r, byte[] f) {
        resource(photos, r, f);
    }

    void voiceStored(Api.Req r, byte[] f) {
        resource(voices, r, f);
    }

    private void resource(Map<String, List<Object[]>> m, Api.Req r, byte[] f) {
        list(m, user(r.get("user_uid")).uid).add(new Object[]{nextId.getAndIncrement(), r.get("file_name"), f.length < 1024 ? f.length + "B" : f.length / 1024 + "KB"});
    }
}
