/*
 * Lets the user pick or type a meeting address for a finance record passed in as JSON under "key".
 * Up to three recent addresses are kept in preferences under "HISTORY_ADDRESS". Tapping a history
 * row, or confirming with non-empty text, saves the address to history and closes the screen. It
 * then broadcasts the updated record, serialised back under "key", to the UserCenterActivity
 * action within this package only. The adapter receives this activity as its AddressClearListener,
 * so onclick can delete a row and persist the shorter list.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.OldAddressAdapter;
import com.lorderio.bean.FinanceModel;
import com.lorderio.bean.OldAddressModel;
import com.lorderio.utils.Constants;
import com.lorderio.utils.SP_Config;
import com.test.code.base.BaseActivity;
import com.test.code.listener.AddressClearListener;

import java.util.ArrayList;
import java.util.List;

public class MeetAddressActivity extends BaseActivity implements AddressClearListener{


	private TextView mTitleView,title_txt_view;
	private PullToRefreshListView mPullToRefreshListView;

	private OldAddressAdapter mAdapter;
	private List<OldAddressModel> mData = new ArrayList<OldAddressModel>();
	private EditText et_address_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_meet_address_layout);

		initView();

	}

	private FinanceModel mFinanceModel;
	private Bundle extras = null;
	@Override
	public void initView() {
		super.initView();

		extras = getIntent().getExtras();
		// Extras must be present. A missing or empty "key" leaves mFinanceModel null.
		String financeStr = extras.getString("key", "");
		if(!financeStr.equals("")){
			mFinanceModel = JSON.parseObject(financeStr, FinanceModel.class);
		}

		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.meet_address);

		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		title_txt_view = (TextView) findView(R.id.title_txt_view);
		title_txt_view.setText(R.string.confirm);
		title_txt_view.setTextColor(Color.parseColor("#7E7E7E"));

		et_address_view = (EditText) findView(R.id.et_address_view);
		// The field is prefilled from Constants.Location_Address, or left empty when that is null.
		et_address_view.setText(Constants.Location_Address==null?"":Constants.Location_Address);

		mPullToRefreshListView = (PullToRefreshListView) findView(R.id.listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.transparent));
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		
		// History is loaded before the adapter is built so the first render shows it. The adapter
		// shares mData, so later edits appear after notifyDataSetChanged.
		getOldAddressList();

		mAdapter = new OldAddressAdapter(this,mData,this);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		setUp();
	}

	public void setUp(){

		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view counts its header, so shift by one
				et_address_view.setText(mData.get(position-1).getAddress());
				callBack();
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
		case R.id.ll_right_layout:
			if(et_address_view.getText().toString().trim().length()>0){
				callBack();
			}else{
				showToast("请输入您的约见地址!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order is: save history, request finish, then broadcast. The broadcast sends the original
	 * extras with "key" replaced by the record carrying the trimmed address. This needs
	 * mFinanceModel, which is set only when the extras carried a non-empty "key".
	 */
	public void callBack(){
		saveAddress();
		onkeyBackInterface();
		
		Intent intent = new Intent("com.prilator.g.client.UserCenterActivity");

		mFinanceModel.setMeetAddress(et_address_view.getText().toString().trim());
		extras.putString("key", JSONObject.toJSONString(mFinanceModel));
		intent.putExtras(extras);

		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
	/**
	 * A new address goes to the front, while one already in the list leaves the order unchanged.
	 * For example, with [A, B, C], typing D gives [D, A, B, C], and removing index 3 leaves [D, A,
	 * B]. Typing B keeps [A, B, C]. Either way the list is written back.
	 */
	public void saveAddress(){
		if(et_address_view	.getText().toString().trim().length()>0){
			OldAddressModel model = new OldAddressModel();

			model.setAddress(et_address_view.getText().toString().trim());

			if(mData.size()>0){
				if(!checkAddress(et_address_view.getText().toString().trim())){
					mData.add(0, model);
				}
			}else{
				mData.add(model);
			}

			// keep at most three recent addresses
			if(mData.size()>3){
				mData.remove(3);
			}

			SP_Config.saveObjectBase64(this, "HISTORY_ADDRESS", mData);
		}

	}

	/**
	 * The match is an exact, case-sensitive string comparison against each stored address.
	 */
	public boolean checkAddress(String address){
		boolean isExist = false;
		for(int i=0;i<mData.size();i++){
			if(mData.get(i).getAddress().equals(address)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public void getOldAddressList(){

		// The read returns null when nothing has been saved yet, in which case the list stays
		// empty.
		List<OldAddressModel> o = (List<OldAddressModel>) SP_Config.readObjectBase64(MeetAddressActivity.this, "HISTORY_ADDRESS");		
		if(o!=null){
		mData.addAll(o);
		}

	}

	@Override
	public void clear() {
		super.clear();

		mTitleView = null;
		title_txt_view = null;
		et_address_view = null;
		mPullToRefreshListView = null;
		mData.clear();
		mData = null;
		mAdapter = null;
		mFinanceModel = null;
		extras = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	/**
	 * The position comes from the adapter's row. The row is removed, the shorter list is rewritten
	 * to preferences, and the adapter is refreshed.
	 */
	@Override
	public void onclick(View view, int position) {

		if(mData!=null && mData.size()>0){
			mData.remove(position);
			SP_Config.saveObjectBase64(this, "HISTORY_ADDRESS", mData);
			mAdapter.notifyDataSetChanged();
		}
	}

}
