/*
 * Shows the finance records attached to one invitation passed in by the caller. onCreate builds
 * the views, then initView reads the invitation from the "invi" extra, and only then does load
 * request its records, because load needs that invitation's id. The reply arrives in
 * responseResult, which fills the list. Tapping a row opens UserCenterActivity with that record
 * serialized to JSON.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.HistoryInviDetailAdapter;
import com.lorderio.bean.InviFinanceModel;
import com.lorderio.bean.InvitationModel;
import com.lorderio.bean.ResInviFinanceModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

public class HistoryInvitationManageDetailAct extends BaseActivity {
	private TextView mTitleView;
	private PullToRefreshListView mPullRefreshListView;

	private HistoryInviDetailAdapter mHistoryInviDetailAdapter;
	private InvitationModel mInvitationModel;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.page_history_invitation_layout);
	        initView();
	        // This must follow initView, which sets mInvitationModel.
	        load();
	    }

	    @Override
	    public void initView() {
	        super.initView();
	        mTitleView = (TextView) findView(R.id.txt_view);
	        mTitleView.setText(R.string.recomment_finance);
	        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
	        mPullRefreshListView.getRefreshableView().setDividerHeight(0);
	        // Pull gestures are off, so the single request from onCreate is the only load.
	        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	        // The launching intent must carry an InvitationModel under "invi"; load reads its id.
	        mInvitationModel = (InvitationModel) getIntent().getExtras().getSerializable("invi");

	        setListViewListener();
	    }

	  public void setListViewListener() {
	        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                // The position is shifted by one to skip the header row the pull-to-refresh
	                // list inserts, so tapping the first record (position 1) reads adapter item 0.
	                InviFinanceModel fm = (InviFinanceModel) mHistoryInviDetailAdapter.getItem(position - 1);
	                Bundle b = BundleUtils.getBundle();
	                b.putString("key", JSONObject.toJSONString(fm));
	                b.putInt("status", 4);
	                Forward.forward(HistoryInvitationManageDetailAct.this, b, UserCenterActivity.class);
	            }
	        });
	    }
	  
	  public void load(){
		  // The reply comes back asynchronously through responseResult as a ResInviFinanceModel.
		  doGet(UrlUtils.getUrl("/c/v1/quick/invitation/object/findlist") + "&objectType=1"+"&qiId=" + mInvitationModel.getId(), R.string.exec, ResInviFinanceModel.class);

	  }
	  
	  @Override
	    public void responseResult(Object obj) {
	        super.responseResult(obj);
	        // Other response types are ignored here, including their refresh completion.
	        if (obj instanceof ResInviFinanceModel) {
	        	ResInviFinanceModel rim = (ResInviFinanceModel) obj;
                if (rim.getResponseParams() != null && rim.getResponseParams().size() > 0) {
                	// The first non-empty reply creates and attaches the adapter; any later one
                	// appends through addData.
                	if(mHistoryInviDetailAdapter == null){
                		mHistoryInviDetailAdapter = new HistoryInviDetailAdapter(this, rim.getResponseParams()); 
                		mPullRefreshListView.getRefreshableView().setAdapter(mHistoryInviDetailAdapter);	
                	}else{
                		mHistoryInviDetailAdapter.addData(rim.getResponseParams());
                	}
					
                } else {
                    // A null or empty list leaves the current rows unchanged and only shows the
                    // toast.
                    showToast("没有数据");
                }
                // The refresh state is ended whether or not records arrived.
                mPullRefreshListView.onRefreshComplete();
	        }
	    }

	  

	  @Override
	  public void onClick(View v) {
		  super.onClick(v);
	        switch (v.getId()) {
	            case R.id.ll_back_layout:
	            	// The on-screen back button takes the same exit path as the system back key.
	            	onkeyBackInterface();
	                break;
	        }
	    }
	  
	  @Override
	    public void onkeyBackInterface() {
	        super.onkeyBackInterface();
	        finish();
	    }
	  
	  @Override
	  public void clear() {
	        // Dropping these references lets the views, adapter and invitation be garbage
	        // collected.
	        super.clear();
	        mTitleView = null;
	        mPullRefreshListView = null;
	        mHistoryInviDetailAdapter = null;
	        mInvitationModel = null;
	    }

}
