/*
 * Robolectric tests walk the one-key invitation: choosing an area, a service type and a price
 * range through picker activities, then sending. After sending, they read the stored invitation
 * from the server's invitations table and check the history and matched-provider lists. Each
 * picker is opened by a click, reached with follow and operated. Its result is then handed to the
 * invitation with receiveResult, because the tests deliver results by hand. openInvitation logs in
 * user 1 first, so every invitation belongs to that user. send chains the three pickers and the
 * confirm button, and openMatchedProviders builds on send to reach the matches screen.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.HistoryInviDetailAdapter;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.InviFinanceModel;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 11: the one-key invitation (area, service type, price range, send), the history of sent
 * invitations and the providers matched to one.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest extends AppTestSupport {

	@Test
	public void anAreaIsChosenFromTheCitysZonesAndStaysCheckedWhenReopened() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		AreaActivity area = pickArea(invite, "徐汇区");
		assertEquals("所在区域", text(area, R.id.txt_view));
		assertEquals("徐汇区", text(invite, R.id.txt_area_view));

		invite.findViewById(R.id.ll_area_layout).performClick();
		AreaActivity again = follow(invite, AreaActivity.class);
		ListView list = rows(again);
		// The zone list fills asynchronously, so the wait holds off until more than four rows are
		// laid out.
		waitUntil(() -> list.getChildCount() > 4);
		// getAdapter returns the list's outer adapter, and with header or footer views that
		// adapter counts them as well as the data rows.
		assertEquals(8 + 2, list.getAdapter().getCount());
		// The earlier choice survives the round trip, and only its row shows the check image.
		View checked = rowWith(list, "徐汇区").findViewById(R.id.img_checked_view);
		assertEquals(View.VISIBLE, checked.getVisibility());
		assertEquals(View.GONE, rowWith(list, "黄浦区").findViewById(R.id.img_checked_view).getVisibility());
	}

	@Test
	public void aServiceTypeIsChosenFromTheFixedThree() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		// A choice argument is the id of the row to click; pick asserts that the picker finished
		// and relays its result.
		pick(invite, ServiceClassActivity.class, R.id.ll_service_class_layout, R.id.rl_register_layout);
		assertEquals("公司注册", text(invite, R.id.txt_service_class));

		invite.findViewById(R.id.ll_service_class_layout).performClick();
		ServiceClassActivity again = follow(invite, ServiceClassActivity.class);
		// After the register row is chosen, the second check image is the visible one and the
		// first stays gone.
		assertEquals(View.VISIBLE, again.findViewById(R.id.img_checked_view2).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.img_checked_view1).getVisibility());
	}

	@Test
	public void aPriceRangeNeedsTheTypeFirstAndAtLeastOneBound() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		invite.findViewById(R.id.ll_service_price_layout).performClick();
		// Without a type the price screen is refused with a toast and nothing starts, which the
		// null peek confirms.
		assertEquals("请先选择你的服务类型", lastToast());
		assertEquals(null, shadowOf(invite).peekNextStartedActivity());

		pick(invite, ServiceClassActivity.class, R.id.ll_service_class_layout, R.id.rl_accoutant_layout);
		invite.findViewById(R.id.ll_service_price_layout).performClick();
		ServicePriceActivity price = follow(invite, ServicePriceActivity.class);
		// The reference text follows the chosen type; for bookkeeping it reads 300-800.
		assertEquals("市场参考价为300-800元", text(price, R.id.service_price_view));
		// Confirming with both bounds empty is refused, and the screen stays open.
		price.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("请填写您价格区间", lastToast());
		assertTrue(!price.isFinishing());

		pickPrice(invite, "100", "300");
		assertEquals("￥100 - 300", text(invite, R.id.txt_service_price));
	}

	@Test
	public void sendingStoresTheInvitationMatchedToFittingProvidersAndOpensTheHistory() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		// The toasts show that validation stops at the first gap, in this order: area, then type,
		// then price.
		invite.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请选择您公司的所在区域", lastToast());

		pickArea(invite, "黄浦区");
		invite.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请选择您的服务类型", lastToast());
		pick(invite, ServiceClassActivity.class, R.id.ll_service_class_layout, R.id.rl_accoutant_layout);
		invite.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请填写您的服务报价", lastToast());
		pickPrice(invite, "100", "300");

		invite.findViewById(R.id.btn_confirm_view).performClick();
		// Sending is asynchronous, and the started history activity marks the point where the
		// server reply has been handled.
		waitUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
		assertEquals("邀约已发送，已为您匹配2位服务商", lastToast());
		follow(invite, HistoryInvitationActivity.class);
		JSONObject stored = newest();
		// cluId 1 is the user that openInvitation logged in.
		assertEquals(1, stored.getIntValue("cluId"));
		assertEquals(1, stored.getIntValue("zoneId"));
		assertEquals(2, stored.getIntValue("agentType"));
		assertEquals(100, stored.getIntValue("minPriceRange"));
		assertEquals(300, stored.getIntValue("maxPriceRange"));
		// 王会计 and provider 15 (bookkeeping, 黄浦区, within the range) fit; 冯会计 (bookkeeping, 徐汇区)
		// and 吴顾问 (黄浦区, opening) don't
		assertEquals(Arrays.asList(1, 15), stored.getJSONArray("financeIds").toJavaList(Integer.class));
	}

	@Test
	public void theHistoryListsTheUsersInvitationsNewestFirstWithTheirState() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		send(invite, "黄浦区", R.id.rl_accoutant_layout, "100", "300");
		invite.findViewById(R.id.ll_right_layout).performClick();
		HistoryInvitationActivity history = follow(invite, HistoryInvitationActivity.class);
		assertEquals("发布历史", text(history, R.id.txt_view));
		ListView list = rows(history);
		// The pull-to-refresh list keeps a loading header at child 0, so data rows begin at child
		// 1. More than two children means both invitations are shown.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 2);

		// Child 1 is the invitation just sent and child 2 is the seeded one, which shows the list
		// is newest first.
		assertEquals(Arrays.asList("代理记账", "进行中", "公司所在区域", "黄浦区"), texts(list.getChildAt(1)).subList(0, 4));
		// The new row's date depends on the clock, so only its range is checked, with contains.
		assertTrue(texts(list.getChildAt(1)).contains("100-300"));
		// the seeded invitation of 2015 is past its seven days
		assertEquals(Arrays.asList("公司注册", "已过期", "公司所在区域", "浦东新区", "2015-06-01 08:00", "服务报价", "200-400", "元"),
				texts(list.getChildAt(2)));
	}

	@Test
	public void aSentInvitationShowsItsMatchedProvidersAndOneOpensItsPage() throws Exception {
		HistoryInvitationManageDetailAct detail = openMatchedProviders();
		assertEquals("为您匹配的服务商", text(detail, R.id.txt_view));
		ListView providers = rows(detail);
		waitUntil(() -> providers.getAdapter() != null && providers.getChildCount() > 1);
		// The row's texts are compared exactly, including the leading spaces before the count and
		// the rating.
		assertEquals(Arrays.asList("王会计", "￥ 199", "接单数", "  120", "评分", "  5"), texts(providers.getChildAt(1)));

		// Position 1 counts the header, matching child index 1.
		providers.performItemClick(providers.getChildAt(1), 1, 0);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		// The provider travels as JSON under the key extra and is parsed back into a FinanceModel.
		// A status extra of 4 travels beside it.
		assertEquals(4, next.getIntExtra("status", 0));
		FinanceModel provider = JSON.parseObject(next.getStringExtra("key"), FinanceModel.class);
		assertEquals(1, provider.getId());
		assertEquals("王会计", provider.getName());
	}

	@Test
	public void aProviderRowReusedAfterOneWithoutPortraitShowsThePortraitAgain() throws Exception {
		HistoryInvitationManageDetailAct detail = openMatchedProviders();
		ListView providers = rows(detail);
		waitUntil(() -> providers.getAdapter() != null && providers.getChildCount() > 1);
		View row = providers.getChildAt(1);
		android.widget.ImageView portrait = (android.widget.ImageView) row.findViewById(R.id.img_view);
		// The first portrait must finish loading into the rounded drawable before the row is bound
		// again.
		waitUntil(() -> portrait.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		// a further page: one provider without a portrait, then one with the first one's portrait
		HistoryInviDetailAdapter adapter = (HistoryInviDetailAdapter) ((android.widget.HeaderViewListAdapter) providers.getAdapter()).getWrappedAdapter();
		// bare has no portrait set, while same reuses item 0's portrait, so the expected image is
		// one that has already loaded.
		InviFinanceModel bare = new InviFinanceModel();
		bare.setName("吴顾问");
		InviFinanceModel same = new InviFinanceModel();
		same.setName("赵会计");
		same.setHeadPortrait(((InviFinanceModel) adapter.getItem(0)).getHeadPortrait());
		adapter.addData(Arrays.asList(bare, same));
		// the list hands the row back for each of them in turn
		adapter.getView(adapter.getCount() - 2, row, providers);
		// Binding the portrait item into the row right after the item without a portrait must
		// bring the rounded drawable back.
		adapter.getView(adapter.getCount() - 1, row, providers);
		waitUntil(() -> portrait.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void aMinimumAloneMatchesEveryPriceAboveItAndNoFitLeavesTheListEmpty() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		// An empty maximum means no upper bound. A minimum of 250 alone matches one registration
		// provider in 浦东新区, id 2.
		send(invite, "浦东新区", R.id.rl_register_layout, "250", "");
		assertEquals("邀约已发送，已为您匹配1位服务商", lastToast());
		assertEquals(Arrays.asList(2), newest().getJSONArray("financeIds").toJavaList(Integer.class));
		follow(invite, HistoryInvitationActivity.class);

		// A maximum of 250 with no minimum matches nobody, yet the invitation is still stored and
		// listed.
		send(invite, "浦东新区", R.id.rl_register_layout, "", "250");
		assertEquals("邀约已发送，暂无符合条件的服务商", lastToast());
		HistoryInvitationActivity history = follow(invite, HistoryInvitationActivity.class);
		ListView list = rows(history);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
		// The newest history row opens the matches screen, which toasts 没有数据 once its empty load
		// returns.
		list.performItemClick(list.getChildAt(1), 1, 0);
		follow(history, HistoryInvitationManageDetailAct.class);
		waitUntil(() -> "没有数据".equals(lastToast()));
	}

	// --- helpers

	private OneKeyInvitationActivity openInvitation() throws Exception {
		// The login user is set directly on the application, which skips the login screen; id 1
		// becomes every invitation's cluId.
		MainHostActivity home = openHome();
		EnterpriseUserModel user = new EnterpriseUserModel();
		user.setId(1);
		user.setName("张经理");
		user.setSex(0);
		user.setMobilePhone("13800138000");
		LordeRioApplication.getInstance().setLoginUserModel(user);
		// The home menu's one-key entry starts the invitation screen.
		home.findViewById(R.id.main_menu_onkey_view).performClick();
		return follow(home, OneKeyInvitationActivity.class);
	}

	/** An accounting invitation for 黄浦区 at 100-300 is sent, and its history row opens its matches. */
	private HistoryInvitationManageDetailAct openMatchedProviders() throws Exception {
		OneKeyInvitationActivity invite = openInvitation();
		send(invite, "黄浦区", R.id.rl_accoutant_layout, "100", "300");
		HistoryInvitationActivity history = follow(invite, HistoryInvitationActivity.class);
		ListView list = rows(history);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 0);
		return follow(history, HistoryInvitationManageDetailAct.class);
	}

	private static ListView rows(Activity a) {
		// Each of these screens wraps its rows in a PullToRefreshListView, and the inner ListView
		// is the one that holds the rows and the header.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static View rowWith(ListView list, String name) {
		// Only the children currently laid out are searched, so a row that is off screen ends in
		// the AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Opens a picker from invite, lets it act, and hands its result back as the host does. */
	private static <T extends Activity> T pick(Activity invite, Class<T> picker, int opener, int choice) {
		invite.findViewById(opener).performClick();
		// The request is peeked rather than taken, because it is needed again to route the result
		// back to invite.
		Intent request = shadowOf(invite).peekNextStartedActivity();
		T p = follow(invite, picker);
		// A choice of 0 clicks nothing, so the picker must then finish by itself or the assertion
		// below fails.
		if (choice != 0) {
			p.findViewById(choice).performClick();
		}
		assertTrue(p.isFinishing());
		// receiveResult delivers the picker's result code and intent to invite's onActivityResult.
		shadowOf(invite).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		return p;
	}

	private static AreaActivity pickArea(Activity invite, String zone) throws Exception {
		invite.findViewById(R.id.ll_area_layout).performClick();
		Intent request = shadowOf(invite).peekNextStartedActivity();
		AreaActivity area = follow(invite, AreaActivity.class);
		ListView list = rows(area);
		// Zone rows arrive asynchronously, and more than three children means they are laid out.
		waitUntil(() -> list.getChildCount() > 3);
		View row = rowWith(list, zone);
		// getPositionForView gives the adapter position, header included, which is what
		// performItemClick expects.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(area.isFinishing());
		shadowOf(invite).receiveResult(request, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		return area;
	}

	private static void pickPrice(Activity invite, String min, String max) {
		invite.findViewById(R.id.ll_service_price_layout).performClick();
		Intent request = shadowOf(invite).peekNextStartedActivity();
		ServicePriceActivity price = follow(invite, ServicePriceActivity.class);
		((EditText) price.findViewById(R.id.min_price_view)).setText(min);
		((EditText) price.findViewById(R.id.max_price_view)).setText(max);
		// Either bound may be empty. If the price screen refuses the input, it does not finish and
		// the assertion below fails.
		price.findViewById(R.id.ll_right_layout).performClick();
		assertTrue(price.isFinishing());
		shadowOf(invite).receiveResult(request, shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
	}

	/** Fills in the three choices, sends, and waits until the history is started. */
	private static void send(OneKeyInvitationActivity invite, String zone, int type, String min, String max) throws Exception {
		pickArea(invite, zone);
		pick(invite, ServiceClassActivity.class, R.id.ll_service_class_layout, type);
		pickPrice(invite, min, max);
		invite.findViewById(R.id.btn_confirm_view).performClick();
		// Only the start of the history activity is awaited, and its intent stays queued, so
		// callers must follow it or peek at it themselves.
		waitUntil(() -> shadowOf(invite).peekNextStartedActivity() != null);
	}

	private JSONObject newest() {
		// Rows are taken to be appended in order, so the last element is the latest invitation; an
		// empty table makes the index -1 and the call fails.
		return server.table("invitations").getJSONObject(server.table("invitations").size() - 1);
	}
}
