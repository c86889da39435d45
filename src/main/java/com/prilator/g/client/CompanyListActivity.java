/*
 * Shows the companies linked to the current user and hands the tapped one back to the calling
 * screen. onCreate builds the list and immediately requests /c/v1/company/findbycluid with the
 * user id. responseResult appends the returned companies to mData, which backs the adapter.
 * Tapping a row puts that company's id into the result under "key_flag" with result code 1, then
 * closes the screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.CompanyListAdapter;
import com.lorderio.bean.AllCompanyModel;
import com.lorderio.bean.CompanyModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Constants;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CompanyListActivity extends BaseActivity {
	/**
	 * 标题
	 */
	private TextView mTitleView;

	/**
	 * listview control
	 */
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * 适配器
	 */
	private CompanyListAdapter mAdapter;

	/**
	 * 数据源
	 */
	private List<CompanyModel> mData = new ArrayList<CompanyModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_company_list_layout);
		initView();
		loadData();
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void initView() {
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.company_title);

		mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
		// Pull gestures are off, so the list is filled by the single load started in onCreate.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.getRefreshableView().setDivider(
				getResources().getDrawable(R.color.divider));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(1);
		setListenter();
	}

	public void setListenter() {
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position counts the header row that PullToRefreshListView adds, so
						// position - 1 is the adapter index. For example, the first company sits
						// at position 1 and maps to item 0.
						forward(String.valueOf(((CompanyModel) mAdapter
								.getItem(position - 1)).getId()));
					}
				});
	}

	public void loadData() {
		doGet(UrlUtils.getUrl("/c/v1/company/findbycluid") + "&cluId="
				+ getUserId_2(), -1, AllCompanyModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof AllCompanyModel) {
			AllCompanyModel rc = (AllCompanyModel) obj;
			// Replies whose status is not Constants.success_status are ignored without a message.
			// A successful reply with a null list shows the no-data toast.
			if (rc.getStatus() == Constants.success_status) {
				if (rc.getResponseParams() != null) {
					mData.addAll(rc.getResponseParams());
					// The adapter is built once over mData. Later replies only append to mData,
					// reattach the adapter and notify it.
					if (mAdapter == null) {
						mAdapter = new CompanyListAdapter(this, mData);
					}
					mPullToRefreshListView.getRefreshableView().setAdapter(
							mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(R.string.not_data);
				}
			}
		}
	}

	public void forward(String id) {
		// The result reuses the Intent that started this screen, with the id added as a string.
		// onkeyBackInterface then finishes the screen so the caller receives the result.
		Intent i = getIntent();
		Bundle b = BundleUtils.getBundle();
		b.putString("key_flag", id);
		i.putExtras(b);
		setResult(1, i);
		onkeyBackInterface();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		default:
			break;
		}
	}

	@Override
	public void clear() {
		super.clear();
		mPullToRefreshListView = null;
		mTitleView = null;
	}

	@Override
	public void onkeyBackInterface() {
		// Calling finish() after the base handling closes the screen both for the back button and
		// after a row is selected.
		super.onkeyBackInterface();
		finish();
	}
}
