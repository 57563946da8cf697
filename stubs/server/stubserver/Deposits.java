// Deposits on the stand-in server: the smart deposit (CoinBank) and the AI dog, each with its settings, deposits paid from the
// balance, their records and daily earnings (paid back with the deposit at the term's end); the deposit banner's articles.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.Api.FAIL;

public class Deposits {
    public static final String BANK = "CoinBank/Intalk_CoinBank", DOG = "aidog/Intalk_aidog";
    /** Smallest deposit per coin. */
    static final Map<String, String> MIN = Map.of("usdt", "10", "btc", "0.001", "eth", "0.01");

    /** A deposit of num coins for months (of 30 days) at a yearly rate in percent, from start (seconds). */
    public static class Deposit {
        public String id, uid, coin;
        public BigDecimal num, rate;
        public int months;
        public long start = System.currentTimeMillis() / 1000;
        boolean paid;

        long ready() {
            return Math.min(months * 30L, (System.currentTimeMillis() / 1000 - start) / 86400);
        }

        BigDecimal earned() {
            return num.multiply(rate).multiply(BigDecimal.valueOf(ready())).divide(BigDecimal.valueOf(36500), 8, RoundingMode.DOWN);
        }
    }

    /** Per product (BANK, DOG): the deposits, newest first. */
    public final Map<String, List<Deposit>> deposits = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> articles = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Wallet w;

    Deposits(StubServer s) throws IOException {
        w = s.wallet;
        articles.put("1", new JSONObject().fluentPut("title", "About smart deposits").fluentPut("content",
                "<p>Deposit coins for a term and earn interest every day. The deposit and its interest return to your wallet at the end of the term.</p>"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        s.files.put("banner", "deposit.png", png.toByteArray());
        String pic = "http://127.0.0.1:" + s.httpPort() + "/1902OZChatServer/BinaryDownloader?action=banner_d&file_name=deposit.png";
        product(s.api, BANK, new String[]{"usdt", "btc", "eth"}, new String[][]{{"1", "1 month", "4"}, {"3", "3 months", "6"}, {"6", "6 months", "8"}},
                JSONArray.parseArray("[{pic:'" + pic + "',link:'1',pos:'2'},{pic:'" + pic + "',link:'https://news.example/deposit',pos:'0'}]"));
        product(s.api, DOG, new String[]{"usdt", "eth"}, new String[][]{{"1", "30 days", "10"}, {"2", "60 days", "12"}}, new JSONArray());
        s.api.on("base/intalk_article/info", r -> {
            JSONObject a = articles.get(String.valueOf(r.get("id")));
            if (a == null) throw new Api.Fail(FAIL, "No such article");
            return a;
        });
        w.links.getJSONObject(0).getJSONArray("list").addAll(JSONArray.parseArray("[{name:'Smart deposit',type:'2',status:'1'},{name:'AI dog',type:'4',status:'1'}]"));
    }

    /** A product's routes; terms: {months, name, yearly rate}. */
    private void product(Api api, String path, String[] coins, String[][] terms, JSONArray banner) {
        List<Deposit> all = deposits.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
        JSONObject percent = new JSONObject(), set = new JSONObject().fluentPut("banner", banner);
        JSONArray list = new JSONArray(), coinList = new JSONArray(), rev = new JSONArray(), rev2 = new JSONArray();
        for (String[] t : terms) {
            percent.put(t[0], t[2]);
            rev.add(new JSONObject().fluentPut("name", t[1]).fluentPut("value", t[0]));
            rev2.add(new JSONObject().fluentPut("name", t[1]).fluentPut("value", t[0]).fluentPut("accrual_time", "Daily, " + t[2] + "% a year"));
        }
        for (String c : coins) {
            list.add(new JSONObject().fluentPut("coin", c).fluentPut("percent", percent).fluentPut("extend", new JSONObject().fluentPut("min", MIN.get(c))
                    .fluentPut("accrual_time", "Daily").fluentPut("invest_info", "Interest is earned every day; the deposit returns at the end of the term.")));
            coinList.add(new JSONObject().fluentPut("coin", c));
        }
        settings.put(path, set.fluentPut("list", list).fluentPut("revolution", rev)
                .fluentPut("coin_bank", new JSONObject().fluentPut("list", coinList).fluentPut("revolution", rev2)));
        api.on(path + "/getSettingList", r -> settings.get(path));
        api.on(path + "/insert", r -> {
            Store.User u = w.userOf(r);
            Deposit d = new Deposit();
            d.coin = Wallet.coinOf(r.get("coin"));
            d.rate = percent.getBigDecimal(String.valueOf(r.get("revolution")));
            if (!List.of(coins).contains(d.coin) || d.rate == null) throw new Api.Fail(FAIL, "No such deposit");
            d.num = Wallet.amountOf(r.get("num"));
            if (d.num.compareTo(new BigDecimal(MIN.get(d.coin))) < 0) throw new Api.Fail(FAIL, "The smallest deposit is " + MIN.get(d.coin) + " " + d.coin.toUpperCase());
            d.months = Integer.parseInt(r.get("revolution"));
            d.uid = u.uid;
            d.id = String.valueOf(ids.getAndIncrement());
            w.pay(u.uid, null, d.coin, d.num, "deposit " + d.id);
            all.add(0, d);
            return new JSONObject().fluentPut("id", d.id);
        });
        api.on(path + "/list", r -> {
            String uid = w.userOf(r).uid;
            int skip = Integer.parseInt(r.get("offset")), limit = Integer.parseInt(r.get("limit"));
            JSONArray rows = new JSONArray();
            for (Deposit d : all)
                if (d.uid.equals(uid) && skip-- <= 0 && rows.size() < limit)
                    rows.add(new JSONObject().fluentPut("id", d.id).fluentPut("coin", d.coin).fluentPut("num", Wallet.plain(d.num))
                            .fluentPut("deal_num", Wallet.plain(d.earned())).fluentPut("add_time", String.valueOf(d.start))
                            .fluentPut("end_time", String.valueOf(d.start + d.months * 30L * 86400)).fluentPut("status_name", settle(d) ? "Completed" : "In progress"));
            return new JSONObject().fluentPut("rows", rows);
        });
        api.on(path + "/info", r -> {
            String uid = w.userOf(r).uid;
            for (Deposit d : all)
                if (d.id.equals(r.get("id")) && d.uid.equals(uid)) {
                    settle(d);
                    JSONObject info = new JSONObject().fluentPut("num", Wallet.plain(d.num)).fluentPut("gain_num", Wallet.plain(d.earned()))
                            .fluentPut("revolution", String.valueOf(d.months)).fluentPut("accrual", Wallet.plain(d.rate)).fluentPut("add_time", String.valueOf(d.start))
                            .fluentPut("progress", new JSONObject().fluentPut("ready", String.valueOf(d.ready()))
                                    .fluentPut("rest", String.valueOf(d.months * 30L - d.ready())).fluentPut("total", String.valueOf(d.months * 30L)));
                    return new JSONObject().fluentPut("info", info).fluentPut("setting", list.get(List.of(coins).indexOf(d.coin)));
                }
            throw new Api.Fail(FAIL, "No such deposit");
        });
    }

    /** Pays a deposit back with its interest once its term is over; true when over. */
    private synchronized boolean settle(Deposit d) {
        if (d.ready() < d.months * 30L) return false;
        if (!d.paid) w.credit(d.uid, d.coin, d.num.add(d.earned()), "deposit " + d.id + " back");
        d.paid = true;
        return true;
    }
}
