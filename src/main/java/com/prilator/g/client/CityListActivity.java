/*
 * Shows the list of open service cities, requested from initView. When a ResCityListModel arrives,
 * an adapter is built from the "key" extra and the cities, and only then is the item listener
 * attached, so taps before that do nothing. A tap on a city broadcasts it under "city_key" to
 * receivers in this app's package and closes the screen. Any other response type shows a
 * find-data-error toast.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.CityListAdapter;
import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.ResCityListModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

/*
 * 城市列表页面
 */
public class CityListActivity extends BaseActivity {
	
	private PullToRefreshListView mPullToRefreshListView;
	private TextView mTitleView;
	private CityListAdapter mAdapter;
	
	//定位管理
	private LocationManagerProxy aMapLocManager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_citylist_layout);
		initView();
	}

	@Override
	public void initView() {
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.my_citys);
		
		mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.divider));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(2);

		loadData();
	}
	
	public void loadData(){
		doGet(UrlUtils.getUrl("/t/openservicecity/findlist"),R.string.exec,ResCityListModel.class);
	}
	
	public void setListenter(){
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted twice. Example: list position 3 becomes 2 and sends
				// adapter item 1, while list position 1 becomes 0 and is ignored.
				position = position-1;
				if(position!=0){
					Intent intent = new Intent("com.prilator.g.client.MainHostActivity");
					intent.putExtra("city_key", (OpenServiceCity)mAdapter.getItem(position-1));	
					// setPackage limits delivery of the broadcast to receivers inside this
					// application.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					onkeyBackInterface();
				}
			}
		});
	}
	
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResCityListModel){
			ResCityListModel rclm = (ResCityListModel) obj;
			// The string extra "key" is passed to the adapter together with the fetched cities.
			mAdapter = new CityListAdapter(this, getIntent().getStringExtra("key"), rclm.getResponseParams());
			mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// The listener is set only after the adapter exists, because onItemClick reads from
			// mAdapter.
			setListenter();
		}else{
			showToast(R.string.find_data_error);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back row is handled here; other ids are ignored.
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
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
		super.onkeyBackInterface();
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
