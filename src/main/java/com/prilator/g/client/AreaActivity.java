/*
 * Lets the user pick an area of the current service city and returns it to the caller. initView
 * reads an optional preselected AreaModel from the "data" extra, and onCreate then requests the
 * zone list for the application's open service city. The first response marks the entry whose id
 * matches the preselected area and attaches the adapter. A tap marks the chosen row, puts its item
 * under "key" in the launching intent, sets result code 10 and finishes.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorderio.adapter.AreaAdapter;
import com.lorderio.bean.AreaModel;
import com.lorderio.bean.OpenServiceCity;
import com.lorderio.bean.ResAreaModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.io.Serializable;

/*
 * 找地址
 */
public class AreaActivity extends BaseActivity {

	private PullToRefreshListView mPullRefreshListView;
	private AreaAdapter mAreaAdapter;
	private TextView mTitleView;
	private AreaModel mAreaModel;
	private OpenServiceCity osc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_area_layout);
		initView();
		loadData();
	}

	@Override
	public void initView() {
		super.initView();
		
		// The extra is optional; when it is absent, mAreaModel stays null and no row is
		// preselected.
		if(getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("data")){
			mAreaModel = (AreaModel) getIntent().getExtras().getSerializable("data");
		}
		
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.area_location);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		mPullRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
		// Each row is separated by a one-pixel #dcdcdc line, and pulling is disabled, so the list
		// only changes through responses.
		mPullRefreshListView.getRefreshableView().setDividerHeight(1);
		// 禁用下拉刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 监听
		setListViewListener();
	}
	
	public void setListViewListener(){
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// One is subtracted because list positions count a leading row that the
						// adapter does not hold.
						position = position - 1;
						mAreaAdapter.setSelected(position);
						mAreaAdapter.notifyDataSetChanged();
						
						// The launching intent is reused as the result, so its original extras go
						// back to the caller along with "key".
						Intent intent = getIntent();
						Bundle b = BundleUtils.getBundle();
						b.putSerializable("key", (Serializable)mAreaAdapter.getItem(position));
						intent.putExtras(b);
						setResult(10, intent);
						onkeyBackInterface();
					}
		});
	}
	
	public void loadData(){
		// The application's open service city must be set before this screen opens, since its id
		// is read here for the cityId parameter.
		doGet(UrlUtils.getUrl("/c/v1/city/zone/findlist")+"&cityId="+LordeRioApplication.getOpenServiceCity().getId(),R.string.exec, ResAreaModel.class);
	}
	
	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if(obj instanceof ResAreaModel){
			ResAreaModel ram = (ResAreaModel) obj;
			if(mAreaAdapter==null){
				if(mAreaModel!=null&&ram.getResponseParams()!=null&&ram.getResponseParams().size()>0){
					for(int i=0;i<ram.getResponseParams().size();i++){
						// The loop breaks at the first matching id, so at most one entry is marked
						// selected.
						if(mAreaModel.getId()==ram.getResponseParams().get(i).getId()){
							ram.getResponseParams().get(i).setSelect(true);
							break;
						}
					}
				}
				mAreaAdapter = new AreaAdapter(this,"",ram.getResponseParams());
				mPullRefreshListView.getRefreshableView().setAdapter(mAreaAdapter);
			}else{
				mAreaAdapter = new AreaAdapter(this,"",ram.getResponseParams());
			}
			mAreaAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		if(obj instanceof ResAreaModel){
			ResAreaModel ram = (ResAreaModel) obj;
			// Failures of this request show the server's message and leave the list unchanged.
			showToast( ram.getMessage());
		}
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
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	@Override
	public void clear() {
		super.clear();
	}

}
