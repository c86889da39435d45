/*
 * Collects a complaint about a service order and posts it. The order arrives as a JSON string
 * under "key" in the launching Intent and is parsed into mServiceOrderModel, whose financeId is
 * sent with the complaint. Tapping one of three options records it in mType and shows it as the
 * only checked image. The right-hand title button submits once an option is chosen or text is
 * typed. Any reply shows the server's message and closes the screen, while a failed request shows
 * an error toast and leaves the screen open.
 */
package com.prilator.g.client;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorderio.bean.ResContent;
import com.lorderio.bean.ServiceOrderModel;
import com.lorderio.utils.UrlUtils;
import com.test.code.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComplaintActivity extends BaseActivity {
	private TextView mTitleView, mRightView;
	private ImageView img_check3, img_check2, img_check1;
	private EditText et_other_question;
	Bundle extras;
	/**
	 * -1代表没有选中任何条目
	 */
	private int mType = -1;

	ServiceOrderModel mServiceOrderModel;
	private int financeId = 1;
	private int cluid = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_complaint_layout);
		initView();
		initData();
	}

	public void initData() {
		extras = getIntent().getExtras();
		// When "key" is missing, the default value leaves the string blank and no order is parsed.
		String orderStr = extras.getString("key", "");
		if (!orderStr.equals("")) {
			mServiceOrderModel = JSON.parseObject(orderStr,
					ServiceOrderModel.class);
		}
	}

	@Override
	public void initView() {
		super.initView();
		mTitleView = (TextView) findView(R.id.txt_view);
		mTitleView.setText(R.string.complaint);
		img_check3 = (ImageView) findView(R.id.img_check3);
		img_check2 = (ImageView) findView(R.id.img_check2);
		img_check1 = (ImageView) findView(R.id.img_check1);
		et_other_question = (EditText) findView(R.id.et_other_question);
		findView(R.id.ll_right_layout).setVisibility(View.VISIBLE);
		mRightView = (TextView) findView(R.id.title_txt_view);
		mRightView.setText(R.string.submit);
		mRightView.setTextColor(Color.parseColor("#7E7E7E"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back_layout:
			onkeyBackInterface();
			break;
		case R.id.ll_right_layout:
			// Either condition is enough. With no option picked but the text "late" typed, submit
			// still runs and sends type -1.
			if (mType >= 0
					|| et_other_question.getText().toString().trim().length() >= 1) {
				submit();
			} else {
				showToast(R.string.complaint_warning);
			}
			break;
		case R.id.ll_check1:
			// Each option sets its own image to checked and the other two to uncheck, so only the
			// last tap counts. mType becomes 1, 2 or 3.
			img_check1.setImageResource(R.drawable.checked);
			img_check2.setImageResource(R.drawable.uncheck);
			img_check3.setImageResource(R.drawable.uncheck);
			mType = 1;
			break;
		case R.id.ll_check2:
			img_check1.setImageResource(R.drawable.uncheck);
			img_check2.setImageResource(R.drawable.checked);
			img_check3.setImageResource(R.drawable.uncheck);
			mType = 2;
			break;
		case R.id.ll_check3:
			img_check1.setImageResource(R.drawable.uncheck);
			img_check2.setImageResource(R.drawable.uncheck);
			img_check3.setImageResource(R.drawable.checked);
			mType = 3;
			break;
		default:
			break;
		}
	}

	public void submit() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Sends cluId, financeId, type, the untrimmed text and objectType 1 as POST form fields.
		parameters.add(new BasicNameValuePair("cluId", getUserId_2()));
		parameters.add(new BasicNameValuePair("financeId", mServiceOrderModel
				.getFinanceId() + ""));
		parameters.add(new BasicNameValuePair("type", mType + ""));
		parameters.add(new BasicNameValuePair("text", et_other_question
				.getText().toString()));
		parameters.add(new BasicNameValuePair("objectType", "1"));
		doPost(UrlUtils.getUrl("/c/v1/complaints/save"), R.string.exec,
				ResContent.class, parameters);
	}

	@Override
	public void responseResult(Object obj) {
		super.responseResult(obj);
		if (obj instanceof ResContent) {
			ResContent rc = (ResContent) obj;
			// The screen closes after showing the message of any ResContent reply, whatever its
			// status.
			showToast(rc.getMessage());
			onkeyBackInterface();
		}
	}

	@Override
	public void errorResponseResult(Object obj) {
		super.errorResponseResult(obj);
		// The screen stays open on failure, so the typed text and the chosen option remain for
		// another try.
		showToast(R.string.submit_data_error);
	}

	@Override
	public void clear() {
		super.clear();
		mTitleView = null;
		img_check3 = null;
		img_check2 = null;
		img_check1 = null;
		et_other_question = null;
		extras = null;
		mServiceOrderModel = null;
	}

	@Override
	public void onkeyBackInterface() {
		super.onkeyBackInterface();
		// finish() follows the base handling, so both the back button and a completed submission
		// close the screen.
		finish();
	}
}
