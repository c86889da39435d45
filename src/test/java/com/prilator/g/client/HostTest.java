/*
 * Robolectric tests drive HostActivity through four behaviours: its title, its AMap markers, the
 * drawer toggled by the back-layout button, and the login gate in front of the wallet. A further
 * test checks that the address button starts the input screen for a result. toggleDrawer is the
 * shared step. It clicks, idles the main looper past the slide, then draws the decor view twice so
 * the drawer's final position is settled before each isDrawerOpen check.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Issue 14, job 1: HostActivity, the map home with a drawer menu, started by an explicit intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTest extends AppTestSupport {

	/**
	 * Each call flips the drawer once, so two calls in a row return it to where it started.
	 */
	static void toggleDrawer(HostActivity host) {
		host.findViewById(R.id.ll_back_layout).performClick();
		// Two seconds of main-looper time let the slide posted by the click run through its
		// frames.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// frames after the slide's time: the drawer settles where it slid to
		View root = host.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this needs a decor view that has already
		// been laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 2; i++) {
			root.draw(canvas);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void theHostShowsTheMapAndItsDrawerOpensAndCloses() throws Exception {
		HostActivity host = start(HostActivity.class, null);
		assertEquals("城市", text(host, R.id.title_txt_view));
		AMap map = ((MapView) host.findViewById(R.id.map)).getMap();
		assertNotNull(map);
		// Zooming far out widens the visible area, because getMapScreenMarkers returns only the
		// markers that are on screen.
		map.moveCamera(CameraUpdateFactory.zoomTo(3));
		boolean chengdu = false;
		for (Marker m : map.getMapScreenMarkers()) {
			// The |= keeps the flag true once any title matches, so the loop needs no early exit.
			chengdu |= "成都市".equals(m.getTitle());
		}
		assertTrue(chengdu);

		DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawerlayout);
		toggleDrawer(host);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		toggleDrawer(host);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
	}

	@Test
	public void theWalletEntryIsBehindTheLogin() throws Exception {
		HostActivity host = start(HostActivity.class, null);
		toggleDrawer(host);
		host.findViewById(R.id.id_txt_my_coupon).performClick();
		// Before login the coupon entry starts LoginActivity instead of the wallet.
		// getNextStartedActivity also takes that intent off the queue, so the later follow sees
		// only the wallet start.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// The same host activity is reused after login, so the second click reads the new login
		// state without a restart.
		ProviderListTest.login();
		toggleDrawer(host);
		host.findViewById(R.id.id_txt_my_coupon).performClick();
		MyWalletActivity wallet = follow(host, MyWalletActivity.class);
		assertEquals("我的钱包", text(wallet, R.id.txt_view));
		assertEquals("[账户余额]", texts(wallet.findViewById(R.id.ll_account_money_layout)).toString());
	}

	@Test
	public void theAddressButtonOpensTheInputOnce() throws Exception {
		HostActivity host = start(HostActivity.class, null);
		host.findViewById(R.id.btn_intput_address_view).performClick();
		// The peek leaves the intent queued so the next line can still take it, and it shows the
		// start used request code 1.
		assertEquals(1, shadowOf(host).peekNextStartedActivityForResult().requestCode);
		assertEquals(InputAddressActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// A null on the second take proves that one click started exactly one activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
