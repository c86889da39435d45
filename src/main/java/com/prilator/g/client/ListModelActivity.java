/*
 * Shows a list of FinanceModel items handed in through the launching intent's extras, titled with
 * another extra, and opens UserCenterActivity for a tapped item. initView reads both extras and
 * wraps the list in an AccountantAdapter on the pull-to-refresh list's inner ListView. It then
 * attaches the click listener, which passes the chosen item on as JSON.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.AccountantAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.test.code.base.BaseActivity;

import java.util.List;

/**
 * 点击listmodel
 * 
 * Lists the FinanceModel items passed in extras under "key" with the title under "title". Both
 * extras must be present.
 */
public class ListModelActivity extends BaseActivity {
	private AccountantAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private TextView mTitleView;

	List<FinanceModel> mDataList = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_citylist_layout);
		initView();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(getIntent().getExtras().getString("title"));
		mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);

		// Unchecked cast: whatever Serializable was stored under key is used as a
		// List<FinanceModel>.
		mDataList = (List<FinanceModel>) getIntent().getExtras()
				.getSerializable("key");

		mAdapter = new AccountantAdapter(this, mDataList);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

		setListViewListener();
	}

	public void setListViewListener() {
		mPullToRefreshListView
				.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position also counts the list's header row, so subtracting 1 maps
						// the first data row (position 1) to adapter index 0.
						FinanceModel fm = (FinanceModel) mAdapter.getItem(position - 1);
						Bundle b = BundleUtils.getBundle();
						// The item is passed on as a fastjson string under key, not as a
						// Serializable, so the receiving screen has to parse the JSON.
						b.putString("key", JSONObject.toJSONString(fm));
						Forward.forward(ListModelActivity.this, b,
								UserCenterActivity.class);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		}
	}

	@Override
	public void clear() {
		super.clear();

	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
}
