/*
 * Drives the app's provider lists through Robolectric against the seeded test server. The areas
 * covered are choosing the service city, the bookkeeping and registration lists with their sort
 * menu, filter panel and paging, and the all-services list. The static helpers are shared by every
 * test. openList and openListIn install the seed user before tapping a home tile, and adapter and
 * listView reach past the PullToRefreshListView wrapper to the real rows. names reads the loaded
 * FinanceModel rows, and pull, tapItem and row turn gestures into the list's own events. Tests
 * wait on list contents rather than on time, because loads finish asynchronously.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.OpenServiceCity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 4: the service city, the provider lists by type with their sorts, filters and pages, and
 * all services.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderListTest extends AppTestSupport {

	/**
	 * Installs the seed user with id 1 as the application's logged-in user directly, without the
	 * login screen; every caller runs it after openHome and before the tile is tapped.
	 */
	static void login() {
		EnterpriseUserModel u = new EnterpriseUserModel();
		u.setId(1);
		u.setName("张经理");
		u.setSex(0);
		u.setMobilePhone("13800138000");
		LordeRioApplication.getInstance().setLoginUserModel(u);
	}

	/** The home tile's provider list, loaded. */
	static AccountantActivity openList(int tile) throws Exception {
		MainHostActivity home = openHome();
		login();
		home.findViewById(tile).performClick();
		AccountantActivity list = follow(home, AccountantActivity.class);
		final ListView lv = listView(list);
		// Waits for the first page to arrive, since the adapter is set or filled only after the
		// asynchronous load; settle is then called before callers read laid-out child views.
		waitUntil(() -> adapter(lv) != null && adapter(lv).getCount() > 0);
		settle();
		return list;
	}

	/** The list's own adapter, without the pull header and footer. */
	static ListAdapter adapter(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist,
		// as the pull-to-refresh view adds them; unwrapping gives indices that start at the first
		// data row, so getCount excludes the loading header and footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static ListView listView(Activity a) {
		// PullToRefreshListView is only the container; getRefreshableView returns the inner
		// ListView that holds the adapter and the row views.
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The names of the rows the list holds. */
	static List<String> names(Activity a) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = adapter(listView(a));
		// A null adapter, before the first load, yields an empty list, and items that are not
		// FinanceModel are skipped so only provider rows are counted.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof FinanceModel) {
				out.add(((FinanceModel) item).getName());
			}
		}
		return out;
	}

	static void waitForFirst(final Activity a, final String name, final int count) throws Exception {
		// Both the size and the first name must match, so a reload that returns the same count in
		// a new order, such as after a sort, is still detected.
		waitUntil(() -> names(a).size() == count && names(a).get(0).equals(name));
	}

	/** The shown row whose title is the given text. */
	static View row(ListView lv, int textId, String text) {
		// Scans only the child views laid out on screen, not the whole adapter, so the wanted row
		// must be visible; the AssertionError names the missing text.
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i).findViewById(textId);
			if (v != null && text.equals(((android.widget.TextView) v).getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the adapter's item at index, as the list reports it (after the pull header). */
	static void tapItem(ListView lv, int index) {
		// performItemClick takes the position in the wrapped list, so the header count is added:
		// with one pull header, adapter index 2 becomes position 3.
		lv.performItemClick(null, lv.getHeaderViewsCount() + index, 0);
	}

	/** A finger pull on the list: down from the top (reload) or up at the bottom (next page). */
	static void pull(Activity a, boolean upAtBottom) throws Exception {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.listview);
		ListView lv = ptr.getRefreshableView();
		// Twenty scrolls of 300 pixels, 6000 in all, bring the list to its bottom or top, so it
		// sits at the edge the pull starts from.
		for (int i = 0; i < 20; i++) {
			lv.scrollListBy(upAtBottom ? 300 : -300);
		}
		float x = ptr.getWidth() / 2f;
		// The drag starts 10 pixels inside the pulling edge and moves 10 pixels per event over 60
		// moves: up from height-10 to height-610, or down from 10 to 610.
		float from = upAtBottom ? ptr.getHeight() - 10 : 10;
		float step = upAtBottom ? -10 : 10;
		// All events share the down time t and advance 10 ms each, ending with ACTION_UP at t+700,
		// so the events form one continuous drag.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 60; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, from + 60 * step, 0));
	}

	@Test
	public void aChosenCityBecomesTheHomeCity() throws Exception {
		MainHostActivity home = openHome();
		home.findViewById(R.id.ll_right_layout).performClick();
		CityListActivity cities = follow(home, CityListActivity.class);
		final ListView lv = listView(cities);
		// The seed server lists three open cities, and the city in use at start, 上海, is the one
		// shown checked before any choice.
		waitUntil(() -> adapter(lv) != null && adapter(lv).getCount() == 3);
		settle();
		assertEquals(View.VISIBLE, row(lv, R.id.tv_item_view, "上海").findViewById(R.id.img_checked_view).getVisibility());
		assertEquals(View.GONE, row(lv, R.id.tv_item_view, "北京").findViewById(R.id.img_checked_view).getVisibility());

		// Adapter index 2 is 北京 in the seed order; picking it finishes the city screen and sets
		// the city, id 2, both in the home title and on the application.
		tapItem(lv, 2);
		settle();
		assertTrue(cities.isFinishing());
		assertEquals("北京", text(home, R.id.title_txt_view));
		assertEquals(2, LordeRioApplication.getOpenServiceCity().getId());
	}

	@Test
	public void bookkeepingListsTheCitysProvidersAPageAtATime() throws Exception {
		AccountantActivity list = openList(R.id.menu_accoutant);
		assertEquals("代理记账", text(list, R.id.txt_view));
		// Shanghai's 12 bookkeepers, by score then order count, 10 a page
		assertEquals(10, names(list).size());
		assertEquals("吕会计", names(list).get(0));
		// The first row's price, order count and score are read from the laid-out row; count and
		// score are trimmed so whitespace around the row text does not matter.
		View first = row(listView(list), R.id.txt_title_view, "吕会计");
		assertEquals("￥ 175", ((android.widget.TextView) first.findViewById(R.id.txt_price)).getText().toString());
		assertEquals("210", ((android.widget.TextView) first.findViewById(R.id.txt_num)).getText().toString().trim());
		assertEquals("5", ((android.widget.TextView) first.findViewById(R.id.txt_grade)).getText().toString().trim());

		// A pull up at the bottom requests page two, which appends the last 2 of the 12 rows (10 +
		// 2); the pull down then reloads page one, so the list drops back to 10 instead of keeping
		// 12.
		pull(list, true);
		waitUntil(() -> names(list).size() == 12);
		assertEquals("何会计", names(list).get(11));
		pull(list, false);
		waitForFirst(list, "吕会计", 10);

		// Tapping a bookkeeping row starts UserCenterActivity with status 2 and the provider
		// serialized as JSON under key; id 18 is the top-ranked row.
		tapItem(listView(list), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("status", 0));
		assertEquals(18, JSON.parseObject(next.getStringExtra("key"), FinanceModel.class).getId());
	}

	@Test
	public void sortsReloadInTheServersOrder() throws Exception {
		AccountantActivity list = openList(R.id.menu_accoutant);
		// rl_booking_all opens the sort menu; picking rl_Order reloads the first page by order
		// count and renames the tab.
		list.findViewById(R.id.rl_booking_all).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.menu_one_view).getVisibility());
		list.findViewById(R.id.rl_Order).performClick();
		waitForFirst(list, "吕会计", 10);
		assertEquals("秦会计", names(list).get(1));
		assertEquals("接单数排序", text(list, R.id.booking_all_view));

		// The price menu's low-to-high and high-to-low picks each reload, and the changed first
		// row shows the server applied that order.
		list.findViewById(R.id.rl_booking_success).performClick();
		list.findViewById(R.id.rl_low_high).performClick();
		waitForFirst(list, "杨会计", 10);
		assertEquals("吕会计", names(list).get(1));

		list.findViewById(R.id.rl_booking_success).performClick();
		list.findViewById(R.id.rl_high_low).performClick();
		waitForFirst(list, "朱会计", 10);
		// After a pick, the whole menu layout is hidden again.
		assertEquals(View.GONE, list.findViewById(R.id.ll_menu_layout).getVisibility());
	}

	@Test
	public void filtersByPriceAreaAndField() throws Exception {
		AccountantActivity list = openList(R.id.menu_accoutant);
		// rl_booking_unpay opens the filter panel; price bounds, area and field are all set first
		// and only take effect on btn_confirm_view.
		list.findViewById(R.id.rl_booking_unpay).performClick();
		((EditText) list.findViewById(R.id.min_price_view)).setText("200");
		((EditText) list.findViewById(R.id.max_price_view)).setText("400");

		list.findViewById(R.id.ll_area_view).performClick();
		final ListView areas = (ListView) list.findViewById(R.id.listview_area_view);
		// The area list fills from the server; Shanghai seeds two areas, and the wait counts
		// laid-out children, so both rows are visible before one is clicked.
		waitUntil(() -> areas.getAdapter() != null && areas.getChildCount() == 2);
		row(areas, R.id.btn_area_2, "浦东新区").findViewById(R.id.btn_area_2).performClick();
		assertEquals("浦东新区", text(list, R.id.txt_area_view));

		list.findViewById(R.id.ll_goodat_view).performClick();
		final ListView fields = (ListView) list.findViewById(R.id.listview_goodat_view);
		waitUntil(() -> fields.getAdapter() != null && fields.getChildCount() == 1);
		row(fields, R.id.btn_area_2, "一般纳税人").findViewById(R.id.btn_area_2).performClick();

		list.findViewById(R.id.btn_confirm_view).performClick();
		// Price 200 to 400 in the chosen area and field leaves two bookkeepers, in the server's
		// order.
		waitForFirst(list, "曹会计", 2);
		assertEquals("许会计", names(list).get(1));
	}

	@Test
	public void confirmingTheFilterWithNothingSetReloadsTheList() throws Exception {
		AccountantActivity list = openList(R.id.menu_accoutant);
		list.findViewById(R.id.rl_booking_unpay).performClick();
		// Confirming with no bounds, area or field reloads the unfiltered first page.
		list.findViewById(R.id.btn_confirm_view).performClick();
		waitForFirst(list, "吕会计", 10);
	}

	@Test
	public void aPriceTooLargeForTheFilterIsRefused() throws Exception {
		AccountantActivity list = openList(R.id.menu_accoutant);
		list.findViewById(R.id.rl_booking_unpay).performClick();
		((EditText) list.findViewById(R.id.max_price_view)).setText("99999999999");
		list.findViewById(R.id.btn_confirm_view).performClick();
		assertEquals("请输入正确的价格", lastToast());
		waitForFirst(list, "吕会计", 10);
	}

	/** Home with seed user 1 logged in and the given city chosen, then the list of the given tile. */
	private static AccountantActivity openListIn(int cityId, String cityName, int tile) throws Exception {
		MainHostActivity home = openHome();
		login();
		// The city is set on the application before the tile tap, so the list asks for that city's
		// providers; nothing waits here, callers wait for rows themselves.
		OpenServiceCity city = new OpenServiceCity();
		city.setId(cityId);
		city.setName(cityName);
		LordeRioApplication.setOpenServiceCity(city);
		home.findViewById(tile).performClick();
		return follow(home, AccountantActivity.class);
	}

	@Test
	public void aCityWithoutProvidersCanBePulledToReload() throws Exception {
		AccountantActivity list = openListIn(3, "广州", R.id.menu_accoutant);
		settle();
		// City 3 has no providers; the pull-down reload must finish and leave the list empty
		// without failing.
		pull(list, false);
		settle();
		assertEquals(0, names(list).size());
	}

	@Test
	public void anotherCityListsItsOwnProvidersAreasAndWebPages() throws Exception {
		// menu_company_reigter opens the registration list in Beijing, which seeds one agency and
		// one area.
		AccountantActivity list = openListIn(2, "北京", R.id.menu_company_reigter);
		waitForFirst(list, "周顾问", 1);

		list.findViewById(R.id.rl_booking_unpay).performClick();
		list.findViewById(R.id.ll_area_view).performClick();
		final ListView areas = (ListView) list.findViewById(R.id.listview_area_view);
		waitUntil(() -> areas.getAdapter() != null && areas.getChildCount() == 1);
		// In Beijing the area shows under btn_area_1, not btn_area_2 as in Shanghai.
		row(areas, R.id.btn_area_1, "东城区");

		// Clicking rl_booking_unpay again closes the panel before the row tap; an agency row
		// starts WebActivity with the FinanceModel as a Serializable extra, not as a JSON string.
		list.findViewById(R.id.rl_booking_unpay).performClick();
		tapItem(listView(list), 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(6, ((FinanceModel) next.getSerializableExtra("key")).getId());
	}

	@Test
	public void aRowReusedForAnAgencyWithoutPortraitShowsTheDefaultPicture() throws Exception {
		// Copies seed agency 6 under a new id and name without headPortrait and adds it to the
		// server table before the list opens, so Beijing shows two agencies.
		com.alibaba.fastjson.JSONObject bare = (com.alibaba.fastjson.JSONObject) server.find("finances", "id", 6).clone();
		bare.put("id", 98);
		bare.put("name", "吴顾问");
		bare.remove("headPortrait");
		server.table("finances").add(bare);
		AccountantActivity list = openListIn(2, "北京", R.id.menu_company_reigter);
		waitUntil(() -> names(list).size() == 2);
		settle();
		ListView lv = listView(list);
		View shown = row(lv, R.id.txt_title_view, "周顾问");
		android.widget.ImageView portrait = (android.widget.ImageView) shown.findViewById(R.id.img_view);
		// Waits until the shown row's portrait has loaded as a rounded image, so the later assert
		// sees a loaded image being replaced rather than one that never loaded.
		waitUntil(() -> portrait.getDrawable() instanceof com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable);
		// the list hands the shown row back for the agency without a portrait
		adapter(lv).getView(names(list).indexOf("吴顾问"), shown, lv);
		// Reusing the view for the agency without a portrait must reset the image to the default
		// icon_person resource.
		assertEquals(R.drawable.icon_person, shadowOf(portrait.getDrawable()).getCreatedFromResId());
	}

	/** Home with seed user 1 logged in, then all services, once its first page shows. */
	private static AllServiceActivity openAllServices() throws Exception {
		MainHostActivity home = openHome();
		login();
		home.findViewById(R.id.main_menu_service_view).performClick();
		AllServiceActivity all = follow(home, AllServiceActivity.class);
		// The all-services list's first page holds three providers.
		waitForFirst(all, "赵代理", 3);
		return all;
	}

	@Test
	public void allServicesListsTheOtherProviders() throws Exception {
		AllServiceActivity all = openAllServices();
		assertEquals("郑顾问", names(all).get(1));

		// The third row, id 12, opens the provider page with status 4.
		tapItem(listView(all), 2);
		Intent next = shadowOf(all).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("status", 0));
		assertEquals(12, JSON.parseObject(next.getStringExtra("key"), FinanceModel.class).getId());
	}

	@Test
	public void allServicesEndThePullPastTheLastPage() throws Exception {
		AllServiceActivity all = openAllServices();
		final PullToRefreshListView ptr = (PullToRefreshListView) all.findViewById(R.id.listview);
		// The three rows are the only page, so a pull for more must stop refreshing and add no
		// rows.
		pull(all, true);
		settle();
		waitUntil(() -> !ptr.isRefreshing());
		assertEquals(3, names(all).size());
	}
}
