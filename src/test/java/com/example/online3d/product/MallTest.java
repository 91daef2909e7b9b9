/*
 * Robolectric tests that walk the mall flow with the MallScreens helpers: mall() hosts the mall
 * tab, detail() taps a list row to open a product page, and next() builds whichever page was
 * started last after checking its kind. Each page is built from the intent the previous page
 * started, so every test runs in a fixed order: list, detail, then address, package, payment and
 * order pages. Tests that buy or lease first sign in an account whose id includes
 * System.nanoTime(), so the order list they check holds only their own order. The ActiveInput
 * shadow is applied only to the test that taps the region field.
 */
package com.example.online3d.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import com.example.online3d.R;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.fragment.MallFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowDialog;

public class MallTest extends MallScreens {

    @Test
    public void mallTabShowsTheBannerAndTheHotAndAllProducts() {
        MallFragment m = mall();
        // Tab "1" is the hot list; row() waits until it holds exactly 2 rows and then asserts that
        // count.
        View hot = row(tab(m, "1"), 2, 0);
        assertEquals("KL-200", text(hot, R.id.tv_product_name));
        // The list puts the currency sign after the amount, while the detail page
        // (productDetailShowsTheModel) puts it before.
        assertEquals("2999 ￥", text(hot, R.id.tv_pay_money));
        assertEquals("199 ￥", text(hot, R.id.tv_rental));
        assertEquals("有", text(hot, R.id.tv_hotbed));
        ViewGroup banner = m.getView().findViewById(R.id.convenientBanner);
        // The banner's child 0 is its ViewPager, which has no adapter until the banner data
        // arrives, so the page count is read only after this wait.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Tapping the "all" header moves the pager to page 1 and shows all_slider. click() idles
        // the main looper, so the switch has happened before the asserts run.
        click(m.getView().findViewById(R.id.rl_all));
        ViewPager pager = m.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, m.getView().findViewById(R.id.all_slider).getVisibility());
        // Row 3 of the five rows in the all list shows the placeholder texts instead of a price
        // and a heated-bed value.
        View mini = row(tab(m, "2"), 5, 3);
        assertEquals("未定价", text(mini, R.id.tv_pay_money));
        assertEquals("无", text(mini, R.id.tv_hotbed));
        // The pager is switched directly rather than by a header tap, which checks that the
        // sliders follow the pager itself.
        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, m.getView().findViewById(R.id.hot_slider).getVisibility());
        assertEquals(View.GONE, m.getView().findViewById(R.id.all_slider).getVisibility());
    }

    @Test
    public void productDetailShowsTheModel() {
        // This opens hot row 1. The model text is filled in only after the page's own request
        // returns, so waitText waits for it before the prices are read.
        SimpleBackActivity d = detail("1", 2, 1);
        waitText(d, R.id.tv_model, "KL-300 Pro");
        assertEquals("￥ 4999", text(d, R.id.tv_unit_price));
        assertEquals("￥ 299", text(d, R.id.tv_lent_price));
        assertEquals("2", text(d, R.id.tv_nozzles_number));
        assertEquals("80mm/s", text(d, R.id.tv_print_speed));
        click(d, R.id.iv_back);
        // The back icon finishes the detail page instead of opening another page.
        assertTrue(d.isFinishing());
    }

    @Test
    public void customerServiceOpensFromTheDetail() {
        SimpleBackActivity d = detail("1", 2, 0);
        click(d, R.id.iv_customer_service);
        waitText(next(SimpleBackPage.CUSTOMER_SERVICE), R.id.tv_head_title, "客服");
    }

    /** An input method serving the page, as on a phone: the region tap needs one. */
    @Implements(InputMethodManager.class)
    public static class ActiveInput extends ShadowInputMethodManager {
        /**
         * Only isActive is replaced; the rest of the input method manager behaves as Robolectric's
         * shadow does.
         */
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ActiveInput.class)
    public void buyingTakesAnAddressThenAnUnpaidPaymentEndsInMyOrders() throws Exception {
        // The nanoTime suffix gives each run a new account, so the later order list holds exactly
        // one row.
        login("b" + System.nanoTime());
        SimpleBackActivity d = detail("1", 2, 1);
        waitText(d, R.id.tv_model, "KL-300 Pro");
        click(d, R.id.tv_pay);
        SimpleBackActivity addr = next(SimpleBackPage.SHIPPING_ADDRESS);
        click(addr, R.id.tv_region);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is located through its confirm button: child 1 of the button's grandparent is
        // the row of wheels, and child 2 of that row is the third wheel.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) find(picker.getWindow().getDecorView(), "确定").getParent().getParent()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(2);
        click(find(picker.getWindow().getDecorView(), "确定"));
        assertEquals("浙江省-杭州市-滨江区", text(addr, R.id.tv_region));
        type(addr, R.id.ed_name, "小王");
        type(addr, R.id.et_phone, "13900001111");
        type(addr, R.id.et_detail_address, "江南大道1号");
        click(addr, R.id.tv_next);

        SimpleBackActivity pay = next(SimpleBackPage.PAY);
        // A purchase charges the unit price 4999 shown on the detail page, with no deposit row.
        assertEquals("4999", text(pay, R.id.tv_total_price));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_deposit).getVisibility());
        click(pay, R.id.tv_pay);
        SimpleBackActivity orders = next(SimpleBackPage.MY_ORDER);
        // Paying finishes the payment, address and detail pages, so only the order list remains of
        // this flow.
        assertTrue(pay.isFinishing() && addr.isFinishing() && d.isFinishing());
        // Fragment 0 of the orders page is the pager host, and its tab "1" holds this account's
        // single new order.
        View order = row(tab(orders.getSupportFragmentManager().getFragments().get(0), "1"), 1, 0);
        // The leading space is part of the state text that the row shows.
        assertEquals(" 未支付", text(order, R.id.tv_order_state));
        assertEquals("购买", text(order, R.id.tv_pay_way));
    }

    @Test
    public void leasingTakesAPackageThenAnAddressThenPays() throws Exception {
        login("l" + System.nanoTime());
        SimpleBackActivity d = detail("1", 2, 0);
        waitText(d, R.id.tv_model, "KL-200");
        click(d, R.id.tv_lease_service);
        SimpleBackActivity pk = next(SimpleBackPage.TARIFF_PACKAGE);
        RecyclerView packages = pk.findViewById(R.id.recyclerview);
        // Row 0 starts out selected, and row 1 carries the hot mark.
        assertTrue(row(packages, 3, 0).isSelected());
        assertEquals(View.VISIBLE, row(packages, 3, 1).findViewById(R.id.iv_hot).getVisibility());
        click(row(packages, 3, 2));
        // Selection is single: tapping row 2 selects it and clears row 0.
        assertTrue(row(packages, 3, 2).isSelected() && !row(packages, 3, 0).isSelected());
        assertEquals("6个月", text(row(packages, 3, 2), R.id.tv_name));
        click(pk, R.id.tv_next);

        SimpleBackActivity addr = next(SimpleBackPage.SHIPPING_ADDRESS);
        type(addr, R.id.ed_name, "小李");
        type(addr, R.id.et_phone, "13900002222");
        type(addr, R.id.et_detail_address, "文一路2号");
        click(addr, R.id.tv_next);
        SimpleBackActivity pay = next(SimpleBackPage.PAY);
        assertEquals("1000", text(pay, R.id.tv_deposit));
        assertEquals("999", text(pay, R.id.tv_price));
        // A lease adds the deposit to the package price: 1000 + 999 = 1999.
        assertEquals("1999", text(pay, R.id.tv_total_price));
        click(pay, R.id.tv_pay);
        next(SimpleBackPage.MY_ORDER);
        assertTrue(pk.isFinishing() && addr.isFinishing());
    }

    @Test
    public void buyingNeedsALoginAndLeasingNeedsStock() throws Exception {
        // No login has been made in this test, so tapping buy stops at a toast instead of opening
        // the address page.
        SimpleBackActivity d = detail("1", 2, 0);
        waitText(d, R.id.tv_model, "KL-200");
        click(d, R.id.tv_pay);
        waitToast("请先登录");

        login("o" + System.nanoTime());
        // After login, the lease of row 2 of the all list is refused with a stock toast, while
        // KL-200 earlier in this class does go on to the package page.
        d = detail("2", 5, 2);
        waitText(d, R.id.tv_model, "LC-100");
        click(d, R.id.tv_lease_service);
        waitToast("库存不足");
    }
}
