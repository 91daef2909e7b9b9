/*
 * Robolectric tests of the order and deposit pages, each opened through UIHelper.showSimpleBack
 * and built by next() from the started intent. myOrders() signs in school user 4 first, so the
 * lists hold that account's fixed orders and deposits. One test instead saves by hand an account
 * the mall refuses, and checks that both lists still stop refreshing. Each list fills only after
 * its request returns, so the checks go through the MallScreens waits.
 */
package com.example.online3d.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.online3d.R;
import com.example.online3d.base.SimpleBackActivity;
import com.example.online3d.bean.SimpleBackPage;
import com.example.online3d.product.bean.ProductUser;
import com.example.online3d.product.utils.AccountUtils;
import com.example.online3d.utils.UIHelper;

import org.junit.Test;

/** School user 4 is mall user 1001, whose orders the mall stand-in holds. */
public class MyOrderTest extends MallScreens {

    /**
     * Signing in comes first, so the account that login() saves is already in place when the
     * orders page is built.
     */
    private static SimpleBackActivity myOrders() throws Exception {
        login("4");
        UIHelper.showSimpleBack(app(), SimpleBackPage.MY_ORDER);
        return next(SimpleBackPage.MY_ORDER);
    }

    @Test
    public void myOrdersListUnshippedAndShippedOnesAndShowTheTrace() throws Exception {
        SimpleBackActivity o = myOrders();
        waitText(o, R.id.tv_head_title, "我的订单");
        RecyclerView unshipped = tab(o.getSupportFragmentManager().getFragments().get(0), "1");
        // The unshipped count is not fixed, so the test waits for any rows and reads n from the
        // adapter; row(unshipped, n, n - 1) then scrolls to the last row.
        waitFor(() -> unshipped.getAdapter().getItemCount() > 0);
        int n = unshipped.getAdapter().getItemCount();
        assertEquals("待发货", text(row(unshipped, n, n - 1), R.id.tv_order_state));

        click(o, R.id.rl_shipping);
        assertEquals(View.VISIBLE, o.findViewById(R.id.shipping_slider).getVisibility());
        // Tab "2" is the shipped list, with two rows; row 1 is the order checked here.
        View order = row(tab(o.getSupportFragmentManager().getFragments().get(0), "2"), 2, 1);
        assertEquals("KL202403010003", text(order, R.id.tv_order_no));
        assertEquals("已发货", text(order, R.id.tv_order_state));
        assertEquals("套餐", text(order, R.id.tv_pay_way));
        // The list shows a two-digit year, while the detail page (line below) shows the full date
        // of the same order.
        assertEquals("24-03-01", text(order, R.id.tv_order_time));
        // The logistics button on a row opens ORDER_DETAILS for that order.
        click(order.findViewById(R.id.tv_logistic));

        SimpleBackActivity d = next(SimpleBackPage.ORDER_DETAILS);
        waitText(d, R.id.tv_order_state, "已发货");
        assertEquals("2024-03-01", text(d, R.id.tv_time));
        // The trace has four entries. Row 0 is dated 24-04-05, after the order date 24-03-01, so
        // the newest entry comes first.
        View last = row(d.findViewById(R.id.recyclerview), 4, 0);
        assertEquals("押金已退还", text(last, R.id.tv_address));
        assertEquals("24-04-05", text(last, R.id.tv_time));
        assertEquals("16:00", text(last, R.id.tv_hours));
    }

    @Test
    public void ordersAndDepositsOfAnAccountTheMallRefusesEndTheirRefresh() throws Exception {
        // An account with id 999 is saved directly instead of through login(), so the mall answers
        // every request for it with a refusal.
        ProductUser.UserBean gone = new ProductUser.UserBean();
        gone.setId("999");
        ProductUser stale = new ProductUser();
        stale.setData(gone);
        AccountUtils.saveAccount(app(), stale);
        UIHelper.showSimpleBack(app(), SimpleBackPage.MY_ORDER);
        SimpleBackActivity o = next(SimpleBackPage.MY_ORDER);
        // The orders RecyclerView's parent is the SwipeRefreshLayout whose spinner must stop after
        // the refusal.
        SwipeRefreshLayout orders = (SwipeRefreshLayout) tab(o.getSupportFragmentManager().getFragments().get(0), "1").getParent();
        waitToast("用户不存在");
        waitFor(() -> !orders.isRefreshing());
        assertFalse(orders.isRefreshing());
        // The deposit button in the header opens MY_DEPOSIT, which must handle the same refusal.
        click(o, R.id.tv_head_deposit);
        SwipeRefreshLayout deposits = next(SimpleBackPage.MY_DEPOSIT).findViewById(R.id.swiperefreshlayout);
        waitToast("用户不存在");
        waitFor(() -> !deposits.isRefreshing());
        assertFalse(deposits.isRefreshing());
    }

    @Test
    public void depositsAskForARefundAndRenewThroughAPackage() throws Exception {
        click(myOrders(), R.id.tv_head_deposit);
        SimpleBackActivity d = next(SimpleBackPage.MY_DEPOSIT);
        waitText(d, R.id.tv_head_title, "我的押金");
        RecyclerView deposits = d.findViewById(R.id.recyclerview);
        assertEquals("已退还", text(row(deposits, 2, 1), R.id.tv_state));
        // A refunded deposit keeps its refund button INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(deposits, 2, 1).findViewById(R.id.tv_deposit).getVisibility());
        View open = row(deposits, 2, 0);
        assertEquals("未退还", text(open, R.id.tv_state));
        click(open.findViewById(R.id.tv_deposit));
        waitToast("退押金申请已提交");
        // The state changes only after the refund reply, so the test polls the row text rather
        // than asserting at once.
        waitFor(() -> "申请中".equals(text(row(deposits, 2, 0), R.id.tv_state)));
        assertEquals(View.INVISIBLE, row(deposits, 2, 0).findViewById(R.id.tv_deposit).getVisibility());

        click(row(deposits, 2, 0).findViewById(R.id.tv_renewal));
        SimpleBackActivity pk = next(SimpleBackPage.TARIFF_PACKAGE);
        // The package page opened from a deposit shows del_line on its first row.
        assertEquals(View.VISIBLE, row(pk.findViewById(R.id.recyclerview), 3, 0).findViewById(R.id.del_line).getVisibility());
        click(pk, R.id.tv_next);
        SimpleBackActivity pay = next(SimpleBackPage.PAY);
        assertEquals(View.GONE, pay.findViewById(R.id.ll_deposit).getVisibility());
        // Renewing charges only the package price, 199, with no deposit row, unlike a new lease.
        assertEquals("199", text(pay, R.id.tv_total_price));
    }
}
