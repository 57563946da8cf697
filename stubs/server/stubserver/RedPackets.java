// Red packets on the stand-in server: paid from the sender's balance behind the pay password, split into shares,
// each account grabs one share once (credited to its balance), with the grab records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.Api.FAIL;

public class RedPackets {
    /** Refusal of a grab (the app marks the packet claimed). */
    static final int GONE = 40007;
    static final BigDecimal UNIT = new BigDecimal("0.00000001");

    /** A red packet: type "2" one-to-one, "0" the same share for each, "1" random shares; the shares not yet grabbed. */
    public static class Pack {
        String id, uid, nickname, type, coin, memo, groupid;
        public BigDecimal sum;
        public int num;
        final List<BigDecimal> left = new LinkedList<>();
        /** Grab records: id, user_id, nickname, avatar, num, end_time. */
        public final List<JSONObject> grabs = new CopyOnWriteArrayList<>();
    }

    public final Map<String, Pack> packs = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Random random = new Random();
    private final StubServer s;

    RedPackets(StubServer s) {
        this.s = s;
        Wallet w = s.wallet;
        Api api = s.api;
        api.on("RedPack/Intalk_RedPack/create", r -> {
            Store.User u = w.payerOf(r);
            Pack p = new Pack();
            p.coin = Wallet.coinOf(r.get("coin"));
            p.type = String.valueOf(r.get("type"));
            BigDecimal n = Wallet.amountOf(r.get("total"));
            try {
                p.num = Integer.parseInt(r.need("num"));
            } catch (NumberFormatException e) {
                p.num = 0;
            }
            if (p.num < 1 || p.num > 200 || p.type.equals("2") && p.num != 1) throw new Api.Fail(FAIL, "Wrong number of red packets");
            switch (p.type) {
                case "0", "2" -> {
                    for (int i = 0; i < p.num; i++) p.left.add(n);
                    p.sum = n.multiply(BigDecimal.valueOf(p.num));
                }
                case "1" -> split(p, n);
                default -> throw new Api.Fail(FAIL, "No such red packet type");
            }
            p.id = String.valueOf(ids.getAndIncrement());
            p.uid = u.uid;
            p.nickname = u.nickname;
            p.memo = r.get("memo");
            p.groupid = r.get("groupid") == null ? "" : r.get("groupid");
            w.pay(u.uid, null, p.coin, p.sum, "red packet " + p.id);
            packs.put(p.id, p);
            return new JSONObject().fluentPut("f", u.uid).fluentPut("t", p.groupid).fluentPut("ty", p.type)
                    .fluentPut("m", new JSONObject().fluentPut("redId", p.id).fluentPut("memo", p.memo).fluentPut("status", "0").toJSONString());
        });
        api.on("RedPack/Intalk_RedPack/info", r -> info(pack(r.get("id")), w.userOf(r).uid));
        api.on("RedPack/Intalk_RedPack/grab", r -> {
            Store.User u = w.userOf(r);
            Pack p = pack(r.get("id"));
            Roster.Group g = s.roster.groups.get(p.groupid);
            if (p.groupid.isEmpty() ? p.uid.equals(u.uid) : g == null || !g.members.contains(u.uid))
                throw new Api.Fail(FAIL, "This red packet is not for you");
            JSONObject grab;
            synchronized (p) {
                if (grabbed(p, u.uid)) throw new Api.Fail(GONE, "You have already claimed this red packet");
                if (p.left.isEmpty()) throw new Api.Fail(GONE, "All red packets have been claimed");
                BigDecimal share = p.left.remove(0);
                grab = new JSONObject().fluentPut("id", String.valueOf(p.grabs.size() + 1)).fluentPut("user_id", u.uid).fluentPut("nickname", u.nickname)
                        .fluentPut("avatar", u.uid).fluentPut("num", Wallet.plain(share)).fluentPut("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                p.grabs.add(grab);
                w.credit(u.uid, p.coin, share, "red packet " + p.id);
            }
            return new JSONObject().fluentPut("f", u.uid).fluentPut("t", p.groupid).fluentPut("ty", p.type).fluentPut("m", new JSONObject()
                    .fluentPut("redId", p.id).fluentPut("redItemId", grab.get("id")).fluentPut("sendUserId", p.uid).fluentPut("sendNickName", p.nickname)
                    .fluentPut("userId", u.uid).fluentPut("nickname", u.nickname).toJSONString());
        });
        // 领取记录：id 之后的 limit 条
        api.on("RedPack/Intalk_RedPackItem/list", r -> {
            Pack p = pack(r.get("red_pack_id"));
            int after = Integer.parseInt(r.get("id") == null ? "0" : r.get("id")), limit = Integer.parseInt(r.get("limit") == null ? "20" : r.get("limit"));
            JSONArray rows = new JSONArray();
            for (JSONObject g : p.grabs) if (g.getIntValue("id") > after && rows.size() < limit) rows.add(g);
            return new JSONObject().fluentPut("redPack", info(p, w.userOf(r).uid)).fluentPut("rows", rows);
        });
    }

    /** Random shares of n, each at least UNIT: each share takes up to twice the mean of what is left. */
    private void split(Pack p, BigDecimal n) {
        n = n.setScale(8, RoundingMode.DOWN);
        if (n.compareTo(UNIT.multiply(BigDecimal.valueOf(p.num))) < 0) throw new Api.Fail(FAIL, "Wrong amount");
        p.sum = n;
        for (int k = p.num; k > 1; k--) {
            BigDecimal spare = n.subtract(UNIT.multiply(BigDecimal.valueOf(k)));
            BigDecimal share = UNIT.add(spare.multiply(BigDecimal.valueOf(2 * random.nextDouble() / k)).setScale(8, RoundingMode.DOWN).min(spare));
            p.left.add(share);
            n = n.subtract(share);
        }
        p.left.add(n);
    }

    private Pack pack(String id) {
        Pack p = id == null ? null : packs.get(id);
        if (p == null) throw new Api.Fail(FAIL, "No such red packet");
        return p;
    }

    private static boolean grabbed(Pack p, String uid) {
        for (JSONObject g : p.grabs) if (uid.equals(g.getString("user_id"))) return true;
        return false;
    }

    /** The packet as the account sees it: status "3" grabbed by it, "1" all grabbed, "0" open. */
    private static JSONObject info(Pack p, String uid) {
        BigDecimal got = BigDecimal.ZERO;
        for (JSONObject g : p.grabs) got = got.add(g.getBigDecimal("num"));
        return new JSONObject().fluentPut("id", p.id).fluentPut("user_id", p.uid).fluentPut("nickname", p.nickname).fluentPut("type", p.type)
                .fluentPut("coin", p.coin).fluentPut("total", Wallet.plain(p.sum)).fluentPut("memo", p.memo)
                .fluentPut("left_memo", p.grabs.size() + "/" + p.num + " claimed, " + Wallet.plain(got) + "/" + Wallet.plain(p.sum) + " " + p.coin.toUpperCase())
                .fluentPut("status", grabbed(p, uid) ? "3" : p.grabs.size() == p.num ? "1" : "0");
    }
}
