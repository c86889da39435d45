/*
 * Places orders from provider 1's page through ConfirmOrderActivity under Robolectric and checks
 * what the server stores. openOrder presses plus on the service rows, enters a meeting address,
 * dismisses the alert with cancel and waits for the coupon count. useCoupon picks a coupon through
 * CouponListActivity. PayTask.setAnswerPaid is static, so a test that sets it resets it in
 * finally, or later tests would pay. Tests read the stored order as the last row of the orders
 * table.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Placing an order from a provider's page through ConfirmOrderActivity, with and without a coupon,
 * and paying it through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestSupport {

	/** Provider 1: 代理记账 199 × 3 and 工商年报 300 × 1 (897 in all), a meeting address, then the order screen. */
	private ConfirmOrderActivity openOrder() throws Exception {
		// Three presses on the first service row and one on the second.
		return openOrder(3, 1);
	}

	/** Provider 1 with plus pressed on its service rows as given, a meeting address, then the order screen. */
	private ConfirmOrderActivity openOrder(int... plusPerRow) throws Exception {
		UserCenterActivity page = ProviderPageTest.openProvider(this, 1, 2);
		ProviderPageTest.chooseServices(page, plusPerRow);
		ProviderPageTest.enterAddress(page, "上海市黄浦区人民大道200号");
		page.findViewById(R.id.btn_confirm_view).performClick();
		// Dismissing the alert with cancel continues to the order screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
		final ConfirmOrderActivity order = follow(page, ConfirmOrderActivity.class);
		// The coupon count filling in shows the coupons have loaded.
		waitUntil(() -> text(order, R.id.txt_five_num).length() > 0);
		return order;
	}

	private void useCoupon(ConfirmOrderActivity order, int row) throws Exception {
		order.findViewById(R.id.ll_coupon_layout).performClick();
		CouponListActivity coupons = follow(order, CouponListActivity.class);
		ListView lv = ProviderPageTest.rows((PullToRefreshListView) coupons.findViewById(R.id.listview), row + 1);
		coupons.findViewById(R.id.btn_confirm_view).performClick();
		// Confirming before choosing a coupon is refused.
		assertEquals("请选择一张优惠券", lastToast());
		// List positions count the header views, so the coupon's row sits after them.
		int position = lv.getHeaderViewsCount() + row;
		View v = lv.getChildAt(position);
		lv.performItemClick(v, position, position);
		coupons.findViewById(R.id.btn_confirm_view).performClick();
		settle();
	}

	private JSONObject newestOrder() {
		JSONArray orders = server.table("orders");
		// The newest order is the last one appended to the table.
		return orders.getJSONObject(orders.size() - 1);
	}

	@Test
	public void showsTheProviderServicesTotalAndUnusedCoupons() throws Exception {
		ConfirmOrderActivity order = openOrder();
		assertEquals("确认订单", text(order, R.id.txt_view));
		assertEquals("王会计", text(order, R.id.txt_title_view));
		ListView services = (ListView) order.findViewById(R.id.listview);
		assertEquals("[代理记账(小规模), ￥, 199.0, /月, x 3]", texts(services.getAdapter().getView(0, null, services)).toString());
		assertEquals("[工商年报, ￥, 300.0, /月, x 1]", texts(services.getAdapter().getView(1, null, services)).toString());
		assertEquals("￥897.00", text(order, R.id.txt_money_view));
		// Two unused coupons.
		assertEquals("(2)", text(order, R.id.txt_five_num));
	}

	@Test
	public void aChosenCouponShowsTheDiscountAndTheAmountToPay() throws Exception {
		ConfirmOrderActivity order = openOrder();
		useCoupon(order, 0);
		// A 50 discount on 897 leaves 847 to pay.
		assertEquals("- ￥50.00", text(order, R.id.txt_discount_price));
		assertEquals("￥847.00", text(order, R.id.txt_inter_price));
		assertEquals("已使用", text(order, R.id.txt_enable_view));
	}

	@Test
	public void aClosedOrderScreenNoLongerListensForCoupons() throws Exception {
		UserCenterActivity page = ProviderPageTest.openProvider(this, 1, 2);
		ProviderPageTest.chooseServices(page, 3, 1);
		ProviderPageTest.enterAddress(page, "上海市黄浦区人民大道200号");
		page.findViewById(R.id.btn_confirm_view).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
		ActivityController<ConfirmOrderActivity> order = Robolectric.buildActivity(ConfirmOrderActivity.class,
				shadowOf(page).getNextStartedActivity()).setup();
		settle();
		// The action the order screen's coupon receiver listens for: one receiver while the screen
		// lives, none once it is destroyed.
		Intent coupon = new Intent("com.prilator.g.client.ConfirmOrderActivity");
		assertEquals(1, shadowOf(LordeRioApplication.getInstance()).getReceiversForIntent(coupon).size());
		order.pause().stop().destroy();
		assertTrue(shadowOf(LordeRioApplication.getInstance()).getReceiversForIntent(coupon).isEmpty());
	}

	@Test
	public void withoutCouponsTheCouponRowSaysSo() throws Exception {
		// Setting "stauts" to 1 marks every coupon used, so none are offered.
		for (Object o : server.table("coupons")) {
			((JSONObject) o).put("stauts", 1);
		}
		ConfirmOrderActivity order = openOrder();
		assertEquals("(0)", text(order, R.id.txt_five_num));
		order.findViewById(R.id.ll_coupon_layout).performClick();
		assertEquals("暂无优惠券", lastToast());
	}

	@Test
	public void placingTheOrderStoresItUnpaidWithTheCouponAndTheStandInDoesNotPay() throws Exception {
		// and 20 of the provider's price difference (补差价, type 9, ￥1 each), taken off the total
		ConfirmOrderActivity order = openOrder(3, 1, 0, 20);
		// Twenty of the ￥1 item off 897 gives 877.
		assertEquals("￥877.00", text(order, R.id.txt_money_view));
		int before = server.table("orders").size();
		useCoupon(order, 1);
		order.findViewById(R.id.btn_confirm_view).performClick();
		waitUntil(() -> "支付未完成，订单未支付".equals(lastToast()));
		assertEquals(before + 1, server.table("orders").size());
		JSONObject placed = newestOrder();
		assertEquals(1, placed.getIntValue("cluId"));
		// One id_count pair for each row whose count is above zero; the row pressed 0 times is
		// absent.
		assertEquals("1_3,2_1,68_20", placed.getString("fsIds"));
		assertEquals("上海市黄浦区人民大道200号", placed.getString("interviewAddress"));
		assertEquals(877.0, placed.getDoubleValue("totalAmount"), 0.001);
		assertEquals(100.0, placed.getDoubleValue("discountAmount"), 0.001);
		// The second coupon takes 100 off 877, leaving 777 to pay.
		assertEquals(777.0, placed.getDoubleValue("payAmount"), 0.001);
		assertEquals(0, placed.getIntValue("isPay"));
		JSONObject coupon = server.find("coupons", "id", 2);
		// The coupon is marked used and tied to the new order even though the order stays unpaid.
		assertEquals(1, coupon.getIntValue("stauts"));
		assertEquals(placed.getIntValue("id"), coupon.getIntValue("orderId"));
		assertFalse(order.isFinishing());
	}

	@Test
	public void aPaidAnswerMarksTheOrderPaidOnTheServer() throws Exception {
		final ConfirmOrderActivity order = openOrder();
		PayTask.setAnswerPaid(true);
		try {
			order.findViewById(R.id.btn_confirm_view).performClick();
			waitUntil(() -> order.isFinishing());
		} finally {
			// Resets the static switch even if waiting fails.
			PayTask.setAnswerPaid(false);
		}
		JSONObject placed = newestOrder();
		assertEquals(1, placed.getIntValue("isPay"));
		assertEquals(1, placed.getIntValue("payType"));
		// No coupon was chosen, so the full 897 is paid.
		assertEquals(897.0, placed.getDoubleValue("payAmount"), 0.001);
		assertEquals("支付成功", lastToast());
	}

	@Test
	public void aWithdrawnServiceStopsThePaymentAndLeavesTheOrderUnpaid() throws Exception {
		ConfirmOrderActivity order = openOrder();
		// The service is withdrawn after the screen loaded, so the check happens on confirm.
		server.find("services", "id", 2).put("stauts", 0);
		order.findViewById(R.id.btn_confirm_view).performClick();
		waitUntil(() -> "服务“工商年报”已下架，请重新选择".equals(lastToast()));
		settle();
		// Checked again after settle so that no later message replaced it.
		assertEquals("服务“工商年报”已下架，请重新选择", lastToast());
		assertEquals(0, newestOrder().getIntValue("isPay"));
		// No payTime stored, as the order was never paid.
		assertNull(newestOrder().get("payTime"));
		assertFalse(order.isFinishing());
	}
}
