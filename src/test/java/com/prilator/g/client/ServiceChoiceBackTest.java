/*
 * Starts ServiceChoiceActivityback on top of a provider page opened through
 * ProviderPageTest.openProvider, so that page is alive to receive the chooser's broadcast. The
 * test steps the first quantity, opens the coupon list and confirms. It then checks that the page
 * redrew its choice and address state.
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
 * ServiceChoiceActivityback, the older fixed service chooser that nothing starts: its steppers, its
 * coupon link, and its confirm reaching the provider's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChoiceBackTest extends AppTestSupport {

	@Test
	public void stepsQuantitiesOpensCouponsAndConfirmReachesTheProviderPage() throws Exception {
		UserCenterActivity page = ProviderPageTest.openProvider(this, 1, 2);
		assertEquals("", text(page, R.id.txt_address_vi));
		ServiceChoiceActivityback back = start(ServiceChoiceActivityback.class,
				new Intent(page, ServiceChoiceActivityback.class));
		assertEquals("选择服务", text(back, R.id.txt_view));
		// Thirteen plus presses and one minus give 11, because the first stepper stops at 12.
		for (int i = 0; i < 13; i++) {
			back.findViewById(R.id.plus1).performClick();
		}
		back.findViewById(R.id.low1).performClick();
		assertEquals("11", text(back, R.id.txt_sum1));

		back.findViewById(R.id.ll_coupon_layout).performClick();
		assertEquals(CouponListActivity.class.getName(),
				shadowOf(back).getNextStartedActivity().getComponent().getClassName());

		// Confirm finishes the chooser, and settle lets the broadcast reach the page, whose
		// address text changes from empty to the placeholder.
		back.findViewById(R.id.btn_confirm_view).performClick();
		settle();
		assertTrue(back.isFinishing());
		// the provider's page received the broadcast and showed its state again
		assertEquals("未选择", text(page, R.id.txt_choice_status));
		assertEquals("未填写", text(page, R.id.txt_address_vi));
	}
}
