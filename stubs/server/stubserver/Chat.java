// Messaging on the stand-in server: offline chat messages over HTTP, large texts, the emoji list, chat settings and burn-after-reading.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;

public class Chat {
    /** base/Intalk_Index/setting: burn-after-reading allowed (1), recall allowed (1) and for how many minutes */
    public final JSONObject setting = new JSONObject();
    final Map<String, String> largeTexts = new ConcurrentHashMap<>();
    /** uid + "|" + friend uid -> {"open","time"} */
    final Map<String, JSONObject> burn = new ConcurrentHashMap<>();
    /** offline chat messages taken from the IM server, as OfflineMsgDTO JSON, per receiver */
    private final Map<String, List<JSONObject>> offline = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    Chat(StubServer s) {
        Store st = s.store;
        Api api = s.api;
        resetSetting();
        api.on("base/Intalk_Index/setting", r -> setting);
        // 表情分类：id "0"为小表情，其余为大表情；logo即发送的内容
        api.on("Intalk/Intalk_expression/list", r -> {
            JSONArray types = new JSONArray();
            for (int t = 0; t < 2; t++) {
                JSONArray rows = new JSONArray();
                for (int i = 1; i <= 20; i++) rows.add(new JSONObject(Map.of("logo", "http://127.0.0.1:" + s.httpPort() + "/emoji/" + t + "_" + i + ".png")));
                types.add(new JSONObject(Map.of("id", String.valueOf(t), "name", t == 0 ? "emoji" : "sticker", "rows", rows)));
            }
            return types;
        });
        api.on("intalk/intalk_contents/insert", r -> {
            r.login();
            String id = String.valueOf(nextId.getAndIncrement());
            largeTexts.put(id, r.need("content"));
            return id;
        });
        api.on("intalk/intalk_contents/getinfo", r -> {
            String t = largeTexts.get(r.need("id"));
            if (t == null) throw new Api.Fail(Api.FAIL, "No such text");
            return t;
        });
        burnRoutes(api, "Intalk/Intalk_Roster/", "fid", burn);
        s.legacy.on(PROCESSOR_USER, JOB_DISPATCH_ROSTER, ACTION_GET_OFFLINE_CHAT_MSG, d -> {
            JSONObject j = Legacy.data(d);
            String uid = j.getString("user_uid"), from = j.getString("from_user_uid");
            List<JSONObject> kept = offline.computeIfAbsent(uid, k -> new ArrayList<>());
            JSONArray out = new JSONArray();
            synchronized (kept) {
                for (Protocal p : s.im.takeOffline(uid)) {
                    JSONObject m = toDTO(p, st, s.roster);
                    if (m != null) kept.add(m);
                }
                kept.removeIf(m -> (from == null || from.equals(m.getString("user_uid"))) && out.add(m));
            }
            return out.toJSONString();
        });
    }

    /** Back to the server's own chat settings: burn-after-reading on, recall within 2 minutes. */
    public void resetSetting() {
        setting.put("message_burn", 1);
        setting.put("message_revoke", 1);
        setting.put("message_revoke_time", 2);
    }

    /** burnRead and getBurnRead under an area: each user's burn-after-reading switch and time per friend or group. */
    static void burnRoutes(Api api, String area, String idParam, Map<String, JSONObject> burn) {
        api.on(area + "burnRead", r -> {
            JSONObject b = new JSONObject();
            b.put("open", "1".equals(r.get("status")) ? "1" : "0");
            b.put("time", r.get("time"));
            burn.put(r.login() + "|" + r.need(idParam), b);
            return "";
        });
        api.on(area + "getBurnRead", r -> burn.getOrDefault(r.login() + "|" + r.need(idParam), new JSONObject()));
    }

    /** A kept chat message (typeu 3 friend, 43 stranger, 45 group) as the app's OfflineMsgDTO; null for other messages. */
    static JSONObject toDTO(Protocal p, Store st, Roster ro) {
        int t = p.getTypeu();
        if (t != 3 && t != 43 && t != 45) return null;
        JSONObject b = JSON.parseObject(p.getDataContent()), m = new JSONObject();
        Store.User u = st.user(p.getFrom());
        m.put("user_uid", p.getFrom());
        m.put("nickName", t == 45 ? b.getString("nickName") : u == null ? null : u.nickname);
        m.put("friend_user_uid", p.getTo());
        m.put("chat_type", t == 45 ? "2" : t == 43 ? "1" : "0");
        if (t == 45) {
            m.put("group_id", b.getString("t"));
            Roster.Group g = ro.groups.get(b.getString("t"));
            m.put("group_name", g == null ? null : g.info.getString("g_name"));
        }
        m.put("msg_type", b.getIntValue("ty"));
        m.put("msg_content", b.getString("m"));
        m.put("history_time2", String.valueOf(p.getSm()));
        return m;
    }
}
