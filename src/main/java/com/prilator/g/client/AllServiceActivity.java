/*
 * Shows a paged, pull-to-refresh list of finance entries (ResAccountantModel). setParams builds
 * the filter query once: optional city, user id, agentType 4 and viewType 2. setPageSize appends
 * the current page to that query. The first load in onCreate sends the base URL with no page
 * parameter, and later pulls use setPageSize. responseResult creates the adapter from the first
 * non-empty page and appends later pages, moving page forward after each one. Tapping an entry
 * sends it as JSON, with the status, to UserCenterActivity.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.AccountantAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.ResAccountantModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

/*
 * 会计人员
 */
public class AllServiceActivity extends BaseActivity {

	private PullToRefreshListView mPullRefreshListView;
	private AccountantAdapter mAdapter;
	private TextView mTitleView;
	private Bundle mBundle;
	
	/**
	 * Next page to request. It is reset to 1 on pull-down and incremented only after a non-empty
	 * page arrives.
	 */
	private int page = 1;
	/**
	 * Sent as agentType in every request and passed on as "status" when an entry is opened.
	 */
	private int mStatus = 4;
	private int mPullType = 0;
	private String baseUrl="";
	/**
	 * Holds the same query as baseUrl; setPageSize builds each paged URL from it.
	 */
	private String tempUrl="";
	private String changeUrl="";
	String params = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_all_service_layout);
		mBundle = getIntent().getExtras();
		initView();
		initParams(mPullType);
	}
	
	public Bundle getParamsBundle(){
		return mBundle;
	}
	
	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(getIntent().getExtras().getString("title"));
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.getRefreshableView().setDividerHeight(0);
		// 下拉刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Emptying the adapter before reloading page 1 makes the fresh rows
						// replace the list instead of being appended.
						page = 1;
						if (mAdapter != null) {
							mAdapter.clearData();
							mAdapter.notifyDataSetChanged();
						}
						loadData(setPageSize(), -1);
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests the current page value, which responseResult has
						// already moved past the last page it loaded.
						loadData(setPageSize(), -1);
					}
		});
		// 设置ListView适配器
		mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
		setListViewListener();
	}
	
	public void initParams(int pullType){
		mPullType = pullType;
		setParams();
		// This first request carries no page parameter. Unless it returns nothing, page then moves
		// from 1 to 2, so a later pull-up asks for page 2.
		loadData(baseUrl, -1);
	}
	
	/*
	 * 下载数据总方法
	 */
	public void loadData(String url,int tipStrId){
		doGet(url, tipStrId, ResAccountantModel.class);
	}
	
	/*
	 * 设置请求的参数
	 */
	public void setParams(){
		// Example: cityid "12" and user id "u1" give "&cityId=12&cluId=u1&agentType=4&viewType=2",
		// appended to the findlist URL.
		if (getParamsBundle().containsKey("cityid")) {
			params = "&cityId="+getParamsBundle().getString("cityid");
		} else {
			params = "";
		}
		params += "&cluId="+getUserId_2();
		params +="&agentType="+mStatus;
		params +="&viewType=2";
		baseUrl = UrlUtils.getUrl("/f/v1/finance/findlist")+params;
		tempUrl = baseUrl;
	}
	
	/*
	 * 设置page
	 */
	public String setPageSize(){
		// Example: with page 3 this returns tempUrl + "&page=3".
		changeUrl = tempUrl +"&page="+ page;
		return changeUrl;
	}
	
	public void setListViewListener(){
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The clicked position counts a leading list row the adapter does not
						// hold, so one is subtracted before reading the entry.
						FinanceModel fm = (FinanceModel) mAdapter.getItem(position-1);
						// 打包数据
						Bundle b = BundleUtils.getBundle();
						b.putString("key", JSONObject.toJSONString(fm));
						b.putInt("status", mStatus);//传递当前代账的状态
						Forward.forward(AllServiceActivity.this, b, UserCenterActivity.class);
					}
				});
	}
	
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResAccountantModel){
			ResAccountantModel ram = (ResAccountantModel) obj;
			// A null or empty page leaves the list and page as they are; the refresh ends either way.
			if(ram.getResponseParams()!=null&&ram.getResponseParams().size()>0){
				if(mAdapter==null){
					page++;
					mAdapter = new AccountantAdapter(this,ram.getResponseParams());
					mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
				}else{
					page++;
					mAdapter.addData(ram.getResponseParams());
				}
				mAdapter.notifyDataSetChanged();
			}
			// The refresh indicator is stopped for every ResAccountantModel, including empty
			// pages.
			mPullRefreshListView.onRefreshComplete();
		}
	}
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
	@Override
	public void clear() {
		super.clear();
		mPullRefreshListView = null;
		mAdapter = null;
		mBundle = null;
		mTitleView = null;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any click on this screen, whatever its id, goes back.
		onkeyBackInterface();
	}
}
