/*
 * Robolectric tests cover login with a phone and an SMS code: requesting a code, logging in a
 * known user, and creating and completing a new user's profile. They also check refused input and
 * the protocol page. openLogin reaches the login screen from the home menu. getCode types the
 * phone, clicks, waits for the sent toast and reads the code from the server's sms table, so no
 * test guesses a code. The profile screen's result reaches login only through receiveResult.
 * Home's onResume is called by hand so its menu rereads the logged-in user.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorderio.bean.EnterpriseUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in with a phone number and an SMS code (issue 3): the code, the login, completing a new
 * user's profile, the user protocol, and the login's mistakes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

	/** The home screen's login-gated menu header opens the login page. */
	private LoginActivity openLogin(MainHostActivity home) {
		// The back-layout button comes first, then the menu header, which while logged out starts
		// LoginActivity.
		home.findViewById(R.id.ll_back_layout).performClick();
		home.findViewById(R.id.ll_header_view).performClick();
		return follow(home, LoginActivity.class);
	}

	/** Types the phone, taps for a code and returns the code the server sent to that phone. */
	private String getCode(final LoginActivity login, String phone) throws Exception {
		((EditText) login.findViewById(R.id.et_phone_view)).setText(phone);
		// Clearing the toasts lets the wait below be met only by this request's toast, not by an
		// earlier one.
		ShadowToast.reset();
		login.findViewById(R.id.txt_get_verify_code_view).performClick();
		waitUntil(() -> ("验证码已发送至" + phone).equals(lastToast()));
		// The code is read from the server's record of the SMS sent to that phone.
		return server.find("sms", "mobilePhone", phone).getString("code");
	}

	private void confirm(LoginActivity login, String code) {
		((EditText) login.findViewById(R.id.et_code_view)).setText(code);
		login.findViewById(R.id.confirm).performClick();
	}

	/** The next screen the activity started for a result, if it is of that class. */
	private static ShadowActivity.IntentForResult startedForResult(LoginActivity login, Class<?> clazz) {
		ShadowActivity.IntentForResult next;
		// Queued for-result intents are taken until one targets clazz. The others are discarded,
		// and null means none was queued.
		while ((next = shadowOf(login).getNextStartedActivityForResult()) != null) {
			// The component is checked for null because an implicit intent has none.
			if (next.intent.getComponent() != null && clazz.getName().equals(next.intent.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** Home comes to the front again (its onResume, as the host calls it). */
	private static void resume(MainHostActivity home) {
		// Calling onResume directly makes home reread the login user without a lifecycle
		// controller.
		home.onResume();
	}

	@Test
	public void aValidPhoneGetsACodeAndTheButtonCountsDown() throws Exception {
		LoginActivity login = openLogin(openHome());
		assertEquals("一键登录", text(login, R.id.txt_view));
		// The code button follows the phone field: it is not clickable while the field is empty
		// and becomes clickable once a number is typed.
		assertFalse(login.findViewById(R.id.txt_get_verify_code_view).isClickable());
		((EditText) login.findViewById(R.id.et_phone_view)).setText("13700137000");
		assertTrue(login.findViewById(R.id.txt_get_verify_code_view).isClickable());

		String code = getCode(login, "13700137000");
		// The server issues codes of exactly six digits.
		assertTrue(code.matches("\\d{6}"));
		// The countdown starts at 60, and accepting 58 or 59 allows for the time that passes
		// before the check.
		waitUntil(() -> text(login, R.id.txt_get_verify_code_view).matches("60|59|58"));
		assertFalse(login.findViewById(R.id.txt_get_verify_code_view).isEnabled());
		login.finish();
	}

	@Test
	public void aKnownUserLogsInAndTheMenuShowsHisNameAndMaskedPhone() throws Exception {
		MainHostActivity home = openHome();
		LoginActivity login = openLogin(home);
		confirm(login, getCode(login, "13800138000"));
		waitUntil(login::isFinishing);

		EnterpriseUserModel user = LordeRioApplication.getInstance().getLoginUserModel();
		assertEquals(1, user.getId());
		assertEquals("张经理", user.getName());
		assertTrue(server.find("users", "id", 1).getBooleanValue("online"));
		resume(home);
		assertEquals("张经理", text(home, R.id.nickname_view));
		// The phone is masked as its first three digits, four stars and its last four, so
		// 13800138000 becomes 138****8000.
		assertEquals("138****8000", text(home, R.id.id_txt_phone));
	}

	@Test
	public void aNewPhoneCompletesItsProfileAndComesBackLoggedIn() throws Exception {
		MainHostActivity home = openHome();
		LoginActivity login = openLogin(home);
		String code = getCode(login, "13600136000");
		confirm(login, code);
		// A one-element array lets the lambda keep the intent it found, since a lambda can capture
		// only effectively final locals.
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> (started[0] = startedForResult(login, PersonalInfocComplementedActivity.class)) != null);

		JSONObject created = server.find("users", "mobilePhone", "13600136000");
		// The new record has no name and a sex of -1 until the profile is completed.
		assertNull(created.getString("name"));
		assertEquals(-1, created.getIntValue("sex"));
		int id = created.getIntValue("id");
		Intent request = started[0].intent;
		assertEquals(1, started[0].requestCode);
		// The new id goes out as a string extra named userid, and nobody is logged in yet.
		assertEquals(String.valueOf(id), request.getStringExtra("userid"));
		assertNull(LordeRioApplication.getInstance().getLoginUserModel());

		// The profile screen is started with the captured request, so it receives the userid.
		PersonalInfocComplementedActivity info = start(PersonalInfocComplementedActivity.class, request);
		assertEquals("完善资料", text(info, R.id.txt_view));
		((EditText) info.findViewById(R.id.txt_name_view)).setText("赵先生");
		info.findViewById(R.id.man_view).performClick();
		assertTrue(info.findViewById(R.id.man_view).isSelected());
		info.findViewById(R.id.ll_right_layout).performClick();
		waitUntil(info::isFinishing);
		// created is read again after saving, which shows the change only if find returned the
		// server's live record.
		assertEquals("赵先生", created.getString("name"));
		assertEquals(1, created.getIntValue("sex"));

		// The profile's result is handed to login, which then finishes and logs the new user in.
		shadowOf(login).receiveResult(request, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		waitUntil(login::isFinishing);
		assertEquals(id, LordeRioApplication.getInstance().getLoginUserModel().getId());
		resume(home);
		assertEquals("赵先生", text(home, R.id.nickname_view));
		assertEquals("136****6000", text(home, R.id.id_txt_phone));
		// the new user was given coupons and a company
		int coupons = 0;
		for (Object o : server.table("coupons")) {
			// Only coupons whose cluId is the new user's id are counted, and two are expected.
			coupons += ((JSONObject) o).getIntValue("cluId") == id ? 1 : 0;
		}
		assertEquals(2, coupons);
		assertEquals(id, server.find("user_companies", "cluId", id).getIntValue("cluId"));

		// a second login of the same phone goes straight through
		LordeRioApplication.getInstance().setLoginUserModel(null);
		// The phone now has a name, so a fresh login must not start the profile screen.
		LoginActivity again = start(LoginActivity.class, null);
		confirm(again, getCode(again, "13600136000"));
		waitUntil(again::isFinishing);
		assertNull(startedForResult(again, PersonalInfocComplementedActivity.class));
		assertEquals("赵先生", LordeRioApplication.getInstance().getLoginUserModel().getName());
	}

	@Test
	public void eachMistakeIsRefusedWithItsToast() throws Exception {
		LoginActivity login = openLogin(openHome());
		((EditText) login.findViewById(R.id.et_phone_view)).setText("12345");
		// performClick calls the listener even when the button is not clickable, so the phone
		// check itself is what gets exercised.
		login.findViewById(R.id.txt_get_verify_code_view).performClick();
		assertEquals("请输入正确的手机号", lastToast());

		String code = getCode(login, "13500135000");
		// Each confirm isolates one mistake, in order: an empty code, an unchecked protocol box,
		// then a wrong code.
		confirm(login, "");
		assertEquals("请输入验证码", lastToast());
		// The box starts checked. This click unchecks it, and the click below checks it again.
		login.findViewById(R.id.cb).performClick();
		confirm(login, code);
		assertEquals("请先阅读并同意用户协议", lastToast());
		login.findViewById(R.id.cb).performClick();
		// The wrong code is 000000, unless the real code happens to be 000000, in which case it is
		// 111111.
		confirm(login, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码输入错误", lastToast());
		// settle lets any pending reply finish before the test checks that no user was created for
		// the phone.
		settle();
		assertNull(server.find("users", "mobilePhone", "13500135000"));
		assertFalse(login.isFinishing());
		login.finish();
	}

	@Test
	public void theProtocolLinkShowsTheUserProtocol() throws Exception {
		LoginActivity login = openLogin(openHome());
		login.findViewById(R.id.txt_protocol).performClick();
		ProtocolActivity protocol = follow(login, ProtocolActivity.class);
		assertEquals("用户协议", text(protocol, R.id.txt_view));
		// The page shows the agreement string resource exactly.
		assertEquals(protocol.getString(R.string.agreement), text(protocol, R.id.tv_content));
	}
}
