// Stand-in for the outside PayPal payment page: a test opens the app's checkout link here as the browser would.
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayPal {
    /** Whether the payer completes the payment; unpaid unless a test sets it. */
    public static volatile boolean pays;

    /** Takes the checkout link's order, then sends the browser to its "return" page as PayPal does; returns that page. */
    public static String open(String link) throws IOException {
        Map<String, String> q = new HashMap<>();
        Api.form(URI.create(link).getRawQuery(), q);
        // Unlike PayPal, there is no payer approval: the status follows pays alone.
        String back = q.get("return") + "?invoice=" + URLEncoder.encode(q.get("invoice"), StandardCharsets.UTF_8) + "&mc_gross="
                + URLEncoder.encode(q.get("amount"), StandardCharsets.UTF_8) + "&payment_status=" + (pays ? "Completed" : "Pending");
        try (InputStream in = new URL(back).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
