/*
 * Drives the left-menu screens a logged-in user reaches, against the server started for each test.
 * Each test reaches home, plants a login built from a row of the server's users table, taps one
 * menu entry and follows the activity that tap started. Assertions wait until the screen's request
 * has filled its list adapter, then compare shown texts, the activities started next, and rows the
 * server stored. The helpers turn list rows and started intents into plain strings, so tests
 * compare values and not views.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.bean.EnterpriseUserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 9: the left menu's coupons, coupon rules, messages, activities and recommending a friend,
 * for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExtrasTest extends AppTestSupport {

	/** Opens the home screen, logs a user of the server in and taps a left menu entry. */
	<T extends Activity> T fromMenu(int userId, int entry, Class<T> screen) throws Exception {
		// The login is planted only after openHome has returned, so nothing in the start sequence
		// can clear it.
		MainHostActivity home = openHome();
		// Name, sex and phone come from the server's own users row, so the model matches what the
		// server answers for this id.
		JSONObject row = server.find("users", "id", userId);
		EnterpriseUserModel u = new EnterpriseUserModel();
		u.setId(userId);
		u.setName(row.getString("name"));
		u.setSex(row.getIntValue("sex"));
		u.setMobilePhone(row.getString("mobilePhone"));
		// No login screen or login request is used; the model is set directly on the application
		// singleton.
		LordeRioApplication.getInstance().setLoginUserModel(u);
		// The first tap opens the left menu, and the second starts the entry's screen. follow then
		// checks that screen's class and launches it, throwing AssertionError if anything else was
		// started.
		home.findViewById(R.id.ll_back_layout).performClick();
		home.findViewById(entry).performClick();
		return follow(home, screen);
	}

	/** The shown texts of each row of a list. */
	static List<List<String>> rows(ListView list) {
		// The loop runs from the header count up to the adapter count minus the footer count. For
		// example, 1 header, 0 footers and 4 adapter items give positions 1 to 3, which is 3 rows.
		// A null convertView makes getView build a fresh row, so a reused view never mixes in
		// another row's texts.
		ListAdapter adapter = list.getAdapter();
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	static String nextStarted(Activity a) {
		// getNextStartedActivity removes the intent it returns, so successive calls report
		// successive starts. If nothing was started it returns null and this line throws.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void myCouponsShowTheServersCouponsAndTheUnusedCount() throws Exception {
		MyCouponDetailActivity coupons = fromMenu(1, R.id.id_txt_my_coupon, MyCouponDetailActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.listview);
		// waitUntil keeps idling the main looper until the coupon request's response has set the
		// adapter.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("我的钱包", text(coupons, R.id.txt_view));
		assertEquals("2", text(coupons, R.id.count));
		List<List<String>> rows = rows(list);
		// The server data for user 1 holds three coupons. Rows 0 and 2 are checked for their
		// amount, used state and date texts.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("新用户优惠券( ￥ 50)"));
		assertTrue(rows.get(0).contains("未使用"));
		assertTrue(rows.get(0).contains("2026-01-01"));
		assertTrue(rows.get(2).contains("注册优惠券( ￥ 30)"));
		assertTrue(rows.get(2).contains("已使用"));

		// Each click starts one activity, and nextStarted consumes that intent, so each assertion
		// sees only its own click's start.
		coupons.findViewById(R.id.ll_coupon_layout).performClick();
		assertEquals(CouponListActivity.class.getName(), nextStarted(coupons));
		coupons.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals(NewActivity.class.getName(), nextStarted(coupons));
	}

	@Test
	public void theCouponRulesPageShowsTheRules() throws Exception {
		MyCouponDetailActivity coupons = fromMenu(1, R.id.id_txt_my_coupon, MyCouponDetailActivity.class);
		coupons.findViewById(R.id.txt_rules).performClick();
		CouponRulesActivity rules = follow(coupons, CouponRulesActivity.class);
		assertEquals("优惠券使用规则", text(rules, R.id.txt_view));
		TextView content = (TextView) rules.findViewById(R.id.tv_content);
		assertEquals(rules.getString(R.string.use_rule), content.getText().toString());
		// getCompoundDrawables is ordered left, top, right, bottom, so index 1 checks that the
		// rules text has a drawable above it.
		assertNotNull(content.getCompoundDrawables()[1]);
	}

	@Test
	public void myMessagesOpenAsAPageOrAsText() throws Exception {
		MsgCenterActivity center = fromMenu(1, R.id.id_txt_my_msg, MsgCenterActivity.class);
		// The refreshable view is the inner ListView that carries the adapter and the
		// pull-to-refresh header. Its header count offsets the click positions below.
		final ListView list = ((PullToRefreshListView) center.findViewById(R.id.listview)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null);
		List<List<String>> rows = rows(list);
		assertEquals(2, rows.size());
		// Each message row's second shown text is the message body.
		assertEquals("您的订单已支付成功，服务商将尽快与您联系。", rows.get(0).get(1));
		assertEquals("新用户注册送优惠券活动开始了，点击查看详情", rows.get(1).get(1));

		// The second message (list index 1) opens as a page, so the detail screen loads the
		// server's HTML page for message 1 in its WebView.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		MsgDetailActivity page = follow(center, MsgDetailActivity.class);
		assertEquals("消息详情", text(page, R.id.txt_view));
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(server.baseUrl() + "/pages/msg/1.html", shadowOf(web).getLastLoadedUrl());

		// The first message opens as text instead: the detail hides the WebView and shows the body
		// in its text view.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		MsgDetailActivity note = follow(center, MsgDetailActivity.class);
		assertEquals(View.GONE, note.findViewById(R.id.webview).getVisibility());
		assertEquals("您的订单已支付成功，服务商将尽快与您联系。", text(note, R.id.txt_content_view));
	}

	@Test
	public void aNewUserSeesOnlyHisWelcomeMessage() throws Exception {
		// A user with id 3 is added to the server's users table before fromMenu looks the id up.
		// Without it, server.find would have no row to build the login from.
		JSONObject user = new JSONObject();
		user.put("id", 3);
		user.put("name", "王先生");
		user.put("sex", 0);
		user.put("mobilePhone", "13600136000");
		server.table("users").add(user);
		MsgCenterActivity center = fromMenu(3, R.id.id_txt_my_msg, MsgCenterActivity.class);
		final ListView list = ((PullToRefreshListView) center.findViewById(R.id.listview)).getRefreshableView();
		waitUntil(() -> list.getAdapter() != null);
		List<List<String>> rows = rows(list);
		// The new user gets exactly one message, and none of user 1's messages appear.
		assertEquals(1, rows.size());
		assertEquals("欢迎使用企业服务。", rows.get(0).get(1));
	}

	@Test
	public void activitiesListTheCurrentOnes() throws Exception {
		NewActivity acts = fromMenu(1, R.id.id_txt_my_act, NewActivity.class);
		final ListView list = (ListView) acts.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("活动与推荐", text(acts, R.id.txt_view));
		List<List<String>> rows = rows(list);
		assertEquals(2, rows.size());
		// Within an activity row, the title is the first text and the date the second.
		assertEquals("代理记账首月半价", rows.get(0).get(0));
		assertEquals("2026-01-02", rows.get(0).get(1));
		assertEquals("新用户注册送50元优惠券", rows.get(1).get(0));
	}

	@Test
	public void recommendingAnAccountantIsStored() throws Exception {
		final RecommentActivity rec = fromMenu(1, R.id.id_txt_my_recommend, RecommentActivity.class);
		assertEquals("推荐好友", text(rec, R.id.txt_view));
		// The finance button toggles into the selected state. Together with the typed phone, the
		// stored row records type 2.
		rec.findViewById(R.id.btn_finance_view).performClick();
		assertTrue(rec.findViewById(R.id.btn_finance_view).isSelected());
		((EditText) rec.findViewById(R.id.et_input_phone)).setText("13700137000");
		rec.findViewById(R.id.btn_confirm_view).performClick();
		// The screen finishes only after the send succeeds, so the server table can be checked
		// once isFinishing is true.
		waitUntil(() -> rec.isFinishing());
		assertEquals(1, server.table("recommends").size());
		JSONObject row = server.table("recommends").getJSONObject(0);
		// cluId holds the id of the logged-in user, 1 here.
		assertEquals(1, row.getIntValue("cluId"));
		assertEquals(2, row.getIntValue("type"));
		assertEquals("13700137000", row.getString("mobilePhone"));
		assertEquals("推荐成功，我们会尽快联系您推荐的代理财务", lastToast());
	}

	@Test
	public void anInvalidPhoneIsRefusedBeforeSending() throws Exception {
		RecommentActivity rec = fromMenu(1, R.id.id_txt_my_recommend, RecommentActivity.class);
		((EditText) rec.findViewById(R.id.et_input_phone)).setText("1380013");
		rec.findViewById(R.id.btn_confirm_view).performClick();
		// settle gives a request time to reach the server if one were sent. That is what makes the
		// zero-row assertion meaningful.
		settle();
		assertEquals("请输入正确的手机号", lastToast());
		assertEquals(0, server.table("recommends").size());
		assertTrue(!rec.isFinishing());
	}
}
