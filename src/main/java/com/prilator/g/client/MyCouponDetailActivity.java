/*
 * Lists the current user's coupons, fetched once on creation with the user id passed as cluId and
 * parsed as ResCouponModel. The first reply builds the CouponDetailAdapter and fills the count
 * view with the number of coupons whose status is 0. Later replies only append rows and leave the
 * count unchanged. After each reply the list's height is recomputed from its rows. Clicks lead
 * back, or open NewActivity, the coupon list or the rules screen.
 */
package com.prilator.g.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorderio.adapter.CouponDetailAdapter;
import com.lorderio.bean.PayCompanyCouponsModel;
import com.lorderio.bean.ResCouponModel;
import com.lorderio.utils.Forward;
import com.lorderio.utils.ListViewUtils;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.List;

/**
 * 我的优惠券详情
 */
public class MyCouponDetailActivity extends BaseActivity {

	private TextView mTitleView;
	private ListView mListView;
	private CouponDetailAdapter mAdapter;
	private TextView countView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_my_coupon_detail_layout);
		initView();
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.my_wallet);
		countView = (TextView) findView(R.id.count);
		mListView = (ListView) findView(R.id.listview);
		mListView.setDividerHeight(0);
		mListView.setBackgroundColor(Color.WHITE);
		setUp();
	}

	public void setUp() {
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						int i = position - 1;
					}
				});
	}

	public void loadData() {
		String params = "&cluId=" + this.getUserId_2();
		// The reply is delivered to responseResult as a ResCouponModel.
		doGet(UrlUtils.getUrl("/c/v1/order/coupons/findlist") + params, R.string.exec,ResCouponModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResCouponModel) {
			
			ResCouponModel rcm = (ResCouponModel) obj;
			if (mAdapter == null) {
				
				// The count is set only from this first batch.
				unenable(rcm.getResponseParams());
				mAdapter = new CouponDetailAdapter(this,rcm.getResponseParams());
				mListView.setAdapter(mAdapter);
				
			} else {
				mAdapter.addData(rcm.getResponseParams());
			}
			mAdapter.notifyDataSetChanged();
			// Runs after notifyDataSetChanged, so the height is measured from the updated rows.
			ListViewUtils.setListViewHeightBasedOnChildren(mListView);
		}
	}

	/**
	 * Counts entries whose getStauts() is 0 and shows that number. A null or empty list shows "0";
	 * for statuses 0, 1, 0 the view reads "2".
	 */
	public void unenable(List<PayCompanyCouponsModel> responseParams){
		int count = 0;
		if (responseParams!=null) {
			if (responseParams.size()>0) {
				for (int i = 0; i < responseParams.size(); i++) {
					PayCompanyCouponsModel m = responseParams.get(i);
					if (m.getStauts() == 0) {
						count = count +1;
					}
				}
			}
		}
		countView.setText(count+"");
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.btn_confirm_view:
			Forward.forward(MyCouponDetailActivity.this, NewActivity.class);
			break;
		case R.id.ll_coupon_layout:
			Forward.forward(MyCouponDetailActivity.this, CouponListActivity.class);
			break;
		case R.id.txt_rules:
			Forward.forward(MyCouponDetailActivity.this, CouponRulesActivity.class);
			break;
		default:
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
