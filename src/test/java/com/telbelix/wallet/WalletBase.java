package com.telbelix.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.DecodeHintType;
import com.google.zxing.qrcode.QRCodeReader;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.Wait;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.telbelix.wallet.base.WalletAct;

import org.robolectric.Robolectric;

import java.math.BigDecimal;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Wallet tests: an account with coins, logged in from the app's start, and steps through the screens. */
public abstract class WalletBase extends AppTest {
    /**
     * Static, so every account made in one run gets its own mobile.
     */
    private static int nextMobile = 1000;

    /** A fresh account (login password "secret1") with a pay password (when not null) and coins ("usdt", "10", ...). */
    protected static Store.User account(String payPwd, String... coins) {
        // With the counter at 1000 the mobile is "13911000000", then "13911001000".
        Store.User u = server.store.addUser("1391" + (nextMobile++) + "000", "86", "secret1");
        if (payPwd != null) server.store.setPayPassword(u, payPwd);
        // Coins come as coin and amount pairs; an odd count throws at the missing amount.
        for (int i = 0; i < coins.length; i += 2) server.wallet.credit(u.uid, coins[i], new BigDecimal(coins[i + 1]), "deposit");
        return u;
    }

    protected static String balance(Store.User u, String coin) {
        // Trailing zeros are dropped and no exponent is used, so 3.00 reads "3" and 100 reads
        // "100".
        return server.wallet.purse(u.uid).balance(coin).stripTrailingZeros().toPlainString();
    }

    /** Logs in from the app's start and opens the wallet from tab 4. */
    protected static WalletAct openWallet(Store.User u) throws Exception {
        MoreActivity m = openTab(loginAtStart(u, "secret1"), R.string.portal_activity_myself);
        m.findViewById(R.id.gotowallet_rl).performClick();
        return next(m);
    }

    /** Builds the activity that an activity started last, as the system would. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        // Peeking first turns a missing start into a clear failure before the intent is consumed.
        Intent i = shadowOf(from).peekNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started from " + from);
        shadowOf(from).getNextStartedActivity();
        return open(i);
    }

    protected static <T extends Activity> T open(Intent i) throws Exception {
        // The intent must name a component; implicit intents get one first, as in the link test.
        return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    protected static void result(Activity parent, Activity child) {
        // The child's start intent lets the parent match the result to its request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types digits on the pay password screen's keyboard. */
    public static void type(Activity a, String digits) {
        for (char c : digits.toCharArray()) tap(a.findViewById(R.id.keyboardView), String.valueOf(c));
    }

    /** Clicks the view showing a text, or its nearest clickable parent. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Matches the whole text exactly, not a part of it.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Reads the QR code an image view shows, as a scanner would. */
    /** The shown image is the code itself, as a scanner held to the screen reads it. */
    public static final java.util.Map<DecodeHintType, Object> PURE = java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE);

    protected static String scan(ImageView v) throws Exception {
        String[] text = new String[1];
        // Retried until a decode succeeds; any decode failure counts as not shown yet.
        Wait.until(() -> { // the code shown may still be on its way
            if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
            // Pixels are read row by row, one packed color per pixel, the layout the luminance
            // source expects.
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            try {
                text[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), PURE).getText();
            } catch (Exception e) {
                return false;
            }
            return true;
        });
        return text[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
