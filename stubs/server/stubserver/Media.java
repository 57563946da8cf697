// Chat media on the stand-in server: voice and message-picture uploads, big files (chunked upload, resumable download), gifts and points.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.mall.score.dto.TokenRechangeHistory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static com.raltatec.intalk.network.http.HttpRestHelper.*;
import static stubserver.Api.FAIL;

public class Media {
    /** big files still being uploaded, by the id the app gives (totalFileMd5): the chunks received so far */
    private final Map<String, Part> parts = new ConcurrentHashMap<>();

    /** the gift shop: gift_ident -> gift (gift_ident, gift_name, price, res_drawable_id, res_dialogue) */
    public final Map<String, JSONObject> gifts = new LinkedHashMap<>();
    /** points by uid; a recharge gives POINTS_PER_UNIT points per unit of money */
    public final Map<String, Integer> scores = new ConcurrentHashMap<>();
    static final int POINTS_PER_UNIT = 10;
    /** gifts received by uid: gift_ident -> quantity; and every gift received, as the history rows */
    final Map<String, Map<String, Integer>> packages = new ConcurrentHashMap<>();
    final List<String[]> received = new ArrayList<>();
    final Map<String, ArrayList<TokenRechangeHistory>> recharges = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    static class Part {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int next = 1;
    }

    Media(StubServer s) {
        Api api = s.api;
        String f = "/1902OZChatServer/";
        s.http.createContext(f + "MsgImageUploader", s.files.uploader("image", null));
        // 语音消息: 以上传的文件名($duration_$md5.wav)保存, 返回该文件名, 接收方用BinaryDownloader?action=voice_d下载
        api.on("Base/Intalk_Index/uploadVoice", r -> {
            r.login();
            byte[] v = r.files.get("file");
            String name = r.fileNames.get("file");
            if (v == null || name == null || name.contains("/")) throw new Api.Fail(FAIL, "No voice");
            s.files.put("voice", name, v);
            return name;
        });
        // 大文件: 按块(chunk 1..chunks)依次上传, 全部到齐后以totalFileMd5保存
        s.http.createContext("/ChatServer/BigFileUploader", ex -> {
            try {
                Api.Req r = Api.parse(ex);
                String id = r.get("totalFileMd5");
                byte[] b = r.files.get("mFile");
                if (id == null || b == null || s.store.uidOfToken(r.get("token")) == null) throw new Api.Fail(400, "bad upload");
                int chunk = Integer.parseInt(r.get("chunk")), chunks = Integer.parseInt(r.get("chunks"));
                Part p = parts.computeIfAbsent(id, k -> new Part());
                synchronized (p) {
                    if (chunk != p.next) throw new Api.Fail(400, "expected chunk " + p.next);
                    p.data.write(b);
                    p.next++;
                    if (chunk == chunks) {
                        s.files.put("bigfile", id, p.data.toByteArray());
                        parts.remove(id);
                    }
                }
                FileStore.send(ex, 200, "1".getBytes(), "text/plain");
            } catch (Exception e) {
                FileStore.send(ex, 400, String.valueOf(e.getMessage()).getBytes(), "text/plain");
            }
        });
        s.http.createContext("/ChatServer/BigFileDownloader", ex -> {
            Map<String, String> q = new HashMap<>();
            Api.form(ex.getRequestURI().getRawQuery(), q);
            byte[] b = s.files.get("bigfile", String.valueOf(q.get("file_md5")));
            long skip = Long.parseLong(q.getOrDefault("skip_length", "0"));
            if (b == null || skip > b.length) FileStore.send(ex, 404, "no such file".getBytes(), "text/plain");
            else FileStore.send(ex, 200, Arrays.copyOfRange(b, (int) skip, b.length), "application/octet-stream");
        });
        s.legacy.on(PROCESSOR_FILE, JOB_DISPATCH_COMMON, ACTION_GET_BIG_FILE_INFO, d -> {
            String id = Legacy.data(d).getString("file_md5");
            Part p = parts.get(id);
            JSONObject o = new JSONObject();
            o.put("retCode", s.files.get("bigfile", id) != null ? "1" : p != null ? "2" : "0");
            o.put("chunkCount", String.valueOf(p == null ? 1 : p.next));
            return o.toJSONString();
        });
        for (Object[] g : new Object[][]{{"rose", "Rose", 10, "A rose for you"}, {"cake", "Cake", 30, "Happy birthday"}, {"car", "Sports car", 500, "Let's go"}})
            gifts.put((String) g[0], new JSONObject(Map.of("gift_ident", g[0], "gift_name", g[1], "price", g[2], "res_drawable_id", "gift_" + g[0], "res_dialogue", g[3])));
        Legacy lg = s.legacy;
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFTS, d -> JSON.toJSONString(gifts.values()));
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_SCORE, d -> String.valueOf(score(Legacy.data(d).getString("user_uid"))));
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFTS_IN_PACKAGE, d -> {
            JSONArray a = new JSONArray();
            pack(Legacy.data(d).getString("user_uid")).forEach((id, n) -> {
                JSONObject g = gifts.get(id).clone();
                g.put("quantity", n);
                a.add(g);
            });
            return a.toJSONString();
        });
        // 赠送: 扣赠送者积分, 礼品进对方背包并记入对方的获赠历史; resultCode 0成功 2积分不足 3无此礼品
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_SEND_GIFT, d -> {
            JSONObject j = Legacy.data(d);
            String from = j.getString("src_uid"), to = j.getString("dest_uid");
            JSONObject g = gifts.get(j.getString("gift_ident"));
            Store.User sender = s.store.user(from);
            synchronized (this) {
                int score = score(from);
                if (g == null || sender == null || s.store.user(to) == null) return result(3, score);
                if (score < g.getIntValue("price")) return result(2, score);
                scores.put(from, score -= g.getIntValue("price"));
                pack(to).merge(g.getString("gift_ident"), 1, Integer::sum);
                String now = String.valueOf(System.currentTimeMillis());
                received.add(new String[]{String.valueOf(nextId.getAndIncrement()), to, from, now, now, null, g.getString("gift_ident"), sender.nickname, g.getString("price"), g.getString("res_drawable_id")});
                return result(0, score);
            }
        });
        // 背包礼品全部按价格换成积分; 背包为空时resultCode 3
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GIFT_TO_SCORE, d -> {
            String uid = Legacy.data(d).getString("user_uid");
            synchronized (this) {
                Map<String, Integer> p = pack(uid);
                if (p.isEmpty()) return result(3, score(uid));
                int add = 0;
                for (Map.Entry<String, Integer> e : p.entrySet()) add += gifts.get(e.getKey()).getIntValue("price") * e.getValue();
                p.clear();
                scores.put(uid, score(uid) + add);
                return result(0, score(uid));
            }
        });
        lg.on(PROCESSOR_GIFT, JOB_DISPATCH_COMMON, ACTION_GET_GIFT_HISTORY, d -> {
            JSONObject j = Legacy.data(d);
            JSONArray a = new JSONArray();
            synchronized (this) {
                for (String[] r : received) if (r[1].equals(j.getString("user_uid")) && r[6].equals(j.getString("gift_ident"))) a.add(r);
            }
            return a.toJSONString();
        });
        // 积分充值(商城8004): 1 本人的充值记录, 2 充值(newData为{uid, 金额}); 都返回最新的充值记录
        lg.on(8004, 1, 1, d -> recharges.getOrDefault((String) d.getNewData(), new ArrayList<>()));
        lg.on(8004, 1, 2, d -> {
            String[] a = (String[]) d.getNewData();
            double amount = Double.parseDouble(a[1]);
            if (s.store.user(a[0]) == null || amount <= 0) throw new Api.Fail(FAIL, "Bad recharge");
            int points = (int) Math.round(amount * POINTS_PER_UNIT);
            TokenRechangeHistory h = new TokenRechangeHistory();
            h.setCreate_time(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            h.setHistory_token(String.valueOf(points));
            h.setHistory_amount(a[1]);
            synchronized (this) {
                scores.put(a[0], score(a[0]) + points);
                recharges.computeIfAbsent(a[0], k -> new ArrayList<>()).add(0, h);
            }
            return recharges.get(a[0]);
        });
    }

    int score(String uid) {
        return scores.getOrDefault(uid, 0);
    }

    public Map<String, Integer> pack(String uid) {
        return packages.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    static String result(int code, int score) {
        return new JSONObject(Map.of("resultCode", code, "resultValue", String.valueOf(score))).toJSONString();
    }
}
