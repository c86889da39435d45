/*
 * Shows a list of companies with their names and addresses and opens an edit screen for the row
 * that is tapped. onCreate sets up the list, fetches the companies with a GET that carries the id
 * from getUserId_2(), and registers a receiver on a package-local action. A tap stores the row
 * index in mPosition and forwards that row as JSON under "key". When the edit screen broadcasts
 * the saved company, the receiver parses it and replaces the element at that same mPosition, so
 * mPosition must still point at the tapped row when the reply arrives. onActivityResult does the
 * same replacement for request code 2.
 */
package com.prilator.g.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.ServiceAddressAdapter;
import com.lorderio.bean.AllCompanyModel;
import com.lorderio.bean.CompanyModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Constants;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户公司名称以及地址信息
 */
public class ServiceAddressActivity extends BaseActivity {
	//公司名称以及地址list
	private List<CompanyModel> mData = new ArrayList<CompanyModel>();
	/**
	 * The adapter is built on mData itself, so any change to mData shows up once
	 * notifyDataSetChanged is called.
	 */
	private ServiceAddressAdapter mAdapter;

	//刷新控件
	private PullToRefreshListView mPullRefreshListView;
	// 标题
	private TextView mTitleView;
	
	/**
	 * Index into mData of the last tapped row; the receiver and onActivityResult both overwrite
	 * the element at this index, and it starts at 0.
	 */
	private int mPosition;
	private ServiceAddressActivityReceiver mReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.page_service_address_layout);
		initView();
		loadData();
		// The receiver registered here is unregistered in clear().
		iniServiceAddressActivityReceiver();
	}
	@Override
	public void initView() {
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.company_name_address);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Pull gestures are switched off, so the widget only serves as a list holder.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter = new ServiceAddressAdapter(this, mData);
		setListViewListener();
		mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
	}
	
	public void loadData() {
		// The id is appended as a query parameter to the URL that UrlUtils.getUrl builds for the
		// path.
		String url = UrlUtils.getUrl("/c/v1/company/findbycluid") + "&cluId=" + getUserId_2();
		// The parsed AllCompanyModel comes back through responseResult.
		doGet(url, -1, AllCompanyModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof AllCompanyModel) {
			AllCompanyModel response = (AllCompanyModel) obj;
			// Only a status equal to Constants.success_status is handled; any other status leaves
			// the list as it is, with no message from this method.
			if (response.getStatus() == Constants.success_status) {
				if(response.getResponseParams() != null){
					// Results are appended to whatever rows mData already holds.
					mData.addAll(response.getResponseParams());
					mAdapter.notifyDataSetChanged();
				}else{
					showToast(R.string.not_data);
				}
			}
		}
	}
	
	public void setListViewListener() {
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 列表头部占一个位置
				int p = arg2 - 1;
				Intent intent = new Intent(ServiceAddressActivity.this,
						ServiceAddressUpdateActivity.class);
				Bundle bundle = BundleUtils.getBundle();
				// p is arg2 minus one for the header row, so a tap at list position 3 sends
				// mData.get(2), serialized to JSON under "key".
				bundle.putString("key", JSONObject.toJSONString(mData.get(p)));
				// Saved before navigating so that a later broadcast or result writes back to the
				// same row.
				mPosition = p;
				intent.putExtras(bundle);
				Forward.forward(ServiceAddressActivity.this, bundle,
						ServiceAddressUpdateActivity.class);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with non-null data is handled, and the JSON under "key" replaces the
		// row at mPosition.
		if(requestCode == 2){
			if(data != null){
				Bundle b = data.getExtras();
				String objStr = b.getString("key");
				CompanyModel cm = JSON.parseObject(objStr, CompanyModel.class);
				mData.set(mPosition, cm);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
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
		// Pairs with the registration in iniServiceAddressActivityReceiver.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	/**
	 * 初始化广播接收器
	 */
	public void iniServiceAddressActivityReceiver() {
		mReceiver = new ServiceAddressActivityReceiver();
		IntentFilter filter = new IntentFilter(
				"com.prilator.g.client.ServiceAddressActivityReceiver");
		// From Android 13 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED, so
		// other apps cannot deliver to it; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	/**
	 * 根据广播更新公司信息
	 */
	public class ServiceAddressActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The edit screen limits this broadcast to the package and puts the saved company as
			// JSON under "key".
			Bundle b = intent.getExtras();
			String companyStr = b.getString("key", "");
			CompanyModel cm = JSON.parseObject(companyStr, CompanyModel.class);
			// Replaces the row from the last tap, so the list shows the edited name and address
			// without a reload.
			mData.set(mPosition, cm);
			mAdapter.notifyDataSetChanged();
		}
	}

}
