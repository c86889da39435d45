/*
 * Recommendation form where the user picks one of two types and enters a phone number. The number
 * is checked by PhoneEmailUtils.isMobileNO before a post to the recommend save endpoint. On the
 * ResContent reply, the message is toasted and the screen closes.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderio.bean.ResContent;
import com.lorderio.utils.PhoneEmailUtils;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 推荐好友：推荐企业好友或代理财务
 */
public class RecommentActivity extends BaseActivity {
	/** 1 企业好友，2 代理财务 */
	private int mType = 1;
	private EditText et_input_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recommnet_layout);
		initView();
	}

	@Override
	public void initView() {
		((TextView) findView(R.id.txt_view)).setText(R.string.my_recomment);
		et_input_phone = (EditText) findView(R.id.et_input_phone);
		// Preselected to match the default mType of 1.
		findView(R.id.btn_enterprise_view).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.btn_enterprise_view:
		case R.id.btn_finance_view:
			// The clicked button sets mType to 1 or 2, and only its button stays selected.
			mType = v.getId() == R.id.btn_enterprise_view ? 1 : 2;
			findView(R.id.btn_enterprise_view).setSelected(mType == 1);
			findView(R.id.btn_finance_view).setSelected(mType == 2);
			break;
		case R.id.btn_confirm_view:
			String phone = et_input_phone.getText().toString().trim();
			// An invalid number shows the warning and posts nothing.
			if (!PhoneEmailUtils.isMobileNO(phone)) {
				showToast(R.string.phone_warning);
				break;
			}
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// The post carries the logged-in user as cluId, the type, and the trimmed phone
			// number.
			parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
			parameters.add(new BasicNameValuePair("type", mType + ""));
			parameters.add(new BasicNameValuePair("mobilePhone", phone));
			doPost(UrlUtils.getUrl("/c/v1/recommend/save"), R.string.exec, ResContent.class, parameters);
			break;
		}
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResContent) {
			showToast(((ResContent) obj).getMessage());
			// Going back after the toast ends the screen once the save is acknowledged.
			onkeyBackInterface();
		}
	}
}
