/*
 * Drives UserCenterActivity, the provider page, the way the provider lists start it: with the
 * provider's JSON under key and a status int. openProvider installs the seed user and builds that
 * intent from the test server's finances table. chooseServices and enterAddress walk the child
 * screens, FinanceServiceActivity and MeetAddressActivity, and confirm them so their results
 * return to the page. The tests then check the page's texts, the address history kept through
 * SP_Config, the time popup, comments, the dial intent, the order flow and a provider web page.
 * Each check waits on observable state, because loads are asynchronous.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.OldAddressModel;
import com.lorderio.bean.SystemBean;
import com.lorderio.utils.SP_Config;
import com.lorderio.view.WebViewWithProgress;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A provider's page (UserCenterActivity) as a provider list opens it: services, meeting address
 * and time, comments, the call, proceeding to the order, and a provider's own web page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderPageTest extends AppTestSupport {

	/** Starts the app, logs in seed user 1 (as LoginActivity does) and opens a seed provider. */
	static UserCenterActivity openProvider(AppTestSupport t, int financeId, int status) throws Exception {
		// openHome is called first, then the same seed user as ProviderListTest.login is installed
		// before the page starts.
		openHome();
		EnterpriseUserModel u = new EnterpriseUserModel();
		u.setId(1);
		u.setName("张经理");
		u.setSex(0);
		u.setMobilePhone("13800138000");
		LordeRioApplication.getInstance().setLoginUserModel(u);
		Intent i = new Intent(LordeRioApplication.getInstance(), UserCenterActivity.class);
		// The provider travels as a JSON string under key and the status as an int, the same
		// extras the list screens put.
		i.putExtra("key", JSONObject.toJSONString(finance(t, financeId)));
		i.putExtra("status", status);
		return start(UserCenterActivity.class, i);
	}

	static FinanceModel finance(AppTestSupport t, int id) {
		// Round-trips the server's JSONObject through its JSON text to obtain a FinanceModel bean.
		return JSON.parseObject(t.server.find("finances", "id", id).toJSONString(), FinanceModel.class);
	}

	/** The laid-out rows of a pull-to-refresh list, once it shows at least n of them. */
	static ListView rows(final PullToRefreshListView list, final int n) throws Exception {
		final ListView lv = list.getRefreshableView();
		// Counts header views too, and also waits until the first data row carries a tag, not
		// merely a laid-out child.
		waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() >= n + lv.getHeaderViewsCount()
				&& lv.getChildAt(lv.getHeaderViewsCount()).getTag() != null);
		return lv;
	}

	/** Opens the service chooser and presses plus on the rows, count times each. */
	static void chooseServices(UserCenterActivity page, int... plusPerRow) throws Exception {
		page.findViewById(R.id.ll_service_layout).performClick();
		FinanceServiceActivity choice = follow(page, FinanceServiceActivity.class);
		ListView lv = rows((PullToRefreshListView) choice.findViewById(R.id.listview), plusPerRow.length);
		// Row r is taken at headerCount + r among the laid-out children, so every row asked for
		// must be on screen; plusPerRow[r] presses of ll_plus follow.
		for (int r = 0; r < plusPerRow.length; r++) {
			View row = lv.getChildAt(lv.getHeaderViewsCount() + r);
			for (int k = 0; k < plusPerRow[r]; k++) {
				row.findViewById(R.id.ll_plus).performClick();
			}
		}
		// ll_right_layout confirms the choice, and settle gives the page time to receive it before
		// callers read its text.
		choice.findViewById(R.id.ll_right_layout).performClick();
		settle();
	}

	static void enterAddress(UserCenterActivity page, String address) throws Exception {
		// Opens MeetAddressActivity, types the address and confirms; each confirm also adds the
		// address to the kept history.
		page.findViewById(R.id.ll_address_layout).performClick();
		MeetAddressActivity meet = follow(page, MeetAddressActivity.class);
		((EditText) meet.findViewById(R.id.et_address_view)).setText(address);
		meet.findViewById(R.id.ll_right_layout).performClick();
		settle();
	}

	@Test
	public void showsTheProviderFromTheListsExtras() throws Exception {
		// Provider 1 with status 2, as the bookkeeping list opens it; every shown field comes from
		// the extras, including the comment count " (0)" with its leading space.
		final UserCenterActivity page = openProvider(this, 1, 2);
		assertEquals("服务商主页", text(page, R.id.txt_view));
		assertEquals("王会计", text(page, R.id.txt_title_view));
		assertEquals("5", text(page, R.id.txt_Grad));
		assertEquals("120", text(page, R.id.txt_num));
		assertEquals("黄浦区某路100号", text(page, R.id.txt_address_view));
		assertEquals("会计从业资格证", text(page, R.id.txt_certificate_view));
		assertEquals(" (0)", text(page, R.id.txt_comment_sum));
		assertEquals("10", text(page, R.id.txt_distance));
		final ImageView portrait = (ImageView) page.findViewById(R.id.img_view);
		// the portrait from NetConfig.IMG_IP, shown rounded (the stub shows while it loads)
		waitUntil(() -> portrait.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void chosenServicesComeBackWithinTheirCaps() throws Exception {
		UserCenterActivity page = openProvider(this, 2, 1);
		// 代理记账 stops at 12 months, 公司注册 (a registration) at one time
		chooseServices(page, 13, 0, 0, 2);
		assertEquals("代理记账(小规模) 12月\n公司注册 1次", text(page, R.id.txt_choice_status));
	}

	@Test
	public void aChosenPriceDifferenceShowsItsCountWhenTheServicesReopen() throws Exception {
		UserCenterActivity page = openProvider(this, 2, 1);
		// the fifth row is the price difference (补差价), a bottom row
		chooseServices(page, 1, 0, 0, 0, 2);
		// Reopening the chooser must restore the earlier counts, so the fifth row's txt_sum1 shows
		// 2.
		page.findViewById(R.id.ll_service_layout).performClick();
		FinanceServiceActivity choice = follow(page, FinanceServiceActivity.class);
		ListView lv = rows((PullToRefreshListView) choice.findViewById(R.id.listview), 5);
		View bottom = lv.getChildAt(lv.getHeaderViewsCount() + 4);
		assertEquals("2", ((android.widget.TextView) bottom.findViewById(R.id.txt_sum1)).getText().toString());
	}

	@Test
	public void confirmingNoServiceIsRefused() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		page.findViewById(R.id.ll_service_layout).performClick();
		FinanceServiceActivity choice = follow(page, FinanceServiceActivity.class);
		// Waits for the three service rows, then confirms with every count at zero: the toast
		// shows and the chooser stays open.
		rows((PullToRefreshListView) choice.findViewById(R.id.listview), 3);
		choice.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("您未选择服务数量!", lastToast());
		assertFalse(choice.isFinishing());
	}

	@Test
	public void confirmingBeforeAnyServiceListIsRefused() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		// offline, the service list is never asked for
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		page.findViewById(R.id.ll_service_layout).performClick();
		FinanceServiceActivity choice = follow(page, FinanceServiceActivity.class);
		choice.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("您未选择服务数量!", lastToast());
		assertFalse(choice.isFinishing());
	}

	@Test
	public void aClosedPageNoLongerListensForChoices() throws Exception {
		openHome();
		Intent i = new Intent(LordeRioApplication.getInstance(), UserCenterActivity.class);
		i.putExtra("key", JSONObject.toJSONString(finance(this, 1)));
		// Built through ActivityController so the lifecycle can be driven to destroy; while alive,
		// the page registers one receiver for this action.
		ActivityController<UserCenterActivity> page = Robolectric.buildActivity(UserCenterActivity.class, i).setup();
		Intent choice = new Intent("com.prilator.g.client.UserCenterActivity");
		assertEquals(1, shadowOf(LordeRioApplication.getInstance()).getReceiversForIntent(choice).size());
		// After destroy no receiver for the action remains, so later choices are not delivered to
		// a finished page.
		page.pause().stop().destroy();
		assertTrue(shadowOf(LordeRioApplication.getInstance()).getReceiversForIntent(choice).isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aMeetingAddressComesBackAndIsKeptForReuse() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		enterAddress(page, "上海市黄浦区人民大道200号");
		enterAddress(page, "上海市浦东新区世纪大道100号");
		assertEquals("上海市浦东新区世纪大道100号", text(page, R.id.txt_address_vi));

		// reuse the older address from the history
		page.findViewById(R.id.ll_address_layout).performClick();
		MeetAddressActivity meet = follow(page, MeetAddressActivity.class);
		ListView lv = rows((PullToRefreshListView) meet.findViewById(R.id.listview), 2);
		// Index headerCount+1 is the second history row, the older address, since the newest is
		// kept first.
		int older = lv.getHeaderViewsCount() + 1;
		lv.performItemClick(lv.getChildAt(older), older, older);
		settle();
		assertEquals("上海市黄浦区人民大道200号", text(page, R.id.txt_address_vi));

		// remove one with its clear button
		page.findViewById(R.id.ll_address_layout).performClick();
		meet = follow(page, MeetAddressActivity.class);
		lv = rows((PullToRefreshListView) meet.findViewById(R.id.listview), 2);
		// The clear button on the first row removes the newest entry from the stored history,
		// leaving only the older address.
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.clear_view).performClick();
		List<OldAddressModel> kept = (List<OldAddressModel>) SP_Config.readObjectBase64(meet, "HISTORY_ADDRESS");
		assertEquals(1, kept.size());
		assertEquals("上海市黄浦区人民大道200号", kept.get(0).getAddress());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void onlyTheLastThreeAddressesAreKept() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		for (String a : new String[] { "地址一", "地址二", "地址三", "地址四" }) {
			enterAddress(page, a);
		}
		// Four addresses go in and three are kept, newest first: 地址四 is at 0, 地址二 at 2, and 地址一 is
		// dropped.
		List<OldAddressModel> kept = (List<OldAddressModel>) SP_Config.readObjectBase64(page, "HISTORY_ADDRESS");
		assertEquals(3, kept.size());
		assertEquals("地址四", kept.get(0).getAddress());
		assertEquals("地址二", kept.get(2).getAddress());
	}

	@Test
	public void anEmptyAddressIsRefused() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		page.findViewById(R.id.ll_address_layout).performClick();
		MeetAddressActivity meet = follow(page, MeetAddressActivity.class);
		((EditText) meet.findViewById(R.id.et_address_view)).setText(" ");
		meet.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("请输入您的约见地址!", lastToast());
	}

	@Test
	public void aBookedFrameCannotBePickedAndAFreeOneSetsTheTime() throws Exception {
		// Seeds an order for provider 3 tomorrow at 10:00, with the date taken from the device
		// clock so it is always tomorrow's.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		JSONObject booking = new JSONObject();
		booking.put("id", 99);
		booking.put("financeId", 3);
		booking.put("interviewTime", tomorrow + " 10:00");
		server.table("orders").add(booking);

		UserCenterActivity page = openProvider(this, 3, 3);
		page.findViewById(R.id.ll_time_layout).performClick();
		waitUntil(() -> shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow() != null
				&& shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().isShowing());
		PopupWindow pop = shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow();
		View dialog = pop.getContentView();
		assertTrue(dialog.findViewById(R.id.ll_f1).isClickable());
		// Before the tomorrow tab, today's ll_f1 is free; on tomorrow, with the 10:00 booking,
		// ll_f1 and ll_f3 are not clickable while ll_f4 is, and picking it sets tomorrow 12:00 and
		// dismisses the popup.
		dialog.findViewById(R.id.txt_tomorrow_view).performClick();
		assertFalse(dialog.findViewById(R.id.ll_f1).isClickable());
		assertFalse(dialog.findViewById(R.id.ll_f3).isClickable());
		assertTrue(dialog.findViewById(R.id.ll_f4).isClickable());
		dialog.findViewById(R.id.ll_f4).performClick();
		assertEquals(tomorrow + " 12:00", text(page, R.id.txt_datetime));
		assertFalse(pop.isShowing());

		// opened again, the dialog shows today's slots, not the last tab's
		page.findViewById(R.id.ll_time_layout).performClick();
		waitUntil(() -> shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().isShowing());
		View again = shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().getContentView();
		assertTrue(again.findViewById(R.id.ll_f1).isClickable());
		// Today's ll_f1 gives 09:00 on today's date.
		again.findViewById(R.id.ll_f1).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 09:00", text(page, R.id.txt_datetime));
	}

	@Test
	public void theTimeDialogOpensOnTheScreenThatAsksForIt() throws Exception {
		UserCenterActivity first = openProvider(this, 3, 3);
		first.findViewById(R.id.ll_time_layout).performClick();
		waitUntil(() -> shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow() != null
				&& shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().isShowing());
		// The first page's popup is dismissed and the page finished before the second page opens;
		// the assert compares the popup content's context by identity with the second page.
		shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().dismiss();
		first.finish();

		UserCenterActivity second = openProvider(this, 1, 2);
		second.findViewById(R.id.ll_time_layout).performClick();
		waitUntil(() -> shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().isShowing());
		assertTrue(shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().getContentView().getContext() == second);
	}

	@Test
	public void commentsShowUnderTheImpressions() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		page.findViewById(R.id.ll_user_comment_layout).performClick();
		UserCommentActivity comments = follow(page, UserCommentActivity.class);
		// Waits for at least 4 rows: the impressions header row plus provider 1's seed comments.
		ListView lv = rows((PullToRefreshListView) comments.findViewById(R.id.listview), 4);
		// The first data row is the impressions header; for provider 1, txt_s7 shows and txt_s8 is
		// gone.
		int first = lv.getHeaderViewsCount();
		View header = lv.getChildAt(first);
		assertEquals(View.VISIBLE, header.findViewById(R.id.txt_s7).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.txt_s8).getVisibility());
		List<JSONObject> seed = new java.util.ArrayList<JSONObject>();
		for (Object o : server.table("comments")) {
			if (((JSONObject) o).getIntValue("financeId") == 1) {
				seed.add((JSONObject) o);
			}
		}
		// The adapter count without headers and footers is the seed comments plus the one
		// impressions row.
		assertEquals(seed.size() + 1, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		for (int i = 0; i < seed.size(); i++) {
			View row = lv.getChildAt(first + 1 + i);
			String phone = seed.get(i).getString("mobilePhone");
			// The phone is masked, keeping its first 3 and last 4 digits: 12345678901 shows as
			// 123****8901.
			assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), texts(row).get(0));
			assertEquals(seed.get(i).getString("showTime"), texts(row).get(1));
			assertEquals(seed.get(i).getString("content"), texts(row).get(2));
		}
	}

	@Test
	public void callingCountsTheConsultationAndDials() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		page.findViewById(R.id.img_callphone).performClick();
		// The call must raise provider 1's consultingNumber on the server to 11 and then start
		// ACTION_DIAL with the provider's number.
		waitUntil(() -> server.find("finances", "id", 1).getIntValue("consultingNumber") == 11);
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:18600000001", dial.getDataString());
	}

	@Test
	public void requestsMadeWhileTheTokenIsFetchedAreAllSent() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		// Clearing the authorize code and token forces a fresh token fetch; the time and call
		// requests are made while it runs, and both must still reach the server.
		bean.setAuthorizeCode(null);
		bean.setToken(null);
		LordeRioApplication.getInstance().setSystemBean(bean);
		page.findViewById(R.id.ll_time_layout).performClick();
		page.findViewById(R.id.img_callphone).performClick();
		waitUntil(() -> server.find("finances", "id", 1).getIntValue("consultingNumber") == 11);
		waitUntil(() -> shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow() != null
				&& shadowOf(LordeRioApplication.getInstance()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void proceedingNeedsServicesAndAnAddressThenOpensTheOrder() throws Exception {
		UserCenterActivity page = openProvider(this, 1, 2);
		// Proceeding is refused first for missing services, then for a missing address, in that
		// order.
		page.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请您选择服务项目", lastToast());
		chooseServices(page, 1);
		page.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请您填写约见地址", lastToast());
		enterAddress(page, "上海市黄浦区人民大道200号");

		page.findViewById(R.id.btn_confirm_view).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		// Pressing btn_cancel on the warning still leads on to ConfirmOrderActivity, which shows
		// the provider and the entered address.
		warning.findViewById(R.id.btn_cancel).performClick();
		ConfirmOrderActivity order = follow(page, ConfirmOrderActivity.class);
		assertEquals("王会计", text(order, R.id.txt_title_view));
		assertEquals("上海市黄浦区人民大道200号", text(order, R.id.txt_address));
	}

	@Test
	public void aProvidersOwnPageBooksItsOfficePark() throws Exception {
		openProvider(this, 1, 2);
		FinanceModel fm = finance(this, 6);
		// Agency 6's oprId is 1, the id the booking later stores as cluId.
		assertEquals(1, fm.getOprId());
		// the provider lists answer html5URL as an address on the server
		fm.setHtml5URL(server.baseUrl() + fm.getHtml5URL());
		Intent i = new Intent(LordeRioApplication.getInstance(), WebActivity.class);
		i.putExtra("key", fm);
		// WebActivity takes the FinanceModel as a Serializable extra and loads its html5URL in the
		// inner web view.
		WebActivity web = start(WebActivity.class, i);
		assertEquals("周顾问", text(web, R.id.txt_view));
		assertEquals(server.baseUrl() + "/pages/office/6.html",
				shadowOf(((WebViewWithProgress) web.findViewById(R.id.webview)).getYhouseWebView()).getLastLoadedUrl());

		// ll_right_layout books: one officeParkBookings row with cluId 1 is stored, the page
		// finishes and the success toast shows.
		web.findViewById(R.id.ll_right_layout).performClick();
		waitUntil(() -> web.isFinishing());
		assertEquals(1, server.table("officeParkBookings").size());
		assertEquals(1, server.table("officeParkBookings").getJSONObject(0).getIntValue("cluId"));
		assertEquals("预约成功，顾问会尽快与您联系", lastToast());
	}
}
