/*
 * Tests the shop's order confirmation: buying a good from its detail screen, changing its
 * quantity, entering a receiver, submitting the order and paying through the stub PayPal page. It
 * also covers the refusals for a bad quantity, no login, a server-side price change and an empty
 * order. The helpers build each next screen from the intent the previous one started and hand
 * activity results back by hand. The good chosen before login is still in the order of a later,
 * intent-less OrderComfirmActivity, which the refusals test relies on.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.mall.IntentFactory;
import com.renvovan.mall.shop.dto.SO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import stubserver.PayPal;

import static com.raltatec.mall.logic.shop.GoodDetailTest.good;
import static com.raltatec.mall.logic.shop.GoodDetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderConfirmTest extends AppTest {

    /** Buys a good from its detail screen: the order confirmation screen with the good in the car. */
    static OrderComfirmActivity buy(String goodId) {
        GoodDetailActivity d = Robolectric.buildActivity(GoodDetailActivity.class,
                IntentFactory.createGoodDetailActivityIntent(RuntimeEnvironment.getApplication(), good(goodId))).setup().get();
        View buy = d.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn);
        Wait.until(buy::isEnabled);
        buy.performClick();
        return Robolectric.buildActivity(OrderComfirmActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks a control in the first row of the goods list, which is the only row while the order
     * holds one good.
     */
    static void clickRow(Activity a, int id) {
        ((ListView) a.findViewById(R.id.common_mall_shop_layout_order_confirm_goods_listView)).getChildAt(0).findViewById(id).performClick();
    }

    /** Submitting without a receiver opens the address screen; fills it in and returns it. */
    static void receiver(OrderComfirmActivity c) {
        // With no receiver yet, submitting starts the shipping address screen instead of placing
        // the order.
        click(c, R.id.common_mall_shop_layout_order_confirm_genSOBtn);
        Intent edit = shadowOf(c).getNextStartedActivity();
        ShippingAddressActivity s = Robolectric.buildActivity(ShippingAddressActivity.class, edit).setup().get();
        int[] ids = {R.id.common_mall_shop_layout_shipping_address_surnameEdit, R.id.common_mall_shop_layout_shipping_address_nameEdit,
                R.id.common_mall_shop_layout_shipping_address_cityEdit, R.id.common_mall_shop_layout_shipping_address_addrEdit,
                R.id.common_mall_shop_layout_shipping_address_codeEdit, R.id.common_mall_shop_layout_shipping_address_mailEdit,
                R.id.common_mall_shop_layout_shipping_address_phoneEdit};
        String[] values = {"Lee", "Ann", "Osaka", "1-2-3 Kita", "530-0001", "ann@example.com", "+81 6 1234"};
        for (int i = 0; i < ids.length; i++) ((EditText) s.findViewById(ids[i])).setText(values[i]);
        ((Spinner) s.findViewById(R.id.common_mall_shop_layout_shipping_address_countrySpinner)).setSelection(Arrays.asList(Locale.getISOCountries()).indexOf("JP"));
        click(s, R.id.common_mall_shop_layout_shipping_address_saveBtn);
        // Robolectric does not route the result, so it is handed back here; the wait then ends
        // once the confirmation screen shows the country and city.
        shadowOf(c).receiveResult(edit, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        Wait.until(() -> text(c, R.id.common_mall_shop_layout_order_confirm_consignee_countryAndCityView).equals("Japan, Osaka"));
    }

    @Test
    public void confirmWithReceiverQuantityAndFreightThenPay() throws Exception {
        loginAtStart(server.store.addUser("13913000001", "86", "pw1234"), "pw1234");
        OrderComfirmActivity c = buy("1001");
        // Worked example: one unit totals 155.50 and two units total 276.00, so a unit costs
        // 120.50 and 35.00 remains for freight, which matches the fare stored on the order.
        assertEquals("155.50", text(c, R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView));
        clickRow(c, R.id.common_mall_shop_layout_order_confirm_good_item_quantityPlusBtn);
        assertEquals("276.00", text(c, R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView));
        receiver(c);
        assertEquals("Lee Ann", text(c, R.id.common_mall_shop_layout_order_confirm_consignee_nameView));
        click(c, R.id.common_mall_shop_layout_order_confirm_genSOBtn);
        // A complete order closes this screen and starts the result screen, whose order id is the
        // key into the server's orders.
        Wait.until(c::isFinishing);
        OrderConfirmResultActivity r = Robolectric.buildActivity(OrderConfirmResultActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        SO so = server.shop.orders.get(text(r, R.id.common_mall_shop_layout_order_confirm_result_orderIdView));
        assertEquals("USD 276.00", text(r, R.id.common_mall_shop_layout_order_confirm_result_totalView));
        assertEquals("2", so.getSoDetails().get(0).getPurchase_quantity());
        assertEquals("Black", so.getSoDetails().get(0).getColor_desc());
        assertEquals("JP", so.getSoConsigneeInfo().getCountry_of_consignee());
        assertEquals("35.0", so.getFare_amount());
        // 支付：paypal付款页（外部服务）付款后回到服务端的应答页
        click(r, R.id.common_mall_shop_layout_order_confirm_result_payBtn);
        Uri pay = shadowOf(r).getNextStartedActivity().getData();
        assertEquals("www.paypal.com", pay.getHost());
        // The stub PayPal page first reports the order as unpaid; with PayPal.pays set it pays,
        // and because pays is static it is reset in finally.
        assertTrue(PayPal.open(pay.toString()).contains("not paid"));
        PayPal.pays = true;
        try {
            assertTrue(PayPal.open(pay.toString()).contains(": paid"));
        } finally {
            PayPal.pays = false;
        }
        // Payment moves the server-side order status to "1".
        assertEquals("1", so.getOrder_status());
    }

    @Test
    public void refusals() throws Exception {
        OrderComfirmActivity c = buy("1002");
        // Reducing a quantity of 1 is refused with a toast.
        clickRow(c, R.id.common_mall_shop_layout_order_confirm_good_item_quantityReduceBtn);
        assertEquals("The quantity must be at least 1", ShadowToast.getTextOfLatestToast());
        click(c, R.id.common_mall_shop_layout_order_confirm_genSOBtn);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        loginAtStart(server.store.addUser("13913000002", "86", "pw1234"), "pw1234");
        // Although it is built without an intent, the new screen still shows good 1002, kept in
        // the order from before login.
        c = Robolectric.buildActivity(OrderComfirmActivity.class).setup().get();
        receiver(c);
        // 商品价格已在服务端变动：订单被拒，留在本界面
        server.shop.goods.get("1002").setDevice_price("69.90");
        try {
            click(c, R.id.common_mall_shop_layout_order_confirm_genSOBtn);
            Wait.until(() -> "Goods or quantity not available".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.shop.goods.get("1002").setDevice_price("59.90");
        }
        assertFalse(c.isFinishing());
        clickRow(c, R.id.common_mall_shop_layout_order_confirm_good_item_delBtn);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35.00", text(c, R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView));
        click(c, R.id.common_mall_shop_layout_order_confirm_genSOBtn);
        assertEquals("No goods in the order", ShadowToast.getTextOfLatestToast());
    }
}
