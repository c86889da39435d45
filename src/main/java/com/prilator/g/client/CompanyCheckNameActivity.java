/*
 * Lets the user search company names within a chosen city and lists the matches. onCreate sets a
 * default city before building the views, because the city label reads from it. Tapping the city
 * opens SearchCityActivity with request code 1, and onActivityResult swaps in the city it returns.
 * The search button sends the keyword and city code through loadData. The parsed
 * ResSearchResultModel then arrives in responseResult, which creates the adapter on the first
 * reply and refills it on later ones.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.CheckNameAdapter;
import com.lorderio.bean.ResSearchResultModel;
import com.lorderio.bean.SearchCityModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

public class CompanyCheckNameActivity extends BaseActivity {
	/**
	 * 标题
	 */
	private TextView mTitleView;
	/**
	 * 城市选择
	 */

	private TextView cityView;
	/**
	 * 输入框
	 */
	private EditText inputTextView;
	/**
	 * listview control
	 */
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * 当前城市
	 */
	private SearchCityModel mSearchCityModel;

	/**
	 * 适配器
	 */
	private CheckNameAdapter mCheckNameAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_company_check_name_layout);
		initDefaultParams();
		initView();
	}

	/**
	 * Starts with code "SH", province label 上海 and ids of 1, so a search can run before any city
	 * is picked. onCreate must call this before initView, which reads the province name.
	 */
	public void initDefaultParams() {
		mSearchCityModel = new SearchCityModel();
		mSearchCityModel.setCode("SH");
		mSearchCityModel.setProvinceName("上海");
		mSearchCityModel.setRegionId(1);
		mSearchCityModel.setId(1);
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.check_name);

		cityView = (TextView) findView(R.id.city_view);
		cityView.setText(mSearchCityModel.getProvinceName());

		inputTextView = (EditText) findView(R.id.input_txt);

		mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
		// Pull gestures are off, so the list changes only when a search reply arrives.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// A transparent divider with zero height makes the rows sit flush, with no visible line
		// between them.
		mPullToRefreshListView.getRefreshableView().setDivider(
				getResources().getDrawable(R.color.transparent));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.city_view:
			// The current city goes to the picker under "key", and onActivityResult reads the same
			// key back. Request code 1 here must match the check there.
			Bundle b = BundleUtils.getBundle();
			b.putSerializable("key", mSearchCityModel);
			Forward.forwardForSesult(this, b, SearchCityActivity.class, 1);
			break;
		case R.id.search_view:
			// Whitespace alone counts as empty: "  " trims to length 0 and shows a toast instead
			// of sending a request.
			if (inputTextView.getText().toString().trim().length() > 0) {
				loadData();
			} else {
				showToast("请输入关键字");
			}

			break;
		default:
			break;
		}
	}

	public void loadData() {
		// The query carries the user id, the city code and the trimmed, encoded keyword, e.g.
		// "&cluId=7&code=SH&keyword=abc".
		String params = "&cluId=" + getUserId_2() + "&code="
				+ mSearchCityModel.getCode() + "&keyword="
				+ Uri.encode(inputTextView.getText().toString().trim());
		// The reply is handled in responseResult, which only acts on a ResSearchResultModel, the
		// class passed here.
		doGet(UrlUtils.getUrl("/c/v1/yunju/company/findlist") + params,
				R.string.exec, ResSearchResultModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResSearchResultModel) {
			ResSearchResultModel rc = (ResSearchResultModel) obj;
			// The first reply builds the adapter and attaches it to the list. Later searches reuse
			// that adapter, clearing the old rows before adding the new ones so results from
			// earlier searches do not pile up.
			if (mCheckNameAdapter == null) {
				mCheckNameAdapter = new CheckNameAdapter(this,
						rc.getResponseParams());
				mPullToRefreshListView.getRefreshableView().setAdapter(
						mCheckNameAdapter);
			} else {
				mCheckNameAdapter.clearData();
				mCheckNameAdapter.addAll(rc.getResponseParams());
			}
			// A null list and an empty list both get the same no-results toast. The adapter is
			// still notified afterwards.
			if (rc != null && rc.getResponseParams() == null) {
				showToast("抱歉，暂无搜索结果！");
			} else if (rc != null && rc.getResponseParams() != null
					&& rc.getResponseParams().size() < 1) {
				showToast("抱歉，暂无搜索结果！");
			}
			mCheckNameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves the current city and its label unchanged.
		if (requestCode == 1 && data != null) {
			mSearchCityModel = (SearchCityModel) data.getExtras()
					.getSerializable("key");
			cityView.setText(mSearchCityModel.getProvinceName());
		}
	}

	@Override
	public void clear() {
		// Drops this screen's view and model references after the base class has done its own
		// cleanup.
		super.clear();
		mTitleView = null;
		cityView = null;
		inputTextView = null;
		mPullToRefreshListView = null;
		mSearchCityModel = null;
		mCheckNameAdapter = null;
	}
}
