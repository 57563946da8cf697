// The mall on the stand-in server: goods with colours, pictures, detail pages and reviews; freight; orders.
package stubserver;

import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Comment;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.Pic;
import com.renvovan.mall.shop.dto.SO;
import com.renvovan.mall.shop.dto.SODetail;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Shop {
    static final String ROOT = "/1902OZChatServer/";
    /** Goods by id, in catalogue order. */
    public final Map<String, Device> goods = new java.util.LinkedHashMap<>();
    public final Map<String, ArrayList<Comment>> comments = new ConcurrentHashMap<>();
    /** Transfer (carrier) id to its fare. */
    public final Map<String, BigDecimal> freight = Map.of("1", new BigDecimal("35.0"));
    public final Map<String, SO> orders = new ConcurrentHashMap<>();
    /** Files under the mall pictures root (pictures, detail pages), by path below it. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(10001);

    Shop(StubServer s) {
        good("1001", "Smart Watch W1", "1", "120.50", "Black:0x202020", "Black:0x303030", "Silver:0xc0c0c0");
        good("1002", "Smart Band B2", "0", "59.90", "Pink:0xff80c0");
        comment("1001", "400001", "2019-05-02 10:11", "Good battery, keeps time well.");
        comment("1001", "400002", "2019-05-06 18:40", "The strap is a bit short.");
        s.http.createContext(ROOT + "temp_for_mall/", ex -> {
            byte[] f = files.get(ex.getRequestURI().getPath().substring((ROOT + "temp_for_mall/").length()));
            reply(ex, f == null ? 404 : 200, f == null ? new byte[0] : f);
        });
        s.http.createContext(ROOT + "paypal/result.jsp", this::payPalReturn);
        Legacy lg = s.legacy;
        lg.on(8003, 2, 5, d -> new ArrayList<>(goods.values()));
        lg.on(8003, 2, 9, d -> comments.getOrDefault((String) d.getNewData(), new ArrayList<>()));
        lg.on(8002, 1, 0, d -> order((SO) d.getNewData(), s.store));
    }

    /** Checks an order against the catalogue prices and the freight table, then keeps it with a new id. */
    SO order(SO so, Store st) {
        if (st.user(so.getFor_user_uid()) == null) throw new Api.Fail(Api.NO_LOGIN, "Please log in");
        if (so.getSoDetails() == null || so.getSoDetails().isEmpty()) throw new Api.Fail(Api.FAIL, "The order has no goods");
        BigDecimal amount = BigDecimal.ZERO, fare = freight.get(so.getTransfer_id());
        for (SODetail l : so.getSoDetails()) {
            Device g = goods.get(l.getDevice_id());
            int n = Integer.parseInt(l.getPurchase_quantity());
            if (g == null || n < 1 || !g.getDevice_price().equals(l.getPurchase_price())) throw new Api.Fail(Api.FAIL, "Goods or quantity not available");
            amount = amount.add(new BigDecimal(g.getDevice_price()).multiply(BigDecimal.valueOf(n)));
        }
        if (fare == null || fare.compareTo(new BigDecimal(so.getFare_amount())) != 0 || amount.compareTo(new BigDecimal(so.getOrder_amount())) != 0
                || amount.add(fare).compareTo(new BigDecimal(so.getOrder_total())) != 0)
            throw new Api.Fail(Api.FAIL, "The order's amounts are wrong");
        so.setOrder_id(String.valueOf(nextOrder.getAndIncrement()));
        orders.put(so.getOrder_id(), so);
        return so;
    }

    /** The page the payment page returns to: records a completed payment on the order it names. */
    void payPalReturn(HttpExchange ex) throws IOException {
        Map<String, String> q = new java.util.HashMap<>();
        Api.form(ex.getRequestURI().getRawQuery(), q);
        SO so = orders.get(String.valueOf(q.get("invoice")));
        boolean paid = so != null && "Completed".equals(q.get("payment_status")) && new BigDecimal(so.getOrder_total()).compareTo(new BigDecimal(q.get("mc_gross"))) == 0;
        if (paid) so.setOrder_status("1");
        reply(ex, so == null ? 404 : 200, ("<html><body>Order " + q.get("invoice") + (paid ? ": paid" : ": not paid") + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a good; each colour is "name:rgb", repeated once per picture. */
    void good(String id, String name, String sex, String price, String... pics) {
        Device d = new Device();
        d.setDevice_id(id);
        d.setDevice_short_name(name);
        d.setFor_sex(sex);
        d.setDevice_price(price);
        d.setDevice_desc(name + ", water resistant, 7 days of battery.");
        for (String p : pics) {
            String[] cv = p.split(":");
            Color c = d.getColors().stream().filter(x -> x.getColor_desc().equals(cv[0])).findFirst().orElse(null);
            if (c == null) {
                c = new Color();
                c.setColor_desc(cv[0]);
                d.getColors().add(c);
            }
            Pic pic = new Pic();
            pic.setPic_path(id + "/" + id + "_" + cv[0].toLowerCase() + c.getPics().size() + ".png");
            c.getPics().add(pic);
            files.put(pic.getPic_path(), png(Integer.decode(cv[1])));
        }
        files.put(id + "/detail.html", ("<html><body><h1>" + name + "</h1><p>" + d.getDevice_desc() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        goods.put(id, d);
    }

    void comment(String goodId, String uid, String time, String text) {
        Comment c = new Comment();
        c.setFor_user_uid(uid);
        c.setEva_time(time);
        c.setEva_content(text);
        comments.computeIfAbsent(goodId, k -> new ArrayList<>()).add(c);
    }

    static byte[] png(int rgb) {
        BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
