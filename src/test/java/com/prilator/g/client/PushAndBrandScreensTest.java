/*
 * Opens JPushDetailActivity and GoodReputationActivity, which no other screen starts, by explicit
 * intent with no extras, then checks their titles, content and single action. Because start
 * launches each screen directly, the tests cover only their layouts and click handlers. The push
 * page's coupon row starts CouponListActivity, and the brand page's back row finishes it.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 14, jobs 2 and 3: screens nothing in the app starts, opened by an explicit intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndBrandScreensTest extends AppTestSupport {

	@Test
	public void thePushDetailPageLinksToTheCouponList() throws Exception {
		JPushDetailActivity page = start(JPushDetailActivity.class, null);
		assertEquals("极光推送详情界面", text(page, R.id.txt_view));
		assertTrue(page.findViewById(R.id.ll_coupon_layout).isShown());

		page.findViewById(R.id.ll_coupon_layout).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void theGoodBrandPageShowsTheInitiative() throws Exception {
		GoodReputationActivity page = start(GoodReputationActivity.class, null);
		assertEquals("好品牌倡议", text(page, R.id.txt_view));
		// The second text in the window is the initiative's body.
		assertTrue(texts(page.getWindow().getDecorView()).get(1).startsWith("我们倡议平台上的每一位服务商"));

		page.findViewById(R.id.ll_back_layout).performClick();
		assertTrue(page.isFinishing());
	}
}
