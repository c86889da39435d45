/*
 * Robolectric tests check HomeActivity, the provider map opened from the bookkeeping list, and its
 * list mode. Markers are read from the AMap after zooming to level 9. Eleven are expected: the ten
 * providers that the list mode also shows, plus the address's own marker. Providers are found by
 * marker titles "0" and "1", and "0" is the nearest. A tap is simulated with showInfoWindow and
 * getInfoWindow, and onInfoWindowClick and onActivityResult are called directly. Two edge cases
 * are covered: a stopped server, and a map paused before its first location fix.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.lorderio.bean.FinanceModel;
import com.lorderio.utils.Constants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 13: the providers on a map, near the location or a typed address, and as a list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTestSupport {

	/** The map, opened from the bookkeeping list, before the providers' answer is shown. */
	static HomeActivity openMap() throws Exception {
		// The bookkeeping list's right button is what starts the map.
		AccountantActivity list = ProviderListTest.openList(R.id.menu_accoutant);
		list.findViewById(R.id.ll_right_layout).performClick();
		return follow(list, HomeActivity.class);
	}

	/** The map's markers, zoomed out so that all of them are on the screen. */
	static List<Marker> markers(HomeActivity map) {
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// getMapScreenMarkers leaves out markers outside the screen, and level 9 keeps all of them
		// inside it.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
		return aMap.getMapScreenMarkers();
	}

	static Marker marker(HomeActivity map, String title) {
		for (Marker m : markers(map)) {
			if (title.equals(m.getTitle())) {
				return m;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	/** A marker tap: the map asks for its info window. */
	static View tap(HomeActivity map, Marker m) {
		// getInfoWindow is then called directly to obtain the activity's window view. It returns
		// null for a marker left to the map's default window.
		m.showInfoWindow();
		return map.getInfoWindow(m);
	}

	/**
	 * This overload takes a View such as an info window; calls that pass an activity still resolve
	 * to the inherited text.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theMapShowsTheProvidersNearTheLocation() throws Exception {
		final HomeActivity map = openMap();
		waitUntil(() -> markers(map).size() == 11);
		assertEquals("上海市黄浦区人民大道200号", text(map, R.id.btn_intput_address_view));
		// The address is also written to the shared Constants.Location_Address.
		assertEquals("上海市黄浦区人民大道200号", Constants.Location_Address);
		// the nearest of the server's providers first: 孔会计 (id 21) is 120 m away
		assertEquals("黄浦区某路121号", marker(map, "0").getSnippet());
		// The latitude is a double, so it is compared within 1e-6.
		assertEquals(31.232, marker(map, "0").getPosition().latitude, 1e-6);
	}

	@Test
	public void aMarkersWindowOpensItsProviderForALoggedInUser() throws Exception {
		final HomeActivity map = openMap();
		waitUntil(() -> markers(map).size() == 11);
		View window = tap(map, marker(map, "1"));
		assertEquals("王会计", text(window, R.id.snippet));
		assertEquals("120", text(window, R.id.txt_num));
		assertEquals("5", text(window, R.id.grad));

		// The window click is invoked directly, as the map would invoke it on a tap.
		map.onInfoWindowClick(marker(map, "1"));
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, JSON.parseObject(next.getStringExtra("key"), FinanceModel.class).getId());

		// Logging out between the two clicks shows that the login gate is checked at click time.
		LordeRioApplication.getInstance().setLoginUserModel(null);
		map.onInfoWindowClick(marker(map, "1"));
		assertEquals(LoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTypedAddressMovesTheSearchThere() throws Exception {
		final HomeActivity map = openMap();
		waitUntil(() -> markers(map).size() == 11);
		map.findViewById(R.id.btn_intput_address_view).performClick();
		// The request is peeked so that follow can still take the same intent.
		Intent ask = shadowOf(map).peekNextStartedActivityForResult().intent;
		assertEquals("021", ask.getStringExtra("city_key"));
		InputAddressActivity input = follow(map, InputAddressActivity.class);
		assertEquals("输入地址", text(input, R.id.txt_view));
		input.findViewById(R.id.btn_confirm_view).performClick();
		// An empty address is refused with a toast, and the input stays open.
		assertEquals("地址不能为空", lastToast());
		((EditText) input.findViewById(R.id.et_address_view)).setText("静安寺");
		input.findViewById(R.id.btn_confirm_view).performClick();
		assertTrue(input.isFinishing());
		// The result is delivered with RESULT_OK and the input's result intent.
		shadowOf(map).receiveResult(ask, Activity.RESULT_OK, shadowOf(input).getResultIntent());

		final String address = "上海市静安区南京西路1686号";
		// The new address text and a full set of markers are awaited together, because the search
		// and the provider reload finish separately.
		waitUntil(() -> address.equals(text(map, R.id.btn_intput_address_view)) && markers(map).size() == 11);
		assertEquals(address, Constants.Location_Address);
		// 杨会计 (id 13) is the nearest to the temple now
		assertEquals("杨会计", text(tap(map, marker(map, "0")), R.id.snippet));
		map.onInfoWindowClick(marker(map, "0"));
		assertEquals(13, JSON.parseObject(shadowOf(map).getNextStartedActivity().getStringExtra("key"), FinanceModel.class).getId());

		// the address's own marker gets the map's own window and opens nothing
		assertNull(tap(map, marker(map, address)));
		map.onInfoWindowClick(marker(map, address));
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void anUnknownAddressFindsNothing() throws Exception {
		final HomeActivity map = openMap();
		waitUntil(() -> markers(map).size() == 11);
		// A result with request code 1 and an address under key is injected directly, without the
		// input screen.
		map.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("key", "火星基地"));
		settle();
		assertEquals("没有搜索到数据", lastToast());
		// After a failed search the previous address stays in place.
		assertEquals("上海市黄浦区人民大道200号", text(map, R.id.btn_intput_address_view));
	}

	@Test
	public void withoutProvidersTheListSaysSo() throws Exception {
		AccountantActivity list = ProviderListTest.openList(R.id.menu_accoutant);
		// The server is stopped before the map opens, so the providers request fails, and it is
		// set to null so that nothing later reuses it.
		server.stop();
		server = null;
		list.findViewById(R.id.ll_right_layout).performClick();
		HomeActivity map = follow(list, HomeActivity.class);
		settle();
		map.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("没有获取到财物人员的数据", lastToast());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void theLoadedProvidersShowAsAList() throws Exception {
		final HomeActivity map = openMap();
		waitUntil(() -> markers(map).size() == 11);
		map.findViewById(R.id.ll_right_layout).performClick();
		ListModelActivity list = follow(map, ListModelActivity.class);
		assertEquals("代理记账", text(list, R.id.txt_view));
		// The list mode holds the same ten providers in the map's order, nearest first.
		assertEquals(10, ProviderListTest.names(list).size());
		assertEquals("孔会计", ProviderListTest.names(list).get(0));
		// The item at index 1 is the provider with id 1, matching marker "1".
		ProviderListTest.tapItem(ProviderListTest.listView(list), 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, JSON.parseObject(next.getStringExtra("key"), FinanceModel.class).getId());
	}

	@Test
	public void aMapPausedBeforeItsFirstFixLocatesOnlyOnceResumed() throws Exception {
		AccountantActivity list = ProviderListTest.openList(R.id.menu_accoutant);
		list.findViewById(R.id.ll_right_layout).performClick();
		// Building the activity from the intent the list started gives this test manual control of
		// the lifecycle.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, shadowOf(list).getNextStartedActivity());
		// The map is paused right after resume, before any location can arrive.
		final HomeActivity map = c.create().start().resume().pause().get();
		settle();
		// While the map is paused nothing is located, so the address stays empty.
		assertEquals("", text(map, R.id.btn_intput_address_view));
		// Resuming the map and making it visible lets the location and the provider load go ahead.
		c.resume().visible();
		waitUntil(() -> markers(map).size() == 11);
		assertEquals("上海市黄浦区人民大道200号", text(map, R.id.btn_intput_address_view));
	}
}
