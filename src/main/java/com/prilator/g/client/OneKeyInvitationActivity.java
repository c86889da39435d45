/*
 * Runs a form where the user picks a company area, a service type and a price range, then posts
 * them as a quick invitation. Each pick is made in a child screen opened for a result with request
 * codes 10, 11 and 12. onActivityResult stores the returned model in a field and shows it in a
 * label. The confirm button checks that all three fields are set before submitData sends them. A
 * successful response shows the server message and opens the invitation history screen.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorderio.bean.AreaModel;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ServiceClassModel;
import com.lorderio.bean.ServicePriceModel;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.Forward;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一键邀约
 */
public class OneKeyInvitationActivity extends BaseActivity {
	/**
	 * title_txt_view is the label on the right of the header that leads to the history screen.
	 */
	private TextView mTitleView,txt_area_view,txt_service_class,txt_service_price,title_txt_view;
	/**
	 * Each of the three models stays null until its picker returns a result; the confirm check and
	 * submitData depend on that.
	 */
	private AreaModel mAreaModel;
	private ServiceClassModel mServiceClassModel;
	private ServicePriceModel mServicePriceModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_one_key_invitation_layout);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.accountant_invitation);
		
		txt_area_view = (TextView) findView(R.id.txt_area_view);
		txt_service_class = (TextView) findView(R.id.txt_service_class);
		txt_service_price = (TextView) findView(R.id.txt_service_price);
		
		// Reveals the right-hand header area so its history label can be tapped.
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		title_txt_view = (TextView) findView(R.id.title_txt_view);
		title_txt_view.setText(R.string.my_invitation_release);
		title_txt_view.setTextColor(Color.parseColor("#7E7E7E"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout:// 发布历史
			Forward.forward(OneKeyInvitationActivity.this, HistoryInvitationActivity.class);
			break;
		case R.id.btn_confirm_view:// 确认
			// Checks run in a fixed order (area, type, price), so only the first missing choice is
			// reported; submitData reads all three models without null checks and relies on this
			// guard.
			if(mAreaModel == null){
				showToast("请选择您公司的所在区域");
			}else if(mServiceClassModel == null){
				showToast("请选择您的服务类型");
			}else if(mServicePriceModel == null){
				showToast("请填写您的服务报价");
			}else{
				submitData();
			}
			break;
		case R.id.ll_area_layout:// 公司地址
			// A previously chosen area is sent back as "data" so the picker can show it; without
			// one, the call carries no bundle.
			Bundle b = BundleUtils.getBundle();
			if(mAreaModel != null){
				b.putSerializable("data", mAreaModel);
				Forward.forwardForSesult(OneKeyInvitationActivity.this, b, AreaActivity.class, 10);
			}else{
				Forward.forwardForSesult(OneKeyInvitationActivity.this, AreaActivity.class, 10);
			}
			break;
		case R.id.ll_service_class_layout:// 服务类别
			// The bundle is forwarded even when it is empty, so the type picker is opened the same
			// way whether or not a type was chosen.
			Bundle bundle = BundleUtils.getBundle();
			if(mServiceClassModel != null){
				bundle.putSerializable("data", mServiceClassModel);
			}
			Forward.forwardForSesult(OneKeyInvitationActivity.this, bundle, ServiceClassActivity.class, 11);
			break;
		case R.id.ll_service_price_layout:// 服务报价
			// The price picker receives the chosen service type as "data" and any earlier price as
			// "oldData", so a type must be picked first.
			if(mServiceClassModel != null){
				Bundle bund = BundleUtils.getBundle();
				if(mServiceClassModel != null){
					bund.putSerializable("data", mServiceClassModel);
				}
				if(mServicePriceModel != null){
					bund.putSerializable("oldData", mServicePriceModel);
				}
				Forward.forwardForSesult(OneKeyInvitationActivity.this, bund, ServicePriceActivity.class, 12);
			}else{
				showToast("请先选择你的服务类型");
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match those used in onClick; each picker returns its model under "key",
		// not under the "data" name used to send it.
		if(requestCode == 10 && data != null){// 区域
			mAreaModel = (AreaModel) data.getExtras().getSerializable("key");
			txt_area_view.setText(mAreaModel.getName());
		}else if(requestCode == 11 && data != null){// 服务类型
			mServiceClassModel = (ServiceClassModel) data.getExtras().getSerializable("key");
			txt_service_class.setText(mServiceClassModel.getName());
		}else if(requestCode == 12 && data != null){// 服务价格
			mServicePriceModel = (ServicePriceModel) data.getExtras().getSerializable("key");
			// With a min price of "100" and a max of "500", the label reads "￥100 - 500".
			txt_service_price.setText("￥" + mServicePriceModel.getMinPrice() + " - " + mServicePriceModel.getMaxPrice());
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
	
	/**
	 * 提交数据
	 */
	public void submitData(){
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Numeric ids are joined with "" so they can be sent as strings.
		parameters.add(new BasicNameValuePair("zoneId", mAreaModel.getId() + ""));// 区域id
		parameters.add(new BasicNameValuePair("zoneName", mAreaModel.getName()));// 区域名字
		parameters.add(new BasicNameValuePair("minPriceRange", mServicePriceModel.getMinPrice()));// 最小服务价格
		parameters.add(new BasicNameValuePair("maxPriceRange", mServicePriceModel.getMaxPrice()));// 最大服务价格
		// The service type's id is sent as agentType.
		parameters.add(new BasicNameValuePair("agentType", mServiceClassModel.getId() + ""));// 所属服务类型数据类型：String
		parameters.add(new BasicNameValuePair("cluId", getUserId_2()));// 用户id
		// The reply is parsed as ResContent and delivered to responseResult on success or
		// errorResponseResult on failure.
		doPost(UrlUtils.getUrl("/c/v1/quick/invitation/send"),R.string.exec,ResContent.class,parameters);
	}
	

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
			// This screen is not finished, so Back from the history screen returns to the filled
			// form.
			Forward.forward(OneKeyInvitationActivity.this, HistoryInvitationActivity.class);
		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		// On failure the selections are kept and only the server message is shown.
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			showToast(rc.getMessage());
		}
	}

}
