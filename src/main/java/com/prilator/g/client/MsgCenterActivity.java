/*
 * Loads the current user's push messages from the server once on creation and lists them. Tapping
 * a row forwards that message as JSON under "key" to MsgDetailActivity. Replies arrive in
 * responseResult as a ResMessageModel. The first reply creates and attaches the adapter, and any
 * later reply appends to it.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.MsgAdapter;
import com.lorderio.bean.ResMessageModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

public class MsgCenterActivity extends BaseActivity{



	private TextView mTitleView;
	private PullToRefreshListView mPullRefreshListView;

	private MsgAdapter mMsgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_msg_center_layout);

		initView();
		
		// The request goes out after initView, so the list view exists before a reply can reach
		// responseResult.
		loadMsg();
		
	}
	@Override
	public void initView() {

		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.my_msg_center);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.divider));
		mPullRefreshListView.getRefreshableView().setDividerHeight(2);
		setUp();
	}

	public void setUp(){

		mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle b = BundleUtils.getBundle();
				// The position is shifted by one to skip the list view's header row before reading
				// the adapter item.
				b.putString("key", JSONObject.toJSONString(mMsgAdapter.getItem(position-1)));
				Forward.forward(MsgCenterActivity.this, b, MsgDetailActivity.class);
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

		default:
			break;
		}
	}

	public void loadMsg(){
		// Asks for messages with objectType 1 for the user id from getUserId_2. The fragment
		// starts with "&" because it is appended directly to the URL.
		String params = "&objectType=1".concat("&objectId=") + getUserId_2();

		doGet(UrlUtils.getUrl("/c/v1/push/messages/findlist") + params, R.string.exec, ResMessageModel.class);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);

		if(obj instanceof ResMessageModel){
			ResMessageModel rmm = (ResMessageModel) obj;
			// Only the first reply attaches an adapter. Later replies add their entries to the
			// existing one instead of replacing them.
			if(mMsgAdapter == null){
				mMsgAdapter = new MsgAdapter(this,rmm.getResponseParams());
				mPullRefreshListView.getRefreshableView().setAdapter(mMsgAdapter);
			}else{
				mMsgAdapter.addData(rmm.getResponseParams());
			}

			mMsgAdapter.notifyDataSetChanged();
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
