// Wallet on the stand-in server: pay passwords, coins and balances per user, deposit addresses, transfers,
// pay and receipt codes, merchant orders, check-in, feature links and the partner login exchange.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Api.FAIL;

public class Wallet {
    /** The coins: name -> {full name, price in USD}. */
    static final Map<String, String[]> COINS = new LinkedHashMap<>();
    static {
        COINS.put("usdt", new String[]{"Tether", "1"});
        COINS.put("btc", new String[]{"Bitcoin", "60000"});
        COINS.put("eth", new String[]{"Ethereum", "3000"});
    }
    public static final String CHECKIN_COIN = "usdt", CHECKIN_REWARD = "0.5";

    /** One account's wallet; flow holds one line per balance change. */
    public static class Purse {
        final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
        public final Set<String> hidden = ConcurrentHashMap.newKeySet();
        final Map<String, String> addresses = new ConcurrentHashMap<>();
        public final List<String> flow = Collections.synchronizedList(new ArrayList<>());
        LocalDate checkedIn;

        public BigDecimal balance(String coin) {
            return balances.getOrDefault(coin, BigDecimal.ZERO);
        }
    }

    /** A merchant's order in USD for a product; status 0 open, 1 paid, 2 closed; payCode is the pay code it charges, if any;
     *  once paid, the coin (its name as shown, "USDT"), the sum in that coin and the time. */
    public static class Order {
        public String tradeNo, merchant, product, amount, status = "0", payCode, coin, paid, paidAt;
    }

    record Code(String uid, String type) {
    }

    final Map<String, Purse> purses = new ConcurrentHashMap<>();
    final Map<String, String[]> addressOwners = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, String> exchangeCodes = new ConcurrentHashMap<>();
    /** Login tokens handed to the partner page, and the accounts the partner has logged in by code. */
    public final Map<String, String> partnerTokens = new ConcurrentHashMap<>();
    public final Set<String> partnerLogins = ConcurrentHashMap.newKeySet();
    /** The feature groups of the wallet screen (base/index/getlinks). */
    final JSONArray links = JSONArray.parseArray("[{name:'Services',list:["
            + "{name:'Check in',type:'5',status:'1'},{name:'Exchange',type:'3',status:'1',url:'https://exchange.example/'},"
            + "{name:'News',type:'0',status:'1',url:'https://news.example/'},{name:'Game',type:'6',status:'1',package_name:'com.example.game'},"
            + "{name:'Loans',type:'0',status:'0'}]}]");
    private final Store st;

    Wallet(StubServer s) {
        st = s.store;
        Api api = s.api;
        api.on("user/intalk_user/secpwd", r -> {
            Store.User u = user(r);
            if (u.hasPayPwd()) throw new Api.Fail(FAIL, "The pay password is already set");
            if (!r.need("pwd").equals(r.get("repwd"))) throw new Api.Fail(FAIL, "The passwords differ");
            st.setPayPassword(u, r.get("pwd"));
            return "";
        });
        api.on("user/intalk_user/checksecpwd", r -> {
            payer(r);
            return "";
        });
        api.on("Digital/Intalk_UserCoin/list", r -> {
            Purse p = purse(user(r).uid);
            JSONArray rows = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (Map.Entry<String, String[]> c : COINS.entrySet()) {
                BigDecimal usd = p.balance(c.getKey()).multiply(new BigDecimal(c.getValue()[1]));
                total = total.add(usd);
                rows.add(new JSONObject().fluentPut("name", c.getKey()).fluentPut("chinese", c.getValue()[0]).fluentPut("able", plain(p.balance(c.getKey())))
                        .fluentPut("price", plain(usd)).fluentPut("usdt_price", plain(usd)).fluentPut("status", p.hidden.contains(c.getKey()) ? "1" : "0")
                        .fluentPut("address", p.addresses.getOrDefault(c.getKey(), "")));
            }
            return new JSONObject().fluentPut("sum_total", plain(total)).fluentPut("sum_able", plain(total)).fluentPut("rows", rows);
        });
        api.on("Digital/Intalk_UserCoin/setStatus", r -> {
            Purse p = purse(user(r).uid);
            String coin = coin(r.get("coin"));
            if ("1".equals(r.get("status"))) p.hidden.add(coin);
            else p.hidden.remove(coin);
            return "";
        });
        api.on("Digital/Intalk_UserCoin/sigle", r -> coinInfo(user(r).uid, coin(r.get("coin"))));
        api.on("Digital/Intalk_UserCoin/address", r -> {
            String uid = user(r).uid, coin = coin(r.get("coin"));
            address(uid, coin);
            return coinInfo(uid, coin);
        });
        api.on("Digital/Intalk_Transfer/insert", r -> {
            Store.User u = payer(r);
            String coin = coin(r.get("coin")), address = r.need("address");
            String[] owner = addressOwners.get(address);
            if (owner != null && !owner[1].equals(coin)) throw new Api.Fail(FAIL, "Not a " + coin + " address");
            move(u.uid, owner == null ? null : owner[0], coin, amount(r.get("num")), "out " + address);
            return "";
        });
        api.on("Digital/Intalk_Transfer/transfer", r -> {
            Store.User u = payer(r), to = st.user(r.get("fid"));
            if (to == null || to == u) throw new Api.Fail(FAIL, "No such friend");
            move(u.uid, to.uid, coin(r.get("coin")), amount(r.get("num")), "transfer");
            return "";
        });
        api.on("RedPack/Intalk_ReceiptPay/create", r -> code(user(r), r.need("type")));
        api.on("RedPack/Intalk_ReceiptPay/check", r -> {
            Store.User u = payer(r);
            boolean pay = "pay".equals(r.get("type"));
            Code c = codes.get(r.need("code"));
            if (c == null || !c.type().equals(pay ? "1" : "0")) throw new Api.Fail(FAIL, "The code is not valid");
            String coin = coin(r.get("coin"));
            BigDecimal n = amount(r.get("num"));
            if (pay) move(u.uid, c.uid(), coin, n, "pay");
            else if (codes.remove(r.get("code"), c)) move(c.uid(), u.uid, coin, n, "receipt");
            else throw new Api.Fail(FAIL, "The code is not valid");
            return "";
        });
        api.on("merchant/intalk_order/checkorder", r -> {
            String code = r.need("code");
            if (code.startsWith("{")) code = JSONObject.parseObject(code).getString("code");
            for (Order o : orders.values())
                if (code.equals(o.payCode) && "0".equals(o.status)) return "intalk://pay?merchant_id=" + o.merchant + "&trade_no=" + o.tradeNo;
            return "";
        });
        api.on("merchant/intalk_order/orderInfo", r -> {
            user(r);
            // status "1": the paid order, as the success screen asks it
            Order o = "1".equals(r.get("status")) ? orderWithStatus(r, "1") : openOrder(r);
            return new JSONObject().fluentPut("trade_no", o.tradeNo).fluentPut("merchant_id", o.merchant).fluentPut("amount", o.amount)
                    .fluentPut("fee_type", "USD").fluentPut("status", o.status).fluentPut("product_name", o.product)
                    .fluentPut("assets", o.coin).fluentPut("pay_money", o.paid).fluentPut("finish_time", o.paidAt);
        });
        api.on("merchant/intalk_order/selectCoin", r -> {
            user(r);
            Order o = openOrder(r);
            JSONArray a = new JSONArray();
            for (String c : COINS.keySet()) a.add(new JSONObject().fluentPut("name", c).fluentPut("pay_money", plain(payMoney(o, c))));
            return a;
        });
        api.on("merchant/intalk_order/payorder", r -> {
            Store.User u = payer(r);
            String coin = coin(r.get("assets"));
            synchronized (this) {
                Order o = openOrder(r);
                move(u.uid, o.merchant, coin, payMoney(o, coin), "order " + o.tradeNo);
                o.status = "1";
                o.coin = coin.toUpperCase();
                o.paid = plain(payMoney(o, coin));
                o.paidAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            return "";
        });
        api.on("merchant/intalk_order/deleteOrder", r -> {
            user(r);
            openOrder(r).status = "2";
            return "";
        });
        api.on("intalk/intalk_sign/sign", r -> {
            String uid = user(r).uid;
            Purse p = purse(uid);
            synchronized (p) {
                if (LocalDate.now().equals(p.checkedIn)) throw new Api.Fail(FAIL, "Already checked in today");
                p.checkedIn = LocalDate.now();
            }
            credit(uid, CHECKIN_COIN, new BigDecimal(CHECKIN_REWARD), "check-in");
            return new JSONObject().fluentPut("money", CHECKIN_REWARD).fluentPut("name", CHECKIN_COIN);
        });
        api.on("base/index/getlinks", r -> links);
        api.on("authority/intalk_authoritycode/getcode", r -> {
            String code = newId();
            exchangeCodes.put(code, user(r).uid);
            return new JSONObject().fluentPut("code", code).fluentPut("url", "http://127.0.0.1:" + s.httpPort() + "/app/Exchange/Exchange_Index/login");
        });
        api.on("Exchange/Exchange_Index/auth", r -> {
            String uid = exchangeCodes.get(String.valueOf(r.get("code")));
            if (uid == null || !uid.equals(r.uid)) throw new Api.Fail(40011, "Please authorize the login again");
            String token = newId();
            partnerTokens.put(token, uid);
            return new JSONObject().fluentPut("token", token);
        });
        // 合作方的登录地址：app 带着兑换码来访
        api.on("Exchange/Exchange_Index/login", r -> {
            String uid = exchangeCodes.get(String.valueOf(r.get("code")));
            if (uid == null) throw new Api.Fail(40011, "Unknown code");
            partnerLogins.add(uid);
            return "";
        });
    }

    /** Adds coins to an account, as a deposit does. */
    public void credit(String uid, String coin, BigDecimal n, String what) {
        Purse p = purse(uid);
        synchronized (this) {
            p.balances.put(coin, p.balance(coin).add(n));
        }
        p.flow.add(what + " +" + plain(n) + " " + coin);
    }

    /** For the other areas: the logged-in account of a request, that account checked with the request's pay password, a coin name, an amount. */
    public Store.User userOf(Api.Req r) {
        return user(r);
    }

    public Store.User payerOf(Api.Req r) {
        return payer(r);
    }

    public static String coinOf(String name) {
        return coin(name);
    }

    public static BigDecimal amountOf(String s) {
        return amount(s);
    }

    /** Moves coins between accounts (to null: out of the wallets), refused when the balance is short. */
    public void pay(String from, String to, String coin, BigDecimal n, String what) {
        move(from, to, coin, n, what);
    }

    /** A new pay code (type "0", replacing the account's earlier one) or receipt code ("1"): the content of its QR code. */
    public String code(Store.User u, String type) {
        String token = newId();
        if ("0".equals(type)) codes.values().removeIf(c -> c.uid().equals(u.uid) && c.type().equals("0"));
        codes.put(token, new Code(u.uid, type));
        // 码的内容告诉扫码方要做什么：扫付款码的人收款，扫收款码的人付款
        return new JSONObject().fluentPut("type", "0".equals(type) ? "receipt" : "pay").fluentPut("code", token)
                .fluentPut("fid", u.uid).fluentPut("nickname", u.nickname).fluentPut("avatar", u.avatar).toJSONString();
    }

    /** The account's deposit address for a coin, made on first use. */
    public synchronized String address(String uid, String coin) {
        String a = purse(uid).addresses.computeIfAbsent(coin, k -> k.toUpperCase() + newId());
        addressOwners.put(a, new String[]{uid, coin});
        return a;
    }

    public Purse purse(String uid) {
        return purses.computeIfAbsent(uid, k -> new Purse());
    }

    /** A merchant (an account) opens an order for a product at an amount in USD, charged to a scanned pay code (its QR content) or null; returns its trade number. */
    public String order(String merchantUid, String product, String amount, String payCode) {
        Order o = new Order();
        o.tradeNo = "T" + newId();
        o.merchant = merchantUid;
        o.product = product;
        o.amount = amount;
        if (payCode != null) o.payCode = JSONObject.parseObject(payCode).getString("code");
        if (payCode != null && !codes.containsKey(o.payCode)) throw new IllegalArgumentException("unknown pay code");
        orders.put(o.tradeNo, o);
        return o.tradeNo;
    }

    private synchronized void move(String from, String to, String coin, BigDecimal n, String what) {
        Purse p = purse(from);
        if (p.balance(coin).compareTo(n) < 0) throw new Api.Fail(FAIL, "Insufficient balance");
        p.balances.put(coin, p.balance(coin).subtract(n));
        p.flow.add(what + " -" + plain(n) + " " + coin);
        if (to != null) credit(to, coin, n, what);
    }

    private JSONObject coinInfo(String uid, String coin) {
        String a = purse(uid).addresses.getOrDefault(coin, "");
        return new JSONObject().fluentPut("name", coin).fluentPut("able", plain(purse(uid).balance(coin))).fluentPut("address", a)
                .fluentPut("memo", a.isEmpty() ? "" : new JSONObject().fluentPut("type", "address").fluentPut("address", a).toJSONString());
    }

    private Order openOrder(Api.Req r) {
        return orderWithStatus(r, "0");
    }

    /** The request's order, when it has the given status. */
    private Order orderWithStatus(Api.Req r, String status) {
        Order o = orders.get(String.valueOf(r.get("trade_no")));
        if (o == null || r.get("merchant_id") != null && !r.get("merchant_id").equals(o.merchant)) throw new Api.Fail(FAIL, "No such order");
        if (!status.equals(o.status)) throw new Api.Fail(FAIL, "0".equals(status) ? "The order is closed" : "The order is not paid");
        return o;
    }

    private Store.User user(Api.Req r) {
        Store.User u = st.user(r.uid);
        if (u == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
        return u;
    }

    /** The logged-in account, when the request carries its pay password. */
    private Store.User payer(Api.Req r) {
        Store.User u = user(r);
        if (!st.checkPayPassword(u, r.get("pwd"))) throw new Api.Fail(FAIL, u.hasPayPwd() ? "Wrong pay password" : "Please set a pay password first");
        return u;
    }

    private static BigDecimal payMoney(Order o, String coin) {
        return new BigDecimal(o.amount).divide(new BigDecimal(COINS.get(coin)[1]), 8, RoundingMode.UP);
    }

    private static String coin(String name) {
        String c = String.valueOf(name).toLowerCase();
        if (!COINS.containsKey(c)) throw new Api.Fail(FAIL, "No such coin");
        return c;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal n = new BigDecimal(s);
            if (n.signum() > 0) return n;
        } catch (RuntimeException e) {
        }
        throw new Api.Fail(FAIL, "Wrong amount");
    }

    static String plain(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
