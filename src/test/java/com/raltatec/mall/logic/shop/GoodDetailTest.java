/*
 * Robolectric tests for the mall's good-detail screens against the stub server. The first opens
 * the detail portal for a good and walks its basic, detail-page and review tabs. The second checks
 * that a colour reached by dragging a 24-colour grid is the colour put in the cart. The third
 * checks that a good already shown can still be bought when the goods list request fails. Goods
 * reach the screens through `good`, which refreshes the app's goods provider the same way a host
 * list would.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.AppTest;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.Wait;
import com.raltatec.mall.IntentFactory;
import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;

import stubserver.Api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoodDetailTest extends AppTest {

    /** A good from the mall's goods list, as a host's list hands it to the detail screens. */
    static Device good(String id) {
        // The refresh needs an activity context, so a bare one is set up. It must succeed before
        // the good is looked up by id.
        GoodsProvider gp = ((MyApplication) RuntimeEnvironment.getApplication()).getRobotimeMall().getGoodsProvider();
        assertTrue(gp.refreshRoster(Robolectric.setupActivity(Activity.class)));
        return gp.getDeviceById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsInfoPicturesPageAndReviews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoodDetailPortalActivity p = Robolectric.buildActivity(GoodDetailPortalActivity.class,
                IntentFactory.createGoodDetailActivityIntent(app, good("1001")).setClass(app, GoodDetailPortalActivity.class)).setup().get();
        GoodDetailActivity basic = openTab(p, R.string.common_mall_shop_good_detail_portal_normal);
        ViewGroup pics = basic.findViewById(R.id.common_mall_shop_layout_good_detail_picsLL);
        // Waits until the buy button is enabled and both pictures have decoded to bitmaps, because
        // they load asynchronously.
        Wait.until(() -> basic.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn).isEnabled());
        Wait.until(() -> ((ImageView) pics.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) pics.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Smart Watch W1", text(basic, R.id.common_mall_shop_layout_good_detail_nameView));
        assertEquals("USD 120.50", text(basic, R.id.common_mall_shop_layout_good_detail_priceView));
        assertEquals(2, pics.getChildCount());
        // The first picture's bitmap must be 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) ((ImageView) pics.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        // 选另一种颜色：显示该颜色的图片，点击图片进入图片浏览
        GridView colors = basic.findViewById(R.id.common_mall_shop_layout_good_detail_colorsGridView);
        // Position 1 is the second colour. It has one picture, and the picture viewer's gallery
        // shows that same single picture.
        colors.performItemClick(colors.getChildAt(1), 1, 0);
        assertEquals(1, pics.getChildCount());
        pics.getChildAt(0).performClick();
        GoodDetailPicShowerActivity shower = Robolectric.buildActivity(GoodDetailPicShowerActivity.class, shadowOf(basic).getNextStartedActivity()).setup().get();
        assertEquals(1, ((Gallery) shower.findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery)).getAdapter().getCount());

        ViewGroup web = openTab(p, R.string.common_mall_shop_good_detail_portal_detail).findViewById(R.id.about_ll);
        // The URL the web view last loaded is fetched directly, to check that the served page
        // names the good.
        String page = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(new String(new URL(page).openStream().readAllBytes()).contains("Smart Watch W1"));

        GoodDetailEvaluateActivity eva = openTab(p, R.string.common_mall_shop_good_detail_portal_evaluate);
        ListView list = eva.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_listView);
        // Reviews arrive asynchronously. Row 1 is built straight from the adapter to read the
        // second review's text.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("The strap is a bit short.", ((TextView) row.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_content)).getText().toString());
    }

    @Test
    public void aColourScrolledIntoTheGridIsTheOneBought() throws Exception {
        Device many = new Device();
        many.setDevice_id("1009");
        many.setDevice_short_name("Smart Ring R9");
        many.setFor_sex("0");
        many.setDevice_price("19.90");
        for (int i = 1; i <= 24; i++) {
            Color c = new Color();
            c.setColor_desc("Colour " + i);
            many.getColors().add(c);
        }
        // The 24-colour good is added to the stub server's goods only for this test. The `finally`
        // block removes it so other tests see the usual list.
        server.shop.goods.put("1009", many);
        try {
            Application app = RuntimeEnvironment.getApplication();
            GoodDetailPortalActivity p = Robolectric.buildActivity(GoodDetailPortalActivity.class,
                    IntentFactory.createGoodDetailActivityIntent(app, good("1009")).setClass(app, GoodDetailPortalActivity.class)).setup().get();
            GoodDetailActivity basic = openTab(p, R.string.common_mall_shop_good_detail_portal_normal);
            Wait.until(() -> basic.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn).isEnabled());
            GridView colors = basic.findViewById(R.id.common_mall_shop_layout_good_detail_colorsGridView);
            long t = android.os.SystemClock.uptimeMillis();
            // The drag starts at y 90 and moves up 40 px every 16 ms for 20 steps, ending at y 90
            // - 800 = -710 with the up event at 336 ms. Idling after each move lets the grid
            // scroll.
            colors.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 90, 0));
            for (int i = 1; i <= 20; i++) { // a finger drags the colours up to the last row
                colors.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, 90 - 40 * i, 0));
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            colors.dispatchTouchEvent(MotionEvent.obtain(t, t + 336, MotionEvent.ACTION_UP, 50, 90 - 800, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // After the drag, the last visible cell must be colour 24. Clicking position 23
            // (colour 24, counting from 0) and buying must put that colour in the cart, not the
            // colour shown in a reused cell.
            View last = colors.getChildAt(colors.getChildCount() - 1);
            assertEquals("Colour 24", ((TextView) last.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio)).getText().toString());
            colors.performItemClick(last, 23, 0);
            basic.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn).performClick();
            assertEquals("Colour 24", ((MyApplication) app).getRobotimeMall().getShopCarProvider().getGoodsInCar().get(0).getColor_desc());
        } finally {
            server.shop.goods.remove("1009");
        }
    }

    @Test
    public void theShownGoodCanBeBoughtWhenTheGoodsListFailsToRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The good is fetched while the list still works. Only then is the goods-list handler made
        // to fail.
        Device watch = good("1001");
        server.legacy.on(8003, 2, 5, d -> {
            throw new Api.Fail(Api.FAIL, "busy");
        });
        try {
            GoodDetailActivity basic = Robolectric.buildActivity(GoodDetailActivity.class, IntentFactory.createGoodDetailActivityIntent(app, watch)).setup().get();
            Wait.until(() -> basic.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn).isEnabled());
            basic.findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn).performClick();
            assertEquals("1001", ((MyApplication) app).getRobotimeMall().getShopCarProvider().getGoodsInCar().get(0).getDevice_id());
        } finally {
            // Puts back a handler returning the store's goods, so later tests get a working list.
            server.legacy.on(8003, 2, 5, d -> new ArrayList<>(server.shop.goods.values()));
        }
    }
}
