/*
 * Drives the my-orders screen and the screens it opens (order status, complaint, breakdown,
 * rating, reorder, continued order) under Robolectric, against the inherited stub server's tables.
 * openMyOrders reaches the screen from the home menu after login. It keeps the ActivityController
 * in myOrders so a test can later pause and resume it, which reloads the lists, or recreate it.
 * The list helpers lay a tab's ListView out at a fixed size so its rows exist as children, then
 * pick rows by their title text. Each test acts on rows or opened screens, then checks the toast
 * and the JSON records the server stored.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.SystemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * My orders (issue 7) and the "continue" view of an order (issue 14, job 4), for seed user 1:
 * underway orders 1 (unpaid), 6 (unpaid, amount 0), 2 (paid) and 5 (paid, the provider asks for
 * the loan); order 3 to rate; order 4 finished.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends AppTestSupport {
	/**
	 * Set by openMyOrders and null before it; tests that call pause().resume() or recreate() rely
	 * on it pointing at the screen they opened.
	 */
	private ActivityController<MyOrderActivity> myOrders;

	/**
	 * Puts user 1 on the application singleton as the logged-in user; callers run it after
	 * openHome and before anything reads the login user. Stored complaints carry this id as cluId,
	 * and stored comments carry this phone.
	 */
	private static void login() {
		EnterpriseUserModel u = new EnterpriseUserModel();
		u.setId(1);
		u.setName("张经理");
		u.setSex(0);
		u.setMobilePhone("13800138000");
		LordeRioApplication.getInstance().setLoginUserModel(u);
	}

	/** Home, left menu, my orders; waits for each tab's rows. */
	private MyOrderActivity openMyOrders() throws Exception {
		MainHostActivity home = openHome();
		login();
		// The back-layout tap opens the left menu and the my-order item starts MyOrderActivity;
		// Robolectric only records that start, so the activity is built below from the recorded
		// intent.
		home.findViewById(R.id.ll_back_layout).performClick();
		home.findViewById(R.id.id_txt_my_order).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		myOrders = Robolectric.buildActivity(MyOrderActivity.class, next).setup();
		final MyOrderActivity a = myOrders.get();
		// Waits for all three tabs, so tests can read any tab at once; a tab with no orders would
		// make this wait never succeed.
		waitUntil(() -> rows(a, 0).size() > 0 && rows(a, 1).size() > 0 && rows(a, 2).size() > 0);
		return a;
	}

	/** The list of tab i (0 underway, 1 to rate, 2 finished). */
	private static ListView list(MyOrderActivity a, int tab) {
		// The tabs are children of fragment_layout in tab order; getRefreshableView unwraps the
		// ListView inside the pull-to-refresh wrapper.
		ViewGroup frames = (ViewGroup) a.findViewById(R.id.fragment_layout);
		return ((PullToRefreshListView) frames.getChildAt(tab).findViewById(R.id.listview)).getRefreshableView();
	}

	/** The order rows the list of tab i shows. */
	private static List<View> rows(MyOrderActivity a, int tab) {
		ListView list = list(a, tab);
		// Without an explicit layout the list creates no child rows; the tall height lets rows
		// beyond a phone screen be built too.
		layout(list, 4000);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Header, footer and other non-order children have no title view, so they are skipped.
			if (list.getChildAt(i).findViewById(R.id.txt_title_view) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** Lays a view out 480 pixels wide and height high, as a screen would. */
	private static void layout(View v, int height) {
		// forceLayout keeps measure from being skipped when the size matches a previous pass, so
		// adapter changes are picked up.
		v.forceLayout();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, height);
	}

	private static View row(MyOrderActivity a, int tab, String title) {
		for (View row : rows(a, tab)) {
			if (text(row, R.id.txt_title_view).equals(title)) {
				return row;
			}
		}
		// An AssertionError makes a missing row fail the test the same way an assert would.
		throw new AssertionError("no row " + title);
	}

	private static List<String> titles(MyOrderActivity a, int tab) {
		List<String> titles = new ArrayList<String>();
		for (View row : rows(a, tab)) {
			titles.add(text(row, R.id.txt_title_view));
		}
		return titles;
	}

	private static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the server's live record, so reads see changes the app caused and puts change what
	 * the server answers next.
	 */
	private JSONObject order(int id) {
		return server.find("orders", "id", id);
	}

	/** Taps a row as the list does and opens the order's status screen. */
	private OrderStatusDetailActivity openOrder(MyOrderActivity a, String title) throws Exception {
		View row = row(a, 0, title);
		ListView list = list(a, 0);
		// getPositionForView gives the adapter position including the header, which the list's
		// item listener expects.
		list.performItemClick(row, list.getPositionForView(row), 0);
		final OrderStatusDetailActivity detail = follow(a, OrderStatusDetailActivity.class);
		// The order number filling in shows the detail has loaded from the server.
		waitUntil(() -> text(detail, R.id.txt_num).length() > 0);
		return detail;
	}

	/** A finger drag on a pull-to-refresh list by dy pixels (up when negative). */
	private static void drag(PullToRefreshListView ptr, int dy) {
		// twice: the list's wrapper takes its new height on the second pass
		layout(ptr, 3000);
		layout(ptr, 3000);
		// All events share down time t and advance 10 ms per step, so the library sees a steady
		// drag rather than a jump.
		long t = SystemClock.uptimeMillis();
		float x = 100, y = 400;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Thirty moves of dy/30 each; for dy = -600 each step moves 20 px up and the last MOVE
		// reaches y = -200.
		for (int step = 1; step <= 30; step++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 30f, 0));
		}
		// Lifting at the final point releases the pull: upward loads the next page, downward
		// reloads page 1.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void eachTabListsTheUsersOrdersInItsStateAndPagesOnPullUpAndReloadsOnPullDown() throws Exception {
		JSONArray orders = server.table("orders");
		// Clones of finished order 4 with ids 100 to 110 and distinct times; with order 4 that
		// makes 12 finished orders, two more than one page.
		for (int i = 0; i < 11; i++) {
			JSONObject done = (JSONObject) order(4).clone();
			done.put("id", 100 + i);
			done.put("time", 1700000000000L - i);
			orders.add(done);
		}
		final MyOrderActivity a = openMyOrders();
		assertEquals(Arrays.asList("王会计的服务", "孙代理的服务", "陈会计的服务", "赵代理的服务"), titles(a, 0));
		// An unpaid row offers pay in txt_comment and cancel in txt_join.
		assertEquals("去支付", text(row(a, 0, "王会计的服务"), R.id.txt_comment));
		assertEquals("取消订单", text(row(a, 0, "王会计的服务"), R.id.txt_join));
		// A paid row hides the pay action.
		assertEquals(View.GONE, row(a, 0, "陈会计的服务").findViewById(R.id.txt_comment).getVisibility());

		a.findViewById(R.id.menu_two_view).performClick();
		assertTrue(a.findViewById(R.id.menu_two_view).isSelected());
		assertEquals(Arrays.asList("刘会计的服务"), titles(a, 1));
		assertEquals("评价", text(row(a, 1, "刘会计的服务"), R.id.txt_join));

		// 12 finished orders: 10 on page 1; the list's counts include its header and footer
		a.findViewById(R.id.menu_three_view).performClick();
		waitUntil(() -> list(a, 2).getAdapter() != null && list(a, 2).getAdapter().getCount() == 10 + 2);
		final ViewGroup frames = (ViewGroup) a.findViewById(R.id.fragment_layout);
		final PullToRefreshListView ptr = (PullToRefreshListView) frames.getChildAt(2).findViewById(R.id.listview);
		// A pull-up of 600 px asks for page 2, adding the last 2 orders.
		drag(ptr, -600);
		waitUntil(() -> list(a, 2).getAdapter().getCount() == 12 + 2);

		// A pull-down reloads from page 1, dropping the list back to 10 orders.
		drag(ptr, 600);
		waitUntil(() -> list(a, 2).getAdapter().getCount() == 10 + 2);
	}

	@Test
	public void payingAnUnpaidOrderLeavesItUnpaidAndTellsTheUser() throws Exception {
		MyOrderActivity a = openMyOrders();
		row(a, 0, "王会计的服务").findViewById(R.id.txt_comment).performClick();
		waitUntil(() -> "支付未完成，订单未支付".equals(lastToast()));
		// The payment did not complete, so the stored order keeps isPay 0.
		assertEquals(0, order(1).getIntValue("isPay"));
	}

	@Test
	public void anOrderOfAmountZeroIsMarkedPaidAtOnceEvenWithAnExpiredToken() throws Exception {
		final MyOrderActivity a = openMyOrders();
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		// Replaces the token with one the server rejects; the test expects the app to get a valid
		// token and still mark the amount-zero order paid.
		bean.setToken("expired");
		LordeRioApplication.getInstance().setSystemBean(bean);

		row(a, 0, "孙代理的服务").findViewById(R.id.txt_comment).performClick();
		waitUntil(() -> "支付成功".equals(lastToast()));
		assertEquals(1, order(6).getIntValue("isPay"));
		String token = LordeRioApplication.getInstance().getSystemBean().getToken();
		assertTrue(server.isToken(token));
		// After paying, the list reloads with the same four rows and the paid row hides its pay
		// action.
		waitUntil(() -> rows(a, 0).size() == 4
				&& row(a, 0, "孙代理的服务").findViewById(R.id.txt_comment).getVisibility() == View.GONE);
	}

	@Test
	public void aPaymentTheServerRefusesClosesItsDialogAndSaysWhy() throws Exception {
		MyOrderActivity a = openMyOrders();
		// The server now holds the order as paid while the row still offers pay, so the server
		// refuses and its message becomes the toast.
		order(6).put("isPay", 1);
		row(a, 0, "孙代理的服务").findViewById(R.id.txt_comment).performClick();
		waitUntil(() -> "订单已支付".equals(lastToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPaymentWhoseTokenKeepsExpiringIsSentOnceMoreAndThenEnds() throws Exception {
		MyOrderActivity a = openMyOrders();
		final int[] sent = { 0 };
		// Every pay call is counted and answered with the token-expired failure.
		server.route("/pay/update/orderpay", r -> {
			sent[0]++;
			return stubserver.StubServer.fail(100008, "token已失效，请重新获取");
		});
		row(a, 0, "孙代理的服务").findViewById(R.id.txt_comment).performClick();
		waitUntil(() -> "token已失效，请重新获取".equals(lastToast()));
		// settle lets any further retries run before counting; exactly 2 calls means one retry
		// after a token refresh, then the app stops.
		settle();
		assertEquals(2, sent[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aServiceTheProviderNoLongerOffersStopsThePayment() throws Exception {
		MyOrderActivity a = openMyOrders();
		// The field name "stauts" is as the server stores it; 0 marks the service as no longer
		// offered.
		server.find("services", "id", 1).put("stauts", 0);
		row(a, 0, "王会计的服务").findViewById(R.id.txt_comment).performClick();
		waitUntil(() -> String.valueOf(lastToast()).endsWith("已下架，请重新选择"));
		assertEquals(0, order(1).getIntValue("isPay"));
	}

	@Test
	public void cancellingAfterConfirmingRemovesTheOrder() throws Exception {
		final MyOrderActivity a = openMyOrders();
		row(a, 0, "王会计的服务").findViewById(R.id.txt_join).performClick();
		// Dismissing the confirm dialog with its cancel button must leave the order uncancelled.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		settle();
		assertEquals(0, order(1).getIntValue("cancel"));

		row(a, 0, "王会计的服务").findViewById(R.id.txt_join).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		waitUntil(() -> "订单已取消".equals(lastToast()));
		assertEquals(1, order(1).getIntValue("cancel"));
		// The cancelled order leaves the underway list; the other three keep their order.
		assertEquals(Arrays.asList("孙代理的服务", "陈会计的服务", "赵代理的服务"), titles(a, 0));
	}

	@Test
	public void confirmingTheLoanOfAFollowedOrderMovesItToRate() throws Exception {
		final MyOrderActivity a = openMyOrders();
		OrderStatusDetailActivity detail = openOrder(a, "赵代理的服务");
		assertEquals("赵代理", text(detail, R.id.txt_title_view));
		assertEquals("5", text(detail, R.id.txt_order_no_view));
		assertEquals("2026-12-14", text(detail, R.id.txt_release_view));
		View release = detail.findViewById(R.id.btn_release_view);
		assertEquals(View.VISIBLE, release.getVisibility());

		release.performClick();
		// The release button asks for confirmation; only the dialog's confirm sends the loan
		// confirmation.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
		waitUntil(() -> "已确认放款".equals(lastToast()));
		assertEquals(View.GONE, release.getVisibility());
		assertEquals(1, order(5).getIntValue("loanStauts"));

		// Pause and resume make the screen reload its lists; order 5 then appears in the to-rate
		// tab ahead of order 3.
		myOrders.pause().resume();
		waitUntil(() -> titles(a, 1).size() == 2);
		assertEquals(Arrays.asList("赵代理的服务", "刘会计的服务"), titles(a, 1));
		assertFalse(titles(a, 0).contains("赵代理的服务"));
	}

	@Test
	public void aPaidOrderWhoseLoanIsNotAskedForShowsNoReleaseButton() throws Exception {
		OrderStatusDetailActivity detail = openOrder(openMyOrders(), "陈会计的服务");
		assertEquals("2", text(detail, R.id.txt_order_no_view));
		// Order 2 is paid but its loan was never asked for, so no release button.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_release_view).getVisibility());
	}

	@Test
	public void aComplaintNeedsAReasonOrTextAndIsStored() throws Exception {
		OrderStatusDetailActivity detail = openOrder(openMyOrders(), "陈会计的服务");
		assertEquals("投诉", text(detail, R.id.title_txt_view));
		// The title bar's right button, labelled as a complaint, opens ComplaintActivity.
		detail.findViewById(R.id.ll_right_layout).performClick();
		final ComplaintActivity complaint = follow(detail, ComplaintActivity.class);

		// Submitting with neither a reason nor text is refused; settle gives any request time to
		// arrive before checking nothing was stored.
		complaint.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("请选择投诉原因或填写投诉内容", lastToast());
		settle();
		assertTrue(server.table("complaints").isEmpty());

		// Choosing reason check 2 is what stores type 2; financeId 2 is the provider of the order
		// opened.
		complaint.findViewById(R.id.ll_check2).performClick();
		((EditText) complaint.findViewById(R.id.et_other_question)).setText("约好的时间没来");
		complaint.findViewById(R.id.ll_right_layout).performClick();
		waitUntil(() -> complaint.isFinishing());
		assertEquals("投诉已提交", lastToast());
		JSONObject stored = server.table("complaints").getJSONObject(0);
		assertEquals(1, stored.getIntValue("cluId"));
		assertEquals(2, stored.getIntValue("financeId"));
		assertEquals(2, stored.getIntValue("type"));
		assertEquals("约好的时间没来", stored.getString("text"));
	}

	@Test
	public void theOrderDetailShowsItsServicesAndTotal() throws Exception {
		OrderStatusDetailActivity detail = openOrder(openMyOrders(), "王会计的服务");
		detail.findViewById(R.id.txt_go_order_detail).performClick();
		OrderDetailActivity breakdown = follow(detail, OrderDetailActivity.class);
		assertEquals("王会计", text(breakdown, R.id.txt_title_view));
		ListView services = (ListView) breakdown.findViewById(R.id.listview);
		assertEquals(1, services.getAdapter().getCount());
		View item = services.getAdapter().getView(0, null, services);
		assertEquals("代理记账(小规模)", text(item, R.id.txt_service_item));
		// One service bought 12 times; both the amount and the price to pay are 2388.00, with no
		// discount.
		assertEquals("x 12", text(item, R.id.txt_service_num));
		assertEquals("￥2388.00", text(breakdown, R.id.txt_money_view));
		assertEquals("￥2388.00", text(breakdown, R.id.txt_inter_price));
	}

	@Test
	public void ratingAServiceStoresTheCommentForTheProviderAndFinishesTheOrder() throws Exception {
		final MyOrderActivity a = openMyOrders();
		a.findViewById(R.id.menu_two_view).performClick();
		// On a to-rate row txt_join opens the rating screen.
		row(a, 1, "刘会计的服务").findViewById(R.id.txt_join).performClick();
		final OrderEvaluateActivity rate = follow(a, OrderEvaluateActivity.class);
		waitUntil(() -> "刘会计".equals(text(rate, R.id.txt_title_view)));

		// The fourth star gives grade 4; impressions s1 and s3 are stored as "1,3".
		rate.findViewById(R.id.img_s4).performClick();
		rate.findViewById(R.id.txt_s1).performClick();
		rate.findViewById(R.id.txt_s3).performClick();
		((EditText) rate.findViewById(R.id.et_content_view)).setText("报税及时，很专业");
		rate.findViewById(R.id.ll_right_layout).performClick();
		waitUntil(() -> rate.isFinishing());
		assertEquals("评价成功", lastToast());

		JSONObject comment = server.table("comments").getJSONObject(server.table("comments").size() - 1);
		assertEquals(3, comment.getIntValue("financeId"));
		assertEquals(4, comment.getIntValue("grade"));
		assertEquals("1,3", comment.getString("impressionLinkIds"));
		assertEquals("报税及时，很专业", comment.getString("content"));
		assertEquals("13800138000", comment.getString("mobilePhone"));
		assertNotNull(comment.getString("showTime"));
		// isComments 1 moves the order from the to-rate tab to the finished tab, which the reload
		// below shows.
		assertEquals(1, order(3).getIntValue("isComments"));

		myOrders.pause().resume();
		waitUntil(() -> titles(a, 2).size() == 2);
		assertEquals(Arrays.asList("刘会计的服务", "王会计的服务"), titles(a, 2));
		assertTrue(titles(a, 1).isEmpty());

		// the provider had no comments: its page now shows this one, and 速度快 given in orange
		UserCommentActivity comments = start(UserCommentActivity.class, new Intent().putExtra("financeid", 3));
		ListView lv = ProviderPageTest.rows((PullToRefreshListView) comments.findViewById(R.id.listview), 2);
		// The first child after the list's header views is the provider summary, then the comment
		// rows follow.
		View header = lv.getChildAt(lv.getHeaderViewsCount());
		assertEquals("速度快", text(header, R.id.txt_s3));
		assertEquals(Color.parseColor("#F46416"), ((TextView) header.findViewById(R.id.txt_s3)).getCurrentTextColor());
		// Impression s2 was not chosen, so it keeps the unchosen colour.
		assertEquals(Color.parseColor("#BFBFBF"), ((TextView) header.findViewById(R.id.txt_s2)).getCurrentTextColor());
		assertEquals("报税及时，很专业", texts(lv.getChildAt(lv.getHeaderViewsCount() + 1)).get(2));
	}

	@Test
	public void aRatingMissingAPartIsNotSent() throws Exception {
		openHome();
		login();
		// Starts the rating screen directly with order 3's JSON, skipping the lists.
		Intent intent = new Intent().putExtra("key", order(3).toJSONString());
		final OrderEvaluateActivity rate = start(OrderEvaluateActivity.class, intent);
		View submit = rate.findViewById(R.id.ll_right_layout);
		// Checks run in order: grade, then impressions, then at most four impressions, then
		// comment length; each submit stops at the first that fails.
		submit.performClick();
		assertEquals("请给会计人员评分,谢谢!", lastToast());
		rate.findViewById(R.id.img_s5).performClick();
		submit.performClick();
		assertEquals("请选择您对会计人员的印象,谢谢!", lastToast());
		// Five impressions, one over the limit of four.
		for (int id : new int[] { R.id.txt_s1, R.id.txt_s2, R.id.txt_s3, R.id.txt_s7, R.id.txt_s8 }) {
			rate.findViewById(id).performClick();
		}
		submit.performClick();
		assertEquals("您最多可以选择的四个会计印象!", lastToast());
		// Tapping s8 again unselects it, leaving four.
		rate.findViewById(R.id.txt_s8).performClick();
		((EditText) rate.findViewById(R.id.et_content_view)).setText("很好");
		submit.performClick();
		assertEquals("亲，评论过短，再说两句!", lastToast());
		settle();
		// No comment was stored and the order is still unrated.
		assertNull(server.find("comments", "orderId", 3));
		assertEquals(0, order(3).getIntValue("isComments"));
	}

	@Test
	public void reorderingAFinishedOrderOpensItsProviderWithTheParentOrder() throws Exception {
		final MyOrderActivity a = openMyOrders();
		a.findViewById(R.id.menu_three_view).performClick();
		// On a finished row txt_join reorders from the same provider.
		row(a, 2, "王会计的服务").findViewById(R.id.txt_join).performClick();
		final Intent[] next = new Intent[1];
		// The start may follow an asynchronous load, so the test polls for it.
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(UserCenterActivity.class.getName(), next[0].getComponent().getClassName());
		// parentid carries the finished order's id, 4.
		assertEquals(4, next[0].getIntExtra("parentid", -1));
		FinanceModel provider = JSON.parseObject(next[0].getStringExtra("key"), FinanceModel.class);
		assertEquals(1, provider.getId());
		assertEquals("王会计", provider.getName());

		// the new order placed from there carries the finished one as its parent
		UserCenterActivity page = start(UserCenterActivity.class, next[0]);
		ProviderPageTest.chooseServices(page, 1);
		ProviderPageTest.enterAddress(page, "上海市黄浦区人民大道200号");
		page.findViewById(R.id.btn_confirm_view).performClick();
		// Dismissing the alert with cancel goes on to the order confirmation screen.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
		final ConfirmOrderActivity confirm = follow(page, ConfirmOrderActivity.class);
		int before = server.table("orders").size();
		confirm.findViewById(R.id.btn_confirm_view).performClick();
		waitUntil(() -> server.table("orders").size() > before);
		// The new order is appended at index before; "parntOrderId" is the field name as stored.
		assertEquals(4, server.table("orders").getJSONObject(before).getIntValue("parntOrderId"));
	}

	@Test
	public void continuousOrderShowsTheProviderAndServicesStepsFrom0To12AndOpensItsComments() throws Exception {
		openHome();
		login();
		Intent intent = new Intent().putExtra("key", order(4).toJSONString());
		// Started directly with order 4's JSON under "key", as the finished list would pass it.
		final ContinuousOrderActivity c = start(ContinuousOrderActivity.class, intent);
		waitUntil(() -> "王会计".equals(AppTestSupport.text(c, R.id.txt_title_view)));
		assertEquals("小规模纳税人", AppTestSupport.text(c, R.id.txt_tag1));
		assertEquals("120", AppTestSupport.text(c, R.id.txt_num));
		assertEquals("4", AppTestSupport.text(c, R.id.txt_specialty_score_view));
		assertEquals("5", AppTestSupport.text(c, R.id.txt_communicate_score_view));
		assertEquals("4", AppTestSupport.text(c, R.id.txt_justintime_score_view));
		ListView services = (ListView) c.findViewById(R.id.listview);
		assertEquals("工商年报", text(services.getAdapter().getView(0, null, services), R.id.txt_service_item));

		// Minus at 0 stays at 0; thirteen presses of plus stop at 12, and minus from 12 gives 11.
		c.findViewById(R.id.low).performClick();
		assertEquals("0", AppTestSupport.text(c, R.id.txt_sum2));
		for (int i = 0; i < 13; i++) {
			c.findViewById(R.id.plus).performClick();
		}
		assertEquals("12", AppTestSupport.text(c, R.id.txt_sum2));
		c.findViewById(R.id.low).performClick();
		assertEquals("11", AppTestSupport.text(c, R.id.txt_sum2));

		c.findViewById(R.id.ll_user_comment_layout).performClick();
		Intent comments = shadowOf(c).getNextStartedActivity();
		assertEquals(UserCommentActivity.class.getName(), comments.getComponent().getClassName());
		// financeid is provider 1, the provider of order 4.
		assertEquals(1, comments.getIntExtra("financeid", -1));
	}

	@Test
	public void theOrdersAreListedAgainAfterARotation() throws Exception {
		openMyOrders();
		// recreate destroys the screen and builds a new instance, as a rotation does, so the new
		// one comes from the controller.
		myOrders.recreate();
		final MyOrderActivity again = myOrders.get();
		waitUntil(() -> rows(again, 0).size() > 0);
		ViewGroup tabs = (ViewGroup) again.findViewById(R.id.fragment_layout);
		// Still exactly three tab frames after recreation, with only the first shown.
		assertEquals(3, tabs.getChildCount());
		assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
		assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
	}
}
