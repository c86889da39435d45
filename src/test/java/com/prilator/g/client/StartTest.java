/*
 * Robolectric tests that drive the app's start, home and menu screens against the stub server held
 * in the inherited server field. Each test begins with openHome. State passes between screens
 * through the application-wide SystemBean, such as the token and the first-open flag. Answers that
 * come later, such as the ads, are awaited with waitUntil or settle before any check, and delayed
 * start-up steps run by advancing the main looper.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.SystemBean;
import com.lorderio.view.WebViewWithProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (splash, guide, home), the home screen's ads and the logged-out left menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstStartShowsTheGuideAndALaterStartGoesHome() throws Exception {
		openHome();
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		assertNotNull(bean.getDeviceId());
		assertTrue(bean.getWidth() > 0 && bean.getHeight() > 0);
		assertTrue(bean.isFirstOpen());

		SplashActivity again = start(SplashActivity.class, null);
		// Advancing the main looper by Constants.delay lets the splash's delayed step run, after
		// which its next started activity must be MainHostActivity.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(com.lorderio.utils.Constants.delay,
				java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(MainHostActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsTheServersAdsAfterTheOauthFlowAndTheCacheWhenTheServerIsDown() throws Exception {
		final MainHostActivity home = openHome();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.adv_pager);
		// Waiting for an adapter lets the ads request finish, so the token and the points checked
		// below are in place.
		waitUntil(() -> pager.getAdapter() != null);
		assertNotNull(LordeRioApplication.getInstance().getSystemBean().getToken());
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.ll_point)).getChildCount());

		// With the server stopped, the second home's three points can come only from what the
		// first home cached.
		server.stop();
		server = null;
		final MainHostActivity offline = start(MainHostActivity.class, null);
		final ViewPager cached = (ViewPager) offline.findViewById(R.id.adv_pager);
		waitUntil(() -> cached.getAdapter() != null);
		assertEquals(3, ((LinearLayout) offline.findViewById(R.id.ll_point)).getChildCount());
	}

	@Test
	public void anExpiredTokenIsRenewedAndTheRequestReplayed() throws Exception {
		openHome();
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		// Written back through setSystemBean so the home started next uses the expired token.
		bean.setToken("expired");
		LordeRioApplication.getInstance().setSystemBean(bean);
		final MainHostActivity home = start(MainHostActivity.class, null);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.adv_pager);
		waitUntil(() -> pager.getAdapter() != null);
		// The token held after the ads load must be one the server issued, so the expired one was
		// renewed and the ads request sent again.
		assertTrue(server.isToken(LordeRioApplication.getInstance().getSystemBean().getToken()));
	}

	@Test
	public void aLinkAdOpensItsPage() throws Exception {
		MainHostActivity home = openHome();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.adv_pager);
		waitUntil(() -> pager.getChildCount() > 0);
		View page = null;
		// A ViewPager holds only the pages it has built, so the ad's page is found by its image
		// tag, not by its index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View img = pager.getChildAt(i).findViewById(R.id.img);
			// the tag holds the ad's picture; ad 1 (ads/ad1.png) links to /pages/ads/1.html
			if ("ads/ad1.png".equals(img.getTag())) {
				page = img;
			}
		}
		page.performClick();
		AdsWebActivity web = follow(home, AdsWebActivity.class);
		assertEquals("新用户注册送优惠券", text(web, R.id.txt_view));
		WebView view = ((WebViewWithProgress) web.findViewById(R.id.webview)).getYhouseWebView();
		// The stub server gives an ad's url as a full address on itself, hence baseUrl in front of
		// the path.
		assertEquals(server.baseUrl() + "/pages/ads/1.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void theLoggedOutMenuSendsLoginGatedEntriesToLogin() throws Exception {
		MainHostActivity home = openHome();
		home.findViewById(R.id.ll_back_layout).performClick();
		View menu = home.findViewById(R.id.ll_header_view);
		assertTrue(menu.isShown());
		assertEquals("未登录", text(home, R.id.nickname_view));
		assertEquals(View.GONE, home.findViewById(R.id.ll_phone_layout).getVisibility());

		home.findViewById(R.id.id_txt_my_order).performClick();
		// The order entry needs a login, so the next activity must be LoginActivity.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aCityChosenAfterTheHomeWasRecreatedShowsOnTheNewHome() throws Exception {
		openHome();
		// the ads answer of the screen that is recreated comes only once that screen is gone
		java.util.concurrent.CountDownLatch gone = new java.util.concurrent.CountDownLatch(1);
		// The answer blocks on the latch, then fails with code 300 and no ads.
		server.route("/c/v1/ads/findlist", r -> {
			gone.await();
			return stubserver.StubServer.fail(300, "暂无广告");
		});
		// recreate destroys the first instance and builds a new one; the latch opens only after
		// that.
		MainHostActivity home = Robolectric.buildActivity(MainHostActivity.class).setup().recreate().get();
		gone.countDown();
		OpenServiceCity city = new OpenServiceCity();
		city.setName("北京");
		// The city comes as a broadcast to the new instance, whose title must show it despite the
		// old instance's late ads answer.
		home.sendBroadcast(new Intent(MainHostActivity.MESSAGE_RECEIVED_ACTION).putExtra("city_key", city));
		settle();
		assertEquals("北京", text(home, R.id.title_txt_view));
	}
}
