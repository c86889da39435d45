/*
 * Exercises the account screens against the server started for each test. The avatar is chosen
 * from the gallery or the camera, cropped and uploaded; gender and nickname are edited; the user's
 * companies are listed and edited; and a picker returns a chosen company. Setup reaches home and
 * plants a login for user 1. Helpers open the account from the left menu, tap inside popups, and
 * answer activities started for a result with the intents a gallery, camera or crop app would
 * return. Each test then polls until the server's tables, the last toast or the views show the
 * outcome.
 */
package com.prilator.g.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.bean.EnterpriseUserModel;
import com.lorderio.utils.NetConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * My account (issue 8): avatar, gender, nickname, my companies' names and addresses; and choosing
 * one of my companies (issue 14, CompanyListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {
	/**
	 * Home is kept so openAccount can open the menu again after an account screen finishes, and so
	 * tests can resume it to see refreshed texts.
	 */
	private MainHostActivity home;

	@Before
	public void logIn() throws Exception {
		// the first start drops any saved login, so the user logs in after it
		home = openHome();
		EnterpriseUserModel u = new EnterpriseUserModel();
		u.setId(1);
		u.setName("张经理");
		u.setSex(0);
		u.setHeadPortrait("");
		u.setMobilePhone("13800138000");
		LordeRioApplication.getInstance().setLoginUserModel(u);
	}

	/** The left menu's header opens my account. */
	private MyAccountActivity openAccount() {
		// The menu must be opened before its header view is clicked; the header click starts the
		// account screen.
		home.findViewById(R.id.ll_back_layout).performClick();
		home.findViewById(R.id.ll_header_view).performClick();
		return follow(home, MyAccountActivity.class);
	}

	private static void clickInPopup(int id) {
		// The application shadow tracks the most recently shown popup. The assertion fails if that
		// popup was already dismissed, for example by an earlier tap.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
	}

	/** The next screen the account started for a result with that action. */
	private static ShadowActivity.IntentForResult startedForResult(MyAccountActivity account, String action) {
		ShadowActivity.IntentForResult next;
		// Each call consumes one queued start, so starts with other actions are discarded while
		// searching. If the queue empties before a match, this fails with "nothing started for"
		// and the action.
		while ((next = shadowOf(account).getNextStartedActivityForResult()) != null) {
			if (action.equals(next.intent.getAction())) {
				return next;
			}
		}
		throw new AssertionError("nothing started for " + action);
	}

	/** The avatar's popup, its gallery entry, and the gallery hands back a picture. */
	private static void pickFromGallery(MyAccountActivity account) {
		account.findViewById(R.id.img_view).performClick();
		clickInPopup(R.id.btnpicselect);
		ShadowActivity.IntentForResult pick = startedForResult(account, Intent.ACTION_PICK);
		// The picked image comes back as a content Uri in the result's data. This is what makes
		// the app start the crop request next.
		shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	/** The crop screen the app asked for hands back a 64x64 bitmap, as the host's crop app does. */
	private static void cropReturns(MyAccountActivity account) {
		// The crop is started with the camera crop action and request code 3, and its result
		// carries the cropped image in the "data" extra.
		ShadowActivity.IntentForResult crop = startedForResult(account, "com.android.camera.action.CROP");
		assertEquals(3, crop.requestCode);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF2B8FD6);
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	/** Like waitUntil, for the upload, whose SDK the host loads slowly the first time. */
	private static void waitForUpload(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// waitUntil is retried up to three times, for i equal to 0, 1 and 2, which gives roughly
		// 30 seconds in all. Only the third timeout is rethrown.
		for (int i = 0;; i++) {
			try {
				waitUntil(condition);
				return;
			} catch (AssertionError timedOut) {
				if (i == 2) {
					throw timedOut;
				}
			}
		}
	}

	private ServiceAddressActivity openCompanies(MyAccountActivity account) throws Exception {
		account.findViewById(R.id.ll_address_view).performClick();
		ServiceAddressActivity list = follow(account, ServiceAddressActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// The list is ready once a known company name of user 1 appears among the shown texts.
		waitUntil(() -> texts(rows).contains("上海鼎信贸易有限公司"));
		return list;
	}

	@Test
	public void theAccountShowsTheUserAndAGalleryPictureBecomesTheUploadedAvatar() throws Exception {
		MyAccountActivity account = openAccount();
		assertEquals("我的账户", text(account, R.id.txt_view));
		assertEquals("张经理", text(account, R.id.nickname_view));
		assertEquals("女士", text(account, R.id.gender_view));

		pickFromGallery(account);
		cropReturns(account);

		// headPortrait becomes non-empty only when the upload has finished and the profile update
		// has reached the server.
		waitForUpload(() -> server.find("users", "id", 1).getString("headPortrait").length() > 0);
		String key = server.find("users", "id", 1).getString("headPortrait");
		// The stored key starts with a prefix carrying the user's id and ends with a .jpg suffix.
		assertTrue(key.startsWith("company/user/1_") && key.endsWith(".jpg"));
		// The app writes the cropped image to user_icon.jpg in external storage. The bytes the
		// server received under the key must equal that file.
		File written = new File(Environment.getExternalStorageDirectory(), "user_icon.jpg");
		assertArrayEquals(Files.readAllBytes(written.toPath()), server.uploads.get(key));
		// The avatar view is tagged with the key once the app has set the new portrait.
		waitUntil(() -> key.equals(account.findViewById(R.id.img_view).getTag()));
		// the portrait is loaded from IMG_IP + key, where the server serves the uploaded file
		try (java.io.InputStream in = new java.net.URL(NetConfig.IMG_IP + key).openStream()) {
			// The image URL serves exactly the uploaded bytes back.
			assertArrayEquals(server.uploads.get(key), in.readAllBytes());
		}
		assertEquals("头像修改成功", lastToast());
		assertEquals(key, LordeRioApplication.getInstance().getLoginUserModel().getHeadPortrait());
		// The reopened account screen gets the key from the login model, proving the model was
		// updated and not just the old view.
		account.finish();
		assertEquals(key, openAccount().findViewById(R.id.img_view).getTag());
	}

	@Test
	public void noLoadingDialogStaysOpenAfterTheAvatarUpload() throws Exception {
		MyAccountActivity account = openAccount();
		pickFromGallery(account);
		cropReturns(account);

		waitForUpload(() -> "头像修改成功".equals(lastToast()));
		settle();
		// getShownDialogs returns every dialog shown so far. Each one, including the upload's
		// progress dialog, must have been closed.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	/**
	 * The host's media provider, as far as the camera intent needs it: the framework asks it to
	 * scan the file:// output of an app targeting SDK 22 and gets the file's content Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever method is called, the provider answers with a fixed content Uri under
			// EXTRA_STREAM, which is the key the camera path reads.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			// The remaining operations do nothing: they return null, 0 or true.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aCameraPictureWhoseUploadFailsShowsTheError() throws Exception {
		// Registering under MediaStore.AUTHORITY makes the framework's media calls reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The upload URL points at a server path that makes the upload fail, while the token
		// request still goes to the server.
		NetConfig.UPLOAD_HOST = server.baseUrl() + "/qiniu/nowhere";
		MyAccountActivity account = openAccount();
		account.findViewById(R.id.img_view).performClick();
		clickInPopup(R.id.btncamera);
		ShadowActivity.IntentForResult shot = startedForResult(account, MediaStore.ACTION_IMAGE_CAPTURE);
		// the camera writes its picture to temp.jpg, where the app reads it
		Files.write(new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), new byte[] { 1, 2, 3 });
		// The camera returns no data intent, so the app has to read the picture from temp.jpg
		// written above.
		shadowOf(account).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// The camera path goes through the same crop step as the gallery path.
		cropReturns(account);

		waitForUpload(() -> "头像上传失败，请重试".equals(lastToast()));
		// After the failed upload no key was saved and the server holds no uploaded files.
		assertEquals("", server.find("users", "id", 1).getString("headPortrait"));
		assertTrue(server.uploads.isEmpty());
	}

	@Test
	public void aPictureWhoseUploadTokenFailsClosesTheProgress() throws Exception {
		MyAccountActivity account = openAccount();
		pickFromGallery(account);
		// The server stops before the crop result arrives, so the token request that follows the
		// crop fails. Setting the field to null makes stopServer skip stopping it again.
		server.stop();
		server = null;
		cropReturns(account);
		// The latest dialog is the upload's progress dialog. It must close even though the token
		// request failed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void choosingAGenderSavesItAndTheAccountShowsIt() throws Exception {
		MyAccountActivity account = openAccount();
		account.findViewById(R.id.ll_gender_view).performClick();
		// The man entry in the gender popup saves sex 1 on the server.
		clickInPopup(R.id.sex_man);
		// Right after saving, the screen sets one label. A freshly built account screen derives a
		// different label from the model's sex, so both labels are checked.
		waitUntil(() -> "男".equals(text(account, R.id.gender_view)));
		assertEquals(1, server.find("users", "id", 1).getIntValue("sex"));
		assertEquals("修改成功", lastToast());

		account.finish();
		assertEquals("先生", text(openAccount(), R.id.gender_view));
	}

	@Test
	public void aNewNicknameIsSavedAndShownInTheAccountAndTheMenu() throws Exception {
		MyAccountActivity account = openAccount();
		account.findViewById(R.id.ll_nickname_view).performClick();
		UpdateNicknameActivity edit = follow(account, UpdateNicknameActivity.class);
		assertEquals("昵称", text(edit, R.id.txt_view));
		assertEquals("张经理", text(edit, R.id.edit_nickname_view));
		((EditText) edit.findViewById(R.id.edit_nickname_view)).setText("王总");
		edit.findViewById(R.id.ll_right_layout).performClick();
		// The method reference serves as the Callable polled until the edit screen finishes after
		// a successful save.
		waitUntil(edit::isFinishing);
		assertEquals("王总", server.find("users", "id", 1).getString("name"));

		// Activities are not resumed automatically here, so onResume is called directly. The
		// account and the menu header must then show the new name from the login model.
		account.onResume();
		assertEquals("王总", text(account, R.id.nickname_view));
		home.onResume();
		assertEquals("王总", text(home, R.id.nickname_view));
	}

	@Test
	public void anEmptyNicknameIsRefused() throws Exception {
		MyAccountActivity account = openAccount();
		account.findViewById(R.id.ll_nickname_view).performClick();
		UpdateNicknameActivity edit = follow(account, UpdateNicknameActivity.class);
		((EditText) edit.findViewById(R.id.edit_nickname_view)).setText("  ");
		edit.findViewById(R.id.ll_right_layout).performClick();
		// The toast is checked at once, with no waiting, because the check runs before any
		// request.
		assertEquals("请输入你的昵称", lastToast());
		settle();
		assertFalse(edit.isFinishing());
		assertEquals("张经理", server.find("users", "id", 1).getString("name"));
	}

	@Test
	public void myCompaniesAreListed() throws Exception {
		ServiceAddressActivity list = openCompanies(openAccount());
		assertEquals("公司名称及地址", text(list, R.id.txt_view));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		assertTrue(texts(rows).containsAll(java.util.Arrays.asList("上海鼎信贸易有限公司", "上海市黄浦区人民大道200号",
				"上海鼎信科技有限公司", "上海市浦东新区世纪大道100号")));
		assertFalse(texts(rows).contains("北京华阳咨询有限公司"));
	}

	@Test
	public void aCompanysNewNameAndAddressAreSavedAndTheRowChanges() throws Exception {
		ServiceAddressActivity list = openCompanies(openAccount());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// the pull-to-refresh header is row 0
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		ServiceAddressUpdateActivity edit = follow(list, ServiceAddressUpdateActivity.class);
		// The edit screen is filled with the tapped company's current name.
		assertEquals("上海鼎信科技有限公司", text(edit, R.id.txt_company_name));
		((EditText) edit.findViewById(R.id.txt_company_name)).setText("上海鼎信数据有限公司");
		((EditText) edit.findViewById(R.id.txt_company_address)).setText("上海市徐汇区漕溪北路1号");
		edit.findViewById(R.id.ll_right_layout).performClick();
		waitUntil(edit::isFinishing);

		assertEquals("上海鼎信数据有限公司", server.find("user_companies", "id", 2).getString("title"));
		assertEquals("上海市徐汇区漕溪北路1号", server.find("user_companies", "id", 2).getString("address"));
		// The list reloads after the edit screen finishes. The edited row changes, and the other
		// company stays as it was.
		waitUntil(() -> texts(rows).contains("上海鼎信数据有限公司"));
		assertTrue(texts(rows).contains("上海鼎信贸易有限公司"));
		assertFalse(texts(rows).contains("上海鼎信科技有限公司"));

		list.finish();
		// Reopening fetches the list from the server again, so the new address must come from the
		// stored row.
		ServiceAddressActivity again = openCompanies(openAccount());
		ListView reopened = ((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView();
		assertTrue(texts(reopened).contains("上海市徐汇区漕溪北路1号"));
	}

	@Test
	public void anEmptyCompanyFieldIsRefused() throws Exception {
		ServiceAddressActivity list = openCompanies(openAccount());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// Position 1 is the first company (id 1), whose address must stay unchanged after the
		// refused save.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ServiceAddressUpdateActivity edit = follow(list, ServiceAddressUpdateActivity.class);
		((EditText) edit.findViewById(R.id.txt_company_address)).setText("");
		edit.findViewById(R.id.ll_right_layout).performClick();
		assertEquals("公司名称和地址都不能为空", lastToast());
		settle();
		assertFalse(edit.isFinishing());
		assertEquals("上海市黄浦区人民大道200号", server.find("user_companies", "id", 1).getString("address"));
	}

	@Test
	public void companyListReturnsTheTappedCompanysId() throws Exception {
		// The picker is started directly from home, not from a menu.
		CompanyListActivity choose = start(CompanyListActivity.class, new Intent(home, CompanyListActivity.class));
		assertEquals("选择公司", text(choose, R.id.txt_view));
		ListView rows = ((PullToRefreshListView) choose.findViewById(R.id.listview)).getRefreshableView();
		waitUntil(() -> texts(rows).contains("上海鼎信科技有限公司"));
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertTrue(choose.isFinishing());
		// A tap finishes the picker with result code 1 and the tapped company's id as a string
		// under key_flag.
		assertEquals(1, shadowOf(choose).getResultCode());
		assertEquals("2", shadowOf(choose).getResultIntent().getStringExtra("key_flag"));
	}
}
