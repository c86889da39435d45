/*
 * Lists the comments left for one adviser, whose id arrives as "financeid" in the launching
 * intent. The comment URL is fetched on a background AsyncTask with the response format switched
 * to XML. The raw reply is converted to a ResUserCommentsModel and given to a UserCommentAdapter.
 * Pulling is disabled, so the single load started in onCreate fills the list.
 */
package com.prilator.g.client;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.UserCommentAdapter;
import com.lorderio.bean.ResUserCommentsModel;
import com.lorderio.utils.HttpUtils;
import com.lorderio.utils.UrlUtils;
import com.lorderio.utils.XMLUtils;
import com.test.code.base.BaseActivity;

import java.util.HashMap;

public class UserCommentActivity extends BaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_user_comment_layout);
		initView();
		loadData();
	}
	private TextView mTitleView;
	private PullToRefreshListView mPullToRefreshListView;
	private UserCommentAdapter mAdapter;
	@Override
	public void initView() {
		super.initView();
		financeId = getIntent().getExtras().getInt("financeid");
		mTitleView = (TextView)findView(R.id.txt_view);
		mTitleView.setText(R.string.user_comment);
		
		mPullToRefreshListView = (PullToRefreshListView)findView(R.id.listview);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	private int financeId;
	public void loadData() {
		StringBuffer temp = new StringBuffer();// 拼接后的字符串
		temp.append("&financeId=" + financeId);
		String url = UrlUtils.getUrl("/c/v1/ordercomments/findlist")
				+ temp.toString();
		// Switches the format parameter so the reply is XML, which responseResult then binds with
		// XMLUtils.
		url = url.replace("f=json", "f=xml");
		loadComments(url);
	}
	public void loadComments(final String url){

		new AsyncTask<Void, Void, Object>() {  
			@Override  
			protected void onPreExecute() {
			}  
			@Override  
			protected Object doInBackground(Void... params) {  
			  
				// Runs off the main thread; onPostExecute passes the result to responseResult on
				// the main thread, where the views are updated.
				return HttpUtils.doGet(url, new HashMap<String, String>());  
			}
			@Override  
			protected void onPostExecute(Object result) {  
				responseResult(result);
			}  
		}.execute();  
	
	}
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		try{
		// Removes the class attribute from timestamp elements before the XML is bound. Any failure
		// here, including a null result, ends in the error toast.
		String res = obj.toString().replace(" class=\"sql-timestamp\"", "");
		ResUserCommentsModel rucmu = XMLUtils.toBean(res, ResUserCommentsModel.class);
		if(rucmu!=null){
			// The first reply creates the adapter with its impression data. Any later reply
			// appends only the comment list.
			if(mAdapter==null){
				mAdapter = new UserCommentAdapter(this, rucmu.getResponseParams());
				mAdapter.addImpression(rucmu.getInnerParams());
				mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
			}else{
				mAdapter.addData(rucmu.getResponseParams());
			}
			mAdapter.notifyDataSetChanged();
		}
		}catch(Exception e){
			e.printStackTrace();
			showToast(R.string.find_data_error);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		}
	}
	
	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		mPullToRefreshListView = null;
		mAdapter = null;
	}
	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}
}
