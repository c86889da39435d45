/*
 * Edits one company's name and address. initView reads the company JSON from the "key" extra,
 * fills both fields and puts the cursor at the end of each. The right-hand title button checks
 * that both trimmed fields are non-empty, then POSTs id, title and address to the save endpoint.
 * When a ResContent reply arrives, the same trimmed values are written into the model. The model
 * is then sent as JSON in a package-scoped broadcast that the company list listens for, and the
 * screen closes.
 */
package com.prilator.g.client;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorderio.bean.CompanyModel;
import com.lorderio.bean.ResContent;
import com.lorderio.utils.BundleUtils;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 地址修改
 */
public class ServiceAddressUpdateActivity extends BaseActivity {
	private TextView mTitleView, mRightView;// 标题头
	private EditText txt_company_name, txt_company_address;//公司名称、地址
	/**
	 * Holds the company parsed from the incoming JSON. Its id identifies the record in the POST,
	 * and the object is updated and broadcast after the save.
	 */
	private CompanyModel mServiceAddressModel; //从上个页面获取的序列化对象，获取id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_company_name_address);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.update_company_name_address);
		txt_company_name = (EditText) findView(R.id.txt_company_name);
		txt_company_address = (EditText) findView(R.id.txt_company_address);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		mRightView = (TextView) findView(R.id.title_txt_view);
		mRightView.setTextColor(Color.parseColor("#F46416"));
		mRightView.setText(R.string.save);
		// If the extra is absent or empty, the fields stay blank and mServiceAddressModel stays
		// null.
		String companyStr = getIntent().getExtras().getString("key", "");
		if(!companyStr.equals("")){
			mServiceAddressModel = JSON.parseObject(companyStr, CompanyModel.class);
			txt_company_name.setText(mServiceAddressModel.getTitle());
			if (mServiceAddressModel.getTitle() != null) {
				// Moves the cursor to the end of the text; the null check comes first because the
				// length is read from the title.
				txt_company_name.setSelection(mServiceAddressModel.getTitle().length());
			}
			txt_company_address.setText(mServiceAddressModel.getAddress());
			if (mServiceAddressModel.getAddress() != null) {
				txt_company_address.setSelection(mServiceAddressModel.getAddress().length());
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
		case R.id.ll_right_layout:
			// Because of trim, whitespace-only input counts as empty; for example "  " has length
			// 0 after trimming.
			if (txt_company_name.getText().toString().trim().length() > 0
					&& txt_company_address.getText().toString().trim()
							.length() > 0) {
				updateCompanyNameAddress();
			} else {
				showToast(R.string.name_address_must_input);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改公司名称及地址
	 */
	public void updateCompanyNameAddress() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The numeric id is turned into a string by concatenating it with "".
		parameters.add(new BasicNameValuePair("id", mServiceAddressModel.getId() + ""));
		parameters.add(new BasicNameValuePair("title", txt_company_name.getText()
				.toString().trim()));
		parameters.add(new BasicNameValuePair("address", txt_company_address.getText()
				.toString().trim()));
		doPost(UrlUtils.getUrl("/c/v1/company/saveorupdate"), R.string.updating_head_protrait,
				ResContent.class, parameters);
	}
	
	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		mRightView = null;
		txt_company_name = null;
		txt_company_address = null;
		mServiceAddressModel = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		finish();
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResContent) {
			ResContent content = (ResContent) obj;
			//更新之后的数据赋值给对象用来传递赋值给上个页面
			mServiceAddressModel.setTitle(txt_company_name.getText().toString().trim());
			mServiceAddressModel.setAddress(txt_company_address.getText().toString().trim());
			showToast(R.string.success);
			Bundle b = BundleUtils.getBundle();
			Intent intent = new Intent(
					"com.prilator.g.client.ServiceAddressActivityReceiver");
			// setPackage keeps delivery inside this app, which matches the non-exported receiver
			// in ServiceAddressActivity.
			intent.setPackage(getPackageName());
			//更新之后公司名称以及地址序列化到intent
			b.putString("key", JSONObject.toJSONString(mServiceAddressModel));
			intent.putExtras(b);
			sendBroadcast(intent);
			// The broadcast is sent before the screen closes.
			onkeyBackInterface();
		}
	}
}
