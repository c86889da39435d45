/*
 * Drives the company-name check opened from the home menu under Robolectric: a keyword search in
 * the current province, and choosing another province through SearchCityActivity. The city view
 * shows the province searched. A search types the keyword and taps search, then settles so the
 * request returns. The province picker's result is passed back by hand, since the two activities
 * are built separately. The helpers are static so other tests can reuse them.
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
import android.widget.TextView;

import com.lorderio.bean.SearchCityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 12: the company-name check in a chosen province.
 */
@RunWith(RobolectricTestRunner.class)
public class NameCheckTest extends AppTestSupport {

	/**
	 * Package-visible and static so other test classes can open this screen too.
	 */
	static CompanyCheckNameActivity openCheck() throws Exception {
		MainHostActivity home = openHome();
		home.findViewById(R.id.main_menu_companey_check_view).performClick();
		return follow(home, CompanyCheckNameActivity.class);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void search(CompanyCheckNameActivity check, String keyword) throws Exception {
		((EditText) check.findViewById(R.id.input_txt)).setText(keyword);
		check.findViewById(R.id.search_view).performClick();
		// settle lets the search request and its list update finish.
		settle();
	}

	@Test
	public void aChineseKeywordFindsTheProvincesNames() throws Exception {
		final CompanyCheckNameActivity check = openCheck();
		assertEquals("上海", text(check, R.id.city_view));
		search(check, "云");
		final ListView lv = ProviderListTest.listView(check);
		waitUntil(() -> ProviderListTest.adapter(lv) != null && ProviderListTest.adapter(lv).getCount() == 2);
		settle();
		ProviderListTest.row(lv, R.id.company_name_view, "上海云帆贸易有限公司");
		assertEquals("经营状态: 存续", text(ProviderListTest.row(lv, R.id.company_name_view, "上海云启信息科技有限公司"),
				R.id.company_name_detail));

		search(check, "不存在的名字");
		waitUntil(() -> ProviderListTest.adapter(lv).getCount() == 0);
		assertEquals("抱歉，暂无搜索结果！", lastToast());

		// A keyword of only spaces is refused with a prompt.
		search(check, "  ");
		assertEquals("请输入关键字", lastToast());
	}

	@Test
	public void aChosenProvinceIsSearchedNext() throws Exception {
		final CompanyCheckNameActivity check = openCheck();
		check.findViewById(R.id.city_view).performClick();
		// The picker's start intent is kept to pass back into receiveResult; it carries the
		// current province, whose code is SH.
		Intent pick = shadowOf(check).peekNextStartedActivityForResult().intent;
		assertEquals("SH", ((SearchCityModel) pick.getSerializableExtra("key")).getCode());
		SearchCityActivity cities = follow(check, SearchCityActivity.class);
		assertEquals("选择省市", text(cities, R.id.txt_view));
		final ListView lv = (ListView) cities.findViewById(R.id.listview);
		waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() == 5);
		assertTrue(ProviderListTest.row(lv, R.id.tv_item_view, "上海").findViewById(R.id.img_checked_view).isShown());
		assertTrue(!ProviderListTest.row(lv, R.id.tv_item_view, "北京").findViewById(R.id.img_checked_view).isShown());

		// Position 1 in the picker's list is the second province, which becomes the city view's
		// text.
		lv.performItemClick(null, 1, 0);
		assertTrue(cities.isFinishing());
		// Hands the picker's result back to the check screen, as the system would on return.
		shadowOf(check).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("北京", text(check, R.id.city_view));

		search(check, "云启");
		final ListView found = ProviderListTest.listView(check);
		waitUntil(() -> ProviderListTest.adapter(found) != null && ProviderListTest.adapter(found).getCount() == 1);
		assertEquals("北京云启科技发展有限公司", ((com.lorderio.bean.SearchResultModel) ProviderListTest.adapter(found).getItem(0)).getName());
	}
}
