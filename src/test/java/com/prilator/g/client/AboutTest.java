/*
 * Robolectric tests of the About page reached from the home screen. They cover sharing through
 * SharePopupWindow, the help pages shown by AccountantHelp, the contact intents, feedback posting
 * and its length limit, the version, guide, rules and protocol pages, and logging out. home and
 * about provide the shared setup. Assertions read views, started intents, toasts and the test
 * server's tables.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.utils.NetConfig;
import com.lorderio.utils.SP_Config;
import com.lorderio.view.WebViewWithProgress;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Issue 10: the About page (share, help, contact, feedback, version, guide, rules, protocol, log
 * out), opened from the home screen's left menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestSupport {

	/** The home screen; with loggedIn, the seed user 1 logs in. */
	static MainHostActivity home(boolean loggedIn) throws Exception {
		// With loggedIn, the user model for id 1 is placed directly on the application, so tests
		// that post a cluId send 1.
		MainHostActivity home = openHome();
		if (loggedIn) {
			EnterpriseUserModel u = new EnterpriseUserModel();
			u.setId(1);
			u.setName("张经理");
			u.setSex(0);
			u.setMobilePhone("13800138000");
			LordeRioApplication.getInstance().setLoginUserModel(u);
		}
		return home;
	}

	static AboutUsActivity about(MainHostActivity home) {
		// Clicks ll_back_layout on the home screen and then id_txt_my_info, and passes the home
		// screen and AboutUsActivity to follow.
		home.findViewById(R.id.ll_back_layout).performClick();
		home.findViewById(R.id.id_txt_my_info).performClick();
		return follow(home, AboutUsActivity.class);
	}

	@Test
	public void sharingTheAppToWechatReportsSuccess() throws Exception {
		AboutUsActivity about = about(home(false));
		about.findViewById(R.id.ll_recomment_friends_view).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
		// The grid order must match SharePopupWindow's arrays: cells 0 and 2 carry the first and
		// last titles.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("[微信好友]", texts(grid.getAdapter().getView(0, null, grid)).toString());
		assertEquals("[QQ]", texts(grid.getAdapter().getView(2, null, grid)).toString());

		// Clicking cell 0 runs share and then dismiss, so the popup is closed afterwards.
		grid.performItemClick(null, 0, 0);
		assertEquals("分享成功", lastToast());
		assertFalse(popup.isShowing());
		// the shared picture is the logo under NetConfig.SHARE_IMG_IP, and this server has it
		String shared = ShadowLog.getLogsForTag("ShareSDK").get(0).msg.replaceAll(".*imageUrl=([^,}]*).*", "$1");
		assertEquals(NetConfig.SHARE_IMG_IP + "/logo/1.png", shared);
		// Opens a real connection, so this check needs the image host to answer.
		assertEquals("image/png", new URL(shared).openConnection().getContentType());
	}

	@Test
	public void theHelpRowsOpenTheServersHelpPages() throws Exception {
		AboutUsActivity about = about(home(false));
		about.findViewById(R.id.ll_helpbooks_view).performClick();
		HelpActivity help = follow(about, HelpActivity.class);
		assertEquals("帮助手册", text(help, R.id.txt_view));
		// rows, paths and titles are parallel arrays: row i must open a page titled titles[i]
		// whose loaded URL ends in paths[i] plus a trailing slash.
		int[] rows = { R.id.ll_company_reigister_view, R.id.ll_company_accouting_view, R.id.ll_company_open_view,
				R.id.ll_service_booking_view };
		String[] paths = { "agenttone", "agenttwo", "agentthree", "serviceinvitation" };
		String[] titles = { "公司注册", "代理记账", "社保开户", "预约帮助" };
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			AccountantHelp page = follow(help, AccountantHelp.class);
			assertEquals(titles[i], text(page, R.id.txt_view));
			WebView web = ((WebViewWithProgress) page.findViewById(R.id.webview)).getYhouseWebView();
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals(server.baseUrl() + "/about/help/" + paths[i] + "/", url);
			// The fetched page's title element must equal the screen title, so the page content
			// and the title extra agree.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i] + "</title>"));
			}
		}
	}

	@Test
	public void contactUsDialsWritesAndOpensTheSite() throws Exception {
		AboutUsActivity about = about(home(false));
		about.findViewById(R.id.ll_link_us_view).performClick();
		ConnectionUsActivity contact = follow(about, ConnectionUsActivity.class);
		assertEquals("联系我们", text(contact, R.id.txt_view));

		// Each contact row starts one intent, read in order with getNextStartedActivity: a dial, a
		// send-to with a subject, and a view.
		contact.findViewById(R.id.ll_callphone).performClick();
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-1234", dial.getDataString());

		contact.findViewById(R.id.ll_callemail).performClick();
		Intent mail = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:service@example.com", mail.getDataString());
		assertEquals("我的反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		contact.findViewById(R.id.ll_callcom).performClick();
		Intent site = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.example.com", site.getDataString());
	}

	@Test
	public void feedbackIsStoredAndAnswered() throws Exception {
		// Logged in so that the stored row carries cluId 1 from home(true).
		AboutUsActivity about = about(home(true));
		about.findViewById(R.id.ll_feedback_view).performClick();
		final FeedbackActivity feedback = follow(about, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.et_txt_feedback_view)).setText("希望增加发票查询功能");
		feedback.findViewById(R.id.ll_right_layout).performClick();
		// The table is checked only after the feedback page has finished.
		waitUntil(() -> feedback.isFinishing());
		assertEquals(1, server.table("feedbacks").size());
		JSONObject row = server.table("feedbacks").getJSONObject(0);
		assertEquals("希望增加发票查询功能", row.getString("content"));
		assertEquals(1, row.getIntValue("cluId"));
		assertEquals("感谢您的反馈，我们会尽快处理", lastToast());
	}

	@Test
	public void feedbackLongerThan200CharactersIsRefused() throws Exception {
		AboutUsActivity about = about(home(true));
		about.findViewById(R.id.ll_feedback_view).performClick();
		FeedbackActivity feedback = follow(about, FeedbackActivity.class);
		StringBuilder text = new StringBuilder();
		// 201 characters, one more than the 200 allowed.
		for (int i = 0; i < 201; i++) {
			text.append('字');
		}
		((EditText) feedback.findViewById(R.id.et_txt_feedback_view)).setText(text);
		feedback.findViewById(R.id.ll_right_layout).performClick();
		// Uses settle rather than waitUntil because the page must stay open, so isFinishing never
		// becomes true.
		settle();
		assertEquals("请输入1至200字的反馈内容", lastToast());
		assertEquals(0, server.table("feedbacks").size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void theVersionPageShowsTheManifestsVersion() throws Exception {
		AboutUsActivity about = about(home(false));
		about.findViewById(R.id.ll_verison_view).performClick();
		VersionActivity version = follow(about, VersionActivity.class);
		assertEquals("版本信息", text(version, R.id.txt_view));
		// The version appears twice in two formats: a v-prefixed code and a sentence at the
		// bottom.
		assertEquals("v1.0", text(version, R.id.app_version_code));
		assertEquals("version 1.0", text(version, R.id.txt_bottom_view));
	}

	@Test
	public void theGuideTheViolationRulesAndTheProtocolShowTheirTexts() throws Exception {
		AboutUsActivity about = about(home(false));
		about.findViewById(R.id.ll_guide_view).performClick();
		OperatingGuideActivity guide = follow(about, OperatingGuideActivity.class);
		assertEquals("操作指南", text(guide, R.id.txt_view));
		assertEquals(guide.getString(R.string.intro), text(guide, R.id.tv_content));

		about.findViewById(R.id.ll_Violation_view).performClick();
		ViolationActivity rules = follow(about, ViolationActivity.class);
		assertEquals("违规处理规则", text(rules, R.id.txt_view));
		// The rules page is only checked for a keyword, while the guide and protocol pages must
		// equal their string resources.
		assertTrue(text(rules, R.id.tv_content).contains("违规"));

		about.findViewById(R.id.ll_user_protocol_view).performClick();
		ProtocolActivity protocol = follow(about, ProtocolActivity.class);
		assertEquals("用户协议", text(protocol, R.id.txt_view));
		assertEquals(protocol.getString(R.string.agreement), text(protocol, R.id.tv_content));
	}

	@Test
	public void loggingOutEndsTheSessionAndTheMenuShowsLoggedOut() throws Exception {
		final AboutUsActivity about = about(home(true));
		assertEquals(View.VISIBLE, about.findViewById(R.id.btn_ext).getVisibility());
		about.findViewById(R.id.btn_ext).performClick();
		waitUntil(() -> about.isFinishing());
		assertEquals("已退出登录", lastToast());
		// The server record for user 1 must be offline with a positive logout time, and both the
		// in-memory and the stored login models must be cleared.
		JSONObject user = server.find("users", "id", 1);
		assertFalse(user.getBooleanValue("online"));
		assertTrue(user.getLongValue("logoutTime") > 0);
		assertNull(LordeRioApplication.getInstance().getLoginUserModel());
		assertNull(SP_Config.getObject(about, "LOGIN_ENTERPRISE_KEY", EnterpriseUserModel.class));

		// A fresh home screen must then show the logged-out state, with the phone row hidden.
		MainHostActivity again = start(MainHostActivity.class, null);
		assertEquals("未登录", text(again, R.id.nickname_view));
		assertEquals(View.GONE, again.findViewById(R.id.ll_phone_layout).getVisibility());
	}

	@Test
	public void aLoggedOutUserGetsNoLogOutButton() throws Exception {
		AboutUsActivity about = about(home(false));
		// The log-out button keeps its space but is invisible, while its divider line is removed
		// entirely.
		assertEquals(View.INVISIBLE, about.findViewById(R.id.btn_ext).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.bottom_t_line).getVisibility());
	}
}
